package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.epubreader.Utility.CachedFileLoader;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;
import java.util.ArrayList;
import org.json.JSONObject;

// Manages the app's local database of search texts, pen markers, protractors and bookmarks.
public class DatabaseManager implements EpubConstants{

	Context context;
	private static DatabaseManager instance;
	private final DatabaseHelper dbHelper;

	/**
	 * Synchronized so that two concurrent inserts of the same chapter cannot both pass the
	 * existence check.
	 */
	public synchronized long insertEncryptedSearch(long bookId, SearchItemVO searchItemVO) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Duplicate guard: a chapter already stored for this book is not inserted again, and 0 is
		// returned instead of a row id. The existence check uses the readable handle while the
		// write handle is already open.
		if (!isSearchExistForBook(dbHelper.getReadableDatabase(), bookId, searchItemVO.getChapterName())) {
			ContentValues values = new ContentValues();

			values.put("bookID", bookId);
			// Page and display numbers are always stored as 0. Rows are identified by book and
			// pageName only.
			values.put("pageNum", 0);
			values.put("displayNum", 0);
			values.put("tocName", searchItemVO.getTocTitle());
			values.put("pageName", searchItemVO.getChapterName());
			String pagetextData = "";
			// Text containing the "$:$" marker is decrypted and converted to readable text before
			// it is stored. Other text is stored as it is, so the Search table always holds plain
			// text.
			if (searchItemVO.get_pageTextData().contains("$:$")) {
				pagetextData = CachedFileLoader.toReadableText(CachedFileLoader
						.decrypt(searchItemVO.get_pageTextData()));
			} else {
				pagetextData = searchItemVO.get_pageTextData();
			}
			values.put("pageText", pagetextData);
			// insertOrThrow throws on a constraint failure, and that exception reaches the caller
			// because this method has no catch.
			long insertId = db.insertOrThrow("Search",
					null, values);

			// The database is closed only on the insert path. When the guard skips the insert, the
			// handle stays open.
			db.close();
			db = null;
			return insertId;

		}
		return 0;
	}

	/**
	 * Returns true when at least one Search row matches the book and chapter name. Any query error
	 * is swallowed and reported as false, which lets the insert go ahead.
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
	 * Same mapping as getAllSearchList, but DISTINCT collapses rows whose six selected columns are
	 * all identical.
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

	public ArrayList<SearchItemVO> getSearchList(String searchChar, long bookId) {

		ArrayList<SearchItemVO> searchList = new ArrayList<SearchItemVO>();

		String selectQuery = "SELECT * FROM Search WHERE BookId = " + bookId + " AND pageText LIKE ?";

		Cursor cursor = null;
		try {

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// The search term is bound as a parameter, so quotes in it cannot break the SQL. Any %
			// or _ in the term still acts as a LIKE wildcard.
			cursor = db.rawQuery(selectQuery, new String[]{"%" + searchChar + "%"});

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {

					String pageText = cursor.getString(cursor.getColumnIndex("pageText"));

					// The LIKE filter only selects candidate rows. This lower-cased check decides
					// whether any result is built for the row.
					if (pageText.toLowerCase().contains(searchChar.toLowerCase())) {
						// Text from which the next match is searched, cut from the original page text
						String remainingText = pageText;
						while (remainingText.toLowerCase().contains(searchChar.toLowerCase())) {
							SearchItemVO searchItemVO = new SearchItemVO();
							searchItemVO.set_pageNumber(cursor.getString(cursor.getColumnIndex("pageNum")));
							// Each match becomes its own result holding up to 50 characters on
							// either side of the match, taken from the text not yet scanned. A
							// page with three hits therefore yields three entries with the same
							// page and chapter fields.
							searchItemVO.set_pageTextData(getContextSnippet(remainingText, searchChar, 50, 50));
							searchItemVO.set_displayNumber(cursor.getString(cursor.getColumnIndex("displayNum")));
							searchItemVO.setChapterName(cursor.getString(cursor.getColumnIndex("pageName")));
							searchItemVO.setTocTitle(cursor.getString(cursor.getColumnIndex("tocName")));
							searchList.add(searchItemVO);

							String chapterSearchTxt = searchItemVO.get_pageTextData();
							// Skips past the snippet just recorded. The replace removes every copy
							// of the snippet text after its first occurrence, and the next search
							// restarts from where the leftover text is found in the original page.
							// Each pass must shorten remainingText, or the while loop never ends.
							String pageTextAfterStringFinded = pageText.substring(pageText.toLowerCase().indexOf(chapterSearchTxt.toLowerCase()))
									.toLowerCase().replace(chapterSearchTxt.toLowerCase(), "");
							remainingText = pageText.substring(pageText.toLowerCase().indexOf(pageTextAfterStringFinded));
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
				// Closes the shared helper after a search, but only when a cursor was opened and
				// still open. Later calls reopen the database through the helper.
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

		// When useHash is false, a leading "#" is stripped from the color, for example "#FF0000"
		// becomes "FF0000". This changes the caller's object in place.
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
			// Pen strokes are stored with type 3 and isPentool 1, and protractors with type 6 and
			// isPentool 0. The page queries below filter on both pairs, so the two fields must
			// stay in step.
			if (pmarker.ismPentool())
				values.put("isPentool", 1);
			else
				values.put("isPentool", 0);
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
			// Status is derived from the mode string. The same mapping is used in every write, so
			// rows stay consistent with the mode they carry.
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
		boolean isDbSuccess = false;
		// Gets the data repository in write mode
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// Only doneClicked is changed. getNonSyncedPenCollections excludes rows with
			// doneClicked=1, so this removes the folio's marks from the next sync list.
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
		ArrayList<PentoolVO> sjsonArray = new ArrayList<PentoolVO>();
		// Rows in mode 'D' are excluded because they are marked deleted but kept until sync. Rows
		// come back oldest first so that strokes are redrawn in the order they were drawn.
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
					// Called before the null check below, so a null from cursorToPentool throws
					// here. The catch then ends the whole scan, and only the rows read so far are
					// returned.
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

		// Unlike the page queries, this does not exclude mode 'D'. Deleted markers are therefore
		// still included, so the sync can send them.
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
		try {

			ContentValues values = new ContentValues();
			values.put("id", bookMarkVO.getUGCID());
			// Type 4 marks a bookmark row in the shared UGCData table.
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
				// The bookmark path must parse as JSON. Malformed JSON throws, the catch returns
				// -1, and nothing is inserted. An empty JSON object is parsed but then omitted
				// from the metadata.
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
			// Metadata and title are escaped before storage. Anything reading these columns must
			// reverse the escaping.
			values.put("metadata", Utils.escapeString(object.toString()));
			values.put("ugcData", Utils.escapeString(bookMarkVO.getBookmarkTitle()));

			long insertId = db.insertWithOnConflict("UGCData", null, values, SQLiteDatabase.CONFLICT_IGNORE);

			// The database is not closed here, so the helper keeps its open connection for later
			// calls.
			return insertId;
		} catch (Exception e) {
			return -1;
		}
	}
}
