/*
 * Opens the app's local SQLite database, "epubreader.db", at schema version 50 and builds its
 * schema. The constructor reads each table's name and column text from string resources into
 * tableDefinitions. onCreate turns every entry into a CREATE TABLE IF NOT EXISTS statement, then
 * adds a dual lookup table holding two-digit row numbers and fixed tables for books, users, their
 * mapping, SCORM activity and reading-time tracking. onUpgrade sets a shared preference flag and
 * reruns only the resource-driven creation, so tables written as literal SQL in onCreate are not
 * created again on upgrade. getDatabase returns a writable or readable handle.
 */
package com.rentalio.epubreader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLiteOpenHelper calls onCreate once for a new file, onUpgrade when the stored version is below
 * 50 and onDowngrade when it is above.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /** A list that stores table definitions. */
    private List<Map<String, String>> tableDefinitions = new ArrayList<Map<String, String>>();

    /**
     * Holds a second copy of the UGC table's name and column definition, added at the end of
     * initTableDefinitions; onCreate and onUpgrade loop only over tableDefinitions.
     */
    private List<Map<String, String>> ugcTables = new ArrayList<Map<String, String>>();

    /**
     * Kept so onUpgrade can write the shared preference flag.
     */
    private Context context;

    public DatabaseHelper(Context ctx) {
        // The null cursor factory selects the default cursor; raising 50 makes the framework call
        // onUpgrade on devices that already have the file.
        super(ctx, "epubreader.db", null, 50);
        this.context = ctx;
        // Must run here, because onCreate and onUpgrade are called later, when a database handle
        // is first requested, and they read this list; an empty list would create none of the
        // resource-defined tables.
        initTableDefinitions(ctx); // Intialize all the table definitions.
    }

    /**
     * Initialises the table definitions for all the tables.
     */
    private void initTableDefinitions(Context ctx) {
        // Book information table
        Map<String, String> tblDefBook = new HashMap<String, String>();
        // Every map uses the keys "TABLE_NAME" and "FIELD_NAME", which onCreate and onUpgrade read
        // back; the field string is column text placed inside the parentheses of CREATE TABLE. The
        // order of add calls is the order in which the tables are created.
        tblDefBook.put("TABLE_NAME",
                ctx.getResources().getString(R.string.BOOK_TBL_NAME));
        tblDefBook.put("FIELD_NAME",
                ctx.getResources().getString(R.string.BOOK_TBL_FIELDS));
        tableDefinitions.add(tblDefBook);

        // TOC table for the book
        Map<String, String> tblDefTOC = new HashMap<String, String>();
        tblDefTOC.put("TABLE_NAME",
                ctx.getResources().getString(R.string.TOC_TBL_NAME));
        tblDefTOC.put("FIELD_NAME",
                ctx.getResources().getString(R.string.TOC_TBL_FIELDS));
        tableDefinitions.add(tblDefTOC);

        // User specific annotation information table
        Map<String, String> tblAnnotation = new HashMap<String, String>();
        tblAnnotation.put("TABLE_NAME",
                ctx.getResources().getString(R.string.BM_TBL_NAME));
        tblAnnotation.put("FIELD_NAME",
                ctx.getResources().getString(R.string.BM_TBL_FIELDS));
        tableDefinitions.add(tblAnnotation);

        // User specific OVERLAY information table
        Map<String, String> tblOverlay = new HashMap<String, String>();
        tblOverlay.put("TABLE_NAME",
                ctx.getResources().getString(R.string.OVERLAY_TBL_NAME));
        tblOverlay.put("FIELD_NAME",
                ctx.getResources().getString(R.string.OVERLAY_TBL_FIELDS));
        tableDefinitions.add(tblOverlay);


        Map<String, String> tblResources = new HashMap<String, String>();
        tblResources.put("TABLE_NAME",
                ctx.getResources().getString(R.string.RESOURCES_TBL_NAME));
        tblResources.put("FIELD_NAME",
                ctx.getResources().getString(R.string.RESOURCES_TBL_FIELDS));
        tableDefinitions.add(tblResources);

        // glossary table
        Map<String, String> tblGlossary = new HashMap<String, String>();
        tblGlossary.put("TABLE_NAME",
                ctx.getResources().getString(R.string.GLOSSARY_TBL_NAME));
        tblGlossary.put("FIELD_NAME",
                ctx.getResources().getString(R.string.GLOSSARY_TBL_FIELDS));
        tableDefinitions.add(tblGlossary);

        // highlight table
        Map<String, String> tblHighlight = new HashMap<String, String>();
        tblHighlight.put("TABLE_NAME",
                ctx.getResources().getString(R.string.HIGHLIGHT_TBL_NAME));
        tblHighlight.put("FIELD_NAME",
                ctx.getResources().getString(R.string.HIGHLIGHT_TBL_FIELDS));
        tableDefinitions.add(tblHighlight);


        // pagetracking table
        Map<String, String> tblPgTracking = new HashMap<String, String>();
        tblPgTracking.put("TABLE_NAME",
                ctx.getResources().getString(R.string.PAGE_TRACKING_TABLE));
        tblPgTracking.put("FIELD_NAME",
                ctx.getResources().getString(R.string.PAGE_TRACKING_DATA_FIELDS));
        tableDefinitions.add(tblPgTracking);

        //  Spine table
        Map<String, String> tblSpineData=new HashMap<String, String>();
        tblSpineData.put("TABLE_NAME",
                ctx.getResources().getString(R.string.SPINE_TABLE));
        tblSpineData.put("FIELD_NAME",
                ctx.getResources().getString(R.string.SPINE_DATA_FIELDS));
        tableDefinitions.add(tblSpineData);

        // Search table
        Map<String, String> tblSearch = new HashMap<String, String>();
        tblSearch.put("TABLE_NAME",
                ctx.getResources().getString(R.string.SEARCH_TBL_NAME));
        tblSearch.put("FIELD_NAME",
                ctx.getResources().getString(R.string.SEARCH_TBL_FIELDS));
        tableDefinitions.add(tblSearch);
        // Pentool table
        Map<String, String> tblPenTool = new HashMap<String, String>();
        tblPenTool.put("TABLE_NAME",
                ctx.getResources().getString(R.string.PENTOOL_TABLE));
        tblPenTool.put("FIELD_NAME",
                ctx.getResources().getString(R.string.PENTOOL_TBL_FIELDS));
        tableDefinitions.add(tblPenTool);

        // UGC data table
        Map<String, String> tblUGCData = new HashMap<String, String>();
        tblUGCData.put("TABLE_NAME",
                ctx.getResources().getString(R.string.UGCDATA_TABLE));
        tblUGCData.put("FIELD_NAME",
                ctx.getResources().getString(R.string.UGCDATA_TBL_FIELDS));
        tableDefinitions.add(tblUGCData);

        // Analytics table
        Map<String, String> tblAnalytics = new HashMap<String, String>();
        tblAnalytics.put("TABLE_NAME",
                ctx.getResources().getString(R.string.ANALYTICS_TABLE));
        tblAnalytics.put("FIELD_NAME",
                ctx.getResources().getString(R.string.ANALYTICS_TBL_FIELDS));
        tableDefinitions.add(tblAnalytics);

        // User Settings table
        Map<String, String> tblUserSettings = new HashMap<String, String>();
        tblUserSettings.put("TABLE_NAME",
                ctx.getResources().getString(R.string.USER_SETTING_TABLE));
        tblUserSettings.put("FIELD_NAME",
                ctx.getResources().getString(R.string.USER_SETTING_TBL_FIELDS));
        tableDefinitions.add(tblUserSettings);

        // Built from the same UGC resources as the entry added to tableDefinitions above, but it
        // goes into ugcTables, so it creates no table by itself.
        Map<String, String> tblUGC = new HashMap<String, String>();
        tblUGC.put("TABLE_NAME",
                ctx.getResources().getString(R.string.UGCDATA_TABLE));
        tblUGC.put("FIELD_NAME",
                ctx.getResources().getString(R.string.UGCDATA_TBL_FIELDS));
        ugcTables.add(tblUGC);



    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The base SQLiteOpenHelper implementation throws when asked to downgrade, so opening a
        // file whose version is above 50 fails.
        super.onDowngrade(db, oldVersion, newVersion);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Each entry yields a statement such as "CREATE TABLE IF NOT EXISTS T ( a TEXT );" for
        // name T and fields "a TEXT". IF NOT EXISTS lets onUpgrade run the same statements on an
        // existing file without error.
        int numTables = tableDefinitions.size();
        for (int i = 0; i < numTables; i++) {
            db.execSQL("CREATE TABLE IF NOT EXISTS "
                    + tableDefinitions.get(i).get("TABLE_NAME")
                    + " ( " + tableDefinitions.get(i).get("FIELD_NAME")
                    + " );");
        }
        // Dropping first ensures the inserts below start on an empty table; the unique index on
        // rownum rejects a repeated row number.
        db.execSQL("DROP TABLE IF EXISTS dual;");
        String createDual = "CREATE TABLE dual (idx INTEGER PRIMARY KEY, rownum TEXT);";
        db.execSQL(createDual);
        String createDUALIndex = "CREATE UNIQUE INDEX idx_rownum ON dual (rownum);";
        db.execSQL(createDUALIndex);

        // SQLite accepts a foreign key to a table that does not exist yet, so Users being created
        // after this table is allowed. Enforcement happens only when foreign key support is
        // switched on for the connection.
        String userAndBookMapping = "CREATE TABLE UsersAndBooksMapping (UBid integer PRIMARY KEY AUTOINCREMENT NOT NULL,UserID integer,BookId integer,issubmitted integer DEFAULT(0),timestamp varchar(20),"
                + "BookVisitCount integer,BookLastVisitedPage text,BookUserClassAssociated bool,BookDownloaded bool,BookUgcChangedStatus bool,BookClassLIST text,"
                + "BookChapterAccessList text,BookPenToolSize text,bookState text,"
                + "FOREIGN KEY (BookId)REFERENCES Books(BookId) ON DELETE NO ACTION ON UPDATE NO ACTION,"
                + "FOREIGN KEY (UserID)REFERENCES Users(UserID) ON DELETE NO ACTION ON UPDATE NO ACTION"
                + ");";

        // Books, the mapping table and Users use plain CREATE TABLE, which fails if the table
        // already exists. They run only from onCreate, on a new file.
        String bookTable = "CREATE TABLE Books (BookId integer PRIMARY KEY NOT NULL,"
                + " ISBN varchar(50),"
                + " Title varchar(255), "
                + "Description varchar(455), "
                + "Author varchar(255), "
                + "PreviewUrl varchar(255), "
                + "Prepacked bool, "
                + "PreviousVersion varchar(10) DEFAULT ('0.0'),"
                + " UpdatedVersion varchar(10) DEFAULT ('0.0'),"
                + " BookType varchar(10) DEFAULT ('default'),"
                + " BookDictID varchar(255),"
                + " BookReadItemID varchar(255), "
                + "BookFileSize varchar(10), "
                + "BookAssetType varchar(50), "
                + "Source varchar(50), "
                + "mode varchar(50), "
                + "filepath varchar(255),"
                + "bookPageCount integer, "
                + "bookCollectionType varchar(100), "
                + "bookCollectionId integer, "
                + "bookCollectionTitle varchar(255), "
                + "bookCollectionThumbnail varchar(100), "
                + "bookThumbnail varchar(255) "

                + ",MaxNumOfHighlights integer "

                + ",MaxNumWords integer "
                + ",isEncrypt bool "
                + ",CopyrightYear varchar(255) "      //Book Information
                + ", SeriesTitle varchar(255) "
                + ", direction varchar(255) "
                + ", locale varchar(255) "
                + ", ARLevel varchar(255) "
                + ", LexileMeasure varchar(255) "
                + ", showFolio bool "
                + ", InterestLevel varchar(255) "
                + ", PublisherName varchar(255) "
                + ", metaDataPages varchar(255) "

                + ");";


        String user = "CREATE TABLE Users (UserID integer PRIMARY KEY NOT NULL,"
                + "FirstName varchar(50),"
                + "LastName varchar(50),"
                + "EMail varchar(255),"
                + "UserName varchar(255),"
                + "Password varchar(50),"
                + "RoleName varchar(50),"
                + "ClientID varchar(20),"
                + "ColorCode varchar(20),"
                + "LogoURL varchar(50),"
                + "ProfilePic varchar(50),"
                + "Token TEXT,"
                + "IsLogin bool,"
                + "SettingsData TEXT,"
                + "clientAuth TEXT,"
                + "IsBookShelfSeen bool, "
                + "IsBookPlayerSeen bool, "
                + "IsBookReadAloudSeen bool "
                + ");";

        // Under SQLite's type-affinity rules, columns declared String or boolean get NUMERIC
        // affinity. Text that looks like a number, such as '42', is therefore stored as an
        // integer.
        String createActivityScorm = "CREATE TABLE if not exists ActivityScorm (scoid integer primary key autoincrement, scormId String, bookId String, " +
                "deviceType String, deviceID String, classID String, cmicore String, isSynced boolean );";

        String cfidReadingTime = "CREATE TABLE if not exists CFIDReadingTime (BookID String, UserID String, CFID String, StartTime String, EndTime String, TotalTime String );";
        String cfidDetails = "CREATE TABLE if not exists CFIDDetails "
                + "(CFIDCount integer primary key autoincrement, Idref String, Href String, BookID String, Node String, UserID String, CFID String );";
        String cfidsDAveragetime = "CREATE TABLE if not exists CFIDsDAverageTime (ServerAverageTime String, LocalAverageTime String, BookID String, UserID String );";

        // Books, the mapping, Users and ActivityScorm are created first, then the three CFID
        // tables; none of these is recreated by onUpgrade.
        db.execSQL(bookTable);
        db.execSQL(userAndBookMapping);
        db.execSQL(user);
        db.execSQL(createActivityScorm);

        db.execSQL(cfidReadingTime);
        db.execSQL(cfidDetails);
        db.execSQL(cfidsDAveragetime);



        // Row numbers as text: iter 1 gives "0"+1 = "01"; iter 10 gives "010", and substring(1)
        // gives "10"; 99 gives "99". The loop stops at 100, so 99 rows are written, with idx equal
        // to iter.
        int iter = 1;
        // Wraps the 99 inserts in one transaction so they commit together.
        db.beginTransaction();

        // Fills the dual table with the row numbers 01 to 99; any failure rolls the inserts back.
        try {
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
            // The exception is printed and not rethrown, so onCreate returns normally even when no
            // dual rows were kept.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Set before the version check, on every call the framework makes to onUpgrade.
        Utils.insertSharedPreferenceBooleanValue(context, "is_Required", true);
        // SQLiteOpenHelper calls onUpgrade only when the stored version is lower than the
        // constructor's, so this branch runs on every framework call.
        if (newVersion > oldVersion) {
            // Adds any resource-defined table missing from an older file. It does not alter the
            // columns of tables that already exist, and it does not touch dual or the tables
            // created with literal SQL in onCreate.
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

        // Only exactly 1 gives the writable handle; 0, 2 or -1 take the read-only path.
        // getReadableDatabase usually returns the same writable instance and falls back to
        // read-only only when the file cannot be opened for writing. The method is synchronized,
        // so concurrent callers open the database one at a time.
        if (readOrwrite == 1) {
            // loads db for read/write
            return getWritableDatabase();
        } else {
            // loads db for read only
            return getReadableDatabase();
        }
    }

}
