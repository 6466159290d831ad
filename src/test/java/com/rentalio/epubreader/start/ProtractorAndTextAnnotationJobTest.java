package com.rentalio.epubreader.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.reader.FixedBookPackage;

/** The protractor and the text annotation, from the start's action bar: placed, kept in the store, shown again after reopening. */
@RunWith(RobolectricTestRunner.class)
public class ProtractorAndTextAnnotationJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aProtractorAndATextAnnotationPlacedAreKeptAndShownAgainAfterReopening() throws Exception {
        File book = FixedBookPackage.make(folder.newFolder(FixedBookPackage.ISBN));
        ActivityController<ReaderActivity> reader = ReaderScreen.open(book, "FIXEDKITABOO");
        ReaderActivity host = reader.get();
        long userId = KitabooSDKModel.getInstance().getUserID();
        long bookId = GlobalDataManager.getInstance().getLocalBookData().getBookID();
        DatabaseManager store = DatabaseManager.getInstance(host);

        // The protractor: its page, in the assets, holds the canvas; its done hands the angle placed to the bridge.
        ReaderScreen.tap(host, R.id.action_protractor);
        WebView protractor = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        assertEquals(FixedBookPackage.shownPage(host).getAssetsViewGroup().getWidth(), ShadowDialog.getLatestDialog().getWindow().getDecorView().getWidth()); // over the page
        assertEquals("file:///android_asset/protractor-tool/index.html", shadowOf(protractor).getLastLoadedUrl());
        assertEquals(1, Jsoup.parse(host.getAssets().open("protractor-tool/index.html"), "UTF-8", "").select("canvas#protractorCanvas").size());
        ((ProtractorJsBridge) shadowOf(protractor).getJavascriptInterface("android")).getProtractorData(URLEncoder.encode("{\"PathPoints\":[[{\"x\":10,\"y\":20},"
                + "{\"x\":40,\"y\":20},{\"x\":10,\"y\":20},{\"x\":10,\"y\":50}]],\"toolData\":{\"displayDegree\":90}}", "UTF-8"));
        assertEquals(1, store.getAllProtractorsByPage(userId, "1", bookId).size());
        for (int i = 0; i < 20 && FixedBookPackage.shownPage(host).getData().getProtractorCollection().isEmpty(); i++)
            ReaderScreen.settle();
        assertEquals(1, FixedBookPackage.shownPage(host).getData().getProtractorCollection().size()); // drawn on the page at once

        // The text tool's menu: add places an annotation on the page, the user writes, done keeps it.
        ReaderScreen.tap(host, R.id.action_text_annotation);
        RecyclerView menu = ReaderScreen.find(host.findViewById(R.id.reader_container), RecyclerView.class);
        menu.getChildAt(0).findViewById(R.id.menu_text).performClick();
        ReaderScreen.settle();
        ReaderScreen.find(FixedBookPackage.shownPage(host), ScalableEditText.class).setText("Look here");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        menu.getChildAt(1).findViewById(R.id.menu_text).performClick();
        ReaderScreen.settle();
        List<ScalableEditText> kept = store.getTextAnnotaionByChapter(bookId, userId, "1");
        assertEquals(1, kept.size());
        assertEquals("Look here", kept.get(0).getmEnteredText());

        // the annotation as placed, at its place and size
        View placed = ReaderScreen.find(FixedBookPackage.shownPage(host), ScalableEditText.class);
        List<Integer> asPlaced = Arrays.asList((int) placed.getX(), (int) placed.getY(), placed.getWidth(), placed.getHeight());

        reader.pause().stop().destroy();
        host = ReaderScreen.open(book, "FIXEDKITABOO").get();
        assertEquals(1, FixedBookPackage.shownPage(host).getData().getProtractorCollection().size());
        ScalableEditText shown = ReaderScreen.find(FixedBookPackage.shownPage(host), ScalableEditText.class);
        assertEquals("Look here", shown.getText().toString());
        // and shown again there at that size
        assertEquals(asPlaced, Arrays.asList((int) shown.getX(), (int) shown.getY(), shown.getWidth(), shown.getHeight()));
    }
}
