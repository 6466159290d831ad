package com.rentalio.customui.thumbnails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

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
import org.robolectric.fakes.RoboWebSettings;

import app.reader.FixedBookPackage;

import it.sephiroth.android.library.widget.HListView;

/** Page thumbnails: a tapped thumbnail opens its page, on the phone's grid opened from the reader's action bar and on the tablet strip. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailsJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aThumbnailTappedOnTheTabletStripOpensItsPage() throws Exception {
        // a tablet's browser names no "Mobile"
        RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 Safari/537.36");
        try {
            ReaderActivity host = FixedBookPackage.open(folder);
            ReaderScreen.tap(host, R.id.action_thumbnails);
            TabThumbnailFragment strip = (TabThumbnailFragment) host.getSupportFragmentManager().findFragmentByTag("thumbnails");
            HListView list = strip.getDialog().findViewById(R.id.thumbnailImagelayout);
            // each chapter's title, then its page
            assertEquals(4, list.getAdapter().getCount());
            list.performItemClick(null, 3, 3);
            ReaderScreen.settle();
            assertEquals(1, ((ViewPager) host.findViewById(R.id.book_reader)).getCurrentItem());
        } finally {
            RoboWebSettings.setDefaultUserAgentOverride(null);
        }
    }

    @Test
    public void aThumbnailOfTheBookTappedOnTheGridOpensItsPage() throws Exception {
        ReaderActivity host = FixedBookPackage.open(folder);
        ReaderScreen.tap(host, R.id.action_thumbnails);
        ThumbnailsActivity thumbnails = Robolectric.buildActivity(ThumbnailsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        GridView grid = thumbnails.findViewById(R.id.thumbnailsGallerymobile);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        ReaderScreen.settle();
        assertEquals(1, ((ViewPager) host.findViewById(R.id.book_reader)).getCurrentItem());
        assertTrue(thumbnails.isFinishing());
    }
}
