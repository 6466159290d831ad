package com.rentalio.epubreader.fixedepubreader.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.rentalio.bookreader.views.highlight.NoteButton;
import com.rentalio.commons.datamodel.IBook;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.renderClient.OnPlayerEventsListener;
import com.rentalio.commons.renderClient.action.AssetCanvasAction;
import com.rentalio.commons.renderClient.action.DrawHighlightAction;
import com.rentalio.commons.renderClient.action.PageNavigationAction;
import com.rentalio.commons.renderClient.action.PlayBookAction;
import com.rentalio.commons.renderClient.bus.AssetType;
import com.rentalio.commons.renderClient.bus.RxBus;
import com.rentalio.commons.sdkDatamodel.ClientBookInfoInterface;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.fixedepubreader.Interfaces.AddFixedEpubStickyNoteCallback;
import com.rentalio.epubreader.fixedepubreader.Interfaces.JsBridge;
import com.rentalio.epubreader.pager.ReaderPagerAdapter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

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
import org.robolectric.fakes.RoboWebSettings;

/**
 * Opens a four-page fixed-layout EPUB made here and follows it through the reader.
 */
@RunWith(RobolectricTestRunner.class)
public class FixedEpubJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The host the reader fragment needs: an AppCompatActivity that takes the reader's events. */
    public static class Host extends AppCompatActivity implements OnPlayerEventsListener, AddFixedEpubStickyNoteCallback {
        final ArrayList<IPage> finishedPages = new ArrayList<>();
        final ArrayList<HighlightVO> tappedNotes = new ArrayList<>();
        Exception failure;

        // As a host does: once a page has loaded, its notes and pen marks are drawn.
        @Override public void onPageFinished(IPage iPage) {
            finishedPages.add(iPage);
            RxBus.getInstance().publish(new AssetCanvasAction(AssetType.HighlightNote, iPage.getFolioID()));
        }
        @Override public void onNoteClick(HighlightVO highlightVO) { tappedNotes.add(highlightVO); }
        @Override public void onBookLoadingFailed(Exception e) { failure = e; }
        @Override public void onStickyNoteDragged(HighlightVO highlightVO) { }
        @Override public void onReaderAttached() { }
        @Override public void onPageLoadingStart(IPage iPage) { }
        @Override public void onPageLoadingCompleted(IPage iPage) { }
        @Override public void onPageChanged(int toPageIndex, IPage[] iPages) { }
        @Override public void onPageScrolling() { }
        @Override public void onPageTextSelected(Rect rect, String selectedText) { }
        @Override public void onHighlightDrawComplete(HighlightVO highlightVO) { }
        @Override public void onStickynoteLongpress(View view) { }
        @Override public void closeStickyNoteOverLay(float v, float v1) { }
        @Override public void closeDictionaryView() { }
        @Override public void onHighlightTaped(HighlightVO highlightVO) { }
        @Override public void onBookmarkSave(BookMarkVO bookMarkVO) { }
        @Override public void onBookmarkTap(View view) { }
        @Override public void onBookLoaded(IBook iBook) { }
        @Override public void saveLastVisitedPage(IPage currentPage) { }
        @Override public void onTapofBookRenderer() { }
        @Override public void onPenDrawCompleted(PentoolVO pentoolVO) { }
        @Override public void onPenUndoCompleted(PentoolVO pentoolVO) { }
        @Override public void onPenSelectedForDeletion(PentoolVO pentoolVO) { }
        @Override public void onPageLoadingFailed(Exception e) { }
        @Override public void settingPanelComponentHandling(SwitchCompat night, SwitchCompat reflow, SeekBar fontSize) { }
        @Override public void updateCurrentPositionOfPageSearchData(int currentPosition) { }
        @Override public void onCfidReceived(ArrayList<String> cfId, String actualParsedCFI) { }
        @Override public void getFirstCFIOnCurrentPage(String firstCFI) { }
        @Override public void onImageTablePopupEvent(Boolean isOpen) { }
        @Override public void onPageScrollPercentage(int totalPercentage) { }
        @Override public void onPageScrollVirtualPageCount(int currentPosition, int scrollX, int pageWidth, int lastPagePosition) { }
        @Override public void onAudioSyncTap(String link) { }
        @Override public void isReflowPrintIconEnable(IPage[] pages) { }
        @Override public void searchStringNotFound() { }
        @Override public void onCFIParseCompleted(HashMap highlightCFiMap) { }
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** An unpacked pre-paginated EPUB of four pages, each 600 x 800, with its table of contents. */
    private File makeBook() throws IOException {
        File book = folder.newFolder("book");
        write(new File(book, "META-INF/container.xml"), "<?xml version=\"1.0\"?>\n"
                + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">\n"
                + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles>\n"
                + "</container>\n");
        StringBuilder manifest = new StringBuilder();
        StringBuilder spine = new StringBuilder();
        StringBuilder nav = new StringBuilder();
        for (int page = 1; page <= 4; page++) {
            manifest.append("<item id=\"p").append(page).append("\" href=\"page").append(page)
                    .append(".xhtml\" media-type=\"application/xhtml+xml\"/>\n");
            spine.append("<itemref idref=\"p").append(page).append("\"/>\n");
            nav.append("<navPoint id=\"n").append(page).append("\"><navLabel><text>Page ").append(page)
                    .append("</text></navLabel><content src=\"page").append(page).append(".xhtml\"/></navPoint>\n");
            write(new File(book, "OEBPS/page" + page + ".xhtml"), "<html><head><meta name=\"viewport\" content=\"width=600,height=800\"/>"
                    + "<title>Page " + page + "</title></head><body><p>Text of page " + page + "</p></body></html>\n");
        }
        write(new File(book, "OEBPS/content.opf"), "<?xml version=\"1.0\"?>\n"
                + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\">\n"
                + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>Four pages</dc:title>"
                + "<meta property=\"rendition:layout\">pre-paginated</meta></metadata>\n"
                + "<manifest>\n<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>\n" + manifest
                + "<item id=\"notes\" href=\"notes.xhtml\" media-type=\"application/xhtml+xml\"/>\n</manifest>\n"
                // A page outside the reading order (linear="no") is no page of the book.
                + "<spine toc=\"ncx\">\n" + spine + "<itemref idref=\"notes\" linear=\"no\"/>\n</spine>\n</package>\n");
        write(new File(book, "OEBPS/toc.ncx"), "<?xml version=\"1.0\"?>\n"
                + "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><navMap>\n" + nav + "</navMap></ncx>\n");
        return book;
    }

    /** Runs the main looper, frames and delayed posts included, while page tasks work in the background. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<Host> controller;
    private Host host;
    private ReaderPagerAdapter adapter;
    private CustomViewPagerFixedEpub pager;

    /** Starts the host, adds the reader and plays the book as a host does. */
    private void openBook() throws Exception {
        final File book = makeBook();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // As a host does before it plays a book: the ISBN the page loader keys pages with.
        SDKManager.getInstance().setCurrentBookISBN("9781234567890");
        controller = Robolectric.buildActivity(Host.class).setup();
        host = controller.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FixedEpubFragment()).commitNow();
        RxBus.getInstance().publish(new PlayBookAction(new ClientBookInfoInterface() {
            @Override public String getBookPath() { return book.getAbsolutePath(); }
            @Override public long getBookID() { return 7L; }
            @Override public String getBookISBN() { return "9781234567890"; }
            @Override public boolean isEncrypt() { return false; }
            @Override public String encryptType() { return ""; }
        }, false));
        pager = host.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && page(0) != null
                && shadowOf(page(0).firstWebView).getLastLoadDataWithBaseURL() != null);
        adapter = (ReaderPagerAdapter) pager.getAdapter();
        assertNull(host.failure);
    }

    /** The reader leaves the bus and the session when its host goes. */
    @After
    public void closeBook() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private DualPageView page(int item) {
        return ((ReaderPagerAdapter) pager.getAdapter()).getPageView(item);
    }

    private static String shown(FixedEpubWebView webView) {
        return shadowOf(webView).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    private void goTo(int pageIndex) throws InterruptedException {
        RxBus.getInstance().publish(new PageNavigationAction(pageIndex));
        waitFor(() -> pager.getCurrentItem() >= 0 && page(pager.getCurrentItem()) != null
                && !shown(page(pager.getCurrentItem()).firstWebView).isEmpty());
    }

    @Test
    public void opensOnPageOneAndGoesToPageThree() throws Exception {
        openBook();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(4, adapter.getCount());
        assertTrue(shown(page(0).firstWebView).contains("Text of page 1"));
        // The viewport of the page reaches the web view, and the page's folder is the base URL.
        assertEquals(600f, page(0).firstWebView.getWebwidth(), 0f);
        assertTrue(shadowOf(page(0).firstWebView).getLastLoadDataWithBaseURL().baseUrl.contains("OEBPS"));

        goTo(2);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(shown(page(2).firstWebView).contains("Text of page 3"));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void landscapeTabletShowsTwoPagesSideBySide() throws Exception {
        RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 Safari/537.36");
        try {
            openBook();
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
        } finally {
            RoboWebSettings.setDefaultUserAgentOverride(null);
        }
    }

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
    public void stickyNoteSavedOnAPageIsShownWhenThePageReturns() throws Exception {
        openBook();
        HighlightVO note = new HighlightVO();
        note.setLocalID(1L);
        note.setFolioID("0");
        note.setNoteData("Remember this");
        note.setHighlightedText("");
        note.setX(100);
        note.setY(200);
        // The host saves the note to the page's store and asks the reader to draw it.
        ArrayList<HighlightVO> pageNotes = new ArrayList<>();
        pageNotes.add(note);
        SDKManager.getInstance().setAllHighlightVO("0", pageNotes);
        RxBus.getInstance().publish(new DrawHighlightAction(note));
        waitFor(() -> notesOn(page(0)) == 1);
        assertEquals(1, notesOn(page(0)));

        goTo(2);
        assertNull(page(0));
        goTo(0);
        DualPageView returned = page(0);
        shadowOf(returned.firstWebView).performSuccessfulPageLoadClientCallbacks();
        waitFor(() -> notesOn(returned) == 1);
        assertEquals(1, notesOn(returned));
    }

    @Test
    public void aNoteTappedInThePageScriptReachesTheHost() throws Exception {
        openBook();
        HighlightVO note = new HighlightVO();
        note.setFolioID("0");
        note.setStartWordId(3);
        note.setEndWordId(9);
        ArrayList<HighlightVO> pageNotes = new ArrayList<>();
        pageNotes.add(note);
        SDKManager.getInstance().setAllHighlightVO("0", pageNotes);
        JsBridge bridge = (JsBridge) shadowOf(page(0).firstWebView).getJavascriptInterface("ptr");
        assertNotNull(bridge);
        bridge.noteTaped("3", "9");
        assertEquals(1, host.tappedNotes.size());
        assertEquals(note, host.tappedNotes.get(0));
    }
}
