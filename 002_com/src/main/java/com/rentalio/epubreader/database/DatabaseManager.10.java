package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import com.rentalio.customui.datamodel.FetchTeacherAnnotationVO;
import com.rentalio.database.datamodels.UserSettingVO;
import com.rentalio.epubreader.Utility.EpubConstants;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Reads and writes per-user, per-book reader data (UGC rows, analytics, user settings). Every
 * method opens its own database handle and closes it before returning.
 */
public class DatabaseManager implements EpubConstants {
	private final DatabaseHelper dbHelper;
	Context context;

	/**
	 * Checks for FIB DropDown Data entry
	 */
	public boolean checkForFIBDropDownData(long userID, long bookID,
			String folioId, boolean teacherAccount) {
		// A teacher account drops the issubmit filter, so submitted rows count as well.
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
			if (teacherAccount) {
				query = new StringBuilder();
				query.append("SELECT * FROM ").append("UGCData")
						.append(" WHERE ").append("UserID").append(" = ")
						.append(userID).append(" AND ").append("bookID")
						.append(" = ").append(bookID).append(" AND ")
						.append("type").append(" = ").append("5")
						.append(" AND ").append("folioID").append("= ?");

			}
			// Only folioId is bound as a parameter. The user and book ids are numbers built
			// straight into the SQL.
			mCursor = rDB.rawQuery(query.toString(), new String[] { folioId });

			// Any single matching row makes the result true. The loop only walks the rest of the
			// cursor.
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

		// On a query error this stays false, so an error reads the same as "no entry".
		return dataEntered;
	}
	/**
	* Stores the annotations fetched from the server according to their type.
	*/	
	public boolean updateAnnotationDataFromServer(long userID,
			ArrayList<FetchTeacherAnnotationVO> data, long bookID) {
		try {
			// Type "3" rows go to saveUgcData and type "5" rows go to saveTeacherAnnotation. Other
			// types are skipped. A null type throws and ends the loop.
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
			// Items handled before the failing one stay saved, so false can mean a partial update.
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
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

			// Of the statements built above, only the UsersAndBooksMapping update runs. The
			// timestamp is bound as a parameter there.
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

		// Only unsubmitted type 3 rows are touched, and they are also reset to isSynced = 0 so
		// they get synced again.
		String UPDATE_ISSUBMIT_PENTOOL = " UPDATE " + "UGCData" + " SET "
				+ "issubmit" + "= 1 " + "," + "isSynced" + "= 0 "
				+ "where " + "UserID" + "= " + userID + " AND " + "BookId" + "= "
				+ bookID + " AND " + "issubmit" + "= 0" + "  AND " + "type" + " = "
				+ "3";

		// Every type 5 row of the user and book is marked submitted, whether or not it was already
		// submitted, and isSynced is left as it is.
		String UPDATE_ISSUBMIT_HIGHLIGHT = " update " + "UGCData"
				+ " SET " + "issubmit" + "=" + 1 + " where " + "UserID" + "= "
				+ userID + " AND " + "type" + " = " + "5" + " AND "
				+ "BookId" + "= " + bookID;

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		SQLiteStatement stament;

		try {
			// The type 3 update runs first. If it fails, the method returns false and the type 5
			// update is not attempted.
			stament = db.compileStatement(UPDATE_ISSUBMIT_PENTOOL);

			if (stament != null)
				stament.execute();

		} catch (SQLiteException e) {
			e.printStackTrace();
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
		boolean checkForEntryExist = false;
		String SELECT_PENTOOL_HV_TABLE = "SELECT * FROM " + "ANALYTICS"
				+ " WHERE " + "UserID" + "=" + userid + " AND "
				+ "bookID" + " = " + bookid;

		// The existence check decides between insert and update, which keeps one analytics row per
		// user and book.
		checkForEntryExist = hasResults(SELECT_PENTOOL_HV_TABLE);
		ContentValues values = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			values = new ContentValues();
			if (!checkForEntryExist) {
				values.put("bookID", bookid);
				values.put("UserID", userid);
				values.put("analyticdata", analyticsdata);
				// insertOrThrow raises on a constraint failure. That error is caught below and
				// only printed, so the caller is not told.
				db.insertOrThrow("ANALYTICS", null, values);
			} else {
				values.put("analyticdata", analyticsdata);
				final String WHERE = "UserID" + "=? AND " + "bookID"
						+ "=?";
				final String[] ARGS = { "" + userid, bookid + "" };
				// Conflicts on update are ignored, so an update that would break a constraint
				// leaves the row unchanged.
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
		// An empty string is returned both when no row exists and when the query fails.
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
			// Only the first matching row is read.
			return mCursor.getString(mCursor.getColumnIndex("analyticdata"));
		} catch (Exception e) {
			return analyticsData;
		}
	}

	/**
	 * Deletes the Book Analytics data of the user from the database
	 */
	public void deleteAnalyticsData(long bookid, long userid) {
		SQLiteDatabase db = null;
		final String WHERE = "UserID" + "=? AND " + "bookID" + "=?";
		try {
			final String[] ARGS = { "" + userid, bookid + "" };
			db = dbHelper.getWritableDatabase();
			// Deletes every analytics row for this user and book. Errors are swallowed.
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
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("UserID", userID);
			// The pen colours are stored as the text of their JSON value. getUserSettings parses
			// that text back with new JSONArray, so the stored form must stay valid JSON array
			// text.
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
			// The boolean flags are stored through ContentValues, which SQLite keeps as 1 and 0.
			// getUserSettings treats exactly 1 as true.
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
			// CONFLICT_REPLACE means a row that conflicts on a unique or primary key is deleted
			// and replaced by this full set of values, not merged with it.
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
		// If no row exists for the user, a default UserSettingVO is returned rather than null.
		UserSettingVO data = new UserSettingVO();
		Cursor mCursor = null;
		String SELECT_STATEMENT = "SELECT *  FROM " + "UsersSettings"
				+ " WHERE " + "UserID" + "=" + userID;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			mCursor = db.rawQuery(SELECT_STATEMENT, null);
			// Only the first matching row is used.
			if (mCursor.moveToFirst()) {
				data.setBookshelfClientLogoUrl(mCursor.getString(mCursor
						.getColumnIndex("client_logoURL")));
				data.setBookshelfInstituteLogoUrl(mCursor.getString(mCursor
						.getColumnIndex("institute_logoURL")));
				// If this JSON parse throws, the catch below ends the fill early. The two logo
				// URLs are already set, and every field after this one keeps its default.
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

				// Any stored value other than 1 reads as false, including 0 and NULL.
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
				// reader_menu_icon_select and the feature columns with no setter here are written
				// by insertUserSettings but are not read back.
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

		// On any read error the partly filled object is still returned, with no error reported.
		return data;
	}

}
