package com.rentalio.epubreader.database;

import android.content.Context;

import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * SQLCipher-backed helper for a separate search.db that holds only the search table plus the dual
 * row-number table.
 */
public class SearchDatabaseHelper extends SQLiteOpenHelper{
    private List<Map<String, String>> tableDefinitions = new ArrayList<Map<String, String>>();
    private List<Map<String, String>> tableDefinitions1 = new ArrayList<Map<String, String>>();
    private Context context;

    public SearchDatabaseHelper(Context ctx) {
        // Version 1, so onUpgrade runs only once this number is raised.
        super(ctx, "search.db", null, 1);
        this.context = ctx;
        initTableDefinitions(ctx); // Intialize all the table definitions.
    }

    /**
     * Initialises the table definitions for all the tables.
     */
    private void initTableDefinitions(Context ctx) {

        // Search table
        Map<String, String> tblSearch = new HashMap<String, String>();
        tblSearch.put("TABLE_NAME",
                ctx.getResources().getString(R.string.SEARCH_TBL_NAME));
        tblSearch.put("FIELD_NAME",
                ctx.getResources().getString(R.string.SEARCH_TBL_FIELDS));
        tableDefinitions.add(tblSearch);

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        int numTables = tableDefinitions.size();
        for (int i = 0; i < numTables; i++) {
            // This uses the same SEARCH_TBL definition as DatabaseHelper but creates the table in
            // this file.
            db.execSQL("CREATE TABLE IF NOT EXISTS "
                    + tableDefinitions.get(i).get("TABLE_NAME")
                    + " ( " + tableDefinitions.get(i).get("FIELD_NAME")
                    + " );");
        }
        // dual is dropped first so it is rebuilt empty before the fixed idx values are inserted.
        db.execSQL("DROP TABLE IF EXISTS dual;");
        String createDual = "CREATE TABLE dual (idx INTEGER PRIMARY KEY, rownum TEXT);";
        db.execSQL(createDual);
        String createDUALIndex = "CREATE UNIQUE INDEX idx_rownum ON dual (rownum);";
        db.execSQL(createDUALIndex);

        int iter = 1;
        db.beginTransaction();

        // Fills the dual table with the row numbers 01 to 99; any failure rolls the inserts back.
        try {
            // This fills rows 1 to 99 with "01" to "99", rolled back as a whole if any insert
            // fails.
            while (iter < 100) {
                String idx = "0" + iter;
                if (iter > 9) {
                    idx = idx.substring(1);
                }
                db.execSQL("INSERT INTO dual (idx, rownum) VALUES ("
                        + (iter) + ",'" + idx + "');");
                iter = iter + 1;
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * This has the same signature as the superclass method, so it overrides it.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Utils.insertSharedPreferenceBooleanValue(context, "is_Required", true);
        if (newVersion > oldVersion) {
            int numTables = tableDefinitions.size();
            for (int i = 0; i < numTables; i++) {
                db.execSQL("CREATE TABLE IF NOT EXISTS "
                        + tableDefinitions.get(i).get("TABLE_NAME")
                        + " ( " + tableDefinitions.get(i).get("FIELD_NAME")
                        + " );");
            }
        }
    }

    /**
     * Provides the database instance for performing operations on the database.
     * <p>The readOrwrite parameter determines whether the database should be opened in
     * either read only mode or read write mode.
     *
     * @param readOrwrite 1 to open the database in read/write mode,
     *      any other value to open it in read only mode
     * @return instance to the opened database
     **/
    public synchronized SQLiteDatabase getDatabase(int readOrwrite) {

        // The same key must be passed on every open, because the file is encrypted with it.
        if (readOrwrite == 1) {
            // loads db for read/write
            return getWritableDatabase("password");
        } else {
            // loads db for read only
            return getReadableDatabase("password");
        }
    }

    /**
     * This returns the same kind of writable handle as getDatabase(1).
     */
    synchronized public SQLiteDatabase openEncryptedWritableDatabase(){
        return getWritableDatabase("password");
    }

    /**
     * Despite its name, this also opens writable, the same as openEncryptedWritableDatabase.
     */
    synchronized public SQLiteDatabase getEncryptedDatabase() {
        return getWritableDatabase("password");
    }


}
