package com.rentalio.epubreader.fixedepubreader.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.rentalio.bookreader.views.highlight.NoteButton;
import com.rentalio.commons.renderClient.action.BookmarkNavigateAction;
import com.rentalio.commons.renderClient.action.DrawHighlightAction;
import com.rentalio.commons.renderClient.action.PageNavigationAction;
import com.rentalio.commons.renderClient.action.PrintChapterAction;
import com.rentalio.commons.renderClient.action.PrintPageAction;
import com.rentalio.commons.renderClient.action.PrintPageViewAction;
import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.datamodel.KitabooRalreDex;
import com.rentalio.commons.renderClient.bus.RxBus;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.printPage.PrintPageIconView;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.pager.ReaderPagerAdapter;
import com.rentalio.epubreader.reflowableViewPager.WebViewPrintActivity;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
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

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** An unpacked pre-paginated EPUB of four pages, each 600 x 800, with its table of contents. */
    private File makeBook() throws IOException {
        return makeBook(folder.newFolder("book"));
    }

    private File makeBook(File book) throws IOException {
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

    private ActivityController<ReaderActivity> controller;
    private ReaderActivity host;
    private ReaderPagerAdapter adapter;
    private CustomViewPagerFixedEpub pager;

    /** Opens the book from the start, as the launcher does. */
    private void openBook() throws Exception {
        openBook(makeBook());
    }

    private void openBook(File book) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        controller = ReaderScreen.open(book, "FIXEDEPUB");
        host = controller.get();
        pager = host.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && page(0) != null
                && shadowOf(page(0).firstWebView).getLastLoadDataWithBaseURL() != null);
        adapter = (ReaderPagerAdapter) pager.getAdapter();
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
    public void opensOnPageOneGoesToPageThreeAndBackByABookmark() throws Exception {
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

        // A bookmark of page 2 (its chapter is the page's place in the book) takes the reader back there.
        BookMarkVO bookmark = new BookMarkVO();
        bookmark.setFolioID("1");
        bookmark.setChapterID(1);
        RxBus.getInstance().publish(new BookmarkNavigateAction(bookmark));
        waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shown(page(1).firstWebView).contains("Text of page 2"));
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
        // The pager lets page 1 go when its scroll to page 3 ends, as the frames drawn on a device run it.
        waitFor(() -> {
            pager.computeScroll();
            return page(0) == null;
        });
        assertNull(page(0));
        goTo(0);
        DualPageView returned = page(0);
        // Its web view reports the page loaded, as a device's does once the page's HTML is in.
        shadowOf(returned.firstWebView).getWebViewClient().onPageFinished(returned.firstWebView,
                shadowOf(returned.firstWebView).getLastLoadDataWithBaseURL().baseUrl);
        waitFor(() -> notesOn(returned) == 1);
        assertEquals(1, notesOn(returned));
    }

    @Test
    public void printingAPageOpensThePrintScreenOnItsHtmlWithTheWatermark() throws Exception {
        // The host keeps its books where the SDK does, each under its ISBN, and names the book it opens.
        File book = makeBook(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), Constants.getROOTFOLDER() + "book"));
        KitabooRalreDex opened = new KitabooRalreDex();
        opened.setBookISBN("book");
        SDKManager.getInstance().setGetLocalBookData(opened);
        try {
            openBook(book);
            // The host puts its print icon on the page, shows it for the page, and asks for the print when it is tapped.
            PrintPageIconView icon = new PrintPageIconView(host);
            RxBus.getInstance().publish(new PrintPageViewAction(icon, "0"));
            RxBus.getInstance().publish(new PrintPageAction(page(0).firstWebView.getCurrentpageVO()));
            RxBus.getInstance().publish(new PrintChapterAction(icon, "Lent to Ann"));
            waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
            Intent print = shadowOf(host).getNextStartedActivity();
            assertEquals(WebViewPrintActivity.class.getName(), print.getComponent().getClassName());
            assertEquals("Lent to Ann", print.getStringExtra("watermarktext"));
            // The print screen finds the page's HTML under the path it is given.
            assertTrue(SDKManager.getInstance().getLoadedFileMap().get(print.getStringExtra("path")).contains("Text of page 1"));
        } finally {
            SDKManager.getInstance().setGetLocalBookData(null);
        }
    }
}
