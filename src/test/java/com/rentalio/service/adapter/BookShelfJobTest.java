/*
 * Runs the adapter's shelf, catalogue, search, download and licence requests against a server
 * where setUp has shelved book 7 (fiction) and book 8 (science). Each call gets a fresh
 * ServiceJobs.Result as its listener. response() or error() then waits for the background request
 * and fails the test if the other outcome arrives. The rule signs in before setUp, so every call
 * can pass jobs.token, and it stops the server after each test.
 */
package com.rentalio.service.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.rentalio.commons.datamodel.IBook;
import com.rentalio.service.response.BookDownloadServiceResponse;
import com.rentalio.service.response.BooklistPerCategoryResponse;
import com.rentalio.service.response.DownloadAllBooksResponse;
import com.rentalio.service.response.ElasticSearchResponse;
import com.rentalio.service.response.FetchBookByIdResponse;
import com.rentalio.service.response.FetchBookListServiceResponse;
import com.rentalio.service.response.FetchFavoriteBookResponse;
import com.rentalio.service.response.RecentlyViewedBookshelfResponse;
import com.rentalio.service.response.RefreshBookListResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's books, the catalogue calls, search, downloads, and the licence calls the stand-in refuses. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfJobTest {

    @Rule
    public final ServiceJobs jobs = new ServiceJobs();

    @Before
    public void setUp() {
        jobs.server.addBook(7, "Seven Seas", "fiction");
        jobs.server.addBook(8, "Atlas of Stars", "science");
    }

    @Test
    public void bookListHoldsTheShelfSortedByTitle() {
        ServiceJobs.Result listed = new ServiceJobs.Result();
        jobs.adapter.fetchBookList(jobs.token, false, listed);
        ArrayList<IBook> books = ((FetchBookListServiceResponse) listed.response()).getUserBooksVo();
        // Sorted by title, "Atlas of Stars" comes before "Seven Seas", so index 0 is book 8 and
        // index 1 is book 7.
        assertEquals(2, books.size());
        assertEquals("Atlas of Stars", books.get(0).getBookTitle());
        assertEquals(7, books.get(1).getBookID());
    }

    @Test
    public void signedCatalogueRepliesAreCheckedAndRecentBooksFollowTheLastPage() {
        ServiceJobs.Result favourites = new ServiceJobs.Result();
        jobs.adapter.fetchFavouriteBookList(ServiceJobs.CLIENT, jobs.token, favourites);
        // The favourites reply is raw text, so the test only checks that it mentions book 7's
        // title.
        assertTrue(((FetchFavoriteBookResponse) favourites.response()).getmBookResponse().contains("Seven Seas"));

        ServiceJobs.Result saved = new ServiceJobs.Result();
        // Saves page "12" for book 8 only; the recently viewed list must then hold book 8 and not
        // book 7, so only a book with a saved page counts as recent.
        jobs.adapter.saveLastPageAccessed(jobs.token, "12", 8, saved);
        assertTrue(saved.response().isSuccess());
        ServiceJobs.Result recent = new ServiceJobs.Result();
        jobs.adapter.recentlyViewedBooksOnBookshelf(jobs.token, ServiceJobs.CLIENT, recent);
        String recentBooks = ((RecentlyViewedBookshelfResponse) recent.response()).getmBookResponse();
        assertTrue(recentBooks.contains("Atlas of Stars"));
        assertFalse(recentBooks.contains("Seven Seas"));

        ServiceJobs.Result details = new ServiceJobs.Result();
        // The detail reply is also raw text, and only its mention of "isbn-7" is checked.
        jobs.adapter.fetchBookDetailsById(jobs.token, 7, details);
        assertTrue(((FetchBookByIdResponse) details.response()).getmBookResponse().contains("isbn-7"));
    }

    @Test
    public void categoryPagesAndRefreshedStatesFollowTheShelf() throws Exception {
        ServiceJobs.Result category = new ServiceJobs.Result();
        jobs.adapter.fetchBooklistAsPerCategory(jobs.token, "science", 0, 9, ServiceJobs.CLIENT, category);
        // The category reply is parsed as JSON; only book 8 is in "science", so totalBooks is 1
        // and the first entry's title is "Atlas of Stars".
        JSONObject science = new JSONObject(((BooklistPerCategoryResponse) category.response()).getmBookResponse());
        assertEquals(1, science.getInt("totalBooks"));
        assertEquals("Atlas of Stars", science.getJSONArray("bookList").getJSONObject(0).getJSONObject("book").getString("title"));

        ServiceJobs.Result refreshed = new ServiceJobs.Result();
        // Asks for the states of ids 7 and 99; the states come back in the order asked, with 7
        // active because it is shelved and 99 inactive because no such book was added.
        jobs.adapter.refreshBookListRequest(ServiceJobs.CLIENT, new ArrayList<Date>(Arrays.asList(new Date())),
                new ArrayList<Long>(Arrays.asList(7L, 99L)), new JSONArray().put(1).put(1), jobs.token, refreshed);
        JSONArray states = new JSONObject(((RefreshBookListResponse) refreshed.response()).getmBookResponse()).getJSONArray("books");
        assertTrue(states.getJSONObject(0).getBoolean("active"));
        assertFalse(states.getJSONObject(1).getBoolean("active"));
    }

    @Test
    public void searchFindsTitlesOnTheShelf() {
        ServiceJobs.Result found = new ServiceJobs.Result();
        jobs.adapter.elasticSearch(0, 10, "atlas", new JSONArray(), new JSONArray(), "title", jobs.token, found);
        // The search result object is turned back into JSON text with Gson, so the count and the
        // title can be checked as substrings; "atlas" must match exactly one title.
        String result = new Gson().toJson(((ElasticSearchResponse) found.response()).getSearchResult());
        assertTrue(result.contains("\"total\":1"));
        assertTrue(result.contains("Atlas of Stars"));
    }

    @Test
    public void downloadUrlsComeForShelvedBooksOnly() throws Exception {
        ServiceJobs.Result one = new ServiceJobs.Result();
        jobs.adapter.getUserBookDownload(7, jobs.token, "ANDROID", one);
        // The link for a shelved book is built on the server's own root URL, followed by
        // content/7.zip.
        assertEquals(jobs.server.getRootUrl() + "content/7.zip", ((BookDownloadServiceResponse) one.response()).getBookURL());

        ServiceJobs.Result missing = new ServiceJobs.Result();
        jobs.adapter.getUserBookDownload(99, jobs.token, "ANDROID", missing);
        // Book 99 was never added, so the request must fail with a 404 rather than return a link.
        assertEquals(404, missing.error().getResponseCode());

        ServiceJobs.Result bulk = new ServiceJobs.Result();
        // The bulk request for 7, 8 and 99 drops 99 and keeps the order of the rest, so two
        // entries come back and index 1 is book 8.
        jobs.adapter.downloadAllBooksRequest(ServiceJobs.CLIENT, jobs.token, new JSONArray().put(7).put(8).put(99), bulk);
        DownloadAllBooksResponse all = (DownloadAllBooksResponse) bulk.response();
        assertEquals(2, all.getDownloadAllBooksResponseObj().size());
        assertEquals(8, all.getDownloadAllBooksResponseObj().get(1).getBookId());
    }

    @Test
    public void licenceCallsAreRefused() {
        ServiceJobs.Result consumed = new ServiceJobs.Result();
        jobs.adapter.bookLicenceConsumed(jobs.token, 7, "ANDROID", consumed);
        // Both licence calls must end in requestErrorOccured with 403, whichever book or platform
        // is named.
        assertEquals(403, consumed.error().getResponseCode());

        ServiceJobs.Result released = new ServiceJobs.Result();
        jobs.adapter.BookLicenceRelease(jobs.token, 7, "ANDROID", released);
        assertEquals(403, released.error().getResponseCode());
    }
}
