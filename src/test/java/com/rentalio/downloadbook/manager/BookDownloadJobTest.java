/*
 * Checks book downloads end to end against the local service in ServiceJobs. setUp serves packages
 * for books 17 and 19, an empty folder for 20 and nothing for 18. It also points the SDK's book
 * path at a temporary folder and signs in for the token every request takes. shelfBook fetches a
 * shelf book and attaches a listener that appends each new state to the shared states map. A test
 * then sets the download URL from a service response and starts the download manager, and
 * awaitState idles the main looper until the expected final state has been heard.
 */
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
import com.rentalio.commons.datamodel.DownloadDeleteBookResponseVo;
import com.rentalio.commons.datamodel.IBook;
import com.rentalio.downloadbook.controller.SDKDownloadController;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.fixedepubreader.enums.BookState;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;
import com.rentalio.service.adapter.ServiceJobs;
import com.rentalio.service.response.BookDownloadServiceResponse;
import com.rentalio.service.response.DownloadAllBooksResponse;
import com.rentalio.service.response.FetchBookListServiceResponse;

import org.json.JSONArray;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.reader.FixedBookPackage;

/**
 * Download a book: a book of the user's shelf gets its package URL from the service, the download
 * manager fetches the zip the stand-in server serves and unzips it into the books folder, the book's
 * listener hears each state, and the unzipped folder opens from the start. Bulk download does the
 * same for several shelf books with the URLs of one bulk request.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookDownloadJobTest {

    /**
     * Holds both the served packages and the books folder, so each test starts with empty ones;
     * JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ServiceJobs jobs;
    private String token;
    private File books;
    /**
     * Per book id, the states its listener heard in order, with consecutive repeats dropped;
     * awaitState reads this map, so a book must come from shelfBook before it is awaited.
     */
    private final Map<Long, List<BookState>> states = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        jobs = new ServiceJobs();
        // Packages are made only for 17 and 19; 18 has no folder and 20 an empty one, which the
        // bulk test expects to end in DOWNLOAD_ERROR and UNZIP_ERROR.
        File served = folder.newFolder("served");
        FixedBookPackage.make(new File(served, "17"));
        FixedBookPackage.make(new File(served, "19"));
        new File(served, "20").mkdirs();
        jobs.server.setContentFolder(served);
        jobs.server.addBook(17, "Two Pages", "");
        jobs.server.addBook(18, "Not Packed", "");
        jobs.server.addBook(19, "Two More Pages", "");
        jobs.server.addBook(20, "Empty Package", "");
        books = folder.newFolder("books");
        // Downloads land in a subfolder of this folder named by the book's ISBN, which is where
        // both tests look for them.
        KitabooSDK.setProjectBookPath(books.getAbsolutePath() + File.separator);
        token = jobs.signIn();
    }

    @After
    public void tearDown() {
        jobs.stop();
    }

    @Test
    public void shelfBookIsDownloadedUnzippedAndOpensFromTheStart() {
        BookVO book = shelfBook(17);
        ServiceJobs.Result url = new ServiceJobs.Result();
        // Asks the service for book 17's package URL; the Result holds the response that the cast
        // on the next line reads.
        jobs.adapter.getUserBookDownload(17, token, "ANDROID", url);
        book.setDownloadURI(((BookDownloadServiceResponse) url.response()).getBookURL());
        SDKDownloadController.getInstance(jobs.context).getDownloadManager().downloadBook(book);
        awaitState(book, BookState.UNZIPPED);
        // Every stage from queueing to unzipping is heard once, in this order; DOWNLOADING appears
        // once however many progress calls carried it, because the listener drops repeats.
        assertEquals(Arrays.asList(BookState.IN_QUEUE, BookState.STARTED, BookState.DOWNLOADING, BookState.DOWNLOADED,
                BookState.UNZIPPING, BookState.UNZIPPED), states.get(17L));
        assertTrue(book.isBookDownloaded());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ReaderActivity reader = ReaderScreen.open(new File(books, book.getBookISBN()), "FIXEDKITABOO").get();
        ControlledViewPager pager = reader.findViewById(R.id.book_reader);
        // A count of 2 matches the two pages of the served package, and item 0 shows that the
        // reader starts at the first page.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void bulkDownloadFetchesEachShelfBookAndMissingOrEmptyPackagesEndInErrors() throws Exception {
        List<BookVO> shelf = Arrays.asList(shelfBook(17), shelfBook(18), shelfBook(19), shelfBook(20));
        ServiceJobs.Result bulk = new ServiceJobs.Result();
        jobs.adapter.downloadAllBooksRequest(ServiceJobs.CLIENT, token, new JSONArray().put(17).put(18).put(19).put(20), bulk);
        // Each response entry is matched to the shelf book with the same id; a book with no entry
        // keeps no URL.
        for (DownloadDeleteBookResponseVo detail : ((DownloadAllBooksResponse) bulk.response()).getDownloadAllBooksResponseObj())
            for (BookVO book : shelf)
                if (book.getBookID() == detail.getBookId())
                    book.setDownloadURI(detail.getBookUrl());
        SDKDownloadController.getInstance(jobs.context).getDownloadAllManager().downloadAll(shelf);
        // Only book 20, the last of the shelf, is awaited; the checks on 17, 18 and 19 rely on
        // those books having ended by the time it does.
        awaitState(shelf.get(3), BookState.UNZIP_ERROR);

        assertEquals(BookState.UNZIPPED, shelf.get(0).getCurrentState());
        // Book 18 has nothing served, so it fails before any DOWNLOADING state is heard.
        assertEquals(Arrays.asList(BookState.IN_QUEUE, BookState.STARTED, BookState.DOWNLOAD_ERROR), states.get(18L));
        assertEquals(BookState.UNZIPPED, shelf.get(2).getCurrentState());
        assertEquals(BookState.UNZIP_ERROR, shelf.get(3).getCurrentState());
        assertFalse(shelf.get(3).isBookDownloaded());
        // A file from inside book 19's package under its ISBN folder shows that the zip was
        // unpacked in place, not just fetched.
        assertTrue(new File(books, shelf.get(2).getBookISBN() + "/assets/xml-bin/xml.sqlite").isFile());
        assertFalse(new File(books, shelf.get(1).getBookISBN()).exists());
    }

    /** The shelf's book of this id, with a listener recording the states (and checking the progress) it hears. */
    private BookVO shelfBook(long bookId) {
        ServiceJobs.Result shelf = new ServiceJobs.Result();
        // The shelf is fetched on each call; only the book returned from this response carries the
        // listener.
        jobs.adapter.fetchBookList(token, false, shelf);
        for (IBook item : ((FetchBookListServiceResponse) shelf.response()).getUserBooksVo()) {
            if (item.getBookID() == bookId) {
                BookVO book = (BookVO) item;
                List<BookState> heard = new ArrayList<>();
                states.put(bookId, heard);
                book.setDownloadStateListener((state, downloadable) -> {
                    // Checked on every callback, so a progress report beyond the book's total size
                    // fails through the listener.
                    assertTrue("progress within the book size", book.getCurrSize() <= book.getTotalSize());
                    // Repeats are dropped: DOWNLOADING, DOWNLOADING, DOWNLOADED is recorded as
                    // DOWNLOADING, DOWNLOADED.
                    if (heard.isEmpty() || heard.get(heard.size() - 1) != state)
                        heard.add(state);
                });
                return book;
            }
        }
        throw new AssertionError("book " + bookId + " is not on the shelf");
    }

    private void awaitState(BookVO book, BookState last) {
        // A 15-second limit on the whole wait, measured in wall-clock time because the loop sleeps
        // between rounds.
        long end = System.currentTimeMillis() + 15000;
        while (!states.get(book.getBookID()).contains(last)) {
            // Runs the tasks posted to the main looper, so callbacks delivered through it reach
            // the listener.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end)
                fail("the download stopped at " + states);
            try {
                // The short sleep gives work outside the main looper time to advance between
                // rounds.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
