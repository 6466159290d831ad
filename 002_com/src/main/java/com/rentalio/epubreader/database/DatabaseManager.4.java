package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.CommentsVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.datamodel.BookmarkRecord;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseManager implements EpubConstants {
	Context context;
	private final DatabaseHelper dbHelper;

	// ****************************** For Bookmark table Starts**************************************************//
	
	public ArrayList<BookmarkRecord> getAllBookMarkFixedLayout(long currentUserId, long bookID) 
	{
		ArrayList<BookmarkRecord> records = new ArrayList<BookmarkRecord>();
		ArrayList<BookMarkVO> bookmarks = new ArrayList();
		int serialNumber = 1;

		// DISTINCT on name and id gives one record per chapter, however many bookmarks it holds.
		// Serial numbers run 1, 2, 3 in cursor order. Any exception returns the records collected
		// so far.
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
				// Each chapter's bookmarks are fetched into its own record. The shared list passed
				// in is what feeds the "All" group below.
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
			// The "All" group carries no chapter id or serial number. It is added only when at
			// least one bookmark was collected, so an empty result has no "All" entry.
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
	
	public boolean isBookMarkInChapter(int chapterID, long currentUserId, long bookID) {

		// Any single live row is enough. Rows whose mode is 'D' never count, here or in the other
		// bookmark and highlight queries.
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
	
	public boolean deleteBookMarkOLD(BookMarkVO bookMarkVO, long currentUserId, long bookID) 
	{
		String query = "";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		try {

			// folioID is bound as a parameter, while the numeric ids are concatenated into the
			// SQL. The rows are removed outright instead of being marked 'D'.
			query = "DELETE from Bookmark where user_id=" + currentUserId  + " and chapter_id = "+ bookMarkVO.getChapterID() +  " and hl_book_id = "+ bookID + " and folioID = ?;";
			db.execSQL(query, new Object[] { String.valueOf(bookMarkVO.getFolioID()) });
		} catch (Exception e) {
			return false;
		} finally {
			// The database is closed after every delete. The next getWritableDatabase or
			// getReadableDatabase call reopens it.
			db.close();
		}
		return true;
	}
	
	
	// ****************************** for bookmark table end **************************************************//

	// ****************************** For Highlight table Starts**************************************************//

	public long updateHighlightOLD(HighlightVO highlightVO, long currentUserId) {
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
			// Booleans are stored as 1 and 0. The reader treats only 1 as true.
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
			// This is stored inverted: a changed shared state is written as 0 and an unchanged one
			// as 1.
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
		// This excludes highlights whose actionTaken is 'N'. getHighlightCount counts exactly
		// those rows.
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
			// String.valueOf turns a null folioID into the text "null", so a null argument matches
			// no real folio.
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
	 * This reads type 2 rows from UGCData, not from the Highlight table, so it relies on
	 * prepareHighlightUGC and not on prepareHighlight.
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
	 * This counts the highlights whose actionTaken is 'N'. It returns 0 when the query fails or
	 * the value cannot be parsed.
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
			// COUNT yields exactly one row, so the loop runs once and count holds that value.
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
	 * The lookup is by the UGCData id. It returns the first match, or null when there is no row or
	 * an error occurs.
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
	 * Only highlights spanning exactly these start and end word ids in this chapter are returned,
	 * oldest first. An empty list is returned on no match or on an error.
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
	 * Turns each cursor row into a HighlightVO. A row is always added, even when reading a column
	 * throws partway. In that case the fields set before the failure are kept and the rest stay at
	 * their defaults. Each JSON column is parsed in its own try, so a bad value in one leaves the
	 * others unaffected.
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
				
				// The stored flag is the inverse of the one written by updateHighlightOLD. A
				// stored 1 is read back here as true.
				record.setSharedDataChanged(cursor.getInt(cursor.getColumnIndex("sharedDataSyncStatus")) == 1);
				
				String createdByJson = cursor.getString(cursor.getColumnIndex("createdBy"));
				// A missing creator becomes "[]", which is not a JSON object. The parse below then
				// throws, and the record is left with no creator.
				if(createdByJson == null)
					createdByJson = "[]";
				
				try {
					JSONObject createdByObj = new JSONObject(createdByJson);
					// An empty object "{}" also leaves the creator unset. A non-empty one must
					// hold id, firstName and lastName, or the parse throws after the UserVO has
					// already been attached.
					if(createdByObj.length() > 0)
					{
						UserVO createdUserVO = new UserVO();
				
						record.setCreatedByUserVO(createdUserVO);
						
						createdUserVO.setUserID(createdByObj.getLong("id"));
						createdUserVO.setFirstName(createdByObj.getString("firstName"));
						createdUserVO.setLastName(createdByObj.getString("lastName"));					
						// The display name is built as first and last name joined by one space,
						// e.g. "Ann" and "Lee" give "Ann Lee".
						createdUserVO.setDisplayName(createdUserVO.getFirstName() + " " + createdUserVO.getLastName());
					}
				} catch (Exception e) {
				}
				
				try {
					String sharedWithJson = cursor.getString(cursor.getColumnIndex("sharedWith"));
					
					if(sharedWithJson == null || sharedWithJson.equalsIgnoreCase(""))
						sharedWithJson = "[]";

					// sharedWith is expected to be an object with a "receivers" array of objects
					// carrying an int "id". The "[]" fallback fails here, before the clear below,
					// so nothing is added.
					JSONObject sharedObj = new JSONObject(sharedWithJson);
						
					JSONArray jsonArray = sharedObj.getJSONArray("receivers");
						
					record.getUserShareColl().clear();
				
					for (int i = 0; i < jsonArray.length(); i++) 
					{						
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						
						record.getUserShareColl().add(jsonObject.getInt("id"));	
					}
				} catch (Exception e) {
				}
				
				// commentedBy is a JSON array of objects with Text, Date, UserID and DisplayName.
				// An element missing a key stops the loop, but comments added before it are kept.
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
	 * The row is deleted by local _id alone, without checking the user. The result is false only
	 * when an exception is thrown, so deleting a missing row still returns true.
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
}
