/*
 * Runs the legacy client against a local StandInServer that knows one user and one book. setUp
 * starts the server and sets the service URL to its root before taking the client. Each call's
 * answer lands in an Answer callback, which body polls while idling the main looper. The test
 * chains the calls: a refused login, then a good login whose token serves the book list and the
 * access-code call.
 */
package com.rentalio.bookreader.kitabooserviceapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rentalio.commons.KitabooSDK;
import com.rentalio.standin.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The legacy client: sign-in, the shelf, and the access code the stand-in refuses. */
@RunWith(RobolectricTestRunner.class)
public class KitabooApiJobTest {

    private StandInServer server;
    private KitabooAPI api;

    @Before
    public void setUp() throws Exception {
        // The user name and password here are the ones the logins below use, and book 7 is the
        // single book added for the shelf.
        server = new StandInServer(0, "reader", "secret");
        server.start();
        server.addBook(7, "Seven Seas", "fiction");
        // The URL is set before the client is fetched, so the client's calls go to this server.
        KitabooSDK.setServiceUrl(server.getRootUrl());
        api = KitabooAPI.getObject(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits for the call and returns the body handed to onSucess. */
    private static JSONObject body(Answer answer) throws Exception {
        // Waits at most fifteen seconds of wall time. Each round idles the main looper so
        // callbacks posted there can run, and the 5 ms sleep gives other threads time between
        // checks.
        long end = System.currentTimeMillis() + 15000;
        while (answer.body == null) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end)
                fail("no answer");
            Thread.sleep(5);
        }
        // A failure also ends the wait, and this assertion then fails with the failure's text.
        // Every call here, even the refused ones, must arrive through onSucess.
        assertTrue(answer.body, answer.success);
        return new JSONObject(answer.body);
    }

    private static class Answer implements KitabooAPI.apicallback {
        String body;
        boolean success;

        @Override
        public void onSucess(String message) {
            success = true;
            body = message;
        }

        @Override
        public void onFail(String message) {
            // String.valueOf turns a null message into the text null, so even a failure with no
            // message ends the wait in body.
            body = String.valueOf(message);
        }
    }

    @Test
    public void signInBookListAndRefusedAccessCode() throws Exception {
        Answer refused = new Answer();
        api.login("reader", "client-1", "wrong", refused);
        // A wrong password still arrives through onSucess, with 401 as the responseCode in its
        // body.
        assertEquals("401", body(refused).getString("responseCode"));

        Answer signedIn = new Answer();
        api.login("reader", "client-1", "secret", signedIn);
        // The token from the good login is what the book list and the access-code calls are made
        // with.
        String token = body(signedIn).getString("userToken");

        Answer books = new Answer();
        api.fetchBookList(token, "ANDROID", books);
        assertEquals("Seven Seas", body(books).getJSONArray("bookList").getJSONObject(0).getJSONObject("book").getString("title"));

        Answer code = new Answer();
        api.redeemAccessCode("CODE-1", token, code);
        // The server refuses the code with 403 inside a successful answer.
        assertEquals("403", body(code).getString("responseCode"));
    }
}
