package com.rentalio.Analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.rentalio.commons.renderClient.action.GoToPageAction;
import com.rentalio.commons.renderClient.bus.RxEventBus;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;
import com.rentalio.service.adapter.ServiceJobs;
import com.rentalio.service.response.GetBookReadingResponse;
import com.rentalio.service.response.LoginResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import app.reader.FixedBookPackage;

/**
 * Reading analytics: the start tracks the book open and the time spent on each page, KitabooAnalytics
 * folds them into the page-tracking post, PageTrackingRequest sends it to the stand-in server, and
 * the server's reading speed then counts the pages read and the time spent on them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadingAnalyticsJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pageEventsOfAnOpenBookReachTheServerAsPageTracking() throws Exception {
        ServiceJobs jobs = new ServiceJobs();
        try {
            jobs.server.addBook(FixedBookPackage.BOOK_ID, "Two Pages", "");
            ServiceJobs.Result login = new ServiceJobs.Result();
            jobs.adapter.login(ServiceJobs.USER, ServiceJobs.PASSWORD, login);
            LoginResponse user = (LoginResponse) login.response();
            SDKManager.getInstance().setRoleName(user.getRoleName());
            AnalyticsManager.getInstance(jobs.context).destroy();

            File book = FixedBookPackage.make(folder.newFolder(FixedBookPackage.ISBN));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            Intent intent = new Intent(jobs.context, ReaderActivity.class)
                    .putExtra(ReaderActivity.EXTRA_BOOK_PATH, book.getAbsolutePath())
                    .putExtra(ReaderActivity.EXTRA_BOOK_TYPE, "FIXEDKITABOO")
                    .putExtra(ReaderActivity.EXTRA_BOOK_ID, FixedBookPackage.BOOK_ID)
                    .putExtra(ReaderActivity.EXTRA_BOOK_ISBN, FixedBookPackage.ISBN);
            ActivityController<ReaderActivity> reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
            ReaderScreen.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            RxEventBus.getInstance().post(new GoToPageAction(1));
            ReaderScreen.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
            reader.pause();

            String tracking = new KitabooAnalytics().getKitabooAnalytics(
                    AnalyticsManager.getInstance(jobs.context).getTrack(), "1", "2", jobs.context);
            ServiceJobs.Result sent = new ServiceJobs.Result();
            jobs.adapter.pageTracking(user.getToken(), FixedBookPackage.BOOK_ID, tracking, sent);
            assertTrue(sent.response().isSuccess());

            ServiceJobs.Result speed = new ServiceJobs.Result();
            jobs.adapter.getBookReadingSpeed(FixedBookPackage.BOOK_ID, user.getToken(), speed);
            GetBookReadingResponse reading = (GetBookReadingResponse) speed.response();
            assertEquals("2", reading.getPagesRead());
            assertEquals("27", reading.getTotalTimeSpend());
        } finally {
            jobs.stop();
        }
    }
}
