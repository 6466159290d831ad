/*
 * Exercises DatabaseManager's local store for user content for one user and one book. Each test
 * inserts a bookmark, a highlight with a note, or a two-point pen mark, then reads it back. It
 * then changes a field with mode "M", updates the row, deletes it and checks that the read comes
 * back empty. The store is the singleton from DatabaseManager.getInstance, and the counts assume
 * it holds no rows for these ids when a test starts.
 */
package com.rentalio.epubreader.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;

import android.graphics.Point;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user's bookmark, highlight with note, and pen mark for a book: saved, read back, updated, deleted. */
@RunWith(RobolectricTestRunner.class)
public class UgcStoreJobTest {

    /**
     * Package-visible and shared with UgcSyncRulesTest, so both tests key their rows the same way.
     */
    static final long USER = 7;
    static final long BOOK = 42;

    DatabaseManager manager;

    @Before
    public void openStore() {
        manager = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * A new bookmark in mode "N" on folio "12", page 12, chapter 1; only the title varies between
     * callers.
     */
    static BookMarkVO bookmark(String title) {
        BookMarkVO bookmark = new BookMarkVO();
        bookmark.setBookmarkTitle(title);
        bookmark.setFolioID("12");
        bookmark.setBookmarkPageID(12);
        bookmark.setChaptername("chapter1.xhtml");
        bookmark.setChapterID(1);
        bookmark.setDateTime("2026-01-05 10:00:00");
        bookmark.setMode("N");
        return bookmark;
    }

    /**
     * A highlight of words 3 to 6 in mode "N"; UgcSyncRulesTest passes an empty note.
     */
    static HighlightVO highlight(String note) {
        HighlightVO highlight = new HighlightVO();
        highlight.setFolioID("12");
        highlight.setPageID(12);
        highlight.setChapterName("chapter1.xhtml");
        highlight.setChapterId(1);
        highlight.setHighlightedText("the quick brown fox");
        highlight.setStartWordId(3);
        highlight.setEndWordId(6);
        highlight.setColor("#FFFF00");
        highlight.setDateTime("2026-01-05 10:01:00");
        highlight.setMode("N");
        highlight.setNoteData(note);
        return highlight;
    }

    @Test
    public void bookmarkIsSavedReadUpdatedAndDeleted() {
        BookMarkVO bookmark = bookmark("Chapter one");
        // A positive local id means the row was inserted, and the read below must find exactly
        // that row.
        long localId = manager.insertBookMark(bookmark, USER, BOOK);
        assertTrue(localId > 0);

        ArrayList<BookMarkVO> saved = manager.getBookMarks(USER, BOOK);
        assertEquals(1, saved.size());
        assertEquals("Chapter one", saved.get(0).getBookmarkTitle());
        assertEquals("12", saved.get(0).getFolioID());

        BookMarkVO changed = saved.get(0);
        changed.setBookmarkTitle("Start of the story");
        // "M" marks the row as modified; the update reports one row changed.
        changed.setMode("M");
        assertEquals(1, manager.updateBookMark(changed, USER, BOOK));
        assertEquals("Start of the story", manager.getBookMarks(USER, BOOK).get(0).getBookmarkTitle());

        // This bookmark never got a server id; UgcSyncRulesTest covers the same call on a bookmark
        // that has one, where a DELETE row is kept.
        assertTrue(manager.deleteORUpdateUGCData(changed, USER, BOOK));
        assertEquals(0, manager.getBookMarks(USER, BOOK).size());
    }

    @Test
    public void highlightWithNoteIsSavedReadUpdatedAndDeleted() {
        // insertHighlight and addPenMarkers take the book id before the user id, unlike the reads;
        // swapping the two would file the row under other ids.
        long localId = manager.insertHighlight(highlight("Remember this"), BOOK, USER);
        assertTrue(localId > 0);

        ArrayList<HighlightVO> saved = manager.getHighlight(USER, BOOK);
        assertEquals(1, saved.size());
        HighlightVO read = saved.get(0);
        assertEquals("the quick brown fox", read.getHighlightedText());
        assertEquals("Remember this", read.getNoteData());
        assertEquals(3, read.getStartWordId());

        read.setNoteData("Changed my mind");
        read.setMode("M");
        // updateHighlight takes only the user id, and 1 is the number of rows changed.
        assertEquals(1, manager.updateHighlight(read, USER));
        assertEquals("Changed my mind", manager.getHighlight(USER, BOOK).get(0).getNoteData());

        assertTrue(manager.deleteORUpdateUGCData(read, USER, BOOK));
        assertEquals(0, manager.getHighlight(USER, BOOK).size());
    }

    @Test
    public void penMarkIsSavedReadUpdatedAndDeleted() {
        PentoolVO pen = new PentoolVO();
        pen.setmPentool(true);
        pen.setFolioID("12");
        pen.setPageId("12");
        pen.setColor("#FF0000");
        pen.setThickness(4);
        pen.addPointsToPointArray(new Point(10, 10));
        pen.addPointsToPointArray(new Point(40, 25));
        pen.setDateTime("2026-01-05 10:02:00");
        pen.setMode("N");
        pen.setCreatedbyME(true);
        // The mark is filed under page id "12", the key getAllPenMarkersByPage reads it back by.
        assertTrue(manager.addPenMarkers(pen, BOOK, USER, true) > 0);

        ArrayList<PentoolVO> saved = manager.getAllPenMarkersByPage(USER, "12", BOOK);
        assertEquals(1, saved.size());
        // Both points and the thickness come back from the store unchanged.
        assertEquals(2, saved.get(0).getPointarray().size());
        assertEquals(4, saved.get(0).getThickness());

        PentoolVO read = saved.get(0);
        read.setThickness(9);
        read.setMode("M");
        assertEquals(1, manager.updatePenMarkers(read, USER, BOOK, true));
        assertEquals(9, manager.getAllPenMarkersByPage(USER, "12", BOOK).get(0).getThickness());

        // deletePenMarkers takes only the user id, and the page's read is empty afterwards.
        assertTrue(manager.deletePenMarkers(read, USER));
        assertEquals(0, manager.getAllPenMarkersByPage(USER, "12", BOOK).size());
    }
}
