/*
 * Feeds hand-made events into a fresh AnalyticsManager and folds them into a tracking post, with
 * no reading session behind them. A book is opened once with the sign-in extras only so that the
 * user's role is stored. The server is then stopped and the singleton destroyed, and the events
 * are recorded directly with TrackEvent before the list from getTrack is turned into JSON.
 */
package com.rentalio.Analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.rentalio.service.adapter.ServiceJobs;
import com.rentalio.epubreader.Utility.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.reader.FixedBookPackage;

/**
 * The rules the tracking post rests on: a page read under 10 seconds is sent only when the user
 * made a note or highlight on it, a note created and deleted again counts for nothing, and a
 * highlight made important is counted once, under its last type.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingAnalyticsRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void shortReadsCountOnlyWithNotesAndEachHighlightCountsOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the user's role comes from a sign-in at the start
        ServiceJobs jobs = new ServiceJobs();
        // Opening the book once stores the signed-in user's role that the post needs; the server
        // is not used after that.
        FixedBookPackage.open(folder, jobs.startExtras());
        jobs.stop();
        // The open above tracked events of its own; destroying the singleton leaves only the
        // events recorded below.
        AnalyticsManager.getInstance(context).destroy();
        AnalyticsManager events = AnalyticsManager.getInstance(context);
        events.TrackEvent(EventName.BOOKOPEN.toString(), "17", "", "{\"bookOpenTimestamp\":\"" + Utils.getDateTime() + "\",\"SuspendData\":\"0\"}");
        // Seven seconds on each page is under the 10-second rule, so a page survives only through
        // a note or highlight made on it.
        for (String page : new String[]{"1", "2"})
            events.TrackEvent("TimeSpentOnPage", page, page, "{\"timeSpent\":\"7\",\"accessTimeStamp\":\"" + Utils.getDateTime() + "\"}");
        events.TrackEvent("NoteCreated", "n1", "2", "{}");
        events.TrackEvent("NoteCreated", "n2", "2", "{}");
        // n2 is created and then deleted, so only n1 counts: totalNotesCreated is 1, and the ugc
        // entry shows 1 created and 0 deleted.
        events.TrackEvent("NoteDeleted", "n2", "2", "{}");
        events.TrackEvent(EventName.HIGHLIGHT_CREATED.toString(), "h1", "2", "{}");
        // h1 is tracked twice, first as a normal highlight and then as an important one, yet it
        // must come out as a single highlight.
        events.TrackEvent(EventName.IMP_HIGHLIGHT_CREATED.toString(), "h1", "2", "{}");

        JSONObject tracking = new JSONObject(new KitabooAnalytics().getKitabooAnalytics(events.getTrack(), "1", "2", context))
                .getJSONArray("trackings").getJSONObject(0);
        assertEquals("17", tracking.getString("bookID"));
        JSONArray pages = tracking.getJSONArray("pageTracking");
        // Page 1 has 7 seconds and nothing made on it, so it is dropped and page 2 is the only
        // entry left.
        assertEquals(1, pages.length());
        JSONObject page = pages.getJSONObject(0);
        assertEquals("2", page.getString("pageID"));
        assertEquals(1, page.getInt("totalNotesCreated"));
        assertEquals(1, page.getInt("totalNormalHightlightCreated"));
        JSONObject notes = page.getJSONArray("ugc").getJSONObject(0);
        assertEquals(1, notes.getInt("created"));
        assertEquals(0, notes.getInt("deleted"));
    }
}
