package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import com.rentalio.database.datamodels.FecthCollaborationDataVO;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.datamodel.PageTrackingData;
import com.rentalio.epubreader.datamodel.BookmarkRecord;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseManager implements EpubConstants {

    private static DatabaseManager instance;
    Context context;
    private final DatabaseHelper dbHelper;

    /**
     * Builds the highlight payload for the UGC service from the Highlight rows of one user and
     * book. On a JSON or other error, the rows gathered so far are returned and the cursor is
     * closed.
     */
    public JSONArray getAllHighlightForUGC(long userID, long bookID) {
        JSONArray highLights = new JSONArray();
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor highlightsCursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT * FROM Highlight");
            sb.append(" WHERE ");
            sb.append("user_id");
            sb.append("=");
            sb.append(userID);
            sb.append(" AND ");
            sb.append("hl_book_id");
            sb.append("=");
            sb.append(bookID);
            highlightsCursor = db.rawQuery(sb.toString(), null);
            if (highlightsCursor.moveToFirst()) {
                do {
                    String status = getActionForStatus(highlightsCursor.getString(highlightsCursor.getColumnIndex("mode")));
                    JSONObject data = new JSONObject();
                    String userData = highlightsCursor.getString(highlightsCursor.getColumnIndex("user_data"));
                    // The x/y, text and comments go into ugcData only when user_data is not empty.
                    // Otherwise ugcData serialises as "{}". The commentedBy column must hold a
                    // JSON array, or parsing fails.
                    if (!TextUtils.isEmpty(userData)) {
                        data.put("x", highlightsCursor.getString(highlightsCursor.getColumnIndex("xPosition")));
                        data.put("y", highlightsCursor.getString(highlightsCursor.getColumnIndex("yPosition")));
                        data.put("Text", userData);
                        data.put("Comments", new JSONArray(highlightsCursor.getString(highlightsCursor.getColumnIndex("commentedBy"))));
                    }
                    JSONObject metaData = new JSONObject();
                    metaData.put("createdOn", highlightsCursor.getString(highlightsCursor.getColumnIndex("created_date_time")));
                    metaData.put("ChapterName", highlightsCursor.getString(highlightsCursor.getColumnIndex("chapter_name")));
                    metaData.put("HighlightedText", highlightsCursor.getString(highlightsCursor.getColumnIndex("highlight_text")));
                    metaData.put("StartWordIndex", highlightsCursor.getInt(highlightsCursor.getColumnIndex("start_word_id")));
                    metaData.put("EndWordIndex", highlightsCursor.getInt(highlightsCursor.getColumnIndex("end_word_id")));
                    metaData.put("IsImportant", Utils.Donullcheck(highlightsCursor.getString(highlightsCursor.getColumnIndex("important"))));
                    JSONObject highlight = new JSONObject();
                    highlight.put("id", highlightsCursor.getString(highlightsCursor.getColumnIndex("ugcID")));
                    highlight.put("localId", highlightsCursor.getString(highlightsCursor.getColumnIndex("_id")));
                    highlight.put("pageId", 0);
                    highlight.put("folioID", highlightsCursor.getString(highlightsCursor.getColumnIndex("folioID")));
                    highlight.put("type", "2");
                    // ugcData and metadata are serialised as escaped strings at this point. Keys
                    // put into these objects afterwards are not part of the output.
                    highlight.put("ugcData", Utils.escapeString(data.toString()));
                    highlight.put("createdOn", highlightsCursor.getString(highlightsCursor.getColumnIndex("created_date_time")));
                    highlight.put("status", status);
                    highlight.put("metadata", Utils.escapeString(metaData.toString()));
                    // The important flag is read through Utils.Donullcheck. Only a result of 1
                    // counts as important ("Y"); anything else is "N".
                    if (Utils.Donullcheck(highlightsCursor.getString(highlightsCursor.getColumnIndex("important"))) == 1) {
                        highlight.put("important", "Y");
                        metaData.put("color", "#FC5454");
                    } else {
                        highlight.put("important", "N");
                        metaData.put("color", "#D17D00");
                    }
                    highlight.put("lastSyncedOn", highlightsCursor.getString(highlightsCursor.getColumnIndex("lastSyncedOn")));
                    highlight.put("createdBy", highlightsCursor.getString(highlightsCursor.getColumnIndex("createdBy")));
                    // A null isSynced value throws here and ends the loop for the remaining rows.
                    highlight.put("isSynced", highlightsCursor.getString(highlightsCursor.getColumnIndex("isSynced")).equalsIgnoreCase("1"));
                    highlight.put("sharedWith", highlightsCursor.getString(highlightsCursor.getColumnIndex("sharedWith")));
                    highLights.put(highlight);
                } while (highlightsCursor.moveToNext());
            }
            if (highlightsCursor != null) {
                highlightsCursor.close();
            }
        } catch (JSONException e) {
            if (highlightsCursor != null) {
                highlightsCursor.close();
            }
        } catch (Exception e2) {
            if (highlightsCursor != null) {
                highlightsCursor.close();
            }
        } catch (Throwable th) {
            if (highlightsCursor != null) {
                highlightsCursor.close();
            }
            throw th;
        }
        return highLights;
    }

    /**
     * Returns the newest lastSyncedOn for the user and book, ordered by SQLite DATETIME. No row, a
     * null value or an empty value all give "". Errors are logged and also give "".
     */
    public String getLastSyncedDateTime(long userID, long bookID) {
        String lastSyncedOn = "";
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT lastSyncedOn FROM UGCData");
            sb.append(" WHERE ");
            sb.append("UserID");
            sb.append(" = ");
            sb.append(userID);
            sb.append(" AND ");
            sb.append("BookId");
            sb.append(" = ");
            sb.append(bookID);
            sb.append(" ORDER BY DATETIME(");
            sb.append("lastSyncedOn");
            sb.append(") DESC LIMIT 1");
            cursor = db.rawQuery(sb.toString(), null);
            if (cursor.moveToFirst()) {
                lastSyncedOn = cursor.getString(cursor.getColumnIndex("lastSyncedOn"));
            }
            if (lastSyncedOn == null || lastSyncedOn.length() <= 0) {
                lastSyncedOn = "";
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            throw th;
        }
        return lastSyncedOn;
    }

    /**
     * Status "y" (any case) marks the row's action as taken. Status "r" deletes the row. Returns
     * true when the statement runs and false on an SQLite error.
     */
    public boolean updateActionTakenForHighlights(long ugcID, String status, long userID, long bookID) {
        String query2 = "";
        if (status.equalsIgnoreCase("y")) {
            StringBuilder sb = new StringBuilder();
            sb.append(" UPDATE UGCData SET ");
            sb.append("actionTaken");
            sb.append("='");
            sb.append(status);
            sb.append("'");
            sb.append(" WHERE ");
            sb.append("id");
            sb.append("= ");
            sb.append(ugcID);
            sb.append(" AND ");
            sb.append("bookID");
            sb.append("= ");
            sb.append(bookID);
            sb.append(" AND ");
            sb.append("UserID");
            sb.append("= ");
            sb.append(userID);
            sb.append(";");
            query2 = sb.toString();
        } else if (status.equalsIgnoreCase("r")) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("DELETE FROM UGCData");
            sb2.append(" WHERE UserID=");
            sb2.append(userID);
            sb2.append(" AND ");
            sb2.append("id");
            sb2.append(" = ");
            sb2.append(ugcID);
            sb2.append(";");
            query2 = sb2.toString();
        }
        try {
            SQLiteStatement statement = this.dbHelper.getWritableDatabase().compileStatement(query2);
            if (statement != null) {
                statement.execute();
            }
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Applies each server collaboration record to UGCData. Every record runs in its own try block,
     * so a record that fails to parse is skipped and the loop goes on. The result is true once any
     * single record completes. An empty list returns false.
     */
    public boolean updateCollabDataFromServer(long userID, ArrayList<FecthCollaborationDataVO> fetchCollabDataVos, long bookID) {
        boolean isSuccess = false;
        for (FecthCollaborationDataVO fetchCollabDataVO : fetchCollabDataVos) {
            try {
                String updatedStatus = fetchCollabDataVO.getStatus();
                // The UGC id must be an int string. Text that is not a number throws here, before
                // any query, so the record is skipped.
                int ugcID = Integer.parseInt(fetchCollabDataVO.getUGCID());
                StringBuilder sb = new StringBuilder();
                sb.append("SELECT * FROM UGCData");
                sb.append(" WHERE ");
                sb.append("UserID");
                sb.append("=");
                sb.append(userID);
                sb.append(" AND ");
                sb.append("type");
                sb.append(" = ");
                sb.append("2");
                sb.append(" AND ");
                sb.append("id");
                sb.append("=");
                sb.append(fetchCollabDataVO.getUGCID());
                String query = sb.toString();
                boolean isAnyRowsExist = hasResults(query);
                SQLiteDatabase writeDB = this.dbHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                String[] whereArg = null;
                String selection = null;
                // Only NEW and UPDATE fill the column values and the id/UserID selection that the
                // update and insert below rely on.
                if (updatedStatus.equalsIgnoreCase("NEW") || updatedStatus.equalsIgnoreCase("UPDATE")) {
                    if (fetchCollabDataVO.getType().equals("3")) {
                        contentValues.put("createdbyme", Integer.valueOf(1));
                        contentValues.put("isPentool", Integer.valueOf(1));
                    }
                    contentValues.put("type", Integer.valueOf(Integer.parseInt(fetchCollabDataVO.getType())));
                    if (!fetchCollabDataVO.getPageID().isEmpty()) {
                        contentValues.put("pageId", fetchCollabDataVO.getPageID());
                    }
                    contentValues.put("important", Integer.valueOf(fetchCollabDataVO.getImportant().equals("Y") ? 1 : 0));
                    contentValues.put("createdBy", fetchCollabDataVO.getCreatedBy());
                    contentValues.put("id", fetchCollabDataVO.getUGCID());
                    contentValues.put("bookID", Long.valueOf(bookID));
                    contentValues.put("createdOn", fetchCollabDataVO.getCreatedOn());
                    // This integer pageId replaces the string value put a few lines earlier, so
                    // the stored value is always the parsed number. A non-numeric page id throws
                    // and skips this record.
                    if (!fetchCollabDataVO.getPageID().isEmpty()) {
                        contentValues.put("pageId", Integer.valueOf(Integer.parseInt(fetchCollabDataVO.getPageID())));
                    }
                    contentValues.put("folioID", fetchCollabDataVO.getFolioID());
                    contentValues.put("actionTaken", fetchCollabDataVO.getActionTaken());
                    String unsharedData = fetchCollabDataVO.getUGCData();
                    // The ugcData arrives URL-encoded. After decoding, an empty JSON object such
                    // as "{}" stores no ugcData and marks the action as taken ("Y"). Text that is
                    // not valid JSON throws and skips the record.
                    if (!TextUtils.isEmpty(unsharedData)) {
                        String decodedStr = URLDecoder.decode(unsharedData, "UTF-8");
                        if (new JSONObject(decodedStr).length() > 0) {
                            contentValues.put("ugcData", Utils.escapeString(decodedStr));
                        } else {
                            contentValues.put("actionTaken", "Y");
                        }
                    }
                    contentValues.put("isSynced", Integer.valueOf(1));
                    contentValues.put("lastSyncedOn", fetchCollabDataVO.getTimestamp());
                    String metaDataString = fetchCollabDataVO.getMetaData();
                    if (metaDataString != null && metaDataString.length() > 0) {
                        // A createdOn found inside the decoded metadata overrides the createdOn
                        // taken from the record itself.
                        String decodedMetaData = URLDecoder.decode(metaDataString, "UTF-8");
                        JSONObject metaDataObj = new JSONObject(decodedMetaData);
                        if (metaDataObj.has("createdOn")) {
                            contentValues.put("createdOn", metaDataObj.getString("createdOn"));
                        }
                        contentValues.put("metadata", Utils.escapeString(decodedMetaData));
                    }
                    selection = "id=? AND UserID=?";
                    whereArg = new String[]{ugcID + "", userID + ""};
                }
                // An existing row with the same user, type 2 and id is updated in place. A DELETE
                // removes it by id alone. Otherwise, a record that is not DELETE is inserted. A
                // DELETE for a row that does not exist changes nothing.
                if (isAnyRowsExist) {
                    if (updatedStatus.equalsIgnoreCase("DELETE")) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("DELETE FROM UGCData WHERE ");
                        sb2.append("id");
                        sb2.append("=");
                        sb2.append(ugcID);
                        writeDB.execSQL(sb2.toString());
                    } else {
                        contentValues.put("mode", "M");
                        contentValues.put("status", getActionForStatus("M"));
                        // Conflict flag 4 is SQLiteDatabase.CONFLICT_IGNORE. A row that would
                        // break a constraint is skipped without raising an error.
                        writeDB.updateWithOnConflict("UGCData", contentValues, selection, whereArg, 4);
                    }
                } else if (!updatedStatus.equalsIgnoreCase("DELETE")) {
                    contentValues.put("status", getActionForStatus("N"));
                    contentValues.put("UserID", Long.valueOf(userID));
                    contentValues.put("id", fetchCollabDataVO.getUGCID());
                    contentValues.put("mode", "N");
                    contentValues.put("createdBy", fetchCollabDataVO.getCreatedBy());
                    contentValues.put("sharedWith", "");
                    contentValues.put("sharedDataSyncStatus", Integer.valueOf(0));
                    // With CONFLICT_IGNORE, an insert that clashes with an existing key leaves the
                    // stored row as it is.
                    writeDB.insertWithOnConflict("UGCData", null, contentValues, 4);
                }
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * Stores the receivers JSON built from userList as sharedWith on the matching UGCData row.
     * Returns the number of rows changed, or -1 on any exception.
     */
    public long updateCollabMappingDataFromServer(long userID, String ugcID, ArrayList<Integer> userList) {
        long effectedRows;
        SQLiteDatabase writeDB = this.dbHelper.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("sharedWith", getReceiversJson(userList));
            StringBuilder sb = new StringBuilder();
            sb.append("UserID=? AND ");
            sb.append("id");
            sb.append("=?");
            String selection = sb.toString();
            String[] whereArg = {userID + "", ugcID};
            effectedRows = (long) writeDB.updateWithOnConflict("UGCData", contentValues, selection, whereArg, 4);
        } catch (Exception e) {
            effectedRows = -1;
        }
        return effectedRows;
    }

    /**
     * Collects type-2 UGCData rows that are synced but not yet shared, each paired with its
     * receivers. Rows whose sharedWith is empty are skipped.
     */
    public JSONArray getAllNoteDataForCollabService(long userID, long bookID) {
        JSONArray highLights = new JSONArray();
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor highlightsCursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT * FROM UGCData");
            sb.append(" WHERE ");
            sb.append("UserID");
            sb.append("=");
            sb.append(userID);
            sb.append(" AND ");
            sb.append("isSynced");
            sb.append(" = ");
            sb.append(1);
            sb.append(" AND ");
            sb.append("type");
            sb.append(" = ");
            sb.append("2");
            sb.append(" AND ");
            sb.append("bookID");
            sb.append(" = ");
            sb.append(bookID);
            sb.append(" AND ");
            sb.append("sharedDataSyncStatus");
            sb.append(" = ");
            sb.append(0);
            sb.append(";");
            highlightsCursor = db.rawQuery(sb.toString(), null);
            if (highlightsCursor.moveToFirst()) {
                do {
                    String ugcId = highlightsCursor.getString(highlightsCursor.getColumnIndex("id"));
                    String receivers = highlightsCursor.getString(highlightsCursor.getColumnIndex("sharedWith"));
                    if (!TextUtils.isEmpty(receivers)) {
                        JSONObject highlight = new JSONObject();
                        highlight.put("ugcID", ugcId);
                        // sharedWith must be a JSON object with a "receivers" array. A malformed
                        // value ends collection, and the rows gathered so far are returned.
                        highlight.put("receivers", new JSONObject(receivers).getJSONArray("receivers"));
                        highLights.put(highlight);
                    }
                } while (highlightsCursor.moveToNext());
            }
            if (highlightsCursor != null) {
                highlightsCursor.close();
            }
        } catch (JSONException e) {
            if (highlightsCursor != null) {
                highlightsCursor.close();
            }
        } catch (Exception e2) {
            if (highlightsCursor != null) {
                highlightsCursor.close();
            }
        } catch (Throwable th) {
            if (highlightsCursor != null) {
                highlightsCursor.close();
            }
            throw th;
        }
        return highLights;
    }

    /**
     * Marks the given UGC ids as shared. For example, ids [12, 7] build "12,7," and the trailing
     * comma is removed to give "in(12,7)". An empty list runs no statement and still returns true.
     */
    public boolean updateHighlightAfterCollabs(ArrayList<Long> ugcIDs) {
        String joinedIds = "";
        StringBuilder ugcIdList = new StringBuilder();
        for (Long id : ugcIDs) {
            ugcIdList.append("" + id + ",");
        }
        if (ugcIdList.length() > 0) {
            joinedIds = ugcIdList.substring(0, ugcIdList.length() - 1).trim();
        }
        if (!joinedIds.equals("")) {
            StringBuilder sb = new StringBuilder();
            sb.append(" UPDATE ");
            sb.append("ugcData");
            sb.append(" SET ");
            sb.append("sharedDataSyncStatus");
            sb.append(" = ");
            sb.append(1);
            sb.append(" WHERE ");
            sb.append("id");
            sb.append(" in(");
            sb.append(joinedIds);
            sb.append(");");
            String query = sb.toString();
            try {
                SQLiteStatement statement = this.dbHelper.getWritableDatabase().compileStatement(query);
                if (statement != null) {
                    statement.execute();
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Inserts or updates the page tracking row keyed by user, book and folio. The folio id is
     * bound as a string both in the lookup and in the update.
     */
    public boolean addUpdatePageTrackingData(long userID, long classID, BookmarkRecord pageVo, long bookID, String openTimeStamp) {
        Cursor pageTracking = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT pageTrackingID FROM PageTrackingTable");
            sb.append(" WHERE ");
            sb.append("userID");
            sb.append(" = ");
            sb.append(userID);
            sb.append(" AND ");
            sb.append("BookId");
            sb.append(" = ");
            sb.append(bookID);
            sb.append(" AND ");
            sb.append("folioID");
            sb.append(" = ?");
            pageTracking = this.dbHelper.getWritableDatabase().rawQuery(sb.toString(), new String[]{"" + pageVo.getFolioID()});
            ContentValues cv = new ContentValues();
            cv.put("userID", Long.valueOf(userID));
            cv.put("folioID", "" + pageVo.getFolioID());
            cv.put("BookId", Long.valueOf(bookID));
            // Each call resets timeSpent to 0 and resource to "", and stamps lastSyncedOn with the
            // current time from Utils.getDateTime.
            cv.put("lastSyncedOn", Utils.getDateTime());
            cv.put("resource", "");
            cv.put("timeSpent", Integer.valueOf(0));
            cv.put("ChapterID", Integer.valueOf(pageVo.getChapterID()));
            cv.put("ChapterName", pageVo.getChapterName());
            cv.put("OpenTimeStamp", openTimeStamp);
            cv.put("impHighLightDeletedCount", Integer.valueOf(pageVo.getImpHighlightDeletedCount()));
            cv.put("normalHighLightDeletedCount", Integer.valueOf(pageVo.getNormalHighlightDeletedCount()));
            cv.put("impHighlightCreatedCount", Integer.valueOf(pageVo.getImpHighlightCreatedCount()));
            cv.put("imphighlightReceivedCount", Integer.valueOf(pageVo.getImpHighlightReceivedCount()));
            cv.put("imphighlightSharedCount", Integer.valueOf(pageVo.getImpHighlightSharedCount()));
            cv.put("normHighlightCreatedCount", Integer.valueOf(pageVo.getNormHighlightCreatedCount()));
            cv.put("highlightReceivedCount", Integer.valueOf(pageVo.getHighlightReceivedCount()));
            cv.put("highlightSharedCount", Integer.valueOf(pageVo.getHighlightSharedCount()));
            cv.put("noteCreatedCount", Integer.valueOf(pageVo.getNoteCreatedCount()));
            cv.put("noteReceivedCount", Integer.valueOf(pageVo.getNoteReceivedCount()));
            cv.put("noteSharedCount", Integer.valueOf(pageVo.getNoteSharedCount()));
            cv.put("noteDeletedCount", Integer.valueOf(pageVo.getNoteDeletedCount()));
            // No row found for this user, book and folio means insert. Otherwise the existing row
            // is overwritten with these values.
            if (pageTracking == null || pageTracking.getCount() <= 0) {
                this.dbHelper.getWritableDatabase().insertWithOnConflict("PageTrackingTable", null, cv, 4);
            } else {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("userID=? AND ");
                sb2.append("folioID");
                sb2.append("=? AND ");
                sb2.append("BookId");
                sb2.append("=?");
                String selection = sb2.toString();
                String[] whereArg = {"" + userID, "" + pageVo.getFolioID(), "" + bookID};
                this.dbHelper.getWritableDatabase().updateWithOnConflict("PageTrackingTable", cv, selection, whereArg, 4);
            }
            if (pageTracking != null && !pageTracking.isClosed()) {
                pageTracking.close();
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            if (pageTracking != null && !pageTracking.isClosed()) {
                pageTracking.close();
            }
            return false;
        } catch (Throwable th) {
            if (pageTracking != null && !pageTracking.isClosed()) {
                pageTracking.close();
            }
            throw th;
        }
    }

    /**
     * Holds the dbHelper lock while reading, so this read is serialised with other code that
     * synchronises on the same helper. On error, the pages read so far are returned.
     */
    public ArrayList<PageTrackingData> getAnalayticsTrackingPages(long userID, long bookID) {
        ArrayList<PageTrackingData> pageTrackingVO;
        synchronized (this.dbHelper) {
            pageTrackingVO = new ArrayList<>();
            Cursor pageTrackingCursor = null;
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT * FROM PageTrackingTable");
            sb.append(" WHERE ");
            sb.append("userID");
            sb.append(" = ");
            sb.append(userID);
            sb.append(" AND ");
            sb.append("BookId");
            sb.append(" = ");
            sb.append(bookID);
            String query = sb.toString();
            try {
                pageTrackingCursor = this.dbHelper.getWritableDatabase().rawQuery(query, null);
                if (pageTrackingCursor.moveToFirst()) {
                    do {
                        PageTrackingData analyticsContentVO = new PageTrackingData();
                        analyticsContentVO.setFolioID(pageTrackingCursor.getString(pageTrackingCursor.getColumnIndex("folioID")));
                        analyticsContentVO.setLastSyncedOn(pageTrackingCursor.getString(pageTrackingCursor.getColumnIndex("lastSyncedOn")));
                        analyticsContentVO.setChapterID(pageTrackingCursor.getString(pageTrackingCursor.getColumnIndex("ChapterID")));
                        analyticsContentVO.setChapterName(pageTrackingCursor.getString(pageTrackingCursor.getColumnIndex("ChapterName")));
                        StringBuilder sb2 = new StringBuilder();
                        // A null OpenTimeStamp becomes the text "null" through this concatenation.
                        sb2.append(pageTrackingCursor.getString(pageTrackingCursor.getColumnIndex("OpenTimeStamp")));
                        sb2.append("");
                        analyticsContentVO.setOpenTimeStamp(sb2.toString());
                        analyticsContentVO.setTimeSpent(pageTrackingCursor.getString(pageTrackingCursor.getColumnIndex("timeSpent")));
                        analyticsContentVO.setImpHighlightDeletedCount(pageTrackingCursor.getInt(pageTrackingCursor.getColumnIndex("impHighLightDeletedCount")));
                        analyticsContentVO.setNormalHighlightDeletedCount(pageTrackingCursor.getInt(pageTrackingCursor.getColumnIndex("normalHighLightDeletedCount")));
                        analyticsContentVO.setImpHighlightCreatedCount(pageTrackingCursor.getInt(pageTrackingCursor.getColumnIndex("impHighlightCreatedCount")));
                        analyticsContentVO.setImpHighlightSharedCount(pageTrackingCursor.getInt(pageTrackingCursor.getColumnIndex("imphighlightSharedCount")));
                        analyticsContentVO.setImpHighlightReceivedCount(pageTrackingCursor.getInt(pageTrackingCursor.getColumnIndex("imphighlightReceivedCount")));
                        analyticsContentVO.setNormHighlightCreatedCount(pageTrackingCursor.getInt(pageTrackingCursor.getColumnIndex("normHighlightCreatedCount")));
                        analyticsContentVO.setHighlightSharedCount(pageTrackingCursor.getInt(pageTrackingCursor.getColumnIndex("highlightSharedCount")));
                        analyticsContentVO.setHighlightReceivedCount(pageTrackingCursor.getInt(pageTrackingCursor.getColumnIndex("highlightReceivedCount")));
                        analyticsContentVO.setNoteCreatedCount(pageTrackingCursor.getInt(pageTrackingCursor.getColumnIndex("noteCreatedCount")));
                        analyticsContentVO.setNoteSharedCount(pageTrackingCursor.getInt(pageTrackingCursor.getColumnIndex("noteSharedCount")));
                        analyticsContentVO.setNoteDeletedCount(pageTrackingCursor.getInt(pageTrackingCursor.getColumnIndex("noteDeletedCount")));
                        analyticsContentVO.setNoteReceivedCount(pageTrackingCursor.getInt(pageTrackingCursor.getColumnIndex("noteReceivedCount")));
                        pageTrackingVO.add(analyticsContentVO);
                    } while (pageTrackingCursor.moveToNext());
                }
                if (pageTrackingCursor != null && !pageTrackingCursor.isClosed()) {
                    pageTrackingCursor.close();
                }
            } catch (Exception e) {
                if (pageTrackingCursor != null && !pageTrackingCursor.isClosed()) {
                    pageTrackingCursor.close();
                }
            } catch (Throwable th) {
                if (pageTrackingCursor != null && !pageTrackingCursor.isClosed()) {
                    pageTrackingCursor.close();
                }
                throw th;
            }
        }
        return pageTrackingVO;
    }

    /**
     * Removes all tracking rows for the user and book. Returns false only on an SQLite error.
     */
    public boolean deletePageTrackingData(long userID, long bookID) {
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM PageTrackingTable");
        sb.append(" WHERE ");
        sb.append("userID");
        sb.append(" = ");
        sb.append(userID);
        sb.append(" AND ");
        sb.append("BookId");
        sb.append(" = ");
        sb.append(bookID);
        sb.append(";");
        String query = sb.toString();
        try {
            SQLiteStatement statement = this.dbHelper.getWritableDatabase().compileStatement(query);
            if (statement != null) {
                statement.execute();
            }
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }
}
