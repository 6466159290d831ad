package com.rentalio.epubreader.reflowableViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.rentalio.commons.renderClient.action.ColorFlagState;
import com.rentalio.commons.renderClient.action.FontSizeAction;
import com.rentalio.commons.renderClient.action.NavigatePageAction;
import com.rentalio.commons.renderClient.action.SearchState;
import com.rentalio.commons.renderClient.bus.RxEventBus;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.epubreader.Utility.FileCryptoTest;
import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The reflowable reader's jobs on a book made for the test, from PlayBookAction on. */
@RunWith(RobolectricTestRunner.class)
public class ReflowableReaderJobTest {
    /** The start hands the reader book id 0 when the Intent names none. */
    private static final long BOOK_ID = 0;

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

    private static void post(Object action) {
        RxEventBus.getInstance().post(action);
        ReaderScreen.settle();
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
    public void fontSizeAndNightModeReachThePage() throws Exception {
        open();
        post(new FontSizeAction(2));
        assertTrue(html(0).contains("textSizeThree"));
        post(new ColorFlagState(true, "#000000"));
        assertEquals("applyTheme(\"Night\")", lastScript(0));
        assertEquals("applyTheme(\"Night\")", lastScript(1));
        // A chapter loaded after the change has it in its classes.
        post(new NavigatePageAction(0, "ch3.xhtml", "", true, false));
        assertTrue(html(2).contains("class= nightMode"));
    }

    @Test
    public void aTocEntryOpensChapterThree() throws Exception {
        open();
        ArrayList<TableOfContentVO> toc = ReaderSession.getInstance().getBook().getTocdata();
        assertEquals(3, toc.size());
        assertEquals("Chapter Three", toc.get(2).getTitle());
        post(new NavigatePageAction(0, toc.get(2).getmBaseUrl(), "", true, false));
        assertEquals(2, ReflowablePlayerFragment.getPager().getCurrentItem());
        assertTrue(html(2).contains("Chapter Three"));
    }

    @Test
    public void aSearchFindsAWordInChapterTwo() throws Exception {
        open();
        List<SearchItemVO> found = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getSearchList("lighthouse", BOOK_ID);
        assertEquals(1, found.size());
        assertEquals("ch2.xhtml", found.get(0).getChapterName());
        post(new SearchState("lighthouse", found.get(0), false, false, false));
        assertEquals(1, ReflowablePlayerFragment.getPager().getCurrentItem());
        finishLoading(1);
        assertEquals("doSearch(\"lighthouse\")", lastScript(1));
    }

    @Test
    public void aSavedHighlightComesBackWhenTheChapterIsShownAgain() throws Exception {
        open();
        HighlightVO highlight = new HighlightVO();
        highlight.setStartWordId(2);
        highlight.setEndWordId(2);
        highlight.setHighlightedText("lighthouse");
        highlight.setColor("#F4D631");
        UserVO user = new UserVO();
        user.setUserID(ReaderSession.getInstance().getUser().getUserID());
        highlight.setCreatedByUserVO(user);
        ArrayList<HighlightVO> highlights = new ArrayList<>();
        highlights.add(highlight);
        SDKManager.getInstance().setAllHighlightVO("1", highlights);

        post(new NavigatePageAction(0, "ch2.xhtml", "", true, false));
        post(new NavigatePageAction(0, "ch1.xhtml", "", true, false));
        post(new NavigatePageAction(0, "ch2.xhtml", "", true, false));
        finishLoading(1);
        ReaderScreen.settle();
        String script = lastScript(1);
        assertTrue(script, script.startsWith("renderAllHighlight([{"));
        assertTrue(script.contains("\"mStartWordId\":2") && script.contains("\"backgroundColor\":\"#F4D631\""));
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
    public void aV3ChapterIsDecryptedWithTheKeyFromTheIsbn() throws Exception {
        book = TestEpub.write(bookFolder());
        TestEpub.put(book, "OEBPS/ch1.xhtml", FileCryptoTest.encryptBlock(TestEpub.chapter(0), "wook7890"));
        TestEpub.put(book, "META-INF/encryption.xml", "<encryption/>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderActivity.class)
                .putExtra(ReaderActivity.EXTRA_BOOK_PATH, book.getAbsolutePath()).putExtra(ReaderActivity.EXTRA_BOOK_TYPE, "REFLOWEPUB")
                .putExtra(ReaderActivity.EXTRA_BOOK_ISBN, "9781234567890").putExtra(ReaderActivity.EXTRA_ENCRYPT_TYPE, "V3");
        reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        ReaderScreen.settle();
        assertTrue(html(0).contains("<span id=\"2\">harbour</span>"));
    }
}
