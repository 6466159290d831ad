package com.rentalio.bookreader.views.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rentalio.bookreader.custom_package.ControlledViewPager;
import com.rentalio.bookreader.renderer.PdfPageView;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.LinkVO.LinkType;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import app.reader.FixedBookPackage;

/**
 * Open a link by its type: a book package with one link of each kind on page 1 is opened through
 * the start; tapping each link's icon on the page opens its screen with the path it names, and the
 * screen shows it; an inline video link shows its player on the page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinkRoutesJobTest {

    @Test
    public void eachLinkOnThePageOpensItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File book = FixedBookPackage.make(new File(app.getExternalFilesDir(""), "Books/" + FixedBookPackage.ISBN));
        writePng(new File(book, "images/cat.png"));
        writePng(new File(book, "images/dog.png"));
        write(new File(book, "widget/index.html"), "<html><body>Widget</body></html>");
        write(new File(book, "media/clip.mp4"), "clip");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(book, "assets/xml-bin/xml.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        String[][] links = {{"image", "images/cat.png"}, {"slideshow", "images/cat.png;images/dog.png"},
                {"htmlwrap", "widget/index.html"}, {"web links", "https://example.org/"}, {"video", "media/clip.mp4"},
                {"youtube_video", "yt01"}, {"documents", "docs/guide.pdf"}, {"comments", "Read page two first"}};
        for (int i = 0; i < links.length; i++) {
            db.execSQL("INSERT INTO Link VALUES (?, 1, '1', ?, ?, '20', ?, ?, '1', '', '', '', '', '', ?, '')",
                    new Object[]{10 + i, links[i][0], String.valueOf(20 + 40 * i), links[i][1], (20 + 40 * i) + ";20;30;30", i});
        }
        db.execSQL("INSERT INTO Link VALUES (30, 1, '1', 'video', '20', '200', 'media/clip.mp4', '20;200;120;90', '1', '', 'isInlineVideo:true', '', '', '', 30, '')");
        db.close();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent start = new Intent(app, ReaderActivity.class)
                .putExtra(ReaderActivity.EXTRA_BOOK_PATH, book.getAbsolutePath())
                .putExtra(ReaderActivity.EXTRA_BOOK_TYPE, "FIXEDKITABOO")
                .putExtra(ReaderActivity.EXTRA_BOOK_ID, FixedBookPackage.BOOK_ID);
        ReaderActivity host = Robolectric.buildActivity(ReaderActivity.class, start).setup().get();
        ReaderScreen.settle();
        Map<LinkType, LinkVideoView> icons = iconsOnPageOne(host);

        assertEquals("media/clip.mp4", ((LinkVO) inlinePlayerOnPageOne(host).getData()).getUrl());

        Intent image = tap(host, icons.get(LinkType.IMAGE));
        assertEquals(LinkImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(book.getPath() + "/images/cat.png", image.getStringExtra("imagepath"));
        ActivityController<LinkImageActivity> imageScreen = show(LinkImageActivity.class, image);
        ImageView shown = (ImageView) ((LinearLayout) ((ViewGroup) imageScreen.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(8, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        imageScreen.pause().stop().destroy();

        Intent slideshow = tap(host, icons.get(LinkType.SLIDESHOW));
        assertEquals(LinkSlideShowActivity.class.getName(), slideshow.getComponent().getClassName());
        assertEquals(FixedBookPackage.ISBN, slideshow.getStringExtra("isbn"));
        ActivityController<LinkSlideShowActivity> slides = show(LinkSlideShowActivity.class, slideshow);
        assertEquals(2, ((ViewPager) slides.get().findViewById(R.id.viewpager)).getAdapter().getCount());
        slides.get().onBackPressed();

        Intent widget = tap(host, icons.get(LinkType.HTML_WRAP));
        assertEquals(LinkWebViewPlayer.class.getName(), widget.getComponent().getClassName());
        assertEquals("file://" + book.getPath() + "/widget/index.html", widget.getStringExtra("path"));
        assertEquals(FixedBookPackage.ISBN, widget.getStringExtra("isbn"));
        ActivityController<LinkWebViewPlayer> widgetScreen = show(LinkWebViewPlayer.class, widget);
        assertEquals(widget.getStringExtra("path"), shadowOf((WebView) widgetScreen.get().findViewById(R.id.linkwebviewID)).getLastLoadedUrl());
        widgetScreen.get().onBackPressed();

        Intent web = tap(host, icons.get(LinkType.WEB_ADDRESSES));
        assertEquals(LinkWebViewPlayer.class.getName(), web.getComponent().getClassName());
        ActivityController<LinkWebViewPlayer> webScreen = show(LinkWebViewPlayer.class, web);
        assertEquals("https://example.org/", shadowOf((WebView) webScreen.get().findViewById(R.id.linkwebviewID)).getLastLoadedUrl());
        webScreen.get().findViewById(R.id.buttonDone).performClick();

        Intent video = tap(host, icons.get(LinkType.VIDEO));
        assertEquals(LinkVideoPlayer.class.getName(), video.getComponent().getClassName());
        assertEquals(book.getPath() + "/media/clip.mp4", video.getStringExtra("videopath"));
        ActivityController<LinkVideoPlayer> player = show(LinkVideoPlayer.class, video);
        player.pause().stop().destroy();

        // A YouTube app and a PDF viewer are on the device.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        viewerFor(app, new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:yt01?t=0")));
        viewerFor(app, new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file://" + book.getPath() + "/docs/guide.pdf"), "application/pdf"));
        Intent youtube = tap(host, icons.get(LinkType.YOUTUBESTREAMING));
        assertEquals("vnd.youtube:yt01?t=0", youtube.getDataString());
        shadowOf(host).receiveResult(youtube, Activity.RESULT_CANCELED, null); // the YouTube app is closed
        Intent document = tap(host, icons.get(LinkType.DOCUMENTS));
        assertEquals("application/pdf", document.getType());
        shadowOf(host).receiveResult(document, Activity.RESULT_CANCELED, null); // the viewer is closed

        icons.get(LinkType.COMMENTS).findViewById(R.id.playPauseOneTime).performClick();
        Dialog comments = ShadowDialog.getLatestDialog();
        assertTrue(comments.isShowing());
        assertEquals("Read page two first", ((TextView) comments.findViewById(R.id.commentsdescription)).getText().toString());
    }

    /** The link icons that the page shows over page 1, by their link's type. */
    private static Map<LinkType, LinkVideoView> iconsOnPageOne(ReaderActivity host) {
        ControlledViewPager pager = host.findViewById(R.id.book_reader);
        PdfPageView page = (PdfPageView) ((ViewGroup) ((ViewGroup) pager.a(0)).getChildAt(0)).getChildAt(0);
        Map<LinkType, LinkVideoView> icons = new EnumMap<>(LinkType.class);
        ViewGroup overlay = page.getAssetsViewGroup();
        for (int i = 0; i < overlay.getChildCount(); i++) {
            if (overlay.getChildAt(i) instanceof LinkVideoView) {
                LinkVideoView icon = (LinkVideoView) overlay.getChildAt(i);
                icons.put(((LinkVO) icon.getData()).getType(), icon);
            }
        }
        assertEquals(8, icons.size());
        return icons;
    }

    /** The inline video player that page 1 shows in place of its inline video link. */
    private static InlineVideoPlayer inlinePlayerOnPageOne(ReaderActivity host) {
        ControlledViewPager pager = host.findViewById(R.id.book_reader);
        ViewGroup overlay = ((PdfPageView) ((ViewGroup) ((ViewGroup) pager.a(0)).getChildAt(0)).getChildAt(0)).getAssetsViewGroup();
        for (int i = 0; i < overlay.getChildCount(); i++) {
            if (overlay.getChildAt(i) instanceof InlineVideoPlayer) {
                return (InlineVideoPlayer) overlay.getChildAt(i);
            }
        }
        throw new AssertionError("no inline video player on page 1");
    }

    /** Taps the link's icon on the page and returns the screen the reader starts for it. */
    private static Intent tap(ReaderActivity host, LinkVideoView icon) {
        icon.findViewById(R.id.playPauseOneTime).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("a screen is started for " + icon.getData().getType(), started);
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

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }
}
