/*
 * Runs the SCORM player activity end to end against a local StandInServer. The test signs in
 * through KitabooServiceAdapter to get a token and writes a two-file package into a temporary
 * folder. It launches ScormActivity with the package paths, ids and token as intent extras, then
 * calls the player's JavaScript close bridge with a score. It polls the database until the record
 * for SCORM id 5 is marked synced, then asks the server to list it. The server is created in the
 * test body and stopped in the @After method, and Answer turns each callback-based request into a
 * blocking call by idling the main looper.
 */
package com.rentalio.bookreader.views.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.rentalio.epubreader.R;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.adapter.KitabooServiceAdapter;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.response.LoginResponse;
import com.rentalio.service.response.ScormActivityResponce;
import com.rentalio.standin.server.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * SCORM content: a SCORM package made here loads in the SCORM player, and what the package hands
 * back when it closes is saved in the database and sent to the (stand-in) server, which then
 * lists it for the book.
 */
@RunWith(RobolectricTestRunner.class)
public class ScormJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Robolectric's application context, shared by the adapter, the activity intent and every
     * database lookup in the test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Assigned only inside the test body; stopServer uses whatever was assigned there.
     */
    private StandInServer server;

    @After
    public void stopServer() {
        // Runs after the test whether it passed or failed, so the server started in the test is
        // always stopped once created.
        server.stop();
    }

    @Test
    public void packageLoadsAndItsDataIsSavedAndSynced() throws Exception {
        // ANDROID_ID is written before the adapter is built, so any code reading the device id
        // through the content resolver sees the same value each run.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Built with the same email and password that login passes below, then started before any
        // request is made.
        server = new StandInServer(0, "reader@example.org", "secret");
        server.start();
        // The adapter is given the server's root URL, so every request in the test goes to this
        // server.
        KitabooServiceAdapter adapter = new KitabooServiceAdapter(context, "client-1", server.getRootUrl());
        Answer login = new Answer();
        adapter.login("reader@example.org", "secret", login);
        // await blocks until a callback arrives. The cast expects login to answer with a
        // LoginResponse, whose token is reused for the activity extras and the later list request.
        String token = ((LoginResponse) login.await()).getToken();

        // TemporaryFolder removes this folder and the files written into it after the test.
        File scorm = folder.newFolder("quiz1");
        // The player page defines a close() that hands "{}" to the android bridge; the test later
        // calls the bridge object directly with its own JSON.
        write(new File(scorm, "kitabooscormplayer.html"), "<html><body><script>function close(){android.close('{}')}</script></body></html>");
        File index = write(new File(scorm, "index.html"), "<html><body>Question 1</body></html>");
        // The File values go in as Serializable extras, scormID and bookID as longs, isSynced and
        // classID as strings; the keys must match what ScormActivity reads exactly.
        Intent intent = new Intent(context, ScormActivity.class)
                .putExtra("destinationFolder", scorm).putExtra("indexFile", index)
                .putExtra("scormID", 5L).putExtra("bookID", 17L).putExtra("isSynced", "false")
                .putExtra("classID", "0").putExtra("usetToken", token).putExtra("bookTitle", "Quiz one");
        // setup() takes the activity through create, start, resume and visible, so the player has
        // been handed its URL before the assertions run.
        ScormActivity activity = Robolectric.buildActivity(ScormActivity.class, intent).setup().get();

        ScormPlayer player = activity.findViewById(R.id.scormplayer);
        assertEquals("file://" + scorm + "/kitabooscormplayer.html?path=" + index + "&data={}&close=true&devicetype=Android",
                shadowOf(player).getLastLoadedUrl());
        assertEquals("Quiz one", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        ((ScormPlayer.JavascriptBridge) shadowOf(player).getJavascriptInterface("android")).close("{\"cmi.core.score.raw\":\"80\"}");
        // After close is called on the bridge, saving and syncing happen asynchronously, so the
        // test waits up to 15 seconds for the sync flag.
        long end = System.currentTimeMillis() + 15000;
        // The record is re-read inside the loop rather than reused, because the flag on an already
        // loaded object would not change.
        ScormVO saved = DatabaseManager.getInstance(context).getCurrentScormData(5);
        while (!saved.ismIsSync()) {
            if (System.currentTimeMillis() > end)
                fail("the SCORM data is not marked synced");
            // Idling runs everything queued on the main looper, and the short sleep gives
            // background threads time before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
            saved = DatabaseManager.getInstance(context).getCurrentScormData(5);
        }
        // Handling close also finishes the activity.
        assertTrue(activity.isFinishing());
        // The raw score passed to the bridge, "80", is stored under its cmi key in the saved
        // record's CMI core data.
        assertEquals("80", saved.getmCMICORE().getString("cmi.core.score.raw"));

        Answer listed = new Answer();
        // Class "0" and book 17 are the same ids the activity was started with, so the list should
        // hold the record just synced.
        adapter.getUserScormFetchList(token, "0", 17, listed);
        ScormVO onServer = ((ScormActivityResponce) listed.await()).get_listOfData().get(0);
        // The first listed entry has SCO id 5 and the same score, which shows the upload reached
        // the server.
        assertEquals(5, onServer.getmSCO_ID());
        assertEquals("80", onServer.getmCMICORE().getString("cmi.core.score.raw"));
    }

    /**
     * Writes the text with the platform default charset and returns the same File, so a call can
     * be used inline where the file is needed.
     */
    private static File write(File file, String text) throws IOException {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    /** Waits on the main looper for what a request hands its listener. */
    private static class Answer implements IServiceResponseListener {
        /**
         * At most one of these is expected to be set per request; await stops waiting as soon as
         * either is non-null.
         */
        private IServiceResponse response;
        private ServiceException error;

        @Override
        public void requestCompleted(IServiceResponse response) {
            this.response = response;
        }

        @Override
        public void requestErrorOccured(ServiceException exception) {
            error = exception;
        }

        IServiceResponse await() throws InterruptedException {
            // await idles the main looper every 5 ms until a callback has fired, fails after 15
            // seconds, and returns the response only when no error was recorded.
            long end = System.currentTimeMillis() + 15000;
            while (response == null && error == null) {
                if (System.currentTimeMillis() > end)
                    fail("no answer from the server");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            // An error is checked first, so a request that reported one fails the test even if a
            // response was also recorded.
            if (error != null)
                fail("the server refused: " + error.getMessage());
            return response;
        }
    }
}
