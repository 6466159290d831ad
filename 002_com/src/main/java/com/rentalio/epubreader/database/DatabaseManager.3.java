package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseManager implements EpubConstants{
	/**
	 * Database fields
	 */
	private final DatabaseHelper dbHelper;

	private static DatabaseManager instance;

	Context context;

	public ArrayList<BookMarkVO> getBookMarks(long userID, long bookID) {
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

						int pageId = cursor.getInt(cursor.getColumnIndex("pageId"));
						bookMarkVO.setBookmarkPageID(pageId);
						bookMarkVO.setDateTime(cursor.getString(cursor
								.getColumnIndex("createdOn")));
						bookMarkVO.setBookmarkTitle(Utils.unescapeString(cursor
								.getString(cursor
										.getColumnIndex("ugcData"))));

						String metadata = Utils.unescapeString(cursor.getString(cursor
								.getColumnIndex("metadata")));
						// A null metadata column becomes "[]". JSONObject rejects a JSON array, so
						// the catch below swallows the error and the bookmark is kept with only
						// its column fields.
						if (metadata == null) {
							metadata = "[]";
						}
						try {
							// An empty string skips metadata parsing entirely, so no chapter, path
							// or page number is set from it.
							if (!metadata.isEmpty()) {
								JSONObject metadataObj = new JSONObject(metadata);
								// An empty object "{}" also leaves the chapter and path fields
								// unset, including the fixed-layout page number.
								if (metadataObj.length() > 0) {
									if(metadataObj.has("ChapterId")){
										bookMarkVO.setChapterID(metadataObj.getInt("ChapterId"));
									}else{
										// Without a ChapterId in the metadata, the row's pageId is
										// used as the chapter.
										bookMarkVO.setChapterID(pageId);
									}
									if(metadataObj.has("idref")){
										// "idref" holds a nested JSON string with its own start
										// and end. If either key is missing, getString throws and
										// the catch below skips every later metadata field for
										// this row.
										JSONObject CFIObject =new JSONObject(metadataObj.getString("idref"));
										JSONObject cfiJson = new JSONObject();
										cfiJson.put("start",
												CFIObject.getString("start"));
										cfiJson.put("end",
												CFIObject.getString("end"));
										bookMarkVO.setBookMarkPath(cfiJson.toString());

									}else{
										// The start and end at the top level are used only when
										// there is no idref. Both must be present or no path is
										// set.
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
									// The fixed-layout page number is one-based. For example,
									// chapter 0 becomes "1" and chapter 4 becomes "5".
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
						// For this client build, the chapter name and id come from the row's own
						// columns and replace any values read from metadata.
						if (context.getResources().getBoolean(R.bool.ltpm_client)){
							bookMarkVO.setChaptername(cursor.getString(cursor
									.getColumnIndex("bookmarkChapterName")));
							bookMarkVO.setChapterID(cursor.getInt(cursor
									.getColumnIndex("bookmarkChapterID")));

						}
						// A row that throws before this line is dropped from the list, while the
						// other rows are still returned.
						allBookMarkData.add(bookMarkVO);
					} catch (Exception e) {
						// a row that cannot be read is skipped
					}
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed even when the query or the loop throws.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}


		// Returns an empty list, never null, when nothing matches or the query fails.
		return allBookMarkData;
	}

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
			// The createdBy and sharedWith columns store JSON text built from the highlight.
			contentValues.put("createdBy", getCreatedByUserJsonData(highlightVO));
			contentValues.put("isSynced", highlightVO.getSyncStatus() ? 1 : 0);
			contentValues.put("important", highlightVO.isImportant());
			contentValues.put("chapter_name", highlightVO.getChapterName());
			contentValues.put("mode", highlightVO.getMode());
			contentValues.put("ugcID", highlightVO.getUGCID());
			contentValues.put("hl_book_id", bookID);
			contentValues.put("user_id", userID);
			// A new highlight starts with an empty JSON array of comments, "[]".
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
            // With CONFLICT_IGNORE, a row that breaks a constraint is not inserted and -1 is
            // returned, the same value used for an exception.
            returnStatus = db.insertWithOnConflict("Highlight", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			e.printStackTrace();
			returnStatus = -1;
		}

		return returnStatus;
	}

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
			// Bookmarks are always stored as unsynced, whatever the sync status on the value
			// object.
			contentValues.put("isSynced", 0);
			contentValues.put("mode", bookMarkVO.getMode());
			contentValues.put("ugcID", bookMarkVO.getUGCID());
			contentValues.put("lastSyncedOn", "");
			contentValues.put("hl_book_id", bookID);
			contentValues.put("folioID", bookMarkVO.getFolioID());

			String[] whereArgs = new String[1];
			whereArgs[0] = "" + userID;
            // A conflicting row is ignored and -1 is returned, as in the highlight insert.
            returnStatus = db.insertWithOnConflict("Bookmark", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			returnStatus=-1;
		}
		return returnStatus;
	}

	public JSONArray getAllBookmarksForUGC(long userID, long bookID) {
		JSONArray ugcDataJsonArray = new JSONArray();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String getBookmarksQuery = "SELECT * FROM Bookmark WHERE user_id="+ userID +" AND hl_book_id="+ bookID;
		Cursor cursor = null;

		try {
			cursor = db.rawQuery(getBookmarksQuery, null);
			if (cursor.moveToFirst()) {
				do {
					// Type "4" marks a bookmark, matching the type = 4 filter used on UGCData.
					String type = "4";

					String action = getActionForStatus(cursor.getString(cursor
							.getColumnIndex("mode")));

					JSONObject metaData = new JSONObject();
					metaData.put("ChapterName", cursor.getString
							(cursor.getColumnIndex("chapter_name")));
					// ChapterId goes through Utils.Donullcheck before it is added to the metadata.
					metaData.put("ChapterId", Utils.Donullcheck(cursor.getString
							(cursor.getColumnIndex("chapter_id"))));

					JSONObject ugcData = new JSONObject();
					ugcData.put("id", cursor.getString(cursor
							.getColumnIndex("ugcID")));
					ugcData.put("localId", cursor.getString(cursor
							.getColumnIndex("bookmarkid")));
					// pageId is taken from chapter_id, not from the pageID column.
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
					// The metadata is sent as an escaped JSON string, not as a nested object.
					// getBookMarks reverses this with unescapeString.
					ugcData.put("metadata", Utils.escapeString
							(metaData.toString()));		// JSON String escape required
					ugcData.put("lastSyncedOn", cursor.getString(cursor
							.getColumnIndex("lastSyncedOn")));
					// A null isSynced column throws here. That ends the whole loop, and only the
					// bookmarks collected before this row are returned.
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
						// The ugcID column is stored as text. A null or non-numeric value makes
						// parseInt throw, and the row is skipped.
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

	public ArrayList<UserChapterVO> getAllBookMark(long userID, long bookID) {
		ArrayList<UserChapterVO> allBookMarkChapterData = new ArrayList<UserChapterVO>();
		ArrayList<BookMarkVO> allBookMarkData = new ArrayList<BookMarkVO>();
		Cursor cursor = null;
		try {
			// Each distinct chapter name among the live bookmarks becomes one group.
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
				// Positions are numbered from 1 in query order, before sorting. After the sort by
				// chapter id they need not be ascending.
				int i = 1;
				do {
					UserChapterVO userChapterVO = new UserChapterVO();
					String chaptername = cursor.getString(cursor
							.getColumnIndex("bookmarkChapterName"));
					userChapterVO.setChapterName(chaptername);
					userChapterVO.setPostion(i);
					// The same allBookMarkData list is passed for every chapter.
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

		synchronized (this) {
			// Groups are ordered by ascending chapter id. Equal ids keep their query order because
			// Collections.sort is stable.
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
						// Null metadata becomes "[]", which JSONObject rejects, so the row is kept
						// without metadata fields.
						if (metadata == null) {
							metadata = "[]";
						}
						try {
							// Unlike getBookMarks, an empty string is not checked first. It
							// throws, the error is caught, and the row is still added without
							// metadata.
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
								// Unlike getBookMarks, CurrentTime is not read here.
								if (metadataObj.has("ChapterName")) {
									bookMarkVO.setChaptername(metadataObj
											.getString("ChapterName"));
								}
								// The page number is one-based. For example, chapter 2 becomes
								// "3".
								bookMarkVO.setPageNoFixedEpub(String
										.valueOf(bookMarkVO.getChapterID() + 1));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Rows that failed while reading their columns are skipped, but a metadata
						// failure alone does not drop the row.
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

}
