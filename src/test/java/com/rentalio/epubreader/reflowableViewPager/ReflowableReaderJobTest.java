package com.rentalio.epubreader.reflowableViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalio.bookreader.encryption.BookAssetDecryptionJobTest;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.mydata.MyDataFragment;
import com.rentalio.customui.search.SearchDialog;
import com.rentalio.customui.toc.TocView;
import com.rentalio.epubreader.BackgroundWorker.ReaderJsBridge;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.FileCryptoTest;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;
import com.rentalio.epubreader.start.RealTabHost;

import org.apache.commons.io.FileUtils;
import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.regex.Pattern;

/** The reflowable reader's jobs on a book made for the test, from PlayBookAction on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ReflowableReaderJobTest {
    /** One book folder for the class: the reader's book table keeps a book id's first path. */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private File book;
    private ActivityController<ReaderActivity> reader;

    private void open() throws Exception {
        book = TestEpub.write(bookFolder());
        reader = ReaderScreen.open(book, "REFLOWEPUB");
    }

    private static File bookFolder() throws Exception {
        File dir = new File(folder.getRoot(), "book");
        FileUtils.deleteDirectory(dir);
        return dir;
    }

    @After
    public void closeBook() {
        if (reader != null) {
            reader.pause().stop().destroy();
        }
    }

    private static PageFragment page(int index) {
        return (PageFragment) ((ReflowablePagerAdapter) ReflowablePlayerFragment.getPager().getAdapter()).getFragmentAt(index);
    }

    private static String html(int index) {
        return shadowOf(page(index).getWebView()).getLastLoadDataWithBaseURL().data;
    }

    private static String lastScript(int index) {
        return shadowOf(page(index).getWebView()).getLastEvaluatedJavascript();
    }

    /** What the WebView does once a loaded chapter is in the page. */
    private static void finishLoading(int index) {
        WebView view = page(index).getWebView();
        shadowOf(view).getWebViewClient().onPageFinished(view, "file://chapter");
    }

    private ReaderActivity host() {
        return reader.get();
    }

    /** The rows of the TOC's Contents tab, opened from the action bar. */
    private ViewGroup tocRows() {
        ReaderScreen.tap(host(), R.id.action_toc);
        return ((TocView) host().getSupportFragmentManager().findFragmentByTag("toc")).getDialog().findViewById(R.id.expandListContainer);
    }

    /** Opens chapter index from the TOC, as the user does. */
    private void openChapter(int index) {
        tocRows().getChildAt(index).performClick();
        ReaderScreen.settle();
    }

    /** Closes the book and opens it again from the start. */
    private void reopen() {
        reader.pause().stop().destroy();
        reader = ReaderScreen.open(book, "REFLOWEPUB");
    }

    @Test
    public void theBookOpensOnItsFirstChapterWithTheEngine() throws Exception {
        open();
        assertEquals(0, ReflowablePlayerFragment.getPager().getCurrentItem());
        String html = html(0);
        assertTrue(html.contains("Chapter One"));
        assertTrue(html.contains("function renderAllHighlight"));
        assertTrue(html.contains("<base href= file://" + book.getAbsolutePath() + "/OEBPS/"));
        assertEquals("file://" + book.getAbsolutePath() + "/OEBPS/", shadowOf(page(0).getWebView()).getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void aChapterKeepsItsBodyClassInTheDefaultTheme() throws Exception {
        book = TestEpub.write(bookFolder());
        TestEpub.put(book, "OEBPS/ch1.xhtml", TestEpub.chapter(0).replace("<body>", "<body class=\"calibre\">"));
        reader = ReaderScreen.open(book, "REFLOWEPUB");
        assertTrue(Jsoup.parse(html(0)).body().hasClass("calibre"));
    }

    @Test
    public void aBookWhoseOpfIsAtItsRootOpensOnItsFirstChapter() throws Exception {
        book = bookFolder();
        FileUtils.copyDirectory(new File(TestEpub.write(new File(folder.getRoot(), "made")), "OEBPS"), book);
        TestEpub.put(book, "META-INF/container.xml", "<?xml version=\"1.0\"?>\n<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                + "<rootfiles><rootfile full-path=\"content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
        reader = ReaderScreen.open(book, "REFLOWEPUB");
        assertTrue(html(0).contains("Chapter One"));
    }

    @Test
    public void theTocListsTheChaptersAndOpensTheThirdAndCloses() throws Exception {
        open();
        ViewGroup rows = tocRows();
        assertEquals(3, rows.getChildCount());
        assertEquals("Chapter Three", ((TextView) rows.getChildAt(2).findViewById(R.id.txtViewTitle)).getText().toString());
        rows.getChildAt(2).performClick();
        ReaderScreen.settle();
        assertFalse("the TOC panel has closed", rows.isShown());
        assertEquals(2, ReflowablePlayerFragment.getPager().getCurrentItem());
        assertTrue(html(2).contains("Chapter Three"));
    }

    @Test
    public void aSearchFromThePanelFindsAWordInChapterTwoAndItsHitOpensIt() throws Exception {
        open();
        SearchDialog search = ReaderScreen.search(host(), "lighthouse");
        ListView hits = search.getDialog().findViewById(R.id.searchListView);
        assertEquals(1, hits.getAdapter().getCount());
        hits.performItemClick(null, 0, 0);
        ReaderScreen.settle();
        assertEquals(1, ReflowablePlayerFragment.getPager().getCurrentItem());
        finishLoading(1);
        assertEquals("doSearch(\"lighthouse\")", lastScript(1));
    }

    /** The page's script, on a tap on the chapter's highlight of word 2: the note dialog's text field. */
    private static EditText tapHighlight(int index) {
        // The highlight's click stops there, so a tap in overlapping highlights opens the innermost one's note only.
        assertTrue(Pattern.compile("onclick = function \\((\\w+)\\) \\{\\s*\\1\\.stopPropagation\\(\\);\\s*"
                + "window\\.ReaderJsBridge\\.noteTaped\\(String\\(highlight\\.mStartWordId\\), String\\(highlight\\.mEndWordId\\)\\)")
                .matcher(html(index)).find());
        ((ReaderJsBridge) shadowOf(page(index).getWebView()).getJavascriptInterface("ReaderJsBridge")).noteTaped("2", "2");
        ReaderScreen.settle();
        assertTrue("the note dialog is shown", ShadowDialog.getLatestDialog().isShowing());
        return ReaderScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
    }

    @Test
    public void aSelectionIsSavedAsAHighlightWhoseNoteTappedIsWrittenListedAndDrawnAgainAfterReopening() throws Exception {
        open();
        openChapter(1);
        ReaderJsBridge bridge = (ReaderJsBridge) shadowOf(page(1).getWebView()).getJavascriptInterface("ReaderJsBridge");
        bridge.selectionText("lighthouse");
        bridge.selectionRange("{\"start\":\"2\",\"end\":\"2\"}");
        ReaderScreen.settle();
        assertTrue(lastScript(1).contains("\"mStartWordId\":2") && lastScript(1).contains("\"backgroundColor\":\"#F4D631\""));
        tapHighlight(1).setText("tall and white");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ReaderScreen.settle();
        assertTrue(lastScript(1), lastScript(1).contains("\"mNoteData\":\"tall and white\""));
        ReaderScreen.tap(host(), R.id.action_mydata);
        ListView listed = ((MyDataFragment) host().getSupportFragmentManager().findFragmentByTag("mydata")).getDialog()
                .findViewById(R.id.lstNoteshareAcceptReject);
        assertEquals(1, listed.getAdapter().getCount());
        assertEquals("tall and white", ((HighlightVO) listed.getAdapter().getItem(0)).getNoteData());

        reopen();
        openChapter(1);
        finishLoading(1);
        ReaderScreen.settle();
        String script = lastScript(1);
        assertTrue(script, script.startsWith("renderAllHighlight([{"));
        assertTrue(script.contains("\"mStartWordId\":2") && script.contains("\"mNoteData\":\"tall and white\""));
        assertTrue(script, script.contains("\"backgroundColor\":\"#F4D631\""));
        assertEquals("tall and white", tapHighlight(1).getText().toString());
    }

    @Test
    public void aBookmarkMadeInChapterTwoIsListedAfterReopeningAndOpensIt() throws Exception {
        open();
        openChapter(1);
        ReflowablePlayerFragment.getBookMarkView().performClick();
        openChapter(2);
        reopen();
        ReaderScreen.tap(host(), R.id.action_bookmarks);
        ListView list = ((TocView) host().getSupportFragmentManager().findFragmentByTag("toc")).getDialog().findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ReaderScreen.settle();
        assertEquals(1, ReflowablePlayerFragment.getPager().getCurrentItem());
    }

    @Test
    public void theBookReopensAtTheChapterLastRead() throws Exception {
        open();
        openChapter(2);
        reopen();
        assertEquals(2, ReflowablePlayerFragment.getPager().getCurrentItem());
        assertTrue(html(2).contains("Chapter Three"));
    }

    private ImageView openWithCover(String cover) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderActivity.class)
                .putExtra(ReaderActivity.EXTRA_BOOK_PATH, book.getAbsolutePath()).putExtra(ReaderActivity.EXTRA_BOOK_TYPE, "REFLOWEPUB")
                .putExtra(ReaderActivity.EXTRA_COVER_IMAGE, cover);
        reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        ReaderScreen.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().findViewById(R.id.imagelayoutepubreflow);
    }

    @Test
    public void theCoverShowsWhileTheBookLoads() throws Exception {
        book = TestEpub.write(bookFolder());
        File cover = new File(book, "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(4, openWithCover(cover.getAbsolutePath()).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void anEncryptedChapterIsDecryptedOnLoad() throws Exception {
        File dir = bookFolder();
        TestEpub.write(dir);
        TestEpub.put(dir, "OEBPS/ch1.xhtml", FileCryptoTest.encryptBlock(TestEpub.chapter(0), "ch1.xhtml"));
        // The start takes a book with META-INF/encryption.xml for an encrypted one.
        TestEpub.put(dir, "META-INF/encryption.xml", "<encryption/>");
        book = dir;
        reader = ReaderScreen.open(book, "REFLOWEPUB");
        String html = html(0);
        assertTrue(html.contains("<span id=\"2\">harbour</span>"));
        assertFalse(html.contains("$:$"));
    }

    @Test
    public void aV3ChapterIsDecryptedWithTheKeyFromTheIsbnAndItsCoverShows() throws Exception {
        book = TestEpub.write(bookFolder());
        TestEpub.put(book, "OEBPS/ch1.xhtml", FileCryptoTest.encryptBlock(TestEpub.chapter(0), "wook7890"));
        TestEpub.put(book, "META-INF/encryption.xml", "<encryption/>");
        // The cover, its header encrypted with the same key (here the header is the whole image).
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] header = BookAssetDecryptionJobTest.aes(png.toByteArray(), "wook7890");
        File cover = new File(book, "cover.png");
        Files.write(cover.toPath(), ByteBuffer.allocate(4 + header.length).putInt(header.length).put(header).array());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderActivity.class)
                .putExtra(ReaderActivity.EXTRA_BOOK_PATH, book.getAbsolutePath()).putExtra(ReaderActivity.EXTRA_BOOK_TYPE, "REFLOWEPUB")
                .putExtra(ReaderActivity.EXTRA_BOOK_ISBN, "9781234567890").putExtra(ReaderActivity.EXTRA_ENCRYPT_TYPE, "V3")
                .putExtra(ReaderActivity.EXTRA_COVER_IMAGE, cover.getAbsolutePath());
        reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        ReaderScreen.settle();
        assertTrue(html(0).contains("<span id=\"2\">harbour</span>"));
        assertEquals(4, ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imagelayoutepubreflow)).getDrawable().getIntrinsicWidth());
        // An image asked for by the web view that lays the chapters out is decrypted with the same key.
        WebView view = reader.get().findViewById(R.id.dummy_web_view);
        WebResourceResponse image = shadowOf(view).getWebViewClient().shouldInterceptRequest(view, "file://" + cover.getAbsolutePath());
        assertEquals(4, BitmapFactory.decodeStream(image.getData()).getWidth());
    }
}
