/*
 * Exercises the reader settings popup against a written reflowable EPUB, and the page bookmark
 * icons against a fixed book package. Each setting is checked where it lands: in the HTML a page
 * fragment's WebView last loaded, or in the script it last evaluated, both read through
 * Robolectric's WebView shadow. shownPage and marginOnceLoaded fetch the current page and the
 * script it runs once loaded. Bookmark tests toggle the side icons, read their text, and query
 * DatabaseManager by user and book for the saved folio ids. Tablet tests set a user agent naming
 * no phone and clear it in finally.
 */
package com.rentalio.customui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.toc.TocView;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.epubreader.reflowableViewPager.PageFragment;
import com.rentalio.epubreader.reflowableViewPager.ReflowablePagerAdapter;
import com.rentalio.epubreader.reflowableViewPager.ReflowablePlayerFragment;
import com.rentalio.epubreader.reflowableViewPager.TestEpub;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;
import com.rentalio.epubreader.start.RealTabHost;
import com.rentalio.epubreader.start.ThumbnailsActivity;
import com.rentalio.epubreader.views.SideBookMarkView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboWebSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.reader.FixedBookPackage;

import it.sephiroth.android.library.widget.HListView;

/** Reader settings opened from the action bar (the panel's font size and night mode, its font and reader tabs) reach the reader; the page bookmark toggled is saved and opens its page from the bookmarks list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class SettingsAndBookmarkJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theFontSizeNightModeAndTheFontTabsChoicesReachTheReflowablePages() throws Exception {
        File book = TestEpub.write(folder.newFolder("book"));
        // The reader is kept as a controller so it can be destroyed and the book opened again
        // later in the test.
        ActivityController<ReaderActivity> reader = ReaderScreen.open(book, "REFLOWEPUB");
        ReaderScreen.tap(reader.get(), R.id.action_settings);
        // The settings panel is a popup window, which the application shadow returns as the latest
        // one shown.
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // This adapter belongs to the first reader only; after the reopen a fresh one is fetched.
        ReflowablePagerAdapter pages = (ReflowablePagerAdapter) ReflowablePlayerFragment.getPager().getAdapter();
        // The font size bar dragged to its middle: the third of its five sizes.
        SeekBar size = panel.findViewById(R.id.seekfontsize);
        // A down event and an up event at the bar's centre, ten milliseconds apart, form a tap
        // that moves the thumb to the middle.
        size.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, size.getWidth() / 2f, size.getHeight() / 2f, 0));
        size.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, size.getWidth() / 2f, size.getHeight() / 2f, 0));
        ReaderScreen.settle();
        // Page 0 is reloaded with the size class on its html element. The (?s) flag lets the
        // pattern run across the document's line breaks.
        assertTrue(shadowOf(((PageFragment) pages.getFragmentAt(0)).getWebView()).getLastLoadDataWithBaseURL().data.matches("(?s).*<html class=\"[^\"]*textSizeThree\".*"));

        panel.findViewById(R.id.nightTogglemode).performClick();
        ReaderScreen.settle();
        PageFragment page = (PageFragment) pages.getFragmentAt(0);
        // Both page 0 and page 1 ran applyTheme, so night mode reaches more than the page shown.
        assertEquals("applyTheme(\"Night\")", shadowOf(page.getWebView()).getLastEvaluatedJavascript());
        assertEquals("applyTheme(\"Night\")", shadowOf(((PageFragment) pages.getFragmentAt(1)).getWebView()).getLastEvaluatedJavascript());

        // The panel's font tab: line spacing and margin reach the pages, a font family the page built again.
        ((Spinner) panel.findViewById(R.id.sp_line_spacing)).setSelection(2);
        ReaderScreen.settle();
        // Spinner index 2 is line spacing 1.6, and page 1 receives it as a script call.
        assertEquals("setLineSpacing(\"1.6\")", shadowOf(((PageFragment) pages.getFragmentAt(1)).getWebView()).getLastEvaluatedJavascript());
        ((Spinner) panel.findViewById(R.id.sp_page_margin)).setSelection(1);
        ReaderScreen.settle();
        // Index 1 is the 20 margin, passed as a bare number.
        assertEquals("setMargin(20)", shadowOf(((PageFragment) pages.getFragmentAt(1)).getWebView()).getLastEvaluatedJavascript());
        ((Spinner) panel.findViewById(R.id.sp_font_family)).setSelection(2);
        ReaderScreen.settle();
        // The spaces around georgia make the check match a whole token in the page's markup.
        assertTrue(shadowOf(page.getWebView()).getLastLoadDataWithBaseURL().data.contains(" georgia "));

        // The panel opened again shows the choices made, and the page keeps its font.
        ReaderScreen.tap(reader.get(), R.id.action_settings);
        panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Each spinner reads back the value chosen before as its selected item.
        assertEquals("georgia", ((Spinner) panel.findViewById(R.id.sp_font_family)).getSelectedItem());
        assertEquals("1.6", ((Spinner) panel.findViewById(R.id.sp_line_spacing)).getSelectedItem());
        assertEquals("20", ((Spinner) panel.findViewById(R.id.sp_page_margin)).getSelectedItem());
        assertTrue(shadowOf(page.getWebView()).getLastLoadDataWithBaseURL().data.contains(" georgia "));

        // A chapter opened from the TOC after the change has night mode and the line spacing in its classes, and the margin once loaded.
        ReaderScreen.tap(reader.get(), R.id.action_toc);
        TocView toc = (TocView) reader.get().getSupportFragmentManager().findFragmentByTag("toc");
        ((ViewGroup) toc.getDialog().findViewById(R.id.expandListContainer)).getChildAt(2).performClick();
        ReaderScreen.settle();
        // Contents row 2 opens the third chapter, held by fragment 2; the newly built page must
        // already carry the earlier choices.
        String later = shadowOf(((PageFragment) pages.getFragmentAt(2)).getWebView()).getLastLoadDataWithBaseURL().data;
        // heightLevel2 appears alongside the 1.6 line spacing chosen at index 2.
        assertTrue(later.contains("class= nightMode") && later.contains(" heightLevel2 "));
        // The margin is not checked in the markup but in the script run after loading, so it is
        // read through marginOnceLoaded.
        assertEquals("setMargin(20)", marginOnceLoaded(((PageFragment) pages.getFragmentAt(2)).getWebView()));

        // The book opened again builds its chapter with the font and line spacing and gives it the margin; paged, 25 more.
        reader.pause().stop().destroy();
        // The new controller replaces the old one in the same variable. The settings must now come
        // from what the first reader saved.
        reader = ReaderScreen.open(book, "REFLOWEPUB");
        // The page checked is the one shown on reopening, found through the pager's current item.
        String reopened = shadowOf(shownPage()).getLastLoadDataWithBaseURL().data;
        assertTrue(reopened.contains(" georgia ") && reopened.contains(" heightLevel2 "));
        assertEquals("setMargin(20)", marginOnceLoaded(shownPage()));
        ReaderScreen.tap(reader.get(), R.id.action_settings);
        panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The two clicks leave the reader paged. In paged mode the margin sent is the choice plus
        // 25, so 20 + 25 = 45.
        panel.findViewById(R.id.scroll_mode).performClick();
        panel.findViewById(R.id.scroll_mode).performClick();
        ReaderScreen.settle();
        assertEquals("setMargin(45)", marginOnceLoaded(shownPage()));
        // A margin chosen while paged: the chapter beside the one shown and a chapter built later take it alike, 25 more.
        ((Spinner) panel.findViewById(R.id.sp_page_margin)).setSelection(2);
        ReaderScreen.settle();
        // The index 2 choice plus the paged 25 gives 65. It reaches fragment 1, beside the page
        // shown, as a script call. Pager and adapter are fetched again because the reopened reader
        // has its own.
        assertEquals("setMargin(65)", shadowOf(((PageFragment) ((ReflowablePagerAdapter) ReflowablePlayerFragment.getPager().getAdapter())
                .getFragmentAt(1)).getWebView()).getLastEvaluatedJavascript());
        ReaderScreen.tap(reader.get(), R.id.action_toc);
        toc = (TocView) reader.get().getSupportFragmentManager().findFragmentByTag("toc");
        ((ViewGroup) toc.getDialog().findViewById(R.id.expandListContainer)).getChildAt(0).performClick();
        ReaderScreen.settle();
        // Contents row 0 loads the first chapter again, and it too receives 65 once it has loaded.
        assertEquals("setMargin(65)", marginOnceLoaded(shownPage()));
        // The reopened reader is torn down in the same lifecycle order as the first.
        reader.pause().stop().destroy();
    }

    private static WebView shownPage() {
        // The static pager is read on every call, so this follows whichever reader is open at the
        // time.
        return ((PageFragment) ((ReflowablePagerAdapter) ReflowablePlayerFragment.getPager().getAdapter())
                .getFragmentAt(ReflowablePlayerFragment.getPager().getCurrentItem())).getWebView();
    }

    /** The script the page runs as its chapter has loaded. */
    private static String marginOnceLoaded(WebView page) {
        // The page's last script is read only after finishWebPages has run for it.
        ReaderScreen.finishWebPages(page);
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    @Test
    public void theBookmarkToggledOnAPageIsSavedAndOpensItsPageFromTheBookmarks() throws Exception {
        // The fixed book opens on page 1, which is pager item 0.
        ReaderActivity host = FixedBookPackage.open(folder);
        // Turning forward shows page 2, where the bookmark is toggled.
        FixedBookPackage.turnPage(host, R.id.btnHistoryNextmobile);
        SideBookMarkView bookmark = host.findViewById(R.id.topRightBookMark);
        bookmark.performClick();
        assertEquals(PlayerUIConstants.BM_IC_ADDED_TEXT, bookmark.getText().toString());
        // Bookmarks are read back for the user and the open book, both taken from the app's
        // singletons.
        ArrayList<BookMarkVO> saved = DatabaseManager.getInstance(host).getAllBookMarkForToc(KitabooSDKModel.getInstance().getUserID(),
                GlobalDataManager.getInstance().getLocalBookData().getBookID());
        // Folio ids are strings, and "2" is the page just bookmarked.
        assertEquals("2", saved.get(0).getFolioID());

        // Page 1 has no bookmark: its icon is plain.
        FixedBookPackage.turnPage(host, R.id.btnHistoryPreviousmobile);
        assertEquals(PlayerUIConstants.BM_IC_TEXT, bookmark.getText().toString());
        // The bookmarks list opens in the same TocView class under the "toc" tag.
        ReaderScreen.tap(host, R.id.action_bookmarks);
        TocView bookmarks = (TocView) host.getSupportFragmentManager().findFragmentByTag("toc");
        ListView list = bookmarks.getDialog().findViewById(R.id.list_view);
        // Unlike the other clicks here, this one passes a real row view, built by the adapter for
        // position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ReaderScreen.settle();
        // Item 1 is page 2, the bookmarked page, and its icon shows added again.
        assertEquals(1, ((ViewPager) host.findViewById(R.id.book_reader)).getCurrentItem());
        assertEquals(PlayerUIConstants.BM_IC_ADDED_TEXT, bookmark.getText().toString());

        // Removed there, page 2's icon stays plain when page 2 is shown again.
        bookmark.performClick();
        FixedBookPackage.turnPage(host, R.id.btnHistoryPreviousmobile);
        // Leaving page 2 and returning checks that the icon is set again for page 2, not left as
        // it was before the removal.
        FixedBookPackage.turnPage(host, R.id.btnHistoryNextmobile);
        assertEquals(1, ((ViewPager) host.findViewById(R.id.book_reader)).getCurrentItem());
        assertEquals(PlayerUIConstants.BM_IC_TEXT, bookmark.getText().toString());
    }

    @Test
    public void theBookmarkGoesOnThePageShownAfterAGoTo() throws Exception {
        ReaderActivity host = FixedBookPackage.open(folder);
        // Index 1 is chosen first and then 0, so the reader ends on page 1 after passing through
        // page 2.
        for (int page : new int[]{1, 0}) {
            ReaderScreen.tap(host, R.id.action_thumbnails);
            // Each pass builds the thumbnails activity from the intent its own tap just started.
            ThumbnailsActivity thumbnails = Robolectric.buildActivity(ThumbnailsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            ((GridView) thumbnails.findViewById(R.id.thumbnailsGallerymobile)).performItemClick(null, page, page);
            ReaderScreen.settle();
        }
        // The bookmark goes on the page shown after the last go-to, which is page 1, not page 2.
        host.findViewById(R.id.topRightBookMark).performClick();
        ArrayList<BookMarkVO> saved = DatabaseManager.getInstance(host).getAllBookMarkForToc(KitabooSDKModel.getInstance().getUserID(),
                GlobalDataManager.getInstance().getLocalBookData().getBookID());
        assertEquals("1", saved.get(0).getFolioID());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void onALandscapeSpreadEachSideBookmarkIsItsOwnPages() throws Exception {
        RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 Safari/537.36");
        // try keeps the reset in finally in force even when an assertion fails.
        try {
            File book = FixedBookPackage.make(folder.newFolder(FixedBookPackage.ISBN), 3);
            // The same user id is passed at both openings and used in the query below, so the
            // bookmarks saved first are read back under that user.
            Intent user = new Intent().putExtra(ReaderActivity.EXTRA_USER_ID, 50L);
            ActivityController<ReaderActivity> reader = ReaderScreen.open(book, "FIXEDKITABOO", user);
            // The first spread, a blank page beside page 1: the right icon is page 1's.
            reader.get().findViewById(R.id.topRightBookMark).performClick();
            // Spread 2-3: the right icon adds page 3's, the left one adds page 2's and removes it.
            openSpreadOfPage2(reader.get());
            // Left and right are separate views, each tied to one page of the spread.
            SideBookMarkView left = reader.get().findViewById(R.id.topLeftBookMark), right = reader.get().findViewById(R.id.topRightBookMark);
            right.performClick();
            // Two left clicks add page 2's bookmark and then take it off, leaving the left icon
            // plain while the right keeps page 3's bookmark.
            left.performClick();
            left.performClick();
            assertEquals(PlayerUIConstants.BM_IC_TEXT, left.getText().toString());
            assertEquals(PlayerUIConstants.BM_IC_ADDED_TEXT, right.getText().toString());

            // Opened again: page 1's icon and page 3's show their bookmarks, page 2's none.
            reader.pause().stop().destroy();
            // Opened again with the same user, the first spread's right icon must show the saved
            // page 1 bookmark.
            ReaderActivity host = ReaderScreen.open(book, "FIXEDKITABOO", user).get();
            assertEquals(PlayerUIConstants.BM_IC_ADDED_TEXT, ((SideBookMarkView) host.findViewById(R.id.topRightBookMark)).getText().toString());
            openSpreadOfPage2(host);
            assertEquals(PlayerUIConstants.BM_IC_TEXT, ((SideBookMarkView) host.findViewById(R.id.topLeftBookMark)).getText().toString());
            assertEquals(PlayerUIConstants.BM_IC_ADDED_TEXT, ((SideBookMarkView) host.findViewById(R.id.topRightBookMark)).getText().toString());
            ArrayList<String> folios = new ArrayList<>();
            // Only pages 1 and 3 are stored; page 2's bookmark, toggled off, left no row.
            for (BookMarkVO saved : DatabaseManager.getInstance(host).getAllBookMarkForToc(50L, GlobalDataManager.getInstance().getLocalBookData().getBookID())) {
                folios.add(saved.getFolioID());
            }
            // sort(null) uses the strings' natural order, so the check does not depend on the
            // order the database returns rows.
            folios.sort(null);
            assertEquals(Arrays.asList("1", "3"), folios);
        } finally {
            // Null clears the override for the rest of the run.
            RoboWebSettings.setDefaultUserAgentOverride(null);
        }
    }

    /** Page 2's thumbnail tapped on the tablet strip (each chapter's head, then its page). */
    private static void openSpreadOfPage2(ReaderActivity host) {
        // Taps thumbnails and picks position 3 in the tablet strip (head 1, page 1, head 2, page
        // 2), leaving the spread that shows page 2.
        ReaderScreen.tap(host, R.id.action_thumbnails);
        Dialog strip = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("thumbnails")).getDialog();
        ((HListView) strip.findViewById(R.id.thumbnailImagelayout)).performItemClick(null, 3, 3);
        ReaderScreen.settle();
    }
}
