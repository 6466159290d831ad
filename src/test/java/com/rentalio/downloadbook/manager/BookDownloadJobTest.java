package com.rentalio.downloadbook.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.rentalio.bookreader.custom_package.ControlledViewPager;
import com.rentalio.commons.KitabooSDK;
import com.rentalio.downloadbook.controller.SDKDownloadController;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.fixedepubreader.enums.BookState;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;
import com.rentalio.service.adapter.ServiceJobs;
import com.rentalio.service.response.BookDownloadServiceResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.reader.FixedBookPackage;

/**
 * Download a book: its package URL comes from the service, the download manager fetches the zip the
 * stand-in server serves and unzips it into the books folder, the book's listener hears each state,
 * and the unzipped folder opens from the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookDownloadJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ServiceJobs jobs;
    private File books;

    @Before
    public void setUp() throws Exception {
        jobs = new ServiceJobs();
        File served = folder.newFolder("served");
        FixedBookPackage.make(new File(served, String.valueOf(FixedBookPackage.BOOK_ID)));
        jobs.server.setContentFolder(served);
        jobs.server.addBook(FixedBookPackage.BOOK_ID, "Two Pages", "");
        jobs.server.addBook(18, "Not Packed", "");
        books = folder.newFolder("books");
        KitabooSDK.setProjectBookPath(books.getAbsolutePath() + File.separator);
    }

    @After
    public void tearDown() {
        jobs.stop();
    }

    @Test
    public void servedPackageIsDownloadedUnzippedAndOpensFromTheStart() {
        List<BookState> states = download(FixedBookPackage.BOOK_ID, BookState.UNZIPPED);
        assertEquals(Arrays.asList(BookState.IN_QUEUE, BookState.STARTED, BookState.DOWNLOADING, BookState.DOWNLOADED,
                BookState.UNZIPPING, BookState.UNZIPPED), states);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ReaderActivity reader = ReaderScreen.open(new File(books, FixedBookPackage.ISBN), "FIXEDKITABOO").get();
        ControlledViewPager pager = reader.findViewById(R.id.book_reader);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aPackageTheServerDoesNotHaveEndsInDownloadError() {
        List<BookState> states = download(18, BookState.DOWNLOAD_ERROR);
        assertEquals(Arrays.asList(BookState.IN_QUEUE, BookState.STARTED, BookState.DOWNLOAD_ERROR), states);
        assertFalse(new File(books, FixedBookPackage.ISBN).exists());
    }

    /** Asks the service for the book's URL and downloads it, recording the states (and checking the progress) its listener hears. */
    private List<BookState> download(long bookId, BookState last) {
        ServiceJobs.Result url = new ServiceJobs.Result();
        jobs.adapter.getUserBookDownload(bookId, jobs.signIn(), "ANDROID", url);
        BookVO book = new BookVO();
        book.setBookISBN(FixedBookPackage.ISBN);
        book.setDownloadURI(((BookDownloadServiceResponse) url.response()).getBookURL());
        final List<BookState> states = new ArrayList<>();
        book.setDownloadStateListener((state, downloadable) -> {
            assertTrue("progress within the book size", book.getCurrSize() <= book.getTotalSize());
            if (states.isEmpty() || states.get(states.size() - 1) != state)
                states.add(state);
        });
        SDKDownloadController.getInstance(jobs.context).getDownloadManager().downloadBook(book);
        long end = System.currentTimeMillis() + 15000;
        while (!states.contains(last)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end)
                fail("the download stopped at " + states);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(last != BookState.UNZIPPED || book.isBookDownloaded());
        return states;
    }
}
