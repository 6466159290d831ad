/*
 * Drives the fixed-layout reader on a four-page EPUB that makeBook writes into a temporary folder,
 * checking what each web view is given and where the pager goes. openBook opens the book through
 * ReaderScreen and waits until page 0 has had HTML loaded. Tests then tap toolbar items, panels,
 * thumbnails, search hits, bookmark icons, print and note controls, and awaitPage waits for the
 * page the pager lands on. closeBook followed by openBook shows what was kept in the store. Two
 * shadows replace device behaviour: PrintJobs counts print calls and PageScripts records the
 * scripts sent to a page, and both keep static state across tests.
 */
package com.rentalio.epubreader.fixedepubreader.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.rentalio.bookreader.views.highlight.NoteButton;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.mydata.MyDataFragment;
import com.rentalio.customui.search.SearchDialog;
import com.rentalio.customui.toc.TocView;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.fixedepubreader.Interfaces.JsBridge;
import com.rentalio.epubreader.pager.ReaderPagerAdapter;
import com.rentalio.epubreader.reflowableViewPager.WebViewPrintActivity;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;
import com.rentalio.epubreader.start.RealTabHost;
import com.rentalio.epubreader.start.ThumbnailsActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import it.sephiroth.android.library.widget.HListView;

/**
 * Opens a four-page fixed-layout EPUB made here from the start and follows it through the reader
 * and the start's panels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class, FixedEpubJobTest.PrintJobs.class, FixedEpubJobTest.PageScripts.class})
public class FixedEpubJobTest {

    // Holds the generated book; each test makes its own copy, which is deleted afterwards.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void write(File file, String text) throws IOException {
        // Creates the parent folders first so that nested paths such as META-INF and OEBPS can be
        // written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * An unpacked pre-paginated EPUB of four pages, each 600 x 800, with its table of contents and
     * search index, in a folder of its own (as the README's start takes a book).
     */
    private File makeBook() throws IOException {
        File book = new File(folder.getRoot(), "book");
        // The container points to OEBPS/content.opf, where the package document below is written.
        write(new File(book, "META-INF/container.xml"), "<?xml version=\"1.0\"?>\n"
                + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">\n"
                + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles>\n"
                + "</container>\n");
        StringBuilder manifest = new StringBuilder();
        StringBuilder spine = new StringBuilder();
        StringBuilder nav = new StringBuilder();
        StringBuilder search = new StringBuilder("[");
        // Each page n gets manifest item pn, a spine entry, a navPoint in the contents and an
        // entry in the search index, so all four lists keep the same page order.
        for (int page = 1; page <= 4; page++) {
            manifest.append("<item id=\"p").append(page).append("\" href=\"page").append(page)
                    .append(".xhtml\" media-type=\"application/xhtml+xml\"/>\n");
            spine.append("<itemref idref=\"p").append(page).append("\"/>\n");
            nav.append("<navPoint id=\"n").append(page).append("\"><navLabel><text>Page ").append(page)
                    .append("</text></navLabel><content src=\"page").append(page).append(".xhtml\"/></navPoint>\n");
            // Only page 4 holds "lighthouse", so the search test expects exactly one hit, on pager
            // item 3.
            String text = "Text of page " + page + (page == 4 ? " with a lighthouse" : "");
            // A comma goes before every entry but the first, which gives a valid array such as
            // [{...},{...}].
            search.append(page > 1 ? "," : "").append("{\"toctitle\":\"Page ").append(page).append("\",\"pagename\":\"page").append(page)
                    .append(".xhtml\",\"textData\":\"").append(text).append("\"}");
            // The viewport's 600 x 800 is what the first test reads back as the web view's width.
            write(new File(book, "OEBPS/page" + page + ".xhtml"), "<html><head><meta name=\"viewport\" content=\"width=600,height=800\"/>"
                    + "<title>Page " + page + "</title></head><body><p>" + text + "</p></body></html>\n");
        }
        write(new File(book, "OEBPS/content.opf"), "<?xml version=\"1.0\"?>\n"
                + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\">\n"
                + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>Four pages</dc:title>"
                + "<meta property=\"rendition:layout\">pre-paginated</meta></metadata>\n"
                + "<manifest>\n<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>\n" + manifest
                + "<item id=\"notes\" href=\"notes.xhtml\" media-type=\"application/xhtml+xml\"/>\n</manifest>\n"
                // A page outside the reading order (linear="no") is no page of the book.
                + "<spine toc=\"ncx\">\n" + spine + "<itemref idref=\"notes\" linear=\"no\"/>\n</spine>\n</package>\n");
        // The four navPoints become the TOC rows that goTo picks by position.
        write(new File(book, "OEBPS/toc.ncx"), "<?xml version=\"1.0\"?>\n"
                + "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><navMap>\n" + nav + "</navMap></ncx>\n");
        write(new File(book, "OEBPS/search.json"), search.append("]").toString());
        return book;
    }

    /** Runs the main looper, frames and delayed posts included, while page tasks work in the background. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds, each advancing the looper clock 20 ms and sleeping 10 ms, about six
        // seconds of looper time. On timeout it returns quietly, so callers assert the condition
        // afterwards.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // A last idle runs whatever is due once the condition holds.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Kept so that closeBook and tearDown can take the activity through its lifecycle; it is null
    // once the book is closed.
    private ActivityController<ReaderActivity> controller;
    private ReaderActivity host;
    private ReaderPagerAdapter adapter;
    private CustomViewPagerFixedEpub pager;

    /** Opens the book from the start, as the launcher does, and lets its first pages load. */
    private void openBook(File book) throws Exception {
        controller = ReaderScreen.open(book, "FIXEDEPUB");
        host = controller.get();
        pager = host.findViewById(R.id.viewpager);
        // The adapter, page 0's view and its first HTML load appear asynchronously, and any of
        // them may still be missing in early rounds.
        waitFor(() -> pager.getAdapter() != null && page(0) != null
                && shadowOf(page(0).firstWebView).getLastLoadDataWithBaseURL() != null);
        adapter = (ReaderPagerAdapter) pager.getAdapter();
        // Sized before the loads are finished, so they meet a view of the book's 600 x 800 rather
        // than 0 x 0.
        sizePage(page(0));
        ReaderScreen.finishWebPages(pager);
        ReaderScreen.settle();
    }

    /** A device's web view takes the size of the page it shows; Robolectric's has no content and stays 0 x 0. */
    private static void sizePage(DualPageView page) {
        page.firstWebView.setRight(page.firstWebView.getLeft() + 600);
        page.firstWebView.setBottom(page.firstWebView.getTop() + 800);
    }

    private void closeBook() {
        // Pause, stop and destroy follow Android's order; nulling the controller keeps tearDown
        // from closing it a second time.
        controller.pause().stop().destroy();
        controller = null;
    }

    /** The reader leaves the bus and the session when its host goes. */
    @After
    public void tearDown() {
        if (controller != null) {
            closeBook();
        }
    }

    private DualPageView page(int item) {
        // Reads the adapter from the pager on each call, because reopening the book gives a new
        // one; the result may be null, which the wait conditions check.
        return ((ReaderPagerAdapter) pager.getAdapter()).getPageView(item);
    }

    private static String shown(FixedEpubWebView webView) {
        // Returns an empty string when nothing was loaded, so contains checks fail instead of
        // throwing.
        return shadowOf(webView).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /** Waits until the page at the pager's item is loaded, and has its web view report it loaded. */
    private void awaitPage() throws InterruptedException {
        // Looks up the current item on each round, because navigation may still be moving the
        // pager.
        waitFor(() -> page(pager.getCurrentItem()) != null && !shown(page(pager.getCurrentItem()).firstWebView).isEmpty());
        ReaderScreen.finishWebPages(pager);
        ReaderScreen.settle();
    }

    /** Opens the TOC (or the bookmarks) from the action bar and returns its view with the given id. */
    private View panel(int item, int viewId) {
        ReaderScreen.tap(host, item);
        // The bookmarks action opens the same fragment as the TOC, found by the tag "toc", so this
        // one lookup serves both.
        return ((TocView) host.getSupportFragmentManager().findFragmentByTag("toc")).getDialog().findViewById(viewId);
    }

    /** Taps the TOC entry of the page at pageIndex, then closes the TOC. */
    private void goTo(int pageIndex) throws InterruptedException {
        ((ViewGroup) panel(R.id.action_toc, R.id.expandListContainer)).getChildAt(pageIndex).performClick();
        ((TocView) host.getSupportFragmentManager().findFragmentByTag("toc")).dismiss();
        awaitPage();
    }

    @Test
    public void opensOnPageOneAndItsContentsOpenPageThree() throws Exception {
        openBook(makeBook());
        assertEquals(0, pager.getCurrentItem());
        // Four pager items, one for each page in the reading order.
        assertEquals(4, adapter.getCount());
        assertTrue(shown(page(0).firstWebView).contains("Text of page 1"));
        // The viewport of the page reaches the web view, and the page's folder is the base URL.
        assertEquals(600f, page(0).firstWebView.getWebwidth(), 0f);
        assertTrue(shadowOf(page(0).firstWebView).getLastLoadDataWithBaseURL().baseUrl.contains("OEBPS"));

        // The third TOC row, page 3, is pager item 2.
        goTo(2);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(shown(page(2).firstWebView).contains("Text of page 3"));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void landscapeTabletShowsTwoPagesSideBySideAndItsStripOpensThem() throws Exception {
        // Set before the reader opens and cleared in finally, so the override never reaches later
        // tests.
        RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 Safari/537.36");
        try {
            openBook(makeBook());
            // In landscape on a tablet the four pages form two spreads, so there are two items.
            assertEquals(2, adapter.getCount());
            assertTrue(shown(page(0).firstWebView).contains("Text of page 1"));
            assertTrue(shown(page(0).secondWebView).contains("Text of page 2"));
            // Pages 1 and 2 are both on the first spread; page 3 is on the second, beside page 4.
            goTo(1);
            assertEquals(0, pager.getCurrentItem());
            goTo(2);
            assertEquals(1, pager.getCurrentItem());
            assertTrue(shown(page(1).firstWebView).contains("Text of page 3"));
            assertTrue(shown(page(1).secondWebView).contains("Text of page 4"));
            // The thumbnail strip opens in landscape too, and page 2's thumbnail opens its spread.
            ReaderScreen.tap(host, R.id.action_thumbnails);
            Dialog strip = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("thumbnails")).getDialog();
            ((HListView) strip.findViewById(R.id.thumbnailImagelayout)).performItemClick(null, 1, 1);
            awaitPage();
            assertEquals(0, pager.getCurrentItem());
            assertTrue(shown(page(0).secondWebView).contains("Text of page 2"));
        } finally {
            RoboWebSettings.setDefaultUserAgentOverride(null);
        }
    }

    @Test
    @Config(qualifiers = "xlarge-port")
    public void theTabletStripsThumbnailsGoToBoxAndPageButtonsOpenTheirPages() throws Exception {
        RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 Safari/537.36");
        try {
            openBook(makeBook());
            ReaderScreen.tap(host, R.id.action_thumbnails);
            Dialog strip = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("thumbnails")).getDialog();
            // The go-to box takes the page's folio, its place in the book.
            ((HListView) strip.findViewById(R.id.thumbnailImagelayout)).performItemClick(null, 1, 1);
            awaitPage();
            // Portrait shows single pages, so thumbnail 1 opens item 1.
            assertEquals(1, pager.getCurrentItem());
            ((EditText) strip.findViewById(R.id.goto_pg_no)).setText("3");
            // With "3" entered, the go button opens item 3, the fourth page; the phone grid below
            // labels item 2 as "2" in the same way.
            strip.findViewById(R.id.goto_pg_btn).performClick();
            awaitPage();
            assertEquals(3, pager.getCurrentItem());
            // From item 3, previous leads to item 2; a second previous followed by next comes back
            // to item 2.
            strip.findViewById(R.id.btnHistoryPrevious).performClick();
            awaitPage();
            assertEquals(2, pager.getCurrentItem());
            strip.findViewById(R.id.btnHistoryPrevious).performClick();
            awaitPage();
            strip.findViewById(R.id.btnHistoryNext).performClick();
            awaitPage();
            assertEquals(2, pager.getCurrentItem());
            assertTrue(shown(page(2).firstWebView).contains("Text of page 3"));
        } finally {
            RoboWebSettings.setDefaultUserAgentOverride(null);
        }
    }

    @Test
    public void thePhonesThumbnailGridListsThePagesAndOpensTheOneTapped() throws Exception {
        openBook(makeBook());
        ReaderScreen.tap(host, R.id.action_thumbnails);
        // The thumbnails action starts ThumbnailsActivity; building it from that intent lets this
        // test tap its grid.
        ThumbnailsActivity thumbnails = Robolectric.buildActivity(ThumbnailsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        GridView grid = thumbnails.findViewById(R.id.thumbnailsGallerymobile);
        assertEquals(4, grid.getAdapter().getCount());
        // Each cell shows its page's folio, the page's place in the book.
        assertEquals("2", ((TextView) grid.getAdapter().getView(2, null, grid)).getText().toString());
        // Tapping cell 2 opens item 2 in the reader and finishes the thumbnails screen.
        grid.performItemClick(null, 2, 2);
        awaitPage();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(shown(page(2).firstWebView).contains("Text of page 3"));
        assertTrue(thumbnails.isFinishing());
    }

    @Test
    public void aSearchHitOpensItsPage() throws Exception {
        openBook(makeBook());
        SearchDialog search = ReaderScreen.search(host, "lighthouse");
        ListView hits = search.getDialog().findViewById(R.id.searchListView);
        assertEquals(1, hits.getAdapter().getCount());
        hits.performItemClick(null, 0, 0);
        awaitPage();
        // The hit opens item 3, the page whose search entry matched.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(shown(page(3).firstWebView).contains("lighthouse"));
    }

    @Test
    public void aPagesBookmarkTappedIsKeptShownAgainAndOpensItsPageAfterReopening() throws Exception {
        File book = makeBook();
        openBook(book);
        goTo(1);
        // Item 1 is page 2; only its icon turns to the added text, while page 1's stays unmarked.
        page(1).getLeftBookmark().performClick();
        assertEquals(PlayerUIConstants.BM_IC_ADDED_TEXT, page(1).getLeftBookmark().getText().toString());
        assertEquals(PlayerUIConstants.BM_IC_TEXT, page(0).getLeftBookmark().getText().toString());
        // Closing and opening again shows that the bookmark was kept in the store, not only on the
        // view.
        closeBook();

        openBook(book);
        ListView bookmarks = (ListView) panel(R.id.action_bookmarks, R.id.list_view);
        assertEquals(1, bookmarks.getAdapter().getCount());
        bookmarks.performItemClick(null, 0, 0);
        awaitPage();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(PlayerUIConstants.BM_IC_ADDED_TEXT, page(1).getLeftBookmark().getText().toString());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void eachBookmarkIconOfASpreadKeepsItsOwnPage() throws Exception {
        RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 Safari/537.36");
        try {
            File book = makeBook();
            openBook(book);
            goTo(2);
            // On spread 1, page 3 is on the left and page 4 on the right; marking the right icon
            // leaves the left one unmarked.
            page(1).getRightBookmark().performClick();
            assertEquals(PlayerUIConstants.BM_IC_TEXT, page(1).getLeftBookmark().getText().toString());
            page(1).getLeftBookmark().performClick();
            closeBook();

            // Reopened, pages 3 and 4 both show the bookmarks kept.
            openBook(book);
            goTo(2);
            assertEquals(PlayerUIConstants.BM_IC_ADDED_TEXT, page(1).getLeftBookmark().getText().toString());
            assertEquals(PlayerUIConstants.BM_IC_ADDED_TEXT, page(1).getRightBookmark().getText().toString());
        } finally {
            RoboWebSettings.setDefaultUserAgentOverride(null);
        }
    }

    @Test
    public void printingThePageShownHandsItsHtmlToThePrintManager() throws Exception {
        openBook(makeBook());
        goTo(1);
        // Item 1 is page 2; its print control starts WebViewPrintActivity with that page's HTML.
        page(1).leftPrintPageView.performClick();
        // The print screen is started asynchronously, so the test waits for the intent before
        // reading it.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent print = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewPrintActivity.class.getName(), print.getComponent().getClassName());
        // The print screen shows the page's HTML, and once it has loaded hands the page to the print manager.
        WebViewPrintActivity printScreen = Robolectric.buildActivity(WebViewPrintActivity.class, print).setup().get();
        WebView printed = printScreen.findViewById(R.id.linkwebviewID);
        assertTrue(shadowOf(printed).getLastLoadDataWithBaseURL().data.contains("Text of page 2"));
        // A device's web view fills the print screen; Robolectric's stays 0 x 0 and so has no drawing to print.
        printed.setRight(((View) printed.getParent()).getWidth());
        printed.setBottom(((View) printed.getParent()).getHeight());
        ReaderScreen.finishWebPages(printed);
        // Advances the looper by a second so that posted work, the print call included, runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, PrintJobs.printed);
    }

    /** Counts the print jobs handed to the print manager, which has no print service under Robolectric. */
    @Implements(PrintManager.class)
    public static class PrintJobs {
        /**
         * Static, so it counts every print call in the run, not only this test's.
         */
        static int printed;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            printed++;
            return null;
        }
    }

    // Counts only the NoteButton children of the first page's view; other children are ignored.
    private static int notesOn(DualPageView page) {
        int notes = 0;
        for (int i = 0; i < page.firstPageView.getChildCount(); i++) {
            if (page.firstPageView.getChildAt(i) instanceof NoteButton) {
                notes++;
            }
        }
        return notes;
    }

    @Test
    public void aStickyNotePlacedFromTheStartIsShownAgainAfterReopening() throws Exception {
        File book = makeBook();
        openBook(book);
        // The sticky note action arms the tap that follows, which places a note.
        ReaderScreen.tap(host, R.id.action_stickynote);
        // Sized again so that the page's 600 x 800 area contains the touch at (100, 200).
        sizePage(page(0));
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN on the pen overlay is the tap that places the note and opens the
        // text prompt.
        page(0).firstPenOverlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        ReaderScreen.settle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("Remember this");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ReaderScreen.settle();
        waitFor(() -> notesOn(page(0)) == 1);
        assertEquals(1, notesOn(page(0)));
        // Kept to compare with the note drawn after reopening.
        HighlightVO placed = ((NoteButton) page(0).firstPageView.getChildAt(0)).getData();
        View icon = page(0).firstPageView.getChildAt(0);
        // The icon is 40 dp, converted to pixels with the screen density, within 1 pixel.
        assertEquals("the note icon's size", Math.round(40 * host.getResources().getDisplayMetrics().density), icon.getWidth(), 1);
        assertEquals(icon.getWidth(), icon.getHeight());
        // Its icon tapped opens the note, which is changed there.
        EditText text = openNote();
        assertEquals("Remember this", text.getText().toString());
        text.setText("Remember that");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ReaderScreen.settle();
        waitFor(() -> notesOn(page(0)) == 1);
        // Changing the text keeps a single icon rather than adding a second one.
        assertEquals(1, notesOn(page(0)));
        closeBook();

        // Reopened, the note drawn is the one read back from the store, changed.
        openBook(book);
        waitFor(() -> notesOn(page(0)) == 1);
        assertEquals(1, notesOn(page(0)));
        HighlightVO shown = ((NoteButton) page(0).firstPageView.getChildAt(0)).getData();
        assertNotSame(placed, shown);
        // My Data lists this one note across its two tabs.
        assertEquals(1, myDataRows());
        assertEquals("Remember that", openNote().getText().toString());
        // Emptied and done, its icon goes at once, and its row from My Data; a new note left empty is not kept.
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ReaderScreen.settle();
        assertEquals(0, notesOn(page(0)));
        assertEquals(0, myDataRows());
        // Kept so that the check below can tell whether a new prompt opened.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ReaderScreen.tap(host, R.id.action_stickynote);
        sizePage(page(0));
        page(0).firstPenOverlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        ReaderScreen.settle();
        assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
        // Confirmed with no text; the checks after it, and after reopening, find nothing kept.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ReaderScreen.settle();
        assertEquals(0, notesOn(page(0)));
        assertEquals(0, myDataRows());
        closeBook();
        openBook(book);
        assertEquals(0, notesOn(page(0)));
        assertEquals(0, myDataRows());
    }

    /** The rows My Data lists on its notes tab and its highlights tab (none: no adapter, its message instead), then closed. */
    private int myDataRows() {
        ReaderScreen.tap(host, R.id.action_mydata);
        MyDataFragment myData = (MyDataFragment) host.getSupportFragmentManager().findFragmentByTag("mydata");
        // One list shows both tabs; the highlights button swaps its adapter, which is null when a
        // tab is empty.
        ListView list = myData.getDialog().findViewById(R.id.lstNoteshareAcceptReject);
        int rows = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
        myData.getDialog().findViewById(R.id.btnHighlight).performClick();
        ReaderScreen.settle();
        rows += list.getAdapter() == null ? 0 : list.getAdapter().getCount();
        // Dismissed so that the next tap opens My Data afresh.
        myData.dismiss();
        ReaderScreen.settle();
        return rows;
    }

    /** Taps the note icon on the first page; the note dialog's text field. */
    private EditText openNote() {
        // Compared after the tap to show that the note's own dialog opened, not a leftover one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ((NoteButton) page(0).firstPageView.getChildAt(0)).performClick();
        ReaderScreen.settle();
        assertNotSame("a note dialog opens", before, ShadowAlertDialog.getLatestAlertDialog());
        return (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    /** Keeps the scripts the reader asks its pages to run; Robolectric's WebView runs none. */
    @Implements(WebView.class)
    public static class PageScripts extends ShadowWebView {
        /**
         * Static, so it holds the scripts of every test in the run until it is cleared.
         */
        static final List<String> asked = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Nothing runs and the callback is never called; the script is only recorded.
            asked.add(script);
        }
    }

    private static String lastScript() {
        // The most recent script; throws if none has been recorded.
        return PageScripts.asked.get(PageScripts.asked.size() - 1);
    }

    /**
     * Words selected on the first page, as its script reports them, get the highlight popup; its colour, or its note with
     * the text given, is picked, and the script answers the reader's calls: the selection's word range, then the highlight drawn.
     */
    private void markWords(String range, String note) {
        // The reader registers its bridge on the first web view under the name "ptr"; calling it
        // here plays the page script's part.
        JsBridge script = (JsBridge) shadowOf(page(0).firstWebView).getJavascriptInterface("ptr");
        script.selectionRect("Text of page", 20, 30, 140, 54, 600, 800);
        ReaderScreen.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((ViewGroup) popup.getContentView().findViewById(R.id.actions)).getChildAt(note == null ? 0 : 1).performClick();
        if (note != null) {
            ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(note);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        ReaderScreen.settle();
        // Either choice makes the reader first ask the page for the selection's word range.
        assertEquals("getSelectionRange()", lastScript());
        script.selectionRange(range);
        ReaderScreen.settle();
        // Given the range, the reader asks the page to draw it, passing the range as a quoted JSON
        // string.
        assertEquals("addHighlight(" + JSONObject.quote(range) + ")", lastScript());
        // Reports the drawing as done, as the page script does after addHighlight.
        script.highlightDrawCompleted();
    }

    @Test
    public void aSelectionsHighlightAndNoteFromItsPopupAreDrawnAndDrawnAgainAfterReopening() throws Exception {
        File book = makeBook();
        openBook(book);
        markWords("{\"start\":\"1\",\"end\":\"2\"}", null);
        markWords("{\"start\":\"4\",\"end\":\"5\"}", "Look here");
        closeBook();

        // Reopened, the page draws both, the note as a note, and the note tapped opens with its text.
        PageScripts.asked.clear();
        openBook(book);
        // Backslashes are stripped because the highlight JSON arrives quoted inside the script
        // text.
        String drawn = String.join("", PageScripts.asked).replace("\\", "");
        // Each highlight is named start_end from its word range, and only 4_5 has a note.
        assertTrue(drawn, drawn.contains("\"name\":\"1_2\",\"hasNote\":false") && drawn.contains("\"name\":\"4_5\",\"hasNote\":true"));
        ((JsBridge) shadowOf(page(0).firstWebView).getJavascriptInterface("ptr")).noteTaped("4", "5");
        ReaderScreen.settle();
        assertEquals("Look here", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
    }
}
