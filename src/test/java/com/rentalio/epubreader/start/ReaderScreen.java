/*
 * Test helpers for ReaderActivity under Robolectric. open starts the activity with the book path
 * and kind as extras, tap and search drive its custom action bar, and settle pumps the main looper
 * so posted results land. finishWebPages, texts and screenshot stand in for a browser and a
 * screen. They fire each WebView client's onPageFinished once per loaded page, read the visible
 * texts and WebView contents in tree order, and draw the view tree into a PNG. Most helpers end
 * with settle, so callers see the screen after the work a step starts.
 */
package com.rentalio.epubreader.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rentalio.customui.actionbar.KitabooActionbar;
import com.rentalio.customui.search.SearchDialog;
import com.rentalio.epubreader.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** Starts ReaderActivity on a book folder as the launcher would, and reports what its screen shows. */
public final class ReaderScreen {
    private ReaderScreen() {
    }

    public static ActivityController<ReaderActivity> open(File book, String kind) {
        // The empty Intent adds no extras beyond the book path and kind.
        return open(book, kind, new Intent());
    }

    /** Starts it with the extras given besides the book's (e.g. the service and the user to sign in). */
    public static ActivityController<ReaderActivity> open(File book, String kind, Intent extras) {
        // The user grants the storage permission that the readers ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The given extras are merged last, so any key they share with the book path or kind
        // replaces it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderActivity.class)
                .putExtra(ReaderActivity.EXTRA_BOOK_PATH, book.getAbsolutePath())
                .putExtra(ReaderActivity.EXTRA_BOOK_TYPE, kind)
                .putExtras(extras);
        // setup runs create, start, post-create, resume and visible in one call. settle then lets
        // the work those steps started come back.
        ActivityController<ReaderActivity> controller = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        settle();
        return controller;
    }

    /** Taps the item of the reader's action bar with the given id and lets the panel it opens come up. */
    public static void tap(AppCompatActivity activity, int itemId) {
        ((KitabooActionbar) activity.getSupportActionBar().getCustomView()).getItem(itemId).performClick();
        settle();
    }

    /**
     * Searches for the text as the user types it: in the action bar's search field on a tablet,
     * else in the search panel opened from the action bar.
     */
    public static SearchDialog search(AppCompatActivity host, String text) {
        // When the action bar has no search box under that id, the search panel route below is
        // taken.
        EditText box = (EditText) ((KitabooActionbar) host.getSupportActionBar().getCustomView()).getItem(R.id.editTxtSearchBox);
        if (box == null) {
            tap(host, R.id.action_search);
            // The panel is the SearchDialog fragment tagged search, and its box is looked up in
            // the fragment's dialog once tap has settled.
            box = ((SearchDialog) host.getSupportFragmentManager().findFragmentByTag("search")).getDialog().findViewById(R.id.editTxtSearchBox);
        }
        box.setText(text);
        // Fires the IME search action the way the keyboard's search key would, with no key event.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // On the inline route this gives null unless some fragment tagged search was added.
        return (SearchDialog) host.getSupportFragmentManager().findFragmentByTag("search");
    }

    /** The first view of the type in the tree, or null. */
    public static <T> T find(View view, Class<T> type) {
        // Searches depth-first in child order, checking the view itself before its children, so a
        // match at the root wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the background work that the readers start has come back. */
    public static void settle() {
        // Fifty rounds of idling with 20 ms real sleeps, about a second in all, give background
        // threads time to post back. The final idle runs whatever arrived during the last sleep.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps, for each WebView, the page object last reported as finished. Weak keys let WebViews
     * that are gone be collected.
     */
    private static final Map<WebView, Object> FINISHED = new WeakHashMap<>();

    /**
     * Does what a browser does once a page it was handed has loaded, which Robolectric's WebView
     * never does: tells the WebView's client onPageFinished, once for each page loaded.
     */
    public static void finishWebPages(View view) {
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            ShadowWebView shadow = shadowOf(webView);
            // Data loaded with a base URL counts before a loaded URL. The identity check below
            // reports again only when the shadow hands back a different object.
            Object page = shadow.getLastLoadDataWithBaseURL() != null ? shadow.getLastLoadDataWithBaseURL() : shadow.getLastLoadedUrl();
            if (page != null && FINISHED.get(webView) != page && shadow.getWebViewClient() != null) {
                FINISHED.put(webView, page);
                // Passes the WebView's current URL, not the base URL of the loaded data.
                shadow.getWebViewClient().onPageFinished(webView, webView.getUrl());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                finishWebPages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * The texts of the shown TextViews, in screen order, and the page each WebView was given (its
     * text, or its URL): Robolectric's WebView keeps what it is handed but draws nothing.
     */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Skips a view that is not visible, along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            if (data != null) {
                // Strips script and style elements with their contents, case-insensitively and
                // across lines, so only text that HTML would show is listed.
                out.add("[web page] " + Html.fromHtml(data.data.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", ""), Html.FROM_HTML_MODE_COMPACT).toString().trim());
            } else if (url != null) {
                out.add("[web page] " + url);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the window into a PNG. */
    public static void screenshot(View root, File png) throws IOException {
        // A root that has not been laid out falls back to a 1080 x 1920 bitmap.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
