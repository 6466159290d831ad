/*
 * Wraps SQLite access for one database file behind a process-wide helper: getInstance builds the
 * helper once from the application context, and getDatabase returns a writable or readable
 * connection. onCreate and onUpgrade run no statements.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BookDbHelper extends SQLiteOpenHelper {
    private static BookDbHelper instance;

    private BookDbHelper(Context context, String dbName) {
        super(context, dbName, null, 1);
    }

    /**
     * The dbName is used only on the first call; later calls return that first helper whatever
     * name they pass.
     */
    public static synchronized BookDbHelper getInstance(Context context,
                                                        String dbName) {
        if (instance == null) {
            instance = new BookDbHelper(context.getApplicationContext(), dbName);
        }
        return instance;
    }

    /**
     * Any mode other than 1 yields the readable database.
     */
    public synchronized SQLiteDatabase getDatabase(int mode) {
        // mode
        // 1 - write
        // 0 - read
        if (mode == 1)
            return this.getWritableDatabase();
        else
            return this.getReadableDatabase();
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
