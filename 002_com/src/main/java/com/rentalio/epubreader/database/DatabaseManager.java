/*
 * Keeps the reader's local SQLite data behind one shared instance: book metadata and parsed EPUB
 * structure, user content such as bookmarks, highlights, pen marks, answers and text annotations,
 * plus search text, analytics, settings, SCORM state and reading time. Most user content lives in
 * the UGCData table, told apart by a numeric type column, with mode, status and isSynced tracking
 * local changes. Local edits write rows with isSynced 0, getUGCData and getUGCDataPagenated export
 * them, and updateServerIDForUGCData records the server id afterwards; the update...FromServer
 * methods merge fetched rows back. Every method shares one DatabaseHelper, and many close it, so
 * each call reopens its own handle.
 */
package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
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
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.util.Log;
import androidx.collection.SimpleArrayMap;
import com.rentalio.bookreader.views.link.ScormVO;
import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.datamodel.IBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.commons.utils.HexValidator;
import com.rentalio.customui.datamodel.CFIContentVO;
import com.rentalio.customui.datamodel.CFIItemVO;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.interfaces.IClass;
import com.rentalio.customui.interfaces.IUgc;
import com.rentalio.customui.interfaces.IUser;
import com.rentalio.customui.textAnnotation.TextAlignment;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.database.datamodels.FecthCollaborationDataVO;
import com.rentalio.database.datamodels.UserClassVO;
import com.rentalio.database.datamodels.UserSettingVO;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.CachedFileLoader;
import com.rentalio.database.dbutility.FileUtil;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.BookmarkRecord;
import com.rentalio.epubreader.datamodel.ChapterReference;
import com.rentalio.epubreader.datamodel.GlossaryItem;
import com.rentalio.epubreader.datamodel.OverlayElement;
import com.rentalio.epubreader.datamodel.PageTrackingData;
import com.rentalio.epubreader.datamodel.TableOfContent;
import com.rentalio.epubreader.fixedepubreader.enums.BOOK_TYPE;
import com.rentalio.epubreader.fixedepubreader.enums.BookState;
import com.rentalio.service.datamodel.UGCFetchResponseObject;
import java.util.concurrent.CopyOnWriteArrayList;

public class DatabaseManager implements EpubConstants{

	/**
	 * Created lazily by getInstance and then reused for the life of the process, so every caller
	 * shares the same helper and the same context.
	 */
	private static DatabaseManager instance;
    /**
     * Every method takes its database handle from this helper. Several methods call close() on the
     * handle or on the helper itself when they finish, so no method may keep an SQLiteDatabase
     * between calls; each one asks the helper again and gets a reopened handle.
     */
    private final DatabaseHelper dbHelper;
    /**
     * Used to read app resources (the ltpm_client flag and the default highlight colors) and to
     * construct ScalableEditText and ScormVO objects while rows are being read.
     */
    Context context;
    
    /**
     * Opens the database through getDatabase(1) at once. If that throws SQLiteException the error
     * is printed and the instance is still built; later calls open the database through
     * getWritableDatabase or getReadableDatabase anyway.
     */
    private DatabaseManager(Context context) {
    	this.context = context;
        dbHelper = new DatabaseHelper(this.context);
        try {
            dbHelper.getDatabase(1);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }
    
	   /**
	    * Synchronized so two threads racing on the first call cannot create two managers. Only the
	    * Context from the very first call is kept; the argument is ignored on every later call.
	    */
	   public static synchronized DatabaseManager getInstance(Context cxt){
		    if(instance == null){
		      instance = new DatabaseManager(cxt);
		    }
		    return instance;
		  }

	/**
	 * Finds the chapter id stored with the user's live bookmarks for a chapter name. Every
	 * matching row is visited and the id of the last one read is returned, so when one name maps
	 * to several ids the result depends on row order; with no match or on any error the result is
	 * 0. getAllBookMark uses it to sort its chapter groups.
	 */
	private int getBookmarkChapterId(String bookmarkChapterName, long mUserID, long bookId) {
		int bookmarkChapterID = 0;
		Cursor mCursor = null;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// User and book ids are numbers and go straight into the SQL text, while the chapter
			// name is bound as an argument so a quote in a title cannot break the statement. Rows
			// whose mode is D are marked for deletion and are left out.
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
	 * Reads one chapter's bookmarks from UGCData. Each BookMarkVO is added both to the caller's
	 * accumulating list, in query order, and to a local list that is then sorted by page id and
	 * returned. getAllBookMark and modifygetAllBookMark pass the same accumulator for every
	 * chapter, so it ends up holding all bookmarks of the book.
	 */
	private ArrayList<BookMarkVO> fetchBookmarks(ArrayList<BookMarkVO> chapterBookmarkList, String fileName, long userId, long bookId) {
		Cursor mBookmarkCursor = null;
		ArrayList<BookMarkVO> bookmarkListTemp = new ArrayList<>();
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			mBookmarkCursor = db.rawQuery(
					"SELECT * FROM ugcData WHERE UserID=" + userId
							+ " AND bookID=" + bookId + " AND "
							+ "bookmarkChapterName= ?" + " AND type"
							+ "=4 AND mode != '"
							+ "D'", new String[]{ fileName });
			if (mBookmarkCursor.moveToFirst()) {
				do {
					BookMarkVO bookMark = new BookMarkVO();
					// Titles are stored escaped with Utils.escapeString, so they are unescaped
					// here before they reach the view object.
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
						// The id column is read as text and parsed; a NULL or non-numeric server
						// id lands in the catch and the bookmark is kept with UGC id 0 instead of
						// being dropped.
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
		
		synchronized (this) {
			// Integer.compare orders by page id ascending without the overflow a subtraction could
			// hit; pages 12, 3 and 7 come out as 3, 7, 12. Collections.sort is stable, so
			// bookmarks on the same page keep their query order.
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
	 * Turns a stored mode letter into the status word sent to the server, ignoring case: null,
	 * empty, the text NULL and N give NEW, M gives UPDATE, D gives DELETE. Any other value yields
	 * null, which is then written as a NULL status.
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
	 * Serializes a user as the createdBy JSON object with keys id, firstName, lastName and
	 * userName, filling userName from the display name. If anything throws, for example a null
	 * user, the text [] is returned; readers that expect an object then fail to parse it and
	 * simply set no creator.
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
	 * Parses a createdBy JSON string and writes back the same four keys. Because get throws for a
	 * missing key, the call works as a check that id, firstName, lastName and userName are all
	 * present; invalid JSON or a missing key returns an empty string, and any extra keys in the
	 * input are kept.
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

	/**
	 * Convenience form for queries whose values are already part of the SQL text.
	 */
	private boolean hasResults(String query){
		return hasResults(query, null);
	}

	/**
	 * Reports whether the query yields at least one row. Any exception, including malformed SQL,
	 * is swallowed and reported as false, so callers that branch on this take their insert path
	 * rather than their update path.
	 */
	private boolean hasResults(String query, String[] selectionArgs){
		boolean retValue = false;
		Cursor  cursor = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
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
	 * Null-tolerant read of a string field: a null object, a null field name or an absent key all
	 * give an empty string. saveTeacherAnnotation relies on this when the annotation carried no
	 * metadata and its JSON object stayed null.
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
	
	/**
	 * Same JSON shape as createdByUserIDJsonData, taken from the highlight's creator, except that
	 * userName comes from getUserName. A highlight without a creator throws inside the try and
	 * yields [].
	 */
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
	
	/**
	 * Writes the comment list as a JSON array of objects keyed UserID, DisplayName, Text and Date.
	 * prepareHighlight and prepareHighlightUGC read back exactly these keys, so a key renamed here
	 * must be renamed there too. An empty list gives [].
	 */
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
	
	/**
	 * Builds the sharedWith value in the receivers shape; user ids 12 and 40 become
	 * {"receivers":[{"id":12},{"id":40}]}. If the share collection is null the loop throws, the
	 * catch swallows it, and {} is returned with no receivers key, which readers treat as no
	 * receivers.
	 */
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
	
	/**
	 * Same receivers shape as getShareReceiversJson, built from a plain id list;
	 * updateCollabMappingDataFromServer stores the result in sharedWith.
	 */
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
	 * Cuts a search snippet around the first case-insensitive match of selectedStr. Text no longer
	 * than snipetLength is returned as is. Otherwise up to textlength characters on each side are
	 * kept: for a 200-character page, a three-letter match at index 120 and textlength 50, the
	 * left part is characters 70 to 120 and the right part is the 50 characters after index 123.
	 * The middle is selectedStr itself, so the snippet shows the query's casing, not the page's.
	 */
	private String getContextSnippet(String contextStr, String selectedStr, int textlength, int snipetLength){
		if(contextStr.length()>snipetLength){
			String leftText = "";String rightText = "";

			int startIndexOfHighlightData = contextStr.toLowerCase().indexOf(selectedStr.toLowerCase());
			// A match that starts within the first textlength characters keeps everything from the
			// start of the text, so the left context can be shorter than textlength.
			if(startIndexOfHighlightData != -1){
				if(startIndexOfHighlightData > textlength) {
					leftText = contextStr.substring(
							contextStr.toLowerCase().indexOf(selectedStr.toLowerCase()) - textlength,
							startIndexOfHighlightData);
				}else{
					leftText = contextStr.substring(0, startIndexOfHighlightData);
				}
			}

			// getSearchList only calls this for text that contains the term, so this index is the
			// same match found above and the right part begins just after it.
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
	 * Rebuilds a pen or protractor object from a UGCData row: the metadata JSON supplies the
	 * drawing, then row columns fill ids, dates, mode and flags. setIsSubmitted is applied from
	 * createdbyme and then again from issubmit, so issubmit decides the final value. A missing
	 * column makes the method return null.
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
	 * Expects LineWidth and LineStyle as integers and PathPoints as an array; LineColor and
	 * toolData are optional and default to empty text. Every read happens before any setter, so a
	 * missing required key leaves an empty PentoolVO rather than a half-filled one.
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
	 * Converts entries such as {"x":10,"y":20} into Points in array order. The first entry without
	 * integer x and y ends the loop, and the points read before it are returned.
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
	 * True when the text parses as a JSON object or, failing that, as a JSON array.
	 * prepareHighlightUGC uses it to tell a color stored as nested JSON from a plain color code.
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
	 * Merges one fetched annotation into UGCData, keyed by its server id and the user. For NEW or
	 * UPDATE it fills a ContentValues; an existing row is then deleted on DELETE or updated with
	 * mode M, while a missing row is inserted with mode N, actionTaken Y and a createdBy built
	 * from a UserVO that holds only the id. It returns the insert row id or the updated-row count,
	 * and -1 when nothing was written or an exception occurred.
	 */
	private long saveUgcData(long userId, FetchTeacherAnnotationVO teacherAnnotation, long bookId) {
		
		UserVO user = new UserVO();
		user.setUserID(userId);
		
		long id = -1;
		
		try {
		String action = teacherAnnotation.getStatus();
		
		// Parsing first means a non-numeric server id aborts this entry in the outer catch before
		// anything is written.
		int ugcId = Integer.parseInt(teacherAnnotation.getUGCID());
		boolean hasResult = hasResults("SELECT * FROM UGCData WHERE UserID=" + user.getUserID() + " AND id="+ugcId);
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		String whereClause = null;
		String[] whereArgs = null;
		if( action.equalsIgnoreCase("NEW") || action.equalsIgnoreCase("UPDATE") ){
			
			// Type 3 rows are the pen rows that getAllPenMarkersByPage reads; fetched ones are
			// stored as created by this user, as pen tool rows and as already submitted.
			if(teacherAnnotation.getType().equals("3")) {
				values.put("createdbyme", 1);
				values.put("isPentool", 1);
				values.put("issubmit", 1);
			}
			
			values.put("type", Integer.parseInt( teacherAnnotation.getType( ) ));
			
			// The page id is put twice: first as the received text, then at the second put as a
			// parsed integer, which replaces it. A non-numeric page id throws at that parse and
			// the whole entry is abandoned.
			if( !teacherAnnotation.getPageID().isEmpty() ){
				values.put("pageId",  teacherAnnotation.getPageID());
			}
			
			values.put("important", teacherAnnotation.getImportant().equals("Y") ? 1 : 0);
			values.put("id", teacherAnnotation.getUGCID());
			values.put("bookID", bookId);
			values.put("createdOn",teacherAnnotation.getTimestamp());
			if( ! teacherAnnotation.getPageID().isEmpty() ){
				values.put("pageId",  Integer.parseInt( teacherAnnotation.getPageID( ) ));
			}
			
			values.put("folioID", teacherAnnotation.getFolioID());
			String ugcData = teacherAnnotation.getUGCData();
			if(!TextUtils.isEmpty(ugcData)){
				// Server text arrives URL-encoded; it is decoded and then escaped the same way
				// locally created rows are, so readers can unescape every row uniformly.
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
				
				// A createdOn inside the metadata overrides the server timestamp put earlier.
				JSONObject data = new JSONObject(metaData);
				if ( data.has( "createdOn" ) )
					values.put( "createdOn",data.getString( "createdOn" ));
				values.put("metadata", Utils.escapeString(metaData));
			}
			
			whereClause = "id=? AND UserID=?";
			whereArgs = new String[]{ ugcId+"", user.getUserID()+"" };
			
		}
		
		
		// The values built above serve both the update and the insert path; on update, columns not
		// put here keep their stored values.
		if(hasResult){
			if(action.equalsIgnoreCase("DELETE")){
				db.execSQL("DELETE FROM UGCData WHERE id=" + ugcId);
			}else{
				values.put("mode","M");
			    values.put("status",getActionForStatus("M"));
				// 4 is SQLiteDatabase.CONFLICT_IGNORE, so a constraint clash skips the write
				// instead of throwing. updateWithOnConflict returns the number of rows changed,
				// not a row id.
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
				// With the same conflict mode, insertWithOnConflict returns -1 instead of throwing
				// when the new row clashes with an existing one.
				id = db.insertWithOnConflict("UGCData", null, values, 4);
				
			}
		}
		
	} catch (Exception e) {
		e.printStackTrace();
	}
		
		return id;
	}
	
	/**
	 * Stores a fetched answer row of type 5, the type manupulateFIBToDB writes. Unlike
	 * saveUgcData, rows are matched by the LinkID in the annotation's metadata plus the user, not
	 * by server id. The answer text goes to both userinput and ugcData unescaped, isSynced is 0,
	 * createdbyme is 1 only when the annotation's creator is this user, and isMathView is set when
	 * the metadata has a type key. The database is closed at the end.
	 */
	private long saveTeacherAnnotation( long userId, FetchTeacherAnnotationVO teacherAnnotation, long bookId ) {
		
		long retVal = -1;
		JSONObject obj = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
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
			values.put("createdbyme", (userId == teacherAnnotation.getCreatedByID()) ? 1 : 0);
			values.put("bookID", bookId );
			try {
				if(teacherAnnotation.getMetaData() != null && teacherAnnotation.getMetaData().length() > 0){
					// Metadata arrives URL-encoded; when it is absent obj stays null and the
					// LinkID lookups below yield an empty string.
					String newrequest = URLDecoder.decode(teacherAnnotation.getMetaData(), "UTF-8");
					obj = new JSONObject(newrequest);
				}
				values.put("linkID",getJsonString(obj, "LinkID"));
				values.put("isMathView", obj.has("type") ? 1 : 0);
			} catch (UnsupportedEncodingException e) {} catch (JSONException e) { e.printStackTrace(); }
			
			// The where clause and its arguments are built only for NEW and UPDATE; other statuses
			// keep null values here.
			mWhereClause ="linkID=? AND UserID=?";
			try {
				mWhereArgs = new String[]{getJsonString(obj, "LinkID"), userId+""};
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
		// The existence check uses the LinkID taken from metadata, bound as an argument.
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
		// Closing here closes the helper's shared handle; the next caller gets a reopened one from
		// getWritableDatabase.
		db.close();
		
		return retVal;
	}






	/**
	 * Fills the book's class list from the BookClassLIST JSON column, an array of objects with
	 * optional classID, roleID, roleName, lastPageFolio and suspendData. The JSON is parsed before
	 * the old list is cleared, so invalid JSON leaves the list untouched, while an empty array
	 * clears it and sets nothing new.
	 */
	private void parseClassList(Cursor cursor, BookVO vo) {
		try {
			String classList = cursor.getString(cursor.getColumnIndex("BookClassLIST"));
			if (classList == null) {
				classList = "[]";
			}

			JSONArray array = new JSONArray(classList);

			if (vo.getClassList() != null) {
				vo.getClassList().clear();
			}

			ArrayList<IClass> classes = new ArrayList<IClass>();
			for (int i = 0; i < array.length(); i++) {

				UserClassVO uservo = new UserClassVO();
				if (array.getJSONObject(i).has("classID")) {
					uservo.setID(array.getJSONObject(i).getString("classID"));
				}
				if (array.getJSONObject(i).has("roleID")) {
					uservo.setRoleID(array.getJSONObject(i).getString("roleID"));
				}
				if (array.getJSONObject(i).has("roleName")) {
					uservo.setRoleName(array.getJSONObject(i).getString("roleName"));
				}
				if (array.getJSONObject(i).has("lastPageFolio")) {

					uservo.setLastPageSyncID(array.getJSONObject(i).getString("lastPageFolio"));
				}
				if (array.getJSONObject(i).has("suspendData")) {

					uservo.setSuspendData(array.getJSONObject(i).getString("suspendData"));
				}
				classes.add(uservo);

			}
			// Only a non-empty result replaces the list; insertUserBookMapping reads the first
			// class of this list after checking its size.
			if(classes.size()>0)
			vo.setClassList(classes);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Matches the stored text case-insensitively against DEFAULT, EPUB and FIXED_EPUB_IMAGE; any
	 * other value maps to DEFAULT. A null argument throws NullPointerException at the first
	 * comparison.
	 */
	private BOOK_TYPE parseBookType(String bookType) {

		if (bookType.equalsIgnoreCase(BOOK_TYPE.DEFAULT.toString())) {
			return BOOK_TYPE.DEFAULT;

		} else if (bookType.equalsIgnoreCase(BOOK_TYPE.EPUB.toString())) {
			return BOOK_TYPE.EPUB;

		} else if (bookType.equalsIgnoreCase(BOOK_TYPE.FIXED_EPUB_IMAGE.toString())) {
			return BOOK_TYPE.FIXED_EPUB_IMAGE;

		} else {
			return BOOK_TYPE.DEFAULT;
		}

	}

	/**
	 * Builds one ScalableEditText per text-annotation row. Row columns give ids, mode, sync flag,
	 * folio, page and actionTaken; the metadata JSON gives createdOn, ChapterName and ChapterId;
	 * the ugcData JSON written by insertTextAnnotation gives frame, font, text, colors and
	 * alignment. A row that fails partway is still added with whatever was set, so the list has
	 * one entry per row.
	 */
	private ArrayList<ScalableEditText> readUgcEntries(Cursor ugcNoteCursor) {
		ArrayList<ScalableEditText> list = new ArrayList<ScalableEditText>();
		if (ugcNoteCursor.moveToFirst()) {

			do {
				ScalableEditText ugcText = new ScalableEditText(context);
				try {
					ugcText.setLocalID(ugcNoteCursor.getInt(ugcNoteCursor.getColumnIndex("localId")));

					ugcText.setUgcID(ugcNoteCursor.getInt(ugcNoteCursor.getColumnIndex("id")));

					ugcText.setMode(ugcNoteCursor.getString(ugcNoteCursor.getColumnIndex("mode")));

					ugcText.setIsSynced(ugcNoteCursor.getInt(ugcNoteCursor.getColumnIndex("isSynced")) == 1);

					ugcText.setFolioID(ugcNoteCursor.getString(ugcNoteCursor.getColumnIndex("folioID")));

					ugcText.setPageID(ugcNoteCursor.getInt(ugcNoteCursor.getColumnIndex("pageId")));

					ugcText.setActionTakenStatus(ugcNoteCursor.getString(ugcNoteCursor.getColumnIndex("actionTaken")));




					String ugcMetadata = Utils.unescapeString(ugcNoteCursor.getString(ugcNoteCursor.getColumnIndex("metadata")));

					// A null value becomes [], which JSONObject rejects; that exception is caught
					// locally, so the ugcData part below is still read.
					if (ugcMetadata == null) {
						ugcMetadata = "[]";
					}
					try {

						JSONObject metaobj = new JSONObject(ugcMetadata);

						if (metaobj.length() > 0) {
							if (metaobj.has("createdOn")) {
								ugcText.setDateTime(metaobj.getString("createdOn"));
							}
							if (metaobj.has("ChapterName")) {
								ugcText.setChapterName(metaobj.getString("ChapterName"));
							}
							if (metaobj.has("ChapterId")) {
								ugcText.setChapterId(metaobj.getInt("ChapterId"));
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					if (!ugcNoteCursor.getString(ugcNoteCursor.getColumnIndex("ugcData")).isEmpty()) {
						String ugcJsonString = Utils.unescapeString(ugcNoteCursor.getString(ugcNoteCursor.getColumnIndex("ugcData")));
						if (ugcJsonString == null) {
							ugcJsonString = "[]";
						}
						JSONObject jsonobj = new JSONObject(ugcJsonString);
						if (jsonobj.length() > 0) {

							ugcText.setAnnotationFrame(jsonobj.getJSONObject("textAnnotationFrame"));
							ugcText.setFontName(jsonobj.getString("fontName"));
							ugcText.setmEnteredText(jsonobj.getString("Text"));

							// Colors are normalized to start with #, so a stored value with or
							// without the prefix yields the same text on the view.
							if (jsonobj.getString("text_color").startsWith("#")) {
								ugcText.setEdittextTextColor(jsonobj.getString("text_color"));
							} else {
								ugcText.setEdittextTextColor("#" + jsonobj.getString("text_color"));
							}

							if (jsonobj.getString("background_color").startsWith("#")) {
								ugcText.setEdittextBackgroundColor(jsonobj.getString("background_color"));
							} else {
								ugcText.setEdittextBackgroundColor("#" + jsonobj.getString("background_color"));
							}

							// Alignment is matched case-insensitively to the enum names; anything
							// unknown falls back to LEFT_ALIGN.
							if (jsonobj.getString("text_alignment").equalsIgnoreCase(TextAlignment.LEFT_ALIGN.toString())) {

								ugcText.setCustomTextAlignment(TextAlignment.LEFT_ALIGN);

							} else if (jsonobj.getString("text_alignment").equalsIgnoreCase(TextAlignment.CENTRE_ALIGN.toString())) {
								ugcText.setCustomTextAlignment(TextAlignment.CENTRE_ALIGN);

							} else if (jsonobj.getString("text_alignment").equalsIgnoreCase(TextAlignment.RIGHT_ALIGN.toString())) {
								ugcText.setCustomTextAlignment(TextAlignment.RIGHT_ALIGN);

							} else {
								ugcText.setCustomTextAlignment(TextAlignment.LEFT_ALIGN);
							}

						}
					}

				} catch (Exception e1) {
					e1.printStackTrace();
				}

				list.add(ugcText);
			} while (ugcNoteCursor.moveToNext());

		}
		return list;
	}

	/**
	 * Returns the StartTime stored for a user, book and CFID, or an empty string when no row
	 * exists or the query fails. saveCFIDReadingTime calls it only after getCfid found a row.
	 */
	private String getStartTime(long bookID, long userID, String cfid) {

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String startTime = "";
		try {

			Cursor cursor = db.rawQuery("SELECT StartTime FROM CFIDReadingTime WHERE UserID=" + userID + " AND BookID=" + bookID + " AND CFID= ?",
					new String[] { cfid });

			if (cursor.moveToFirst()) {
				startTime = cursor.getString(cursor.getColumnIndex("StartTime"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return startTime;
	}

	/**
	 * Returns the stored CFID text when a row for this user, book and CFID exists and an empty
	 * string otherwise; saveCFIDReadingTime uses the empty result to choose inserting over
	 * updating. The helper is closed in finally, so the caller's next access reopens the database.
	 */
	private String getCfid(long bookID, long userID, String cfid) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		String cfidReturned = "";
		try {
			String sql = "SELECT * FROM CFIDReadingTime WHERE BookID=" + bookID + " AND UserID=" + userID + " AND CFID= ?";
			cursor = db.rawQuery(sql, new String[] { cfid });

			if (cursor != null && cursor.moveToFirst()) {
				cfidReturned = cursor.getString(cursor.getColumnIndex("CFID"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			dbHelper.close();
		}

		return cfidReturned;

	}

	// //////////READING TIME///////////////////////////////////////////////

	// /////////////BOOK INFO/////////////////////////////////////////////
	public synchronized long insertBookInfo(BookVO bookDetailsVO) {
		// Inserts the BOOK row keyed by _id equal to the book id. insertOrThrow throws on a clash,
		// for example the same id twice; the catch prints it and the method returns 0, the initial
		// value, rather than -1. A null title is stored as an empty string.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long insertedCount = 0;
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("_id", bookDetailsVO.getBookID());
			contentValues.put("book_type", bookDetailsVO.getBookType().name());
			contentValues.put("book_title", (bookDetailsVO.getBookTitle() == null) ? "" : bookDetailsVO.getBookTitle());
			contentValues.put("book_author", bookDetailsVO.getAuthorName());
			contentValues.put("book_publisher", bookDetailsVO.getPublisher());
			contentValues.put("book_isbn", bookDetailsVO.getBookISBN());
			contentValues.put("book_language", bookDetailsVO.getLanguage());
			contentValues.put("book_image", bookDetailsVO.getCoverImg());
			contentValues.put("book_path", bookDetailsVO.getBookFilePath());
			insertedCount = db.insertOrThrow("BOOK", null, contentValues);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return insertedCount;
	}

	/**
	 * Loads the BOOK row for a folder path; with no row it returns an empty BookVO. The cover blob
	 * is resized to 120 by 160 through FileUtil before it is set.
	 */
	public synchronized BookVO getBookInfo(String bookFolderPath) {
		String TABLE = "BOOK";
		String[] COLUMNS = { "_id", "book_type", "book_title", "book_author", "book_publisher", "book_isbn", "book_language", "book_image", "book_path" };
		String WHERE = "book_path=?";
		String[] ARGS = { bookFolderPath };
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE, COLUMNS, WHERE, ARGS, null, null, null);
		BookVO bookDetailsVO = new BookVO();
		if (cursor.moveToFirst()) {
			long bookID = cursor.getLong(cursor.getColumnIndex("_id"));
			String bookTitle = cursor.getString(cursor.getColumnIndex("book_title"));
			String bookAuthor = cursor.getString(cursor.getColumnIndex("book_author"));
			String bookPublisher = cursor.getString(cursor.getColumnIndex("book_publisher"));
			String bookISBN = cursor.getString(cursor.getColumnIndex("book_isbn"));
			String bookLanguage = cursor.getString(cursor.getColumnIndex("book_language"));
			byte[] blobImage = cursor.getBlob(cursor.getColumnIndex("book_image"));
			String bookPath = cursor.getString(cursor.getColumnIndex("book_path"));
			bookDetailsVO.setBookID(bookID);
			bookDetailsVO.setBookTitle(bookTitle);
			bookDetailsVO.setAuthorName(bookAuthor);
			bookDetailsVO.setPublisher(bookPublisher);
			bookDetailsVO.setBookISBN(bookISBN);
			bookDetailsVO.setLanguage(bookLanguage);
			bookDetailsVO.setCoverImg(FileUtil.resizingByteArrayImage(blobImage, 120, 160));
			bookDetailsVO.setBookFilePath(bookPath);

			String bookType = cursor.getString(cursor.getColumnIndex("book_type"));
			// Only EPUB, TEXT and HTML are mapped here; any other stored type leaves the BookVO's
			// default type.
			if ("EPUB".equals(bookType)) {
				bookDetailsVO.setBookType(BOOK_TYPE.EPUB);
			} else if ("TEXT".equals(bookType)) {
				bookDetailsVO.setBookType(BOOK_TYPE.TEXT);
			} else if ("HTML".equals(bookType)) {
				bookDetailsVO.setBookType(BOOK_TYPE.HTML);
			}
		}

		cursor.close();
		db.close();
		return bookDetailsVO;
	}

	/**
	 * True when any BOOK row has this path. Both the cursor and the database are closed before
	 * returning.
	 */
	public synchronized boolean isBookInited(String bookFolderPath) {
		String TABLE = "BOOK";
		String WHERE = "book_path=?";
		String[] ARGS = { bookFolderPath };
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE, null, WHERE, ARGS, null, null, null);
		boolean res = cursor.moveToFirst();
		cursor.close();
		db.close();
		return res;
	}

	// ////////////////////////////BOOK INFO END///////////////////////////////////////////////////////////

	/**
	 * Inserts the Chapter Overlay Elements (Audio and Text Associations) for a book.
	 * 
	 * @param tocRes
	 *            - TOC response of the book which contains all the chapters with related Overlay objects
	 * @param bookId
	 *            - ID of the book
	 */
	public synchronized void insertChapterOverlay(TableOfContent tocRes, long bookId) {
		// Each chapter's overlayIds list names entries in its overlayMap; one Overlay row is
		// written per id, in list order. An id without a map entry throws on the getters, the
		// catch stops the remaining inserts, and rows already written stay because no transaction
		// is used.
		if (tocRes == null || tocRes.getChapterList() == null)
			return;
		ArrayList<TableOfContent.ChapterEntry> chaptersArr = tocRes.getChapterList();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			for (int i = 0; i < chaptersArr.size(); i++) {
				TableOfContent.ChapterEntry tocChapterEntry = chaptersArr.get(i);
				if (tocChapterEntry.overlayIds != null)
					for (int j = 0; j < tocChapterEntry.overlayIds.size(); j++) {
						String key = tocChapterEntry.overlayIds.get(j);
						OverlayElement chapOverlay = tocChapterEntry.overlayMap.get(key);
						ContentValues contentValues = new ContentValues();
						contentValues.put("overlay_book_id", bookId);
						contentValues.put("overlay_chapter_idref", tocChapterEntry.getIdRef());
						contentValues.put("overlay_parid", chapOverlay.getParId());
						contentValues.put("overlay_text", chapOverlay.getText());
						contentValues.put("overlay_audio", chapOverlay.getAudio());
						contentValues.put("overlay_clipstart", chapOverlay.getClipStart());
						contentValues.put("overlay_clipend", chapOverlay.getClipEnd());
						db.insertOrThrow("Overlay", null, contentValues);
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * Inserts the Chapters of a book.
	 * 
	 * @param tocRes
	 *            - TOC response of the book which contains all the chapters
	 * @param bookId
	 *            - ID of the book
	 */
	public synchronized void insertTableOfContents(TableOfContent tocRes, long bookId) {
		// Writes one TOC row per chapter in list order. A null title concatenated with an empty
		// string is stored as the text null. An insert failure stops the loop; earlier rows
		// remain.
		if (tocRes == null || tocRes.getChapterList() == null)
			return;

		ArrayList<TableOfContent.ChapterEntry> chaptersArr = tocRes.getChapterList();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {

			for (int i = 0; i < chaptersArr.size(); i++) {
				TableOfContent.ChapterEntry tocChapterEntry = chaptersArr.get(i);

				ContentValues contentValues = new ContentValues();
				contentValues.put("toc_book_id", bookId);
				contentValues.put("toc_seq", tocChapterEntry.getSeq());
				contentValues.put("toc_title", tocChapterEntry.getTitle() + "");
				contentValues.put("toc_url", tocChapterEntry.getUrl());
				contentValues.put("toc_anchor", tocChapterEntry.getAnchor());
				contentValues.put("toc_overlaypath", tocChapterEntry.getOverlayPath());
				contentValues.put("toc_idref", tocChapterEntry.getIdRef());
				contentValues.put("toc_header", tocChapterEntry.header);
				db.insertOrThrow("TOC", null, contentValues);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

	}

	/**
	 * Inserts the resource links for a book
	 * 
	 * 
	 * @param alRes
	 *            - ArrayList of Chapter Reference items
	 * @param bookId
	 *            - ID of the book
	 */
	public synchronized void insertResources(ArrayList<ChapterReference> alRes, long bookId) {
		// The ChapterReference fields map as label to resources_type, link to resources_caption
		// and note to resources_href. A null list throws inside the try and nothing is written.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			for (ChapterReference reference : alRes) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("bm_book_id", bookId);
				contentValues.put("resources_type", reference.getLabel());
				contentValues.put("resources_caption", reference.getLink());
				contentValues.put("resources_href", reference.getNote());
				db.insertOrThrow("Resources", null, contentValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

	}

	/**
	 * Inserts the glossary items for a book.
	 * 
	 * 
	 * @param alGlossary
	 *            - Array List of GlossaryItem
	 * @param bookId
	 *            - ID of the book
	 */
	public synchronized void insertGLossary(ArrayList<GlossaryItem> alGlossary, long bookId) {
		// One Glossary row per item in list order; the first failing insert ends the loop with the
		// earlier rows kept, since no transaction wraps them.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			for (GlossaryItem item : alGlossary) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("bm_book_id", bookId);
				contentValues.put("glossary_id", item.getGlossaryId());
				contentValues.put("term", item.getTerm());
				contentValues.put("definition", item.getDefinition());
				contentValues.put("audio", item.getAudio());
				contentValues.put("video", item.getVideo());
				contentValues.put("url", item.getUrl());
				contentValues.put("pronunciation", item.getPronunciation());
				contentValues.put("image", item.getImage());
				contentValues.put("translation", item.getTranslation());
				db.insertOrThrow("Glossary", null, contentValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

	}

	/**
	 * Inserts the Spine items for a book.
	 * 
	 * 
	 * @param bookInfoVO
	 *            - Book Info VO
	 * @param bookId
	 *            - ID of the book
	 */
	public synchronized void insertSpine(BookVO bookInfoVO, long bookId) {
		// Resolves spine idrefs to manifest hrefs: for each spine entry every manifest item is
		// scanned and each id that matches ignoring case is written, so Spine rows follow spine
		// order. For 30 spine entries and 40 manifest items that is 1200 comparisons.
		ArrayList<String> alSpine = bookInfoVO.getSpineList();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			for (int i = 0; i < alSpine.size(); i++) {
				for (int j = 0; j < bookInfoVO.getManifestList().size(); j++) {
					String manifestId = bookInfoVO.getManifestList().get(j).id;
					String manifestHref = bookInfoVO.getManifestList().get(j).href;
					if (manifestId.equalsIgnoreCase(alSpine.get(i))) {
						ContentValues contentValues = new ContentValues();
						contentValues.put("toc_book_id", bookId);
						contentValues.put("spine_url", manifestHref);
						db.insertOrThrow("Spine", null, contentValues);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

	}


	/**
	 * Database fields
	 */



	public ArrayList<BookMarkVO> getBookMarks(long userID, long bookID) {
		// Lists the user's live bookmark rows (type 4) for a book, newest first by createdOn.
		ArrayList<BookMarkVO> allBookMarkData = new ArrayList<BookMarkVO>();
		String getBookmarchQuery = "SELECT * FROM UGCData"
				+ " WHERE UserID=" + userID
				+ " AND mode != 'D' AND type = 4"
				+ " AND bookID=" + bookID
				+ " ORDER BY createdOn DESC;";

		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			cursor = db.rawQuery(getBookmarchQuery, null);
			if (cursor.moveToFirst()) {
				do {
					try {
						BookMarkVO bookMarkVO = new BookMarkVO();
						bookMarkVO
								.setBookmarkPageID(cursor
										.getInt(cursor
												.getColumnIndex("pageId")));
						bookMarkVO.setLocalID(cursor.getInt(cursor
								.getColumnIndex("localId")));
						bookMarkVO.setUGCID(cursor.getInt(cursor
								.getColumnIndex("id")));
						bookMarkVO.setMode(cursor.getString(cursor
								.getColumnIndex("mode")));

						boolean isSynced = cursor.getInt(cursor
								.getColumnIndex("isSynced")) == 1;
						bookMarkVO.setSyncStatus(isSynced);
						bookMarkVO.setFolioID(cursor.getString(cursor
								.getColumnIndex("folioID")));

						// The page id also stands in as chapter id when metadata has no ChapterId.
						int pageId = cursor.getInt(cursor.getColumnIndex("pageId"));
						bookMarkVO.setBookmarkPageID(pageId);
						bookMarkVO.setDateTime(cursor.getString(cursor
								.getColumnIndex("createdOn")));
						bookMarkVO.setBookmarkTitle(Utils.unescapeString(cursor
								.getString(cursor
										.getColumnIndex("ugcData"))));

						String metadata = Utils.unescapeString(cursor.getString(cursor
								.getColumnIndex("metadata")));
						// A null metadata value becomes [], which JSONObject rejects; the inner
						// catch keeps the bookmark without its metadata fields.
						if (metadata == null) {
							metadata = "[]";
						}
						try {
							if (!metadata.isEmpty()) {
								JSONObject metadataObj = new JSONObject(metadata);
								if (metadataObj.length() > 0) {
									if(metadataObj.has("ChapterId")){
										bookMarkVO.setChapterID(metadataObj.getInt("ChapterId"));
									}else{
										bookMarkVO.setChapterID(pageId);
									}
									// The idref value is itself a JSON string with start and end;
									// rows without idref may carry start and end at the top level
									// instead. Either way the path is rebuilt as an object holding
									// only start and end.
									if(metadataObj.has("idref")){
										JSONObject CFIObject =new JSONObject(metadataObj.getString("idref"));
										JSONObject cfiJson = new JSONObject();
										cfiJson.put("start",
												CFIObject.getString("start"));
										cfiJson.put("end",
												CFIObject.getString("end"));
										bookMarkVO.setBookMarkPath(cfiJson.toString());

									}else{
										if (metadataObj.has("start")
												&& metadataObj.has("end")) {

											JSONObject cfiJson = new JSONObject();
											cfiJson.put("start",
													metadataObj.getString("start"));
											cfiJson.put("end",
													metadataObj.getString("end"));
											bookMarkVO.setBookMarkPath(cfiJson.toString());
										}
									}

									if (metadataObj.has("positionIdentifier")) {
										bookMarkVO
												.setCFIBookMarkPath(metadataObj
														.getString("positionIdentifier"));
									}
									// The fixed-layout page number is chapter id plus one, so
									// ChapterId 4 shows as page 5.
									bookMarkVO.setPageNoFixedEpub(String
											.valueOf(bookMarkVO.getChapterID() + 1));
									if (metadataObj.has("ChapterName")) {
										bookMarkVO.setChaptername(metadataObj
												.getString("ChapterName"));
									}
									if (metadataObj.has("CurrentTime")) {
										bookMarkVO.setCurrentTime(metadataObj.getInt("CurrentTime"));
									}


								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// When the ltpm_client resource flag is on, chapter name and id come from
						// the bookmarkChapterName and bookmarkChapterID columns and override the
						// metadata values.
						if (context.getResources().getBoolean(R.bool.ltpm_client)){
							bookMarkVO.setChaptername(cursor.getString(cursor
									.getColumnIndex("bookmarkChapterName")));
							bookMarkVO.setChapterID(cursor.getInt(cursor
									.getColumnIndex("bookmarkChapterID")));

						}
						allBookMarkData.add(bookMarkVO);
					} catch (Exception e) {
						// a row that cannot be read is skipped
					}
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}


		return allBookMarkData;
	}

	/**
	 * Writes a highlight into the legacy Highlight table rather than UGCData. commentedBy starts
	 * as an empty JSON array and sharedDataSyncStatus as 0. With CONFLICT_IGNORE a clashing row
	 * returns -1 instead of throwing; the database is left open.
	 */
	public synchronized long insertHighlightOLD(HighlightVO highlightVO, long bookID,
			long userID) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long returnStatus = -1;
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("chapter_id", highlightVO.getChapterId());
			contentValues.put("pageID", highlightVO.getPageID());
			contentValues.put("actionTaken", highlightVO.getActionTakenStatus());
			contentValues.put("lastSyncedOn", "");
			contentValues.put("createdBy", getCreatedByUserJsonData(highlightVO));
			contentValues.put("isSynced", highlightVO.getSyncStatus() ? 1 : 0);
			contentValues.put("important", highlightVO.isImportant());
			contentValues.put("chapter_name", highlightVO.getChapterName());
			contentValues.put("mode", highlightVO.getMode());
			contentValues.put("ugcID", highlightVO.getUGCID());
			contentValues.put("hl_book_id", bookID);
			contentValues.put("user_id", userID);
			contentValues.put("commentedBy", new JSONArray().toString());
			contentValues.put("color", highlightVO.getColor());
			contentValues.put("start_word_id", highlightVO.getStartWordId());
			contentValues.put("end_word_id", highlightVO.getEndWordId());
			contentValues.put("created_date_time", highlightVO.getDateTime());
			contentValues.put("highlight_text", highlightVO.getHighlightedText());
			contentValues.put("sharedWith", getShareReceiversJson(highlightVO));
			contentValues.put("xPosition", highlightVO.getX());
			contentValues.put("yPosition", highlightVO.getY());
			contentValues.put("user_data", highlightVO.getNoteData());
			contentValues.put("folioID", highlightVO.getFolioID());
			contentValues.put("isNoteShared", highlightVO.isNoteShared());
			contentValues.put("sharedDataSyncStatus",0);
            returnStatus = db.insertWithOnConflict("Highlight", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			e.printStackTrace();
			returnStatus = -1;
		}

		return returnStatus;
	}

	/**
	 * Writes a bookmark into the legacy Bookmark table with isSynced 0 and an empty lastSyncedOn.
	 * Returns the new row id, or -1 on a clash or exception.
	 */
	public long insertBookMarkOLD(BookMarkVO bookMarkVO, long userID, long bookID) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long returnStatus=-1;
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("bookmarkname", bookMarkVO.getBookmarkTitle());
			contentValues.put("pageID", bookMarkVO.getBookmarkPageID());
			contentValues.put("user_id", userID);
			contentValues.put("bookmarkdate", bookMarkVO.getDateTime());
			contentValues.put("chapter_id", bookMarkVO.getChapterID());
			contentValues.put("chapter_name", bookMarkVO.getChaptername());
			contentValues.put("isSynced", 0);
			contentValues.put("mode", bookMarkVO.getMode());
			contentValues.put("ugcID", bookMarkVO.getUGCID());
			contentValues.put("lastSyncedOn", "");
			contentValues.put("hl_book_id", bookID);
			contentValues.put("folioID", bookMarkVO.getFolioID());

			String[] whereArgs = new String[1];
			whereArgs[0] = "" + userID;
            returnStatus = db.insertWithOnConflict("Bookmark", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			returnStatus=-1;
		}
		return returnStatus;
	}

	/**
	 * Turns the legacy Bookmark rows into the JSON objects used for UGC upload: status from the
	 * mode letter, pageId taken from chapter_id, and an escaped metadata string holding
	 * ChapterName and ChapterId. Deleted rows are included, so their DELETE status can be sent.
	 */
	public JSONArray getAllBookmarksForUGC(long userID, long bookID) {
		JSONArray ugcDataJsonArray = new JSONArray();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String getBookmarksQuery = "SELECT * FROM Bookmark WHERE user_id="+ userID +" AND hl_book_id="+ bookID;
		Cursor cursor = null;

		try {
			cursor = db.rawQuery(getBookmarksQuery, null);
			if (cursor.moveToFirst()) {
				// Legacy bookmarks have no type column, so every exported object is given type 4,
				// the type UGCData uses for bookmarks.
				do {
					String type = "4";

					String action = getActionForStatus(cursor.getString(cursor
							.getColumnIndex("mode")));

					JSONObject metaData = new JSONObject();
					metaData.put("ChapterName", cursor.getString
							(cursor.getColumnIndex("chapter_name")));
					metaData.put("ChapterId", Utils.Donullcheck(cursor.getString
							(cursor.getColumnIndex("chapter_id"))));

					JSONObject ugcData = new JSONObject();
					ugcData.put("id", cursor.getString(cursor
							.getColumnIndex("ugcID")));
					ugcData.put("localId", cursor.getString(cursor
							.getColumnIndex("bookmarkid")));
					ugcData.put("pageId", cursor.getInt
							(cursor.getColumnIndex("chapter_id")));
					ugcData.put("folioID", cursor.getString
							(cursor.getColumnIndex("folioID")));
					ugcData.put("type", type);
					ugcData.put("ugcData", cursor.getString(cursor
							.getColumnIndex("bookmarkname")));

					ugcData.put("createdOn", cursor.getString(cursor
							.getColumnIndex("bookmarkdate")));
					ugcData.put("status", action);
					ugcData.put("metadata", Utils.escapeString
							(metaData.toString()));		// JSON String escape required
					ugcData.put("lastSyncedOn", cursor.getString(cursor
							.getColumnIndex("lastSyncedOn")));
					// isSynced is compared as text, so only a stored 1 gives true; a NULL value
					// throws and ends the loop, returning what was collected.
					ugcData.put("isSynced",cursor.getString(cursor.
							getColumnIndex("isSynced")).equalsIgnoreCase("1")?true:false);

					ugcDataJsonArray.put(ugcData);
				} while (cursor.moveToNext());
			}
		}catch(JSONException jsonException){
			// return the bookmarks collected so far
		}catch(Exception exception){
			// return the bookmarks collected so far
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return ugcDataJsonArray;

	}

	/**
	 * Reads the legacy Bookmark rows that are not deleted, oldest first by bookmarkdate.
	 */
	public ArrayList<BookMarkVO> getAllbookmarks(long userID, long bookID) {
		ArrayList<BookMarkVO> allBookMarkData = new ArrayList<BookMarkVO>();
		String getBookmarchQuery = "SELECT * FROM Bookmark WHERE "
					+ "user_id = " + userID + " AND "
					+ "hl_book_id =" + bookID + " AND mode"
					+ " != 'D'" + " ORDER BY "
					+ "bookmarkdate ASC;";

		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			cursor = db.rawQuery(getBookmarchQuery, null);
			if (cursor.moveToFirst()) {
				do {
					try {
						BookMarkVO bookMarkVO = new BookMarkVO();
						bookMarkVO.setLocalID(cursor.getInt(cursor
								.getColumnIndex("bookmarkid")));
						bookMarkVO.setBookmarkTitle(cursor.getString(cursor
								.getColumnIndex("bookmarkname")));
						// A NULL or non-numeric ugcID throws here and only that one bookmark is
						// skipped.
						bookMarkVO.setUGCID(Integer.parseInt(cursor.getString(cursor
								.getColumnIndex("ugcID"))));
						bookMarkVO.setFolioID(cursor.getString(cursor
								.getColumnIndex("folioID")));
						bookMarkVO.setBookmarkPageID(cursor.getInt(cursor
								.getColumnIndex("pageID")));
						bookMarkVO.setChapterID(cursor.getInt(cursor
								.getColumnIndex("chapter_id")));
						bookMarkVO.setChaptername(cursor.getString(cursor
								.getColumnIndex("chapter_name")));
						bookMarkVO.setMode(cursor.getString(cursor
								.getColumnIndex("mode")));
						bookMarkVO.setDateTime(cursor.getString(cursor
								.getColumnIndex("bookmarkdate")));
						allBookMarkData.add(bookMarkVO);
					} catch (Exception e) {
						// a row that cannot be read is skipped
					}

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}

		return allBookMarkData;
	}

	/**
	 * Groups bookmarks by chapter: distinct chapter names come from UGCData, each group gets its
	 * bookmarks through fetchBookmarks and its id through getBookmarkChapterId, and the groups are
	 * then sorted by chapter id. Positions are numbered before that sort, so they reflect query
	 * order: chapters B (id 5) and A (id 2) read in that order get positions 1 and 2 and come out
	 * as A then B.
	 */
	public ArrayList<UserChapterVO> getAllBookMark(long userID, long bookID) {
		ArrayList<UserChapterVO> allBookMarkChapterData = new ArrayList<UserChapterVO>();
		ArrayList<BookMarkVO> allBookMarkData = new ArrayList<BookMarkVO>();
		Cursor cursor = null;
		try {
			String getBookmarchChapterQuery = "SELECT DISTINCT "
					+ "bookmarkChapterName"
					+ " FROM "
					+ "UGCData"
					+ " WHERE UserID=" + userID + " AND "
					+ "type=4"
					+ " AND bookID="
					+ bookID + " AND mode != '"
					+ "D'";
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			cursor = db.rawQuery(getBookmarchChapterQuery, null);

			if (cursor.moveToFirst()) {
				int i = 1;
				do {
					UserChapterVO userChapterVO = new UserChapterVO();
					String chaptername = cursor.getString(cursor
							.getColumnIndex("bookmarkChapterName"));
					userChapterVO.setChapterName(chaptername);
					userChapterVO.setPostion(i);
					// Each chapter costs two more queries, so N chapters run 2N extra queries
					// after the first one.
					userChapterVO.setBookMarkList(fetchBookmarks(
							allBookMarkData, chaptername, userID, bookID));
					userChapterVO.setChapterID(getBookmarkChapterId(
							chaptername, userID, bookID));
					allBookMarkChapterData.add(userChapterVO);
					i++;
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Groups come out in ascending chapter id; groups with equal ids keep query order because
		// the sort is stable.
		synchronized (this) {
			Collections.sort(allBookMarkChapterData,
					new Comparator<UserChapterVO>() {
						@Override
						public int compare(UserChapterVO o1, UserChapterVO o2) {
							return Integer.compare(o1.getChapterID(), o2.getChapterID());
						}
					});
		}

		return allBookMarkChapterData;
	}

	/**
	 * Same parsing as getBookMarks without the CurrentTime field and without the ltpm_client
	 * override; bookmarks come newest first.
	 */
	public ArrayList<BookMarkVO> getAllBookMarkForToc(long userID, long bookID) {
		ArrayList<BookMarkVO> allBookMarkData = new ArrayList<BookMarkVO>();
		ArrayList<BookMarkVO> allBookMarkChapterData = new ArrayList<>();
		String getBookmarchQuery = "SELECT * FROM UGCData"
				+ " WHERE UserID=" + userID + " AND "
				+ "mode != 'D' AND "
				+ "type = 4"
				+ " AND bookID=" + bookID
				+ " ORDER BY createdOn DESC;";
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			cursor = db.rawQuery(getBookmarchQuery, null);
			if (cursor.moveToFirst()) {
				do {
					try {
						BookMarkVO bookMarkVO = new BookMarkVO();
						bookMarkVO
								.setBookmarkPageID(cursor
										.getInt(cursor
												.getColumnIndex("pageId")));
						bookMarkVO.setLocalID(cursor.getInt(cursor
								.getColumnIndex("localId")));
						bookMarkVO.setUGCID(cursor.getInt(cursor
								.getColumnIndex("id")));
						bookMarkVO.setMode(cursor.getString(cursor
								.getColumnIndex("mode")));

						boolean isSynced = cursor.getInt(cursor
								.getColumnIndex("isSynced")) == 1;
						bookMarkVO.setSyncStatus(isSynced);
						bookMarkVO.setFolioID(cursor.getString(cursor
								.getColumnIndex("folioID")));

						int pageId = cursor.getInt(cursor.getColumnIndex("pageId"));
						bookMarkVO.setBookmarkPageID(pageId);
						bookMarkVO.setDateTime(cursor.getString(cursor
								.getColumnIndex("createdOn")));
						bookMarkVO.setBookmarkTitle(Utils.unescapeString(cursor
								.getString(cursor
										.getColumnIndex("ugcData"))));

						String metadata = Utils.unescapeString(cursor.getString(cursor
								.getColumnIndex("metadata")));
						if (metadata == null) {
							metadata = "[]";
						}
						try {
							JSONObject metadataObj = new JSONObject(metadata);
							if (metadataObj.length() > 0) {
								if(metadataObj.has("ChapterId")){
									bookMarkVO.setChapterID(metadataObj.getInt("ChapterId"));
								}else{
									bookMarkVO.setChapterID(pageId);
								}
								if(metadataObj.has("idref")){
									JSONObject CFIObject =new JSONObject(metadataObj.getString("idref"));
									JSONObject cfiJson = new JSONObject();
									cfiJson.put("start",
											CFIObject.getString("start"));
									cfiJson.put("end",
											CFIObject.getString("end"));
									bookMarkVO.setBookMarkPath(cfiJson.toString());

								}else{
									if (metadataObj.has("start")
											&& metadataObj.has("end")) {

										JSONObject cfiJson = new JSONObject();
										cfiJson.put("start",
												metadataObj.getString("start"));
										cfiJson.put("end",
												metadataObj.getString("end"));
										bookMarkVO.setBookMarkPath(cfiJson.toString());
									}
								}



								if (metadataObj.has("positionIdentifier")) {
									bookMarkVO
											.setCFIBookMarkPath(metadataObj
													.getString("positionIdentifier"));
								}
								if (metadataObj.has("ChapterName")) {
									bookMarkVO.setChaptername(metadataObj
											.getString("ChapterName"));
								}
								bookMarkVO.setPageNoFixedEpub(String
										.valueOf(bookMarkVO.getChapterID() + 1));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						allBookMarkData.add(bookMarkVO);
					} catch (Exception e) {
						// a row that cannot be read is skipped
					}
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return allBookMarkData;
	}



	// ****************************** For Bookmark table Starts**************************************************//
	
	public ArrayList<BookmarkRecord> getAllBookMarkFixedLayout(long currentUserId, long bookID) 
	{
		// Lists the distinct chapters that have live legacy bookmarks, numbering them from 1 in
		// query order.
		ArrayList<BookmarkRecord> records = new ArrayList<BookmarkRecord>();
		ArrayList<BookMarkVO> bookmarks = new ArrayList();
		int serialNumber = 1;

		String selectQuery = "SELECT  DISTINCT chapter_name,chapter_id FROM Bookmark WHERE user_id=" + currentUserId + " AND hl_book_id=" + bookID + " AND mode != 'D'";
		Cursor cursor = null;		
		
		try {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		cursor = db.rawQuery(selectQuery, null);
		
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				BookmarkRecord record = new BookmarkRecord();
				record.setChapterName(cursor.getString(cursor.getColumnIndex("chapter_name")));
				record.setChapterID(cursor.getInt(cursor.getColumnIndex("chapter_id")));
				record.setFolioID(cursor.getString(cursor.getColumnIndex("folioID")));
				record.setSerialNumber(serialNumber++);
				records.add(record);

			} while (cursor.moveToNext());
		}		
		} catch (Exception e) {
			
		}
		finally{
			if(cursor!=null)
				cursor.close();
		}
		return records;
	}
	
	/**
	 * Builds chapter groups from distinct chapter names in the legacy table, then fetches each
	 * group's bookmarks from UGCData by matching bookmarkChapterName through fetchBookmarks. Every
	 * group shares one accumulator, which becomes the All group.
	 */
	public ArrayList<BookmarkRecord> modifygetAllBookMark(long currentUserId, long bookID) 
	{
		ArrayList<BookmarkRecord> records = new ArrayList<BookmarkRecord>();
		ArrayList<BookMarkVO> bookmarks = new ArrayList();
		int serialNumber = 1;

		String selectQuery = "SELECT  DISTINCT chapter_name,chapter_id FROM Bookmark WHERE user_id=" + currentUserId + " AND hl_book_id=" + bookID + " AND mode != 'D'";
		Cursor cursor = null;		
		
		try {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		cursor = db.rawQuery(selectQuery, null);
		
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				BookmarkRecord record = new BookmarkRecord();
				String chapterName = cursor.getString(cursor.getColumnIndex("chapter_name"));
				record.setChapterName(chapterName);
				record.setChapterID(cursor.getInt(cursor.getColumnIndex("chapter_id")));
				record.setFolioID(cursor.getString(cursor.getColumnIndex("folioID")));
				record.setSerialNumber(serialNumber++);
				record.setBookmarks(fetchBookmarks(bookmarks, chapterName, currentUserId,bookID));
				records.add(record);

			} while (cursor.moveToNext());
		}
		
		// an "All" group holding every collected bookmark goes first
		if(bookmarks.size()>0)
		{
			BookmarkRecord record = new BookmarkRecord();
			record.setChapterName("All");
			record.setBookmarks(bookmarks);
			records.add(0, record);
		}
		
		} catch (Exception e) {
			
		}
		finally{
			if(cursor!=null)
				cursor.close();
		}
		return records;
	}
	
	/**
	 * Updates the legacy row matched by user, chapter, book and folio, resetting isSynced to 0 so
	 * the change is exported again. Returns the number of changed rows, or -1 on an exception.
	 */
	public long updateBookMarkOLD(BookMarkVO bookMarkVO, long currentUserId, long bookID) 
	{
		long ID = -1;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("bookmarkname", bookMarkVO.getBookmarkTitle());
			values.put("bookmarkdate", bookMarkVO.getDateTime());
			values.put("mode", bookMarkVO.getMode());
			values.put("isSynced", 0);

			// Row Updating
			ID = db.updateWithOnConflict(
					"Bookmark",
					values,
					"user_id=? AND chapter_id=? AND "
							+ "hl_book_id=? AND folioID=? ",
					new String[]{"" + currentUserId, "" + bookMarkVO.getChapterID(), "" + bookID, "" + bookMarkVO.getFolioID()}, SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			return -1;
		}
		return ID;
	}
	
	/**
	 * True if at least one non-deleted legacy bookmark exists in the chapter; any error gives
	 * false.
	 */
	public boolean isBookMarkInChapter(int chapterID, long currentUserId, long bookID) {

		String selectQuery = "SELECT * FROM Bookmark WHERE user_id=" + currentUserId + " AND "
				+ "hl_book_id=" + bookID + " AND chapter_id = " + chapterID + " AND mode != 'D'";

		Cursor cursor = null;
		
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {}
		finally {
			if (cursor != null)
				cursor.close();
		}
		return false;
	}
	
	/**
	 * Removes the legacy row outright rather than marking it D. The folio id is bound through
	 * String.valueOf, so a null id matches the text null. The database is closed afterwards.
	 */
	public boolean deleteBookMarkOLD(BookMarkVO bookMarkVO, long currentUserId, long bookID) 
	{
		String query = "";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		try {

			query = "DELETE from Bookmark where user_id=" + currentUserId  + " and chapter_id = "+ bookMarkVO.getChapterID() +  " and hl_book_id = "+ bookID + " and folioID = ?;";
			db.execSQL(query, new Object[] { String.valueOf(bookMarkVO.getFolioID()) });
		} catch (Exception e) {
			return false;
		} finally {
			db.close();
		}
		return true;
	}
	
	
	// ****************************** for bookmark table end **************************************************//

	// ****************************** For Highlight table Starts**************************************************//

	public long updateHighlightOLD(HighlightVO highlightVO, long currentUserId) {
		// Rewrites a legacy highlight matched by user and local _id, including its share and
		// comment JSON. Returns the changed-row count, or -1 on an exception.
		long ID = -1;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {			
			ContentValues values = new ContentValues();
			values.put("chapter_name", highlightVO.getChapterName());
			values.put("actionTaken", highlightVO.getActionTakenStatus());
			values.put("createdBy", getCreatedByUserJsonData(highlightVO));
			values.put("user_data", highlightVO.getNoteData());
			values.put("created_date_time", highlightVO.getDateTime());
			values.put("end_word_id", highlightVO.getEndWordId());
			values.put("start_word_id", highlightVO.getStartWordId());
			values.put("isSynced", highlightVO.getSyncStatus() ? 1:0);
			values.put("important", highlightVO.isImportant());
			values.put("mode", highlightVO.getMode());
			values.put("highlight_text", highlightVO.getHighlightedText());
			values.put("user_id", currentUserId);
			values.put("ugcID", highlightVO.getUGCID());
			values.put("sharedWith", getShareReceiversJson(highlightVO));
			values.put("commentedBy", getCommentsJson(highlightVO));
			
			values.put("xPosition", highlightVO.getX());
			values.put("yPosition", highlightVO.getY());
			// The same 0 and 1 convention UGCData uses: getAllNoteDataForCollabService sends rows
			// with 0, and updateHighlightAfterCollabs sets 1 once they are sent.
			values.put("sharedDataSyncStatus", highlightVO.isSharedDataChanged() ? 0 : 1);
			
			values.put("color", highlightVO.getColor());
			values.put("folioID", highlightVO.getFolioID());
			values.put("isNoteShared", highlightVO.isNoteShared());
			
			// Row Updating
			ID = db.updateWithOnConflict(
					"Highlight",
					values,
					"user_id=? AND _id=?",
					new String[] { "" + currentUserId, ""
							+ highlightVO.getLocalID() }, SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			return -1;
		}
		return ID;
	}
	
	/**
	 * Reads legacy highlights of one folio that are neither deleted nor marked actionTaken N,
	 * oldest first. Any failure yields an empty list.
	 */
	public synchronized ArrayList<HighlightVO> getHighlightByChapterOLD(long bookID, long userID, String folioID)
	{
		StringBuilder builder = new StringBuilder();
		// Table Data
		builder.append("SELECT * FROM ");
		builder.append("Highlight");
		builder.append(" WHERE ");
		builder.append("user_id=");
		builder.append(userID);
		builder.append(" AND ");
		builder.append("mode");
		builder.append(" != 'D'");
		builder.append(" AND ");
		// Rows with actionTaken N are left out here; getHighlightCount counts exactly those rows.
		builder.append("actionTaken != '" + "N");
		builder.append("' AND ");
		builder.append("folioID= ?");
		builder.append(" AND ");
		builder.append("hl_book_id=" + bookID);
		// By default Ascending sorting for field order here
		builder.append(" ORDER BY ");
		builder.append("created_date_time");
		builder.append(";");

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = builder.toString();
		ArrayList<HighlightVO> highlights = new ArrayList<HighlightVO>();
		Cursor cursor = null;
		
		try {
			cursor = db.rawQuery(sql, new String[] { String.valueOf(folioID) });
			highlights = prepareHighlight(cursor);
		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return highlights;
	}

	/**
	 * Reads every live highlight row (type 2) of the user's book from UGCData, oldest first, and
	 * maps them with prepareHighlightUGC.
	 */
	public synchronized ArrayList<HighlightVO> getHighlight(long currentUserId, long bookID) {

		StringBuilder builder = new StringBuilder();
		// Table Data
		builder.append("SELECT * FROM ");
		builder.append("UGCData");
		builder.append(" WHERE ");
		builder.append("UserID=");
		builder.append(currentUserId);
		builder.append(" AND ");
		builder.append("mode");
		builder.append(" != 'D' AND ");
		builder.append("type");
		builder.append(" = ");
		builder.append("2");
		builder.append(" AND ");
		builder.append("bookID=" + bookID);
		// By default Ascending sorting for field order here
		builder.append(" ORDER BY ");
		builder.append("createdOn");
		builder.append(";");

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = builder.toString();		
		ArrayList<HighlightVO> highlights = new ArrayList<HighlightVO>();
			
		Cursor cursor = null;

		try {
			cursor = db.rawQuery(sql, null);
			highlights = prepareHighlightUGC(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return highlights;
	}

	/**
	 * Counts legacy highlights whose actionTaken is N. COUNT returns a single row, so the loop
	 * runs once; a parse failure leaves the count at 0.
	 */
	public synchronized int getHighlightCount(long currentUserId, long bookID) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Table Data
		String sql = "SELECT COUNT(actionTaken) FROM "
				+ "Highlight WHERE user_id="
				+ currentUserId + " AND hl_book_id=" + bookID
				+ " AND actionTaken = '" + "N" + "';";
		int count = 0;
		Cursor cur = null;
		
		try {
			cur = db.rawQuery(sql, null);
			if (cur.moveToFirst()) {
				do {
					try {
						count = Integer.parseInt(cur.getString(0));
					} catch (Exception ex) {
					}
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (cur != null)
				cur.close();
		}
		return count;
	}

	/**
	 * Looks up by server id alone, without user, book or type, and returns the first mapped row or
	 * null.
	 */
	public synchronized HighlightVO getHighlightByUGCID(long UGCID) 
	{
		StringBuilder builder = new StringBuilder();
		// Table Data
		builder.append("SELECT * FROM ");
		builder.append("UGCData");
		builder.append(" WHERE ");
		builder.append("id=");
		builder.append(UGCID);
		builder.append(";");

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		String sql = builder.toString();
		ArrayList<HighlightVO> highlights = new ArrayList<HighlightVO>();
		Cursor cursor = null;
		HighlightVO highlightVO = null;
		
		try {
			cursor = db.rawQuery(sql, null);
			highlights = prepareHighlightUGC(cursor);
			if (highlights.size() > 0)
				highlightVO = highlights.get(0);
		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return highlightVO;
	}

	/**
	 * Finds live legacy highlights that cover exactly the given start and end word ids in one
	 * chapter, oldest first.
	 */
	public synchronized ArrayList<HighlightVO> getHighlightByID(int startingID,
			int endingID, long bookID, long currentUserId, int chapterID) {

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		StringBuilder builder = new StringBuilder();
		// Table Data
		builder.append("SELECT * FROM ");
		builder.append("Highlight");
		builder.append(" WHERE ");
		builder.append("user_id=");
		builder.append(currentUserId);
		builder.append(" AND ");
		builder.append("start_word_id=");
		builder.append(startingID);
		builder.append(" AND ");
		builder.append("end_word_id=");
		builder.append(endingID);
		builder.append(" AND ");
		builder.append("chapter_id=");
		builder.append(chapterID);

		builder.append(" AND ");
		builder.append("mode != 'D' AND ");
		builder.append("hl_book_id=");
		builder.append(bookID);

		// By default Ascending sorting for field order here
		builder.append(" ORDER BY ");
		builder.append("created_date_time");
		builder.append(";");

		String sql = builder.toString();
		ArrayList<HighlightVO> highlights = new ArrayList<HighlightVO>();
		Cursor cursor = null;
		
		try {
			cursor = db.rawQuery(sql, null);
			highlights = prepareHighlight(cursor);
		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return highlights;
	}

	/**
	 * Maps legacy Highlight columns into HighlightVOs. The createdBy, sharedWith and commentedBy
	 * JSON fields are each parsed in their own try, so one malformed field does not stop the
	 * others. Every row is added even if a read fails. The caller owns and closes the cursor.
	 */
	public ArrayList<HighlightVO> prepareHighlight(Cursor cursor) 
	{
		ArrayList<HighlightVO> highlights = new ArrayList<HighlightVO>();
		if (cursor.moveToFirst()) {
			do {
				HighlightVO record = new HighlightVO();

				try{
				record.setLocalID(cursor.getInt(cursor.getColumnIndex("_id")));
				record.setChapterId(cursor.getInt(cursor.getColumnIndex("chapter_id")));
				record.setFolioID(cursor.getString(cursor.getColumnIndex("folioID")));
				record.setPageID(cursor.getInt(cursor.getColumnIndex("pageID")));
				record.setChapterName(cursor.getString(cursor.getColumnIndex("chapter_name")));
				
				record.setUGCID(cursor.getInt(cursor.getColumnIndex("ugcID")));
				
				record.setImportant(cursor.getInt(cursor.getColumnIndex("important")) == 1);
				record.setMode(cursor.getString(cursor.getColumnIndex("mode")));
				record.setX(cursor.getInt(cursor.getColumnIndex("xPosition")));
				record.setY(cursor.getInt(cursor.getColumnIndex("yPosition")));
				record.setColor(cursor.getString(cursor.getColumnIndex("color")));
				
				record.setStartWordId(cursor.getInt(cursor.getColumnIndex("start_word_id")));
				record.setEndWordId(cursor.getInt(cursor.getColumnIndex("end_word_id")));
				
				record.setHighlightedText(cursor.getString(cursor.getColumnIndex("highlight_text")));
				record.setNoteData(cursor.getString(cursor.getColumnIndex("user_data")));
				
				record.setDateTime(cursor.getString(cursor.getColumnIndex("created_date_time")));
				record.setActionTakenStatus(cursor.getString(cursor.getColumnIndex("actionTaken")));

				record.setSyncStatus(cursor.getInt(cursor.getColumnIndex("isSynced")) == 1);
				
				record.setSharedDataChanged(cursor.getInt(cursor.getColumnIndex("sharedDataSyncStatus")) == 1);
				
				String createdByJson = cursor.getString(cursor.getColumnIndex("createdBy"));
				if(createdByJson == null)
					createdByJson = "[]";
				
				try {
					JSONObject createdByObj = new JSONObject(createdByJson);
					if(createdByObj.length() > 0)
					{
						UserVO createdUserVO = new UserVO();
				
						// The UserVO is attached before its fields are set, so a missing lastName
						// leaves a creator with only an id and first name. The display name is the
						// first name, a space and the last name.
						record.setCreatedByUserVO(createdUserVO);
						
						createdUserVO.setUserID(createdByObj.getLong("id"));
						createdUserVO.setFirstName(createdByObj.getString("firstName"));
						createdUserVO.setLastName(createdByObj.getString("lastName"));					
						createdUserVO.setDisplayName(createdUserVO.getFirstName() + " " + createdUserVO.getLastName());
					}
				} catch (Exception e) {
				}
				
				try {
					String sharedWithJson = cursor.getString(cursor.getColumnIndex("sharedWith"));
					
					if(sharedWithJson == null || sharedWithJson.equalsIgnoreCase(""))
						sharedWithJson = "[]";

					JSONObject sharedObj = new JSONObject(sharedWithJson);
						
					JSONArray jsonArray = sharedObj.getJSONArray("receivers");
						
					// Collections are cleared before filling, so the row's stored list replaces
					// any default content.
					record.getUserShareColl().clear();
				
					for (int i = 0; i < jsonArray.length(); i++) 
					{						
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						
						record.getUserShareColl().add(jsonObject.getInt("id"));	
					}
				} catch (Exception e) {
				}
				
				String commentJson = cursor.getString(cursor.getColumnIndex("commentedBy"));
					
				if(commentJson == null || commentJson.equalsIgnoreCase(""))
					commentJson = "[]";
				try 
				{
					JSONArray jsonArray = new JSONArray(commentJson);
						
					record.getCommentVos().clear();
					
					for (int i = 0; i < jsonArray.length(); i++) 
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						CommentsVO commentsVO = new CommentsVO();
					
						commentsVO.setCommentData(jsonObject.getString("Text"));
						commentsVO.setDateTime(jsonObject.getString("Date"));
						commentsVO.setUserID(jsonObject.getLong("UserID"));
						commentsVO.setDisplayName(jsonObject.getString("DisplayName"));
						record.getCommentVos().add(commentsVO);
					}
					
				} catch (Exception e) {
				}
				
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}			
				highlights.add(record);
			} while (cursor.moveToNext());
		}
		return highlights;
	}

	/**
	 * Deletes the legacy row by local _id and reports true even when no row matched, since the
	 * delete count is not checked. The database is closed afterwards.
	 */
	public synchronized boolean deleteHighlightOLD(HighlightVO highlightVO) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.delete("Highlight", "_id=?",
					new String[] { "" + highlightVO.getLocalID() });
		} catch (Exception e) {
			return false;
		} finally {
			db.close();
		}
		return true;

	}

	// ******************************For Highlight table Ends**************************************************//



    public JSONArray getAllHighlightForUGC(long userID, long bookID) {
        // Exports every legacy highlight of the book, deleted ones included, as UGC upload JSON of
        // type 2 with pageId 0.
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
                    // The note object with x, y, Text and Comments is built only when user_data
                    // has text; otherwise ugcData is an escaped empty object.
                    if (!TextUtils.isEmpty(userData)) {
                        data.put("x", highlightsCursor.getString(highlightsCursor.getColumnIndex("xPosition")));
                        data.put("y", highlightsCursor.getString(highlightsCursor.getColumnIndex("yPosition")));
                        data.put("Text", userData);
                        // commentedBy must hold a JSON array; invalid text throws JSONException,
                        // the loop ends, and the highlights collected so far are returned.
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
                    highlight.put("ugcData", Utils.escapeString(data.toString()));
                    highlight.put("createdOn", highlightsCursor.getString(highlightsCursor.getColumnIndex("created_date_time")));
                    highlight.put("status", status);
                    highlight.put("metadata", Utils.escapeString(metaData.toString()));
                    // The stored important flag becomes Y or N for the upload.
                    if (Utils.Donullcheck(highlightsCursor.getString(highlightsCursor.getColumnIndex("important"))) == 1) {
                        highlight.put("important", "Y");
                        metaData.put("color", "#FC5454");
                    } else {
                        highlight.put("important", "N");
                        metaData.put("color", "#D17D00");
                    }
                    highlight.put("lastSyncedOn", highlightsCursor.getString(highlightsCursor.getColumnIndex("lastSyncedOn")));
                    highlight.put("createdBy", highlightsCursor.getString(highlightsCursor.getColumnIndex("createdBy")));
                    highlight.put("isSynced", highlightsCursor.getString(highlightsCursor.getColumnIndex("isSynced")).equalsIgnoreCase("1"));
                    highlight.put("sharedWith", highlightsCursor.getString(highlightsCursor.getColumnIndex("sharedWith")));
                    highLights.put(highlight);
                } while (highlightsCursor.moveToNext());
            }
            // The cursor is closed on each exit path instead of in a finally block; the Throwable
            // branch closes it and rethrows.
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
     * Returns the newest lastSyncedOn among the user's rows for the book, or an empty string.
     * DATETIME turns text SQLite cannot read as a date into NULL, and NULLs sort last in a
     * descending order, so such rows are picked only when no row has a readable date.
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
     * For status y in any case the row's actionTaken is set to the status text as passed; for r
     * the user's row with that server id is deleted. The statement is compiled and run at once; a
     * SQLiteException returns false.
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
     * Merges collaborators' shared highlights. For each entry it checks for a type 2 row with the
     * server id, builds values for NEW or UPDATE, then deletes, updates with mode M or inserts
     * with mode N as updateUGCDataFromServer does. createdBy and actionTaken come from the server
     * entry, and new rows start with sharedDataSyncStatus 0.
     */
    public boolean updateCollabDataFromServer(long userID, ArrayList<FecthCollaborationDataVO> fetchCollabDataVos, long bookID) {
        boolean isSuccess = false;
        for (FecthCollaborationDataVO fetchCollabDataVO : fetchCollabDataVos) {
            try {
                String updatedStatus = fetchCollabDataVO.getStatus();
                // A non-numeric id throws and only this entry is skipped; the loop carries on with
                // the next one.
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
                // Only NEW and UPDATE build values and a where clause; a DELETE relies on the
                // existence check below.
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
                    if (!fetchCollabDataVO.getPageID().isEmpty()) {
                        contentValues.put("pageId", Integer.valueOf(Integer.parseInt(fetchCollabDataVO.getPageID())));
                    }
                    contentValues.put("folioID", fetchCollabDataVO.getFolioID());
                    contentValues.put("actionTaken", fetchCollabDataVO.getActionTaken());
                    String unsharedData = fetchCollabDataVO.getUGCData();
                    if (!TextUtils.isEmpty(unsharedData)) {
                        String decodedStr = URLDecoder.decode(unsharedData, "UTF-8");
                        // A decoded note that is an empty JSON object is not stored; the row gets
                        // actionTaken Y instead. Text that is not a JSON object throws and skips
                        // the entry.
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
                // An existing row is deleted by server id on DELETE or updated with mode M and
                // status UPDATE; a missing row is inserted unless the entry is a deletion.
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
                    writeDB.insertWithOnConflict("UGCData", null, contentValues, 4);
                }
                // Stays true once any entry succeeds, even if a later one fails; it is false only
                // when every entry failed or the list was empty.
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * Replaces the sharedWith receivers of one row with the given user ids. Returns the
     * changed-row count, or -1 on an exception.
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
     * Collects synced highlights whose sharing is still pending (sharedDataSyncStatus 0) as
     * objects holding ugcID and the receivers array from sharedWith. Rows with empty sharedWith
     * are skipped. Invalid sharedWith JSON ends the loop and returns what was gathered.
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
     * Marks the given server ids as shared by setting sharedDataSyncStatus to 1. Ids 5 and 9 build
     * the text 5,9 once the trailing comma is cut, giving WHERE id in(5,9). An empty list runs
     * nothing and returns true.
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
     * Upserts one page-tracking row per user, book and folio. The pre-query decides: no row means
     * insert, otherwise the row is updated with the same values. Each write resets timeSpent to 0
     * and resource to empty and sets lastSyncedOn from Utils.getDateTime(); the counters are
     * copied from the BookmarkRecord.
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
            // A null cursor or zero rows means there is no tracking row yet for this folio.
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
     * Reads all tracking rows for the user and book while holding the helper's monitor, so two
     * callers of this method cannot interleave. OpenTimeStamp passes through a StringBuilder,
     * which turns a NULL value into the text null.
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
     * Deletes every tracking row for the user and book; returns false only when SQLite throws.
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

	// Manages the app's local database of search texts, pen markers, protractors and bookmarks.


	public synchronized long insertEncryptedSearch(long bookId, SearchItemVO searchItemVO) {

		// Stores a page's text for search once per book and chapter name. Text containing $:$ is
		// decrypted and made readable through CachedFileLoader before storage. Returns the new row
		// id, or 0 when the chapter is already present. An insert failure is not caught and
		// reaches the caller.
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		if (!isSearchExistForBook(dbHelper.getReadableDatabase(), bookId, searchItemVO.getChapterName())) {
			ContentValues values = new ContentValues();

			values.put("bookID", bookId);
			values.put("pageNum", 0);
			values.put("displayNum", 0);
			values.put("tocName", searchItemVO.getTocTitle());
			values.put("pageName", searchItemVO.getChapterName());
			String pagetextData = "";
			if (searchItemVO.get_pageTextData().contains("$:$")) {
				pagetextData = CachedFileLoader.toReadableText(CachedFileLoader
						.decrypt(searchItemVO.get_pageTextData()));
			} else {
				pagetextData = searchItemVO.get_pageTextData();
			}
			values.put("pageText", pagetextData);
			long insertId = db.insertOrThrow("Search",
					null, values);

			// Closes the shared handle after the insert; later calls reopen it.
			db.close();
			db = null;
			return insertId;

		}
		return 0;
	}

	/**
	 * True when a Search row exists for the book and chapter name; the caller supplies the
	 * database handle. Errors give false.
	 */
	public boolean isSearchExistForBook(SQLiteDatabase db, long bookid,
			String chaptername) {
		Cursor cursor = null;
		boolean gotValue = false;
		try {

			String query = "SELECT * FROM Search WHERE bookID=" + bookid + " AND pageName = ?;";

			cursor = db.rawQuery(query, new String[]{chaptername});
			if (cursor.moveToFirst()) {
				gotValue = true;
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
		return gotValue;
	}

	/**
	 * Reads every Search row of the book. The epub chapter title and id fields repeat tocName and
	 * pageName.
	 */
	public synchronized ArrayList<SearchItemVO> getAllSearchList(long bookId) {

		ArrayList<SearchItemVO> searchList = new ArrayList<SearchItemVO>();
		// Select all rows of the book
		String selectQuery = "SELECT * FROM Search WHERE bookID = " + bookId;

		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					SearchItemVO searchItemVO = new SearchItemVO();
					searchItemVO.set_pageNumber(cursor.getString(cursor.getColumnIndex("pageNum")));
					searchItemVO.set_pageTextData(cursor.getString(cursor.getColumnIndex("pageText")));
					searchItemVO.set_displayNumber(cursor.getString(cursor.getColumnIndex("displayNum")));
					searchItemVO.setChapterName(cursor.getString(cursor.getColumnIndex("pageName")));
					searchItemVO.setTocTitle(cursor.getString(cursor.getColumnIndex("tocName")));

					searchItemVO.setChapterTitleEpub(cursor.getString(cursor.getColumnIndex("tocName")));
					searchItemVO.setChapterIdEpub(cursor.getString(cursor.getColumnIndex("pageName")));

					searchList.add(searchItemVO);
				} while (cursor.moveToNext());
			}
		}catch (Exception e){
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
		return searchList;
	}

	/**
	 * Like getAllSearchList but with DISTINCT over the content columns, so identical rows stored
	 * twice come back once.
	 */
	public ArrayList<SearchItemVO> getAllSearchListEpub(long bookId) {

		ArrayList<SearchItemVO> searchList = new ArrayList<SearchItemVO>();
		// Select distinct rows of the book
		String selectQuery = "SELECT DISTINCT bookID, pageNum, displayNum, tocName, pageName, pageText FROM Search WHERE bookID = "
				+ bookId;

		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					SearchItemVO searchItemVO = new SearchItemVO();
					searchItemVO.set_pageNumber(cursor.getString(cursor.getColumnIndex("pageNum")));
					searchItemVO.set_pageTextData(cursor.getString(cursor.getColumnIndex("pageText")));
					searchItemVO.set_displayNumber(cursor.getString(cursor.getColumnIndex("displayNum")));
					searchItemVO.setChapterName(cursor.getString(cursor.getColumnIndex("pageName")));
					searchItemVO.setTocTitle(cursor.getString(cursor.getColumnIndex("tocName")));

					searchItemVO.setChapterTitleEpub(cursor.getString(cursor.getColumnIndex("tocName")));
					searchItemVO.setChapterIdEpub(cursor.getString(cursor.getColumnIndex("pageName")));

					searchList.add(searchItemVO);
				} while (cursor.moveToNext());
			}
		}catch (Exception e){
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
		return searchList;
	}

	/**
	 * Returns one result per occurrence of the term. SQL LIKE pre-filters pages, ignoring ASCII
	 * case; a % or _ typed by the user acts as a LIKE wildcard, and the Java contains check then
	 * keeps only real case-insensitive matches. Each occurrence yields a snippet with up to 50
	 * characters of context on each side, built by getContextSnippet.
	 */
	public ArrayList<SearchItemVO> getSearchList(String searchChar, long bookId) {

		ArrayList<SearchItemVO> searchList = new ArrayList<SearchItemVO>();

		String selectQuery = "SELECT * FROM Search WHERE BookId = " + bookId + " AND pageText LIKE ?";

		Cursor cursor = null;
		try {

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(selectQuery, new String[]{"%" + searchChar + "%"});

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {

					String pageText = cursor.getString(cursor.getColumnIndex("pageText"));

					if (pageText.toLowerCase().contains(searchChar.toLowerCase())) {
						// Text from which the next match is searched, cut from the original page text
						String remainingText = pageText;
						while (remainingText.toLowerCase().contains(searchChar.toLowerCase())) {
							SearchItemVO searchItemVO = new SearchItemVO();
							searchItemVO.set_pageNumber(cursor.getString(cursor.getColumnIndex("pageNum")));
							searchItemVO.set_pageTextData(getContextSnippet(remainingText, searchChar, 50, 50));
							searchItemVO.set_displayNumber(cursor.getString(cursor.getColumnIndex("displayNum")));
							searchItemVO.setChapterName(cursor.getString(cursor.getColumnIndex("pageName")));
							searchItemVO.setTocTitle(cursor.getString(cursor.getColumnIndex("tocName")));
							searchList.add(searchItemVO);

							String chapterSearchTxt = searchItemVO.get_pageTextData();
							// Skips past the snippet just recorded. The replace removes every copy
							// of the snippet text after its first occurrence, and the next search
							// restarts from where the leftover text is found in the original page.
							// A snippet that reaches the end of the page leaves nothing to scan.
							String pageTextAfterStringFinded = pageText.substring(pageText.toLowerCase().indexOf(chapterSearchTxt.toLowerCase()))
									.toLowerCase().replace(chapterSearchTxt.toLowerCase(), "");
							remainingText = pageTextAfterStringFinded.isEmpty() ? "" : pageText.substring(pageText.toLowerCase().indexOf(pageTextAfterStringFinded));
						}
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
				// The helper is closed only when the cursor was still open; later calls reopen it.
				dbHelper.close();
			}
		}
		return searchList;
	}

	///////////////////////////////  Pen Marker Crud operation
	// ---------------------------------------------------------------------------------------------------------------------------

	/**
	 * Delete PenMarkers
	 */
	public boolean deletePenMarkers(PentoolVO pMarker, long userId) {
		// Gets the data repository in write mode
		boolean isDbSuccess = false;
		// Deletes the pen row outright by user and local id instead of marking it D, then closes
		// the database.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			String query = "DELETE from UGCData where UserID=" + userId
					+ " and localId = " + pMarker.getLocalID() + ";";
			db.execSQL(query);
			isDbSuccess = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.close();
		}
		return isDbSuccess;
	}

	// ---------------------------------------------------------------------------------------------------------------------------
	/**
	 * Inserting PenMarkers
	 */
	public long addPenMarkers(PentoolVO pmarker, long bookId, long userId, boolean useHash) {

		// When useHash is false a color containing # loses its first character, so #12AB34 becomes
		// 12AB34; the caller's object is changed as well.
		if(!useHash && pmarker != null && pmarker.getColor() != null && pmarker.getColor().contains("#")){
			String color = pmarker.getColor().substring(1);
			pmarker.setColor(color);
		}

		long insertId = -1;
		// Gets the data repository in write mode
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("ugcData", "");
			values.put("pageId", pmarker.getPageID());
			values.put("metadata", pmarker.getpentoolData());
			values.put("UserID", userId);
			values.put("createdOn", pmarker.getDateTime());
			values.put("id", pmarker.getUGCID());
			values.put("isSynced", 0);
			if (pmarker.ismPentool())
				values.put("isPentool", 1);
			else
				values.put("isPentool", 0);
			// Pen rows are type 3 with isPentool 1; every other object here is stored as type 6
			// with isPentool 0, matching the queries in getAllPenMarkersByPage and
			// getAllProtractorsByPage.
			if (pmarker.ismPentool())
				values.put("type", "3");
			else
				values.put("type", "6");
			values.put("doneClicked", 0);
			values.put("mode", pmarker.getMode());
			values.put("issubmit", 0);
			values.put("lastSyncedOn", "");
			values.put("bookID", bookId);
			if (pmarker.isCreatedbyME())
				values.put("createdbyme", 1);
			else
				values.put("createdbyme", 0);
			values.put("folioID", pmarker.getFolioID());
			values.put("status", getActionForStatus(pmarker.getMode()));
			// Insert the new row, returning the primary key value of the new row
			insertId = db.insertWithOnConflict("UGCData", null, values, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return insertId;
	}


	/**
	 * Marks the pen marks of a folio as done
	 */
	public boolean updatePenmarks(long userId, String folioID, long bookId) {
		// Sets doneClicked to 1 on every row of the user's folio in the book, of any type.
		// getNonSyncedPenCollections returns only rows whose doneClicked is still 0.
		boolean isDbSuccess = false;
		// Gets the data repository in write mode
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			String query = "UPDATE UGCData SET doneClicked=1 WHERE UserID=" + userId
					+ " AND folioID=? AND bookID=" + bookId;
			db.execSQL(query, new Object[]{folioID});
			isDbSuccess = true;
		} catch (Exception e) {
			isDbSuccess = false;
		}
		return isDbSuccess;
	}

	// ---------------------------------------------------------------------------------------------------------------------------
	/**
	 * Update PenMarkers
	 */

	public long updatePenMarkers(PentoolVO pmarker, long userId, long bookId, boolean useHash) {

		// Same color handling as addPenMarkers. The row is matched by server id, user and book,
		// and isSynced is reset to 0 so the change is exported again. Returns the changed-row
		// count or -1; the database is closed afterwards.
		if(!useHash && pmarker != null && pmarker.getColor() != null && pmarker.getColor().contains("#")){
			String color = pmarker.getColor().substring(1);
			pmarker.setColor(color);
		}

		// Gets the data repository in write mode
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long insertId = -1;
		try {
			ContentValues values = new ContentValues();
			values.put("metadata", pmarker.getpentoolData());
			values.put("createdOn", pmarker.getDateTime());
			values.put("id", pmarker.getUGCID());
			values.put("isSynced", 0);
			values.put("mode", pmarker.getMode());
			values.put("status", getActionForStatus(pmarker.getMode()));

			// Update the row, returning the number of rows affected
			insertId = db.updateWithOnConflict("UGCData", values, "id=? AND UserID=? AND bookID=?",
					new String[]{String.valueOf(pmarker.getUGCID()), String.valueOf(userId), String.valueOf(bookId)},
					SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			insertId = -1;
			e.printStackTrace();
		} finally {
			db.close();
		}
		return insertId;
	}

	// ---------------------------------------------------------------------------------------------------------------------------
	/**
	 * fatch all PenMarkers by folioID
	 */

	public ArrayList<PentoolVO> getAllPenMarkersByPage(long userId, String folioID, long bookId) {
		// Reads live pen rows (type 3, isPentool 1) of one folio, oldest first. Rows with
		// createdbyme 0 are flagged as not created by this user.
		ArrayList<PentoolVO> sjsonArray = new ArrayList<PentoolVO>();
		String selectQuery = "SELECT * FROM UGCData WHERE UserID=" + userId + " AND mode != 'D' "
				+ " AND type = 3 AND folioID= ? AND isPentool = " + 1 + " AND bookID=" + bookId
				+ " ORDER BY createdOn;";

		Cursor cursor = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(folioID)});

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {

					PentoolVO mainobj = cursorToPentool(cursor);
					int createdbyme = cursor.getInt(cursor.getColumnIndex("createdbyme"));
					if (createdbyme == 0)
						mainobj.setCreatedbyME(false);

					if (mainobj != null)
						sjsonArray.add(mainobj);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
		return sjsonArray;
	}

	// ---------------------------------------------------------------------------------------------------------------------------
	/**
	 * fatch all protractor list
	 */
	public ArrayList<PentoolVO> getAllProtractorsByPage(long userId, String folioID, long bookId) {

		// Same as getAllPenMarkersByPage for protractor rows: type 6 with isPentool 0.
		ArrayList<PentoolVO> sjsonArray = new ArrayList<PentoolVO>();
		String selectQuery = "SELECT * FROM UGCData WHERE UserID=" + userId + " AND mode != 'D' "
				+ " AND type = 6 AND folioID= ? AND isPentool = " + 0 + " AND bookID=" + bookId
				+ " ORDER BY createdOn;";

		Cursor cursor = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(folioID)});

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {

					PentoolVO mainobj = cursorToPentool(cursor);
					int createdbyme = cursor.getInt(cursor.getColumnIndex("createdbyme"));
					if (createdbyme == 0)
						mainobj.setCreatedbyME(false);

					if (mainobj != null)
						sjsonArray.add(mainobj);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
		return sjsonArray;
	}

	// ---------------------------------------------------------------------------------------------------------------------------
	/**
	 * fatch penmarkers list for clear all button
	 */
	public ArrayList<PentoolVO> clearAllPenMarkByPage(long userId, String folioID, long bookId) {

		// Runs the same query as getAllPenMarkersByPage, so the result holds exactly the pen rows
		// that method shows for the folio.
		ArrayList<PentoolVO> sjsonArray = new ArrayList<PentoolVO>();
		String selectQuery = "SELECT * FROM UGCData WHERE UserID=" + userId + " AND mode != 'D' "
				+ " AND type = 3 AND folioID= ? AND isPentool = " + 1 + " AND bookID=" + bookId
				+ " ORDER BY createdOn;";

		Cursor cursor = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(folioID)});

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {

					PentoolVO mainobj = cursorToPentool(cursor);
					int createdbyme = cursor.getInt(cursor.getColumnIndex("createdbyme"));
					if (createdbyme == 0)
						mainobj.setCreatedbyME(false);

					if (mainobj != null)
						sjsonArray.add(mainobj);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
		return sjsonArray;
	}

	//---------------------------------------------------------------------------------------------------------------------------
	/**
	 * fatch all penmarkers list for Sync operation
	 */
	public ArrayList<PentoolVO> getNonSyncedPenCollections(long userId, long bookId) {

		// Reads the user's pen rows (type 3) in the book whose doneClicked is still 0, with no
		// filter on mode, so rows marked D are included.
		String selectQuery = "SELECT * FROM UGCData WHERE UserID = " + userId + " AND BookId = " + bookId
				+ " AND type = 3 AND doneClicked = 0 ";
		Cursor cursor = null;
		ArrayList<PentoolVO> sjsonArray = new ArrayList<PentoolVO>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			cursor = db.rawQuery(selectQuery, null);
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {

					PentoolVO mainobj = cursorToPentool(cursor);
					int createdbyme = cursor.getInt(cursor.getColumnIndex("createdbyme"));
					if (createdbyme == 0)
						mainobj.setCreatedbyME(false);

					if (mainobj != null)
						sjsonArray.add(mainobj);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
		return sjsonArray;
	}

	///////////////////////////////  Bookmark Crud operation
	// ---------------------------------------------------------------------------------------------------------------------------

	/**
	 * Insert Data for BookMark
	 */
	public long insertBookMark(BookMarkVO bookMarkVO, long userId, long bookId) {

		// Gets the data repository in write mode
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Writes a bookmark as a UGCData row of type 4. The metadata JSON holds idref,
		// positionIdentifier, ChapterName, ChapterId, FileName and CurrentTime, which getBookMarks
		// reads back; bookmarkChapterName and bookmarkChapterID are also columns so the grouping
		// queries can use them. Returns the row id, or -1 on a clash or any exception.
		try {

			ContentValues values = new ContentValues();
			values.put("id", bookMarkVO.getUGCID());
			values.put("type", Integer.parseInt("4"));
			values.put("pageId", bookMarkVO.getBookmarkPageID());
			values.put("folioID", bookMarkVO.getFolioID());
			values.put("createdOn", bookMarkVO.getDateTime());
			int issynced = 0;
			if (bookMarkVO.getSyncStatus())
				issynced = 1;
			values.put("isSynced", issynced);
			values.put("mode", bookMarkVO.getMode());
			values.put("UserID", userId);
			values.put("bookID", bookId);
			values.put("status", getActionForStatus(bookMarkVO.getMode()));
			values.put("lastSyncedOn", "");
			values.put("important", "");
			values.put("bookmarkChapterName", bookMarkVO.getChaptername());
			values.put("bookmarkChapterID", bookMarkVO.getChapterID());

			JSONObject object = new JSONObject();

			// idref
			if (!bookMarkVO.getBookmarkPath().isEmpty()) {
				JSONObject idrefObj = new JSONObject(bookMarkVO.getBookmarkPath());
				if (idrefObj.length() > 0) {
					object.put("idref", bookMarkVO.getBookmarkPath());
				}
			}

			// postionidentifier
			if (bookMarkVO.getCFIBookMarkPath() != null &&
					!bookMarkVO.getCFIBookMarkPath().isEmpty()) {
				object.put("positionIdentifier", bookMarkVO.getCFIBookMarkPath());
			}

			object.put("ChapterName", bookMarkVO.getChaptername());
			object.put("ChapterId", bookMarkVO.getChapterID());
			object.put("FileName", bookMarkVO.getFileName());
			object.put("CurrentTime", bookMarkVO.getCurrentTime());
			values.put("metadata", Utils.escapeString(object.toString()));
			values.put("ugcData", Utils.escapeString(bookMarkVO.getBookmarkTitle()));

			long insertId = db.insertWithOnConflict("UGCData", null, values, SQLiteDatabase.CONFLICT_IGNORE);

			return insertId;
		} catch (Exception e) {
			return -1;
		}
	}




	/**
	 * Updates a bookmark matched by user, local id, book and folio, setting status from the mode
	 * and isSynced to 0 so it is exported again. Returns the changed-row count or -1.
	 */
	public long updateBookMark(BookMarkVO bMarkVO, long userID, long bookID) {

		long __ID = -1;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {
			ContentValues values = new ContentValues();
			int row_affected = 0;
			values.put("ugcData", Utils.escapeString(bMarkVO.getBookmarkTitle()));
			values.put("createdOn", bMarkVO.getDateTime());
			values.put("mode", bMarkVO.getMode());
			values.put("status", getActionForStatus(bMarkVO.getMode()));
			values.put("isSynced", 0);
			// Built from the bookmark position, but not written to the row
			JSONObject objectData = new JSONObject();

			if (!bMarkVO.getBookmarkPath().isEmpty()) {
				JSONObject set_Pos = new JSONObject(bMarkVO.getBookmarkPath());
				if (set_Pos.length() > 0)
					objectData.put("idref", bMarkVO.getBookmarkPath());
			}

			if (bMarkVO.getCFIBookMarkPath() != null && !bMarkVO.getCFIBookMarkPath().isEmpty()) {
				objectData.put("positionIdentifier", bMarkVO.getCFIBookMarkPath());
			}

			objectData.put("ChapterName", bMarkVO.getChaptername());
			objectData.put("ChapterId", bMarkVO.getChapterID());

			// Matching on the local id lets a bookmark be updated before it has a server id.
			String where = "UserID=? AND localId=? AND bookID=? AND folioID=? ";

			String strNewId = String.valueOf(bMarkVO.getLocalID());

			row_affected = db.updateWithOnConflict("UGCData", values, where,
					new String[]{"" + userID, strNewId, bookID + "", bMarkVO.getFolioID() + ""}, SQLiteDatabase.CONFLICT_IGNORE);

			__ID = row_affected;
		} catch (Exception e) {
			return -1;
		}


		return __ID;
	}

	// Get all bookmarks of the user on the given folio of the book
	public ArrayList<BookMarkVO> getBookMarkOnPage(long userID, String chapterPath, long bookID) {
		// Same parsing rules as getBookMarks, limited to one folio and ordered oldest first.
		ArrayList<BookMarkVO> bMarkVOList = new ArrayList<BookMarkVO>();
		BookMarkVO bMarkUGC;
		String selectQuery = "SELECT * FROM UGCData"
				+ " WHERE UserID=" + userID + " AND mode != 'D'"
				+ " AND type = 4 AND "
				+ "folioID= ?" + " AND "
				+ "bookID=" + bookID + " ORDER BY "
				+ "createdOn;";

		Cursor cursor = null;

		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(chapterPath)});

			if (cursor.moveToFirst()) {
				do {
					try {
						bMarkUGC = new BookMarkVO();
						bMarkUGC.setBookmarkPageID(cursor.getInt(cursor.getColumnIndex("pageId")));
						bMarkUGC.setLocalID(cursor.getInt(cursor.getColumnIndex("localId")));
						bMarkUGC.setUGCID(cursor.getInt(cursor.getColumnIndex("id")));
						bMarkUGC.setMode(cursor.getString(cursor.getColumnIndex("mode")));
						bMarkUGC.setSyncStatus(cursor.getInt(cursor.getColumnIndex("isSynced")) == 1 ? true : false);
						bMarkUGC.setFolioID(cursor.getString(cursor.getColumnIndex("folioID")));
						int pageId = cursor.getInt(cursor.getColumnIndex("pageId"));
						bMarkUGC.setBookmarkPageID(pageId);
						bMarkUGC.setDateTime(cursor.getString(cursor.getColumnIndex("createdOn")));
						bMarkUGC.setBookmarkTitle(Utils.unescapeString(cursor.getString(cursor.getColumnIndex("ugcData"))));

						String metaData = Utils.unescapeString(cursor.getString(cursor.getColumnIndex("metadata")));

						if (metaData == null) {
							metaData = "[]";
						}
						try {
							if (!metaData.isEmpty()) {
								JSONObject objectData = new JSONObject(metaData);
								if (objectData.length() > 0) {
									if (objectData.has("ChapterId"))
										bMarkUGC.setChapterID(objectData.getInt("ChapterId"));
									else
										bMarkUGC.setChapterID(pageId);
									if (objectData.has("idref")) {
										JSONObject obj = new JSONObject(objectData.getString("idref"));
										JSONObject setPosition = new JSONObject();
										setPosition.put("start", obj.getString("start"));
										setPosition.put("end", obj.getString("end"));
										bMarkUGC.setBookMarkPath(setPosition.toString());
									} else if (objectData.has("start") && objectData.has("end")) {
										JSONObject setPosition = new JSONObject();
										setPosition.put("start", objectData.getString("start"));
										setPosition.put("end", objectData.getString("end"));
										bMarkUGC.setBookMarkPath(setPosition.toString());
									}
									if (objectData.has("positionIdentifier"))
										bMarkUGC.setCFIBookMarkPath(objectData.getString("positionIdentifier"));
									bMarkUGC.setPageNoFixedEpub(String.valueOf(bMarkUGC.getChapterID() + 1));
									if (objectData.has("ChapterName"))
										bMarkUGC.setChaptername(objectData.getString("ChapterName"));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (context.getResources().getBoolean(R.bool.ltpm_client)) {
							bMarkUGC.setChaptername(cursor.getString(cursor.getColumnIndex("bookmarkChapterName")));
							bMarkUGC.setChapterID(cursor.getInt(cursor.getColumnIndex("bookmarkChapterID")));
						}
						bMarkVOList.add(bMarkUGC);
					} catch (Exception e) {
						// A broken row is skipped
					}
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return bMarkVOList;
	}

	/**
	 * Writes a highlight as a UGCData row of type 2. metadata holds chapter, text, word indexes,
	 * IsImportant as 1 or 0 and backgroundColor, the keys prepareHighlightUGC reads. ugcData holds
	 * a note object only when there is note text, otherwise an empty object. Comments are stored
	 * as JSON text inside that object, and prepareHighlightUGC parses them back from getString.
	 * Returns the row id or -1.
	 */
	public synchronized long insertHighlight(HighlightVO highlight, long bookId, long userID) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values;
		long __ID = -1;
		try {
			values = new ContentValues();
			values.put("id", highlight.getUGCID());
			values.put("type", Integer.parseInt("2"));
			values.put("pageId", highlight.getPageID());
			values.put("folioID", highlight.getFolioID());
			values.put("createdOn", highlight.getDateTime());
			values.put("isSynced", highlight.getSyncStatus() ? 1 : 0);
			// ContentValues stores a boolean as 1 or 0, which the == 1 checks in the readers
			// expect.
			values.put("important", highlight.isImportant() ? true : false);
			values.put("createdBy", getCreatedByUserJsonData(highlight));
			values.put("mode", highlight.getMode());
			values.put("UserID", userID);
			values.put("bookID", bookId);
			values.put("status", getActionForStatus(highlight.getMode()));
			values.put("color", highlight.getColor());
			values.put("isNoteShared", highlight.isNoteShared() ? true : false);

			JSONObject metaData = new JSONObject();
			try {
				metaData.put("createdOn", highlight.getDateTime());
				metaData.put("ChapterName", highlight.getChapterName());
				metaData.put("ChapterId", highlight.getChapterId());
				metaData.put("HighlightedText", highlight.getHighlightedText());
				metaData.put("StartWordIndex", highlight.getStartWordId());
				metaData.put("EndWordIndex", highlight.getEndWordId());
				metaData.put("IsImportant", (highlight.isImportant() ? 1 : 0));
				metaData.put("backgroundColor", highlight.getColor());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			values.put("metadata", Utils.escapeString(metaData.toString()));

			JSONObject objectData = new JSONObject();

			// A null note throws here, lands in the outer catch and the insert returns -1.
			if (!highlight.getNoteData().isEmpty()) {
				try {
					objectData.put("x", highlight.getX());
					objectData.put("y", highlight.getY());
					objectData.put("Text", highlight.getNoteData());
					objectData.put("Comments", getCommentsJson(highlight));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			values.put("ugcData", Utils.escapeString(objectData.toString()));

			values.put("sharedWith", getShareReceiversJson(highlight));
			// 0 means sharing changed and still has to be sent by getAllNoteDataForCollabService;
			// 1 means nothing is pending.
			values.put("sharedDataSyncStatus", highlight.isSharedDataChanged() ? 0 : 1);
			values.put("lastSyncedOn", "");
			values.put("actionTaken", highlight.getActionTakenStatus());
			values.put("commentedBy", new JSONArray().toString());

			__ID = db.insertWithOnConflict("UGCData", null, values, SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return __ID;

	}

	/**
	 * Rewrites a highlight matched by user and local id with the same metadata and note layout as
	 * insertHighlight. isSynced goes back to 0 and commentedBy is refreshed from the comment list;
	 * UserID and bookID are not touched. Returns the changed-row count or -1.
	 */
	public long updateHighlight(HighlightVO highlight, long userID) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values;
		long __ID = -1;

		try {
			values = new ContentValues();
			values.put("id", highlight.getUGCID());
			values.put("type", Integer.parseInt("2"));
			values.put("pageId", highlight.getPageID());
			values.put("folioID", highlight.getFolioID());
			values.put("createdOn", highlight.getDateTime());
			values.put("isSynced", 0);
			values.put("important", highlight.isImportant() ? true : false);
			values.put("createdBy", getCreatedByUserJsonData(highlight));
			values.put("mode", highlight.getMode());
			values.put("status", getActionForStatus(highlight.getMode()));
			values.put("color", highlight.getColor());
			values.put("isNoteShared", highlight.isNoteShared() ? true : false);

			JSONObject metaData = new JSONObject();
			try {
				metaData.put("createdOn", highlight.getDateTime());
				metaData.put("ChapterName", highlight.getChapterName());
				metaData.put("ChapterId", highlight.getChapterId());
				metaData.put("HighlightedText", highlight.getHighlightedText());
				metaData.put("StartWordIndex", highlight.getStartWordId());
				metaData.put("EndWordIndex", highlight.getEndWordId());
				metaData.put("IsImportant", (highlight.isImportant() ? 1 : 0));
				metaData.put("backgroundColor", highlight.getColor());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			values.put("metadata", Utils.escapeString(metaData.toString()));

			JSONObject objectData = new JSONObject();

			if (!highlight.getNoteData().isEmpty()) {
				try {
					objectData.put("x", highlight.getX());
					objectData.put("y", highlight.getY());
					objectData.put("Text", highlight.getNoteData());
					objectData.put("Comments", getCommentsJson(highlight));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			values.put("ugcData", Utils.escapeString(objectData.toString()));

			values.put("sharedWith", getShareReceiversJson(highlight));
			values.put("sharedDataSyncStatus", highlight.isSharedDataChanged() ? 0 : 1);
			values.put("lastSyncedOn", "");
			values.put("actionTaken", highlight.getActionTakenStatus());
			values.put("commentedBy", getCommentsJson(highlight));

			__ID = db.updateWithOnConflict("UGCData", values, "UserID=? AND localId=?", new String[]{"" + userID, "" + highlight.getLocalID()},
					SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			return -1;
		}

		return __ID;
	}

	/**
	 * Reads live highlights of one folio that are not marked actionTaken N, oldest first.
	 */
	public synchronized ArrayList<HighlightVO> getHighlightByChapter(long bookId, long userID, String chapterUrl) {

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		String selectQuery = "SELECT * FROM UGCData WHERE "
				+ "UserID=" + userID + " AND mode != 'D'" + " AND actionTaken != 'N'"
				+ " AND type = 2 AND "
				+ "folioID= ?" + " AND bookID"
				+ "=" + bookId + " ORDER BY createdOn;";

		ArrayList<HighlightVO> highlightList = new ArrayList<HighlightVO>();

		Cursor cursor = null;
		try {
			cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(chapterUrl)});
			highlightList = prepareHighlightUGC(cursor);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return highlightList;
	}



    /**
     * Maps UGCData highlight rows to HighlightVOs: columns give ids and flags, createdBy gives the
     * creator, metadata gives text, word indexes, importance, chapter and color, ugcData gives the
     * note and its comments, and sharedWith gives receiver ids. Every row is added even if a step
     * fails. The caller closes the cursor.
     */
    public ArrayList<HighlightVO> prepareHighlightUGC(Cursor cursor) {
        ArrayList<HighlightVO> arrayListUGC =  new ArrayList<>();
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
                    if(strCreatedByColl == null) strCreatedByColl = "[]";
                    try {
                        JSONObject jsonObjectCreatedByColl = new JSONObject(strCreatedByColl);
                        if(jsonObjectCreatedByColl.length()>0) {
                            UserVO userVO = new UserVO();
                            vo.setCreatedByUserVO(userVO);

                            // isNull is true both for a missing key and for a JSON null, so either
                            // leaves the default value.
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

                            userVO.setDisplayName(userVO.getFirstName() + " " + userVO.getLastName());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Metadata is stored escaped, so it is unescaped before parsing; a null result
                    // becomes [], which fails JSONObject parsing and leaves every metadata field
                    // unset.
                    String strMetaData = Utils.unescapeString(cursor.getString(cursor.getColumnIndex("metadata")));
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


                            // Without ChapterId the page id doubles as chapter id.
                            if(jsonObject.has("ChapterId")) {
                                vo.setChapterId(jsonObject.getInt("ChapterId"));
                            } else {
                                vo.setChapterId(pageID);
                            }

                            // Color resolution: backgroundColor wins over color. An empty value
                            // uses the important or normal color resource. A JSON value is read as
                            // an object whose backgroundColor may itself be an object one level
                            // deeper. Any other value must pass HexValidator, gets a # prefix if
                            // missing, and is tried with Color.parseColor, whose failure falls
                            // back to the resource color. The text color always comes from
                            // highlight_text_color.
                            if(jsonObject.has("color")||jsonObject.has("backgroundColor")){

                                String colorCode="";
                                try {
                                    if(jsonObject.has("backgroundColor")){
                                        colorCode= jsonObject.getString("backgroundColor");
                                    }else if(jsonObject.has("color")){
                                        colorCode= jsonObject.getString("color");

                                    }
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
                                            // The color is set before Color.parseColor checks it;
                                            // a failing check falls into the catch below, which
                                            // overwrites it with the resource color.
                                            if (new HexValidator().validate(colorCode)) {
                                                if (!colorCode.contains("#"))
                                                    colorCode = "#" + colorCode;

                                                vo.setColor(colorCode);
                                                vo.setTextColor(context.getResources().getString(R.string.highlight_text_color));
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
                                // With no color key at all, importance alone chooses the resource
                                // color.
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
                    // The note is read only when ugcData is non-empty. It must hold x and y as
                    // numbers in text form and Text; a missing key throws to the outer catch,
                    // which also skips the sharedWith parsing below for that row.
                    if (cursor.getString(cursor.getColumnIndex("ugcData")) != null) {
                        if (!cursor.getString(cursor.getColumnIndex("ugcData")).isEmpty()) {
                            String strNoteData = Utils.unescapeString(cursor.getString(cursor.getColumnIndex("ugcData")));
                            if(strNoteData == null) strNoteData = "[]";
                            JSONObject jsonObject = new JSONObject(strNoteData);
                            if (jsonObject.length() > 0) {
                                vo.setX(Float.parseFloat(jsonObject.getString("x")));
                                vo.setY(Float.parseFloat(jsonObject.getString("y")));
                                vo.setNoteData(jsonObject.getString("Text"));
                                String comments = jsonObject.getString("Comments");
                                if (comments == null || comments.equalsIgnoreCase("")) comments = "[]";
                                try {
                                    JSONArray jsonArray = new JSONArray(comments);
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

                    // sharedWith uses the receivers shape from getShareReceiversJson; an empty or
                    // invalid value throws before clear(), so the share list is left as it was.
                    String strUserColl = cursor.getString(cursor.getColumnIndex("sharedWith"));
                    if(strUserColl == null || strUserColl.equalsIgnoreCase("")) strUserColl = "[]";
                    try {
                        JSONObject jsonObjectShareUserColl = new JSONObject(strUserColl);
                        JSONArray jsonArray = jsonObjectShareUserColl.getJSONArray("receivers");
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


    /**
     * Deletes the row by local id whatever its sync state and closes the database; true unless the
     * delete threw.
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
     * Rows the server already knows (server id above 0) are updated rather than deleted:
     * createdOn, mode and status come from the item and isSynced goes to 0, so getUGCData sends
     * the change; with mode D the status becomes DELETE. Rows never given a server id are removed
     * locally by local id.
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
     * Exports every unsynced row of the user's book, of any type and including rows marked D, as
     * JSON for upload. ugcData and metadata are sent in their stored escaped form, important
     * becomes Y or N, and status is the stored status word. A failure stops the loop and returns
     * what was built.
     */
    public JSONArray getUGCData(long userID, long bookID) {
        JSONArray jsonArray = new JSONArray();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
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
     * Same export as getUGCData split into arrays of chunkSize rows. With chunkSize 2 and five
     * rows the result is three arrays holding rows 1 and 2, rows 3 and 4, and row 5: when the
     * counter reaches chunkSize the current array is closed, the row starts a new one and the
     * counter restarts at 1. No rows gives an empty list.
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
                // The last array never exceeds chunkSize, so it is always appended here, even when
                // it is exactly full.
                if(jsonArray.length() <= chunkSize) jsonArrayPagintedUGC.add(jsonArray);
            }
        } catch (Exception e) {
        }
        return jsonArrayPagintedUGC;
    }

    /**
     * Records the server id and lastSyncedOn for the row with this local id and sets isSynced to
     * 1, so the next getUGCData export leaves it out. Returns the changed-row count or -1.
     */
    public long updateServerIDForUGCData(String type, String localID, String ugcID, String lastSyncedOn) {
        long updateServerID = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("id", ugcID);
            cv.put("lastSyncedOn", lastSyncedOn);
            cv.put("isSynced", 1);
            updateServerID = db.updateWithOnConflict("UGCData", cv, "localId=?", new String[]{localID},
                    SQLiteDatabase.CONFLICT_IGNORE );
        } catch (Exception e) {
        }
        return updateServerID;
    }



	// ============================================================================================
	// PRIVATE STATIC FIELDS
	// ============================================================================================

	// ============================================================================================
	// PRIVATE FIELDS
	// ============================================================================================
	// ============================================================================================
	// PUBLIC METHODS
	// ============================================================================================
	/**
	 * this method deletes UGC marked for deletion from database
	 */
	
	public void  deleteMarkedUGCData(long currentUser , long bookID){
		// Purges the user's rows in the book that are marked D and already synced. Both statements
		// share one try, so if the first throws the second does not run; the database is closed
		// either way.
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {
			db.execSQL("DELETE FROM UGCData WHERE UserID=" + currentUser + " AND isSynced=1" + " AND bookID=" +bookID+ " AND mode='D'");
			db.execSQL("DELETE FROM Bookmark WHERE UserID=" + currentUser + " AND isSynced=1" + " AND BookId=" +bookID+ " AND mode='D'");
		} catch (Exception e) {
			// failures are ignored; the database is closed below
		} finally {
			db.close();
		}
	}
	


	/**
	 * this method updates UGC data
	 */
	public boolean updateUGCDataFromServer(UserVO userVO, ArrayList<UGCFetchResponseObject> list,long bookID) {
		// Merges server rows into UGCData one entry at a time. The server id decides whether a row
		// exists; NEW and UPDATE build values per type, then an existing row is deleted on DELETE
		// or updated with mode M, and a missing one is inserted with mode N, actionTaken Y, empty
		// sharedWith and sharedDataSyncStatus 1. Every stored row gets isSynced 1, so it is not
		// exported again.
		boolean isSuccess = false;
		for (UGCFetchResponseObject object : list) {
			try {

				final String status = object.getStatus();
				final String ugcID = object.getUGCID();

				// A non-numeric server id throws and only this entry is skipped.
				final int id = Integer.parseInt(ugcID);

				final String sql = "SELECT * FROM UGCData WHERE UserID=" + userVO.getUserID() + " AND id=" + id;

				final boolean isEntryPresentInDatabase = hasResults(sql);

				final SQLiteDatabase db = dbHelper.getWritableDatabase();

				String whereClause = null;
				String[] whereArgs = null;

				final ContentValues updatedValues = new ContentValues();

				if (status.equalsIgnoreCase("NEW") || status.equalsIgnoreCase("UPDATE")) {
					// Replace yellow and red highlight colors
					if (object.getType().equals("2")
							&& (object.getMetaData() != null && !object.getMetaData().isEmpty())) {
						final JSONObject json = new JSONObject(Utils.unescapeString(object.getMetaData()));
						if (json.has("color")) {
							if (json.getString("color").equalsIgnoreCase("#FFFF00")
									|| json.getString("color").equalsIgnoreCase("#ffff00")
									|| json.getString("color").equalsIgnoreCase("FFFF00")
									|| json.getString("color").equalsIgnoreCase("ffff00")) {
								json.put("color", "#D17D00");
							} else if (json.getString("color").equalsIgnoreCase("#FF0000")
									|| json.getString("color").equalsIgnoreCase("#ff0000")
									|| json.getString("color").equalsIgnoreCase("FF0000")
									|| json.getString("color").equalsIgnoreCase("ff0000")) {
								json.put("color", "#FC5454");
							}
						}
						// The rewritten metadata is stored back on the object and flows into the
						// same decode and store steps below.
						object.setMetaData(Utils.escapeString(json.toString()));
					}

					// Pen rows are stored as created by this user, with issubmit taken from the
					// server flag.
					if(object.getType().equals("3")){
						final boolean isSubmitted = object.issubmited();
						updatedValues.put("createdbyme", 1);
						updatedValues.put("isPentool", 1);
						updatedValues.put("issubmit", isSubmitted ? 1 : 0);
					}

					// Answer rows keep the raw server text in userinput and an escaped copy in
					// ugcData; the ugcData value may be replaced below by the URL-decoded text.
					if(object.getType().equalsIgnoreCase("5")){
						updatedValues.put("userinput", object.getUGCData());
						updatedValues.put("isSynced", 1);
						updatedValues.put("ugcData", Utils.escapeString(object.getUGCData()));
					}

					updatedValues.put("type", Integer.parseInt(object.getType()));

					// Protractor rows store isPentool as false, which ContentValues writes as 0.
					if (object.getType().equalsIgnoreCase("6")) {
						updatedValues.put("isPentool", false);
					}
					if(!object.getPageID().isEmpty()){
						updatedValues.put("pageId", object.getPageID());
					}
					updatedValues.put("important", object.getImportant().equals("Y") ? 1 : 0);
					updatedValues.put("id", object.getUGCID());
					updatedValues.put("bookID", bookID);
					updatedValues.put("createdOn", object.getCreatedOn());
					if(!object.getPageID().isEmpty()){
						updatedValues.put("pageId", Integer.parseInt(object.getPageID()));
					}
					updatedValues.put("folioID", object.getFolioID());
					try {
						if(! TextUtils.isEmpty(object.getUGCData())){
							String value = URLDecoder.decode(object.getUGCData(), "UTF-8");
							if(value.length() > 0){
								updatedValues.put("ugcData", Utils.escapeString(value));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// When URL decoding throws, the escaped text "<" is stored in ugcData
						// instead of the server value.
						updatedValues.put("ugcData", Utils.escapeString("<"));
					}

					updatedValues.put("isSynced", 1);

					updatedValues.put("lastSyncedOn", object.getTimestamp());

					String metadata = object.getMetaData();
					if (metadata != null) {
						if (metadata.length() > 0) {
							metadata = URLDecoder.decode(metadata, "UTF-8");
							JSONObject json;
							// Answer metadata carries Review and LinkID. Review may be 1 or a
							// boolean; a submitted answer that is reviewed gets issubmit 0, an
							// unreviewed submitted one 1, and an unsubmitted one 0. LinkID is
							// normalized to an integer in both the column and the JSON.
							if (object.getType().equalsIgnoreCase("5")) {
								try {
									json = new JSONObject(metadata);
									boolean isReviewed = false;
									if (json.has("Review")) {
										try {
											isReviewed = json.getInt("Review") == 1;
										} catch (Exception e) {
											isReviewed = json.optBoolean("Review");
										}
									}
									if (object.issubmited()) {
										updatedValues.put("issubmit", isReviewed ? 0 : 1);
									} else {
										updatedValues.put("issubmit", 0);
									}
									if (json.has("LinkID")) {
										try {
											final int linkID = Integer.parseInt(json.getString("LinkID"));
											updatedValues.put("linkID", linkID);
											json.put("LinkID", linkID);
											metadata = json.toString();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								} catch (Exception e) {
									// metadata that is not JSON holds the link id itself
									e.printStackTrace();
									// Metadata that is not JSON must be a bare integer link id,
									// which is wrapped as an object with LinkID; anything else
									// throws and the whole entry is skipped.
									json = new JSONObject();
									json.put("LinkID", Integer.parseInt(metadata));
									updatedValues.put("linkID", Integer.parseInt(metadata));
									metadata = json.toString();
								}
								updatedValues.put("isMathView", json.has("type") ? 1 : 0);
								updatedValues.put("metadata", Utils.escapeString(metadata));
							} else {
								json = new JSONObject(metadata);

								if (json.has("createdOn")) {
									updatedValues.put("createdOn", json.getString("createdOn"));
								}

								// For bookmarks the group name is the ChapterName text before the
								// first comma, so Unit 2, Lesson 3 is grouped as Unit 2; a missing
								// ChapterName throws and the entry is skipped.
								if(object.getType().equalsIgnoreCase("4")) {
									final JSONObject jsonObject = new JSONObject(metadata);
									String bookmarkFullTitle = jsonObject.getString("ChapterName");																	
									updatedValues.put("bookmarkChapterName", bookmarkFullTitle.split(",")[0]);																		
									if(jsonObject.has("ChapterId")){
										updatedValues.put("bookmarkChapterID",jsonObject.getString("ChapterId"));
									}
								}

								updatedValues.put("metadata", Utils.escapeString(metadata));
							}
						}
					}
					whereClause = "id=? AND UserID=?";
					whereArgs = new String[2];
					whereArgs[0] = id + "";
					whereArgs[1] = userVO.getUserID() + "";
				}
				// An existing row is removed outright on DELETE, by server id only; otherwise its
				// values are overwritten and it is marked M.
				if(isEntryPresentInDatabase) {
					if (status.equalsIgnoreCase("DELETE")) {
						final String deleteSQL = "DELETE FROM UGCData WHERE id=" + id;
						db.execSQL(deleteSQL);

					} else {
						updatedValues.put("mode", "M");
						updatedValues.put("status", getActionForStatus("M"));
						db.updateWithOnConflict("UGCData", updatedValues, whereClause, whereArgs,
								SQLiteDatabase.CONFLICT_IGNORE);
					}
				}
				else{
					if (!status.equalsIgnoreCase("DELETE")){
						updatedValues.put("status", getActionForStatus("N"));
						updatedValues.put("UserID", userVO.getUserID());
						updatedValues.put("id", id);
						updatedValues.put("mode", "N");
						updatedValues.put("actionTaken", "Y");
						updatedValues.put("createdBy", createdByUserIDJsonData(userVO));
						updatedValues.put("sharedWith", "");
						updatedValues.put("sharedDataSyncStatus", 1);
						db.insertWithOnConflict("UGCData", null, updatedValues,SQLiteDatabase.CONFLICT_IGNORE);
					}
				}

				// Stays true once any entry succeeded, even if later ones fail.
				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}
	/**
	 * this method updates UGC data from old database
	 */
	public boolean updateUGCDataFromOldDb(long userId, ArrayList<UGCFetchResponseObject> list,long bookID) {
		// Copies rows from an older database. Each non-DELETE entry is inserted with mode N,
		// actionTaken Y and the entry's own status, sync flag and sharedWith; with CONFLICT_IGNORE
		// an entry that clashes with an existing row is skipped rather than merged. DELETE entries
		// are ignored.
		boolean isSuccess = false;
		for (UGCFetchResponseObject object : list) {
			try {

				final String status = object.getStatus();
				final String ugcID = object.getUGCID();

				// Server id, local id and type are all parsed first; any non-numeric one skips the
				// entry.
				final int id = Integer.parseInt(ugcID);

				final String localID =object.getLocalID();
				final int localId = Integer.parseInt(localID);
				
				final String type =object.getType();
				final int typeId = Integer.parseInt(type);
				

				final String sql = "SELECT * FROM UGCData WHERE UserID=" + userId + " AND id=" + id + " AND localId=" + localId + " AND type=" + typeId;

				final SQLiteDatabase db = dbHelper.getWritableDatabase();

				final ContentValues updatedValues = new ContentValues();

				if (status.equalsIgnoreCase("NEW") || status.equalsIgnoreCase("UPDATE")) {
					if(object.getType().equals("3")){
						final boolean isSubmitted = object.issubmited();
						updatedValues.put("createdbyme", 1);
						updatedValues.put("isPentool", 1);
						updatedValues.put("issubmit", isSubmitted ? 1 : 0);
					}


					if(object.getType().equalsIgnoreCase("5")){
						updatedValues.put("userinput", object.getUGCData());
						updatedValues.put("isSynced", object.isSynced() );
						updatedValues.put("ugcData", Utils.escapeString(object.getUGCData()));
						
					}

					updatedValues.put("type", Integer.parseInt(object.getType()));

					if (object.getType().equalsIgnoreCase("6")) {
						updatedValues.put("isPentool", false);
					}
					if(!object.getPageID().isEmpty()){
						updatedValues.put("pageId", object.getPageID());
					}
					updatedValues.put("important", object.getImportant().equals("Y") ? 1 : 0);
					updatedValues.put("id", object.getUGCID());
					updatedValues.put("bookID", bookID);
					updatedValues.put("createdOn", object.getCreatedOn());
					if(!object.getPageID().isEmpty()){
						updatedValues.put("pageId", Integer.parseInt(object.getPageID()));
					}
					updatedValues.put("folioID", object.getFolioID());
					try {
						if(! TextUtils.isEmpty(object.getUGCData())){
							String value = URLDecoder.decode(object.getUGCData(), "UTF-8");
							if(value.length() > 0){
								updatedValues.put("ugcData", Utils.escapeString(value));
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						updatedValues.put("ugcData", Utils.escapeString("<"));
					}

					updatedValues.put("isSynced", object.isSynced());

					updatedValues.put("lastSyncedOn", object.getTimestamp());

					String metadata = object.getMetaData();
					if (metadata != null) {
						if (metadata.length() > 0) {
							// Pen metadata is used as stored; other types are URL-decoded first.
							if(!object.getType().equals("3")) {
								metadata = URLDecoder.decode(metadata, "UTF-8");
							}
							JSONObject json;
							if (object.getType().equalsIgnoreCase("5")) {
								try {
									json = new JSONObject(metadata);
									boolean isReviewed = false;
									if (json.has("Review")) {
										try {
											isReviewed = json.getInt("Review") == 1;
										} catch (Exception e) {
											isReviewed = json.optBoolean("Review");
										}
									}
									// On this path a reviewed answer gets issubmit 1 and any other
									// answer 0.
									updatedValues.put("issubmit", isReviewed ? 1 : 0);
									if (json.has("LinkID")) {
										try {
											final int linkID = Integer.parseInt(json.getString("LinkID"));
											updatedValues.put("linkID", linkID);
											json.put("LinkID", linkID);
											metadata = json.toString();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								} catch (Exception e) {
									// metadata that is not JSON holds the link id itself
									e.printStackTrace();
									json = new JSONObject();
									json.put("LinkID", Integer.parseInt(metadata));
									updatedValues.put("linkID", Integer.parseInt(metadata));
									metadata = json.toString();
								}
								updatedValues.put("isMathView", json.has("type") ? 1 : 0);
								updatedValues.put("metadata", Utils.escapeString(metadata));
							} else {
								json = new JSONObject(metadata);

								if (json.has("createdOn")) {
									updatedValues.put("createdOn", json.getString("createdOn"));
								}

								if(object.getType().equalsIgnoreCase("4")) {
									final JSONObject jsonObject = new JSONObject(metadata);
									String bookmarkFullTitle = jsonObject.getString("ChapterName");																	
									updatedValues.put("bookmarkChapterName", bookmarkFullTitle.split(",")[0]);																		
									if(jsonObject.has("ChapterId")){
										updatedValues.put("bookmarkChapterID",jsonObject.getString("ChapterId"));
									}
								}

								updatedValues.put("metadata", Utils.escapeString(metadata));
							}
						}
					}
				}
				final String[] whereArgs = { id + "", userId + "" };
				if (!status.equalsIgnoreCase("DELETE")){
					updatedValues.put("status", status);
					updatedValues.put("UserID", userId);
					updatedValues.put("id", id);
					updatedValues.put("mode", "N");
					updatedValues.put("actionTaken", "Y");
					// Only highlight rows take createdBy from the entry.
					if(object.getType().equalsIgnoreCase("2")){
						updatedValues.put("createdBy",object.getMcreatedBy());
					}
					updatedValues.put("sharedWith", object.sharedWith());
					updatedValues.put("sharedDataSyncStatus", object.isSynced());
					try {
						db.insertWithOnConflict("UGCData", null, updatedValues,SQLiteDatabase.CONFLICT_IGNORE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}
	/**
	 * This method checks the activites submited or not
	 */

	public boolean checkForActivitySubmitData(long currentUser, boolean _IsClassAccociated,long bookID, boolean value) {
		// True when the user has unsynced, unsubmitted answers (type 5) other than Select in the
		// book. With a class association and value false it also checks for unsubmitted live pen
		// rows. Closes the database before returning.
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		boolean isSubmit = false;

		String sql = "SELECT * FROM UGCData WHERE " 
				+ "issubmit = 0 "
				+" AND isSynced = 0 "
				+" AND UserID = "+currentUser
				+" AND bookID = "+bookID
				+" AND type = "+ "5"
				+" AND userinput != 'Select' ";
		String sqlforpentool = "SELECT * FROM UGCData WHERE " 
				+ "issubmit = 0 " 
				+ " AND UserID=" + currentUser 
				+ " AND mode != 'D' " 
				+ " AND type = " + "3" 
				+ " AND isPentool = " + 1 
				+ " AND bookID=" + bookID 
				+ " ORDER BY createdOn;";
		try {
			cursor = db.rawQuery(sql, null);
		/*
		 * Need to check for activities data with sync status is false
		 * 
		 */
			if (cursor.moveToFirst()) {
				do {
					isSubmit = true;
				} while (cursor.moveToNext());
			}
			// The pen check runs only for a class-linked book with value false, and it can only
			// turn the result to true.
			if(_IsClassAccociated && value == false){
				cursor.close();
				cursor = db.rawQuery(sqlforpentool, null);
				if (cursor.moveToFirst()) {
					do {
						isSubmit = true;
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			db.close();
		}

		return isSubmit;
	}


	/**
	 * Checks for FIB DropDown Data entry
	 */
	public boolean checkForFIBDropDownData(long userID, long bookID,
			String folioId, boolean teacherAccount) {
		// True when any answer row (type 5) exists on the folio; for students only unsubmitted
		// rows count. Closes the database.
		SQLiteDatabase rDB = dbHelper.getReadableDatabase();
		Cursor mCursor = null;
		boolean dataEntered = false;
		try {
			StringBuilder query = new StringBuilder();
			query.append("SELECT * FROM ").append("UGCData")
					.append(" WHERE ").append("issubmit").append(" = ")
					.append(0).append(" ").append(" AND ").append("UserID")
					.append(" = ").append(userID).append(" AND ")
					.append("bookID").append(" = ").append(bookID).append(" AND ")
					.append("type").append(" = ").append("5")
					.append(" AND ").append("folioID").append("= ?");
			// A teacher account drops the issubmit filter, so submitted answers count too.
			if (teacherAccount) {
				query = new StringBuilder();
				query.append("SELECT * FROM ").append("UGCData")
						.append(" WHERE ").append("UserID").append(" = ")
						.append(userID).append(" AND ").append("bookID")
						.append(" = ").append(bookID).append(" AND ")
						.append("type").append(" = ").append("5")
						.append(" AND ").append("folioID").append("= ?");

			}
			mCursor = rDB.rawQuery(query.toString(), new String[] { folioId });

			if (mCursor.moveToFirst()) {
				do {
					dataEntered = true;
				} while (mCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}

			rDB.close();
		}

		return dataEntered;
	}
	/**
	* Stores the annotations fetched from the server according to their type.
	*/	
	public boolean updateAnnotationDataFromServer(long userID,
			ArrayList<FetchTeacherAnnotationVO> data, long bookID) {
		// Routes each fetched annotation by type: 3 goes to saveUgcData and 5 to
		// saveTeacherAnnotation; other types are ignored. An exception ends the loop and returns
		// false, leaving earlier entries stored.
		try {
			for (FetchTeacherAnnotationVO fetchTeacherAnnotationVO : data) {
				FetchTeacherAnnotationVO teacherAnnotationVO = fetchTeacherAnnotationVO;
				if (teacherAnnotationVO.getType().equalsIgnoreCase("3")) {
					saveUgcData(userID, teacherAnnotationVO, bookID);
				} else if (teacherAnnotationVO.getType()
						.equalsIgnoreCase("5")) {
					saveTeacherAnnotation(userID, teacherAnnotationVO, bookID);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Sets issubmitted and timestamp on the user's UsersAndBooksMapping row for the book, with the
	 * timestamp bound as an argument. Only that statement is executed. Closes the database and
	 * returns false on an exception.
	 */
	public boolean updateUerAndBookMappingIsSubmitted(int value, long bookid,
			long userID, String _timestamp) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			String query = new StringBuilder()
					.append("SELECT * FROM ").append("UGCData")
					.append(" WHERE ").append("UserID").append("=")
					.append(userID).append(" AND ").append("type")
					.append(" = ").append("3").append(" AND ")
					.append("isPentool").append(" = ").append(1)
					.append(" AND ").append("bookID").append("=")
					.append(bookid).append(" ORDER BY ")
					.append("createdOn").append(";").toString();

			StringBuilder updateIssubmitUsersAndBooksMapping = new StringBuilder()
					.append("UPDATE ").append("UsersAndBooksMapping")
					.append(" SET ").append("issubmitted").append(" = ")
					.append(value).append(",").append("timestamp")
					.append(" = ").append("?")
					.append(" WHERE ").append("UserID")
					.append(" = ").append(userID).append(" AND ")
					.append("BookId").append(" = ")
					.append(bookid);

			String updateIssubmitQuery = new StringBuilder()
					.append("UPDATE ").append("UGCData")
					.append(" SET ").append("issubmitted").append(" = ")
					.append(value).append(",").append("timestamp")
					.append(" = ").append("'").append(_timestamp)
					.append("' WHERE ").append("UserID").append(" = ")
					.append(userID).append(" AND ").append("BookId")
					.append(" = ").append(bookid).toString();

			db.execSQL(updateIssubmitUsersAndBooksMapping.toString(),
					new Object[] { _timestamp });
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.close();
		}

	}

	/**
	 * Marks the user's unsubmitted UGC data of the book as submitted.
	 */
	public boolean updateIsSubmitted(long userID, long bookID,
			String _timestamp) {

		// Marks the user's unsubmitted pen rows as submitted and sets isSynced 0 so they are
		// uploaded again, then marks every answer row (type 5) of the book as submitted without
		// changing its sync flag.
		String UPDATE_ISSUBMIT_PENTOOL = " UPDATE " + "UGCData" + " SET "
				+ "issubmit" + "= 1 " + "," + "isSynced" + "= 0 "
				+ "where " + "UserID" + "= " + userID + " AND " + "BookId" + "= "
				+ bookID + " AND " + "issubmit" + "= 0" + "  AND " + "type" + " = "
				+ "3";

		String UPDATE_ISSUBMIT_HIGHLIGHT = " update " + "UGCData"
				+ " SET " + "issubmit" + "=" + 1 + " where " + "UserID" + "= "
				+ userID + " AND " + "type" + " = " + "5" + " AND "
				+ "BookId" + "= " + bookID;

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		SQLiteStatement stament;

		try {
			stament = db.compileStatement(UPDATE_ISSUBMIT_PENTOOL);

			if (stament != null)
				stament.execute();

		} catch (SQLiteException e) {
			e.printStackTrace();
			// A failure in the first statement returns false before the second runs and before the
			// database is closed.
			return false;
		}

		try {
			stament = db.compileStatement(UPDATE_ISSUBMIT_HIGHLIGHT);

			if (stament != null)
				stament.execute();

		}

		catch (SQLiteException e) {
			e.printStackTrace();
			return false;
		}

		finally {
			db.close();
		}
		return true;

	}

	/**
	 * Save the Book Analytics data in the databse
	 * 
	 * @param bookid
	 * @param userid
	 * @param analyticsdata
	 */	
	public void saveAnalyticsData(long bookid, long userid,
			String analyticsdata) {
		// Keeps one analytics row per user and book: inserted when absent, otherwise its
		// analyticdata replaced. Closes the database.
		boolean checkForEntryExist = false;
		String SELECT_PENTOOL_HV_TABLE = "SELECT * FROM " + "ANALYTICS"
				+ " WHERE " + "UserID" + "=" + userid + " AND "
				+ "bookID" + " = " + bookid;

		checkForEntryExist = hasResults(SELECT_PENTOOL_HV_TABLE);
		ContentValues values = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			values = new ContentValues();
			if (!checkForEntryExist) {
				values.put("bookID", bookid);
				values.put("UserID", userid);
				values.put("analyticdata", analyticsdata);
				db.insertOrThrow("ANALYTICS", null, values);
			} else {
				values.put("analyticdata", analyticsdata);
				final String WHERE = "UserID" + "=? AND " + "bookID"
						+ "=?";
				final String[] ARGS = { "" + userid, bookid + "" };
				db.updateWithOnConflict("ANALYTICS", values, WHERE, ARGS,
						SQLiteDatabase.CONFLICT_IGNORE);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			db.close();

		}
	}

	/**
	 * Returns the stored Book Analytics data, or an empty string if there is none.
	 */
	public String getAnalytics(long userid, long bookid) {
		// Returns the analyticdata of the first matching row, or an empty string when none exists
		// or the query fails.
		String analyticsData = "";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			String SELECT_STATEMENT = "SELECT * FROM " + "ANALYTICS"
					+ " WHERE " + "UserID" + "=" + userid + " AND "
					+ "bookID" + "=" + bookid;
			Cursor mCursor = db.rawQuery(SELECT_STATEMENT, null);
			if (!mCursor.moveToFirst()) {
				return analyticsData;
			}
			return mCursor.getString(mCursor.getColumnIndex("analyticdata"));
		} catch (Exception e) {
			return analyticsData;
		}
	}

	/**
	 * Deletes the Book Analytics data of the user from the database
	 */
	public void deleteAnalyticsData(long bookid, long userid) {
		// Deletes the user's analytics row for the book and closes the database.
		SQLiteDatabase db = null;
		final String WHERE = "UserID" + "=? AND " + "bookID" + "=?";
		try {
			final String[] ARGS = { "" + userid, bookid + "" };
			db = dbHelper.getWritableDatabase();
			db.delete("ANALYTICS", WHERE, ARGS);
		} catch (Exception exception) {
		} finally {
			db.close();
		}
	}

	/**
	 * Saving the UserSetting Values into the Table
	 * 
	 * @param data
	 *            Contains all the User Settings Values
	 */

	public boolean insertUserSettings(UserSettingVO data, long userID) {
		// Writes every setting of a user in one row. CONFLICT_REPLACE deletes a row that clashes
		// on a unique key and inserts this one, so saving again replaces the old settings instead
		// of failing. Pen colors are stored as the JSON text of the array and parsed back by
		// getUserSettings.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("UserID", userID);
			contentValues.put("pentool_colors", String.valueOf(data.getPenColors()));
			contentValues.put("client_logoURL",
					data.getBookshelfClientLogoUrl());
			contentValues.put("institute_logoURL",
					data.getBookshelfInstituteLogoUrl());
			contentValues
					.put("bookshelf_back", data.getBookShelfBookshelfBack());
			contentValues.put("bookshelf_downloaded_Area",
					data.getBookShelfDownloadedArea());
			contentValues.put("bookshelf_font_color",
					data.getBookShelfFontColor());
			contentValues.put("bookshelf_footer", data.getBookShelfFooter());
			contentValues.put("bookshelf_header", data.getBookShelfHeader());
			contentValues.put("bookshelf_icons_color",
					data.getBookShelfIconsColor());
			contentValues.put("bookshelf_poweredByKitaboo",
					data.getBookShelfPoweredByKitaboo());
			contentValues.put("bookshelf_sub_header",
					data.getBookShelfSubHeader());
			contentValues.put("usertxt", data.getBookShelfUsertxt());
			contentValues.put("new_bookshelf_enable",
					data.getIsmNewBookShelfEnable());
			contentValues.put("old_bookshelf_enable",
					data.getIsmOldBookShelfEnable());
			contentValues.put("bookmark_enable", data.getIsmBookmarkEnable());
			contentValues.put("analytic_enable",
					data.getIsAnalyticsEnabled());
			contentValues.put("auto_logoff_enable",
					data.getIsAutoLogOffEnabled());
			contentValues.put("highlight_enable",
					data.getIsHighlightEnabled());
			contentValues.put("note_enable", data.getIsNoteEnabled());
			contentValues.put("pentool_enable", data.getIsPenEnabled());
			contentValues.put("search_enable", data.getIsSearchEnabled());
			contentValues.put("teacher_review_enable",
					data.getIsTeacherPenToolReviewEnabled());
			contentValues.put("student_review_enable",
					data.getIsStudentReviewEnabled());
			contentValues.put("sharing_enable", data.getIsUgcShareEnabled());
			contentValues.put("reader_menu_icons_color",
					data.getReaderMenuIconsColor());
			contentValues.put("reader_panel_selection",
					data.getReaderPanelSelection());
			contentValues.put("reader_menu_selection",
					data.getReaderMenuSelection());
			contentValues.put("reader_panel_header", data.getReaderPanelHeader());
			contentValues.put("reader_menu_note", data.getReaderMenuNote());
			contentValues
					.put("reader_tab_selection", data.getReaderTabSelection());
			contentValues.put("reader_font", data.getReaderFont());
			contentValues.put("reader_footer", data.getReaderFooter());
			contentValues.put("reader_second_coloumn",
					data.getReaderSecondColoumn());
			contentValues.put("reader_poweredByKitaboo",
					data.getReaderPoweredByKitaboo());
			contentValues.put("reader_bookmark",
					data.get_reader_bookmark_selected_color());
			contentValues.put("reader_menu_icon_select",
					data.getReaderMenuIconSelect());

			contentValues.put("highlight_s_s_enable",
					data.isHighlightStudentStudentEnable());
			contentValues.put("highlight_t_s_enable",
					data.isHighlightTeacherStudentEnable());
			contentValues.put("note_s_s_enable",
					data.isNoteStudentStudentEnable());
			contentValues.put("note_t_s_enable",
					data.isNoteTeacherStudentEnable());
			db.insertWithOnConflict("UsersSettings", null,
					contentValues, SQLiteDatabase.CONFLICT_REPLACE);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.close();
		}
	}

	/**
	 * To retrieve the UserSetting Values of User From the Database
	 * 
	 * @return Value of UserSetting Data
	 */

	public UserSettingVO getUserSettings(long userID) {
		// Reads the user's settings row; with no row the default UserSettingVO comes back. Flags
		// are true only for a stored 1. Invalid pentool_colors JSON ends reading silently, so only
		// the two logo URLs read before it are set.
		UserSettingVO data = new UserSettingVO();
		Cursor mCursor = null;
		String SELECT_STATEMENT = "SELECT *  FROM " + "UsersSettings"
				+ " WHERE " + "UserID" + "=" + userID;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			mCursor = db.rawQuery(SELECT_STATEMENT, null);
			if (mCursor.moveToFirst()) {
				data.setBookshelfClientLogoUrl(mCursor.getString(mCursor
						.getColumnIndex("client_logoURL")));
				data.setBookshelfInstituteLogoUrl(mCursor.getString(mCursor
						.getColumnIndex("institute_logoURL")));
				data.setPenColors(new JSONArray(mCursor.getString(mCursor
						.getColumnIndex("pentool_colors"))));
				data.setBookShelfBookshelfBack(mCursor.getString(mCursor
						.getColumnIndex("bookshelf_back")));
				data.setBookShelfDownloadedArea(mCursor.getString(mCursor
						.getColumnIndex("bookshelf_downloaded_Area")));
				data.setBookShelfFontColor(mCursor.getString(mCursor
						.getColumnIndex("bookshelf_font_color")));
				data.setBookShelfFooter(mCursor.getString(mCursor
						.getColumnIndex("bookshelf_footer")));
				data.setBookShelfHeader(mCursor.getString(mCursor
						.getColumnIndex("bookshelf_header")));
				data.setBookShelfIconsColor(mCursor.getString(mCursor
						.getColumnIndex("bookshelf_icons_color")));
				data.setBookShelfPoweredByKitaboo(mCursor.getString(mCursor
						.getColumnIndex("bookshelf_poweredByKitaboo")));
				data.setBookShelfSubHeader(mCursor.getString(mCursor
						.getColumnIndex("bookshelf_sub_header")));
				data.setBookShelfUsertxt(mCursor.getString(mCursor
						.getColumnIndex("usertxt")));

				data.setIsAnalyticsEnabled(mCursor.getInt(mCursor
						.getColumnIndex("analytic_enable")) == 1 ? true
						: false);
				data.setIsAutoLogOffEnabled(mCursor.getInt(mCursor
						.getColumnIndex("auto_logoff_enable")) == 1 ? true
						: false);
				data.setmNewBookShelfEnable(mCursor.getInt(mCursor
						.getColumnIndex("new_bookshelf_enable")) == 1 ? true
						: false);
				data.setmOldBookShelfEnable(mCursor.getInt(mCursor
						.getColumnIndex("old_bookshelf_enable")) == 1 ? true
						: false);
				data.setmBookmarkEnable(mCursor.getInt(mCursor
						.getColumnIndex("bookmark_enable")) == 1 ? true
						: false);
				data.setIsHighlightEnabled(mCursor.getInt(mCursor
						.getColumnIndex("highlight_enable")) == 1 ? true
						: false);
				data.setIsNoteEnabled(mCursor.getInt(mCursor
						.getColumnIndex("note_enable")) == 1 ? true : false);
				data.setIsPenEnabled(mCursor.getInt(mCursor
						.getColumnIndex("pentool_enable")) == 1 ? true : false);
				data.setIsSearchEnabled(mCursor.getInt(mCursor
						.getColumnIndex("search_enable")) == 1 ? true : false);
				data.setIsTeacherPenToolReviewEnabled(mCursor.getInt(mCursor
						.getColumnIndex("teacher_review_enable")) == 1 ? true
						: false);
				data.setIsStudentReviewEnabled(mCursor.getInt(mCursor
						.getColumnIndex("student_review_enable")) == 1 ? true
						: false);
				data.setIsUgcShareEnabled(mCursor.getInt(mCursor
						.getColumnIndex("sharing_enable")) == 1 ? true
						: false);
				data.setHighlightStudentStudentEnable(mCursor.getInt(mCursor
						.getColumnIndex("highlight_s_s_enable")) == 1 ? true
						: false);
				data.setHighlightTeacherStudentEnable(mCursor.getInt(mCursor
						.getColumnIndex("highlight_t_s_enable")) == 1 ? true
						: false);
				data.setNoteStudentStudentEnable(mCursor.getInt(mCursor
						.getColumnIndex("note_s_s_enable")) == 1 ? true
						: false);
				data.setNoteTeacherStudentEnable(mCursor.getInt(mCursor
						.getColumnIndex("note_t_s_enable")) == 1 ? true
						: false);
				data.setReaderMenuIconsColor(mCursor.getString(mCursor
						.getColumnIndex("reader_menu_icons_color")));
				data.setReaderPanelSelection(mCursor.getString(mCursor
						.getColumnIndex("reader_panel_selection")));
				data.setReaderMenuSelection(mCursor.getString(mCursor
						.getColumnIndex("reader_menu_selection")));
				data.setReaderPanelHeader(mCursor.getString(mCursor
						.getColumnIndex("reader_panel_header")));
				data.setReaderMenuNote(mCursor.getString(mCursor
						.getColumnIndex("reader_menu_note")));
				data.setReaderTabSelection(mCursor.getString(mCursor
						.getColumnIndex("reader_tab_selection")));
				data.setReaderFont(mCursor.getString(mCursor
						.getColumnIndex("reader_font")));
				data.setReaderFooter(mCursor.getString(mCursor
						.getColumnIndex("reader_footer")));
				data.setReaderSecondColoumn(mCursor.getString(mCursor
						.getColumnIndex("reader_second_coloumn")));
				data.setReaderPoweredByKitaboo(mCursor.getString(mCursor
						.getColumnIndex("reader_poweredByKitaboo")));
				data.set_reader_bookmark_selected_color(mCursor.getString(mCursor
						.getColumnIndex("reader_bookmark")));
			}
		} catch (Exception e) {
		} finally {
			if (mCursor != null) {
				if (!mCursor.isClosed()) {
					mCursor.close();
				}
			}
			db.close();
		}

		return data;
	}



    /**
     * Reads every existing book id, then inside one transaction inserts books whose id is new and
     * updates the rest, reusing two compiled statements and clearing their bindings after each
     * book. The insert copies the updated version into both PreviousVersion and UpdatedVersion;
     * the update writes it into PreviousVersion and leaves UpdatedVersion and bookThumbnail
     * unchanged.
     */
    public boolean insertOrUpdateBooks(ArrayList<IBook> bookVo) {

        boolean result = true;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = null;
        SimpleArrayMap<Long, Boolean> bookIdSet = new SimpleArrayMap<>();

        try {
            cursor = db.rawQuery("SELECT BookId FROM Books", null);

            if (cursor.moveToFirst()) {
                do {
                    long bookId = Long.parseLong(cursor.getString(cursor.getColumnIndex("BookId")));
                    bookIdSet.put(bookId, true);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        ArrayList<BookVO> updatableBooks = new ArrayList<>();
        ArrayList<BookVO> newBooks = new ArrayList<>();

        for (Object book : bookVo) {
            boolean isDuplicate = false;

            for (int i = 0; i < bookIdSet.size(); i++) {
                Long key = bookIdSet.keyAt(i);
                if (((BookVO) book).getBookID() == key) {
                    isDuplicate = true;
                    break;
                }
            }
            if (isDuplicate) {
                updatableBooks.add((BookVO) book);
            } else {
                // This is a new book.
                newBooks.add((BookVO) book);
            }
        }

        // Both compiled statements run inside this transaction and are closed in finally after it
        // ends.
        db.beginTransaction();
        StringBuilder insertQuery = new StringBuilder();
        insertQuery.append("INSERT INTO Books");
        insertQuery.append(" (BookId,ISBN,Title,Description,Author,Prepacked,PreviewUrl,bookThumbnail,PreviousVersion,UpdatedVersion,BookType,BookDictID,BookReadItemID,BookAssetType,Source,mode,filepath,bookPageCount,bookCollectionType,bookCollectionId,bookCollectionTitle,bookCollectionThumbnail,MaxNumOfHighlights,MaxNumWords,CopyrightYear,SeriesTitle,direction,locale,ARLevel,LexileMeasure,showFolio,InterestLevel,PublisherName,metaDataPages) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? , ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

        StringBuilder updateQuery = new StringBuilder();
        updateQuery.append("UPDATE Books");
        updateQuery.append(" SET BookId = ? ,ISBN = ? ,Title = ? ,Description = ? ,Author = ? ,Prepacked = ? ,PreviewUrl = ? ,PreviousVersion = ? ,BookType = ? ,BookDictID = ? ,BookReadItemID = ? ,BookAssetType = ? ,Source = ? ,mode = ? ,filepath = ? ,bookPageCount = ? ,bookCollectionType = ? ,bookCollectionId = ? ,bookCollectionTitle = ? ,bookCollectionThumbnail = ? ,MaxNumOfHighlights = ? ,MaxNumWords = ?,CopyrightYear = ?,SeriesTitle = ?,direction = ?,locale = ?,ARLevel = ?,LexileMeasure = ?,showFolio = ?,InterestLevel = ?,PublisherName = ?,metaDataPages = ? WHERE BookId = ?");

        // Insert new books
        SQLiteStatement insertStmt = db.compileStatement(insertQuery.toString());
        // Update existing books
        SQLiteStatement updateStmt = db.compileStatement(updateQuery.toString());
        try {
            for (IBook bookVO : bookVo) {

                int iBookID = 1;
                // bookIdSet.get returns null for unknown ids, which selects the insert branch;
                // known ids map to true.
                if (bookIdSet.get(bookVO.getBookID()) == null) {

                    // Bind positions follow the column list of the INSERT text one by one, so a
                    // new column needs a name and a bind at the same position.
                    insertStmt.bindLong(iBookID++, bookVO.getBookID());
                    insertStmt.bindString(iBookID++, bookVO.getBookISBN());
                    insertStmt.bindString(iBookID++, bookVO.getBookTitle());
                    insertStmt.bindString(iBookID++, bookVO.getDescription());
                    insertStmt.bindString(iBookID++, bookVO.getAuthorName() != null ? bookVO.getAuthorName() : "");
                    insertStmt.bindLong(iBookID++, bookVO.IsPrepackedBook() ? 1 : 0);
                    insertStmt.bindString(iBookID++, bookVO.getPreviewUri() != null ? bookVO.getPreviewUri() : "");
                    insertStmt.bindString(iBookID++, bookVO.getThumbURI());
                    insertStmt.bindString(iBookID++, bookVO.getUpdatedBookVersion());
                    insertStmt.bindString(iBookID++, bookVO.getUpdatedBookVersion());
                    insertStmt.bindString(iBookID++, bookVO.getBookType().toString());
                    insertStmt.bindString(iBookID++, bookVO.getDictionaryId() != null ? bookVO.getDictionaryId() : "");
                    insertStmt.bindString(iBookID++, bookVO.getReadItemId() != null ? bookVO.getReadItemId() : "");
                    insertStmt.bindString(iBookID++, bookVO.getBookAssetType() != null ? bookVO.getBookAssetType() : "");
                    insertStmt.bindString(iBookID++, bookVO.getBookSource() != null ? bookVO.getBookSource() : "");
                    insertStmt.bindString(iBookID++, bookVO.getBookMode() != null ? bookVO.getBookMode() : "");
                    insertStmt.bindString(iBookID++, bookVO.getBookFilePath() != null ? bookVO.getBookFilePath() : "");
                    insertStmt.bindLong(iBookID++, bookVO.getBookPages());
                    insertStmt.bindString(iBookID++, bookVO.getBookAssetType() != null ? bookVO.getBookAssetType() : "");
                    insertStmt.bindLong(iBookID++, bookVO.getBookCollectionID());
                    insertStmt.bindString(iBookID++, bookVO.getBookCollectionTitle() != null ? bookVO.getBookCollectionTitle() : "");
                    insertStmt.bindString(iBookID++, bookVO.getBookCollectionThumbnail() != null ? bookVO.getBookCollectionThumbnail() : "");
                    insertStmt.bindLong(iBookID++, bookVO.getMaxHighlight());
                    insertStmt.bindLong(iBookID++, bookVO.getMaxWords());
                    insertStmt.bindString(iBookID++, bookVO.getCopyRightYear());
                    insertStmt.bindString(iBookID++, bookVO.getSeriesTitle());
                    insertStmt.bindString(iBookID++, bookVO.getDirection());
                    insertStmt.bindString(iBookID++, bookVO.getLanguage());
                    insertStmt.bindString(iBookID++, bookVO.getARLevel() != null ? bookVO.getARLevel() : "");
                    insertStmt.bindString(iBookID++, bookVO.getLexileMeasure());
                    insertStmt.bindLong(iBookID++, bookVO.isShowFolio() ? 1 : 0);
                    insertStmt.bindString(iBookID++, bookVO.getInterestLevel());
                    insertStmt.bindString(iBookID++, bookVO.getPublisherName());
                    insertStmt.bindString(iBookID++, bookVO.getMetaDataPages());
                    insertStmt.execute();
                    insertStmt.clearBindings();

                } else if (bookIdSet.get(bookVO.getBookID())) {

                    updateStmt.bindLong(iBookID++, bookVO.getBookID());
                    updateStmt.bindString(iBookID++, bookVO.getBookISBN());
                    updateStmt.bindString(iBookID++, bookVO.getBookTitle());
                    updateStmt.bindString(iBookID++, bookVO.getDescription());
                    updateStmt.bindString(iBookID++, bookVO.getAuthorName() != null ? bookVO.getAuthorName() : "");
                    updateStmt.bindLong(iBookID++, bookVO.IsPrepackedBook() ? 1 : 0);
                    updateStmt.bindString(iBookID++, bookVO.getPreviewUri() != null ? bookVO.getPreviewUri() : "");
                    updateStmt.bindString(iBookID++, bookVO.getUpdatedBookVersion());
                    updateStmt.bindString(iBookID++, bookVO.getBookType().toString());
                    updateStmt.bindString(iBookID++, bookVO.getDictionaryId() != null ? bookVO.getDictionaryId() : "");
                    updateStmt.bindString(iBookID++, bookVO.getReadItemId() != null ? bookVO.getReadItemId() : "");
                    updateStmt.bindString(iBookID++, bookVO.getBookAssetType() != null ? bookVO.getBookAssetType() : "");
                    updateStmt.bindString(iBookID++, bookVO.getBookSource() != null ? bookVO.getBookSource() : "");
                    updateStmt.bindString(iBookID++, bookVO.getBookMode() != null ? bookVO.getBookMode() : "");
                    updateStmt.bindString(iBookID++, bookVO.getBookFilePath() != null ? bookVO.getBookFilePath() : "");
                    updateStmt.bindLong(iBookID++, bookVO.getBookPages());
                    updateStmt.bindString(iBookID++, bookVO.getBookAssetType() != null ? bookVO.getBookAssetType() : "");
                    updateStmt.bindLong(iBookID++, bookVO.getBookCollectionID());
                    updateStmt.bindString(iBookID++, bookVO.getBookCollectionTitle() != null ? bookVO.getBookCollectionTitle() : "");
                    updateStmt.bindString(iBookID++, bookVO.getBookCollectionThumbnail() != null ? bookVO.getBookCollectionThumbnail() : "");
                    updateStmt.bindLong(iBookID++, bookVO.getMaxHighlight());
                    updateStmt.bindLong(iBookID++, bookVO.getMaxWords());
                    updateStmt.bindString(iBookID++, bookVO.getCopyRightYear());
                    updateStmt.bindString(iBookID++, bookVO.getSeriesTitle());
                    updateStmt.bindString(iBookID++, bookVO.getDirection());
                    updateStmt.bindString(iBookID++, bookVO.getLanguage());
                    updateStmt.bindString(iBookID++, bookVO.getARLevel() != null ? bookVO.getARLevel() : "");
                    updateStmt.bindString(iBookID++, bookVO.getLexileMeasure());
                    updateStmt.bindLong(iBookID++, bookVO.isShowFolio() ? 1 : 0);
                    updateStmt.bindString(iBookID++, bookVO.getInterestLevel());
                    updateStmt.bindString(iBookID++, bookVO.getPublisherName());
                    updateStmt.bindString(iBookID++, bookVO.getMetaDataPages());
                    updateStmt.bindLong(iBookID++, bookVO.getBookID());
                    updateStmt.execute();
                    updateStmt.clearBindings();
                }

            }
        } catch (Exception e) {
            // bindString throws IllegalArgumentException for a null value such as a missing ISBN,
            // and result becomes false. Because setTransactionSuccessful runs in finally, books
            // written before the failure are committed.
            result = false;
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            insertStmt.close();
            updateStmt.close();
        }
        return result;
    }

    /**
     * Writes the book state's name, or an empty string for null, to the user's mapping row.
     * Returns false on an exception.
     */
    public boolean updateBookStateIntoUserMappingTable(long userId, long bookId, BookState bookState) {

        boolean result = true;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        StringBuilder updateQuery = new StringBuilder();
        updateQuery.append("UPDATE UsersAndBooksMapping");
        updateQuery.append(" SET bookState = ?  WHERE UserID = ? AND BookId = ?");

        SQLiteStatement updateStmt = null;
        try {

            // Update the book state of this user's book
            updateStmt = db.compileStatement(updateQuery.toString());
            int iBookID = 1;
            updateStmt.bindString(iBookID++, (bookState != null ? bookState.toString() : ""));
            updateStmt.bindLong(iBookID++, userId);
            updateStmt.bindLong(iBookID++, bookId);
            updateStmt.execute();
            updateStmt.clearBindings();
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            db.close();
            updateStmt.close();
        }
        return result;
    }




	/**
	 * Joins the user's mapping rows with Books and Users to build one BookVO per book, mixing
	 * catalog columns with per-user state such as download, UGC change and class data. Nullable
	 * catalog columns are copied only when not NULL, so the BookVO defaults remain otherwise.
	 */
	public  ArrayList<IBook> getAllBooksByUserID(long UserId) {
		ArrayList<IBook> bookArrayList = new ArrayList<IBook>();

		String query = "SELECT Books.BookId,Books.ISBN,Books.Title"
				+ ",Books.Description,Books.Author"
				+ ",Books.Prepacked"
				+ ",Books.isEncrypt"
				+ ",Books.PreviousVersion"
				+ ",Books.UpdatedVersion"
				+ ",Books.PreviewUrl,Books.bookThumbnail"
				+ ",Books.MaxNumOfHighlights"
				+ ",Books.MaxNumWords"
				+ ",Books.BookType"
				+ ",Books.BookDictID"
				+ ",Books.BookReadItemID"
				+ ",Books.BookFileSize"
				+ ",Books.BookAssetType"
				+ ",Books.mode"
				+ ",Books.Source"
				+ ",Books.filepath"
				+ ",Books.bookPageCount"
				+ ",Books.bookCollectionType"
				+ ",Books.bookCollectionTitle"
				+ ",Books.bookCollectionId"
				+ ",Books.bookCollectionThumbnail"
				+ ",Books.CopyrightYear"
				+ ",Books.SeriesTitle"
				+ ",Books.direction"
				+ ",Books.locale"
				+ ",Books.ARLevel"
				+ ",Books.LexileMeasure"
				+ ",Books.showFolio"
				+ ",Books.InterestLevel"
				+ ",Books.PublisherName"
				+ ",Books.metaDataPages"
				+ ",UsersAndBooksMapping.BookUserClassAssociated,UsersAndBooksMapping.BookDownloaded"
				+ ",UsersAndBooksMapping.BookUgcChangedStatus"
				+ ",UsersAndBooksMapping.BookClassLIST"
				+ ",UsersAndBooksMapping.BookChapterAccessList"
				+ ",UsersAndBooksMapping.bookState"
				+ " FROM UsersAndBooksMapping"
				+ " INNER JOIN Users"
				+ " ON (UsersAndBooksMapping.UserID = Users.UserID)"
				+ " INNER JOIN Books"
				+ " ON (UsersAndBooksMapping.BookId = Books.BookId)"
				+ " WHERE Users.UserID=" + UserId;



		SQLiteDatabase database =dbHelper.getWritableDatabase();
		try
		{
			Cursor cursor = database.rawQuery(query, null);
			while (cursor.moveToNext()) {
				BookVO bookDetail = new BookVO();
				String bookState=cursor.getString(cursor
						.getColumnIndex("bookState"));
				// BookState.valueOf needs an exact constant name; a NULL or empty bookState
				// throws, ends the loop, and the books read so far are returned.
				bookDetail.setCurrentState(BookState.valueOf(bookState));
				bookDetail.setBookID(cursor
						.getLong(cursor.getColumnIndex("BookId")));
				bookDetail.setBookISBN(cursor.getString(cursor
						.getColumnIndex("ISBN")));
				bookDetail.setBookTitle(cursor.getString(cursor
						.getColumnIndex("Title")));
				bookDetail.setDescription(cursor.getString(cursor
						.getColumnIndex("Description")));
				bookDetail.setAuthorName(cursor.getString(cursor
						.getColumnIndex("Author")));
				bookDetail.setDictionaryId(cursor.getString(cursor.getColumnIndex("BookDictID")));
				bookDetail.setReadItemId(cursor.getString(cursor.getColumnIndex("BookReadItemID")));
				bookDetail.setBookFileSize(cursor.getString(cursor.getColumnIndex("BookFileSize")));
				bookDetail.setCategoryID(0L);

				bookDetail.setPreviewUri(cursor.getString(cursor
						.getColumnIndex("PreviewUrl")));
				bookDetail.setThumbURI(cursor.getString(cursor
						.getColumnIndex("bookThumbnail")));


				boolean bookDownloaded = cursor.getInt(cursor
						.getColumnIndex("BookDownloaded")) > 0;
				bookDetail.setBookDownloaded(bookDownloaded);
				boolean BookEncrypt = cursor.getInt(cursor
						.getColumnIndex("isEncrypt")) > 0;

				bookDetail.setBookEncrypt(BookEncrypt);

				boolean ugcChangedStatus = cursor.getInt(cursor.getColumnIndex("BookUgcChangedStatus")) > 0;
				bookDetail.setUgcChangedStatus(ugcChangedStatus);

				boolean isPrepacked = cursor.getInt(cursor
						.getColumnIndex("Prepacked")) > 0;
				bookDetail.setPrepackedBook(isPrepacked);

				bookDetail.setPreviousBookVersion(cursor.getString(cursor
						.getColumnIndex("PreviousVersion")));
				bookDetail.setUpdatedBookVersion(cursor.getString(cursor.getColumnIndex("UpdatedVersion")));

				boolean classAssociated = cursor.getInt(cursor.getColumnIndex("BookUserClassAssociated"))>0;
				bookDetail.setClassAssociated(classAssociated);

				// Also checks through Utils whether a package file exists for the ISBN and book
				// id.
				bookDetail.setPhysicalPackageAvailable(Utils.checkPhysicalZipFile(bookDetail.getBookISBN(), bookDetail.getBookID()+""));

				bookDetail.setBookType(parseBookType(cursor.getString(cursor
						.getColumnIndex("BookType"))));

                bookDetail.setClassJsonList(cursor.getString(cursor.getColumnIndex("BookClassLIST")));

				bookDetail.setBookChapterAccess(cursor.getString(cursor.getColumnIndex("BookChapterAccessList")));

				int AssetTypeColumn = cursor.getColumnIndex("BookAssetType");
				if(!cursor.isNull(AssetTypeColumn))
					bookDetail.setBookAssetType(cursor.getString(AssetTypeColumn));

				int bookFilePathColumn = cursor.getColumnIndex("filepath");
				if(!cursor.isNull(bookFilePathColumn))
					bookDetail.setBookFilePath(cursor.getString(bookFilePathColumn));

				int bookModeColumn = cursor.getColumnIndex("mode");
				if(!cursor.isNull(bookModeColumn))
					bookDetail.setBookMode(cursor.getString(bookModeColumn));


				int bookSourceColumn = cursor.getColumnIndex("Source");
				if(!cursor.isNull(bookSourceColumn))
					bookDetail.setBookSource(cursor.getString(bookSourceColumn));

                int cloumnPageCount = cursor.getColumnIndex("bookPageCount");
                if(!cursor.isNull(cloumnPageCount))
                    bookDetail.setBookPages(cursor.getInt(cloumnPageCount));

				int columnIndexCollectionId = cursor.getColumnIndex("bookCollectionId");
				if(!cursor.isNull(columnIndexCollectionId))
					bookDetail.setBookCollectionID(cursor.getInt(columnIndexCollectionId));

				int columnIndexCollectionType = cursor.getColumnIndex("bookCollectionType");
				if(!cursor.isNull(columnIndexCollectionType))
					bookDetail.setBookCollectionType(cursor.getString(columnIndexCollectionType));

				int columnIndexCollectionTitle = cursor.getColumnIndex("bookCollectionTitle");
				if(!cursor.isNull(columnIndexCollectionTitle))
					bookDetail.setBookCollectionTitle(cursor.getString(columnIndexCollectionTitle));

				int columnIndexCollectionThumbnail = cursor.getColumnIndex("bookCollectionThumbnail");
				if(!cursor.isNull(columnIndexCollectionThumbnail))
					bookDetail.setBookCollectionThumbnail(cursor.getString(columnIndexCollectionThumbnail));

				int columnIndexCopyrightYear = cursor.getColumnIndex("CopyrightYear");
				if(!cursor.isNull(columnIndexCopyrightYear))
					bookDetail.setCopyRightYear(cursor.getString(columnIndexCopyrightYear));

				int columnIndexSeriesTitle = cursor.getColumnIndex("SeriesTitle");
				if(!cursor.isNull(columnIndexSeriesTitle))
					bookDetail.setSeriesTitle(cursor.getString(columnIndexSeriesTitle));

				int columnIndexDirection = cursor.getColumnIndex("direction");
				if(!cursor.isNull(columnIndexDirection))
					bookDetail.setDirection(cursor.getString(columnIndexDirection));

				int columnIndexLocale = cursor.getColumnIndex("locale");
				if(!cursor.isNull(columnIndexLocale))
					bookDetail.setLanguage(cursor.getString(columnIndexLocale));

				int columnIndexARLevel = cursor.getColumnIndex("ARLevel");
				if(!cursor.isNull(columnIndexARLevel))
					bookDetail.setARLevel(cursor.getString(columnIndexARLevel));

				int columnIndexLexileMeasure = cursor.getColumnIndex("LexileMeasure");
				if(!cursor.isNull(columnIndexLexileMeasure))
					bookDetail.setLexileMeasure(cursor.getString(columnIndexLexileMeasure));

				int columnIndexShowFolio = cursor.getColumnIndex("showFolio");
				if(!cursor.isNull(columnIndexShowFolio))
					bookDetail.setShowFolio(cursor.getInt(columnIndexShowFolio)>0);

				int columnIndexInterestLevel = cursor.getColumnIndex("InterestLevel");
				if(!cursor.isNull(columnIndexInterestLevel))
					bookDetail.setInterestLevel(cursor.getString(columnIndexInterestLevel));

				int columnIndexPublisherName = cursor.getColumnIndex("PublisherName");
				if(!cursor.isNull(columnIndexPublisherName))
					bookDetail.setPublisherName(cursor.getString(columnIndexPublisherName));

				int columnIndexMetaDataPages = cursor.getColumnIndex("metaDataPages");
				if(!cursor.isNull(columnIndexMetaDataPages))
					bookDetail.setMetaDataPages(cursor.getString(columnIndexMetaDataPages));


				// The class list is parsed last from BookClassLIST; the raw JSON was already
				// stored through setClassJsonList.
				parseClassList(cursor,bookDetail);


				bookArrayList.add(bookDetail);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			database.close();
		}

		return bookArrayList;
	}


	/**
	 * Inserts a user or updates an existing one. For an existing user the stored id is returned
	 * whether or not the update succeeded. A new user's password is encrypted with
	 * Utils.EnCryptPassword before storage, IsLogin is 1 unless the id is -1, and the row id from
	 * the REPLACE insert is returned, or -1 if it failed.
	 */
	public long insertUser(IUser user) {
		long userId = isUserExists(user.getUserID());
		if (userId != -1) {
			if (updateUser(userId, user))
				return userId;
		} else {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put("UserID", user.getUserID());
				values.put("Password", Utils.EnCryptPassword(user.getPassword(), Constants.RENTALIO_ENCRYPTION_KEY_FOR_DB));
				values.put("ClientID", user.getClientID());
				values.put("ColorCode", user.getColor());
				values.put("LogoURL", user.getLogoUrl());
				values.put("ProfilePic", user.getProfilePic());
				values.put("FirstName", user.getFirstName());
				values.put("LastName", user.getLastName());
				values.put("EMail", user.getEMail());
				values.put("UserName", user.getUserName());
				values.put("RoleName", user.getRoleName());
				values.put("Token", user.getToken());
                values.put("clientAuth", user.getClientAuth());
				values.put("IsLogin", (user.getUserID() != -1));

			    userId = database.insertWithOnConflict("Users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.close();
			}
		}
		return userId;
	}


	/**
	 * Returns the stored UserID for the id, or -1 when absent or on error. Closes the helper.
	 */
	public long isUserExists(long userId) {
		Cursor cursor = null;
		long existingUserId = -1;
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		String query = "SELECT * FROM Users WHERE UserID=" + userId;

		try {
			cursor = database.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst()) {
				existingUserId = cursor.getLong(cursor.getColumnIndex("UserID"));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) cursor.close();
			dbHelper.close();
		}
		return existingUserId;
	}
	/**
	 * Overwrites profile, password and token fields of the user's row and sets IsLogin to 1.
	 * String.valueOf turns a null field into the text null. Returns true when the statement ran;
	 * the helper is closed afterwards.
	 */
	public boolean updateUser(long USER_ID, IUser user) {

		SQLiteDatabase database = dbHelper.getWritableDatabase();
		try {

			StringBuilder sb = new StringBuilder();
			sb.append("UPDATE ");
			sb.append("Users");
			sb.append(" SET ");
			sb.append("FirstName = ?");
			sb.append(", ");
			sb.append("LastName = ?");
			sb.append(", ");
			sb.append("EMail = ?");
			sb.append(", ");
			sb.append("UserName = ?");
			sb.append(", ");
			sb.append("Password = ?");
			sb.append(", ");
			sb.append("RoleName = ?");
			sb.append(", ");
			sb.append("ClientID = ?");
			sb.append(", ");
			sb.append("ColorCode = ?");
			sb.append(", ");
			sb.append("LogoURL = ?");
			sb.append(", ");
			sb.append("ProfilePic = ?");
			sb.append(", ");
			sb.append("Token = ?");
            sb.append(", ");
            sb.append("clientAuth = ?");
			sb.append(", ");
			sb.append("IsLogin = 1");
			sb.append(" WHERE ");
			sb.append("UserID = " + USER_ID);

			// Values are bound as text, the same form the quoted literals had
			database.execSQL(sb.toString(), new Object[] {
					String.valueOf(user.getFirstName()),
					String.valueOf(user.getLastName()),
					String.valueOf(user.getEMail()),
					String.valueOf(user.getUserName()),
					String.valueOf(Utils.EnCryptPassword(user.getPassword(), Constants.RENTALIO_ENCRYPTION_KEY_FOR_DB)),
					String.valueOf(user.getRoleName()),
					String.valueOf(user.getClientID()),
					String.valueOf(user.getColor()),
					String.valueOf(user.getLogoUrl()),
					String.valueOf(user.getProfilePic()),
					String.valueOf(user.getToken()),
					String.valueOf(user.getClientAuth())
			});
			return true;
		} catch (Exception e) {
		} finally {
			dbHelper.close();
		}
		return false;
	}





    /**
     * Maps books to the user inside one transaction: ids already linked are updated, others
     * inserted, through two compiled statements bound by position. BookLastVisitedPage comes from
     * the first class's lastPageSync and BookPenToolSize from its suspendData. The method returns
     * true in every case.
     */
    public boolean insertUserBookMapping(long userId, ArrayList<IBook> bookList) {
        boolean isInserted = true;
        CopyOnWriteArrayList<IBook> tempBookList = new CopyOnWriteArrayList<>(bookList);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        SimpleArrayMap<Long, Boolean> bookIdIndexMap = new SimpleArrayMap<>();
        Cursor cursor1 = null;
        try {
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


        db.beginTransaction();
        SQLiteStatement sqLiteInsertStatement = db.compileStatement("INSERT INTO UsersAndBooksMapping" + " " + "(UserID,BookId,BookUserClassAssociated,BookDownloaded,BookUgcChangedStatus,BookClassLIST,BookChapterAccessList,BookLastVisitedPage,BookPenToolSize,bookState)" + " " + "VALUES(?, ?, ?, ?, ?, ?, ?, ? , ?, ?)");
        SQLiteStatement sqLiteUpdateStatement = db.compileStatement("UPDATE UsersAndBooksMapping" + " " + "SET UserID = ? ,BookId = ? ,BookUserClassAssociated = ? ,BookDownloaded = ? ,BookUgcChangedStatus = ? ,BookClassLIST = ? ,BookChapterAccessList = ? ,BookLastVisitedPage = ? ,BookPenToolSize = ? ,bookState = ? " + " " + "WHERE UserID = ? AND BookId = ?");

        // Both values carry over from one book to the next when a book has none of its own
        String lastvisitedPageID = "1";
        String Bookstate = null;
        try {
            for (IBook iBook : tempBookList) {
                BookVO bookVO = (BookVO) iBook;
                // An id already linked to the user maps to true; absent ids return null and go to
                // the insert branch.
                if (bookIdIndexMap.get(bookVO.getBookID()) != null && bookIdIndexMap.get(bookVO.getBookID())) {
                    sqLiteUpdateStatement.bindLong(1, userId);
                    sqLiteUpdateStatement.bindLong(2, iBook.getBookID());
                    sqLiteUpdateStatement.bindLong(3, (iBook.IsClassAssociated() ? 1 : 0));
                    sqLiteUpdateStatement.bindLong(4, (iBook.isBookDownloaded() ? 1 : 0));
                    sqLiteUpdateStatement.bindLong(5, 0);
                    sqLiteUpdateStatement.bindString(6, (iBook.getClassJsonList() != null ? iBook.getClassJsonList() : ""));
                    sqLiteUpdateStatement.bindString(7, (iBook.getBookChapterAccess() != null ? iBook.getBookChapterAccess() : ""));
                    if (iBook.getClassList().size() > 0 && iBook.getClassList().get(0).getLastPageSync() != null) {
                        lastvisitedPageID = iBook.getClassList().get(0).getLastPageSync();
                    }
                    if (iBook.getClassList().size() > 0 && iBook.getClassList().get(0).getSuspendData() != null) {
                        Bookstate = iBook.getClassList().get(0).getSuspendData();
                    }

                    // Map the suspend data value to the stored BookPenToolSize value
                    if (Bookstate != null) {
                        // suspendData is read as a number and truncated: 25 gives 1, 50 gives 2,
                        // 75 gives 4, 100 gives 6. 37.5 truncates to 37, matches no case and stays
                        // as 37.5. The text data, or no value, gives 1, and on this branch text
                        // that is not a number also gives 1.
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
                    sqLiteUpdateStatement.bindLong(11, userId);
                    sqLiteUpdateStatement.bindLong(12, iBook.getBookID());
                    sqLiteUpdateStatement.execute();
                    sqLiteUpdateStatement.clearBindings();

                } else {
                    sqLiteInsertStatement.bindLong(1, userId);
                    sqLiteInsertStatement.bindLong(2, bookVO.getBookID());
                    sqLiteInsertStatement.bindLong(3, (bookVO.IsClassAssociated() ? 1 : 0));
                    sqLiteInsertStatement.bindLong(4, (bookVO.isBookDownloaded() ? 1 : 0));
                    sqLiteInsertStatement.bindLong(5, 0);
                    sqLiteInsertStatement.bindString(6, (bookVO.getClassJsonList() != null ? bookVO.getClassJsonList() : ""));
                    sqLiteInsertStatement.bindString(7, (bookVO.getBookChapterAccess() != null ? bookVO.getBookChapterAccess() : ""));
                    if (bookVO.getClassList().size() > 0 && bookVO.getClassList().get(0).getLastPageSync() != null) {
                        lastvisitedPageID = bookVO.getClassList().get(0).getLastPageSync();
                    }
                    if (bookVO.getClassList().size() > 0 && bookVO.getClassList().get(0).getSuspendData() != null) {
                        Bookstate = bookVO.getClassList().get(0).getSuspendData();
                    }
                    // Map the suspend data value to the stored BookPenToolSize value
                    if (Bookstate != null) {
                        // Same mapping as the update branch, except that text which is not a
                        // number is kept as it is instead of becoming 1.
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

            // setTransactionSuccessful is reached only after every book was written.
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.close();
        }

        return isInserted;
    }

    /**
     * Deletes the Books row matching the user and book id; the helper is closed afterwards.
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
        // Saves an answer as a type 5 row. A non-empty answer is inserted as a new row; an empty
        // one updates the existing row for the link, user and book. Math-view answers get a type
        // key in metadata, which the server merge turns back into isMathView. Always returns 0.
        long insertId = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("userinput", Utils.escapeString(linkVO.getUserAnswer()));
            values.put("ugcData", Utils.escapeString(linkVO.getUserAnswer()));
            values.put("linkID", linkVO.getLinkID());
            values.put("pageId", linkVO.getPageID());

            JSONObject jsonObject = new JSONObject();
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
                    // SQLiteDatabase.insert returns -1 on failure instead of throwing; the result
                    // is not kept.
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
     * Fills the link object from its answer rows; when several rows match, the last one read wins.
     * isMathView stays on if either the row or the object already had it. A NULL isSynced throws
     * and leaves the later fields unset.
     */
    public void loadUserinputdata(LinkVO linkVO, long userId, long bookId) {
        String selectQuery = "SELECT * FROM " + "UGCData" + " WHERE " + "linkID" + " = " + linkVO.getLinkID() + " AND " + "UserID" + " = " + userId + " AND " + "bookID" + " = " + bookId + " AND " + "type" + " = " + "5" + " AND " + "mode" + " != " + "'D'" + " ;";
        Cursor c = null;
        try {
            c = dbHelper.getReadableDatabase().rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    linkVO.setUserAnswer(c.getString(c.getColumnIndex("ugcData")));
                    linkVO.setUserAnswer(Utils.unescapeString(linkVO.getUserAnswer()));
                    linkVO.setDateTime(c.getString(c.getColumnIndex("createdOn")));
                    linkVO.setMode(c.getString(c.getColumnIndex("mode")));
                    String valueInSynced = c.getString(c.getColumnIndex("isSynced"));
                    linkVO.setSyncStatus(valueInSynced.equalsIgnoreCase("1"));
                    linkVO.setUGCID(c.getInt(c.getColumnIndex("id")));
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
     * True when the user has unsubmitted answers (type 5) other than Select in the book, synced or
     * not.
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
        // Clears a folio's answers: first deletes matching unsubmitted answer rows, then for each
        // given link that has a server id and is not submitted writes a blank answer through
        // deleteOrUpdateFIBToDB so the clearing is uploaded. The database is closed between the
        // two steps and reopened by the second.
        boolean isFIBDataCleared = false;
        SQLiteDatabase writableDb = dbHelper.getWritableDatabase();
        try {
            // Only unsubmitted answers on this folio are deleted here; links that already have a
            // server id are handled by the loop below.
            String CLEAR_ACTIVITY_TABLE = "DELETE FROM " + "UGCData" + " WHERE " + "UserID" + " = '" + userId + "'" + " AND " + "issubmit" + " = '" + 0 + "'" + " AND " + "isSynced" + " = " + "' 0 '" + " AND " + "folioID" + " = ?" + " AND " + "type" + " = '" + "5" + "'" + " AND " + "BookId" + " = " + bookID + ";";
            writableDb.execSQL(CLEAR_ACTIVITY_TABLE, new Object[]{folId});
            isFIBDataCleared = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            writableDb.close();
        }

        for (LinkVO link : duplicatelinkList) {
            if (link.getUGCID() != 0 && !link.IsSubmitted()) {
                deleteOrUpdateFIBToDB(link, userId, bookID);
            }
        }
        return isFIBDataCleared;
    }
    /**
     * Blanks a link's answer: userinput, ugcData and metadata become empty, mode M, status UPDATE
     * and isSynced 0 so the next export sends the change. Always returns 0.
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
                // A server id of 0 takes the insert path; any other id updates the existing row
                // for link, user and book.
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


	

	/**
	 * Inserts a text annotation into the UGCData table.
	 *
	 * @return row id of the inserted row, or -1 if an error occurred
	 */
	public synchronized long insertTextAnnotation(ScalableEditText highlightVO,long bookId, long userId) {

		// Writes a text annotation as a type 7 row: metadata holds createdOn, ChapterName and
		// ChapterId, and ugcData holds frame, font, text, colors and alignment under the keys
		// readUgcEntries reads. Returns the row id, or -1 on a clash or exception.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long status = -1;
		try {


			// Text annotation row
			ContentValues values = new ContentValues();
			values.put("id", highlightVO.getUGCID());
			values.put("type",
					Integer.parseInt("7"));
			values.put("pageId",
					highlightVO.getPageID());
			values.put("folioID",
					highlightVO.getFolioID());
			values.put("createdOn",
					highlightVO.getDateTime());
			values.put("isSynced",
					(highlightVO.isIsSynced() ? 1 : 0));
			values.put("mode",
					highlightVO.getMode());
			values.put("UserID", userId);
			values.put("bookID", bookId);
			values.put("status",
					getActionForStatus(highlightVO.getMode()));

			JSONObject metadata = new JSONObject();
			try {
				metadata.put("createdOn",
						highlightVO.getDateTime());
				metadata.put("ChapterName",
						highlightVO.getChapterName());
				metadata.put("ChapterId",
						highlightVO.getChapterId());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			values.put("metadata",
					Utils
							.escapeString(metadata.toString()));

			// Creating a JSON to store remaining data to json
			JSONObject ugcData = new JSONObject();
			ugcData.put("textAnnotationFrame",highlightVO.getAnnotationFrame());
			ugcData.put("fontName",highlightVO.getFontName());
			ugcData.put("Text", highlightVO.getmEnteredText());
			ugcData.put("text_color", highlightVO.getEdittextTextColor());
			ugcData.put("background_color", highlightVO.getEdittextBackgroundColor());
			ugcData.put("text_alignment",highlightVO.getCustomTextAlignment().toString());

			values.put("ugcData",
					Utils
							.escapeString(ugcData.toString()));
			values.put("lastSyncedOn", "");
			values.put("actionTaken",
					highlightVO.getActionTakenStatus());
			status = db.insertWithOnConflict("UGCData",
					null, values, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Updates a text annotation in the UGCData table.
	 * 
	 * @param highlightVO
	 *            the text annotation to be updated in the SQL database
	 * @return The number of rows updated, or -1 if an error occurred
	 */
	public long updateTextAnnotationData(ScalableEditText highlightVO,long userId) {

		// Rewrites a text annotation matched by user and local id with the same layout as
		// insertTextAnnotation, setting isSynced 0 so it is exported again.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long status = -1;
		try {

			// Text annotation row
			ContentValues values = new ContentValues();
			values.put("id", highlightVO.getUGCID());
			values.put("type",Integer.parseInt("7"));
			values.put("pageId", highlightVO.getPageID());
			values.put("folioID", highlightVO.getFolioID());
			values.put("createdOn",
					highlightVO.getDateTime());
			values.put("isSynced", 0);
			values.put("mode",highlightVO.getMode());
			values.put("UserID", userId);
			values.put("status",
					getActionForStatus(highlightVO.getMode()));

			JSONObject metadata = new JSONObject();
			try {
				metadata.put("createdOn",
						highlightVO.getDateTime());
				metadata.put("ChapterName",
						highlightVO.getChapterName());
				metadata.put("ChapterId",
						highlightVO.getChapterId());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			values.put("metadata",
					Utils
							.escapeString(metadata.toString()));

			// Creating a JSON to store remaining data to json
			JSONObject ugcData = new JSONObject();
			ugcData.put("textAnnotationFrame",highlightVO.getAnnotationFrame());
			ugcData.put("fontName",highlightVO.getFontName());
			ugcData.put("Text", highlightVO.getmEnteredText());
			ugcData.put("text_color", highlightVO.getEdittextTextColor());
			ugcData.put("background_color", highlightVO.getEdittextBackgroundColor());
			ugcData.put("text_alignment",highlightVO.getCustomTextAlignment().toString());

			values.put("ugcData",Utils.escapeString(ugcData.toString()));
			values.put("lastSyncedOn", "");
			values.put("actionTaken",highlightVO.getActionTakenStatus());

			String whereClause = "UserID=? AND localId=?";
			String args [] = { "" + userId,""+  highlightVO.getLocalID() };
			status = db.updateWithOnConflict("UGCData", values, whereClause, args, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Returns the text annotations of a chapter, ordered by creation time.
	 */
	public synchronized ArrayList<ScalableEditText> getTextAnnotaionByChapter(long bookId,long userId,String folioId) {
		// Reads live text annotations (type 7) of a folio that are not marked actionTaken N,
		// oldest first, through readUgcEntries.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<ScalableEditText> noteList = new ArrayList<ScalableEditText>();
		Cursor c = null;
		String selection = "SELECT * FROM UGCData WHERE UserID=" + userId + " AND mode != 'D' AND actionTaken != 'N' AND type = 7 AND folioID= ? AND bookID=" + bookId + " ORDER BY createdOn;";
		try {
			c = db.rawQuery(selection, new String[] { folioId });
			noteList = readUgcEntries(c);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		return noteList;
	}


	/**
	 * This method is used for save ScormVo to the Database.
	 * @param pScormVO ScormVo to be save Database
	 * @return  row id of the new record, or -1 if an error occurred
	 */
	public long insertScormData(ScormVO pScormVO){

		// Stores one SCORM record with its CMI core as JSON text and the sync flag as 1 or 0; a
		// null core is stored as an empty string.
		long scormId = pScormVO.getmSCO_ID();
		String cmicore = "";
        if(pScormVO.getmCMICORE() != null){
         cmicore = pScormVO.getmCMICORE().toString();
        }
		String classId = pScormVO.getmCLASS_ID();
		long bookId = pScormVO.getmBOOK_ID();
		String deviceId = pScormVO.getmDEVICE_ID();
		String deviceType = pScormVO.getmDEVICE_TYPE();
		boolean issynced = pScormVO.ismIsSync();



		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long status = -1;
		try{

			ContentValues values = new ContentValues();
			values.put("scormId",
					scormId);
			values.put("cmicore",
					cmicore);
			values.put("classID",
					classId);
			values.put("bookId",
					bookId);
			values.put("deviceID",
					deviceId);
			values.put("deviceType",
					deviceType);
			values.put("isSynced",
					(issynced ? 1 : 0));
			status = db.insertWithOnConflict("ActivityScorm",
					null, values, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;


	}

	/**
	 * This method is used for update the stored ScormVo in the Database.
	 * @param pScormVO ScormVo to be updated in Database
	 * @return  number of rows updated, or -1 if an error occurred
	 */
	public int updateCurrentScormData(ScormVO pScormVO){

		// Overwrites the ActivityScorm row with the same scormId, using the same columns as
		// insertScormData.
		long scormId = pScormVO.getmSCO_ID();
		String cmicore = "";
		if(pScormVO.getmCMICORE() != null){
			cmicore = pScormVO.getmCMICORE().toString();
		}
		String classId = pScormVO.getmCLASS_ID();
		long bookId = pScormVO.getmBOOK_ID();
		String deviceId = pScormVO.getmDEVICE_ID();
		String deviceType = pScormVO.getmDEVICE_TYPE();
		boolean issynced = pScormVO.ismIsSync();



		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int retStatus = -1;

		try{

			ContentValues values = new ContentValues();
			values.put("scormId",
					scormId);
			values.put("cmicore",
					cmicore);
			values.put("classID",
					classId);
			values.put("bookId",
					bookId);
			values.put("deviceID",
					deviceId);
			values.put("deviceType",
					deviceType);
			values.put("isSynced",
					(issynced ? 1 : 0));

			String whereClause = "scormId=?";
			String args [] = { "" + scormId + "" };
			retStatus = db.updateWithOnConflict("ActivityScorm", values, whereClause, args, SQLiteDatabase.CONFLICT_IGNORE);


		} catch (Exception e) {
			e.printStackTrace();
		}
		return retStatus;
	}

	/**
	 * Deletes the ActivityScorm row for the id; returns false only when the statement throws.
	 */
	public boolean updateScormData(long scormID) {
		boolean catchValue = true;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.execSQL("DELETE from ActivityScorm where scormId = "
					+ scormID + ";");
		} catch (Exception e) {
			catchValue = false;
		}
		return catchValue;
	}

	/**
	 * Returns the first unsynced SCORM row only, or null when none exists. The sync flag is not
	 * read back. Invalid cmicore JSON leaves an object with only its id and class id set.
	 */
	public ScormVO getOfflineScormData() {
		ScormVO scormVO = null;
		String Query = "SELECT * FROM ActivityScorm WHERE isSynced =  0  ;";

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {

			JSONArray arrUgcData = new JSONArray();
			cursor = db.rawQuery(Query, null);
			if (cursor.moveToFirst()) {

					try {
						scormVO = new ScormVO(context);

						long scormId = cursor
								.getLong(cursor
										.getColumnIndex("scormId"));
						scormVO.setmSCO_ID(scormId);

						String classId = cursor
								.getString(cursor
										.getColumnIndex("classID"));
						scormVO.setmCLASS_ID(classId);

						String cmiCore = cursor
								.getString(cursor
										.getColumnIndex("cmicore"));

						JSONObject object = new JSONObject(cmiCore);
						scormVO.setmCMICORE(object);



						long bookID = cursor
								.getLong(cursor
										.getColumnIndex("bookId"));
						scormVO.setmBOOK_ID(bookID);

						String deviceID = cursor
								.getString(cursor
										.getColumnIndex("deviceID"));
						scormVO.setmDEVICE_ID(deviceID);


						String deviceType = cursor
								.getString(cursor
										.getColumnIndex("deviceType"));
						scormVO.setmDEVICE_TYPE(deviceType);


					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return scormVO;
	}

	/**
	 * Loads the SCORM row for an id, including its sync flag, or null when absent.
	 */
	public ScormVO getCurrentScormData(long mScormID) {
		ScormVO scormVO = null;
		String Query = "SELECT * FROM ActivityScorm WHERE scormId = " + mScormID + " ;";

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {

			cursor = db.rawQuery(Query, null);
			if (cursor.moveToFirst()) {

					try {
						scormVO = new ScormVO(context);

						long scormId = cursor
								.getLong(cursor
										.getColumnIndex("scormId"));
						scormVO.setmSCO_ID(scormId);

						String classId = cursor
								.getString(cursor
										.getColumnIndex("classID"));
						scormVO.setmCLASS_ID(classId);

						String cmiCore = cursor
								.getString(cursor
										.getColumnIndex("cmicore"));

						JSONObject object = new JSONObject(cmiCore);
						scormVO.setmCMICORE(object);



						long bookID = cursor
								.getLong(cursor
										.getColumnIndex("bookId"));
						scormVO.setmBOOK_ID(bookID);

						String deviceID = cursor
								.getString(cursor
										.getColumnIndex("deviceID"));
						scormVO.setmDEVICE_ID(deviceID);


						String deviceType = cursor
								.getString(cursor
										.getColumnIndex("deviceType"));
						scormVO.setmDEVICE_TYPE(deviceType);

						int isSync = cursor.getInt(cursor.getColumnIndex("isSynced"));

						if(isSync == 1){
							scormVO.setmIsSync(true);
						}else {
							scormVO.setmIsSync(false);
						}


					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}


			}

			} catch (Exception e) {
					e.printStackTrace();
			} finally {
					if (cursor != null && !cursor.isClosed()) {
					cursor.close();
			}
		}
		return scormVO;
	}


	/**
	 * When a row for the CFID exists, the seconds between its stored StartTime and the given
	 * StartTime are computed with Utils.getTimeSpentInSecond and written to the row, and the
	 * method returns -1. Otherwise a new row with the StartTime is inserted and its row id
	 * returned, or -1 on failure.
	 */
	public long saveCFIDReadingTime(long bookID, long UserId, String CFID,
			String StartTime) {

		long totalTime = 0;
		// getCfid closes the helper before this method reopens it for the next step.
		String storedCfid = getCfid(bookID, UserId, CFID);
		long currentST = 0;
		if (storedCfid != null && !storedCfid.isEmpty()) {

			String storedStartTime = getStartTime(bookID, UserId, CFID);

			if (storedStartTime != "0") // means some value exists
			{

				int time = (int) Utils.getTimeSpentInSecond(
						storedStartTime, StartTime);

				totalTime = time;

				SQLiteDatabase db = dbHelper.getWritableDatabase();

				try {
					String query = "UPDATE CFIDReadingTime SET TotalTime = '"
							+ totalTime + "'" + "AND "
							+ "StartTime" + "= '" + currentST
							+ "' WHERE " + "BookID"
							+ " = " + bookID + " AND " + "UserID"
							+ "=" + UserId + " AND " + "CFID"
							+ "= ?";

					db.execSQL(query, new Object[] { CFID });

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					dbHelper.close();
				}
				return -1;
			}

		} else
		/* Insert new Row */
		{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put("CFID", CFID);
				values.put("BookID", bookID);
				values.put("UserID",
						UserId);
				values.put("bookId", bookID);
				values.put("StartTime",
						StartTime);
				long status = db.insertWithOnConflict(
						"CFIDReadingTime", null,
						values, SQLiteDatabase.CONFLICT_IGNORE);
				return status;

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return -1;
	}
	
	/**
	 * Same as saveCFIDReadingTime, except that the update binds the given StartTime instead of 0.
	 */
	public long saveCFIDReadingTimeNew(long bookID, long UserId, String CFID,
			String StartTime) {

		long totalTime = 0;
		String storedCfid = getCfid(bookID, UserId, CFID);
		if (storedCfid != null && !storedCfid.isEmpty()) {

			String storedStartTime = getStartTime(bookID, UserId, CFID);

			if (storedStartTime != "0") // means some value exists
			{

				int time = (int) Utils.getTimeSpentInSecond(
						storedStartTime, StartTime);

				totalTime = time;

				SQLiteDatabase db = dbHelper.getWritableDatabase();

				try {
					String query = "UPDATE CFIDReadingTime SET TotalTime = '"
							+ totalTime + "'" + "AND "
							+ "StartTime" + "= ?"
							+ " WHERE " + "BookID"
							+ " = " + bookID + " AND " + "UserID"
							+ "=" + UserId + " AND " + "CFID"
							+ "= ?";

					db.execSQL(query, new Object[] { StartTime, CFID });

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					dbHelper.close();
				}
				return -1;
			}

		} else
		/* Insert new Row */
		{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put("CFID", CFID);
				values.put("BookID", bookID);
				values.put("UserID",
						UserId);
				values.put("bookId", bookID);
				values.put("StartTime",
						StartTime);
				long status = db.insertWithOnConflict(
						"CFIDReadingTime", null,
						values, SQLiteDatabase.CONFLICT_IGNORE);
				return status;

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return -1;
	}

	/**
	 * Returns the total reading time stored for a particular CFID
	 * 
	 * @param bookID
	 * @param UserId
	 * @param CFID
	 * @return the stored total time, or 0 if none is found
	 */

	public int getCFIDTotalTime(long bookID, long UserId, String CFID) {
		// Returns the TotalTime of the CFID row, or 0 when there is none or the query fails.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		String selection = "SELECT TotalTime FROM CFIDReadingTime WHERE UserID="
				+ UserId + " AND "
				+ "BookID" + "=" + bookID + " AND " + "CFID"
				+ "= ?";
		try {
			cursor = db.rawQuery(selection, new String[] { CFID });

			if (cursor.moveToFirst()) {
				return cursor.getInt(cursor
						.getColumnIndex("TotalTime"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return 0;
	}

	/**
	 * Sets EndTime on every CFID row of the user and book; returns false when the statement
	 * throws. Closes the helper.
	 */
	public boolean updateCFIDReadingTime(long BookId, long userId,
			String EndTime) {
		boolean catchValue = true;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {

			db.execSQL("UPDATE CFIDReadingTime SET EndTime = ?"
					+ " WHERE " + "BookID" + " = " + BookId + " AND "
					+ "UserID" + "=" + userId, new Object[] { EndTime });
		} catch (Exception e) {
			catchValue = false;
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}
		return catchValue;
	}
	



		
	/**
	 * Sets StartTime for one CFID row; returns false on an exception and closes the helper
	 * afterwards.
	 */
	public boolean updateCFIDStartTime(long bookId, long userId, String cfid, String startTime)
	{
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		try
		{
			db.execSQL("UPDATE CFIDReadingTime SET StartTime = ? WHERE BookID = "+bookId+" AND UserID="+userId+" AND CFID=?", new Object[]{String.valueOf(startTime), String.valueOf(cfid)});
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			this.dbHelper.close();
		}
		return false;
	}
	

	/**
	 * Method for getting the total time spend of CFID
	 */
	public int getTotalTimeSpentOfCFID(long bookId, long userId, String cfid)
	{
		// Adds the open interval to the stored total: with TotalTime 120 and StartTime and EndTime
		// 45 seconds apart the result is 165. A StartTime of 0 returns the stored total unchanged.
		// No row gives 0.
		int totalTime = 0,timeTobeAdded=0;
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		try
		{
			Cursor cursor = db.rawQuery("SELECT * FROM CFIDReadingTime WHERE UserID="+userId+" AND BookID="+bookId+" AND CFID= ?", new String[]{String.valueOf(cfid)});
			if(cursor.moveToFirst())
			{
				String startTime = cursor.getString(cursor.getColumnIndex("StartTime"));
				String endTime = cursor.getString(cursor.getColumnIndex("EndTime"));	
				totalTime  = cursor.getInt(cursor.getColumnIndex("TotalTime"));
				if("0".equals(startTime))
				{
					return totalTime;
				}
				timeTobeAdded = (int) Utils.getTimeSpentInSecond(startTime,endTime);
				totalTime = totalTime+ timeTobeAdded;
			}
			return totalTime;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Method for deleting CFID reading data
	 */
	public boolean deleteCFIDReadingData(long bookid, long userid)
	{
		// Deletes every CFID reading row of the book and user; false only when the statement
		// throws.
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		try
		{
			db.execSQL("DELETE from CFIDReadingTime where BookID="+bookid+ " and UserID = "+userid);
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Stores the CFI of one content item with its count; CONFLICT_REPLACE replaces a row that
	 * clashes on a unique key. Node is stored empty. Closes the database.
	 */
	public synchronized long insertCFIJson(long bookId, long mUserId, CFIItemVO cfiItemVO ,CFIContentVO cfiContentVO, int count)
	{
		long rowId = 0;
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		ContentValues cValues = new ContentValues();
		cValues.put("BookID",bookId);
		cValues.put("Idref",cfiItemVO.getIdref());
		cValues.put("Href",cfiItemVO.getHref());
		cValues.put("Node","");
		cValues.put("CFID",cfiContentVO.getCFI());
		cValues.put("UserID",mUserId);
		cValues.put("CFIDCount",count);
		rowId = db.insertWithOnConflict("CFIDDetails", null, cValues, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
		return rowId;	
	}

	/**
	 * Returns the CFIDCount stored for the CFID, or 0 when there is none or the query fails.
	 */
	public int getCurrentCFIDCount(String currentCFID,long bookId,long userId)
	{
		int count = 0;
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		try
		{
			Cursor cursor = db.rawQuery("SELECT CFIDCount FROM CFIDDetails WHERE UserID="+userId+" AND BookID="+bookId+" AND CFID= ?", new String[]{String.valueOf(currentCFID)});
			if(cursor.moveToFirst())
			{
				count  = cursor.getInt(cursor.getColumnIndex("CFIDCount"));
			}
			return count;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return count;
	}
	
}
