/*
 * Declares the reader's database operations without an implementation. Book-player calls take
 * Context, book ids, chapter ids and user ids. insertBookInfo returns a long, and insertSpine and
 * insertTableOfContents take a long id. The fixed-layout calls take only folio ids, queries or
 * page numbers.
 */
package reader.core.db.manager;

import android.content.Context;
import android.database.Cursor;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.WordRectVO;
import com.rentalio.database.datamodels.TableOfContent;
import com.rentalio.epubreader.datamodel.BookVO;

import java.util.ArrayList;

/**
 * The reader's database manager as DbManagerFactory hands it out: the book-player database
 * (book info, spine, TOC, search text, bookmarks, highlights) and the fixed-layout package
 * database (pages, links, search, word rects).
 */
public interface ReaderDbManager {

    /**
     * The fixed-layout queries below take no file path, only a folio id, a query or a page number.
     */
    void initKitabooFixedLayoutPackageDb(Context c, String pdfFilePath);

    void initBookPlayerDB(Context c);

    long insertHighlight(Object hlObject, long chapterId, long userID);

    long insertBookInfo(BookVO bookInfo);

    void insertSpine(BookVO bookInfo, long id);

    void insertTableOfContents(TableOfContent toc, long id);

    ArrayList<BookMarkVO> getBookMarkOnPage(long userId, String folioId, long bookId);

    long insertEncryptedSearch(long bid, SearchItemVO sitem);

    BookVO getBookInfo(String path);

    ArrayList<HighlightVO> getHighlight(long bid, long cid);

    int getHighlightCount(long bid, long cid);

    ArrayList<HighlightVO> getHighlightByID(int hid, int uid, long bid, long cid, int pid);

    /**
     * Builds HighlightVO objects from the rows of a Cursor the caller supplies.
     */
    ArrayList<HighlightVO> prepareHighlight(Cursor cursor);

    boolean deleteHighlight(HighlightVO hlvo);

    ArrayList<PDFPage> getPagesFromBookPDF();

    ArrayList<LinkVO> getLinksForPage(String folioID);

    ArrayList<SearchItemVO> getSearchList(String query);

    ArrayList<WordRectVO> getPdfExtractForSearchHighlightRecord(String searchData, int pageno);

    /**
     * Takes a file path, as getBookInfo does, rather than a numeric book id.
     */
    boolean isBookInited(String filepath);
}
