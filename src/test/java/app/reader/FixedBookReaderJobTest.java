/*
 * Drives the fixed-layout reader end to end under Robolectric with native graphics, on book
 * folders written by FixedBookPackage. Each test starts RecordingHost on a book path and lets
 * queued work settle. It then acts through synthetic taps, drags, dialog buttons and bridge calls.
 * It checks saved database rows, pixels drawn into bitmaps, view positions and the pager's current
 * item. The first test destroys its activity and opens the same folder again, so its later checks
 * concern what a fresh reader shows.
 */
package app.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.rentalio.bookreader.custom_package.ControlledViewPager;
import com.rentalio.bookreader.utils.ByteTransforms;
import com.rentalio.bookreader.interfaces.ZoomableBookView;
import com.rentalio.bookreader.renderer.MPOFragment;
import com.rentalio.bookreader.renderer.PdfPageView;
import com.rentalio.bookreader.views.highlight.NoteButton;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.datamodel.IBook;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;
import com.rentalio.epubreader.start.RealTabHost;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Show the fixed-layout PDF book: the start opens a book package made here on page 1 (a protected one too, whose
 * PDF takes the first 20 characters of its key), where a word
 * tapped is coloured and given a note (saved, and drawn at once), whose icon tapped opens the note to change and a
 * long press drags elsewhere, and pen marks drawn down and sideways (the page stays); opened again, the page draws
 * them, the thumbnails' next button moves it to page 2, whose glossary link stands at its box,
 * and the host hears onBookLoaded and onPageChanged. A double tap zooms the page (another zooms it
 * out, and a swipe turns it again), and an MPO link opens its page over the reader, whose previous, next and
 * go-to (sent on the bridge's own thread) move the book.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class FixedBookReaderJobTest {

    // A fresh folder per test, deleted afterwards, so each test writes its book anew.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The start, recording what the reader tells its host. */
    public static class RecordingHost extends ReaderActivity {
        /**
         * Each callback is recorded before the base class handles it, so the lists hold every call
         * in arrival order.
         */
        final List<IBook> loadedBooks = new ArrayList<>();
        final List<Integer> changedPages = new ArrayList<>();

        @Override
        public void onBookLoaded(IBook book) {
            loadedBooks.add(book);
            super.onBookLoaded(book);
        }

        @Override
        public void onPageChanged(int toPageIndex, IPage[] pages) {
            changedPages.add(toPageIndex);
            super.onPageChanged(toPageIndex, pages);
        }
    }

    @Test
    public void aWordColouredWithItsNoteIsSavedAndDrawnAgainWithAPenMarkAfterReopening() throws Exception {
        File book = FixedBookPackage.make(folder.newFolder(FixedBookPackage.ISBN));
        ActivityController<RecordingHost> first = open(book);
        RecordingHost host = first.get();
        ControlledViewPager pager = host.findViewById(R.id.book_reader);
        // Exactly one onBookLoaded has arrived once setup and settle are done.
        assertEquals(1, host.loadedBooks.size());
        assertEquals(0, pager.getCurrentItem());
        assertTrue("page 1 is drawn", hasInk(FixedBookPackage.shownPage(host)));
        // The test requires index 0 among the reported changes, not that it is the only one.
        assertTrue(host.changedPages.contains(0));
        View overlay = FixedBookPackage.shownPage(host).getAssetsViewGroup();

        // The word tapped gets the popup; its colour, then (tapped again) a note, are saved once the page is touched.
        FixedBookPackage.markWord(host, null);
        // This second call taps the now-coloured word and picks the note. The single saved row
        // below shows the note joins that highlight instead of adding a row.
        FixedBookPackage.markWord(host, "A side of a leaf");
        // Rows are read for the signed-in user and the loaded book's id.
        List<HighlightVO> saved = DatabaseManager.getInstance(host).getHighlight(KitabooSDKModel.getInstance().getUserID(),
                GlobalDataManager.getInstance().getLocalBookData().getBookID());
        assertEquals(1, saved.size());
        assertEquals("Page", saved.get(0).getHighlightedText());
        assertEquals("A side of a leaf", saved.get(0).getNoteData());
        assertTrue("the highlight is drawn over its word at once", FixedBookPackage.isHighlighted(overlay));
        // The note's icon tapped opens the note, which is changed there; a long press drags the icon elsewhere.
        EditText text = openNote(shownNote(overlay));
        // The dialog opens holding the saved note text, which is replaced and confirmed with the
        // positive button.
        assertEquals("A side of a leaf", text.getText().toString());
        text.setText("Both sides of a leaf");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ReaderScreen.settle();
        // The long press starts the icon's drag before the window receives the drag events.
        shownNote(overlay).performLongClick();
        ReaderScreen.settle();
        int[] at = new int[2];
        overlay.getLocationInWindow(at);
        // The window hands the drag's events on to the page, which moves the note where it is dropped.
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            host.getWindow().getDecorView().dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action)
                    .setX(at[0] + 30).setY(at[1] + 330).setResult(true).build());
        }
        ReaderScreen.settle();
        assertEquals(30, shownNote(overlay).getLeft(), 1);
        assertEquals(330, shownNote(overlay).getTop(), 1);

        ReaderScreen.tap(host, R.id.action_pentool);
        // With the pen on, the first drag goes 80 units down from (220, 250) and the second 180
        // units left from (240, 150). dy is 5, not 0, so touch sends the move events, yet the
        // pager stays put.
        FixedBookPackage.touch(host.getWindow().getDecorView(), overlay, 220, 250, 5, 80);
        FixedBookPackage.touch(host.getWindow().getDecorView(), overlay, 240, 150, -180, 5);
        assertEquals("a sideways stroke keeps the page", 0, pager.getCurrentItem());
        // The whole lifecycle runs to destroy, so the first reader is gone before the folder is
        // opened again.
        first.pause().stop().destroy();

        RecordingHost again = open(book).get();
        overlay = FixedBookPackage.shownPage(again).getAssetsViewGroup();
        Bitmap drawn = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(drawn));
        float zoom = overlay.getWidth() / 300f;
        assertTrue("the saved highlight is drawn over its word", FixedBookPackage.isHighlighted(overlay));
        // Page point (222, 290) lies on the downward stroke from (220, 250) to (225, 330): halfway
        // down, x is 222.5.
        assertTrue("the saved pen mark is drawn", Color.alpha(drawn.getPixel(Math.round(222 * zoom), Math.round(290 * zoom))) > 0);
        // Page point (150, 152) lies on the sideways stroke from (240, 150) to (60, 155): at x
        // 150, halfway along, y is 152.5.
        assertTrue("the sideways one too", Color.alpha(drawn.getPixel(Math.round(150 * zoom), Math.round(152 * zoom))) > 0);
        NoteButton note = shownNote(overlay);
        assertEquals("the note stands where it was dropped", 30, note.getLeft(), 1);
        assertEquals(330, note.getTop(), 1);
        // The icon's size is 40 dp in pixels: 40 at density 1, 80 at density 2.
        int size = Math.round(40 * again.getResources().getDisplayMetrics().density);
        assertEquals("the note's icon is the note icon's size, no bigger", size, note.getWidth());
        assertEquals(size, note.getHeight());
        // The dialog is then dismissed with the negative button, leaving the note as it was.
        assertEquals("Both sides of a leaf", openNote(note).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Moves forward through the thumbnails' history button, as a user does.
        FixedBookPackage.turnPage(again, R.id.btnHistoryNextmobile);
        assertEquals(Integer.valueOf(1), again.changedPages.get(again.changedPages.size() - 1));
        PdfPageView second = FixedBookPackage.shownPage(again);
        // Page index 1 is the page whose folio is 2, the one holding the glossary link.
        assertEquals("2", second.getData().getFolioID());
        View link = (View) ReaderScreen.find(second.getAssetsViewGroup(), ZoomableBookView.class);
        assertNotNull("the glossary link is on page 2", link);
        // The zoom measured on page 1 also serves page 2, because both PDF pages are 300 by 400.
        // The link's box left of 150 units becomes 300 px at zoom 2.
        assertEquals("the link stands at its box", Math.round(150 * zoom), link.getLeft());
        assertEquals(Math.round(200 * zoom), link.getTop());
    }

    /** The note icon on the page, which the page adds as it draws its highlights. */
    private static NoteButton shownNote(View overlay) {
        // Drawing into a throwaway bitmap is what triggers the icon; settle then runs anything the
        // draw posted before the search.
        overlay.draw(new Canvas(Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888)));
        ReaderScreen.settle();
        return ReaderScreen.find(overlay, NoteButton.class);
    }

    /** Taps the note's icon; the note dialog's text field. */
    private static EditText openNote(NoteButton note) {
        // The dialog shown before the tap is kept, so a stale note dialog from an earlier step
        // cannot pass as the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        note.performClick();
        ReaderScreen.settle();
        assertNotSame("a note dialog opens", before, ShadowDialog.getLatestDialog());
        return ReaderScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
    }

    @Test
    public void aBookWhosePdfTakesTheFirst20CharactersOfItsKeyOpensOnPage1() throws Exception {
        File book = FixedBookPackage.make(folder.newFolder(FixedBookPackage.ISBN));
        File pdf = new File(book, "assets/pdf/chapter0/ebook.pdf");
        // The book's key is the digest of its ISBN and title (32 characters); its PDF takes the first 20.
        String key = ByteTransforms.encode((FixedBookPackage.ISBN + "Two Pages").getBytes());
        try (PDDocument document = PDDocument.load(Files.readAllBytes(pdf.toPath()))) {
            // The owner password differs from the 20-character user password, which is what
            // opening for reading needs; a default AccessPermission grants all permissions.
            document.protect(new StandardProtectionPolicy("owner", key.substring(0, 20), new AccessPermission()));
            // The file was read fully into memory before loading, so no stream remains open when
            // the document overwrites it.
            document.save(pdf);
        }
        assertTrue("page 1 is drawn", hasInk(FixedBookPackage.shownPage(open(book).get())));
    }

    @Test
    public void aDoubleTapZoomsThePageInAndAnotherZoomsItOut() throws Exception {
        RecordingHost host = open(FixedBookPackage.make(folder.newFolder(FixedBookPackage.ISBN))).get();
        ControlledViewPager pager = host.findViewById(R.id.book_reader);
        View overlay = FixedBookPackage.shownPage(host).getAssetsViewGroup();
        // The container inside page 0's view is the one that scales, so the zoom is read from it.
        View pages = ((ViewGroup) pager.getPageView(0)).getChildAt(0);
        doubleTap(host, overlay);
        // The first double tap doubles the scale and the second returns it to 1.
        assertEquals(2f, pages.getScaleX(), 0.01f);
        doubleTap(host, overlay);
        assertEquals(1f, pages.getScaleX(), 0.01f);
        // With no pen on, the same 180-unit leftward drag that drew a stroke in the first test
        // moves the pager to index 1.
        FixedBookPackage.touch(host.getWindow().getDecorView(), overlay, 240, 150, -180, 5);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void anMpoLinkOpensItsPageOverTheReaderWhosePreviousAndNextMove() throws Exception {
        File book = FixedBookPackage.make(folder.newFolder(FixedBookPackage.ISBN));
        // A Link row with id 2 on page 1, type mpo, at (200, 300) with a 40 by 40 box, url
        // mpo/index.html and sequence 2.
        FixedBookPackage.addLink(book, 2, 1, "1", "mpo", "200", "300", "mpo/index.html", "200;300;40;40", "1", "", "", "", "", "MPO", 2, "");
        RecordingHost host = open(book).get();
        ControlledViewPager pager = host.findViewById(R.id.book_reader);
        View link = (View) ReaderScreen.find(FixedBookPackage.shownPage(host).getAssetsViewGroup(), ZoomableBookView.class);
        link.findViewById(R.id.playPauseOneTime).performClick();
        ReaderScreen.settle();
        // The MPO page is a fragment put into android.R.id.content, over the reader.
        MPOFragment mpo = (MPOFragment) host.getFragmentManager().findFragmentById(android.R.id.content);
        WebView page = mpo.getView().findViewById(R.id.web);
        assertEquals("file://" + book.getPath() + "/mpo/index.html", shadowOf(page).getLastLoadedUrl());

        // The MPO page's script sends its messages to the bridge as window.android.mpogetmessage.
        Object bridge = shadowOf(page).getJavascriptInterface("android");
        // next moves the pager from index 0 to 1 and prev moves it back to 0.
        send(bridge, "{\"next\":\"true\"}");
        assertEquals(1, pager.getCurrentItem());
        send(bridge, "{\"prev\":\"true\"}");
        assertEquals(0, pager.getCurrentItem());
        // jumpTo 2 lands on index 1, the page whose number is 2.
        send(bridge, "{\"jumpTo\":\"2\"}");
        assertEquals(1, pager.getCurrentItem());
        // close removes the fragment, so nothing remains in the content container.
        send(bridge, "{\"close\":\"true\"}");
        assertNull(host.getFragmentManager().findFragmentById(android.R.id.content));
    }

    /** A message of the MPO page's script, which WebView hands to the bridge on its own thread. */
    private static void send(final Object bridge, final String json) throws Exception {
        // The method is found by name with a single String parameter. setAccessible lets the call
        // succeed when the bridge class itself is not public.
        final Method message = bridge.getClass().getMethod("mpogetmessage", String.class);
        message.setAccessible(true);
        FutureTask<Object> sent = new FutureTask<>(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return message.invoke(bridge, json);
            }
        });
        // The call runs on a thread other than the main one, as WebView's bridge calls do. get
        // waits for it and rethrows whatever it threw, wrapped in ExecutionException.
        new Thread(sent).start();
        sent.get();
        // Runs whatever the bridge posted to the main thread, so the pager has moved before the
        // caller checks it.
        ReaderScreen.settle();
    }

    private static ActivityController<RecordingHost> open(File book) {
        // The read permission is granted first, so the reader may open files from the book folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordingHost.class)
                .putExtra(ReaderActivity.EXTRA_BOOK_PATH, book.getAbsolutePath())
                .putExtra(ReaderActivity.EXTRA_BOOK_TYPE, "FIXEDKITABOO");
        // setup runs create, start and resume on the activity built from the book-path intent.
        ActivityController<RecordingHost> controller = Robolectric.buildActivity(RecordingHost.class, intent).setup();
        ReaderScreen.settle();
        return controller;
    }

    /** Two quick taps on the middle of the page, through the window. */
    private static void doubleTap(Activity host, View page) {
        int[] at = new int[2];
        page.getLocationInWindow(at);
        // x is the page's middle and y 80% down, page point (150, 320) on a 300 by 400 page, away
        // from the word's rect.
        float x = at[0] + page.getWidth() / 2f, y = at[1] + page.getHeight() * 0.8f;
        View window = host.getWindow().getDecorView();
        // Each tap is held 50 ms and the second down comes 100 ms after the first up, inside the
        // platform's 300 ms double-tap timeout.
        for (int time : new int[]{0, 150}) {
            window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        ReaderScreen.settle();
    }

    /** True when the page image holds both white paper and dark ink. */
    private static boolean hasInk(PdfPageView page) {
        // The page view's first child is taken to be the rendered page image.
        ImageView image = (ImageView) page.getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(bitmap));
        boolean ink = false, paper = false;
        // Only every second pixel in each direction is read, a quarter of the image, which is
        // enough to find the text.
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                int pixel = bitmap.getPixel(x, y);
                // Ink is an opaque pixel with red below 100, and paper is pure white, so a blank
                // page and a fully dark one both fail.
                ink |= Color.alpha(pixel) == 255 && Color.red(pixel) < 100;
                paper |= pixel == Color.WHITE;
            }
        }
        return ink && paper;
    }
}
