package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseManager implements EpubConstants {

	private final DatabaseHelper dbHelper;
	Context context;

	private static DatabaseManager instance;

	/**
	 * Returns the number of rows updated, not a row id; any exception, including a bookmark path
	 * that is not a JSON object, gives -1.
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
			// Clearing isSynced marks the row as changed locally so it is picked up again for
			// sync.
			values.put("isSynced", 0);
			// Built from the bookmark position, but not written to the row
			JSONObject objectData = new JSONObject();

			// A non-empty path must parse as a JSON object; otherwise the JSONException aborts the
			// whole update.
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

			// All four keys must match, so a bookmark with the right localId but a different folio
			// or book is not touched.
			String where = "UserID=? AND localId=? AND bookID=? AND folioID=? ";

			String strNewId = String.valueOf(bMarkVO.getLocalID());

			// With CONFLICT_IGNORE a constraint clash leaves the row as it was and reports 0 rows
			// rather than throwing.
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
		ArrayList<BookMarkVO> bMarkVOList = new ArrayList<BookMarkVO>();
		BookMarkVO bMarkUGC;
		// Only type 4 rows that are not in mode 'D' are listed, oldest first. The folio is bound
		// as a parameter because it is a path string, while the two ids are numeric and
		// concatenated.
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

						// "[]" is a JSON array, so the JSONObject constructor below throws; the
						// exception is caught and the chapter fields keep their defaults.
						if (metaData == null) {
							metaData = "[]";
						}
						try {
							if (!metaData.isEmpty()) {
								JSONObject objectData = new JSONObject(metaData);
								if (objectData.length() > 0) {
									// Older metadata without ChapterId falls back to the page id
									// as the chapter.
									if (objectData.has("ChapterId"))
										bMarkUGC.setChapterID(objectData.getInt("ChapterId"));
									else
										bMarkUGC.setChapterID(pageId);
									// The position may sit nested as a JSON string under idref or
									// flat as start/end keys; both are rewritten into the same
									// {"start","end"} form.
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
									// The page label is one-based, so chapter id 0 shows as page
									// "1".
									bMarkUGC.setPageNoFixedEpub(String.valueOf(bMarkUGC.getChapterID() + 1));
									if (objectData.has("ChapterName"))
										bMarkUGC.setChaptername(objectData.getString("ChapterName"));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// For this client the chapter name and id come from their own columns and
						// replace anything read from metadata.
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
	 * Synchronized so that concurrent inserts on this instance do not interleave.
	 */
	public synchronized long insertHighlight(HighlightVO highlight, long bookId, long userID) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values;
		long __ID = -1;
		try {
			values = new ContentValues();
			values.put("id", highlight.getUGCID());
			// Type 2 marks highlight rows, matching the filter in getHighlightByChapter; bookmarks
			// use type 4.
			values.put("type", Integer.parseInt("2"));
			values.put("pageId", highlight.getPageID());
			values.put("folioID", highlight.getFolioID());
			values.put("createdOn", highlight.getDateTime());
			values.put("isSynced", highlight.getSyncStatus() ? 1 : 0);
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

			// Metadata and ugcData are stored escaped; readers unescape them before parsing.
			values.put("metadata", Utils.escapeString(metaData.toString()));

			JSONObject objectData = new JSONObject();

			// Without note text the stored ugcData is an empty JSON object, "{}".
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
			// The flag is inverted: 0 means the shared data still has to be synced, 1 means it is
			// up to date.
			values.put("sharedDataSyncStatus", highlight.isSharedDataChanged() ? 0 : 1);
			values.put("lastSyncedOn", "");
			values.put("actionTaken", highlight.getActionTakenStatus());
			// A new highlight starts with an empty comment list, "[]".
			values.put("commentedBy", new JSONArray().toString());

			// Returns the new row id, or -1 when the insert is ignored on a conflict or an
			// exception occurs.
			__ID = db.insertWithOnConflict("UGCData", null, values, SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return __ID;

	}

	/**
	 * Rows are matched by user and localId only, with no book filter, so localId must be unique
	 * per user. Returns the count of updated rows, or -1 on error.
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
			// Any edit marks the highlight unsynced, whatever its sync state was before.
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
			// Unlike insert, the comment list is rewritten from the highlight's current comments.
			values.put("commentedBy", getCommentsJson(highlight));

			__ID = db.updateWithOnConflict("UGCData", values, "UserID=? AND localId=?", new String[]{"" + userID, "" + highlight.getLocalID()},
					SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			return -1;
		}

		return __ID;
	}

	/**
	 * Rows in mode 'D' or with actionTaken 'N' are left out. A failed query yields an empty list
	 * instead of an exception.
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

}
