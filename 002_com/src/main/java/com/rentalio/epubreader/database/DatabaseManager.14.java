package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentalio.bookreader.views.link.ScormVO;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseManager implements EpubConstants {

	private static DatabaseManager instance;
	
	private final DatabaseHelper dbHelper;
	Context context;

	/**
	 * Inserts a text annotation into the UGCData table.
	 *
	 * @return row id of the inserted row, or -1 if an error occurred
	 */
	public synchronized long insertTextAnnotation(ScalableEditText highlightVO,long bookId, long userId) {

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
			// A failure here only leaves keys out of the metadata; the row is still inserted.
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

			// The JSON text is escaped before storage; readers must reverse the escaping before
			// parsing it.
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
			// Throws if no alignment is set; the outer catch then returns -1 and no row is
			// written.
			ugcData.put("text_alignment",highlightVO.getCustomTextAlignment().toString());

			values.put("ugcData",
					Utils
							.escapeString(ugcData.toString()));
			values.put("lastSyncedOn", "");
			values.put("actionTaken",
					highlightVO.getActionTakenStatus());
			// With CONFLICT_IGNORE a duplicate key is not an error: the insert is skipped and -1
			// is returned, same as a failure.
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

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long status = -1;
		try {

			// Text annotation row
			ContentValues values = new ContentValues();
			values.put("id", highlightVO.getUGCID());
			// Type 7 marks text annotations; getTextAnnotaionByChapter filters on the same value.
			values.put("type",Integer.parseInt("7"));
			values.put("pageId", highlightVO.getPageID());
			values.put("folioID", highlightVO.getFolioID());
			values.put("createdOn",
					highlightVO.getDateTime());
			// An edited annotation is always marked unsynced so it is sent again, whatever the
			// object reports.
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

			// Rows are matched by localId, not by the "id" written below, so the server id can
			// change without losing the row.
			String whereClause = "UserID=? AND localId=?";
			String args [] = { "" + userId,""+  highlightVO.getLocalID() };
			// Returns the number of rows updated; 0 means no row had this user and localId.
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
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<ScalableEditText> noteList = new ArrayList<ScalableEditText>();
		Cursor c = null;
		// Deleted rows (mode 'D') and rows with actionTaken 'N' are hidden. Only folioId is bound
		// as a parameter; the numeric ids are concatenated.
		String selection = "SELECT * FROM UGCData WHERE UserID=" + userId + " AND mode != 'D' AND actionTaken != 'N' AND type = 7 AND folioID= ? AND bookID=" + bookId + " ORDER BY createdOn;";
		try {
			c = db.rawQuery(selection, new String[] { folioId });
			// On any read failure the empty list created above is returned, never null.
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

		long scormId = pScormVO.getmSCO_ID();
		String cmicore = "";
        // A missing CMI core is stored as an empty string, which the readers cannot parse back as
        // JSON.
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
			// Returns -1 both on failure and when a row with the same key already exists.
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

			// Matches on scormId only, so book, class and device are overwritten on the row with
			// that id.
			String whereClause = "scormId=?";
			String args [] = { "" + scormId + "" };
			retStatus = db.updateWithOnConflict("ActivityScorm", values, whereClause, args, SQLiteDatabase.CONFLICT_IGNORE);


		} catch (Exception e) {
			e.printStackTrace();
		}
		return retStatus;
	}

	/**
	 * Deletes the row despite the name; returns false only if the SQL throws, and true even when
	 * no row matched.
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
	 * Returns only the first unsynced row, or null when none exist. isSynced is not read, so the
	 * returned object keeps its default sync flag.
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

						// An empty or malformed cmicore throws here; the catch below leaves a
						// partly filled object with no book or device fields.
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
	 * Returns null when no row has this id; a bad cmicore yields a partly filled object, as in
	 * getOfflineScormData.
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

						// Only the stored value 1 counts as synced; any other value reads as not
						// synced.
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


	public long saveCFIDReadingTime(long bookID, long UserId, String CFID,
			String StartTime) {

		long totalTime = 0;
		String cFID1 = getCfid(bookID, UserId, CFID);
		long currentST = 0;
		// A null or empty CFID lookup means no row exists yet for this book, user and CFID, so the
		// else branch inserts one with the start time.
		if (cFID1 != null && !cFID1.isEmpty()) {

			String startTime1 = getStartTime(bookID, UserId, CFID);

			// A value read from the database is never the same object as the literal "0", so this
			// reference comparison always holds and the elapsed time is always computed once a row
			// exists.
			if (startTime1 != "0") // means some value exists
			{

				// The stored start time and the new time are both passed as strings; the elapsed
				// seconds are truncated to int, so e.g. a gap of 90 seconds stores 90.
				int time = (int) Utils.getTimeSpentInSecond(
						startTime1, StartTime);

				totalTime = time;

				SQLiteDatabase db = dbHelper.getWritableDatabase();

				try {
					// No comma separates the two assignments, so SQL parses this as TotalTime =
					// ('total' AND StartTime = '0'), storing the boolean result and leaving
					// StartTime unchanged.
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
					// Closing the helper here closes the shared database connection; any later
					// call reopens it through getWritableDatabase or getReadableDatabase.
					dbHelper.close();
				}
				// The update branch always returns -1, whether or not the update succeeded, so
				// callers cannot tell it from a failed insert.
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
				// Both "BookID" and "bookId" are put; SQLite column names are case-insensitive, so
				// these name one column and the later put wins with the same value.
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
	 * Differs from saveCFIDReadingTime only in binding the new StartTime as a parameter instead of
	 * comparing against 0.
	 */
	public long saveCFIDReadingTimeNew(long bookID, long UserId, String CFID,
			String StartTime) {

		long totalTime = 0;
		String cFID1 = getCfid(bookID, UserId, CFID);
		if (cFID1 != null && !cFID1.isEmpty()) {

			String startTime1 = getStartTime(bookID, UserId, CFID);

			if (startTime1 != "0") // means some value exists
			{

				int time = (int) Utils.getTimeSpentInSecond(
						startTime1, StartTime);

				totalTime = time;

				SQLiteDatabase db = dbHelper.getWritableDatabase();

				try {
					// Same unseparated SET as the older variant: TotalTime receives the boolean
					// result of ('total' AND StartTime = ?), and StartTime is only compared, not
					// written.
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
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		String selection = "SELECT TotalTime FROM CFIDReadingTime WHERE UserID="
				+ UserId + " AND "
				+ "BookID" + "=" + bookID + " AND " + "CFID"
				+ "= ?";
		try {
			cursor = db.rawQuery(selection, new String[] { CFID });

			// Only the first matching row is read; with no match or an error the method returns 0.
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

	public boolean updateCFIDReadingTime(long BookId, long userId,
			String EndTime) {
		boolean catchValue = true;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {

			// Sets EndTime on every CFID row of this book and user, not on a single CFID.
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
	

}
