/*
 * Maps a DbType to a ReaderDbManager. SQLite yields the shared SdkDatabaseManager instance and any
 * other type yields null, so callers can receive null.
 */
package com.rentalio.database.dbfactory;

import android.content.Context;

import reader.core.db.manager.ReaderDbManager;

import com.rentalio.database.dbmanager.SdkDatabaseManager;

public class DbManagerFactory {

    public ReaderDbManager createManager(DbType type, Context c) {

        switch (type) {
            case SQLite:
                return SdkDatabaseManager.getInstance(c);
            default:
                return null;
        }
    }
}
