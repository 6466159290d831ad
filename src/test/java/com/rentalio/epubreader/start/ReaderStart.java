package com.rentalio.epubreader.start;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: runs ReaderActivity under Robolectric on the book folder given as
 * -Dbook=... (its kind as -Dkind=...), prints the texts its screen shows and saves a screenshot
 * (-Dscreenshot=..., default target/start/screen.png). Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderStart {
    @Test
    public void start() throws Exception {
        File book = new File(System.getProperty("book"));
        ReaderActivity activity = ReaderScreen.open(book, System.getProperty("kind")).get();
        View root = activity.getWindow().getDecorView();
        File png = new File(System.getProperty("screenshot", "target/start/screen.png"));
        ReaderScreen.screenshot(root, png);
        System.out.println("Screen of " + book + ":");
        for (String text : ReaderScreen.texts(root)) {
            System.out.println("  " + text);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
