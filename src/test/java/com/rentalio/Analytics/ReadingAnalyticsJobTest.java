/*
 * Runs one reading session against the server held by ServiceJobs and checks what the server made
 * of it. The book is added on the server, the analytics singleton is emptied, and the reader opens
 * with the sign-in extras. The test then advances the main looper's clock to stand for time on
 * each page, marks words, turns the page and closes the reader. Only after that is the reading
 * speed fetched and the stored tracking post read back.
 */
package com.rentalio.Analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rentalio.epubreader.R;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;
import com.rentalio.service.adapter.ServiceJobs;
import com.rentalio.service.response.GetBookReadingResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import app.reader.FixedBookPackage;

/**
 * Reading analytics: the start tracks the book open, the time spent on each page and the highlights
 * and notes made there, KitabooAnalytics folds them into the page-tracking post with the page left
 * last, PageTrackingRequest sends it to the stand-in server, and
 * the server's reading speed then counts the pages read and the time spent on them. The start signs
 * the user in first (the post needs the user's role and token) and sends the post when the book closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadingAnalyticsJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pageEventsOfAnOpenBookReachTheServerAsPageTrackingWhenItCloses() throws Exception {
        ServiceJobs jobs = new ServiceJobs();
        try {
            jobs.server.addBook(FixedBookPackage.BOOK_ID, "Two Pages", "");
            // Destroying the singleton drops events left by earlier tests in this JVM, so the
            // counts below come from this session alone.
            AnalyticsManager.getInstance(jobs.context).destroy();

            File book = FixedBookPackage.make(folder.newFolder(FixedBookPackage.ISBN));
            ActivityController<ReaderActivity> reader = ReaderScreen.open(book, "FIXEDKITABOO", jobs.startExtras()
                    .putExtra(ReaderActivity.EXTRA_BOOK_ID, FixedBookPackage.BOOK_ID)
                    .putExtra(ReaderActivity.EXTRA_BOOK_ISBN, FixedBookPackage.ISBN));
            // Fifteen seconds on page 1 by the looper's clock; with the twelve on page 2 below
            // they give the 27 seconds asserted at the end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            // By the assertions below, the mark made with null on page 1 counts as a highlight and
            // the one with text on page 2 as a note.
            FixedBookPackage.markWord(reader.get(), null);
            FixedBookPackage.turnPage(reader.get(), R.id.btnHistoryNextmobile);
            FixedBookPackage.markWord(reader.get(), "a whale of a tale");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
            // Closing the reader is what sends the post, so it must come before the speed query;
            // settle lets the post finish first.
            reader.pause().stop().destroy();
            ReaderScreen.settle();

            ServiceJobs.Result speed = new ServiceJobs.Result();
            jobs.adapter.getBookReadingSpeed(FixedBookPackage.BOOK_ID, jobs.signIn(), speed);
            GetBookReadingResponse reading = (GetBookReadingResponse) speed.response();
            // Two pages, each read for more than 10 seconds, and 15 + 12 = 27 seconds in all.
            assertEquals("2", reading.getPagesRead());
            assertEquals("27", reading.getTotalTimeSpend());
            // the page left last, and the highlight made on page 1 and the note on page 2, each counted on its page
            JSONObject tracking = new JSONArray(jobs.server.getTracking()).getJSONObject(0).getJSONArray("trackings").getJSONObject(0);
            // The reader was closed on page 2, so that is the folio reported as the page left
            // last.
            assertEquals("2", tracking.getString("lastPageFolio"));
            JSONArray pages = tracking.getJSONArray("pageTracking");
            // Each entry is checked by its pageID: page 1 must hold one highlight and no note,
            // page 2 the reverse.
            for (int i = 0; i < pages.length(); i++) {
                boolean first = pages.getJSONObject(i).getString("pageID").equals("1");
                assertEquals(first ? 1 : 0, pages.getJSONObject(i).getInt("totalNormalHightlightCreated"));
                assertEquals(first ? 0 : 1, pages.getJSONObject(i).getInt("totalNotesCreated"));
            }
        } finally {
            // Runs even when an assertion fails, so the server ServiceJobs started does not
            // outlive the test.
            jobs.stop();
        }
    }
}
