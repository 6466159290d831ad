package com.rentalio.customui.toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.rentalio.epubreader.R;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;
import com.rentalio.epubreader.start.RealTabHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.reader.FixedBookPackage;

/** The table of contents opened from the reader's action bar lists the book's chapters, and a tapped chapter opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class TocPanelJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aChapterTappedInTheContentsOpensItsPage() throws Exception {
        ReaderActivity host = FixedBookPackage.open(folder);
        ReaderScreen.tap(host, R.id.action_toc);
        TocView toc = (TocView) host.getSupportFragmentManager().findFragmentByTag("toc");
        ViewGroup rows = toc.getDialog().findViewById(R.id.expandListContainer);
        assertEquals(2, rows.getChildCount());
        // the title shows: every view up to the panel's window is visible
        assertTrue(ReaderScreen.texts(toc.getDialog().getWindow().getDecorView()).contains("Chapter Two"));
        rows.getChildAt(1).performClick();
        ReaderScreen.settle();
        assertEquals(1, ((ViewPager) host.findViewById(R.id.book_reader)).getCurrentItem());
    }
}
