package com.rentalio.customui.pentool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import com.rentalio.customui.datamodel.FetchTeacherAnnotationVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.interfaces.IClass;
import com.rentalio.service.adapter.ServiceJobs;
import com.rentalio.service.response.FetchTeacherAnnotationsResponse;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.reader.FixedBookPackage;

/**
 * The pen tool chosen from the reader's action bar turns the pen on, in the colour picked in its
 * popup and the width picked in the size popup that follows, and tapped again turns it off; teacher review chosen there asks the service for the book's classes and their students, and
 * sends the teacher's marks on the student chosen back to it; the teacher's own highlights stay on their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PentoolJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The teacher picks the review's first class and its first student; the student's marked page opens. */
    private static void openTheFirstStudentsWork(ReaderActivity host) {
        ((ListView) host.findViewById(R.id.lstclasslist)).performItemClick(null, 0, 0);
        ((ListView) host.findViewById(R.id.lstuserList)).performItemClick(null, 0, 0);
        for (int i = 0; i < 20 && GlobalDataManager.getInstance().getAssessmentPenMarks().isEmpty(); i++)
            ReaderScreen.settle();
        ReaderScreen.settle();
    }

    @Test
    public void thePenChosenFromTheActionBarDrawsInTheColourPicked() throws Exception {
        ReaderActivity host = FixedBookPackage.open(folder);
        ReaderScreen.tap(host, R.id.action_pentool);
        assertEquals(GlobalDataManager.PlayerState.PEN_ENABLE, GlobalDataManager.getInstance().getCurrMode());
        GridView colours = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.color_grid);
        // each swatch shows its colour
        assertNotNull(((ImageView) colours.getAdapter().getView(1, null, colours).findViewById(R.id.color_view)).getDrawable());
        colours.performItemClick(null, 1, 1);
        ReaderScreen.settle();
        assertEquals("00A9FD", GlobalDataManager.getInstance().getPenColor());

        // The size popup comes up in its place: its bar dragged to the end gives the widest pen, the width of the stroke saved next.
        SeekBar size = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.seekBarSize);
        size.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, size.getWidth(), size.getHeight() / 2f, 0));
        size.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, size.getWidth(), size.getHeight() / 2f, 0));
        ReaderScreen.settle();
        FixedBookPackage.drawPenStroke(host);
        PentoolVO stroke = DatabaseManager.getInstance(host).getAllPenMarkersByPage(KitabooSDKModel.getInstance().getUserID(), "1",
                GlobalDataManager.getInstance().getLocalBookData().getBookID()).get(0);
        assertEquals(PentoolHelper.PenSize.BIG.getSize(), stroke.getThickness());

        // Tapped while the pen is on, the button turns it off: a swipe turns the page; tapped again, its popup opens again.
        ReaderScreen.tap(host, R.id.action_pentool);
        FixedBookPackage.touch(host.getWindow().getDecorView(), FixedBookPackage.shownPage(host).getAssetsViewGroup(), 240, 150, -180, 5);
        assertEquals(1, ((ViewPager) host.findViewById(R.id.book_reader)).getCurrentItem());
        ReaderScreen.tap(host, R.id.action_pentool);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.color_grid).isShown());
    }

    @Test
    public void thePenKeepsTheWidthPickedWhenItIsTurnedOnAgain() throws Exception {
        ReaderActivity host = FixedBookPackage.open(folder);
        ReaderScreen.tap(host, R.id.action_pentool);
        ((GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.color_grid)).performItemClick(null, 1, 1);
        ReaderScreen.settle();
        // a width from the middle of the size bar, and a stroke drawn with it
        SeekBar size = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.seekBarSize);
        size.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, size.getWidth() / 2f, size.getHeight() / 2f, 0));
        size.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, size.getWidth() / 2f, size.getHeight() / 2f, 0));
        ReaderScreen.settle();
        FixedBookPackage.drawPenStroke(host);

        // turned off and on again, the pen's popups come up again: the size popup opens on the width picked, and the next stroke has it
        ReaderScreen.tap(host, R.id.action_pentool);
        ReaderScreen.tap(host, R.id.action_pentool);
        ((GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.color_grid)).performItemClick(null, 1, 1);
        ReaderScreen.settle();
        FixedBookPackage.drawPenStroke(host);
        List<PentoolVO> strokes = DatabaseManager.getInstance(host).getAllPenMarkersByPage(KitabooSDKModel.getInstance().getUserID(), "1",
                GlobalDataManager.getInstance().getLocalBookData().getBookID());
        assertEquals(2, strokes.size());
        assertEquals(strokes.get(0).getThickness(), strokes.get(1).getThickness());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void teacherReviewOpensTheStudentsMarkedPageAndSendsTheTeachersMarksBack() throws Exception {
        ServiceJobs jobs = new ServiceJobs();
        jobs.server.addUser(2, "ahab", "secret", "INSTRUCTOR");
        jobs.server.addClass("1", "Class", Arrays.asList(1L, 2L));
        try {
            // the student's highlight on page 1 and pen marks on pages 2 and 3 of a three-page book, handed in
            PentoolVO studentMark = new PentoolVO();
            studentMark.addPointsToPointArray(new Point(10, 10));
            studentMark.addPointsToPointArray(new Point(40, 40));
            ServiceJobs.Result saved = new ServiceJobs.Result();
            jobs.adapter.backgroundSaveUGC(FixedBookPackage.BOOK_ID, "", 1, jobs.signIn(), "", true, new JSONArray().put(new JSONObject()
                    .put("localId", "3").put("type", "1").put("folioID", "1").put("status", "NEW").put("ugcData", "Page")).put(new JSONObject()
                    .put("localId", "1").put("type", "3").put("folioID", "2").put("status", "NEW").put("ugcData", "")
                    .put("metadata", studentMark.getpentoolData())).put(new JSONObject()
                    .put("localId", "2").put("type", "3").put("folioID", "3").put("status", "NEW").put("ugcData", "")
                    .put("metadata", studentMark.getpentoolData())), saved);
            saved.response();

            // the teacher signs in at the start and colours the word on page 1
            ReaderActivity host = ReaderScreen.open(FixedBookPackage.make(folder.newFolder(FixedBookPackage.ISBN), 3), "FIXEDKITABOO", jobs.startExtras()
                    .putExtra(ReaderActivity.EXTRA_BOOK_ID, FixedBookPackage.BOOK_ID).putExtra(ReaderActivity.EXTRA_USER, "ahab")).get();
            FixedBookPackage.markWord(host, null);
            ReaderScreen.tap(host, R.id.action_teacher_review);
            for (int i = 0; i < 20 && GlobalDataManager.getInstance().getLocalBookData().getClassList() == null; i++)
                ReaderScreen.settle();
            IClass bookClass = GlobalDataManager.getInstance().getLocalBookData().getClassList().get(0);
            assertEquals("Class", bookClass.getName());
            assertTrue(bookClass.getStudentList().stream().anyMatch(student -> student.getUserID() == 1));

            openTheFirstStudentsWork(host);
            assertEquals(1, ((ViewPager) host.findViewById(R.id.book_reader)).getCurrentItem());
            // the review bar's Submit is on screen, and the student's page shows below the bar, not covered by the panel
            View submit = host.findViewById(R.id.btnassessmetsubmit), page = FixedBookPackage.shownPage(host), window = host.getWindow().getDecorView();
            int[] at = new int[2];
            submit.getLocationInWindow(at);
            assertTrue(submit.isShown() && submit.getHeight() > 0 && at[1] + submit.getHeight() <= window.getHeight());
            Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            Bitmap drawn = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(screen));
            page.draw(new Canvas(drawn));
            page.getLocationInWindow(at);
            assertEquals(drawn.getPixel(page.getWidth() / 4, page.getHeight() * 3 / 4), screen.getPixel(at[0] + page.getWidth() / 4, at[1] + page.getHeight() * 3 / 4));
            // review turns the pen on: the teacher draws a stroke on the student's page
            FixedBookPackage.drawPenStroke(host);
            submit.performClick();
            ReaderScreen.settle();

            ServiceJobs.Result teacher = new ServiceJobs.Result();
            jobs.adapter.getTeacherAnnotation(FixedBookPackage.BOOK_ID, 1, "", jobs.signIn(), teacher);
            ArrayList<FetchTeacherAnnotationVO> remarks = ((FetchTeacherAnnotationsResponse) teacher.response()).getListOfAnnotataion();
            assertEquals(1, remarks.size());
            assertEquals("3", remarks.get(0).getType());
            assertEquals("2", remarks.get(0).getFolioID());
            assertEquals("2", remarks.get(0).getPageID());
            // back on page 1, the teacher's own highlight is still drawn over its word
            FixedBookPackage.turnPage(host, R.id.btnHistoryPreviousmobile);
            assertEquals(0, ((ViewPager) host.findViewById(R.id.book_reader)).getCurrentItem());
            assertTrue(FixedBookPackage.isHighlighted(FixedBookPackage.shownPage(host).getAssetsViewGroup()));
        } finally {
            jobs.stop();
        }
    }

    @Test
    public void teacherReviewOfAPageWhoseAnswerIsToALinkThePageLacksKeepsTheReaderRunning() throws Exception {
        ServiceJobs jobs = new ServiceJobs();
        jobs.server.addUser(2, "ahab", "secret", "INSTRUCTOR");
        jobs.server.addClass("1", "Class", Arrays.asList(1L, 2L));
        // a device ends the app on an exception no one catches; here each is kept
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler deviceHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // the student's answer on page 2 is to link 9; page 2 has only its glossary link
            ServiceJobs.Result saved = new ServiceJobs.Result();
            jobs.adapter.backgroundSaveUGC(FixedBookPackage.BOOK_ID, "", 1, jobs.signIn(), "", true, new JSONArray().put(new JSONObject()
                    .put("localId", "1").put("type", "5").put("folioID", "2").put("status", "NEW").put("ugcData", "red").put("metadata", "{\"LinkID\":\"9\"}")), saved);
            saved.response();
            ReaderActivity host = ReaderScreen.open(FixedBookPackage.make(folder.newFolder(FixedBookPackage.ISBN), 3), "FIXEDKITABOO", jobs.startExtras()
                    .putExtra(ReaderActivity.EXTRA_BOOK_ID, FixedBookPackage.BOOK_ID).putExtra(ReaderActivity.EXTRA_USER, "ahab")).get();
            ReaderScreen.tap(host, R.id.action_teacher_review);
            for (int i = 0; i < 20 && GlobalDataManager.getInstance().getLocalBookData().getClassList() == null; i++)
                ReaderScreen.settle();
            openTheFirstStudentsWork(host);
            assertEquals(1, ((ViewPager) host.findViewById(R.id.book_reader)).getCurrentItem());
            // the teacher's Submit ends the review
            host.findViewById(R.id.btnassessmetsubmit).performClick();
            ReaderScreen.settle();
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(deviceHandler);
            jobs.stop();
        }
    }
}
