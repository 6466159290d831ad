/*
 * Robolectric tests of the my-data panel opened from the reader's action bar, run with the
 * RealTabHost, RealTabSpec and RealViewAnimator shadows. Each test opens the FixedBookPackage book
 * in a temporary folder, may save a note on page 2 through saveNote, and opens the panel through
 * openMyData. The sharing tests add a learner and classes to the ServiceJobs server, open the book
 * signed in, and share the note from the panel. They then query the service and the tracking it
 * recorded, and stop the server in a finally block.
 */
package com.rentalio.customui.mydata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;
import com.rentalio.epubreader.start.RealTabHost;
import com.rentalio.epubreader.start.RealViewAnimator;
import com.rentalio.service.adapter.ServiceJobs;
import com.rentalio.service.response.FetchCollaborationShareDataResponse;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.reader.FixedBookPackage;

/**
 * My notes and highlights, opened from the reader's action bar: the user's saved note is listed and opens its page; none says so
 * under the tabs' titles.
 * A signed-in learner's note is shared with a classmate of the classes the service gives: my data's list shows it shared, and
 * the share reaches the service, counted on the note's page in the page tracking sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class, RealViewAnimator.class})
public class MyDataJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Taps the action item, then looks the fragment up by its "mydata" tag; the cast expects the
    // tap to have added a MyDataFragment by the time it returns.
    private static MyDataFragment openMyData(ReaderActivity host) {
        ReaderScreen.tap(host, R.id.action_mydata);
        return (MyDataFragment) host.getSupportFragmentManager().findFragmentByTag("mydata");
    }

    @Test
    public void theUsersSavedNoteIsListedAndATappedNoteOpensItsPage() throws Exception {
        ReaderActivity host = FixedBookPackage.open(folder);
        saveNote(host);

        MyDataFragment panel = openMyData(host);
        // The note's text is searched for among all texts in the dialog's window, not just the
        // list.
        assertTrue("the note shows", ReaderScreen.texts(panel.getDialog().getWindow().getDecorView()).contains("a whale of a tale"));
        ListView list = panel.getDialog().findViewById(R.id.lstNoteshareAcceptReject);
        // Exactly one row, the note saved by saveNote.
        assertEquals(1, list.getAdapter().getCount());
        // its row lies on the panel, below the tabs
        assertTrue(list.getChildCount() > 0 && list.getChildAt(0).getGlobalVisibleRect(new Rect()));
        // A null view with position 0 and id 0 is enough to fire the list's item click listener
        // for the first row.
        list.performItemClick(null, 0, 0);
        ReaderScreen.settle();
        // The note lies on page 2, which is pager item 1. The book was left on item 0, so item 1
        // here shows the click moved the reader.
        assertEquals(1, ((ViewPager) host.findViewById(R.id.book_reader)).getCurrentItem());
    }

    /** The user's note on page 2, made on the page as the user makes it; the reader then turns back to page 1. */
    private static void saveNote(ReaderActivity host) {
        // Turning forward, marking and turning back leaves the reader on page 1, so a later jump
        // to the note's page shows up as a change of pager item.
        FixedBookPackage.turnPage(host, R.id.btnHistoryNextmobile);
        FixedBookPackage.markWord(host, "a whale of a tale");
        FixedBookPackage.turnPage(host, R.id.btnHistoryPreviousmobile);
    }

    /** The signed-in learner's book opened at the start, with the user's note saved on page 2. */
    private ActivityController<ReaderActivity> openWithNote(ServiceJobs jobs) throws Exception {
        // The book id extra ties the opened book to FixedBookPackage.BOOK_ID, the id later used
        // when querying the service.
        ActivityController<ReaderActivity> reader = ReaderScreen.open(FixedBookPackage.make(folder.newFolder(FixedBookPackage.ISBN)), "FIXEDKITABOO",
                jobs.startExtras().putExtra(ReaderActivity.EXTRA_BOOK_ID, FixedBookPackage.BOOK_ID));
        saveNote(reader.get());
        return reader;
    }

    @Test
    public void aNoteSharedWithTheLearnersClassmateFromTheServiceReachesTheServer() throws Exception {
        ServiceJobs jobs = new ServiceJobs();
        // Class "1" holds users 1 and 9 and carries the sharing setting passed as its last
        // argument; user 9 "ishmael" is the classmate expected on the share screen.
        jobs.server.addUser(9, "ishmael", "secret", "LEARNER");
        jobs.server.addClass("1", "Class", Arrays.asList(1L, 9L), "NOTES-Learner-Learner Sharing");
        try {
            // the learner signs in at the start
            ActivityController<ReaderActivity> reader = openWithNote(jobs);
            ReaderActivity host = reader.get();

            MyDataFragment panel = openMyData(host);
            ListView list = panel.getDialog().findViewById(R.id.lstNoteshareAcceptReject);
            // The note object is kept so its folio id can be compared with the page tracking at
            // the end. getView builds a fresh row view each time, and clicking its tvShare opens
            // the share screen.
            HighlightVO note = (HighlightVO) list.getAdapter().getItem(0);
            // the share screen left with its cancel button gives back the list, whose tabs take taps
            list.getAdapter().getView(0, null, list).findViewById(R.id.tvShare).performClick();
            ReaderScreen.settle();
            panel.getDialog().findViewById(R.id.btnCancel).performClick();
            ReaderScreen.settle();
            assertTrue(((TabHost) panel.getDialog().findViewById(R.id.ugctab)).getTabWidget().getChildAt(0).isEnabled());
            list.getAdapter().getView(0, null, list).findViewById(R.id.tvShare).performClick();
            ReaderScreen.settle();
            // the learner's class, and its other learner under the students' heading
            Spinner classes = panel.getDialog().findViewById(R.id.classesSpinner);
            // The spinner's first entry is the only class the learner has.
            assertEquals(Arrays.asList("Class"), ReaderScreen.texts(classes.getAdapter().getView(0, null, classes)));
            ListView classmates = panel.getDialog().findViewById(R.id.note_share_middle_container);
            // Position 1 of the classmates list is ishmael; the rendered text keeps a trailing
            // space.
            assertEquals(Arrays.asList("ishmael "), ReaderScreen.texts(classmates.getAdapter().getView(1, null, classmates)));
            // Clicking position 1 ticks that classmate before Share is pressed.
            classmates.performItemClick(null, 1, 1);
            panel.getDialog().findViewById(R.id.btnShare).performClick();
            ReaderScreen.settle();
            // back on my data's list: the note's row counts the classmate
            List<String> shown = ReaderScreen.texts(panel.getDialog().getWindow().getDecorView());
            // The share prompt no longer shows, so the panel has returned to its list.
            assertFalse(shown.contains(host.getString(R.string.share_this_note_with)));
            // The row's label is the share string plus " 1", one recipient.
            assertTrue(shown.contains(host.getString(R.string.share) + " 1"));
            // the note's page, opened from the list, is read for 12 seconds before the book closes
            list.performItemClick(null, 0, 0);
            // Moves the main looper's clock 12 seconds forward, so any delayed work for the time
            // spent on the page runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
            // The activity is paused, stopped and destroyed before the server is queried, and
            // settle then runs what those callbacks queued.
            reader.pause().stop().destroy();
            ReaderScreen.settle();

            ServiceJobs.Result shared = new ServiceJobs.Result();
            // The timestamp lies one second after the epoch, so every share made in this test is
            // after it.
            jobs.adapter.fetchCollaborationShareData(jobs.signIn(), FixedBookPackage.BOOK_ID, "1970-01-01 00:00:01", shared);
            // The first share returned lists only user 9.
            assertEquals(Arrays.asList(9), ((FetchCollaborationShareDataResponse) shared.response()).getFetchCollaborationShareDataList().get(0).getUserList());
            // the page tracking sent counts the note shared on its page alone
            JSONArray pages = new JSONArray(jobs.server.getTracking()).getJSONObject(0).getJSONArray("trackings").getJSONObject(0).getJSONArray("pageTracking");
            // The pages array is taken from the first recorded tracking payload, then its first
            // "trackings" entry, then "pageTracking". Only pages with a nonzero totalNotesShared
            // are kept, keyed by pageID.
            Map<String, Integer> shares = new HashMap<>();
            for (int i = 0; i < pages.length(); i++)
                if (pages.getJSONObject(i).getInt("totalNotesShared") > 0)
                    shares.put(pages.getJSONObject(i).getString("pageID"), pages.getJSONObject(i).getInt("totalNotesShared"));
            // Exactly one page counts a share: the note's own folio, with a count of 1.
            assertEquals(Collections.singletonMap(note.getFolioID(), 1), shares);
        } finally {
            // Stops the server whatever the outcome, including failed assertions.
            jobs.stop();
        }
    }

    @Test
    public void aNoteIsSharedWithAClassmateOfTheLearnersSecondClassWhenTheFirstHasNone() throws Exception {
        ServiceJobs jobs = new ServiceJobs();
        jobs.server.addUser(9, "ishmael", "secret", "LEARNER");
        // Class "1" holds only user 1, so it offers no classmate; only class "2", with users 1 and
        // 9, does.
        jobs.server.addClass("1", "Alone", Arrays.asList(1L), "NOTES-Learner-Learner Sharing");
        jobs.server.addClass("2", "Class", Arrays.asList(1L, 9L), "NOTES-Learner-Learner Sharing");
        try {
            ActivityController<ReaderActivity> reader = openWithNote(jobs);
            ReaderActivity host = reader.get();
            MyDataFragment panel = openMyData(host);
            ListView list = panel.getDialog().findViewById(R.id.lstNoteshareAcceptReject);
            list.getAdapter().getView(0, null, list).findViewById(R.id.tvShare).performClick();
            ReaderScreen.settle();
            // the second class picked, its classmate is ticked and shared with
            ((Spinner) panel.getDialog().findViewById(R.id.classesSpinner)).setSelection(1);
            // With position 1, the second class, selected, settle lets the classmates list reload
            // for it before its row 1 is ticked.
            ReaderScreen.settle();
            ((ListView) panel.getDialog().findViewById(R.id.note_share_middle_container)).performItemClick(null, 1, 1);
            panel.getDialog().findViewById(R.id.btnShare).performClick();
            ReaderScreen.settle();
            // The row counting one share shows the share went through from the second class.
            assertTrue(ReaderScreen.texts(panel.getDialog().getWindow().getDecorView()).contains(host.getString(R.string.share) + " 1"));
            reader.pause().stop().destroy();
            ReaderScreen.settle();
        } finally {
            jobs.stop();
        }
    }

    @Test
    public void anEmptyNotesListShowsItsMessageUnderTheTabTitles() throws Exception {
        ReaderActivity host = FixedBookPackage.open(folder);
        MyDataFragment panel = openMyData(host);
        // With no note saved, this message is visible and shows alert_no_data.
        TextView message = panel.getDialog().findViewById(R.id.txtmessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(host.getString(R.string.alert_no_data), message.getText().toString());
        View tabs = panel.getDialog().findViewById(R.id.ugctab);
        // Titles and counts come back in tab order: each tab's title, then its count of 0.
        assertEquals(Arrays.asList("My Notes", "0", "Shared with me", "0"), ReaderScreen.texts(tabs));
        // btnHighlight switches the panel to highlights, and the tab titles change with it.
        panel.getDialog().findViewById(R.id.btnHighlight).performClick();
        assertTrue(ReaderScreen.texts(tabs).contains("My Highlights"));
    }
}
