package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.collection.SimpleArrayMap;
import com.rentalio.commons.datamodel.IBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.customui.interfaces.IClass;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.datamodel.BookVO;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

/**
 * Keeps the user-to-book mapping table and the user-entered fill-in-the-blank data (UGCData rows
 * of type 5) in the local SQLite database. Every method works on the shared DatabaseHelper, and
 * most of them close it when they finish.
 */
public class DatabaseManager implements EpubConstants {

    private final DatabaseHelper dbHelper;

    private static DatabaseManager instance;

    /**
     * Upserts one UsersAndBooksMapping row per book for the user: books already mapped to the user
     * are updated, the rest are inserted. Every list item must be a BookVO, because of the cast
     * below. The result is always true; failures only print a stack trace.
     */
    public boolean insertUserBookMapping(long userId, ArrayList<IBook> bookList) {
        boolean isInserted = true;
        // The loop walks this snapshot, so changes made to bookList while the loop runs do not
        // affect it.
        CopyOnWriteArrayList<IBook> tempBookList = new CopyOnWriteArrayList<>(bookList);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Holds the ids of the books this user is already mapped to, read before the transaction
        // starts. This set decides whether a book is updated or inserted.
        SimpleArrayMap<Long, Boolean> bookIdIndexMap = new SimpleArrayMap<>();
        Cursor cursor1 = null;
        try {
            // The inner joins mean a mapping counts only if its Users and Books rows also exist.
            // Without those rows, the book is inserted again.
            cursor1 = db.rawQuery("SELECT Books.BookId FROM UsersAndBooksMapping" + " " + "INNER JOIN Users ON (UsersAndBooksMapping.UserID=Users.UserID) INNER JOIN Books ON (UsersAndBooksMapping.BookId=Books.BookId)" + " " + "WHERE Users.UserID=" + userId, null);

            if (cursor1.moveToFirst()) {
                do {
                    bookIdIndexMap.put(cursor1.getLong(cursor1.getColumnIndex("BookId")), true);
                } while (cursor1.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor1 != null && !cursor1.isClosed()) {
                cursor1.close();
            }
        }


        // All inserts and updates run in one transaction. If anything inside throws,
        // setTransactionSuccessful is skipped and the writes are not committed.
        db.beginTransaction();
        SQLiteStatement sqLiteInsertStatement = db.compileStatement("INSERT INTO UsersAndBooksMapping" + " " + "(UserID,BookId,BookUserClassAssociated,BookDownloaded,BookUgcChangedStatus,BookClassLIST,BookChapterAccessList,BookLastVisitedPage,BookPenToolSize,bookState)" + " " + "VALUES(?, ?, ?, ?, ?, ?, ?, ? , ?, ?)");
        SQLiteStatement sqLiteUpdateStatement = db.compileStatement("UPDATE UsersAndBooksMapping" + " " + "SET UserID = ? ,BookId = ? ,BookUserClassAssociated = ? ,BookDownloaded = ? ,BookUgcChangedStatus = ? ,BookClassLIST = ? ,BookChapterAccessList = ? ,BookLastVisitedPage = ? ,BookPenToolSize = ? ,bookState = ? " + " " + "WHERE UserID = ? AND BookId = ?");

        // Both values carry over from one book to the next when a book has none of its own
        String lastvisitedPageID = "1";
        String Bookstate = null;
        try {
            for (IBook iBook : tempBookList) {
                BookVO bookVO = (BookVO) iBook;
                // Checks for null before unboxing, because get returns null for ids that are not
                // in the map.
                if (bookIdIndexMap.get(bookVO.getBookID()) != null && bookIdIndexMap.get(bookVO.getBookID())) {
                    sqLiteUpdateStatement.bindLong(1, userId);
                    sqLiteUpdateStatement.bindLong(2, iBook.getBookID());
                    sqLiteUpdateStatement.bindLong(3, (iBook.IsClassAssociated() ? 1 : 0));
                    sqLiteUpdateStatement.bindLong(4, (iBook.isBookDownloaded() ? 1 : 0));
                    // BookUgcChangedStatus is always reset to 0 on write.
                    sqLiteUpdateStatement.bindLong(5, 0);
                    sqLiteUpdateStatement.bindString(6, (iBook.getClassJsonList() != null ? iBook.getClassJsonList() : ""));
                    sqLiteUpdateStatement.bindString(7, (iBook.getBookChapterAccess() != null ? iBook.getBookChapterAccess() : ""));
                    // Only the first class of the book supplies the last page and the suspend
                    // data.
                    if (iBook.getClassList().size() > 0 && ((IClass) iBook.getClassList().get(0)).getLastPageSync() != null) {
                        lastvisitedPageID = ((IClass) iBook.getClassList().get(0)).getLastPageSync();
                    }
                    if (iBook.getClassList().size() > 0 && ((IClass) iBook.getClassList().get(0)).getSuspendData() != null) {
                        Bookstate = ((IClass) iBook.getClassList().get(0)).getSuspendData();
                    }

                    // Map the suspend data value to the stored BookPenToolSize value
                    if (Bookstate != null) {
                        // A value of "data" (any case) or a missing value stores "1". A number is
                        // truncated to int first: "75.0" gives 75, which stores "4". A number
                        // other than 25, 50, 75 or 100, such as "37.9", stays unchanged as its
                        // original text.
                        if (!Bookstate.equalsIgnoreCase("data")) {
                            int currentStatus = 0;
                            try {
                                currentStatus = Double.valueOf(Bookstate).intValue();
                                switch (currentStatus) {

                                    case 25:
                                        Bookstate = "1";
                                        break;
                                    case 50:
                                        Bookstate = "2";
                                        break;
                                    case 75:
                                        Bookstate = "4";
                                        break;
                                    case 100:
                                        Bookstate = "6";
                                        break;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                // In this update branch, text that is not a number stores "1".
                                Bookstate = "1";
                            }
                        } else {
                            Bookstate = "1";
                        }
                    } else {
                        Bookstate = "1";
                    }
                    sqLiteUpdateStatement.bindString(8, lastvisitedPageID);
                    sqLiteUpdateStatement.bindString(9, Bookstate);
                    sqLiteUpdateStatement.bindString(10, (iBook.getCurrentState() != null ? iBook.getCurrentState().toString() : ""));
                    // Parameters 11 and 12 are the WHERE keys. They repeat the user and book bound
                    // in 1 and 2.
                    sqLiteUpdateStatement.bindLong(11, userId);
                    sqLiteUpdateStatement.bindLong(12, iBook.getBookID());
                    sqLiteUpdateStatement.execute();
                    // Clearing the bindings lets the same compiled statement be reused for the
                    // next book.
                    sqLiteUpdateStatement.clearBindings();

                } else {
                    sqLiteInsertStatement.bindLong(1, userId);
                    sqLiteInsertStatement.bindLong(2, bookVO.getBookID());
                    sqLiteInsertStatement.bindLong(3, (bookVO.IsClassAssociated() ? 1 : 0));
                    sqLiteInsertStatement.bindLong(4, (bookVO.isBookDownloaded() ? 1 : 0));
                    sqLiteInsertStatement.bindLong(5, 0);
                    sqLiteInsertStatement.bindString(6, (bookVO.getClassJsonList() != null ? bookVO.getClassJsonList() : ""));
                    sqLiteInsertStatement.bindString(7, (bookVO.getBookChapterAccess() != null ? bookVO.getBookChapterAccess() : ""));
                    if (bookVO.getClassList().size() > 0 && ((IClass) bookVO.getClassList().get(0)).getLastPageSync() != null) {
                        lastvisitedPageID = ((IClass) bookVO.getClassList().get(0)).getLastPageSync();
                    }
                    if (bookVO.getClassList().size() > 0 && ((IClass) bookVO.getClassList().get(0)).getSuspendData() != null) {
                        Bookstate = ((IClass) bookVO.getClassList().get(0)).getSuspendData();
                    }
                    // Map the suspend data value to the stored BookPenToolSize value
                    if (Bookstate != null) {
                        if (!Bookstate.equalsIgnoreCase("data")) {
                            int currentStatus = 0;
                            try {
                                currentStatus = Double.valueOf(Bookstate).intValue();
                                switch (currentStatus) {
                                    case 25:
                                        Bookstate = "1";
                                        break;
                                    case 50:
                                        Bookstate = "2";
                                        break;
                                    case 75:
                                        Bookstate = "4";
                                        break;
                                    case 100:
                                        Bookstate = "6";
                                        break;
                                }
                            } catch (NumberFormatException e) {
                                // In this insert branch, text that is not a number is stored
                                // unchanged.
                                e.printStackTrace();
                            }
                        } else {
                            Bookstate = "1";
                        }
                    } else {
                        Bookstate = "1";
                    }
                    sqLiteInsertStatement.bindString(8, lastvisitedPageID);
                    sqLiteInsertStatement.bindString(9, Bookstate);
                    sqLiteInsertStatement.bindString(10, (bookVO.getCurrentState() != null ? bookVO.getCurrentState().toString() : ""));
                    sqLiteInsertStatement.execute();
                    sqLiteInsertStatement.clearBindings();
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The helper is closed even when the loop fails, which ends the connection that holds
            // any open transaction.
            dbHelper.close();
        }

        return isInserted;
    }

    /**
     * Returns false only when execSQL throws. Matching no row still returns true.
     */
    public boolean deleteBookByBookID(long bookId, long userId) {
        SQLiteDatabase writableDb = dbHelper.getWritableDatabase();
        try {
            String CLEAR_EXPIRED_DOWNLOADS_IN_LIBRARY_TABLE = "DELETE" + " " + "from" + " " + "Books" + " " + "where" + " " + "UserID" + "=" + userId + " " + "and" + " " + "BookId" + " = " + bookId + ";";
            writableDb.execSQL(CLEAR_EXPIRED_DOWNLOADS_IN_LIBRARY_TABLE);
            return true;
        } catch (Exception ex) {
            return false;
        }
        finally {
            dbHelper.close();
        }
    }
    /***************** User Data Insert & Retrieve  **********************/

    public long manupulateFIBToDB(LinkVO linkVO, long mUserId, long bookId) {
        long insertId = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("userinput", Utils.escapeString(linkVO.getUserAnswer()));
            values.put("ugcData", Utils.escapeString(linkVO.getUserAnswer()));
            values.put("linkID", linkVO.getLinkID());
            values.put("pageId", linkVO.getPageID());

            JSONObject jsonObject = new JSONObject();
            // The metadata carries "type":"EE" only for math views. LinkID is always present.
            if (linkVO.ismIsMathView())
                jsonObject.put("type", "EE");
            jsonObject.put("LinkID", linkVO.getLinkID());
            values.put("metadata", Utils.escapeString(jsonObject.toString()));
            values.put("UserID", mUserId);
            values.put("createdOn", linkVO.getDateTime());
            values.put("id", linkVO.getUGCID());
            values.put("isSynced", (linkVO.getSyncStatus() ? 1 : 0));
            values.put("type", "5");

            values.put("mode", linkVO.getMode());
            values.put("issubmit", 0);
            values.put("lastSyncedOn", "");
            values.put("bookID", bookId);
            values.put("status", getActionForStatus(linkVO.getMode()));
            values.put("folioID", linkVO.getFolioID());
            values.put("isMathView", (linkVO.ismIsMathView() ? 1 : 0));

            try {
                if (!linkVO.getUserAnswer().isEmpty()) {
                    dbHelper.getWritableDatabase().insert("UGCData", null, values);
                } else {
                    dbHelper.getWritableDatabase().update("UGCData", values, "linkID = ? AND UserID = ? AND BookId = ?", new String[]{linkVO.getLinkID() + "", mUserId + "", bookId + ""});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
        return insertId;
    }

    /**
     * Fills linkVO from the stored answer rows. Rows with mode 'D' are skipped. If several rows
     * match, the last row read wins. Leaves linkVO unchanged when no row exists.
     */
    public void loadUserinputdata(LinkVO linkVO, long userId, long bookId) {
        String selectQuery = "SELECT * FROM " + "UGCData" + " WHERE " + "linkID" + " = " + linkVO.getLinkID() + " AND " + "UserID" + " = " + userId + " AND " + "bookID" + " = " + bookId + " AND " + "type" + " = " + "5" + " AND " + "mode" + " != " + "'D'" + " ;";
        Cursor c = null;
        try {
            c = dbHelper.getReadableDatabase().rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    linkVO.setUserAnswer(c.getString(c.getColumnIndex("ugcData")));
                    // Answers are stored escaped by Utils.escapeString, so they are unescaped on
                    // read.
                    linkVO.setUserAnswer(Utils.unescapeString(linkVO.getUserAnswer()));
                    linkVO.setDateTime(c.getString(c.getColumnIndex("createdOn")));
                    linkVO.setMode(c.getString(c.getColumnIndex("mode")));
                    String valueInSynced = c.getString(c.getColumnIndex("isSynced"));
                    // isSynced is read as text, and only "1" counts as synced.
                    linkVO.setSyncStatus(valueInSynced.equalsIgnoreCase("1"));
                    linkVO.setUGCID(c.getInt(c.getColumnIndex("id")));
                    // The math-view flag is never cleared here: a value that is already true stays
                    // true even if the row holds 0.
                    linkVO.setmIsMathView(c.getInt(c.getColumnIndex("isMathView")) == 1 || linkVO.ismIsMathView());
                    linkVO.setSubmitted(c.getInt(c.getColumnIndex("issubmit")) == 1);

                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }

    /**
     * Returns true when at least one unsubmitted type-5 row for this user and book has an input
     * other than the placeholder 'Select'.
     */
    public boolean checkForActivitySubmitData(long mUserId, long mBookId, boolean isComplete) {
        boolean isSubmitted = false;
        Cursor c = null;
        String selectQuery = "SELECT * FROM " + "UGCData" + " WHERE " + "issubmit" + " = " + 0 + " " + " AND " + "type" + " = " + 5 + " AND " + "UserID" + " = " + mUserId + " AND " + "BookId" + " = " + mBookId + " AND " + "userinput" + " != 'Select' ";
        try {
            c = dbHelper.getReadableDatabase().rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                   isSubmitted = true;
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return isSubmitted;
    }

    //delete method for (fibdata in database, metadata by page wise)
    public boolean clearFibDataPerPage(long userId, long bookID, boolean isMath, String folId, ArrayList<LinkVO> duplicatelinkList) {
        boolean isFIBDataCleared = false;
        SQLiteDatabase writableDb = dbHelper.getWritableDatabase();
        try {
            String CLEAR_ACTIVITY_TABLE = "DELETE FROM " + "UGCData" + " WHERE " + "UserID" + " = '" + userId + "'" + " AND " + "issubmit" + " = '" + 0 + "'" + " AND " + "isSynced" + " = " + "' 0 '" + " AND " + "folioID" + " = ?" + " AND " + "type" + " = '" + "5" + "'" + " AND " + "BookId" + " = " + bookID + ";";
            // The folio id is bound as a parameter, while the numeric ids are concatenated into
            // the SQL text.
            writableDb.execSQL(CLEAR_ACTIVITY_TABLE, new Object[]{folId});
            isFIBDataCleared = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The database is closed before the loop, and deleteOrUpdateFIBToDB opens it again for
            // each link.
            writableDb.close();
        }

        for (LinkVO link : duplicatelinkList) {
            // A UGC id of 0 means the link has no stored row, so there is nothing to blank.
            if (link.getUGCID() != 0 && !link.IsSubmitted()) {
                deleteOrUpdateFIBToDB(link, userId, bookID);
            }
        }
        return isFIBDataCleared;
    }
    /**
     * Writes an empty answer with mode "M", status "UPDATE" and isSynced 0, so the blank counts as
     * an unsynced change. A UGC id of 0 inserts a new blank row. Any other id updates the row
     * matched by link, user and book. The return value is always 0.
     */
    public long deleteOrUpdateFIBToDB(LinkVO linkVO, long mUserId, long bookId) {
        long insertId = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("userinput", "");
            values.put("ugcData", "");
            values.put("linkID", linkVO.getLinkID());
            values.put("pageId", linkVO.getPageID());

            JSONObject jsonObject = new JSONObject();
            linkVO.ismIsMathView();
            jsonObject.put("LinkID", linkVO.getLinkID());

            // The metadata column is stored empty here, not as the JSON object built above.
            values.put("metadata", Utils.escapeString(""));
            values.put("UserID", mUserId);
            values.put("createdOn", linkVO.getDateTime());
            values.put("id", linkVO.getUGCID());
            values.put("isSynced", 0);
            values.put("type", "5");

            values.put("mode", "M");
            values.put("issubmit", 0);
            values.put("lastSyncedOn", "");
            values.put("bookID", bookId);
            values.put("status", "UPDATE");
            values.put("folioID", linkVO.getFolioID());
            values.put("isMathView", (linkVO.ismIsMathView() ? 1 : 0));

            try {
                if (linkVO.getUGCID() == 0) {
                    dbHelper.getWritableDatabase().insert("UGCData", null, values);
                } else {
                    dbHelper.getWritableDatabase().update("UGCData", values, "linkID = ? AND UserID = ? AND BookId = ?", new String[]{linkVO.getLinkID() + "", mUserId + "", bookId + ""});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
        return insertId;
    }
}
