package com.rentalio.epubreader.fixedepubreader.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.rentalio.customui.printPage.PrintPageIconView;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.controller.ReaderActionDispatcher;
import com.rentalio.epubreader.pager.ReaderPagerAdapter;
import com.rentalio.epubreader.reflowableViewPager.WebViewPrintActivity;
import com.rentalio.epubreader.start.ReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Print a page with a watermark: a fixed-layout EPUB is opened through the start, the print of its
 * shown page is asked for with a watermark, and the print screen opens on that page's content
 * with the watermark.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintChapterJobTest {

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void printingThePageOpensThePrintScreenWithTheWatermark() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A book opened without an id sits in the books folder under id 0.
        File book = new File(app.getExternalFilesDir(""), "Books/0");
        write(new File(book, "META-INF/container.xml"), "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
        write(new File(book, "OEBPS/content.opf"), "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\">"
                + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>One page</dc:title><meta property=\"rendition:layout\">pre-paginated</meta></metadata>"
                + "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
                + "<item id=\"p1\" href=\"page1.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                + "<spine toc=\"ncx\"><itemref idref=\"p1\"/></spine></package>");
        write(new File(book, "OEBPS/toc.ncx"), "<?xml version=\"1.0\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><navMap>"
                + "<navPoint id=\"n1\"><navLabel><text>Page 1</text></navLabel><content src=\"page1.xhtml\"/></navPoint></navMap></ncx>");
        write(new File(book, "OEBPS/page1.xhtml"), "<html><head><meta name=\"viewport\" content=\"width=600,height=800\"/><title>Page 1</title></head>"
                + "<body><p>Text of page 1</p></body></html>");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent start = new Intent(app, ReaderActivity.class)
                .putExtra(ReaderActivity.EXTRA_BOOK_PATH, book.getAbsolutePath())
                .putExtra(ReaderActivity.EXTRA_BOOK_TYPE, "FIXEDEPUB")
                .putExtra(ReaderActivity.EXTRA_BOOK_ISBN, "9780000000031");
        ReaderActivity host = Robolectric.buildActivity(ReaderActivity.class, start).setup().get();
        CustomViewPagerFixedEpub pager = host.findViewById(R.id.viewpager);
        for (int i = 0; i < 300 && (pager.getAdapter() == null || ((ReaderPagerAdapter) pager.getAdapter()).getPageView(0) == null
                || shadowOf(((ReaderPagerAdapter) pager.getAdapter()).getPageView(0).firstWebView).getLastLoadDataWithBaseURL() == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }

        // The host's print icon carries the shown page; a tap on it asks for the print.
        PrintPageIconView printIcon = new PrintPageIconView(host);
        printIcon.setData(((ReaderPagerAdapter) pager.getAdapter()).getPageView(0).firstWebView.getCurrentpageVO());
        new ReaderActionDispatcher(host).setWatermark(printIcon, "Licensed to Reader One");
        shadowOf(Looper.getMainLooper()).idle();

        Intent print = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewPrintActivity.class.getName(), print.getComponent().getClassName());
        assertEquals("Licensed to Reader One", print.getStringExtra("watermarktext"));
        assertEquals("fixedePub", print.getStringExtra("readerType"));
        WebViewPrintActivity printScreen = Robolectric.buildActivity(WebViewPrintActivity.class, print).setup().get();
        WebView printed = printScreen.findViewById(R.id.linkwebviewID);
        assertTrue(shadowOf(printed).getLastLoadDataWithBaseURL().data.contains("Text of page 1"));
    }
}
