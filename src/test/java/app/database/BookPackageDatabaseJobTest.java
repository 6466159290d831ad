/*
 * A Robolectric test that builds a small package database in the app's cache, with chapter, page,
 * table-of-contents, link and search tables. It opens the database through BookDatabaseHelper by
 * its absolute path and checks what each query returns.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.toc.TableOfContentVO;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A fixed-layout book package's xml.sqlite, made here, answers pages, TOC, links and search. */
@RunWith(RobolectricTestRunner.class)
public class BookPackageDatabaseJobTest {

    BookDatabaseHelper book;

    @Before
    public void openPackage() {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "book/assets/xml-bin/xml.sqlite");
        // openOrCreateDatabase fails when the folder is missing, so the parent directories are
        // made first.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE Chapter (chapterID INTEGER, title TEXT)");
        db.execSQL("CREATE TABLE Page (pageID INTEGER, displayNum TEXT, chapterID TEXT)");
        db.execSQL("CREATE TABLE ToC (tocID INTEGER, title TEXT, type TEXT, pageID INTEGER, parentId INTEGER)");
        db.execSQL("CREATE TABLE Link (linkID INTEGER, pageID INTEGER, folioNumber TEXT, type TEXT, box TEXT, x TEXT,"
                + " y TEXT, alpha TEXT, url TEXT, groupName TEXT, properties TEXT, layer TEXT, iconURL TEXT,"
                + " tooltip TEXT, sequence INTEGER)");
        db.execSQL("CREATE TABLE Search (pageNum TEXT, displayNum TEXT, pageText TEXT)");
        db.execSQL("INSERT INTO Chapter VALUES (1, 'Cells'), (2, 'Plants')");
        // Three pages: page 1 shows i in chapter 1, page 2 shows 1 in chapter 1, and page 3 shows
        // 2 in chapter 2. chapterID is stored as text, yet the test expects it back as the number
        // 2.
        db.execSQL("INSERT INTO Page VALUES (1, 'i', '1'), (2, '1', '1'), (3, '2', '2')");
        db.execSQL("INSERT INTO ToC VALUES (10, 'Cells', 'chapter', 1, NULL), (11, 'Plants', 'chapter', 3, NULL)");
        // Page 2, folio 1, carries a web link, an image and a pagestatus entry, and page 3, folio
        // 2, carries one image. The first link's x column holds 10.6 while its box starts with 10.
        db.execSQL("INSERT INTO Link VALUES (1, 2, '1', 'web links', '10,10,50,20', '10.6', '10', '1', 'https://example.org', '', '', '', '', 'Site', 1),"
                + " (2, 2, '1', 'image', '60,10,90,20', '60', '10', '1', 'cell.png', '', '', '', '', 'Cell', 2),"
                + " (3, 2, '1', 'pagestatus', '0,0,1,1', '0', '0', '1', '', '', '', '', '', '', 3),"
                + " (4, 3, '2', 'image', '5,5,9,9', '5', '5', '1', 'leaf.png', '', '', '', '', 'Leaf', 1)");
        db.execSQL("INSERT INTO Search VALUES ('2', '1', 'Every cell has a membrane'), ('3', '2', 'Leaves make food')");
        // Closed before the helper opens the same file, so the helper reads the finished tables.
        db.close();
        book = BookDatabaseHelper.getInstance(context, file.getAbsolutePath());
    }

    @After
    public void closePackage() {
        book.close();
    }

    @Test
    public void answersPagesTocLinksAndSearch() {
        ArrayList<PDFPage> pages = book.getPdfPages();
        assertEquals(3, pages.size());
        // The second page row, whose displayNum 1 comes back as its folio ID and whose chapter 1
        // gives the name Cells.
        assertEquals("1", pages.get(1).getFolioID());
        assertEquals("Cells", pages.get(1).getChapterName());
        assertEquals(2, pages.get(2).getChapterID());

        ArrayList<TableOfContentVO> toc = book.getTableOfContents();
        assertEquals(2, toc.size());
        assertEquals("Plants", toc.get(1).getTitle());
        // The second entry is Plants on page 3, matching the insertion order.
        assertEquals(3, toc.get(1).getPageid());

        // Asking for folio 1 returns two links: the web link and the image of page 2, in sequence
        // order, without the pagestatus row and without page 3's image.
        ArrayList<LinkVO> links = book.getPageLinks("1", false, "LEARNER", 1);
        assertEquals(2, links.size());
        // The stored type text web links maps to WEB_ADDRESSES.
        assertEquals(LinkVO.LinkType.WEB_ADDRESSES, links.get(0).getType());
        // The test expects x to be exactly 10, although the x column holds 10.6.
        assertEquals(10f, links.get(0).getX(), 0f);
        assertEquals("cell.png", links.get(1).getUrl());

        ArrayList<SearchItemVO> search = book.getSearchItems();
        assertEquals(2, search.size());
        // The search rows come back in insertion order, with the page text unchanged.
        assertEquals("Leaves make food", search.get(1).get_pageTextData());
    }
}
