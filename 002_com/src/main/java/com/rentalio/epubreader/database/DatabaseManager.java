package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Point;
import android.text.TextUtils;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.CommentsVO;
import com.rentalio.customui.datamodel.FetchTeacherAnnotationVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseManager implements EpubConstants{

	private static DatabaseManager instance;
    private final DatabaseHelper dbHelper;
    Context context;
    
    private DatabaseManager(Context context) {
    	this.context = context;
        dbHelper = new DatabaseHelper(this.context);
        try {
            dbHelper.openDatabase(1);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }
    
	   public static synchronized DatabaseManager getInstance(Context cxt){
		    if(instance == null){
		      instance = new DatabaseManager(cxt);
		    }
		    return instance;
		  }

	/**
	 * Looks up the chapter id of a bookmarked chapter by name; with several matching rows the last
	 * one read wins, and 0 is returned when none match or the query fails.
	 */
	private int getBookmarkChapterId(String bookmarkChapterName, long mUserID, long bookId) {
		int bookmarkChapterID = 0;
		Cursor mCursor = null;
		try {
			SQLiteDatabase db = ((SQLiteOpenHelper) dbHelper).getWritableDatabase();
			mCursor = db.rawQuery("SELECT DISTINCT bookmarkChapterID FROM ugcData WHERE UserID=" + mUserID
					+ " AND type=4 AND bookID="
					+ bookId + " AND bookmarkChapterName= ?" + " AND "
					+ "mode != 'D'", new String[]{ bookmarkChapterName });
			if (mCursor.moveToFirst()) {
				do {
					BookMarkVO bookMark = new BookMarkVO();
					bookmarkChapterID = mCursor.getInt(mCursor.getColumnIndex("bookmarkChapterID"));
					bookMark.setChapterID(bookmarkChapterID);
				} while (mCursor.moveToNext());

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}

		return bookmarkChapterID;
	}

	/**
	 * Returns the user's non-deleted bookmarks (type 4) for one chapter file, and also appends
	 * each one to the caller's chapterBookmarkList.
	 */
	private ArrayList<BookMarkVO> fetchBookmarks(ArrayList<BookMarkVO> chapterBookmarkList, String fileName, long userId, long bookId) {
		Cursor mBookmarkCursor = null;
		ArrayList<BookMarkVO> bookmarkListTemp = new ArrayList<>();
		try {
			SQLiteDatabase db = ((SQLiteOpenHelper) dbHelper).getWritableDatabase();
			mBookmarkCursor = db.rawQuery(
					"SELECT * FROM ugcData WHERE UserID=" + userId
							+ " AND bookID=" + bookId + " AND "
							+ "bookmarkChapterName= ?" + " AND type"
							+ "=4 AND mode != '"
							+ "D'", new String[]{ fileName });
			if (mBookmarkCursor.moveToFirst()) {
				do {
					BookMarkVO bookMark = new BookMarkVO();
					bookMark.setBookmarkTitle(
							Utils.unescapeString(
									mBookmarkCursor.getString(mBookmarkCursor.getColumnIndex("ugcData"))));
					bookMark.setBookmarkPageID(
							mBookmarkCursor.getInt(mBookmarkCursor.getColumnIndex("pageId")));
					bookMark.setFolioID(
							mBookmarkCursor.getString(mBookmarkCursor.getColumnIndex("folioID")));
					bookMark.setDateTime(mBookmarkCursor.getString(mBookmarkCursor.getColumnIndex("createdOn")));
					bookMark.setChapterID(mBookmarkCursor.getInt(mBookmarkCursor.getColumnIndex("bookmarkChapterID")));
					try {
						// The id column may hold a non-numeric value; such rows get UGC id 0
						// instead of dropping the bookmark.
						bookMark.setUGCID(Integer.parseInt(mBookmarkCursor.getString(mBookmarkCursor.getColumnIndex("id"))));
					} catch (Exception e) {
						bookMark.setUGCID(0L);
					}
					bookMark.setLocalID(mBookmarkCursor.getInt(mBookmarkCursor.getColumnIndex("localId")));
					bookmarkListTemp.add(bookMark);
					chapterBookmarkList.add(bookMark);				
				} while (mBookmarkCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mBookmarkCursor != null) {
				mBookmarkCursor.close();
			}
		}
		
		// Sorting by page id gives bookmarks in reading order; only the returned list is sorted,
		// while chapterBookmarkList keeps cursor order.
		synchronized (this) {
			Collections.sort(bookmarkListTemp, new Comparator<BookMarkVO>() {
				@Override
				public int compare(BookMarkVO lhs, BookMarkVO rhs) {
					return Integer.compare(lhs.getBookmarkPageID(), rhs
							.getBookmarkPageID());
				}
			});
		}
		return bookmarkListTemp;
	}
    
    
	/**
	 * Maps a one-letter row mode to a sync action: missing, empty, the text NULL or N mean NEW, M
	 * means UPDATE, D means DELETE; any other value gives null.
	 */
	private String getActionForStatus(String status){
		String action = null;
		
    	if(status == null || status.isEmpty() || status.equalsIgnoreCase("NULL") || status.equalsIgnoreCase("N")){
    		action = "NEW";
    	}else if(status.equalsIgnoreCase("M")){
    		action = "UPDATE";
    	}else if(status.equalsIgnoreCase("D")){
    		action = "DELETE";
    	}
    	
    	return action;
	}
	
	/**
	 * Builds the createdBy JSON for a user; on any failure it falls back to the literal "[]".
	 */
	public static String createdByUserIDJsonData(UserVO user){
		String createdBy = "[]";
		try {
			JSONObject data = new JSONObject();
			data.put("id", user.getUserID());
			data.put("firstName", user.getFirstName());
			data.put("lastName", user.getLastName());
			data.put("userName", user.getDisplayName());
			createdBy = data.toString();
		} catch (Exception e) {
		}
		return createdBy;
	}
	
	
	/**
	 * Re-serialises a createdBy JSON string keeping its four fields; a string that is not valid
	 * JSON or lacks one of them yields "".
	 */
	public static String createdByUserIDJsonDataN(String mCreatedByUserVO){
		String createdBy = "";
		try {
			JSONObject data = new JSONObject(mCreatedByUserVO);
			data.put("id", data.get("id"));
			data.put("firstName", data.get("firstName"));
			data.put("lastName", data.get("lastName"));
			data.put("userName", data.get("userName"));
			createdBy = data.toString();
		} catch (Exception e) {
		}
		return createdBy;
	}

	private boolean hasResults(String query){
		return hasResults(query, null);
	}

	/**
	 * True when the query returns at least one row; query errors are swallowed and read as no
	 * rows.
	 */
	private boolean hasResults(String query, String[] selectionArgs){
		boolean retValue = false;
		Cursor  cursor = null;
		SQLiteDatabase db = ((SQLiteOpenHelper) dbHelper).getReadableDatabase();
		try{
			cursor = db.rawQuery(query, selectionArgs);
			retValue = cursor.moveToFirst();
		}catch(Exception e){
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return retValue;
	}

	/**
	 * Returns "" instead of throwing when the object, the field name or the field itself is
	 * absent.
	 */
	private String getJsonString(JSONObject data, String field) throws JSONException{
		String value = "";
		
		if(data == null || field == null){
			return value;
		}
		
		if(data.has(field)){
			value = data.getString(field);
		}
		
		return value;
	}
	
	public static String getCreatedByUserJsonData(HighlightVO oVo){
		String userJson = "[]";
		try {
			JSONObject data = new JSONObject();
			data.put("id", oVo.getCreatedByUserVO().getUserID());
			data.put("firstName", oVo.getCreatedByUserVO().getFirstName());
			data.put("lastName", oVo.getCreatedByUserVO().getLastName());
			data.put("userName", oVo.getCreatedByUserVO().getUserName());
			userJson = data.toString();
		} catch (Exception e) {}
		return userJson;
	}
	
	private String getCommentsJson(HighlightVO oHigh){
		String commentData = "[]";
		try {
			JSONArray comments = new JSONArray();
			for (CommentsVO oVo : oHigh.getCommentVos()) {
				JSONObject data = new JSONObject();
				
				data.put("UserID", oVo.getUserID());
				data.put("DisplayName", oVo.getDisplayName());
				data.put("Text", oVo.getCommentData());
				data.put("Date", oVo.getDateTime());
				
				comments.put(data);
			}
			commentData = comments.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commentData;
	}
	
	private String getShareReceiversJson(HighlightVO highlightVO){
		JSONObject receiver = null;

		try {
			 receiver= new JSONObject();
			

			JSONArray receivers = new JSONArray();
			for (Integer oVo : highlightVO.getUserShareColl()) {
				JSONObject data = new JSONObject();
				data.put("id", oVo.intValue());
				receivers.put(data);
			}
			
			receiver.put("receivers", receivers);
		} catch (Exception e) {
			
		}
        return receiver.toString();		
	}
	
	private String getReceiversJson(ArrayList<Integer> sharedCollution){
		JSONObject receiver = null;
		try {
			 receiver= new JSONObject();
			

			JSONArray receivers = new JSONArray();
			for (Integer oVo : sharedCollution) {
				JSONObject data = new JSONObject();
				data.put("id", oVo.intValue());
				receivers.put(data);
			}
			
			receiver.put("receivers", receivers);
		} catch (Exception e) {
			
		}
        return receiver.toString();
	}	
	
	/**
	 * Trims a long context string to the selection plus up to textlength characters on each side,
	 * matched case-insensitively. Example: textlength 3, context "abcdefXYZghijk", selection "XYZ"
	 * gives "defXYZghi". Strings no longer than snipetLength are returned unchanged.
	 */
	private String getContextSnippet(String contextStr, String selectedStr, int textlength, int snipetLength){
		if(contextStr.length()>snipetLength){
			String leftText = "";String rightText = "";

			int startIndexOfHighlightData = contextStr.toLowerCase().indexOf(selectedStr.toLowerCase());
			if(startIndexOfHighlightData != -1){
				if(startIndexOfHighlightData > textlength) {
					leftText = contextStr.substring(
							contextStr.toLowerCase().indexOf(selectedStr.toLowerCase()) - textlength,
							startIndexOfHighlightData);
				}else{
					leftText = contextStr.substring(0, startIndexOfHighlightData);
				}
			}

			rightText = contextStr.substring(contextStr.toLowerCase().indexOf(selectedStr.toLowerCase()) + selectedStr.length());
			if(rightText.length() > textlength){
				rightText = rightText.substring(0, textlength);
			}

			contextStr = leftText+selectedStr+rightText;

			if(!contextStr.contains(" ")){

			}

			if(!contextStr.contains(" ")){

			}

		}
		return contextStr;
	}
	
	/**
	 * Builds a pentool from a row; any column or parse failure returns null rather than a partial
	 * object. The issubmit column is read last and decides the submitted flag, replacing the
	 * createdbyme value set earlier.
	 */
	private PentoolVO cursorToPentool(Cursor cursor){
		PentoolVO pentool = new PentoolVO();
		try {
			pentool = parsePentoolData(Utils.unescapeString(cursor.getString(cursor.getColumnIndex("metadata"))));
			pentool.setLocalID(cursor.getInt(cursor.getColumnIndex("localId")));
			pentool.setFolioID(cursor.getString(cursor.getColumnIndex("folioID")));
			pentool.setPageId(""+cursor.getInt(cursor.getColumnIndex("pageId")));
			pentool.setDateTime(cursor.getString(cursor.getColumnIndex("createdOn")));
			pentool.setUgcID(cursor.getInt(cursor.getColumnIndex("id")));
			pentool.setMode(cursor.getString(cursor.getColumnIndex("mode")));
			pentool.setIsSubmitted(cursor.getInt(cursor.getColumnIndex("createdbyme"))==1);
			pentool.setmPentool(cursor.getInt(cursor.getColumnIndex("isPentool"))==1);
			pentool.setSyncStatus(cursor.getInt(cursor.getColumnIndex("isSynced"))==1);
			pentool.setIsSubmitted(cursor.getInt(cursor.getColumnIndex("issubmit"))==1);
		} catch (Exception e) {
			pentool = null;
		}
		return pentool;
	}
	
	/**
	 * Missing LineWidth, PathPoints or LineStyle stops parsing at that point, leaving a pentool
	 * with only the fields set before it.
	 */
	private PentoolVO parsePentoolData(String pentoolJson){
		PentoolVO pentool = new PentoolVO();
		try {
			JSONObject data			= new JSONObject(pentoolJson);
			int lineWidth			= data.getInt("LineWidth");
			String lineColor		= data.optString("LineColor");
			JSONArray pathPoints	= data.getJSONArray("PathPoints");
			int lineStyle			= data.getInt("LineStyle");
			pentool.setmToolData(data.optString("toolData"));
			pentool.setColor(lineColor);
			pentool.setThickness(lineWidth);
			pentool.setStyle(lineStyle);
			pentool.setPointarray(parsePathPoints(pentool,pathPoints));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pentool;
	}
	
	/**
	 * A malformed point stops the loop and returns the points read so far.
	 */
	private ArrayList<Point> parsePathPoints(PentoolVO mPentoolVO, JSONArray pathPoints){
		ArrayList<Point> mPointarray = new ArrayList<Point>();
		try {
			for (int i = 0; i < pathPoints.length(); i++) {
				JSONObject pointObj = (JSONObject)pathPoints.get(i);
				
				Point p = new Point();
				p.x = pointObj.getInt("x");
				p.y = pointObj.getInt("y");
				
				mPointarray.add(p);
			}
		} catch (Exception e) {
			
		}
		return mPointarray;
	}
	
	/**
	 * Accepts either a JSON object or a JSON array.
	 */
	private boolean isValidJson(String data){
		try {
			new JSONObject(data);
		} catch (JSONException e) {
			try {
				new JSONArray(data);
			} catch (JSONException ex){
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Stores one annotation fetched from the server under this user, inserting, updating or
	 * deleting by its UGC id according to the status NEW, UPDATE or DELETE. Returns the row id or
	 * update count, or -1 on delete, skip or error.
	 */
	private long saveUgcData(long userId, FetchTeacherAnnotationVO teacherAnnotation, long bookId) {
		
		UserVO user = new UserVO();
		user.setUserID(userId);
		
		long id = -1;
		
		try {
		String action = teacherAnnotation.getStatus();
		
		// The server id must parse as an int; a non-numeric id throws here, is caught below and
		// the method returns -1 without touching the table.
		int ugcId = Integer.parseInt(teacherAnnotation.getUGCID());
		boolean hasResult = hasResults("SELECT * FROM UGCData WHERE UserID=" + user.getUserID() + " AND id="+ugcId);
		
		SQLiteDatabase db = ((SQLiteOpenHelper) dbHelper).getWritableDatabase();
		ContentValues values = new ContentValues();
		
		String whereClause = null;
		String[] whereArgs = null;
		// Values and the where clause are built only for NEW and UPDATE; for DELETE both stay
		// empty, so only the delete branch below can act on such an entry.
		if( action.equalsIgnoreCase("NEW") || action.equalsIgnoreCase("UPDATE") ){
			
			if(teacherAnnotation.getType().equals("3")) {
				values.put("createdbyme", 1);
				values.put("isPentool", 1);
				values.put("issubmit", 1);
			}
			
			values.put("type", Integer.parseInt( teacherAnnotation.getType( ) ));
			
			if( !teacherAnnotation.getPageID().isEmpty() ){
				values.put("pageId",  teacherAnnotation.getPageID());
			}
			
			values.put("important", teacherAnnotation.getImportant().equals("Y") ? 1 : 0);
			values.put("id", teacherAnnotation.getUGCID());
			values.put("bookID", bookId);
			values.put("createdOn",teacherAnnotation.getTimestamp());
			// This second put replaces the string pageId set above with its integer form, so the
			// column receives a number; an unparsable page id aborts the whole save.
			if( ! teacherAnnotation.getPageID().isEmpty() ){
				values.put("pageId",  Integer.parseInt( teacherAnnotation.getPageID( ) ));
			}
			
			values.put("folioID", teacherAnnotation.getFolioID());
			String ugcData = teacherAnnotation.getUGCData();
			if(!TextUtils.isEmpty(ugcData)){
				ugcData = URLDecoder.decode(ugcData, "UTF-8");
				if(ugcData.length() > 0){
					values.put("ugcData", Utils.escapeString(ugcData));
				}
			}
			values.put("isSynced", 1);
			values.put("lastSyncedOn", teacherAnnotation.getTimestamp());

			String metaData = teacherAnnotation.getMetaData();
			if(metaData != null && metaData.length() > 0){
				metaData = URLDecoder.decode(metaData, "UTF-8");
				
				// A createdOn field inside the decoded metadata overrides the timestamp written a
				// few lines earlier, so the order of these two puts matters.
				JSONObject data = new JSONObject(metaData);
				if ( data.has( "createdOn" ) )
					values.put( "createdOn",data.getString( "createdOn" ));
				values.put("metadata", Utils.escapeString(metaData));
			}
			
			whereClause = "id=? AND UserID=?";
			whereArgs = new String[]{ ugcId+"", user.getUserID()+"" };
			
		}
		
		
		if(hasResult){
			if(action.equalsIgnoreCase("DELETE")){
				db.execSQL("DELETE FROM UGCData WHERE id=" + ugcId);
			}else{
				values.put("mode","M");
			    values.put("status",getActionForStatus("M"));
				// A row already stored for this user and id is overwritten as a modified record;
				// conflict algorithm 4 is SQLiteDatabase.CONFLICT_IGNORE, so a constraint clash
				// leaves the row unchanged instead of throwing.
				id = db.updateWithOnConflict("UGCData", values, whereClause, whereArgs, 4);
			}
		}else{
			
			if(!action.equalsIgnoreCase("DELETE")){
			    values.put("status",getActionForStatus("N")); 
				values.put("UserID", user.getUserID());
			    values.put("id",ugcId);
			    values.put("mode","N");
			    values.put("actionTaken", "Y");
			    values.put("createdBy",createdByUserIDJsonData(user));
			    values.put("sharedWith", "");
			    values.put("sharedDataSyncStatus", 1);
				// New rows start as mode N, marked synced and shared-data-synced, with the owner
				// recorded as a JSON object holding only the user id; CONFLICT_IGNORE returns -1
				// when the insert is skipped.
				id = db.insertWithOnConflict("UGCData", null, values, 4);
				
			}
		}
		
	} catch (Exception e) {
		e.printStackTrace();
	}
		
		return id;
	}
	
	/**
	 * Stores a teacher annotation keyed by the LinkID inside its metadata rather than by UGC id,
	 * and closes the database when done.
	 */
	private long saveTeacherAnnotation( long userId, FetchTeacherAnnotationVO teacherAnnotation, long bookId ) {
		
		long retVal = -1;
		JSONObject obj = null;
		SQLiteDatabase db = ((SQLiteOpenHelper) dbHelper).getWritableDatabase();
		String mWhereClause = null;
		String[] mWhereArgs = null;
		ContentValues values = new ContentValues();
		String action = teacherAnnotation.getStatus();
		if( action.equalsIgnoreCase("NEW") || action.equalsIgnoreCase("UPDATE") ){
			
			values.put("folioID", teacherAnnotation.getFolioID());
			values.put("userinput", teacherAnnotation.getUGCData());
			values.put("ugcData", teacherAnnotation.getUGCData());
			values.put("dateTime",teacherAnnotation.getTimestamp());
			values.put("isSynced", 0);
			values.put("lastSyncedOn", teacherAnnotation.getTimestamp());
			// The row counts as created by this user only when the annotation's creator id equals
			// userId.
			values.put("createdbyme", (userId == teacherAnnotation.getCreatedByID()) ? 1 : 0);
			values.put("bookID", bookId );
			try {
				if(teacherAnnotation.getMetaData() != null && teacherAnnotation.getMetaData().length() > 0){
					String newrequest = URLDecoder.decode(teacherAnnotation.getMetaData(), "UTF-8");
					obj = new JSONObject(newrequest);
				}
				// Without metadata obj stays null, so LinkID is stored as "" and the has call
				// throws; the NullPointerException is not caught here.
				values.put("linkID",getJsonString(obj, "LinkID"));
				values.put("isMathView", obj.has("type") ? 1 : 0);
			} catch (UnsupportedEncodingException e) {} catch (JSONException e) { e.printStackTrace(); }
			
			mWhereClause ="linkID=? AND UserID=?";
			try {
				mWhereArgs = new String[]{getJsonString(obj, "LinkID"), userId+""};
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
		String query = "SELECT * FROM UGCData WHERE UserID="+userId+" AND linkID=?";
		String[] queryArgs = null;
		try {
			queryArgs = new String[]{ getJsonString(obj, "LinkID") };
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(hasResults( query, queryArgs )){
			if(teacherAnnotation.getStatus().equalsIgnoreCase("DELETE")){
				db.delete("UGCData", mWhereClause, mWhereArgs);
			}else{
				values.put("mode","M");
				values.put("issubmit",0);
				retVal = db.updateWithOnConflict("UGCData", values, mWhereClause, mWhereArgs, 4);
			}
		}else{
			if(!teacherAnnotation.getStatus().equalsIgnoreCase("DELETE")){
				values.put("UserID", userId);
				values.put("mode","N");
				values.put("issubmit",0);
				retVal = db.insertWithOnConflict("UGCData", null, values, 4);
			}
		}
		db.close();
		
		return retVal;
	}


}
