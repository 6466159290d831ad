package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Log;
import com.rentalio.commons.utils.HexValidator;
import com.rentalio.customui.datamodel.CommentsVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.interfaces.IUgc;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseManager implements EpubConstants {

    public ArrayList<HighlightVO> prepareHighlightUGC(Cursor cursor) {
        ArrayList<HighlightVO> arrayListUGC =  new ArrayList<>();
        // A row whose parsing throws part-way is still added, carrying whatever fields were set
        // before the failure, so the list always has one entry per cursor row.
        if(cursor.moveToFirst()) {
            do {
                HighlightVO vo = new HighlightVO();
                try {
                    vo.setLocalID(cursor.getInt(cursor.getColumnIndex("localId")));
                    vo.setUGCID(cursor.getInt(cursor.getColumnIndex("id")));
                    vo.setMode(cursor.getString(cursor.getColumnIndex("mode")));
                    vo.setSyncStatus((cursor.getInt(cursor.getColumnIndex("isSynced")) == 1));
                    vo.setFolioID(cursor.getString(cursor.getColumnIndex("folioID")));
                    int pageID = cursor.getInt(cursor.getColumnIndex("pageId"));
                    vo.setPageID(pageID);
                    vo.setActionTakenStatus(cursor.getString(cursor.getColumnIndex("actionTaken")));
                    vo.setNoteShared((cursor.getInt(cursor.getColumnIndex("isNoteShared")) > 0));
                    String strCreatedByColl = cursor.getString(cursor.getColumnIndex("createdBy"));
                    // "[]" is not a JSON object, so a null createdBy makes the constructor throw;
                    // the catch below swallows it and the highlight is left with no creator set.
                    if(strCreatedByColl == null) strCreatedByColl = "[]";
                    try {
                        JSONObject jsonObjectCreatedByColl = new JSONObject(strCreatedByColl);
                        if(jsonObjectCreatedByColl.length()>0) {
                            UserVO userVO = new UserVO();
                            vo.setCreatedByUserVO(userVO);

                            if (!jsonObjectCreatedByColl.isNull("id"))
                                userVO.setUserID(jsonObjectCreatedByColl.getLong("id"));

                            String firstName = "";
                            if (!jsonObjectCreatedByColl.isNull("firstName"))
                                firstName = jsonObjectCreatedByColl.getString("firstName");
                            userVO.setFirstName(firstName);

                            String lastName = "";
                            if (!jsonObjectCreatedByColl.isNull("lastName"))
                                lastName = jsonObjectCreatedByColl.getString("lastName");
                            userVO.setLastName(lastName);

                            // Missing names become empty strings, so a creator with neither name
                            // gets a display name of a single space.
                            userVO.setDisplayName(userVO.getFirstName() + " " + userVO.getLastName());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    String strMetaData = Utils.unescapeString(cursor.getString(cursor.getColumnIndex("metadata")));
                    // As with createdBy, a null metadata makes the parse below throw, which skips
                    // every metadata field, including colour and chapter.
                    if(strMetaData == null) strMetaData = "[]";
                    try {
                        JSONObject jsonObject = new JSONObject(strMetaData);

                        if(jsonObject.length()>0) {


                            if(jsonObject.has("createdOn")) {
                                vo.setDateTime(jsonObject.getString("createdOn"));
                            }


                            if(jsonObject.has("HighlightedText")) {
                                vo.setHighlightedText(jsonObject.getString("HighlightedText"));
                            }


                            if(jsonObject.has("StartWordIndex")) {
                                vo.setStartWordId(jsonObject.getInt("StartWordIndex"));
                            }


                            if(jsonObject.has("EndWordIndex")) {
                                vo.setEndWordId(jsonObject.getInt("EndWordIndex"));
                            }

                            if(jsonObject.has("IsImportant")) {
                                vo.setImportant((jsonObject.getInt("IsImportant") == 1));
                            }


                            // Without a ChapterId in the metadata, the page id stands in as the
                            // chapter.
                            if(jsonObject.has("ChapterId")) {
                                vo.setChapterId(jsonObject.getInt("ChapterId"));
                            } else {
                                vo.setChapterId(pageID);
                            }

                            // backgroundColor wins over color when both are present. Every branch
                            // below ends with a colour and text colour set: the stored one when it
                            // resolves, otherwise the important or normal default chosen by
                            // IsImportant.
                            if(jsonObject.has("color")||jsonObject.has("backgroundColor")){

                                String colorCode="";
                                // Any failure in this block only logs; the colour keeps whatever
                                // was set before the failure.
                                try {
                                    if(jsonObject.has("backgroundColor")){
                                        colorCode= jsonObject.getString("backgroundColor");
                                    }else if(jsonObject.has("color")){
                                        colorCode= jsonObject.getString("color");

                                    }
                                    // An empty colour string falls back to the important or normal
                                    // default.
                                    if (colorCode.isEmpty()) {
                                        if (vo.isImportant()) {
                                            vo.setColor(context.getResources().getString(R.string.updated_important_color));
                                            vo.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                        } else {
                                            vo.setColor(context.getResources().getString(R.string.updated_normal_color));
                                            vo.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                        }
                                    } else if (isValidJson(colorCode)) {
                                        if (isValidJson(colorCode)) {
                                            JSONObject eachObject = new JSONObject(colorCode);
                                            // A colour stored as JSON may nest its value one level
                                            // deeper under another backgroundColor key; both
                                            // shapes are read.
                                            if (isValidJson(eachObject.get("backgroundColor").toString())) vo.setColor(eachObject.getJSONObject("backgroundColor").get("backgroundColor").toString());
                                            else vo.setColor(eachObject.get("backgroundColor").toString());
                                            vo.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                        } else if (vo.isImportant()) {
                                            vo.setColor(context.getResources().getString(R.string.updated_important_color));
                                            vo.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                        } else {
                                            vo.setColor(context.getResources().getString(R.string.updated_normal_color));
                                            vo.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                        }
                                    } else {
                                        try {
                                            if (new HexValidator().validate(colorCode)) {
                                                // Hex values are stored with or without the leading
                                                // "#"; it is added here so the value can be parsed
                                                // as an Android colour.
                                                if (!colorCode.contains("#"))
                                                    colorCode = "#" + colorCode;

                                                vo.setColor(colorCode);
                                                vo.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                                // Color.parseColor throws IllegalArgumentException
                                                // for a value it cannot read. The catch below then
                                                // overwrites the colour just set with the default,
                                                // so an unparsable hex never survives.
                                                Color.parseColor(colorCode);
                                            } else if (vo.isImportant()) {
                                                vo.setColor(context.getResources().getString(R.string.updated_important_color));
                                                vo.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                            } else {
                                                vo.setColor(context.getResources().getString(R.string.updated_normal_color));
                                                vo.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                            }
                                        } catch (Exception e) {
                                            if (vo.isImportant()) {
                                                vo.setColor(context.getResources().getString(R.string.updated_important_color));
                                                vo.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                            } else {
                                                vo.setColor(context.getResources().getString(R.string.updated_normal_color));
                                                vo.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                            }
                                        }
                                    }
                                }catch (Exception e){
                                    // Color could not be resolved: log what is currently set
                                    Log.e("highlight multi color",vo.getColor());
                                }

                            }else {
                                if (vo.isImportant()) {
                                    vo.setColor(context.getResources().getString(R.string.updated_important_color));
                                    vo.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                } else {
                                    vo.setColor(context.getResources().getString(R.string.updated_normal_color));
                                    vo.setTextColor(context.getResources().getString(R.string.highlight_text_color));
                                }
                            }

                            if(jsonObject.has("ChapterName")) {
                                vo.setChapterName(jsonObject.getString("ChapterName"));
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    vo.setSharedDataChanged((cursor.getInt(cursor.getColumnIndex("sharedDataSyncStatus")) == 1));
                    cursor.getInt(cursor.getColumnIndex("type"));
                    if (cursor.getString(cursor.getColumnIndex("ugcData")) != null) {
                        if (!cursor.getString(cursor.getColumnIndex("ugcData")).isEmpty()) {
                            String strNoteData = Utils.unescapeString(cursor.getString(cursor.getColumnIndex("ugcData")));
                            if(strNoteData == null) strNoteData = "[]";
                            JSONObject jsonObject = new JSONObject(strNoteData);
                            // Only the numeric coordinates are parsed here. A missing x, y, Text
                            // or Comments key throws to the row-level catch, which also skips the
                            // sharedWith parsing that follows.
                            if (jsonObject.length() > 0) {
                                vo.setX(Float.parseFloat(jsonObject.getString("x")));
                                vo.setY(Float.parseFloat(jsonObject.getString("y")));
                                vo.setNoteData(jsonObject.getString("Text"));
                                String comments = jsonObject.getString("Comments");
                                // An empty Comments string is treated as an empty array, leaving
                                // no comments.
                                if (comments == null || comments.equalsIgnoreCase("")) comments = "[]";
                                try {
                                    JSONArray jsonArray = new JSONArray(comments);
                                    // The list is cleared first so repeated parsing does not
                                    // duplicate comments.
                                    vo.getCommentVos().clear();
                                    for(int j=0; j<jsonArray.length(); j++) {
                                        jsonObject = jsonArray.getJSONObject(j);
                                        CommentsVO cvo = new CommentsVO();
                                        cvo.setCommentData(jsonObject.getString("Text"));
                                        cvo.setDateTime(jsonObject.getString("Date"));
                                        cvo.setUserID(jsonObject.getLong("UserID"));
                                        cvo.setDisplayName(jsonObject.getString("DisplayName"));
                                        vo.getCommentVos().add(cvo);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    String strUserColl = cursor.getString(cursor.getColumnIndex("sharedWith"));
                    // sharedWith must be a JSON object with a "receivers" array. The "[]" default
                    // is not an object, so it throws and the catch leaves the share list
                    // untouched.
                    if(strUserColl == null || strUserColl.equalsIgnoreCase("")) strUserColl = "[]";
                    try {
                        JSONObject jsonObjectShareUserColl = new JSONObject(strUserColl);
                        JSONArray jsonArray = jsonObjectShareUserColl.getJSONArray("receivers");
                        // Cleared only after "receivers" is read, so a failed parse keeps the
                        // previous list instead of emptying it.
                        vo.getUserShareColl().clear();
                        for(int j=0; j<jsonArray.length(); j++) {
                            JSONObject jsonObjectUser = jsonArray.getJSONObject(j);
                            vo.getUserShareColl().add(jsonObjectUser.getInt("id"));
                        }
                    } catch (Exception e) {
                        try {
                            new JSONArray(strUserColl);
                        } catch (Exception ex) {}
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                arrayListUGC.add(vo);
            } while (cursor.moveToNext());
        }
        return arrayListUGC;
    }

    private static DatabaseManager instance;
    private final DatabaseHelper dbHelper;
    Context context;

    /**
     * Returns true whenever the delete does not throw, even if no row matched the local id. The
     * database is closed in every case.
     */
    public synchronized boolean deleteUGCData(IUgc iUgc) {
        boolean deleteUGCWithStatus = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.delete("UGCData", "localId=?", new String[] {""+iUgc.getLocalID()});
            deleteUGCWithStatus = true;
        } catch (Exception e) {
        } finally {
            db.close();
        }
        return deleteUGCWithStatus;
    }

    /**
     * A record the server already knows (positive UGC id) is kept and marked unsynced with its new
     * mode and status, so the change can be sent on the next sync. A record that exists only
     * locally is deleted outright. Returns true unless an exception was thrown.
     */
    public synchronized boolean deleteORUpdateUGCData(IUgc iUgc, long userID, long bookID) {
        boolean deleteUGCWithStatus = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            if(iUgc.getUGCID() > 0) {
                ContentValues cv = new ContentValues();
                cv.put("createdOn", iUgc.getDateTime());
                cv.put("id", iUgc.getUGCID());
                cv.put("isSynced", 0);
                cv.put("mode", iUgc.getMode());
                cv.put("status", getActionForStatus(iUgc.getMode()));
                // The match is scoped to user and book as well as server id, so the same server id
                // under another user or book is not touched. CONFLICT_IGNORE skips the update
                // instead of throwing when it would break a constraint.
                db.updateWithOnConflict("UGCData", cv, "id=? AND UserID=? AND bookID=?", new String[]{String.valueOf(iUgc.getUGCID()), String.valueOf(userID), String.valueOf(bookID)},
                        SQLiteDatabase.CONFLICT_IGNORE );
            } else {
            db.delete("UGCData", "localId=?", new String[] {""+iUgc.getLocalID()});
            }
            deleteUGCWithStatus = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return deleteUGCWithStatus;
    }



    /**
     * Builds the upload payload from every unsynced record of one user and book. Any exception is
     * swallowed and yields the objects built so far, possibly an empty array.
     */
    public JSONArray getUGCData(long userID, long bookID) {
        JSONArray jsonArray = new JSONArray();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            // Both ids are longs, so concatenating them cannot inject text into the query.
            String selectQuery = "SELECT * FROM UGCData WHERE UserID="+userID+" AND bookID="+bookID+" AND isSynced=0";
            Cursor c = db.rawQuery(selectQuery,null);
            if(c.moveToFirst()) {
                do {
                    JSONObject jsonObject = new JSONObject();
                    String ugcData = c.getString(c.getColumnIndex("ugcData"));
                    String metaData = c.getString(c.getColumnIndex("metadata"));
                    int localID = c.getInt(c.getColumnIndex("localId"));
                    int ugcID = c.getInt(c.getColumnIndex("id"));
                    int type = c.getInt(c.getColumnIndex("type"));
                    String createdOn = c.getString(c.getColumnIndex("createdOn"));
                    String folioID = c.getString(c.getColumnIndex("folioID"));
                    // The important flag goes out as "Y" or "N" rather than the stored 1 or 0.
                    String isImportant = c.getInt(c.getColumnIndex("important")) == 1 ? "Y":"N";
                    String status = c.getString(c.getColumnIndex("status"));
                    int pageID = c.getInt(c.getColumnIndex("pageId"));
                    c.getInt(c.getColumnIndex("isMathView"));

                    jsonObject.put("id", ugcID);
                    jsonObject.put("localId", localID);
                    jsonObject.put("ugcData", ugcData);
                    jsonObject.put("type", type);
                    jsonObject.put("createdOn", createdOn);
                    jsonObject.put("metadata", metaData);

                    jsonObject.put("folioID", folioID);
                    jsonObject.put("pageId", pageID);
                    jsonObject.put("status", status);
                    jsonObject.put("important", isImportant);

                    jsonArray.put(jsonObject);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        }
        return jsonArray;
    }



    /**
     * Same rows and object shape as getUGCData, split into arrays of at most chunkSize objects.
     * For example, chunkSize 2 and 5 unsynced rows give arrays of 2, 2 and 1.
     */
    public ArrayList<JSONArray> getUGCDataPagenated(long userID, long bookID, final int chunkSize) {
        ArrayList<JSONArray> jsonArrayPagintedUGC = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            String selectQuery = "SELECT * FROM UGCData WHERE UserID="+userID+" AND bookID="+bookID+" AND isSynced=0";
            Cursor c = db.rawQuery(selectQuery,null);
            if(c.moveToFirst()) {
                int ugcCounter = 0;
                do {
                    // When the current array is full it is stored and a new one is started, with
                    // this row as its first element; hence the counter restarts at 1, not 0.
                    if(ugcCounter == chunkSize) {
                        jsonArrayPagintedUGC.add(jsonArray);
                        jsonArray = new JSONArray();

                        JSONObject jsonObject = new JSONObject();

                        String ugcData = c.getString(c.getColumnIndex("ugcData"));
                        String metaData = c.getString(c.getColumnIndex("metadata"));
                        int localID = c.getInt(c.getColumnIndex("localId"));
                        int ugcID = c.getInt(c.getColumnIndex("id"));
                        int type = c.getInt(c.getColumnIndex("type"));
                        String createdOn = c.getString(c.getColumnIndex("createdOn"));
                        String folioID = c.getString(c.getColumnIndex("folioID"));
                        String isImportant = c.getInt(c.getColumnIndex("important")) == 1 ? "Y":"N";
                        String status = c.getString(c.getColumnIndex("status"));
                        int pageID = c.getInt(c.getColumnIndex("pageId"));
                        c.getInt(c.getColumnIndex("isMathView"));

                        jsonObject.put("id", ugcID);
                        jsonObject.put("localId", localID);
                        jsonObject.put("ugcData", ugcData);
                        jsonObject.put("type", type);
                        jsonObject.put("createdOn", createdOn);
                        jsonObject.put("metadata", metaData);

                        jsonObject.put("folioID", folioID);
                        jsonObject.put("pageId", pageID);
                        jsonObject.put("status", status);
                        jsonObject.put("important", isImportant);

                        jsonArray.put(jsonObject);

                        // With chunkSize 0 the first row hits this branch, so an empty array is
                        // stored first. The counter never returns to 0 after that, and all rows
                        // land in the second array.
                        ugcCounter = 1;
                    } else {

                        JSONObject jsonObject = new JSONObject();

                        String ugcData = c.getString(c.getColumnIndex("ugcData"));
                        String metaData = c.getString(c.getColumnIndex("metadata"));
                        int localID = c.getInt(c.getColumnIndex("localId"));
                        int ugcID = c.getInt(c.getColumnIndex("id"));
                        int type = c.getInt(c.getColumnIndex("type"));
                        String createdOn = c.getString(c.getColumnIndex("createdOn"));
                        String folioID = c.getString(c.getColumnIndex("folioID"));
                        String isImportant = c.getInt(c.getColumnIndex("important")) == 1 ? "Y" : "N";
                        String status = c.getString(c.getColumnIndex("status"));
                        int pageID = c.getInt(c.getColumnIndex("pageId"));
                        c.getInt(c.getColumnIndex("isMathView"));

                        jsonObject.put("id", ugcID);
                        jsonObject.put("localId", localID);
                        jsonObject.put("ugcData", ugcData);
                        jsonObject.put("type", type);
                        jsonObject.put("createdOn", createdOn);
                        jsonObject.put("metadata", metaData);

                        jsonObject.put("folioID", folioID);
                        jsonObject.put("pageId", pageID);
                        jsonObject.put("status", status);
                        jsonObject.put("important", isImportant);

                        jsonArray.put(jsonObject);

                        ugcCounter++;
                    }
                } while (c.moveToNext());
                // The last array never holds more than chunkSize objects, so it is always
                // appended, including a partly filled one. With no rows at all the result stays
                // empty.
                if(jsonArray.length() <= chunkSize) jsonArrayPagintedUGC.add(jsonArray);
            }
        } catch (Exception e) {
        }
        return jsonArrayPagintedUGC;
    }

    /**
     * Records the server id for a local record and marks it synced, which removes it from later
     * getUGCData results. Returns the number of rows updated, or -1 if the update threw.
     */
    public long updateServerIDForUGCData(String type, String localID, String ugcID, String lastSyncedOn) {
        long updateServerID = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("id", ugcID);
            cv.put("lastSyncedOn", lastSyncedOn);
            cv.put("isSynced", 1);
            // Matched by local id alone; CONFLICT_IGNORE makes a constraint clash return 0 rows
            // instead of throwing.
            updateServerID = db.updateWithOnConflict("UGCData", cv, "localId=?", new String[]{localID},
                    SQLiteDatabase.CONFLICT_IGNORE );
        } catch (Exception e) {
        }
        return updateServerID;
    }

}
