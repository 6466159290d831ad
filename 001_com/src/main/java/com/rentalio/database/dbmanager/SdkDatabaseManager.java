/*
 * Implements ReaderDbManager as one shared instance that forwards book calls to BookDatabase and
 * PDF calls to PdfDatabaseManager. The constructor sets neither backend. initBookPlayerDB must run
 * before the book methods and initKitabooFixedLayoutPackageDb before the PDF methods, or those
 * calls meet a null field. Book calls lock on the BookDatabase instance, while highlight methods
 * return 0, null or false without touching storage.
 */
package com.rentalio.database.dbmanager;

import android.content.Context;
import android.database.Cursor;

import reader.core.db.manager.ReaderDbManager;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.WordRectVO;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.database.datamodels.TableOfContent;

import java.util.ArrayList;

// make reader data manager a singleton
public class SdkDatabaseManager implements ReaderDbManager {

    private BookDatabase bookDb;
    private PdfDatabaseManager packageDb;
    private static SdkDatabaseManager instance = null;
    /**
     * Created once together with the instance and handed out as the same list object, so every
     * caller sees the same contents.
     */
    private static ArrayList<WordRectVO> searchHighlightRects;

    /**
     * Lazy creation without synchronization; the constructor does not use the Context.
     */
    public static SdkDatabaseManager getInstance(Context c) {
        if (instance == null) {
            instance = new SdkDatabaseManager(c);
            searchHighlightRects = new ArrayList<WordRectVO>();
        }
        return instance;
    }

    private SdkDatabaseManager(Context c) {

    }

    @Override
    public void initKitabooFixedLayoutPackageDb(Context c, String pdfFilePath) {
        // Each call replaces packageDb with whatever PdfDatabaseManager returns for this path, so
        // later PDF calls use the most recent one.
        packageDb = PdfDatabaseManager.getInstance(c, pdfFilePath);
    }

    @Override
    public void initBookPlayerDB(Context c) {
        bookDb = BookDatabase.getInstance(c);
    }

    /**
     * Highlights are not stored. This returns 0 without writing, and the highlight methods below
     * return null, 0 or false.
     */
    @Override
    public long insertHighlight(Object hlObject, long chapterId, long userID) {
        return 0l;
    }

    @Override
    public long insertBookInfo(BookVO bookInfo) {
        long id;
        // Locks the same monitor that BookDatabase's synchronized methods use. If initBookPlayerDB
        // has not run, bookDb is null and this throws a NullPointerException.
        synchronized (bookDb) {
            id = bookDb.insertBook(bookInfo);
        }
        return id;

    }

    @Override
    public void insertSpine(BookVO bookInfo, long id) {
        synchronized (bookDb) {
            bookDb.insertSpine(bookInfo, id);
        }
    }

    @Override
    public void insertTableOfContents(TableOfContent toc, long id) {
        synchronized (bookDb) {
            bookDb.insertTableOfContents(toc, id);
        }
    }

    @Override
    public ArrayList<BookMarkVO> getBookMarkOnPage(long userId, String folioId, long bookId) {
        ArrayList<BookMarkVO> bookMarkList = null;
        synchronized (bookDb) {
            bookMarkList = (ArrayList<BookMarkVO>) bookDb.getBookmarks(userId, folioId, bookId);
        }
        return bookMarkList;
    }

    @Override
    public long insertEncryptedSearch(long bid, SearchItemVO sitem) {
        long id;
        synchronized (bookDb) {
            // Goes through insertSearchItem, which decrypts page text carrying the marker before
            // storing it.
            id = bookDb.insertSearchItem(bid, sitem);
        }
        return id;
    }

    @Override
    public BookVO getBookInfo(String path) {
        BookVO bookInfo;
        synchronized (bookDb) {
            bookInfo = bookDb.findBookInfo(path);
        }
        return bookInfo;
    }

    @Override
    public ArrayList<HighlightVO> getHighlight(long bid, long cid) {
        return null;
    }

    @Override
    public int getHighlightCount(long bid, long cid) {
        return 0;
    }

    @Override
    public ArrayList<HighlightVO> getHighlightByID(int hid, int uid, long bid, long cid, int pid) {
        return null;
    }

    @Override
    public ArrayList<HighlightVO> prepareHighlight(Cursor cursor) {
        return null;
    }

    @Override
    public boolean deleteHighlight(HighlightVO hlvo) {
        return false;
    }

    /**
     * PDF queries go straight to packageDb without locking.
     */
    @Override
    public ArrayList<PDFPage> getPagesFromBookPDF() {
        return packageDb.getAllPages();
    }

    @Override
    public ArrayList<LinkVO> getLinksForPage(String folioID) {
        return packageDb.getLinks(folioID);
    }

    @Override
    public ArrayList<SearchItemVO> getSearchList(String query) {
        return packageDb.searchPages(query);

    }

    @Override
    public ArrayList<WordRectVO> getPdfExtractForSearchHighlightRecord(String searchData, int pageno) {
        return packageDb.getWordRects(searchData, pageno);

    }

    @Override
    public boolean isBookInited(String filepath) {
        // A book counts as initialised once a BOOK row with exactly this path exists.
        boolean hasBook;
        synchronized (bookDb) {
            hasBook = bookDb.hasBook(filepath);
        }
        return hasBook;
    }

    public ArrayList<WordRectVO> getSearchHightlightRectsForCurrentPage() {

        return searchHighlightRects;
    }

}
