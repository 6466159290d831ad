/*
 * Has a single constant, so any choice made by DbType has only SQLite to handle.
 */
package com.rentalio.database.dbfactory;

/**
 * The storage a ReaderDbManager is made for; DbManagerFactory builds one for SQLite.
 */
public enum DbType {
    SQLite
}
