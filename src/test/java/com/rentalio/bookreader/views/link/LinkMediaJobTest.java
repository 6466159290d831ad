/*
 * Opens a generated book package through the reader's start and taps link icons on page 1 to check
 * what each link type does. The taps cover the audio popup, synced audio, a floating HTML view,
 * encrypted widgets and videos, multiple links, go-to-page, saved answers, the equation editor and
 * a Vimeo link served by a local service. Each test builds its book with book(), opens it with
 * open(), and finds views on the shown page with find(). open() remembers the last reader so that
 * closeBook() can destroy it after the test. It also records every MediaPlayer made, so that
 * latestPlayer() returns the one just created. playable() registers a file with Robolectric's
 * media shadow so that it can be played.
 */
package com.rentalio.bookreader.views.link;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentalio.bookreader.custom_package.ControlledViewPager;
import com.rentalio.bookreader.encryption.BookAssetDecryptionJobTest;
import com.rentalio.bookreader.encryption.EncryptionManager;
import com.rentalio.bookreader.protractor.ProtractorJsBridge;
import com.rentalio.bookreader.views.floatinghtmlview.FloatingHTMLViewService;
import com.rentalio.customui.iconify.IconButton;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;
import com.rentalio.service.adapter.ServiceJobs;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.reader.FixedBookPackage;

/**
 * Links on a page of a book package opened through the start: audio and the page's synced audio,
 * a floating HTML view, go-to-page and multiple links, drop-down and fill-in answers and the
 * equation editor, an encrypted video with its media TOC and a Vimeo video the service gives the
 * stream of. Each link row is (type, url, groupName, properties), placed 40 points apart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinkMediaJobTest {

    /**
     * Activity markup placed in a link row's properties; the drop-down lists Cat and Dog.
     */
    private static final String DROPDOWN = "<activity><type>dropdown</type><items>Cat,Dog</items></activity>";
    /**
     * Activity markup for a fill-in text box, also placed in a link row's properties.
     */
    private static final String FILL_IN = "<activity><type>textbox</type></activity>";

    @Test
    public void anAudioLinkPlaysAndOnceClosedTheNextLinkOpens() throws Exception {
        // The audio link comes first and the comments link second, so their icons stand at x 20
        // and 60.
        File book = book(new String[][]{{"audio", "media/a.mp3", "", ""}, {"comments", "Read on", "", ""}});
        playable(book, "media/a.mp3");
        ActivityController<ReaderActivity> reader = open(book);

        FixedBookPackage.tapLink(reader.get(), "audio");
        PopupWindow player = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(player.isShowing());
        // The audio popup shows and its player is already playing without a second tap.
        assertTrue(latestPlayer().isPlaying());
        FixedBookPackage.tapLink(reader.get(), "comments");
        // While the audio popup is open, a tap on another link opens nothing.
        assertNull(ShadowDialog.getLatestDialog());

        // Closing the popup ends the audio, and after that the comments link opens its dialog.
        player.getContentView().findViewById(R.id.close).performClick();
        assertFalse(player.isShowing());
        FixedBookPackage.tapLink(reader.get(), "comments");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.closebutton).performClick();
    }

    @Test
    public void aStreamingLinkWithNoUrlOpensNothingAndTheNextLinkOpens() throws Exception {
        // A streaming link whose url is empty.
        File book = book(new String[][]{{"kaltura_video", "", "", ""}, {"comments", "Read on", "", ""}});
        ActivityController<ReaderActivity> reader = open(book);

        FixedBookPackage.tapLink(reader.get(), "kaltura_video");
        // No screen is started for the empty url, and the reader still takes the next tap.
        assertNull(shadowOf(reader.get()).getNextStartedActivity());
        FixedBookPackage.tapLink(reader.get(), "comments");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.closebutton).performClick();
    }

    @Test
    public void anAudioSyncLinkPlaysThePagesAudioInTurn() throws Exception {
        // The audiosync row has no url of its own; the two audio rows that follow carry word-sync
        // paths and are played in row order.
        File book = book(new String[][]{{"audiosync", "", "", ""},
                {"audio", "media/one.mp3", "", "wordSyncXMLPath:one.xml"}, {"audio", "media/two.mp3", "", "wordSyncXMLPath:two.xml"}});
        playable(book, "media/one.mp3");
        playable(book, "media/two.mp3");
        ActivityController<ReaderActivity> reader = open(book);

        FixedBookPackage.tapLink(reader.get(), "audiosync");
        assertTrue(latestPlayer().isPlaying());
        // The first player made for the sync plays one.mp3.
        assertEquals(DataSource.toDataSource(new File(book, "media/one.mp3").getPath()), shadowOf(latestPlayer()).getDataSource());
        // Ending the first file by hand makes the reader move to the next audio link of the page.
        shadowOf(latestPlayer()).invokeCompletionListener();
        ReaderScreen.settle();
        // latestPlayer() now returns the player made after the completion, which holds two.mp3.
        assertEquals(DataSource.toDataSource(new File(book, "media/two.mp3").getPath()), shadowOf(latestPlayer()).getDataSource());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.close).performClick();
    }

    @Test
    public void aFloatableHtmlLinkShowsItsFloatingView() throws Exception {
        File book = book(new String[][]{{"html_activity_floatable", "widget/float.html", "", ""}});
        ActivityController<ReaderActivity> reader = open(book);

        FixedBookPackage.tapLink(reader.get(), "html_activity_floatable");
        // The floatable link starts a service, not an activity, and passes the file URL of the
        // widget page as "path".
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingHTMLViewService.class.getName(), started.getComponent().getClassName());
        assertEquals("file://" + book.getPath() + "/widget/float.html", started.getStringExtra("path"));
        // Robolectric only records a started service, so the service is built from that intent and
        // started here.
        Robolectric.buildService(FloatingHTMLViewService.class, started).create().startCommand(0, 1);
        WebView floating = null;
        // Scans every view in the window manager; the last visible one that holds the web view is
        // taken as the floating view.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (window.findViewById(R.id.web_view) != null && window.getVisibility() == View.VISIBLE) {
                floating = window.findViewById(R.id.web_view);
            }
        }
        assertEquals(started.getStringExtra("path"), shadowOf(floating).getLastLoadedUrl());
    }

    @Test
    public void aWidgetWhoseEncryptionFileIsIndentedIsDecrypted() throws Exception {
        File book = book(new String[][]{{"htmlwrap", "widget/index.html", "", ""}});
        byte[] script = "document.title = 'Widget';".getBytes(StandardCharsets.UTF_8);
        FixedBookPackage.write(new File(book, "widget/index.html"), "<html><body>Widget</body></html>");
        // The script is stored encrypted with a key made from the ISBN and its file name; the page
        // itself is written plain.
        FileUtils.writeByteArrayToFile(new File(book, "widget/widget.js"), BookAssetDecryptionJobTest.aes(script, FixedBookPackage.ISBN + "widget.js"));
        // The file name in encryption.xml sits on an indented line between newlines, so the reader
        // must trim it before matching.
        FixedBookPackage.write(new File(book, "widget/encryption.xml"), "<encryption>\n    <file type=\"full\">widget.js</file>\n</encryption>\n");
        ActivityController<ReaderActivity> reader = open(book);

        FixedBookPackage.tapLink(reader.get(), "htmlwrap");
        LinkWebViewPlayer player = Robolectric.buildActivity(LinkWebViewPlayer.class, shadowOf(reader.get()).getNextStartedActivity()).setup().get();
        WebView web = player.findViewById(R.id.linkwebviewID);
        String url = "file://" + new File(book, "widget/widget.js").getAbsolutePath();
        // Asking the widget's web view client for the script's file URL must return the original
        // plain bytes.
        assertArrayEquals(script, IOUtils.toByteArray(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, url).getData()));
        player.findViewById(R.id.buttonDone).performClick();
    }

    @Test
    public void aGoToPageLinkMovesAndAMultipleLinkOpensTheMemberPicked() throws Exception {
        // The image and comments rows share the group "pair", so book() places both in the same
        // box; the multiple-link icon is tapped for them.
        File book = book(new String[][]{{"goto_page", "2", "", ""},
                {"image", "images/cat.png", "pair", ""}, {"comments", "From the pair", "pair", ""}});
        ActivityController<ReaderActivity> reader = open(book);

        FixedBookPackage.tapLink(reader.get(), "multiplelink");
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        // The pick list holds the group's two members in row order.
        assertEquals(2, list.getListView().getAdapter().getCount());
        // Item 1 is the comments member, whose dialog must then show its text.
        shadowOf(list).clickOnItem(1);
        ReaderScreen.settle();
        assertEquals("From the pair", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.commentsdescription)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.closebutton).performClick();

        FixedBookPackage.tapLink(reader.get(), "goto_page");
        // Page "2" is pager item 1, since the pager counts from 0.
        assertEquals(1, ((ControlledViewPager) reader.get().findViewById(R.id.book_reader)).getCurrentItem());
    }

    @Test
    public void answersAreSavedAndShownAgainAfterReopening() throws Exception {
        // The spinner tells its listener of a pick with the row picked, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Both answer widgets are injected into page 1 from the rows' properties.
        File book = book(new String[][]{{"activityInjection", "", "", DROPDOWN}, {"activityInjection", "", "", FILL_IN}});
        ActivityController<ReaderActivity> reader = open(book);

        Spinner dropDown = (Spinner) find(reader.get(), LinkDropDownViewer.class).findViewById(R.id.spinner);
        // Row 2 is Dog, as the reopened spinner shows, so the items Cat,Dog stand at rows 1 and 2.
        dropDown.setSelection(2);
        ReaderScreen.settle();
        EditText fillIn = find(reader.get(), LinkEditFIBView.class).findViewById(R.id.fibInput);
        // The fill-in takes focus, is typed into, and gives up focus to the spinner before the
        // reader is closed.
        fillIn.requestFocus();
        fillIn.setText("Whale");
        dropDown.requestFocus();
        // The reader is fully closed and the book reopened, so the answers can only come back from
        // what was saved.
        reader.pause().stop().destroy();

        ActivityController<ReaderActivity> again = open(book);
        assertEquals("Dog", ((Spinner) find(again.get(), LinkDropDownViewer.class).findViewById(R.id.spinner)).getSelectedItem());
        assertEquals("Whale", ((EditText) find(again.get(), LinkEditFIBView.class).findViewById(R.id.fibInput)).getText().toString());
    }

    @Test
    public void anEquationDoneInTheEditorIsShownInTheFillInAndKeptAfterReopening() throws Exception {
        File book = book(new String[][]{{"activityInjection", "", "", FILL_IN}});
        ActivityController<ReaderActivity> reader = open(book);

        EditText fillIn = find(reader.get(), LinkEditFIBView.class).findViewById(R.id.fibInput);
        fillIn.requestFocus();
        fillIn.setText(""); // an answer given before is cleared first
        ViewGroup container = reader.get().findViewById(R.id.reader_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof IconButton) {
                container.getChildAt(i).performClick(); // the start's equation-editor button
            }
        }
        // The editor dialog opens with the app's bundled equation-editor page.
        Dialog editor = ShadowDialog.getLatestDialog();
        assertTrue(editor.isShowing());
        WebView page = editor.findViewById(R.id.webview);
        assertEquals("file:///android_asset/equation-editor/index.html", shadowOf(page).getLastLoadedUrl());
        // The page: a field for the equation and a done button that hands the field's text to the bridge.
        Document html = Jsoup.parse(reader.get().getAssets().open("equation-editor/index.html"), "UTF-8", "");
        assertEquals(1, html.select("input#equation").size());
        assertTrue(html.select("button").attr("onclick").startsWith("android.getEquationData("));
        // x^2+1 typed and done: the page sends {"latex": "x^2+1"}, URL-encoded.
        ((ProtractorJsBridge) shadowOf(page).getJavascriptInterface("android")).getEquationData(URLEncoder.encode("{\"latex\":\"x^2+1\"}", "UTF-8"));
        ReaderScreen.settle();
        // The bridge call closes the editor, and the fill-in shows the LaTeX between $$ marks.
        assertFalse(editor.isShowing());
        assertEquals("<html><body>$$x^2+1$$</body></html>", shownEquation(reader.get()));
        reader.pause().stop().destroy();

        // The equation shows the same way after the book is reopened.
        assertEquals("<html><body>$$x^2+1$$</body></html>", shownEquation(open(book).get()));
    }

    /** The page of the fill-in's math view, where its equation answer is shown. */
    private static String shownEquation(ReaderActivity host) {
        // Fails unless the math view is visible, then returns the markup last loaded into it with
        // a base URL.
        WebView math = find(host, LinkEditFIBView.class).findViewById(R.id.mathView);
        assertEquals(View.VISIBLE, math.getVisibility());
        return shadowOf(math).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void anEncryptedLinkVideoWithAMediaTocPlaysInItsCustomPlayerAndItsTocRowSeeks() throws Exception {
        File book = book(new String[][]{{"video", "media/clip.mp4", "", ""}});
        // The book's video is encrypted with its ISBN and file name, as the book's files are.
        byte[] clip = new byte[600];
        Arrays.fill(clip, (byte) 'c');
        // 600 'c' bytes are written encrypted with the ISBN and file name as the book's other
        // files are.
        FileUtils.writeByteArrayToFile(new File(book, "media/clip.mp4"), EncryptionManager.encryptHeader(clip, FixedBookPackage.ISBN + "clip.mp4", 128));
        // The JSON beside the video, with the same base name, is its media TOC; the second row
        // seeks to "30".
        FixedBookPackage.write(new File(book, "media/clip.json"), "[{\"chapterImageURL\": \"\", \"description\": \"The start\", \"seek_time\": \"0\", \"title\": \"Opening\"},"
                + " {\"chapterImageURL\": \"\", \"description\": \"The whale\", \"seek_time\": \"30\", \"title\": \"Whale\"}]");
        ActivityController<ReaderActivity> reader = open(book);

        FixedBookPackage.tapLink(reader.get(), "video");
        Intent started = shadowOf(reader.get()).getNextStartedActivity();
        LinkVideoPlayer screen = Robolectric.buildActivity(LinkVideoPlayer.class, started).setup().get();
        ReaderScreen.settle();
        VideoView video = screen.findViewById(R.id.videoview);
        // The video view is given a file whose bytes are the plain clip, so the player decrypts
        // the video before playing it.
        assertArrayEquals(clip, FileUtils.readFileToByteArray(new File(shadowOf(video).getVideoPath())));
        screen.findViewById(R.id.playPause).performClick();
        assertTrue(video.isPlaying());
        // The TOC list is found by position, as the second child of the screen's root layout.
        RecyclerView toc = (RecyclerView) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals(2, toc.getChildCount());
        assertEquals("Whale", ((TextView) toc.getChildAt(1).findViewById(R.id.tv_media_title)).getText().toString());
        toc.getChildAt(1).performClick();
        // The Whale row's seek_time of 30 seconds puts the video at 30,000 ms.
        assertEquals(30000, video.getCurrentPosition());
    }

    @Test
    public void aVimeoLinkPlaysTheServicesVideoAndOneItLacksShowsTheAlert() throws Exception {
        ServiceJobs jobs = new ServiceJobs();
        File content = new File(RuntimeEnvironment.getApplication().getFilesDir(), "content");
        // The local service serves videos from this folder; the Vimeo id 76979871 is looked up as
        // vimeo/76979871.mp4 under it.
        jobs.server.setContentFolder(content);
        File book = book(new String[][]{{"vimeo_video", "https://vimeo.com/76979871", "", ""}});
        // The service's start extras are merged into the intent that opens the book.
        ActivityController<ReaderActivity> reader = open(book, jobs.startExtras());

        // The signed-in user's service lacks the video at first, then has it.
        FixedBookPackage.tapLink(reader.get(), "vimeo_video");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // The file is not there yet, so the tap shows the "No resources found" alert and starts no
        // player.
        assertEquals("No resources found", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

        FixedBookPackage.write(new File(content, "vimeo/76979871.mp4"), "video");
        FixedBookPackage.tapLink(reader.get(), "vimeo_video");
        LinkVideoPlayer screen = Robolectric.buildActivity(LinkVideoPlayer.class, shadowOf(reader.get()).getNextStartedActivity()).setup().get();
        ReaderScreen.settle();
        VideoView video = screen.findViewById(R.id.videoview);
        // Once the file exists, the video path is a URL whose body is the served file's text.
        assertEquals("video", IOUtils.toString(new URL(shadowOf(video).getVideoPath()), StandardCharsets.UTF_8));
        screen.findViewById(R.id.playPause).performClick();
        assertTrue(video.isPlaying());
        // Stops the local service so that it does not outlive the test.
        jobs.stop();
    }

    /** The media players made, the latest last. */
    private final List<MediaPlayer> players = new ArrayList<>();

    private MediaPlayer latestPlayer() {
        // Throws when no player has been made yet.
        return players.get(players.size() - 1);
    }

    /** The book package with the links on page 1. */
    private static File book(String[][] links) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package is made under the app's external files at Books/ISBN.
        File book = FixedBookPackage.make(new File(app.getExternalFilesDir(""), "Books/" + FixedBookPackage.ISBN));
        // float.html is written in every book, so the floatable link always has a page to point
        // at.
        FixedBookPackage.write(new File(book, "widget/float.html"), "<html><body>Float</body></html>");
        for (int i = 0; i < links.length; i++) {
            // An ungrouped link gets its own box at x = 20 + 40·i (the third row, i = 2, stands at
            // 100;20), while every grouped link shares 200;200 and so forms one multiple link.
            String box = links[i][2].isEmpty() ? (20 + 40 * i) + ";20;30;30" : "200;200;30;30";
            // Each row becomes link 10 + i on page 1 at x 20 + 40·i and y 20, with its url, box,
            // group and properties taken from the row.
            FixedBookPackage.addLink(book, 10 + i, 1, "1", links[i][0], String.valueOf(20 + 40 * i), "20", links[i][1], box, "1", links[i][2], links[i][3], "", "", links[i][0], i, "");
        }
        return book;
    }

    /** The book is closed after each test, so that its reader no longer takes the next one's events. */
    @After
    public void closeBook() {
        // Skipped when no book was opened; a reader the test has already destroyed is not
        // destroyed twice.
        if (reader != null && !reader.get().isDestroyed()) {
            reader.pause().stop().destroy();
        }
    }

    private ActivityController<ReaderActivity> reader;

    private ActivityController<ReaderActivity> open(File book) throws Exception {
        // Opens with no extras beyond the book id.
        return open(book, new Intent());
    }

    /** Opens the book through the start with its other extras (e.g. the user to sign in). */
    private ActivityController<ReaderActivity> open(File book, Intent extras) throws Exception {
        // Set again on every open, so each reader's players are recorded in the same list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Holds the new reader so that closeBook() destroys it after the test; a second open
        // replaces it.
        reader = ReaderScreen.open(book, "FIXEDKITABOO", new Intent().putExtra(ReaderActivity.EXTRA_BOOK_ID, FixedBookPackage.BOOK_ID).putExtras(extras));
        return reader;
    }

    /** The media player can play the book's file (2 seconds long). */
    private static void playable(File book, String path) throws IOException {
        FixedBookPackage.write(new File(book, path), "audio");
        // A duration of 2000 ms and no preparation delay, keyed by the file's data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(book, path).getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    private static <T extends View> T find(ReaderActivity host, Class<T> kind) {
        // Looks in the shown page's assets view group, where the link and answer views are placed.
        return ReaderScreen.find(FixedBookPackage.shownPage(host).getAssetsViewGroup(), kind);
    }
}
