package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.service.datamodel.UGCFetchResponseObject;
import java.net.URLDecoder;
import java.util.ArrayList;
import org.json.JSONObject;

public class DatabaseManager implements EpubConstants {

	// ============================================================================================
	// PRIVATE STATIC FIELDS
	// ============================================================================================
	private static DatabaseManager instance = null;

	// ============================================================================================
	// PRIVATE FIELDS
	// ============================================================================================
	private final DatabaseHelper dbHelper;
	// ============================================================================================
	// PUBLIC METHODS
	// ============================================================================================
	/**
	 * this method deletes UGC marked for deletion from database
	 */
	
	public void  deleteMarkedUGCData(long currentUser , long bookID){
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {
			// Only rows already synced and marked for deletion (mode D) are removed, from both
			// tables, for this user and book.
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
		boolean isSuccess = false;
		for (UGCFetchResponseObject object : list) {
			try {

				final String status = object.getStatus();
				final String ugcID = object.getUGCID();

				final int id = Integer.parseInt(ugcID);

				final String sql = "SELECT * FROM UGCData WHERE UserID=" + userVO.getUserID() + " AND id=" + id;

				final boolean isEntryPresentInDatabase = hasResults(sql);

				final SQLiteDatabase db = dbHelper.getWritableDatabase();

				String whereClause = null;
				String[] whereArgs = null;

				final ContentValues updatedValues = new ContentValues();

				// Only NEW and UPDATE fill the values and the where clause. Any other status
				// except DELETE reaches the update below with a null where clause.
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
								// Pure yellow from the server is stored as #D17D00 and pure red as
								// #FC5454. Any other color is kept as is.
								json.put("color", "#D17D00");
							} else if (json.getString("color").equalsIgnoreCase("#FF0000")
									|| json.getString("color").equalsIgnoreCase("#ff0000")
									|| json.getString("color").equalsIgnoreCase("FF0000")
									|| json.getString("color").equalsIgnoreCase("ff0000")) {
								json.put("color", "#FC5454");
							}
						}
						object.setMetaData(Utils.escapeString(json.toString()));
					}

					if(object.getType().equals("3")){
						final boolean isSubmitted = object.issubmited();
						updatedValues.put("createdbyme", 1);
						updatedValues.put("isPentool", 1);
						updatedValues.put("issubmit", isSubmitted ? 1 : 0);
					}

					if(object.getType().equalsIgnoreCase("5")){
						updatedValues.put("userinput", object.getUGCData());
						updatedValues.put("isSynced", 1);
						updatedValues.put("ugcData", Utils.escapeString(object.getUGCData()));
					}

					// A non-numeric type throws here. That drops this one item, but it does not
					// stop the loop.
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
					// The same column is written again as an integer, replacing the string put
					// earlier. A non-numeric page id throws and skips the item.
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
						// If the data cannot be URL-decoded, ugcData is stored as an escaped "<"
						// instead.
						updatedValues.put("ugcData", Utils.escapeString("<"));
					}

					updatedValues.put("isSynced", 1);

					updatedValues.put("lastSyncedOn", object.getTimestamp());

					String metadata = object.getMetaData();
					if (metadata != null) {
						if (metadata.length() > 0) {
							// The metadata is decoded before it is parsed as JSON. For type 2, it
							// was re-escaped above after the color change and is decoded again
							// here.
							metadata = URLDecoder.decode(metadata, "UTF-8");
							JSONObject json;
							if (object.getType().equalsIgnoreCase("5")) {
								try {
									json = new JSONObject(metadata);
									boolean isReviewed = false;
									if (json.has("Review")) {
										try {
											// Review may arrive as an int or as a boolean. When
											// getInt fails, optBoolean reads it and returns false
											// if it cannot.
											isReviewed = json.getInt("Review") == 1;
										} catch (Exception e) {
											isReviewed = json.optBoolean("Review");
										}
									}
									// Both flags decide issubmit: it is 1 only for a submitted
									// item that has not been reviewed. An unsubmitted item is
									// always 0.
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
									json = new JSONObject();
									// For type 5, metadata that is not JSON is taken as a bare
									// link id and wrapped as {"LinkID":n}. If it is not numeric
									// either, the item is skipped by the outer catch.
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
									// Only the text before the first comma of ChapterName is
									// stored. For example, "Intro, Part 1" becomes "Intro". A
									// missing ChapterName throws and skips the item.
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
				// A DELETE status with no matching row does nothing; a DELETE that does match
				// skips the where clause, so it removes the row by id alone, whatever its UserID.
				if(isEntryPresentInDatabase) {
					if (status.equalsIgnoreCase("DELETE")) {
						final String deleteSQL = "DELETE FROM UGCData WHERE id=" + id;
						db.execSQL(deleteSQL);

					} else {
						updatedValues.put("mode", "M");
						// An existing row is marked as modified (M). A new row below is marked as
						// new (N), with a blank sharing state.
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

				// This flag is set once any item succeeds, so the method returns true even if
				// other items failed. An empty list returns false.
				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The writable database is opened for each item and is never closed in this method.
		return isSuccess;
	}
	/**
	 * this method updates UGC data from old database
	 */
	public boolean updateUGCDataFromOldDb(long userId, ArrayList<UGCFetchResponseObject> list,long bookID) {
		boolean isSuccess = false;
		for (UGCFetchResponseObject object : list) {
			try {

				final String status = object.getStatus();
				final String ugcID = object.getUGCID();

				final int id = Integer.parseInt(ugcID);

				final String localID =object.getLocalID();
				// Each item needs numeric UGC id, local id and type values, or the whole item is
				// skipped.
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
							// Type 3 metadata is not URL-decoded in this path, unlike the server
							// path.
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
									// Unlike the server path, issubmit here follows only the
									// Review flag, whatever the submitted state.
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
				// This is built but not used; rows are only ever inserted here.
				final String[] whereArgs = { id + "", userId + "" };
				// Every non-DELETE status is inserted with the status string as given. A row with
				// the same key already present is kept, because conflicts are ignored.
				if (!status.equalsIgnoreCase("DELETE")){
					updatedValues.put("status", status);
					updatedValues.put("UserID", userId);
					updatedValues.put("id", id);
					updatedValues.put("mode", "N");
					updatedValues.put("actionTaken", "Y");
					if(object.getType().equalsIgnoreCase("2")){
						updatedValues.put("createdBy",object.getMcreatedBy());
					}
					updatedValues.put("sharedWith", object.sharedWith());
					updatedValues.put("sharedDataSyncStatus", object.isSynced());
					try {
						// A failed insert is caught here, so the item still counts toward success.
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
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		boolean isSubmit = false;

		// Unsynced, unsubmitted type 5 answers whose input is not 'Select' count as pending.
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
				// Any single row is enough; the loop only sets the same flag.
				do {
					isSubmit = true;
				} while (cursor.moveToNext());
			}
			// The pen-tool query runs only for a class-associated user when value is false. It
			// adds to the result and never clears it.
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
			// The database is closed even when a query throws. An error leaves the result false
			// unless the first query had already found a row.
			db.close();
		}

		return isSubmit;
	}
}
