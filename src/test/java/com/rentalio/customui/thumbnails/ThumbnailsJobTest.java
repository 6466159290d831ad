/*
 * Opens the thumbnails panel from the action bar and checks where a chosen thumbnail takes the
 * reader. On a tablet, set by a screen qualifier and a user agent naming no phone, the panel is a
 * dialog fragment tagged "thumbnails". Its horizontal list shows each chapter's head before its
 * page. On a phone the panel is a separate ThumbnailsActivity with a grid of pages.
 */
package com.rentalio.customui.thumbnails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.rentalio.epubreader.R;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;
import com.rentalio.epubreader.start.ThumbnailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.ShadowToast;

import app.reader.FixedBookPackage;

import it.sephiroth.android.library.widget.HListView;

/**
 * Page thumbnails opened from the reader's action bar: a tapped thumbnail opens its page, on the
 * phone's grid and on the tablet strip, whose go-to box tells of a page the book lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailsJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The book opened and its thumbnails panel tapped open in a tablet's browser, whose user agent names no phone. */
    private ReaderActivity openWithTheTabletStrip() throws Exception {
        // The override is in force while the book opens and the thumbnails tap runs. It is cleared
        // before returning, so the test body runs with the default agent.
        RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 Safari/537.36");
        ReaderActivity host = FixedBookPackage.open(folder);
        ReaderScreen.tap(host, R.id.action_thumbnails);
        RoboWebSettings.setDefaultUserAgentOverride(null);
        return host;
    }

    @Test
    @Config(qualifiers = "xlarge-port")
    public void aThumbnailTappedOnTheTabletStripOpensItsPageAndAPageTheBookLacksIsTold() throws Exception {
        ReaderActivity host = openWithTheTabletStrip();
        Dialog strip = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("thumbnails")).getDialog();
        HListView list = strip.findViewById(R.id.thumbnailImagelayout);
        // Positions run head 1, page 1, head 2, page 2. Position 3 is therefore page 2, which is
        // pager item 1.
        list.performItemClick(null, 3, 3); // each chapter's head, then its page
        ReaderScreen.settle();
        assertEquals(1, ((ViewPager) host.findViewById(R.id.book_reader)).getCurrentItem());
        ((EditText) strip.findViewById(R.id.goto_pg_no)).setText("9");
        // 9 is past the book's last page, so the go-to button raises the page-not-found toast
        // instead of turning the page.
        strip.findViewById(R.id.goto_pg_btn).performClick();
        assertEquals(host.getString(R.string.page_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void theLandscapeTabletStripOfATwoPageBookShowsEachPageOnce() throws Exception {
        ReaderActivity host = openWithTheTabletStrip();
        Dialog strip = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("thumbnails")).getDialog();
        // each chapter's head, then its page
        assertEquals(4, ((HListView) strip.findViewById(R.id.thumbnailImagelayout)).getAdapter().getCount());
    }

    @Test
    public void aThumbnailOfTheBookTappedOnTheGridOpensItsPage() throws Exception {
        ReaderActivity host = FixedBookPackage.open(folder);
        ReaderScreen.tap(host, R.id.action_thumbnails);
        // Robolectric records a started intent instead of launching it, so the test builds
        // ThumbnailsActivity from that recorded intent itself.
        ThumbnailsActivity thumbnails = Robolectric.buildActivity(ThumbnailsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        GridView grid = thumbnails.findViewById(R.id.thumbnailsGallerymobile);
        // The phone grid holds only the book's two pages, with no chapter heads, so position 1 is
        // page 2.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        ReaderScreen.settle();
        assertEquals(1, ((ViewPager) host.findViewById(R.id.book_reader)).getCurrentItem());
        // The thumbnails screen finishes itself once a page is chosen.
        assertTrue(thumbnails.isFinishing());
    }
}
