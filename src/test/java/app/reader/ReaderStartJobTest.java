/*
 * Drives the reader's start end to end. The first test sets the book, kind and screenshot system
 * properties that ReaderStart.open reads, then checks both the live action bar and the saved PNG.
 * The second adds encryptType and isbn properties for an encrypted reflowable book and clears them
 * all afterwards. The rest go through ReaderScreen.open with a folder, a kind and optional extras.
 * Each test writes its books into a fresh temporary folder, and the failure test relies on toast
 * counts adding up across three opens in one test.
 */
package app.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.rentalio.epubreader.Utility.FileCryptoTest;
import com.rentalio.epubreader.reflowableViewPager.TestEpub;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.start.ReaderScreen;
import com.rentalio.epubreader.start.ReaderStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/**
 * The start as the README runs it: on a book folder it shows the book's first page under the
 * action bar, saves the screenshot and prints what the screen shows; it opens a V2-encrypted EPUB from
 * the extras given; a book that can't open says so; an unknown kind is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderStartJobTest {

    /**
     * A fresh folder per test, deleted afterwards, so books and screenshots never carry over from
     * one test to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readmeCommandShowsTheFirstPageUnderTheActionBar() throws Exception {
        // The folder is named after the ISBN, and the action bar title asserted below must be that
        // same ISBN.
        File book = FixedBookPackage.make(folder.newFolder(FixedBookPackage.ISBN));
        File png = new File(folder.getRoot(), "screen.png");
        System.setProperty("book", book.getAbsolutePath());
        System.setProperty("kind", "FIXEDKITABOO");
        System.setProperty("screenshot", png.getAbsolutePath());
        // ReaderStart.open takes the book, its kind and the screenshot path from the three
        // properties just set, and the PNG it saves is what the pixel scan below reads.
        ReaderActivity activity = new ReaderStart().open();

        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(FixedBookPackage.ISBN, activity.getSupportActionBar().getTitle().toString());
        Bitmap screen = BitmapFactory.decodeStream(new FileInputStream(png));
        View page = activity.findViewById(R.id.book_reader);
        int[] at = new int[2];
        page.getLocationInWindow(at);
        // getLocationInWindow puts the page's top edge in at[1]; a top at or below the bar's
        // height means the bar does not cover the page.
        assertTrue("the page starts below the action bar", at[1] >= activity.getSupportActionBar().getHeight());
        boolean ink = false, paper = false;
        // The scan starts at the page's top row, so the action bar's own pixels cannot count. It
        // samples every second row and column, a quarter of the pixels, which is enough to meet
        // both text and background.
        for (int y = at[1]; y < screen.getHeight(); y += 2) {
            for (int x = 0; x < screen.getWidth(); x += 2) {
                int pixel = screen.getPixel(x, y);
                // Ink is any pixel with red and green both under 100, so black and dark blue text
                // count; paper needs exact white, so grey anti-aliased edges never count as paper.
                ink |= Color.red(pixel) < 100 && Color.green(pixel) < 100;
                paper |= pixel == Color.WHITE;
            }
        }
        assertTrue("the page's text and paper are in the screenshot", ink && paper);
    }

    @Test
    public void readmeCommandOpensAV2EncryptedBook() throws Exception {
        File book = TestEpub.write(folder.newFolder("harbour"));
        // A V2 chapter's key is the ISBN with its last four digits moved to the front.
        TestEpub.put(book, "OEBPS/ch1.xhtml", FileCryptoTest.encryptBlock(TestEpub.chapter(0), "7890978123456"));
        TestEpub.put(book, "META-INF/encryption.xml", "<encryption/>");
        // The isbn property 9781234567890 is the one the chapter key above was made from: moving
        // its last four digits 7890 to the front gives 7890978123456. Keeping all properties in
        // one table lets the same list set them before the open and clear them after.
        String[][] command = {{"book", book.getAbsolutePath()}, {"kind", "REFLOWEPUB"}, {"screenshot", new File(folder.getRoot(), "screen.png").getAbsolutePath()},
                {"encryptType", "V2"}, {"isbn", "9781234567890"}};
        for (String[] property : command) {
            System.setProperty(property[0], property[1]);
        }
        try {
            ReaderActivity activity = new ReaderStart().open();
            assertTrue(ReaderScreen.texts(activity.getWindow().getDecorView()).stream().anyMatch(text -> text.contains("The harbour was quiet.")));
        } finally {
            // Cleared even when the open or the assertion fails, so no later test in this JVM
            // starts with the encrypted book's properties.
            for (String[] property : command) {
                System.clearProperty(property[0]);
            }
        }
    }

    @Test
    public void aBookThatCannotOpenSaysSo() throws Exception {
        // a fixed-layout EPUB's folder without its META-INF/container.xml
        ReaderActivity activity = ReaderScreen.open(folder.newFolder("broken"), "FIXEDEPUB").get();
        // Robolectric counts every toast shown during this test, so the count goes 1, 2, 3 across
        // the three opens and the latest text is always the newest failure.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("The book could not be opened: .*container\\.xml.*"));
        // The page progress view must be hidden once the failure is reported, so nothing keeps
        // spinning over an empty reader.
        assertEquals(View.GONE, activity.findViewById(R.id.pageprogress).getVisibility());
        // a reflowable EPUB's folder without its container, then one without its OPF (a book id of its own: the local database still holds book 0 from the V2 test)
        activity = ReaderScreen.open(folder.newFolder("nocontainer"), "REFLOWEPUB").get();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("The book could not be opened: .*container\\.xml.*"));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertFalse("the book's cover is gone", ShadowDialog.getLatestDialog().isShowing());
        File noOpf = TestEpub.write(folder.newFolder("noopf"));
        new File(noOpf, "OEBPS/content.opf").delete();
        // Only the toast and the dialog are checked for this open, so the returned controller is
        // not kept.
        ReaderScreen.open(noOpf, "REFLOWEPUB", new Intent().putExtra(ReaderActivity.EXTRA_BOOK_ID, 50L));
        assertEquals(3, ShadowToast.shownToastCount());
        // Only the prefix is matched here, unlike the two container cases that also require
        // container.xml in the text.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("The book could not be opened: "));
        assertFalse("the book's cover is gone", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anUnknownKindIsRefused() {
        // The exception must come out of ReaderScreen.open itself; the folder holds no book, so
        // the kind string is what gets refused.
        assertThrows(IllegalArgumentException.class, () -> ReaderScreen.open(folder.getRoot(), "MAGAZINE"));
    }
}
