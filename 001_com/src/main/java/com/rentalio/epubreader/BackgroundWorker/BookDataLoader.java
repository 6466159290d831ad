/*
 * Reads a book's navigation data from the local SQLite database into a TableOfContent through one
 * lazily created shared instance. loadTableOfContent is the entry point. It walks the TOC rows in
 * toc_seq order and attaches each chapter's Overlay rows as term links. It then closes its
 * connection and fills resources, glossary and spine URLs through three private readers, each of
 * which opens and closes its own DatabaseHelper. The listener and current index are only stored
 * here for callers to read back.
 */
package com.rentalio.epubreader.BackgroundWorker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.database.DatabaseHelper;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.GlossaryEntry;
import com.rentalio.epubreader.datamodel.GlossaryLink;
import com.rentalio.epubreader.datamodel.Resource;
import com.rentalio.epubreader.datamodel.TableOfContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookDataLoader implements EpubConstants {
	private EpubEngine listener;

	/**
	 * Created on the first getInstance call and then reused, so every caller shares the same
	 * listener and current index.
	 */
	private static BookDataLoader instance ;
	
	private int currentIndex;

	private BookDataLoader() {
	}
	
	public static BookDataLoader getInstance() {
		if(instance == null){
			instance = new BookDataLoader();
		}
		return instance ;
	}
	
	/**
	 * Returns the spine URLs of the book that look like HTML pages, in the order the query returns
	 * them; the cursor and helper are closed before returning.
	 */
	private ArrayList<String> getSpineUrls(Context context, long tocBookId) {
		
		ArrayList<String> spineConsists = new ArrayList<String>();
		
		DatabaseHelper dbhelr = new DatabaseHelper(context) ;
		
		SQLiteDatabase sqLiteDatabase = dbhelr.getReadableDatabase();

        String[] column = {"spine_url"};
        String selection = "toc_book_id=?";
        String[] selectionArgs = {String.valueOf(tocBookId)};
        Cursor cursor =  sqLiteDatabase.query("Spine", column, selection, selectionArgs, null, null, null 	);
        
        while (cursor.moveToNext()){
        	String url = cursor.getString(cursor.getColumnIndex("spine_url"));
        	// Substring tests, so "ch1.html#p2" and "text/ch01.xhtml" pass while "cover.jpg" or
        	// "style.css" are dropped; the match may fall anywhere in the URL, not just at its
        	// end.
        	if ( url.contains(".html") || url.contains(".xhtml") || url.contains(".htm")) {
				spineConsists.add(url);
			}
        }
        cursor.close();
        dbhelr.close();
        return spineConsists;
	}
	
	/**
	 * Column values go to setters whose names differ from the columns: audio to usage, video to
	 * etymology and translation to part of speech. Code that reads these entries must use the same
	 * pairing.
	 */
	private ArrayList<GlossaryEntry> getGlossaryEntries(Context context, long bookId) {
		
		ArrayList<GlossaryEntry> glossaryEntries = new ArrayList<GlossaryEntry>();
		
		DatabaseHelper dbhelr = new DatabaseHelper(context) ;
		
		SQLiteDatabase sqLiteDatabase = dbhelr.getReadableDatabase();

        String[] column = {"glossary_id", "definition", "audio", "video", "translation"};
        String selection = "bm_book_id=?";
        String[] selectionArgs = {String.valueOf(bookId)};
        Cursor cursor =  sqLiteDatabase.query("Glossary", column, selection, selectionArgs, null, null, null );
        
        while (cursor.moveToNext()){
        	String id = cursor.getString(cursor.getColumnIndex("glossary_id"));
        	String definition = cursor.getString(cursor.getColumnIndex("definition"));
        	String audioPath = cursor.getString(cursor.getColumnIndex("audio"));
        	String videoPath = cursor.getString(cursor.getColumnIndex("video"));
        	String language = cursor.getString(cursor.getColumnIndex("translation"));
        	GlossaryEntry entry = new GlossaryEntry();
        	entry.setMeaning(definition);
        	entry.setUsage(audioPath);
        	entry.setEtymology(videoPath);
        	entry.setTerm(id);
        	entry.setPartOfSpeech(language);
        	
        	glossaryEntries.add(entry);
        	
        }
        cursor.close();
        dbhelr.close();
        return glossaryEntries;
	}
	
	
	
	/**
	 * Reads the book's Resources rows; the cursor and helper are closed before returning.
	 */
	private ArrayList<Resource> getResourceItems(Context context, long bookId) {
		
		ArrayList<Resource> resources = new ArrayList<Resource>();
		
		DatabaseHelper dbhelr = new DatabaseHelper(context) ;
		
		SQLiteDatabase sqLiteDatabase = dbhelr.getReadableDatabase();

        String[] column = {"resources_type", "resources_caption", "resources_href"};
        String selection = "bm_book_id=?";
        String[] selectionArgs = {String.valueOf(bookId)};
        Cursor cursor =  sqLiteDatabase.query("Resources", column, selection, selectionArgs, null, null, null );
        
        while (cursor.moveToNext()){
        	String type = cursor.getString(cursor.getColumnIndex("resources_type"));
        	String caption = cursor.getString(cursor.getColumnIndex("resources_caption"));
        	String href = cursor.getString(cursor.getColumnIndex("resources_href"));
        	
        	Resource resource = new Resource();
        	// The Resource setters are filled crosswise: type goes to href, caption to media type
        	// and href to properties. Readers of these Resources must follow that pairing.
        	resource.setHref(type);
        	resource.setMediaType(caption);
        	resource.setProperties(href);
        	
        	resources.add(resource);
        	
        }
        cursor.close();
        dbhelr.close();
        return resources;
	}
	
	
	
	/**
	 * Builds the whole table of contents for bookVO. Each TOC row costs one extra Overlay query,
	 * so a book with 40 TOC rows runs 41 queries before the three helper readers start.
	 */
	public TableOfContent loadTableOfContent(BookVO bookVO, Context context) {
		TableOfContent toc = new TableOfContent();

		
		 DatabaseHelper dbhelr = new DatabaseHelper(context) ;
			
			SQLiteDatabase sqLiteDatabase = dbhelr.getReadableDatabase();

	        String[] column = {"toc_seq", "toc_title", "toc_url", "toc_anchor", "toc_overlaypath", "toc_idref","toc_header"};
	        String selection = "toc_book_id=?";
	        String[] selectionArgs = {String.valueOf(bookVO.getBookID())};
	        
	        // Ordering by toc_seq hands addChapter the chapters in sequence order.
	        Cursor cursor =  sqLiteDatabase.query("TOC", column, selection, selectionArgs, null, null, "toc_seq" 	);
	        
	        while (cursor.moveToNext()){
	        	int seq = cursor.getInt(cursor.getColumnIndex("toc_seq"));
	        	String title = cursor.getString(cursor.getColumnIndex("toc_title"));
	        	String url = cursor.getString(cursor.getColumnIndex("toc_url"));
	        	String anchor = cursor.getString(cursor.getColumnIndex("toc_anchor"));
	        	String overlay_path = cursor.getString(cursor.getColumnIndex("toc_overlaypath"));
	            String idRef = cursor.getString(cursor.getColumnIndex("toc_idref"));
                String tocHeader = cursor.getString(cursor.getColumnIndex("toc_header"));

	          String[] columnOverlay = {"overlay_parid", "overlay_text", "overlay_audio", "overlay_clipstart", "overlay_clipend"};
		        String selectionOverlay = "overlay_book_id=? and overlay_chapter_idref=?";
		        String[] selectionOverlayArgs = {String.valueOf(bookVO.getBookID()),idRef};
		        
		        // Ordering by _id keeps tags in the insertion order of the overlay rows.
		        Cursor cursorOverlay =  sqLiteDatabase.query("Overlay", columnOverlay, selectionOverlay, selectionOverlayArgs, null, null, "_id" 	);
	        
		        
		        TableOfContent.ChapterEntry chapter = new TableOfContent.ChapterEntry();
		        List<String> tags = new ArrayList<String>();
		        HashMap<String, GlossaryLink> termLinks = new HashMap<String, GlossaryLink>();
		        
		        while (cursorOverlay.moveToNext()){
		        
		        	String overlay_parid = cursorOverlay.getString(cursorOverlay.getColumnIndex("overlay_parid"));
		        	String overlay_text = cursorOverlay.getString(cursorOverlay.getColumnIndex("overlay_text"));
		        	String overlay_audio = cursorOverlay.getString(cursorOverlay.getColumnIndex("overlay_audio"));
		        	String ovelay_clipstart = cursorOverlay.getString(cursorOverlay.getColumnIndex("overlay_clipstart"));
		        	String overlay_clipend = cursorOverlay.getString(cursorOverlay.getColumnIndex("overlay_clipend"));
		        	
		        	GlossaryLink glossaryLink = new GlossaryLink();
		        	glossaryLink.setText(overlay_parid);
		        	glossaryLink.setHref(overlay_text);
		        	glossaryLink.setSource(overlay_audio);
		        	glossaryLink.setType(ovelay_clipstart);
		        	glossaryLink.setLabel(overlay_clipend);
		        	
		        	// The fields are paired as SmilParser pairs a par. For a repeated parid the
		        	// map keeps the last row, while tags lists the id once per row: two rows with
		        	// p1 give one map entry and tags [p1, p1].
		        	termLinks.put(overlay_parid, glossaryLink );
		        	tags.add(overlay_parid);
		        }

		        // Closed inside the loop, so each chapter's cursor is released before the next TOC
		        // row queries again.
		        cursorOverlay.close();

	        	chapter.termLinks = termLinks ;
	        	chapter.tags = tags ;
		        // The sequence number is stored as the chapter href and the anchor as level.
		        chapter.setHref(String.valueOf(seq));
		        chapter.setLabel(title);
		        chapter.setUrl(url);
		        chapter.setLevel(anchor);
		        chapter.setOverlayPath(overlay_path);
		        chapter.setIdRef(idRef);
                chapter.header = tocHeader;
		        toc.addChapter(chapter);
	        }
	        cursor.close();
	        // Everything opened here is released at this point; the three readers below open fresh
	        // helpers and do not rely on this connection.
	        sqLiteDatabase.close();
	        dbhelr.close();

	       toc.setResources(getResourceItems(  context,  bookVO.getBookID()));
	       toc.setGlossary(getGlossaryEntries( context,  bookVO.getBookID()));
	       toc.setSpines(getSpineUrls( context,  bookVO.getBookID()));
        
		return toc;
		
	}

	public EpubEngine getListener() {
		return listener;
	}

	public void setListener(EpubEngine listener) {
		this.listener = listener;
	}

	public void onLocationChanged(String location) {}

	public void onIndexSelected(int selectedIndex) {}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}
}
