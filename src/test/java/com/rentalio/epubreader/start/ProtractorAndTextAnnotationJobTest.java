/*
 * Runs the fixed-layout reader end to end. It places a protractor through its web dialog and a
 * text annotation through the action bar's menu, and checks that both reach the DatabaseManager
 * store and the shown page. It then destroys the activity, reopens the same book folder and checks
 * that both are drawn again as placed. The PageScripts shadow catches the scripts the reader sends
 * to the protractor's WebView, so the test can answer them in the page's place. The steps must
 * stay in this order, because each check reads the state left by the taps before it.
 */
package com.rentalio.epubreader.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentalio.bookreader.protractor.ProtractorJsBridge;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.database.DatabaseManager;

import org.jsoup.Jsoup;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.reader.FixedBookPackage;

/** The protractor and the text annotation (its colours and alignment), from the start's action bar: placed, kept in the store, shown again after reopening. */
@RunWith(RobolectricTestRunner.class)
public class ProtractorAndTextAnnotationJobTest {

    /**
     * Gives each test run a fresh folder for the generated book.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * PageScripts replaces WebView.evaluateJavascript, so the scripts the reader runs pile up in
     * its lists and wait for the test to answer them.
     */
    @Test
    @Config(shadows = PageScripts.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aProtractorAndATextAnnotationPlacedAreKeptAndShownAgainAfterReopening() throws Exception {
        File book = FixedBookPackage.make(folder.newFolder(FixedBookPackage.ISBN));
        ActivityController<ReaderActivity> reader = ReaderScreen.open(book, "FIXEDKITABOO");
        ReaderActivity host = reader.get();
        // These user and book ids, read once the reader is open, key every store query below.
        long userId = KitabooSDKModel.getInstance().getUserID();
        long bookId = GlobalDataManager.getInstance().getLocalBookData().getBookID();
        DatabaseManager store = DatabaseManager.getInstance(host);

        // The protractor: its page, in the assets, holds the canvas; its done hands the angle placed to the bridge.
        ReaderScreen.tap(host, R.id.action_protractor);
        WebView protractor = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ViewGroup page = FixedBookPackage.shownPage(host).getAssetsViewGroup();
        int[] canvasAt = new int[2], pageAt = new int[2];
        protractor.getLocationOnScreen(canvasAt);
        page.getLocationOnScreen(pageAt);
        // The protractor dialog's window must cover the page's assets view exactly: the same
        // screen origin, width and height.
        assertEquals(Arrays.asList(pageAt[0], pageAt[1], page.getWidth(), page.getHeight()), Arrays.asList(canvasAt[0], canvasAt[1], dialog.getWidth(), dialog.getHeight())); // over the page
        assertEquals("file:///android_asset/protractor-tool/index.html", shadowOf(protractor).getLastLoadedUrl());
        assertEquals(1, Jsoup.parse(host.getAssets().open("protractor-tool/index.html"), "UTF-8", "").select("canvas#protractorCanvas").size());
        // Loaded, the page is asked its canvas's size, which is its window's (innerWidth, innerHeight: the dialog's size in CSS pixels;
        // Robolectric's web view stays 0 x 0); a tap over page point (80, 300) reaches the canvas at (screen point - canvas) in CSS pixels.
        shadowOf(protractor).getWebViewClient().onPageFinished(protractor, shadowOf(protractor).getLastLoadedUrl());
        // density turns screen pixels into CSS pixels. zoom is the page view's width divided by
        // 300, so page point p lies at pageAt + p × zoom on screen.
        float density = host.getResources().getDisplayMetrics().density, zoom = page.getWidth() / 300f;
        // Only scripts that mention protractorCanvas get an answer. One ending in .width gets the
        // dialog's width in CSS pixels, and any other gets its height, each rounded.
        for (int i = 0; i < PageScripts.asked.size(); i++)
            if (PageScripts.asked.get(i).contains("protractorCanvas")) PageScripts.answers.get(i).onReceiveValue(String.valueOf(Math.round((PageScripts.asked.get(i).endsWith(".width") ? dialog.getWidth() : dialog.getHeight()) / density)));
        // Turns page point (80, 300) into canvas CSS pixels. For example, with page and canvas at
        // the same origin, a 600-pixel-wide page (zoom 2) and density 2, x = round(160 / 2) = 80.
        // The bridge then gets a URL-encoded path of four points: the vertex, a point 30 to its
        // right, the vertex again and a point 30 above it, shown as 90 degrees.
        long x = Math.round((pageAt[0] + 80 * zoom - canvasAt[0]) / density), y = Math.round((pageAt[1] + 300 * zoom - canvasAt[1]) / density);
        ((ProtractorJsBridge) shadowOf(protractor).getJavascriptInterface("android")).getProtractorData(URLEncoder.encode("{\"PathPoints\":[[{\"x\":" + x + ",\"y\":" + y + "},"
                + "{\"x\":" + (x + 30) + ",\"y\":" + y + "},{\"x\":" + x + ",\"y\":" + y + "},{\"x\":" + x + ",\"y\":" + (y - 30) + "}]],\"toolData\":{\"displayDegree\":90}}", "UTF-8"));
        // The store must map the canvas vertex back to page point (80, 300), the first point of
        // the stored path.
        assertEquals(new Point(80, 300), store.getAllProtractorsByPage(userId, "1", bookId).get(0).getPointarray().get(0)); // the vertex where it was placed
        // The shown page's collection may fill only after background work comes back, so this
        // settles up to 20 rounds until it is no longer empty.
        for (int i = 0; i < 20 && FixedBookPackage.shownPage(host).getData().getProtractorCollection().isEmpty(); i++)
            ReaderScreen.settle();
        assertEquals(1, FixedBookPackage.shownPage(host).getData().getProtractorCollection().size()); // drawn on the page at once

        // The text tool's menu: add places an annotation in the middle of the page, the user writes and picks its text colour,
        // background and alignment; a second one added stands there too, left empty; done keeps the first and not the empty one.
        ReaderScreen.tap(host, R.id.action_text_annotation);
        // The text tool's menu is the first RecyclerView under the reader container. Its rows are
        // found by tags equal to their ids.
        RecyclerView menu = ReaderScreen.find(host.findViewById(R.id.reader_container), RecyclerView.class);
        menu.findViewWithTag(R.id.text_annotation_add).performClick();
        ReaderScreen.settle();
        ScalableEditText placed = ReaderScreen.find(page, ScalableEditText.class);
        placed.setText("Look here");
        // Moves the main looper's clock on by 100 ms, so posts delayed after the text change run
        // before the pickers are used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Text colour is the grid's third entry and background its second. Alignment option 2 must
        // give the gravity END | TOP.
        int textColor = pick(menu, R.id.text_annotation_text_color, 2), background = pick(menu, R.id.text_annotation_background_color, 1);
        pick(menu, R.id.text_annotation_alignment, 2);
        assertEquals(Arrays.asList(textColor, background, Gravity.END | Gravity.TOP),
                Arrays.asList(placed.getCurrentTextColor(), ((ColorDrawable) placed.getBackground()).getColor(), placed.getGravity()));
        menu.findViewWithTag(R.id.text_annotation_add).performClick();
        ReaderScreen.settle();
        // Adding appends to the page, so the second annotation is its last child.
        View second = page.getChildAt(page.getChildCount() - 1);
        assertEquals(Arrays.asList(placed.getX(), placed.getY()), Arrays.asList(second.getX(), second.getY())); // both placed alike,
        assertTrue(placed.getX() > 0 && placed.getY() > 0 // on the page shown, the whole of it, not at its top left
                && placed.getX() + placed.getWidth() <= page.getWidth() && placed.getY() + placed.getHeight() <= page.getHeight());
        // Done takes the empty annotation off the page and stores only the one with text.
        menu.findViewWithTag(R.id.text_annotation_done).performClick();
        ReaderScreen.settle();
        assertNull(second.getParent()); // the empty one taken off the page
        List<ScalableEditText> kept = store.getTextAnnotaionByChapter(bookId, userId, "1");
        assertEquals(1, kept.size());
        assertEquals("Look here", kept.get(0).getmEnteredText());

        // the annotation as placed, at its place and size, in its colours and alignment
        List<Integer> asPlaced = Arrays.asList((int) placed.getX(), (int) placed.getY(), placed.getWidth(), placed.getHeight(), textColor, background, Gravity.END | Gravity.TOP);

        // Takes the first activity down through its whole lifecycle, so the checks below run on a
        // fresh ReaderActivity opened on the same book folder.
        reader.pause().stop().destroy();
        host = ReaderScreen.open(book, "FIXEDKITABOO").get();
        assertEquals(1, FixedBookPackage.shownPage(host).getData().getProtractorCollection().size());
        ScalableEditText shown = ReaderScreen.find(FixedBookPackage.shownPage(host), ScalableEditText.class);
        assertEquals("Look here", shown.getText().toString());
        // and shown again there at that size, so (the empty one not shown)
        assertEquals(asPlaced, Arrays.asList((int) shown.getX(), (int) shown.getY(), shown.getWidth(), shown.getHeight(),
                shown.getCurrentTextColor(), ((ColorDrawable) shown.getBackground()).getColor(), shown.getGravity()));
        // Reopening must not store a second annotation for chapter 1.
        assertEquals(1, store.getTextAnnotaionByChapter(bookId, userId, "1").size());
    }

    /** Taps the text annotation menu's row and the picker's choice at the position given; gives the colour picked. */
    private static int pick(RecyclerView menu, int row, int position) {
        // The tapped row opens its picker as the application's latest popup window.
        menu.findViewWithTag(row).performClick();
        ReaderScreen.settle();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView colours = picker.findViewById(R.id.color_grid);
        // A popup without a colour grid is the alignment chooser. Its child at the position is
        // tapped, and 0 is returned because no colour applies.
        if (colours == null) {
            ((ViewGroup) picker.findViewById(R.id.text_views_container)).getChildAt(position).performClick();
            return 0;
        }
        colours.performItemClick(null, position, 0);
        // The grid adapter's item at that position is the colour int that was picked.
        return (Integer) colours.getAdapter().getItem(position);
    }

    /** Keeps each script the reader asks a web page to run, with the callback that takes the page's answer. */
    @Implements(WebView.class)
    public static class PageScripts extends ShadowWebView {
        /**
         * Filled in call order, so asked.get(i) and answers.get(i) belong to the same call.
         */
        static final List<String> asked = new ArrayList<>();
        static final List<ValueCallback<String>> answers = new ArrayList<>();

        /**
         * Records the script and never runs it, so a callback gets a value only when the test
         * gives one.
         */
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            asked.add(script);
            answers.add(callback);
        }
    }
}
