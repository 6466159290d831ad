package com.rentalio.bookreader.views.link;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.rentalio.bookreader.encryption.EncryptionManager;
import com.rentalio.bookreader.interfaces.ZoomableBookView;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import app.reader.FixedBookPackage;

/**
 * Open a link by its type: a book package with one link of each kind on page 1 is opened through
 * the start from a folder of its own; tapping each link's icon on the page opens its screen with the
 * path it names, and the screen shows it; an inline video link plays in its box on the page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinkRoutesJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachLinkOnThePageOpensItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The book is opened from a folder of its own, outside the SDK's books folder.
        File book = FixedBookPackage.make(folder.newFolder(FixedBookPackage.ISBN));
        writePng(new File(book, "images/cat.png"));
        writePng(new File(book, "images/dog.png"));
        // a slide that already fits the screen's width
        int width = app.getResources().getDisplayMetrics().widthPixels;
        try (FileOutputStream out = new FileOutputStream(new File(book, "images/wide.png"))) {
            Bitmap slide = Bitmap.createBitmap(width, width / 2, Bitmap.Config.ARGB_8888);
            slide.eraseColor(Color.RED);
            slide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FixedBookPackage.write(new File(book, "widget/index.html"), "<html><body>Widget</body></html>");
        // The book's video is encrypted with its ISBN and file name, as the book's files are.
        FileUtils.writeByteArrayToFile(new File(book, "media/clip.mp4"), EncryptionManager.encryptHeader(new byte[600], FixedBookPackage.ISBN + "clip.mp4", 128));
        String[][] links = {{"image", "images/cat.png"}, {"slideshow", "images/wide.png;images/dog.png"},
                {"htmlwrap", "widget/index.html"}, {"web links", "https://example.org/"}, {"video", "media/clip.mp4"},
                {"youtube_video", "yt01"}, {"documents", "docs/guide.pdf"}, {"comments", "Read page two first"}};
        for (int i = 0; i < links.length; i++) {
            String y = i == 0 ? "76" : "20"; // the image link stands beside the word "Page"
            FixedBookPackage.addLink(book, 10 + i, 1, "1", links[i][0], String.valueOf(20 + 40 * i), y, links[i][1], (20 + 40 * i) + ";" + y + ";20;20", "1", "", "", "", "", "", i, "");
        }
        FixedBookPackage.addLink(book, 30, 1, "1", "video", "20", "200", "media/clip.mp4", "20;200;120;90", "1", "", "isInlineVideo:true", "", "", "", 30, "");
        ReaderActivity host = ReaderScreen.open(book, "FIXEDKITABOO", new Intent().putExtra(ReaderActivity.EXTRA_BOOK_ID, FixedBookPackage.BOOK_ID)).get();

        assertEquals("media/clip.mp4", ((LinkVO) ReaderScreen.find(FixedBookPackage.shownPage(host).getAssetsViewGroup(), InlineVideoPlayer.class).getData()).getUrl());

        // The image, web and inline video icons stand at their links' places and show, the image and
        // web icons at their links' boxes at the page's zoom; the page below each shows, and a tap
        // on the word beside the image icon opens the word's highlight popup, no link.
        ViewGroup overlay = FixedBookPackage.shownPage(host).getAssetsViewGroup();
        View window = host.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        float zoom = overlay.getWidth() / 300f;
        int[] page = new int[2];
        overlay.getLocationInWindow(page);
        for (int i = 0; i < overlay.getChildCount(); i++) {
            View view = overlay.getChildAt(i);
            LinkVO link = view instanceof ZoomableBookView ? (LinkVO) ((ZoomableBookView) view).getData() : null;
            if (link != null && (link.isInline() || Arrays.asList("image", "web links").contains(link.getType().toString()))) {
                View icon = view.findViewById(R.id.playPauseOneTime);
                int[] at = new int[2];
                icon.getLocationInWindow(at);
                assertEquals("the icon stands at its link's place", page[0] + Math.round(link.getX() * zoom), at[0]);
                assertEquals(page[1] + Math.round(link.getY() * zoom), at[1]);
                if (!link.isInline()) {
                    assertArrayEquals("the icon takes its link's box", new int[]{Math.round(20 * zoom), Math.round(20 * zoom)}, new int[]{icon.getWidth(), icon.getHeight()});
                }
                Bitmap blank = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
                blank.eraseColor(screen.getPixel(at[0] - 1, at[1] - 1));
                assertFalse("the icon shows", Bitmap.createBitmap(screen, at[0], at[1], icon.getWidth(), icon.getHeight()).sameAs(blank));
                assertNotEquals("the page below the icon shows", Color.BLACK, screen.getPixel(at[0] + icon.getWidth() / 2, at[1] + icon.getHeight() + 4));
            }
        }
        FixedBookPackage.touch(overlay, overlay, 80, 88, 0, 0);
        assertNull(shadowOf(host).getNextStartedActivity());
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.dismiss();

        // The inline video's Play plays it in its box on the page, the page around it shown; a tap
        // on the playing video shows its controls at its bottom.
        InlineVideoPlayer inline = ReaderScreen.find(overlay, InlineVideoPlayer.class);
        inline.findViewById(R.id.playPauseOneTime).performClick();
        ReaderScreen.settle();
        VideoView playing = ReaderScreen.find(inline, VideoView.class);
        assertNotNull("the video is in the view tapped", playing);
        String decrypted = shadowOf(playing).getVideoPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(decrypted), new ShadowMediaPlayer.MediaInfo(2000, 0));
        MediaPlayer media = new MediaPlayer(); // the platform's player, which tells the view when the video is ready
        media.setDataSource(decrypted);
        media.prepare();
        shadowOf(playing).getOnPreparedListener().onPrepared(media);
        inline.findViewById(R.id.videoPlayArea).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(playing.isPlaying());
        int[] box = new int[2];
        playing.getLocationInWindow(box);
        assertArrayEquals("the video plays in its link's box", new int[]{page[0] + Math.round(20 * zoom), page[1] + Math.round(200 * zoom), Math.round(120 * zoom), Math.round(90 * zoom)},
                new int[]{box[0], box[1], playing.getWidth(), playing.getHeight()});
        View controls = inline.findViewById(R.id.controllayout);
        int[] controlsAt = new int[2];
        controls.getLocationInWindow(controlsAt);
        assertTrue("the controls show", controls.isShown() && controls.getHeight() > 0);
        assertEquals("the controls stand at the video's bottom", box[1] + playing.getHeight(), controlsAt[1] + controls.getHeight());
        window.draw(new Canvas(screen));
        assertNotEquals("the page beside the video shows", Color.BLACK, screen.getPixel(box[0] + playing.getWidth() + 4, box[1] + playing.getHeight() / 2));
        // A tap on its pause (on the phone's screen, as the window hands it on) pauses it there.
        View pause = inline.findViewById(R.id.playPause);
        int[] pauseAt = new int[2];
        pause.getLocationInWindow(pauseAt);
        float tapX = pauseAt[0] + pause.getWidth() / 2f, tapY = pauseAt[1] + pause.getHeight() / 2f;
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, tapX, tapY, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, tapX, tapY, 0));
        ReaderScreen.settle();
        assertFalse("the video is paused", playing.isPlaying());
        assertNull("no full screen player", shadowOf(host).getNextStartedActivity());

        Intent image = tap(host, "image");
        assertEquals(LinkImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(book.getPath() + "/images/cat.png", image.getStringExtra("imagepath"));
        ActivityController<LinkImageActivity> imageScreen = show(LinkImageActivity.class, image);
        ImageView shown = (ImageView) ((LinearLayout) ((ViewGroup) imageScreen.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(8, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        imageScreen.pause().stop().destroy();

        Intent slideshow = tap(host, "slideshow");
        assertEquals(LinkSlideShowActivity.class.getName(), slideshow.getComponent().getClassName());
        assertEquals(FixedBookPackage.ISBN, slideshow.getStringExtra("isbn"));
        ActivityController<LinkSlideShowActivity> slides = show(LinkSlideShowActivity.class, slideshow);
        ViewPager slidePager = slides.get().findViewById(R.id.viewpager);
        assertEquals(2, slidePager.getAdapter().getCount());
        View slideWindow = slides.get().getWindow().getDecorView();
        Bitmap slideScreen = Bitmap.createBitmap(slideWindow.getWidth(), slideWindow.getHeight(), Bitmap.Config.ARGB_8888);
        slideWindow.draw(new Canvas(slideScreen));
        int[] slideAt = new int[2];
        slidePager.getLocationInWindow(slideAt);
        assertEquals("the first slide shows", Color.RED, slideScreen.getPixel(slideAt[0] + slidePager.getWidth() / 2, slideAt[1] + slidePager.getHeight() / 2));
        slides.get().onBackPressed();

        Intent widget = tap(host, "htmlwrap");
        assertEquals(LinkWebViewPlayer.class.getName(), widget.getComponent().getClassName());
        assertEquals("file://" + book.getPath() + "/widget/index.html", widget.getStringExtra("path"));
        assertEquals(FixedBookPackage.ISBN, widget.getStringExtra("isbn"));
        ActivityController<LinkWebViewPlayer> widgetScreen = show(LinkWebViewPlayer.class, widget);
        assertEquals(widget.getStringExtra("path"), shadowOf((WebView) widgetScreen.get().findViewById(R.id.linkwebviewID)).getLastLoadedUrl());
        widgetScreen.get().onBackPressed();

        Intent web = tap(host, "web links");
        assertEquals(LinkWebViewPlayer.class.getName(), web.getComponent().getClassName());
        ActivityController<LinkWebViewPlayer> webScreen = show(LinkWebViewPlayer.class, web);
        assertEquals("https://example.org/", shadowOf((WebView) webScreen.get().findViewById(R.id.linkwebviewID)).getLastLoadedUrl());
        webScreen.get().findViewById(R.id.buttonDone).performClick();

        Intent video = tap(host, "video");
        assertEquals(LinkVideoPlayer.class.getName(), video.getComponent().getClassName());
        assertEquals(book.getPath() + "/media/clip.mp4", video.getStringExtra("videopath"));
        ActivityController<LinkVideoPlayer> player = show(LinkVideoPlayer.class, video);
        player.pause().stop().destroy();

        // A YouTube app and a PDF viewer are on the device.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        viewerFor(app, new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:yt01?t=0")));
        viewerFor(app, new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file://" + book.getPath() + "/docs/guide.pdf"), "application/pdf"));
        Intent youtube = tap(host, "youtube_video");
        assertEquals("vnd.youtube:yt01?t=0", youtube.getDataString());
        shadowOf(host).receiveResult(youtube, Activity.RESULT_CANCELED, null); // the YouTube app is closed
        Intent document = tap(host, "documents");
        assertEquals("application/pdf", document.getType());
        shadowOf(host).receiveResult(document, Activity.RESULT_CANCELED, null); // the viewer is closed

        FixedBookPackage.tapLink(host, "comments");
        Dialog comments = ShadowDialog.getLatestDialog();
        assertTrue(comments.isShowing());
        assertEquals("Read page two first", ((TextView) comments.findViewById(R.id.commentsdescription)).getText().toString());
    }

    /** Taps the icon of page 1's link of the type and returns the screen the reader starts for it. */
    private static Intent tap(ReaderActivity host, String type) {
        FixedBookPackage.tapLink(host, type);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("a screen is started for " + type, started);
        return started;
    }

    private static void viewerFor(Application app, Intent intent) {
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "org.example.viewer";
        viewer.activityInfo.name = "org.example.viewer.View";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, viewer);
    }

    private static <T extends Activity> ActivityController<T> show(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        ReaderScreen.settle();
        return controller;
    }

    private static void writePng(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
