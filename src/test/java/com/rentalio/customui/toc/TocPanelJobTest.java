/*
 * Builds a three-chapter book package in a temporary folder and, where needed, edits its content
 * before opening it in ReaderActivity with the RealTabHost shadows in place. The contents panel is
 * a TocView dialog fragment found by its "toc" tag, and its rows sit in expandListContainer. One
 * test follows a chapter tap to the pager and then a page's link icon to its dialog. The other
 * adds a contents row that has no page and expects a toast.
 */
package com.rentalio.customui.toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;

import com.rentalio.bookreader.custom_package.ControlledViewPager;
import com.rentalio.bookreader.interfaces.ZoomableBookView;
import com.rentalio.bookreader.renderer.PdfPageView;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;
import com.rentalio.epubreader.start.RealTabHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.reader.FixedBookPackage;

/**
 * The table of contents opened from the reader's action bar closes on Back; it shows the book's
 * chapters, and a tapped chapter opens its page, two pages on, with its link icon there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class TocPanelJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aChapterTappedInTheContentsOpensItsPageWithItsLinks() throws Exception {
        // The book is made with 3, and three contents rows are expected below.
        File book = FixedBookPackage.make(folder.newFolder(FixedBookPackage.ISBN), 3);
        // The link is added on page 3 before the reader opens. Its text, "Turn back", is what the
        // icon's dialog must show later.
        FixedBookPackage.addLink(book, 2, 3, "3", "comments", "150", "200", "Turn back", "150;200;30;30", "1", "", "", "", "", "", 2, "");
        ReaderActivity host = ReaderScreen.open(book, "FIXEDKITABOO").get();
        // Back closes the panel.
        ReaderScreen.tap(host, R.id.action_toc);
        // The dialog is taken before Back is clicked, so its showing state can still be read after
        // the fragment closes it.
        Dialog panel = ((TocView) host.getSupportFragmentManager().findFragmentByTag("toc")).getDialog();
        panel.findViewById(R.id.back).performClick();
        ReaderScreen.settle();
        assertFalse(panel.isShowing());
        // After reopening, the fragment is looked up again by tag, so the rest of the test works
        // on the panel now shown.
        ReaderScreen.tap(host, R.id.action_toc);
        TocView toc = (TocView) host.getSupportFragmentManager().findFragmentByTag("toc");
        ViewGroup rows = toc.getDialog().findViewById(R.id.expandListContainer);
        assertEquals(3, rows.getChildCount());
        // the title shows: every view up to the panel's window is visible
        assertTrue(ReaderScreen.texts(toc.getDialog().getWindow().getDecorView()).contains("Chapter Three"));
        // Row index 2 is the third chapter, so the pager is expected at item 2, the third page.
        rows.getChildAt(2).performClick();
        ReaderScreen.settle();
        ControlledViewPager pager = host.findViewById(R.id.book_reader);
        assertEquals(2, pager.getCurrentItem());

        // two pages on, the page's link icon is there and opens
        PdfPageView page = FixedBookPackage.shownPage(host);
        // find searches the page's asset views for a ZoomableBookView; null means the link never
        // reached page 3.
        View icon = (View) ReaderScreen.find(page.getAssetsViewGroup(), ZoomableBookView.class);
        assertNotNull("the link icon is on page 3", icon);
        icon.findViewById(R.id.playPauseOneTime).performClick();
        // The link's dialog is the latest one shown, and its text is gathered from its whole
        // window.
        assertTrue(ReaderScreen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Turn back"));
    }

    @Test
    public void aHeadingWithoutAPageTappedInTheContentsSaysItIsNotAvailable() throws Exception {
        File book = FixedBookPackage.make(folder.newFolder(FixedBookPackage.ISBN), 3);
        // Opens the package's SQLite file directly so a contents row can be added before the
        // reader reads it.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(book, "assets/xml-bin/xml.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The NULL column leaves the Appendix heading without a page. As the fourth row, it sits
        // at index 3.
        db.execSQL("INSERT INTO ToC VALUES (4, 'Appendix', 'chapter', NULL, 0)");
        // The connection is closed before the reader opens the book, so the file is not held by
        // two connections.
        db.close();
        ActivityController<ReaderActivity> reader = ReaderScreen.open(book, "FIXEDKITABOO");
        ReaderActivity host = reader.get();
        ReaderScreen.tap(host, R.id.action_toc);
        ViewGroup rows = ((TocView) host.getSupportFragmentManager().findFragmentByTag("toc")).getDialog().findViewById(R.id.expandListContainer);
        rows.getChildAt(3).performClick();
        ReaderScreen.settle();
        // The tap shows the resource-not-available toast instead of turning the page.
        assertEquals(host.getString(R.string.resource_not_available), ShadowToast.getTextOfLatestToast());
        reader.pause().stop().destroy();
    }
}
