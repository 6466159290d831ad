/*
 * Runs the reader once on a book folder named by system properties and prints what it shows. open
 * copies the optional properties into an Intent of extras and starts the activity through
 * ReaderScreen. It then loops: it moves the clock on, settles, fires pending onPageFinished calls
 * and reads the screen's texts, until two rounds in a row agree or ten rounds have passed. Last,
 * it saves a screenshot and prints the latest toast and the texts.
 */
package com.rentalio.epubreader.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * The README's start command: runs ReaderActivity under Robolectric on the book folder given as
 * -Dbook=... (its kind as -Dkind=...), prints the texts its screen shows and saves a screenshot
 * (-Dscreenshot=..., default target/start/screen.png). -DserviceUrl=..., -Duser=..., -Dpassword=... (the user
 * signed in at the service), -DbookId=..., -Disbn=..., -DencryptType=..., -DcoverImage=..., -DuserId=... and
 * -DbookMode=... go to the start as its extras of those names.
 * Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderStart {
    @Test
    public void start() throws Exception {
        open();
    }

    /** Starts the reader as the command gives it, prints its screen and saves the screenshot. */
    public ReaderActivity open() throws Exception {
        // The book property is required, because new File(null) throws a NullPointerException.
        File book = new File(System.getProperty("book"));
        Intent extras = new Intent();
        // Each property is looked up under the extra's own key name and copied only when it is
        // set.
        for (String name : new String[]{ReaderActivity.EXTRA_SERVICE_URL, ReaderActivity.EXTRA_USER, ReaderActivity.EXTRA_PASSWORD,
                ReaderActivity.EXTRA_BOOK_ISBN, ReaderActivity.EXTRA_ENCRYPT_TYPE, ReaderActivity.EXTRA_COVER_IMAGE, ReaderActivity.EXTRA_BOOK_MODE}) {
            if (System.getProperty(name) != null) {
                extras.putExtra(name, System.getProperty(name));
            }
        }
        // Book and user ids go in as longs, so a value that is not a whole number throws a
        // NumberFormatException here.
        for (String name : new String[]{ReaderActivity.EXTRA_BOOK_ID, ReaderActivity.EXTRA_USER_ID}) {
            if (System.getProperty(name) != null) {
                extras.putExtra(name, Long.parseLong(System.getProperty(name)));
            }
        }
        ReaderActivity activity = ReaderScreen.open(book, System.getProperty("kind"), extras).get();
        View root = activity.getWindow().getDecorView();
        // The readers load their pages in the background: wait until the screen stops changing.
        List<String> shown = ReaderScreen.texts(root);
        for (int i = 0; i < 10; i++) {
            // The pages' delayed posts run as the clock moves on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ReaderScreen.settle();
            ReaderScreen.finishWebPages(root);
            ReaderScreen.settle();
            List<String> now = ReaderScreen.texts(root);
            // The i > 0 check forces at least two rounds. The loop stops when a round reads the
            // same texts as the round before it, and otherwise after ten rounds.
            if (now.equals(shown) && i > 0) {
                break;
            }
            shown = now;
        }
        File png = new File(System.getProperty("screenshot", "target/start/screen.png"));
        ReaderScreen.screenshot(root, png);
        System.out.println("Screen of " + book + ":");
        // Prints the latest toast shown during the run, if there was one, even if it has since
        // gone.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
        for (String text : shown) {
            System.out.println("  " + text);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        return activity;
    }
}
