/*
 * Reads a book's stored navigation data from the local SQLite database and builds one
 * TableOfContent from it. getTableOfContent walks the TOC rows in sequence order and runs a second
 * Overlay query for each chapter. It then closes its connection and calls the three private
 * loaders for resources, glossary and spine URLs, each of which opens and closes its own
 * DatabaseHelper. Every query is keyed by the book id. The class keeps only a shared singleton
 * holding a position value that callers set and read.
 */
package com.rentalio.epubreader.BackgroundWorker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.database.DatabaseHelper;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.ChapterReference;
import com.rentalio.epubreader.datamodel.GlossaryItem;
import com.rentalio.epubreader.datamodel.OverlayElement;
import com.rentalio.epubreader.datamodel.TableOfContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookContentProvider implements EpubConstants {

	/**
	 * Created by getInstance on first use and kept for the life of the process, so position is
	 * shared by every caller.
	 */
	private static BookContentProvider instance = null;
	private BookWorker callback;
	private int position;

	private BookContentProvider() {
	}

	public static BookContentProvider getInstance() {
		if (instance == null) {
			instance = new BookContentProvider();
		}

		return instance;
	}

	/**
	 * Returns the book's Spine URLs that look like HTML documents, in whatever order the cursor
	 * yields them, since no ORDER BY is given. The test is contains, not endsWith, so "ch1.xhtml"
	 * and "ch2.html#p3" are kept while "cover.jpg" or "toc.ncx" are dropped. A book with no spine
	 * rows gives an empty list.
	 */
	private ArrayList<String> getSpineUrls(Context c, long bm_book_id) {
		ArrayList<String> spines = new ArrayList<>();
		DatabaseHelper db_helper = new DatabaseHelper(c);
		SQLiteDatabase db = db_helper.getReadableDatabase();

		Cursor cursor = db.query("Spine",
				new String[] { "spine_url" },
				"toc_book_id=?",
				new String[] { String.valueOf(bm_book_id) }, null, null, null);

		while (cursor.moveToNext()) {
			String url = cursor.getString(cursor
					.getColumnIndex("spine_url"));
			if (url.contains(".html") || url.contains(".xhtml")
					|| url.contains(".htm")) {
				spines.add(url);
			}
		}

		cursor.close();
		db_helper.close();
		return spines;
	}

	/**
	 * Builds one GlossaryItem per Glossary row of the book. The glossary_id column becomes the
	 * item's glossary id, and definition, audio, video and translation are copied as read, so null
	 * columns stay null. No row order is requested.
	 */
	private ArrayList<GlossaryItem> getGlossary(Context c, long bm_book_id) {
		ArrayList<GlossaryItem> glossaries = new ArrayList<>();
		DatabaseHelper db_helper = new DatabaseHelper(c);
		SQLiteDatabase db = db_helper.getReadableDatabase();

		Cursor cursor = db.query(
				"Glossary",
				new String[] { "glossary_id",
						"definition",
						"audio",
						"video",
						"translation" },
				"bm_book_id=?",
				new String[] { String.valueOf(bm_book_id) }, null, null, null);

		while (cursor.moveToNext()) {
			String word = cursor.getString(cursor
					.getColumnIndex("glossary_id"));
			String note = cursor
					.getString(cursor
							.getColumnIndex("definition"));
			String audio = cursor
					.getString(cursor
							.getColumnIndex("audio"));
			String video = cursor
					.getString(cursor
							.getColumnIndex("video"));
			String trans = cursor
					.getString(cursor
							.getColumnIndex("translation"));

			GlossaryItem gi = new GlossaryItem();
			gi.setDefinition(note);
			gi.setAudio(audio);
			gi.setVideo(video);
			gi.setGlossaryId(word);
			gi.setTranslation(trans);

			glossaries.add(gi);
		}

		cursor.close();
		db_helper.close();
		return glossaries;
	}

	/**
	 * Returns one ChapterReference per Resources row of the book, or an empty list when there are
	 * none.
	 */
	private ArrayList<ChapterReference> getResources(Context c, long bm_book_id) {
		ArrayList<ChapterReference> resources = new ArrayList<>();
		DatabaseHelper db_helper = new DatabaseHelper(c);
		SQLiteDatabase db = db_helper.getReadableDatabase();

		Cursor cursor = db.query(
				"Resources",
				new String[] { "resources_type",
						"resources_caption",
						"resources_href" },
				"bm_book_id=?",
				new String[] { String.valueOf(bm_book_id) }, null, null, null);

		while (cursor.moveToNext()) {
			String type = cursor.getString(cursor
					.getColumnIndex("resources_type"));
			String caption = cursor
					.getString(cursor
							.getColumnIndex("resources_caption"));
			String href = cursor.getString(cursor
					.getColumnIndex("resources_href"));

			ChapterReference cr = new ChapterReference();
			cr.setLabel(type);
			cr.setLink(caption);
			cr.setNote(href);
			resources.add(cr);
		}

		cursor.close();
		db_helper.close();
		return resources;
	}

	public void onUrlChanged(String url) {

	}

	public BookWorker getCallback() {
		return callback;
	}

	/**
	 * Builds the table of contents for bookVO. Chapters come from TOC in toc_seq order, each
	 * carrying its media-overlay entries, and the resources, glossary and spine lists are added
	 * afterwards from separate connections.
	 */
	public TableOfContent getTableOfContent(BookVO bookVO, Context context) {

		TableOfContent toc = new TableOfContent();

		DatabaseHelper db_helper = new DatabaseHelper(context);
		SQLiteDatabase db = db_helper.getReadableDatabase();
		Cursor cursor = db.query("TOC",
				new String[] { "toc_seq",
						"toc_title",
						"toc_url",
						"toc_anchor",
						"toc_overlaypath",
						"toc_idref",
						"toc_header" }, "toc_book_id=?",
						new String[] { String.valueOf(bookVO
						.getBookID()) }, null, null,
						"toc_seq");

		while (cursor.moveToNext()) {
			// toc_seq is read as an int and stored back as its decimal string, so 7 becomes "7".
			int seqVal = cursor.getInt(cursor
					.getColumnIndex("toc_seq"));
			String titleVal = cursor.getString(cursor
					.getColumnIndex("toc_title"));
			String urlVal = cursor.getString(cursor
					.getColumnIndex("toc_url"));
			String anchorVal = cursor.getString(cursor
					.getColumnIndex("toc_anchor"));
			String overlayVal = cursor.getString(cursor
					.getColumnIndex("toc_overlaypath"));

			String idrefVal = cursor.getString(cursor
					.getColumnIndex("toc_idref"));

			String headerVal = cursor.getString(cursor
					.getColumnIndex("toc_header"));

			// Reading the OverlayMap
			Cursor cursor_overlay = db.query("Overlay", new String[] {
					"overlay_parid",
					"overlay_text",
					"overlay_audio",
					"overlay_clipstart",
					"overlay_clipend" },
					"overlay_book_id=? and overlay_chapter_idref=?", new String[] {
							String.valueOf(bookVO.getBookID()), idrefVal },
					null, null, "_id");

			TableOfContent.ChapterEntry chapter = new TableOfContent.ChapterEntry();

			// overlayIds keeps the rows in _id order, while overlayMap gives lookup by par id. If
			// two rows share a par id, the map keeps the later element but the list holds the id
			// twice.
			List<String> parIdsList = new ArrayList<String>();
			Map<String, OverlayElement> innerElementsMap = new HashMap<String, OverlayElement>();
			while (cursor_overlay.moveToNext()) {
				String paridVal = cursor_overlay.getString(cursor_overlay
						.getColumnIndex("overlay_parid"));
				String textVal = cursor_overlay.getString(cursor_overlay
						.getColumnIndex("overlay_text"));
				String audioVal = cursor_overlay.getString(cursor_overlay
						.getColumnIndex("overlay_audio"));
				String clipstartVal = cursor_overlay
						.getString(cursor_overlay
								.getColumnIndex("overlay_clipstart"));
				String clipendVal = cursor_overlay.getString(cursor_overlay
						.getColumnIndex("overlay_clipend"));

				OverlayElement element = new OverlayElement();
				element.setParId(paridVal);
				element.setText(textVal);
				element.setAudio(audioVal);
				element.setClipStart(clipstartVal);
				element.setClipEnd(clipendVal);

				innerElementsMap.put(paridVal, element);
				parIdsList.add(paridVal);

			}

			cursor_overlay.close();

			chapter.overlayMap = innerElementsMap;
			chapter.overlayIds = parIdsList;

			chapter.setSeq(String.valueOf(seqVal));
			chapter.setTitle(titleVal);
			chapter.setUrl(urlVal);
			chapter.setAnchor(anchorVal);
			chapter.setOverlayPath(overlayVal);
			chapter.setIdref(idrefVal);
			chapter.header = headerVal;
			toc.addChapter(chapter);
		}

		// The chapter connection is closed before the loaders below run, because each of them
		// opens its own DatabaseHelper.
		cursor.close();
		db.close();
		db_helper.close();

		toc.setResources(getResources(context, bookVO.getBookID()));

		toc.setGlossary(getGlossary(context, bookVO.getBookID()));

		toc.setSpines(getSpineUrls(context, bookVO.getBookID()));

		return toc;
	}

	public void setCurrentIndex(int pos){}
	/**
	 * A plain stored index with no bounds check. It holds whatever the last setPosition call
	 * wrote, or 0 before any call.
	 */
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
