/*
 * Builds a fixed-layout book folder on disk for reader tests and drives the opened reader the way
 * a user's finger would. make writes the PDF, two small XML descriptors and an SQLite database
 * whose word rects line up with the text drawn in the PDF, so a tap inside the WORD_* rect lands
 * on the word the database knows. open then starts the reader on that folder through ReaderScreen.
 * The other helpers find the page shown through the view pager and turn page units into window
 * pixels using the page view's width over 300. They dispatch synthetic events and call
 * ReaderScreen.settle so queued work runs before the caller asserts.
 */
package app.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rentalio.bookreader.custom_package.ControlledViewPager;
import com.rentalio.bookreader.renderer.PdfPageView;
import com.rentalio.bookreader.views.link.LinkVideoView;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;
import com.rentalio.epubreader.start.ThumbnailsActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;

/**
 * A fixed-layout book package written for a test: two PDF pages or three (300 x 400 points) with the
 * word "Page" at x 50 to 110 on the line whose baseline is 100 points from the top, and the
 * book database with its pages, a chapter for each, table of contents, page texts for search,
 * word rects and one glossary link on page 2.
 */
public final class FixedBookPackage {
    /**
     * Also the name of the book's folder, since open passes it to folder.newFolder.
     */
    public static final String ISBN = "9780000000017";
    public static final long BOOK_ID = 17;
    /** The word "Page" on each page, in page units measured from the top left. */
    public static final float WORD_LEFT = 50, WORD_RIGHT = 110, WORD_TOP = 76, WORD_BOTTOM = 100;
    /** The user that open() last opened a book for. */
    private static long users = 100;

    /**
     * Holds only static helpers and is never instantiated.
     */
    private FixedBookPackage() {
    }

    /** Makes the book in the folder and opens it through the start. */
    public static ReaderActivity open(TemporaryFolder folder) throws Exception {
        // An empty Intent adds no extras, so only the generated user id goes onto the start.
        return open(folder, new Intent());
    }

    /**
     * The same, with the start's other extras (e.g. the user to sign in). Each book is opened for a
     * user of its own, as the user's store keeps every user's marks for the life of the process.
     */
    public static ReaderActivity open(TemporaryFolder folder, Intent extras) throws Exception {
        // The counter is incremented before use, so the first call signs in user 101. putExtras
        // runs afterwards, so a user id placed in extras replaces the generated one.
        Intent start = new Intent().putExtra(ReaderActivity.EXTRA_USER_ID, ++users).putExtras(extras);
        // The folder is named by ISBN, so one TemporaryFolder holds only one such book: newFolder
        // throws if the folder already exists.
        return ReaderScreen.open(make(folder.newFolder(ISBN)), "FIXEDKITABOO", start).get();
    }

    /**
     * Turns the open book a page on (R.id.btnHistoryNextmobile) or back (R.id.btnHistoryPreviousmobile)
     * with the page history buttons of the thumbnails opened from the action bar, as the user does.
     */
    public static void turnPage(ReaderActivity host, int button) {
        // Robolectric records the thumbnails Intent instead of launching it, so the next line
        // builds that activity by hand from getNextStartedActivity.
        ReaderScreen.tap(host, R.id.action_thumbnails);
        // setup runs create, start and resume, so the button exists before performClick.
        Robolectric.buildActivity(ThumbnailsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get().findViewById(button).performClick();
        ReaderScreen.settle();
    }

    /** Draws a stroke on the page shown with the pen, as the user's finger does. */
    public static void drawPenStroke(ReaderActivity host) {
        // The events go straight to the overlay in its own pixels, without the page-unit scaling
        // touch applies. A down at (60, 80), a move to (100, 90) and an up there make one stroke.
        View overlay = shownPage(host).getAssetsViewGroup();
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 80, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 90, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 90, 0));
    }

    /**
     * Taps the word "Page" on the page shown and picks the highlight popup's colour, or its note
     * with the text given; a touch elsewhere on the page then saves it, as the user does.
     */
    public static void markWord(ReaderActivity host, String note) {
        View page = shownPage(host).getAssetsViewGroup();
        // Page point (80, 88) lies inside the word's rect (x 50 to 110, y 76 to 100), so the tap
        // hits the word.
        touch(page, page, 80, 88, 0, 0);
        // The popup is the latest PopupWindow the application showed; in its actions row, child 0
        // is the colour and child 1 the note.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) popup.findViewById(R.id.actions)).getChildAt(note == null ? 0 : 1).performClick();
        // Only the note path opens a dialog; its first EditText gets the text and the positive
        // button confirms it.
        if (note != null) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ReaderScreen.find(dialog.getWindow().getDecorView(), EditText.class).setText(note);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        ReaderScreen.settle();
        // Page point (200, 300) lies well clear of the word's rect, so this touch falls on empty
        // page.
        touch(page, page, 200, 300, 0, 0);
    }

    /** The view of the page shown, whose overlay holds the page's links and marks. */
    public static PdfPageView shownPage(ReaderActivity host) {
        // The pager's current item view holds a container whose first child's first child is the
        // page view; the casts fail if that nesting changes.
        ControlledViewPager pager = host.findViewById(R.id.book_reader);
        return (PdfPageView) ((ViewGroup) ((ViewGroup) pager.getPageView(pager.getCurrentItem())).getChildAt(0)).getChildAt(0);
    }

    /** Taps the icon of the shown page's link of the type (its label, e.g. "audio") and lets what it opens come up. */
    public static void tapLink(ReaderActivity host, String type) {
        ViewGroup overlay = shownPage(host).getAssetsViewGroup();
        // Only LinkVideoView children are considered, and each is compared by the toString of its
        // link data's type, so the label must match exactly, case included.
        for (int i = 0; i < overlay.getChildCount(); i++) {
            View icon = overlay.getChildAt(i);
            if (icon instanceof LinkVideoView && type.equals(((LinkVO) ((LinkVideoView) icon).getData()).getType().toString())) {
                // The first matching icon is tapped through its playPauseOneTime child and the
                // method returns, so a later icon of the same type is never reached.
                icon.findViewById(R.id.playPauseOneTime).performClick();
                ReaderScreen.settle();
                return;
            }
        }
        // Reached only when no icon matched, so a missing link fails the test with its type named.
        throw new AssertionError("no " + type + " link on the page shown");
    }

    /**
     * A finger put on the page at x, y (page units), moved by dx, dy (0, 0 for a tap) and lifted; the
     * events go to the view given: the page itself, or the window's decor view as the screen hands them on.
     */
    public static void touch(View to, View page, float x, float y, float dx, float dy) {
        // at is the page's window position and origin the target's, so their difference places
        // page points in the target's frame. A page view 600 px wide gives zoom 2. Page point (80,
        // 88) on a page at window (0, 100), sent to a decor view at (0, 0), becomes (160, 276).
        int[] at = new int[2], origin = new int[2];
        page.getLocationInWindow(at);
        to.getLocationInWindow(origin);
        float zoom = page.getWidth() / 300f;
        float left = at[0] - origin[0] + x * zoom, top = at[1] - origin[1] + y * zoom;
        to.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, left, top, 0));
        // Only a non-zero dy adds move events, at half and at full distance. A drag with dy 0
        // sends just a down and an up at the end point.
        if (dy != 0) {
            to.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, left + dx * zoom / 2, top + dy * zoom / 2, 0));
            to.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, left + dx * zoom, top + dy * zoom, 0));
        }
        // For a tap, with dx and dy both 0, the up lands on the down point.
        to.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, left + dx * zoom, top + dy * zoom, 0));
        // Lets whatever the gesture posted run before the caller checks its effect.
        ReaderScreen.settle();
    }

    /** True when the page's overlay draws a highlight's colour over the word "Page". */
    public static boolean isHighlighted(View overlay) {
        // The overlay is drawn into a fresh bitmap, so only what the overlay itself paints is
        // tested, not the page image beneath it.
        Bitmap drawn = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(drawn));
        float zoom = overlay.getWidth() / 300f;
        // Samples page point (55, 88), 5 units inside the word's left edge and 12 below its top;
        // at zoom 2 that is pixel (110, 176).
        int pixel = drawn.getPixel(Math.round((WORD_LEFT + 5) * zoom), Math.round((WORD_TOP + 12) * zoom));
        // Any painted pixel with more red than blue counts, while a transparent or a bluish pixel
        // does not.
        return Color.alpha(pixel) > 0 && Color.blue(pixel) < Color.red(pixel);
    }

    /**
     * Two pages by default.
     */
    public static File make(File book) throws IOException {
        return make(book, 2);
    }

    /**
     * pages may be 1 to 3, because the chapter-name array has three entries and a fourth page
     * indexes past it.
     */
    public static File make(File book, int pages) throws IOException {
        File xmlBin = new File(book, "assets/xml-bin");
        File pdf = new File(book, "assets/pdf/chapter0");
        xmlBin.mkdirs();
        pdf.mkdirs();
        // The PDF goes to chapter0/ebook.pdf, the exact path the protected-PDF test rewrites.
        writePdf(new File(pdf, "ebook.pdf"), pages);
        // The title Two Pages is also part of the digest the protected-PDF test computes, so the
        // two must change together.
        write(new File(xmlBin, "eBook.xml"), "<?xml version=\"1.0\"?><eBook><title>Two Pages</title><printdata>1-2</printdata></eBook>");
        write(new File(book, "assets/web.xml"), "<?xml version=\"1.0\"?><web><teacherExclusive>false</teacherExclusive></web>");
        // The CREATE TABLE statements below have no IF NOT EXISTS, so running make twice on one
        // folder fails here.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(xmlBin, "xml.sqlite"), null);
        db.execSQL("CREATE TABLE Chapter (chapterID INTEGER, title TEXT)");
        db.execSQL("CREATE TABLE Page (pageID INTEGER, displayNum TEXT, chapterID TEXT)");
        db.execSQL("CREATE TABLE ToC (tocID INTEGER, title TEXT, type TEXT, pageID INTEGER, parentId INTEGER)");
        db.execSQL("CREATE TABLE Link (linkID INTEGER, pageID INTEGER, folioNumber TEXT, type TEXT, x TEXT, y TEXT, url TEXT, box TEXT,"
                + " alpha TEXT, groupName TEXT, properties TEXT, layer TEXT, iconURL TEXT, tooltip TEXT, sequence INTEGER, audioLength TEXT)");
        db.execSQL("CREATE TABLE Glossary (glossaryID TEXT, keyword TEXT, description TEXT, alphabet TEXT, audioPath TEXT, videoPath TEXT, imagePath TEXT, URL TEXT)");
        db.execSQL("CREATE TABLE PdfExtract (paraID INTEGER, lineID INTEGER, lineY REAL, lineH REAL, wordID INTEGER, wordX REAL, wordW REAL, wordText TEXT, pageID INTEGER)");
        db.execSQL("CREATE TABLE AudioSync (pageID INTEGER)");
        db.execSQL("CREATE TABLE Search (pageNum TEXT, pageText TEXT, displayNum TEXT)");
        // Page n gets chapter n, a Page row whose display number and chapter id are both n as
        // text, a top-level ToC entry (parentId 0), a Search text and one PdfExtract word.
        for (int page = 1; page <= pages; page++) {
            String chapter = "Chapter " + new String[]{"One", "Two", "Three"}[page - 1];
            db.execSQL("INSERT INTO Chapter VALUES (?, ?)", new Object[]{page, chapter});
            db.execSQL("INSERT INTO Page VALUES (?, ?, ?)", new Object[]{page, String.valueOf(page), String.valueOf(page)});
            db.execSQL("INSERT INTO ToC VALUES (?, ?, 'chapter', ?, 0)", new Object[]{page, chapter, page});
            // Only page 2's search text holds the word whale, so a search for it has exactly one
            // hit.
            db.execSQL("INSERT INTO Search VALUES (?, ?, ?)", new Object[]{String.valueOf(page), page == 2 ? "Page 2 tells of the whale" : "Page " + page, String.valueOf(page)});
            // The word rect stores baseline lineY 100, line height 24, wordX 50 and width 60,
            // matching where writePdf draws the text.
            db.execSQL("INSERT INTO PdfExtract VALUES (1, 1, ?, ?, 1, ?, ?, 'Page', ?)",
                    new Object[]{WORD_BOTTOM, WORD_BOTTOM - WORD_TOP, WORD_LEFT, WORD_RIGHT - WORD_LEFT, page});
        }
        // One glossary link on page 2, at x 150, y 200 with a 40 by 40 box, whose url g1 names the
        // Glossary row inserted next.
        db.execSQL("INSERT INTO Link VALUES (1, 2, '2', 'glossary', '150', '200', 'g1', '150;200;40;40', '1', '', '', '', '', 'Glossary', 1, '')");
        db.execSQL("INSERT INTO Glossary VALUES ('g1', 'Page', 'A side of a leaf', 'P', '', '', '', '')");
        db.close();
        return book;
    }

    /** Adds a link row to the book's database: the values of one Link row, in its columns' order. */
    public static void addLink(File book, Object... values) {
        // The database is opened read-write without the create flag, so make must already have run
        // on the folder.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(book, "assets/xml-bin/xml.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // One placeholder is built per value. Sixteen values match the sixteen Link columns, and
        // any other count makes SQLite reject the insert.
        db.execSQL("INSERT INTO Link VALUES (" + String.join(", ", Collections.nCopies(values.length, "?")) + ")", values);
        db.close();
    }

    /**
     * Each page is 300 by 400 points, the 300 width that touch and isHighlighted divide by.
     */
    private static void writePdf(File file, int pages) throws IOException {
        try (PDDocument document = new PDDocument()) {
            for (int i = 1; i <= pages; i++) {
                PDPage page = new PDPage(new PDRectangle(300, 400));
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA_BOLD, 24);
                    // PDF coordinates start at the bottom left, so a baseline 100 from the top
                    // sits at y 400 - 100 = 300.
                    content.newLineAtOffset(WORD_LEFT, 400 - WORD_BOTTOM);
                    // The page number follows the word, but the word rect covers only Page, from x
                    // 50 to 110.
                    content.showText("Page " + i);
                    content.endText();
                }
            }
            // The save runs inside the try, so the document is closed only after it has been
            // written.
            document.save(file);
        }
    }

    /**
     * Parent folders are created first, so callers may name a file in a folder that does not exist
     * yet; FileWriter uses the platform default charset.
     */
    public static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }
}
