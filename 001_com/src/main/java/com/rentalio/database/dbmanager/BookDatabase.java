/*
 * Reads and writes book data in the SQLite database that BookReaderDatabase supplies. Book
 * metadata goes in BOOK, spine hrefs in Spine, chapter entries in TOC and page text in Search, and
 * bookmarks are read from Bookmark. insertBook returns the new row id, which is the kind of book
 * id that insertSpine and insertTableOfContents expect. Each write method is synchronized on the
 * single instance, opens a writable handle, inserts with insertOrThrow and closes the handle.
 * Lookups match a book by its exact file path.
 */
package com.rentalio.database.dbmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.db.BookReaderDatabase;

import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.fixedepubreader.enums.BOOK_TYPE;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.database.datamodels.TableOfContent;
import com.rentalio.database.dbutility.Constants;
import com.rentalio.database.dbutility.FileUtil;
import com.rentalio.epubreader.Utility.CachedFileLoader;

import java.util.ArrayList;

public class BookDatabase implements Constants {
    /**
     * Every database handle in this class comes from this shared helper.
     */
    private BookReaderDatabase dbHelper;
    private static BookDatabase instance = null;

    private BookDatabase(Context c) {
        dbHelper = BookReaderDatabase.getInstance(c);
        try {
            // Opens the database at construction with argument 1. An SQLiteException is only
            // printed, so construction still completes and the instance is kept.
            dbHelper.getDatabase(1);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazy creation without synchronization; only the first caller's Context reaches the helper.
     */
    public static BookDatabase getInstance(Context c) {
        if (instance == null) {
            instance = new BookDatabase(c);
        }
        return instance;
    }

    /**
     * * *** Insert Book Info ***
     */
    synchronized public long insertBook(BookVO bookInfo) {
        long rowId = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Stores the enum constant's name, such as EPUB, which findBookInfo later maps back by
        // comparing strings.
        cv.put("book_type", bookInfo.getBookType().name());
        // A null title becomes an empty string. The other fields are stored as given, and a null
        // value becomes SQL NULL.
        cv.put("book_title", (bookInfo.getBookTitle() == null) ? "" : bookInfo.getBookTitle());
        cv.put("book_author", bookInfo.getAuthorName());
        cv.put("book_publisher", bookInfo.getPublisher());
        cv.put("book_isbn", bookInfo.getBookISBN());
        cv.put("book_language", bookInfo.getLanguage());
        cv.put("book_image", bookInfo.getCoverImg());
        cv.put("book_path", bookInfo.getBookFilePath());

        // insertOrThrow raises an SQLException on failure instead of returning quietly.
        rowId = db.insertOrThrow("BOOK", null, cv);
        db.close();
        return rowId;
    }

    /**
     * Writes one Spine row for each manifest entry whose id matches a spine id, ignoring case, in
     * spine order. For example, spine [ch1, ch2] with manifest {CH1 to a.xhtml, ch2 to b.xhtml}
     * gives rows a.xhtml then b.xhtml. A spine id with no match adds nothing, and two matching
     * manifest entries add two rows.
     */
    synchronized public void insertSpine(BookVO bookInfo, long id) {
        ArrayList<String> spineList = bookInfo.getSpineList();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String manifestID;
        String manifestHref;
        for (int i = 0; i < spineList.size(); i++) {
            for (int k = 0; k < bookInfo.getManifestList().size(); k++) {
                manifestID = bookInfo.getManifestList().get(k).id;
                manifestHref = bookInfo.getManifestList().get(k).href;
                if (manifestID.equalsIgnoreCase(spineList.get(i))) {
                    ContentValues cv = new ContentValues();
                    cv.put("toc_book_id", id);
                    cv.put("spine_url", manifestHref);
                    db.insertOrThrow("Spine", null, cv);
                }
            }
        }
        db.close();
    }

    synchronized public void insertTableOfContents(TableOfContent toc, long id) {
        // A null toc or null chapter list writes nothing and opens no handle. An empty list still
        // opens and closes one.
        if (toc == null || toc.getChapterList() == null) {
            return;
        }
        ArrayList<TableOfContent.Chapter> chapterList = toc.getChapterList();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (int i = 0; i < chapterList.size(); i++) {
            TableOfContent.Chapter c = chapterList.get(i);
            ContentValues cv = new ContentValues();
            cv.put("toc_book_id", id);
            cv.put("toc_seq", c.getSeq());
            // The concatenation turns a null title into the text "null" rather than SQL NULL.
            cv.put("toc_title", c.getTitle() + "");
            cv.put("toc_url", c.getUrl());
            cv.put("toc_anchor", c.getAnchor());
            cv.put("toc_overlaypath", c.getOverlayPath());
            cv.put("toc_idref", c.getIdref());
            cv.put("toc_header", c.header);
            db.insertOrThrow("TOC", null, cv);
        }
        db.close();
    }

    synchronized public long insertSearchItem(long bookID, SearchItemVO sitem) {
        long rowId;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("bookID", bookID);
        // Page and display numbers are stored as 0 here, whatever the item holds.
        cv.put("pageNum", 0);
        cv.put("displayNum", 0);
        cv.put("tocName", sitem.getTocTitle());
        cv.put("pageName", sitem.getChapterName());
        String searchResText = sitem.get_pageTextData();
        // Text containing the "$:$" marker is decrypted by CachedFileLoader, and its readable form
        // is stored. Any other text is stored unchanged. A null page text throws a
        // NullPointerException at this check.
        if (searchResText.contains("$:$")) {
            byte[] decrypt = CachedFileLoader.decrypt(searchResText);
            String blowFishDecryption = CachedFileLoader.toReadableText(decrypt);
            cv.put("pageText", blowFishDecryption);
        } else {
            cv.put("pageText", searchResText);
        }
        rowId = db.insertOrThrow("Search", null, cv);
        db.close();
        return rowId;
    }

    /**
     * Returns an empty BookVO, not null, when no row matches the path.
     */
    public BookVO findBookInfo(String bookPath) {
        String[] columns = {"_id", "book_type", "book_title", "book_author", "book_publisher", "book_isbn", "book_language",
                "book_image", "book_path"};
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // If several rows share the path, only the first one the cursor returns is used.
        Cursor cursor = db.query("BOOK", columns, "book_path=?", new String[]{bookPath}, null, null, null);
        BookVO bookInfo = new BookVO();
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndex("_id"));
            String title = cursor.getString(cursor.getColumnIndex("book_title"));
            String author = cursor.getString(cursor.getColumnIndex("book_author"));
            String publisher = cursor.getString(cursor.getColumnIndex("book_publisher"));
            String isbn = cursor.getString(cursor.getColumnIndex("book_isbn"));
            String language = cursor.getString(cursor.getColumnIndex("book_language"));
            byte[] coverImg = cursor.getBlob(cursor.getColumnIndex("book_image"));
            String path = cursor.getString(cursor.getColumnIndex("book_path"));
            bookInfo.setBookID(id);
            bookInfo.setBookTitle(title);
            bookInfo.setAuthorName(author);
            bookInfo.setPublisher(publisher);
            bookInfo.setBookISBN(isbn);
            bookInfo.setLanguage(language);
            // The stored cover blob is resized by FileUtil to 120 by 160 before it is set, so
            // callers never get the stored bytes unchanged.
            bookInfo.setCoverImg(FileUtil.resizingByteArrayImage(coverImg, 120, 160));
            bookInfo.setBookFilePath(path);
            // A type other than EPUB, TEXT or HTML leaves the BookVO's type at its default.
            String bType = cursor.getString(cursor.getColumnIndex("book_type"));
            if ("EPUB".equals(bType)) {
                bookInfo.setBookType(BOOK_TYPE.EPUB);
            } else if ("TEXT".equals(bType)) {
                bookInfo.setBookType(BOOK_TYPE.TEXT);
            } else if ("HTML".equals(bType)) {
                bookInfo.setBookType(BOOK_TYPE.HTML);
            }
        }
        cursor.close();
        db.close();
        return bookInfo;
    }

    /**
     * Reads full rows but uses only whether a first row exists, so a duplicate path still returns
     * true.
     */
    public boolean hasBook(String bookPath) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("BOOK", null, "book_path=?", new String[]{bookPath}, null, null, null);
        boolean doesBookExist = cursor.moveToFirst();
        cursor.close();
        db.close();
        return doesBookExist;
    }

    /**
     * Returns the user's bookmarks for one book whose mode is not 'D'. folioId is compared with
     * chapter_id, while uid and bookId are numbers written into the SQL text.
     */
    public ArrayList<BookMarkVO> getBookmarks(long uid, String folioId, long bookId) {

        ArrayList<BookMarkVO> arrBookmark = new ArrayList<BookMarkVO>();
        // the folio id is bound as an argument instead of being concatenated into the SQL
        String query = "SELECT * FROM Bookmark WHERE user_id = " + uid + " AND chapter_id =? AND hl_book_id =" + bookId
                + " AND mode != 'D';";
        Cursor cursor = null;

        try {
            // Unlike the other methods, this one leaves the database handle open; only the cursor
            // is closed, in the finally block.
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            cursor = database.rawQuery(query, new String[]{folioId});

            if (cursor.moveToFirst()) {
                do {
                    try {
                        BookMarkVO bookmarkVO = new BookMarkVO();
                        bookmarkVO.setLocalID(cursor.getInt(cursor.getColumnIndex("bookmarkid")));
                        bookmarkVO.setBookmarkTitle(cursor.getString(cursor.getColumnIndex("bookmarkname")));
                        // A null or non-numeric ugcID, such as "abc", makes parseInt throw, so
                        // that row is dropped by the inner catch.
                        bookmarkVO.setUGCID(Integer.parseInt(cursor.getString(cursor.getColumnIndex("ugcID"))));
                        bookmarkVO.setFolioID(cursor.getString(cursor.getColumnIndex("folioID")));
                        bookmarkVO.setBookmarkPageID(cursor.getInt(cursor.getColumnIndex("pageID")));
                        bookmarkVO.setChapterID(cursor.getInt(cursor.getColumnIndex("chapter_id")));
                        bookmarkVO.setChaptername(cursor.getString(cursor.getColumnIndex("chapter_name")));
                        bookmarkVO.setMode(cursor.getString(cursor.getColumnIndex("mode")));
                        bookmarkVO.setDateTime(cursor.getString(cursor.getColumnIndex("bookmarkdate")));
                        arrBookmark.add(bookmarkVO);

                    } catch (Exception e) {
                        // rows that cannot be read are skipped
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // on query failure the bookmarks read so far are returned
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Never null. The list is empty when nothing matches or when the query fails before the
        // first row.
        return arrBookmark;
    }
}
