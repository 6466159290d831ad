/*
 * Drives the reader's start end to end against a ServiceJobs server through ReaderScreen. Each
 * test builds a book package in a temporary folder and a set of start extras holding the server
 * address, the credentials, the book id and the ISBN. It then opens ReaderActivity and checks the
 * sign-in outcome, the book fragment, the user held by the SDK singletons and, for notes, the trip
 * through the server and the local store. ServiceJobs is a plain field here, not a rule, so no
 * token is signed in up front and tearDown has to stop the server itself.
 */
package com.rentalio.epubreader.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.mydata.MyDataFragment;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.service.adapter.ServiceJobs;
import com.rentalio.service.datamodel.UGCFetchResponseObject;
import com.rentalio.service.response.UGCSyncResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.reader.FixedBookPackage;

/**
 * The start signs the user in at the service before it opens the book (a refusal opens none); the
 * note the user makes reaches the service when the book closes and comes back into an empty store
 * at the next start, where the reader draws it again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class SignedInStartJobTest {

    // A fresh directory per test, so FixedBookPackage.make writes a new package each time and
    // nothing leaks between tests.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Built in setUp rather than declared as a @Rule, so before() never runs and jobs.token stays
    // null; code that needs a token calls signIn() itself.
    private ServiceJobs jobs;
    private File book;
    private Intent extras;

    @Before
    public void setUp() throws Exception {
        jobs = new ServiceJobs();
        book = FixedBookPackage.make(folder.newFolder(FixedBookPackage.ISBN));
        // startExtras already carries the server URL, USER and PASSWORD; tests that change the
        // user or password copy it with new Intent(extras), so this base still holds the right
        // password when a later open in the same test uses it.
        extras = jobs.startExtras().putExtra(ReaderActivity.EXTRA_BOOK_ID, FixedBookPackage.BOOK_ID)
                .putExtra(ReaderActivity.EXTRA_BOOK_ISBN, FixedBookPackage.ISBN);
    }

    @After
    public void tearDown() {
        // The constructor started the server and no rule stops it, so this call is what shuts it
        // down after each test.
        jobs.stop();
    }

    @Test
    public void theSignedInUserReadsTheBookAndARefusedOneGetsNone() {
        // A copy of the extras with a wrong password: the refusal must surface as this toast text,
        // and no fragment may be placed in reader_container.
        ReaderActivity refused = ReaderScreen.open(book, "FIXEDKITABOO", new Intent(extras).putExtra(ReaderActivity.EXTRA_PASSWORD, "wrong")).get();
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        assertNull(refused.getSupportFragmentManager().findFragmentById(R.id.reader_container));

        ReaderActivity reader = ReaderScreen.open(book, "FIXEDKITABOO", extras).get();
        assertNotNull(reader.getSupportFragmentManager().findFragmentById(R.id.reader_container));
        // The default user that the server was built with signs in as id 1, and its LEARNER role
        // must reach both KitabooSDKModel and SDKManager.
        assertEquals(1, KitabooSDKModel.getInstance().getUserID());
        assertEquals("LEARNER", KitabooSDKModel.getInstance().getRoleName());
        assertEquals("LEARNER", SDKManager.getInstance().getRoleName());
    }

    @Test
    public void aUserWhosePasswordHasAccentedLettersReadsTheBook() {
        // Registers a second user with id 2; opening the reader with that password must sign in as
        // id 2, so the accented letters reach the server unchanged.
        jobs.server.addUser(2, "zoe@example.org", "crème brûlée", "LEARNER");
        ReaderActivity reader = ReaderScreen.open(book, "FIXEDKITABOO", new Intent(extras)
                .putExtra(ReaderActivity.EXTRA_USER, "zoe@example.org").putExtra(ReaderActivity.EXTRA_PASSWORD, "crème brûlée")).get();
        assertNotNull(reader.getSupportFragmentManager().findFragmentById(R.id.reader_container));
        assertEquals(2, KitabooSDKModel.getInstance().getUserID());
    }

    @Test
    public void aNoteReachesTheServiceWhenTheBookClosesAndComesBackIntoAnEmptyStore() throws Exception {
        ActivityController<ReaderActivity> first = ReaderScreen.open(book, "FIXEDKITABOO", extras);
        // the note on the word "Page" of page 1, through the word's popup
        FixedBookPackage.markWord(first.get(), "a whale of a tale");
        // The note goes up only when the book closes, so the activity is taken through pause, stop
        // and destroy, and settle runs before the fetch below so the fetch sees the upload.
        first.pause().stop().destroy();
        ReaderScreen.settle();

        ServiceJobs.Result fetched = new ServiceJobs.Result();
        // jobs.token is null in this class, so the fetch uses a fresh signIn() token; exactly one
        // item for user 1 on folio "1" must be on the server.
        jobs.adapter.backgroundFetchUGC(1, FixedBookPackage.BOOK_ID, jobs.signIn(), "1970-01-01 00:00:01", "", fetched);
        List<UGCFetchResponseObject> atServer = ((UGCSyncResponse) fetched.response()).getListOfData();
        assertEquals(1, atServer.size());
        assertEquals("1", atServer.get(0).getFolioID());

        // another device: the store is empty
        DatabaseManager store = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        // Deleting every highlight of user 1 for the book empties the local store, so anything the
        // second open shows must have been fetched back from the server.
        for (HighlightVO made : store.getHighlight(1, FixedBookPackage.BOOK_ID)) {
            store.deleteUGCData(made);
        }
        ReaderActivity second = ReaderScreen.open(book, "FIXEDKITABOO", extras).get();
        List<HighlightVO> kept = store.getHighlight(1, FixedBookPackage.BOOK_ID);
        assertEquals(1, kept.size());
        assertEquals("a whale of a tale", kept.get(0).getNoteData());
        // The restored note must be stored with its text, drawn on the page overlay, and listed as
        // the single row in the dialog opened from the my-data action.
        View overlay = FixedBookPackage.shownPage(second).getAssetsViewGroup();
        assertTrue("the note is drawn over its word", FixedBookPackage.isHighlighted(overlay));
        ReaderScreen.tap(second, R.id.action_mydata);
        MyDataFragment myData = (MyDataFragment) second.getSupportFragmentManager().findFragmentByTag("mydata");
        assertEquals(1, ((ListView) myData.getDialog().findViewById(R.id.lstNoteshareAcceptReject)).getAdapter().getCount());
    }
}
