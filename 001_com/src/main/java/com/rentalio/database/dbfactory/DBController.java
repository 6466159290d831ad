/*
 * Creates one shared controller on first use. At construction it asks DbManagerFactory for a
 * ReaderDbManager of its fixed SQLite type, and getManager then returns that same manager on every
 * call.
 */
package com.rentalio.database.dbfactory;

import android.content.Context;

import reader.core.db.manager.ReaderDbManager;

public class DBController {

    private static DBController mInstance = null;
    private Context mContext;
    private DbType _type = DbType.SQLite;
    private ReaderDbManager readerDbManager;
    private DbManagerFactory dbFactory;

    private DBController(Context _context) {
        mContext = _context;
        dbFactory = new DbManagerFactory();
        readerDbManager = dbFactory.createManager(_type, _context);
    }

    /**
     * The null check is not synchronized. Only the Context from the first call is used; later
     * calls ignore their argument.
     */
    public static DBController getInstance(Context c) {
        if (mInstance == null) {
            mInstance = new DBController(c);
        }
        return mInstance;
    }

    public ReaderDbManager getManager() {
        return readerDbManager;
    }

}
