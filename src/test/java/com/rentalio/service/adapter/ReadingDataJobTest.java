package com.rentalio.service.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentalio.Analytics.AnalyticsManager;
import com.rentalio.Analytics.EventName;
import com.rentalio.Analytics.KitabooAnalytics;
import com.rentalio.bookreader.views.link.ScormVO;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.customui.sharingSetting.AnalyticsDataVo;
import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.service.datamodel.SaveUGCResponseItem;
import com.rentalio.service.datamodel.UGCFetchResponseObject;
import com.rentalio.service.response.FetchAnalyticsServiceResponse;
import com.rentalio.service.response.GetBookReadingResponse;
import com.rentalio.service.response.ScormActivityResponce;
import com.rentalio.service.response.UGCSyncResponse;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.reader.FixedBookPackage;

/** What a reader leaves on the server: notes and highlights (UGC), the last page, page tracking, SCORM state. */
@RunWith(RobolectricTestRunner.class)
public class ReadingDataJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public final ServiceJobs jobs = new ServiceJobs();

    @Before
    public void setUp() {
        jobs.server.addBook(7, "Seven Seas", "fiction");
    }

    @Test
    public void savedUgcGetsServerIdsAndComesBackOnFetch() throws Exception {
        JSONArray notes = new JSONArray()
                .put(new JSONObject().put("localId", "11").put("type", "2").put("ugcData", "a note").put("pageId", "3"))
                .put(new JSONObject().put("localId", "12").put("type", "1").put("ugcData", "a highlight").put("pageId", "4"));
        ServiceJobs.Result saved = new ServiceJobs.Result();
        assertTrue(jobs.adapter.backgroundSaveUGC(7, "1", 1, jobs.token, "", false, notes, saved));
        ArrayList<SaveUGCResponseItem> items = ((UGCSyncResponse) saved.response()).getListOfUGCItems().get(7L).getUGCResponseItems();
        assertEquals(2, items.size());
        assertEquals("11", items.get(0).getlocalID());
        assertFalse(items.get(0).getUgcID().isEmpty());
        assertFalse(jobs.adapter.backgroundSaveUGC(7, "1", 1, jobs.token, "", false, new JSONArray(), new ServiceJobs.Result()));

        ServiceJobs.Result fetched = new ServiceJobs.Result();
        jobs.adapter.backgroundFetchUGC(1, 7, jobs.token, "1970-01-01 00:00:01", "1", fetched);
        ArrayList<UGCFetchResponseObject> ugc = ((UGCSyncResponse) fetched.response()).getListOfData();
        assertEquals(2, ugc.size());
        assertEquals(items.get(0).getUgcID(), ugc.get(0).getUGCID());
        assertEquals("a note", ugc.get(0).getUGCData());
        assertEquals("4", ugc.get(1).getPageID());
    }

    @Test
    public void lastPageReadIsSavedAndHandedToTheReaderOnFetch() {
        ServiceJobs.Result saved = new ServiceJobs.Result();
        jobs.adapter.saveLastPageAccessed(jobs.token, "chapter2-page14", 7, saved);
        assertTrue(saved.response().isSuccess());
        ServiceJobs.Result fetched = new ServiceJobs.Result();
        jobs.adapter.fetchBookLastVisitedFolio(fetched, jobs.token, 7);
        fetched.response();
        assertEquals("chapter2-page14", GlobalDataManager.getInstance().getLastVisitedFolioID());
    }

    @Test
    public void aRequestTheServerSendsElsewhereLeavesTheNextOneAtTheServer() throws Exception {
        // The server the app is pointed at answers each request with code 300 and the root to ask instead.
        final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
        HttpServer moved = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        moved.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            byte[] reply = ("{\"responseCode\":\"300\",\"responseMsg\":\"" + jobs.server.getRootUrl() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        moved.start();
        try {
            KitabooServiceAdapter adapter = new KitabooServiceAdapter(jobs.context, ServiceJobs.CLIENT, "http://127.0.0.1:" + moved.getAddress().getPort() + "/");
            ServiceJobs.Result saved = new ServiceJobs.Result();
            adapter.saveLastPageAccessed(jobs.token, "chapter2-page14", 7, saved);
            saved.await();
            ServiceJobs.Result fetched = new ServiceJobs.Result();
            adapter.fetchBookLastVisitedFolio(fetched, jobs.token, 7);
            fetched.await();
            assertEquals(2, asked.size());
            assertTrue(asked.get(1), asked.get(1).endsWith("/getLastPageAccessed"));
        } finally {
            moved.stop(0);
        }
    }

    @Test
    public void aRootThatAnswersAnErrorStatusIsReportedAsAnError() throws Exception {
        // The server sends the request to root "down/", which answers HTTP 500.
        HttpServer moved = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        moved.createContext("/", exchange -> {
            byte[] reply = ("{\"responseCode\":\"300\",\"responseMsg\":\"http://127.0.0.1:" + moved.getAddress().getPort() + "/down/\"}").getBytes(StandardCharsets.UTF_8);
            boolean down = exchange.getRequestURI().getPath().startsWith("/down/");
            exchange.sendResponseHeaders(down ? 500 : 200, down ? -1 : reply.length);
            exchange.getResponseBody().write(down ? new byte[0] : reply);
            exchange.close();
        });
        moved.start();
        try {
            ServiceJobs.Result saved = new ServiceJobs.Result();
            new KitabooServiceAdapter(jobs.context, ServiceJobs.CLIENT, "http://127.0.0.1:" + moved.getAddress().getPort() + "/")
                    .saveLastPageAccessed(jobs.token, "chapter2-page14", 7, saved);
            assertEquals(Constants.ERROR_CODE_UNKNOWN, (int) saved.error().getInvalidFields().get("connectionerror"));
        } finally {
            moved.stop(0);
        }
    }

    @Test
    public void trackedPagesShowInAnalyticsAndReadingSpeed() throws Exception {
        // The start signs the user in (the post counts the highlights shared by the user's role); the
        // reader records the book's open and the seconds on pages 3 and 4, which the analytics fold into the post.
        FixedBookPackage.open(folder, jobs.startExtras());
        AnalyticsManager.getInstance(jobs.context).destroy();
        AnalyticsManager events = AnalyticsManager.getInstance(jobs.context);
        events.TrackEvent(EventName.BOOKOPEN.toString(), "7", "", new JSONObject().put("bookOpenTimestamp", Utils.getDateTime()).put("SuspendData", "0").toString());
        events.TrackEvent("TimeSpentOnPage", "3", "3", new JSONObject().put("timeSpent", "30").put("accessTimeStamp", Utils.getDateTime()).toString());
        events.TrackEvent("TimeSpentOnPage", "4", "4", new JSONObject().put("timeSpent", "50").put("accessTimeStamp", Utils.getDateTime()).toString());
        ServiceJobs.Result saved = new ServiceJobs.Result();
        jobs.adapter.pageTracking(jobs.token, 7, new KitabooAnalytics().getKitabooAnalytics(events.getTrack(), "1", "4", jobs.context), saved);
        assertTrue(saved.response().isSuccess());

        ServiceJobs.Result speed = new ServiceJobs.Result();
        jobs.adapter.getBookReadingSpeed(7, jobs.token, speed);
        GetBookReadingResponse reading = (GetBookReadingResponse) speed.response();
        assertEquals("2", reading.getPagesRead());
        assertEquals("80", reading.getTotalTimeSpend());

        ServiceJobs.Result analytics = new ServiceJobs.Result();
        jobs.adapter.getAnalytics(7, "1", jobs.token, analytics);
        AnalyticsDataVo book = ((FetchAnalyticsServiceResponse) analytics.response()).getListOfdata().get(0);
        assertEquals("2", book.getpagesRead());
        assertEquals("1", book.gettotalSession());
    }

    @Test
    public void scormStateIsSavedAndFetchedPerBook() throws Exception {
        ScormVO activity = new ScormVO(jobs.context);
        activity.setmSCO_ID(5);
        activity.setmBOOK_ID(7);
        activity.setmDEVICE_ID("device-1");
        activity.setmCLASS_ID("1");
        activity.setmPageID("2");
        activity.setmActivityName("quiz");
        activity.setmCMICORE(new JSONObject().put("cmi.core.lesson_status", "completed"));
        ServiceJobs.Result saved = new ServiceJobs.Result();
        jobs.adapter.getuserScormList(jobs.token, activity, saved);
        assertTrue(saved.response().isSuccess());

        ServiceJobs.Result fetched = new ServiceJobs.Result();
        jobs.adapter.getUserScormFetchList(jobs.token, "1", 7, fetched);
        ArrayList<ScormVO> list = ((ScormActivityResponce) fetched.response()).get_listOfData();
        assertEquals(1, list.size());
        assertEquals(5, list.get(0).getmSCO_ID());
        assertEquals("completed", list.get(0).getmCMICORE().getString("cmi.core.lesson_status"));

        ServiceJobs.Result other = new ServiceJobs.Result();
        jobs.adapter.getUserScormFetchList(jobs.token, "1", 8, other);
        assertTrue(((ScormActivityResponce) other.response()).get_listOfData().isEmpty());
    }
}
