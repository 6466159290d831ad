/*
 * Drives the reader's search panel under Robolectric. Each test opens a book, runs
 * ReaderScreen.search, and reads views from the panel's dialog. It checks the hit list, a tapped
 * hit moving the reader's pager, and the no-match message, for the packaged book and for a written
 * EPUB. The tablet test changes a process-wide default user agent and clears it in finally, so
 * later tests run with the default.
 */
package com.rentalio.customui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rentalio.epubreader.R;
import com.rentalio.epubreader.reflowableViewPager.ReflowablePlayerFragment;
import com.rentalio.epubreader.reflowableViewPager.TestEpub;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboWebSettings;

import app.reader.FixedBookPackage;

/** Search opened from the reader's action bar: the book's hits are listed and a tapped hit opens its page; no hit says so and Back closes the panel, for a book package and a reflowable EPUB, and on a tablet from its search field. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    /**
     * Each test gets a fresh folder for its book files, so no test sees another test's book.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theBooksHitsAreListedAndATappedHitOpensItsPage() throws Exception {
        ReaderActivity host = FixedBookPackage.open(folder);
        ListView list = ReaderScreen.search(host, "WHALE").getDialog().findViewById(R.id.searchListView);
        // Exactly one hit is expected, so the list holds a single row at position 0.
        assertEquals(1, list.getAdapter().getCount());
        // The click passes no view, position 0 and id 0, which is the first and only hit.
        list.performItemClick(null, 0, 0);
        ReaderScreen.settle();
        // Pager items are zero-based, so item 1 is the book's second page, where the hit was
        // found.
        assertEquals(1, ((ViewPager) host.findViewById(R.id.book_reader)).getCurrentItem());
    }

    @Test
    public void aSearchWithNoHitShowsItsMessage() throws Exception {
        ReaderActivity host = FixedBookPackage.open(folder);
        Dialog panel = ReaderScreen.search(host, "kraken").getDialog();
        TextView none = panel.findViewById(R.id.txtViewNoSearchResult);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No match found", none.getText().toString());
        // Back closes the panel.
        panel.findViewById(R.id.back).performClick();
        ReaderScreen.settle();
        assertFalse(panel.isShowing());
    }

    @Test
    public void aReflowableSearchForAMissingWordTellsTheUserInABoxFillingTheRow() throws Exception {
        // A reflowable book is written into a new folder and opened by its type string. The
        // controller is kept so the activity can be torn down at the end.
        ActivityController<ReaderActivity> reader = ReaderScreen.open(TestEpub.write(folder.newFolder("book")), "REFLOWEPUB");
        Dialog panel = ReaderScreen.search(reader.get(), "kraken").getDialog();
        TextView none = panel.findViewById(R.id.txtViewNoSearchResult);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No match found", none.getText().toString());
        // On a phone the search box fills the row between Back and Search.
        View box = panel.findViewById(R.id.editTxtSearchBox);
        // The edges are compared exactly, so any gap or margin between Back, the box and Search
        // fails the check.
        assertEquals(panel.findViewById(R.id.back).getRight(), box.getLeft());
        assertEquals(panel.findViewById(R.id.searchText).getLeft(), box.getRight());
        // The activity is torn down through pause, stop and destroy, in the order the activity
        // lifecycle runs.
        reader.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "xlarge-port")
    public void onATabletTheWordTypedInTheSearchFieldListsItsHitsAndAHitOpensItsChapter() throws Exception {
        // a tablet's browser, whose user agent names no phone
        RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 Safari/537.36");
        // The body runs inside try so that finally clears the override even when an assertion
        // fails.
        try {
            // The xlarge-port qualifier makes Robolectric report a large portrait screen, which
            // gives the tablet case the test name describes.
            ActivityController<ReaderActivity> reader = ReaderScreen.open(TestEpub.write(folder.newFolder("book")), "REFLOWEPUB");
            ListView hits = ReaderScreen.search(reader.get(), "lighthouse").getDialog().findViewById(R.id.searchListView);
            assertEquals(View.VISIBLE, hits.getVisibility());
            assertEquals(1, hits.getAdapter().getCount());
            hits.performItemClick(null, 0, 0);
            ReaderScreen.settle();
            // The reflowable reader's pager is reached through ReflowablePlayerFragment's static
            // accessor rather than a view id. Item 1 is the second chapter.
            assertEquals(1, ReflowablePlayerFragment.getPager().getCurrentItem());
            // A second search on the same reader checks that the panel still reports no match
            // after a hit has been opened.
            TextView none = ReaderScreen.search(reader.get(), "kraken").getDialog().findViewById(R.id.txtViewNoSearchResult);
            assertEquals(View.VISIBLE, none.getVisibility());
            assertEquals("No match found", none.getText().toString());
            reader.pause().stop().destroy();
        } finally {
            // Null clears the override for the rest of the run.
            RoboWebSettings.setDefaultUserAgentOverride(null);
        }
    }
}
