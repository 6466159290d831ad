package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.rentalio.customui.textAnnotation.TextAlignment;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.database.datamodels.UserClassVO;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.ImageUtils;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.TableOfContent;
import com.rentalio.epubreader.datamodel.OverlayElement;
import com.rentalio.epubreader.datamodel.GlossaryItem;
import com.rentalio.epubreader.datamodel.ChapterReference;
import com.rentalio.epubreader.fixedepubreader.enums.BOOK_TYPE;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads and writes book metadata, table of contents, overlays, resources, glossary and spine rows.
 * Every public method is synchronized on this instance, and most close the database handle before
 * returning, so each call opens its own handle from the helper.
 */
public class DatabaseManager implements EpubConstants {

	private final DatabaseHelper dbHelper;

	Context context;

	private void parseClassList(Cursor cursor, BookVO vo) {
		try {
			// A NULL column is treated as an empty JSON array, so a book with no stored classes
			// parses without an exception.
			String classList = cursor.getString(cursor.getColumnIndex("BookClassLIST"));
			if (classList == null) {
				classList = "[]";
			}

			JSONArray array = new JSONArray(classList);

			// The existing list is cleared before parsing, so when the stored array is empty the
			// book ends up with an empty list rather than keeping stale classes.
			if (vo.getClassList() != null) {
				vo.getClassList().clear();
			}

			ArrayList<UserClassVO> classes = new ArrayList<UserClassVO>();
			for (int i = 0; i < array.length(); i++) {

				UserClassVO uservo = new UserClassVO();
				// Each key is optional; a missing key leaves that field of the UserClassVO at its
				// default instead of failing the whole entry.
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

					// The stored key is lastPageFolio but it is written into the last page sync ID
					// field.
					uservo.setLastPageSyncID(array.getJSONObject(i).getString("lastPageFolio"));
				}
				if (array.getJSONObject(i).has("suspendData")) {

					uservo.setSuspendData(array.getJSONObject(i).getString("suspendData"));
				}
				classes.add(uservo);

			}
			// The list is replaced only when at least one entry was parsed; with an empty array
			// the cleared list set above is what remains.
			if(classes.size()>0)
			vo.setClassList(classes);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Matching ignores case. Any unrecognised value, including TEXT or HTML, falls back to
	 * DEFAULT. A null argument throws a NullPointerException.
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
	 * Builds one ScalableEditText per cursor row. A row that fails to parse is still added, with
	 * whatever fields were set before the failure.
	 */
	private ArrayList<ScalableEditText> readUgcEntries(Cursor ugcNoteCursor) {
		ArrayList<ScalableEditText> list = new ArrayList<ScalableEditText>();
		// With an empty cursor, moveToFirst returns false and an empty list is returned.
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

					// A null value falls back to "[]", which is an array, so new JSONObject
					// throws. The inner catch absorbs that and the metadata fields stay unset.
					if (ugcMetadata == null) {
						ugcMetadata = "[]";
					}
					try {

						JSONObject metaobj = new JSONObject(ugcMetadata);

						// An empty object {} skips all metadata fields.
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

					// A NULL ugcData column throws a NullPointerException here, and the outer
					// catch ends parsing of the row with the annotation fields unset.
					if (!ugcNoteCursor.getString(ugcNoteCursor.getColumnIndex("ugcData")).isEmpty()) {
						String ugcJsonString = Utils.unescapeString(ugcNoteCursor.getString(ugcNoteCursor.getColumnIndex("ugcData")));
						if (ugcJsonString == null) {
							ugcJsonString = "[]";
						}
						JSONObject jsonobj = new JSONObject(ugcJsonString);
						if (jsonobj.length() > 0) {

							// These getters throw if a key is absent, so every annotation object
							// must carry the frame, font, text, both colours and the alignment.
							ugcText.setAnnotationFrame(jsonobj.getJSONObject("textAnnotationFrame"));
							ugcText.setFontName(jsonobj.getString("fontName"));
							ugcText.setmEnteredText(jsonobj.getString("Text"));

							// Colours may be stored with or without a leading '#'. For example,
							// "FF0000" becomes "#FF0000", while "#FF0000" is kept as it is.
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

							// Alignment is matched ignoring case. Any unknown value falls back to
							// left alignment.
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

	private String getStartTime(long bookID, long userID, String cfid) {

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String startTime = "";
		try {

			// The IDs are concatenated into the SQL because they are numbers; only the CFID string
			// is bound as a parameter.
			Cursor cursor = db.rawQuery("SELECT StartTime FROM CFIDReadingTime WHERE UserID=" + userID + " AND BookID=" + bookID + " AND CFID= ?",
					new String[] { cfid });

			// Returns "" when no row matches or when the query fails. Only the first matching row
			// is used.
			if (cursor.moveToFirst()) {
				startTime = cursor.getString(cursor.getColumnIndex("StartTime"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return startTime;
	}

	private String getCfid(long bookID, long userID, String cfid) {

		// Unlike the other readers, this one closes the whole helper in the finally block, not
		// only this handle.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		String cfidReturned = "";
		try {
			String sql = "SELECT * FROM CFIDReadingTime WHERE BookID=" + bookID + " AND UserID=" + userID + " AND CFID= ?";
			cursor = db.rawQuery(sql, new String[] { cfid });

			if (cursor != null && cursor.moveToFirst()) {
				// Returns the CFID that is stored for this book and user, or "" when no row
				// matches, so a caller can test for existence.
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
		// Returns the row ID from insertOrThrow, or 0 when the insert failed, for example on a
		// duplicate _id.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long insertedCount = 0;
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("_id", bookDetailsVO.getBookID());
			contentValues.put("book_type", bookDetailsVO.getBookType().name());
			// A null title is stored as an empty string; the other columns may be NULL.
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
	 * Returns an empty BookVO, not null, when no book has this path. Check the ID before using the
	 * result.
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
			// The stored cover blob is scaled to 120 by 160 before it is handed back.
			bookDetailsVO.setCoverImg(ImageUtils.resizeImage(blobImage, 120, 160));
			bookDetailsVO.setBookFilePath(bookPath);

			String bookType = cursor.getString(cursor.getColumnIndex("book_type"));
			// Only EPUB, TEXT and HTML are mapped, and matching is case-sensitive. Any other
			// stored type, such as FIXED_EPUB_IMAGE, leaves the VO's default type in place.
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
	 * A book counts as initialised once any BOOK row exists with this exact path.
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
		if (tocRes == null || tocRes.getChapterList() == null)
			return;
		ArrayList<TableOfContent.ChapterEntry> chaptersArr = tocRes.getChapterList();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The inserts do not run in a transaction. A failure partway leaves the rows already
		// inserted in place and skips the rest.
		try {
			for (int i = 0; i < chaptersArr.size(); i++) {
				TableOfContent.ChapterEntry tocChapterEntry = (TableOfContent.ChapterEntry) chaptersArr.get(i);
				// A chapter without overlay IDs contributes no rows.
				if (tocChapterEntry.overlayIds != null)
					for (int j = 0; j < tocChapterEntry.overlayIds.size(); j++) {
						String key = (String) tocChapterEntry.overlayIds.get(j);
						// Each ID in overlayIds must have an entry in overlayMap. Otherwise
						// chapOverlay is null, and the exception stops all remaining inserts.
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
		if (tocRes == null || tocRes.getChapterList() == null)
			return;

		ArrayList<TableOfContent.ChapterEntry> chaptersArr = tocRes.getChapterList();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {

			for (int i = 0; i < chaptersArr.size(); i++) {
				TableOfContent.ChapterEntry tocChapterEntry = (TableOfContent.ChapterEntry) chaptersArr.get(i);

				ContentValues contentValues = new ContentValues();
				contentValues.put("toc_book_id", bookId);
				contentValues.put("toc_seq", tocChapterEntry.getSeq());
				// Appending "" turns a null title into the text "null" instead of a SQL NULL.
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
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// A null list throws before the loop starts; the exception is caught and the handle is
			// still closed.
			for (ChapterReference reference : alRes) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("bm_book_id", bookId);
				// The columns are filled from fields whose names differ: the label goes to type,
				// the link to caption, and the note to href.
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
		ArrayList<String> alSpine = bookInfoVO.getSpineList();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			for (int i = 0; i < alSpine.size(); i++) {
				// For each spine ID, every manifest item whose ID matches, ignoring case, inserts
				// a row. Spine order is kept, and a duplicated manifest ID yields duplicate rows.
				for (int j = 0; j < bookInfoVO.getManifestList().size(); j++) {
					String manifestId = ((BookVO.Manifest) bookInfoVO.getManifestList().get(j)).id;
					String manifestHref = ((BookVO.Manifest) bookInfoVO.getManifestList().get(j)).href;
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

}
