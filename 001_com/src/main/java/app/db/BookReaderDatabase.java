/*
 * Defines and creates the reader's local SQLite schema in a file named BookReader.db at version 1.
 * The constructor fills a list of table definitions from string resources, each a map with
 * TABLE_NAME and FIELD_NAME keys. onCreate runs a fixed set of hard-coded CREATE TABLE statements,
 * then one CREATE TABLE IF NOT EXISTS per list entry, then rebuilds a lookup table named dual
 * holding rows 1 to 99. onUpgrade drops and recreates only the highlight table named in resources.
 * Callers reach the single instance through getInstance and take connections through getDatabase.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookReaderDatabase extends SQLiteOpenHelper {
    /**
     * Created lazily by getInstance and never cleared here, so every caller shares one helper and
     * its open connections.
     */
    private static BookReaderDatabase instance;
    /**
     * Kept so onUpgrade can read the highlight table's name and fields from resources after
     * construction.
     */
    private Context context;
    /**
     * Filled once by the constructor, in registration order; onCreate walks it in that order,
     * after the hard-coded tables.
     */
    private List<Map<String, String>> tableDefinitions = new ArrayList<Map<String, String>>();

    /**
     * registerTables runs here, so the definitions are ready before SQLiteOpenHelper calls
     * onCreate on the first open of a new file.
     */
    private BookReaderDatabase(Context context) {
        super(context, "BookReader.db", null, 1);
        this.context = context;
        registerTables(context);
    }

    /**
     * Only the first call's context is kept; later calls ignore their argument and return the
     * existing instance.
     */
    public static BookReaderDatabase getInstance(Context context) {
        if (instance == null)
            instance = new BookReaderDatabase(context);
        return instance;
    }

    /**
     * Registers ten tables, each as a name string and a column-definition string read from
     * resources. The column string is pasted unchanged between parentheses in onCreate, so it must
     * be valid SQLite column syntax. The order of the blocks below sets creation order.
     */
    private void registerTables(Context context) {
        Map<String, String> bookTable = new HashMap<String, String>();
        bookTable.put("TABLE_NAME", context.getResources().getString(
                R.string.BOOK_TBL_NAME));
        bookTable.put("FIELD_NAME", context.getResources().getString(
                R.string.BOOK_TBL_FIELDS));
        tableDefinitions.add(bookTable);

        Map<String, String> tocTable = new HashMap<String, String>();
        tocTable.put("TABLE_NAME", context.getResources().getString(
                R.string.TOC_TBL_NAME));
        tocTable.put("FIELD_NAME", context.getResources().getString(
                R.string.TOC_TBL_FIELDS));
        tableDefinitions.add(tocTable);

        Map<String, String> bmTable = new HashMap<String, String>();
        bmTable.put("TABLE_NAME", context.getResources().getString(
                R.string.BM_TBL_NAME));
        bmTable.put("FIELD_NAME", context.getResources().getString(
                R.string.BM_TBL_FIELDS));
        tableDefinitions.add(bmTable);

        Map<String, String> overlayTable = new HashMap<String, String>();
        overlayTable.put("TABLE_NAME", context.getResources().getString(
                R.string.OVERLAY_TBL_NAME));
        overlayTable.put("FIELD_NAME", context.getResources().getString(
                R.string.OVERLAY_TBL_FIELDS));
        tableDefinitions.add(overlayTable);

        Map<String, String> resourcesTable = new HashMap<String, String>();
        resourcesTable.put("TABLE_NAME", context.getResources().getString(
                R.string.RESOURCES_TBL_NAME));
        resourcesTable.put("FIELD_NAME", context.getResources().getString(
                R.string.RESOURCES_TBL_FIELDS));
        tableDefinitions.add(resourcesTable);

        Map<String, String> glossaryTable = new HashMap<String, String>();
        glossaryTable.put("TABLE_NAME", context.getResources().getString(
                R.string.GLOSSARY_TBL_NAME));
        glossaryTable.put("FIELD_NAME", context.getResources().getString(
                R.string.GLOSSARY_TBL_FIELDS));
        tableDefinitions.add(glossaryTable);

        Map<String, String> highlightTable = new HashMap<String, String>();
        highlightTable.put("TABLE_NAME", context.getResources().getString(
                R.string.HIGHLIGHT_TBL_NAME));
        highlightTable.put("FIELD_NAME", context.getResources().getString(
                R.string.HIGHLIGHT_TBL_FIELDS));
        tableDefinitions.add(highlightTable);

        Map<String, String> pageTracking = new HashMap<String, String>();
        pageTracking.put("TABLE_NAME", context.getResources().getString(
                R.string.PAGE_TRACKING_TABLE));
        pageTracking.put("FIELD_NAME", context.getResources().getString(
                R.string.PAGE_TRACKING_DATA_FIELDS));
        tableDefinitions.add(pageTracking);

        Map<String, String> spineTable = new HashMap<String, String>();
        spineTable.put("TABLE_NAME", context.getResources().getString(
                R.string.SPINE_TABLE));
        spineTable.put("FIELD_NAME", context.getResources().getString(
                R.string.SPINE_DATA_FIELDS));
        tableDefinitions.add(spineTable);

        Map<String, String> searchTable = new HashMap<String, String>();
        searchTable.put("TABLE_NAME", context.getResources().getString(
                R.string.SEARCH_TBL_NAME));
        searchTable.put("FIELD_NAME", context.getResources().getString(
                R.string.SEARCH_TBL_FIELDS));
        tableDefinitions.add(searchTable);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Every hard-coded statement uses IF NOT EXISTS, so a table that already exists keeps its
        // old columns; nothing in onCreate alters an existing table.
        db.execSQL("CREATE TABLE IF NOT EXISTS UsersSettings ("
                + "UserID integer PRIMARY KEY NOT NULL,"
                + " client_logoURL varchar(100),"
                + " institute_logoURL varchar(100),"
                + " bookshelf_header varchar(10),"
                + " bookshelf_downloaded_Area varchar(10),"
                + " bookshelf_back varchar(10),"
                + " bookshelf_footer varchar(10),"
                + " bookshelf_font_color varchar(10),"
                + " bookshelf_icons_color varchar(10),"
                + " bookshelf_sub_header varchar(10),"
                + " usertxt varchar(10),"
                + " bookshelf_poweredByKitaboo varchar(10),"
                + " reader_menu_note varchar(10),"
                + " reader_panel_selection varchar(10),"
                + " reader_menu_selection varchar(10),"
                + " reader_panel_header varchar(10),"
                + " reader_menu_icons_color varchar(10),"
                + " reader_tab_selection varchar(10),"
                + " reader_font varchar(10),"
                + " reader_footer varchar(10),reader_second_coloumn varchar(10),"
                + "reader_poweredByKitaboo varchar(10),"
                + "reader_bookmark varchar(10),"
                + "reader_menu_icon_select varchar(10),"
                + "note_enable integer(1),"
                + "highlight_enable integer(1),"
                + "sharing_enable integer(1),"
                + "pentool_enable integer(1),"
                + "search_enable integer(1),"
                + "analytic_enable integer(1),"
                + "teacher_review_enable integer(1),"
                + "student_review_enable integer(1),"
                + "auto_logoff_enable integer(1),"
                + "highlight_s_s_enable integer(1),"
                + "highlight_t_s_enable integer(1),"
                + "note_s_s_enable integer(1),"
                + "note_t_s_enable integer(1),"
                + "new_bookshelf_enable integer(1),"
                + "old_bookshelf_enable integer(1),"
                + "bookmark_enable integer(1),"
                + "pentool_colors varchar(50),"
                + "book_download_size_popup integer(1)"
                + ");");

        db.execSQL("create table if not exists Bookmark (bookmarkid integer primary key autoincrement,"
                + " pageID integer,"
                + " bookmarkname text,"
                + " bookmarkdate text,"
                + " lastSyncedOn datetime,"
                + " bookmarkUgcid text,"
                + " UserID text ,"
                + "bookmarkchapterid integer,"
                + "bookmarkchaptername text,"
                + "isSynced integer,"
                + "mode text,"
                + " BookId integer,"
                + " folioID text"
                + ");");

        // If the HIGHLIGHT_TBL_NAME resource holds this same name, the later resource-driven loop
        // leaves this definition in place because of IF NOT EXISTS, while onUpgrade replaces it
        // with the resource definition.
        db.execSQL("CREATE TABLE if not exists Highlight (" +
                "highlightID integer PRIMARY KEY AUTOINCREMENT, pageID integer, startWordIndex integer, endWordIndex integer, " +
                "stickyData text, chapterName text, dateTime text, ugcID integer, UserID text, highlightedText text, isSynced integer," +
                " mode text, createdBy text, lastSyncedOn datetime, sharedWith text, commentedBy text, actionTaken text," +
                " important integer, xPosition integer, yPosition integer, sharedDataSyncStatus integer, color text, BookId integer," +
                " folioID text, isNoteShared bool);");

        db.execSQL("create table if not exists Pentool (pentoolID integer primary key autoincrement,"
                + " pageID integer,"
                + " pentoolPath text,"
                + " UserID text,"
                + " dateTime text,"
                + " lastSyncedOn datetime, pentoolUgcID text, isSynced integer,mode text,createdbyme integer," +
                "issubmit boolean, BookId integer, doneClicked integer, protractorpathtext, folioID text, isPentool integer);");


        db.execSQL("create table if not exists PageTracking (pageTrackingID integer primary key autoincrement,"
                + " userID integer,"
                + " pageID integer,"
                + " folioID text,"
                + " lastSyncedOn datetime,"
                + " resource text,"
                + " timeSpent integer,noteCreatedCount integer,impHighlightCreatedCount integer," +
                "normHighlightCreatedCount integer,"
                + " noteSharedCount integer,noteReceivedCount integer,"
                + "noteDeletedCount integer,highlightSharedCount integer,"
                + " highlightReceivedCount integer,"
                + " ChapterName text,"
                + " ChapterID integer,"
                + " OpenTimeStamp text,"
                + " BookId integer,"
                + " imphighlightSharedCount integer,"
                + " imphighlightReceivedCount integer,"
                + " impHighLightDeletedCount integer,"
                + " normalHighLightDeleteCount integer"
                + ");");

        db.execSQL("create table if not exists ActivityUserInput (fftID integer primary key autoincrement,"
                + " linkID integer, userinput text, dateTime text, mode text,"
                + "isSynced boolean, lastSyncedOn datetime, ugcid integer, UserID integer, issubmit integer," +
                "pageID integer, BookId integer, folioID text, createdbyme integer);");

        // SQLite accepts any type name; String matches none of its affinity rules, so these
        // columns get numeric affinity.
        db.execSQL("CREATE TABLE if not exists ActivityScorm (scoid integer primary key autoincrement,"
                + " scormId String, bookId String, deviceType String, deviceID String, classID String, cmicore String, isSynced boolean );");

        // For each registered definition builds, for example, CREATE TABLE IF NOT EXISTS name (
        // fields ); and runs it, in list order.
        for (int i = 0; i < tableDefinitions.size(); i++) {
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ");
            builder.append(tableDefinitions.get(i).get("TABLE_NAME"));
            builder.append(" ( ");
            builder.append(tableDefinitions.get(i).get("FIELD_NAME"));
            builder.append(" );");
            String sqlstmt = builder.toString();
            db.execSQL(sqlstmt);
        }


        //Create Dual Table
        db.execSQL("DROP TABLE IF EXISTS dual;");
        // dual is dropped just before this, so each onCreate starts it empty; the unique index on
        // rownum allows each two-character label only once.
        db.execSQL("CREATE TABLE dual (idx INTEGER PRIMARY KEY, rownum TEXT);");
        db.execSQL("CREATE UNIQUE INDEX idx_rownum ON dual (rownum);");

        // All 99 inserts share one transaction. If any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row, while the exception is only printed.
        db.beginTransaction();
        try {
            String rownum = null;
            // Runs i = 1 through 99, never 0 or 100.
            for (int i = 1; i < 100; i++)
            {
                // Builds a two-digit label: i = 7 gives '07', kept as is; i = 42 gives '042',
                // which the next line cuts to '42'.
                rownum = "0" + i;
                if (i > 9)
                    rownum = rownum.substring(1);
                db.execSQL("INSERT INTO dual (idx, rownum) VALUES (" + i + ",'" + rownum + "');");
            }
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the highlight table named in resources, losing all its rows, and recreates it from
        // the current field string; no other table is touched.
        if (newVersion > oldVersion) {
            //changes in table take place here
            db.execSQL("DROP TABLE IF EXISTS "
                    + context.getResources().getString(R.string.HIGHLIGHT_TBL_NAME) + ";");
            db.execSQL("CREATE TABLE IF NOT EXISTS "
                    + context.getResources().getString(R.string.HIGHLIGHT_TBL_NAME)
                    + " ( "
                    + context.getResources().getString(
                    R.string.HIGHLIGHT_TBL_FIELDS) + " );");
        }

    }

    /**
     * Mode 1 gives the writable database; any other value gives the readable one. The first open
     * of a new file triggers onCreate.
     */
    public synchronized SQLiteDatabase getDatabase(int mode) {
        // mode
        // 1 - write
        // 0 - read

        return mode == 1 ? this.getWritableDatabase()
                : this.getReadableDatabase();
    }
}
