package com.rentalio.customui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rentalio.epubreader.R;
import com.rentalio.epubreader.reflowableViewPager.ReflowablePlayerFragment;
import com.rentalio.epubreader.reflowableViewPager.TestEpub;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboWebSettings;

import app.reader.FixedBookPackage;

/** Search opened from the reader's action bar: the book's hits are listed and a tapped hit opens its page, where its word is marked; no hit says so and Back closes the panel, for a book package and a reflowable EPUB, and on a tablet from its search field. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theBooksHitsAreListedAndATappedHitOpensItsPage() throws Exception {
        ReaderActivity host = FixedBookPackage.open(folder);
        ListView list = ReaderScreen.search(host, "WHALE").getDialog().findViewById(R.id.searchListView);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        ReaderScreen.settle();
        assertEquals(1, ((ViewPager) host.findViewById(R.id.book_reader)).getCurrentItem());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTappedHitIsMarkedOnItsPageInTheSearchColour() throws Exception {
        ReaderActivity host = FixedBookPackage.open(folder);
        ListView list = ReaderScreen.search(host, "Page").getDialog().findViewById(R.id.searchListView);
        list.performItemClick(null, 1, 1);
        ReaderScreen.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View overlay = FixedBookPackage.shownPage(host).getAssetsViewGroup();
        Bitmap drawn = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(drawn));
        float zoom = overlay.getWidth() / 300f;
        int pixel = drawn.getPixel(Math.round((FixedBookPackage.WORD_LEFT + 5) * zoom), Math.round((FixedBookPackage.WORD_TOP + 12) * zoom));
        // the word "Page" on page 2 is drawn over in lilac
        assertTrue(Color.alpha(pixel) > 0 && Color.blue(pixel) > Color.red(pixel));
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
        ActivityController<ReaderActivity> reader = ReaderScreen.open(TestEpub.write(folder.newFolder("book")), "REFLOWEPUB");
        Dialog panel = ReaderScreen.search(reader.get(), "kraken").getDialog();
        TextView none = panel.findViewById(R.id.txtViewNoSearchResult);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No match found", none.getText().toString());
        // On a phone the search box fills the row between Back and Search.
        View box = panel.findViewById(R.id.editTxtSearchBox);
        assertEquals(panel.findViewById(R.id.back).getRight(), box.getLeft());
        assertEquals(panel.findViewById(R.id.searchText).getLeft(), box.getRight());
        reader.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "xlarge-port")
    public void onATabletTheWordTypedInTheSearchFieldListsItsHitsAndAHitOpensItsChapter() throws Exception {
        // a tablet's browser, whose user agent names no phone
        RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 Safari/537.36");
        try {
            ActivityController<ReaderActivity> reader = ReaderScreen.open(TestEpub.write(folder.newFolder("book")), "REFLOWEPUB");
            ListView hits = ReaderScreen.search(reader.get(), "lighthouse").getDialog().findViewById(R.id.searchListView);
            assertEquals(View.VISIBLE, hits.getVisibility());
            assertEquals(1, hits.getAdapter().getCount());
            hits.performItemClick(null, 0, 0);
            ReaderScreen.settle();
            assertEquals(1, ReflowablePlayerFragment.getPager().getCurrentItem());
            TextView none = ReaderScreen.search(reader.get(), "kraken").getDialog().findViewById(R.id.txtViewNoSearchResult);
            assertEquals(View.VISIBLE, none.getVisibility());
            assertEquals("No match found", none.getText().toString());
            reader.pause().stop().destroy();
        } finally {
            RoboWebSettings.setDefaultUserAgentOverride(null);
        }
    }
}
