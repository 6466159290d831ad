/*
 * Turns one chapter into a live page and relays between it, its host and the shared reader data.
 * newInstance stores the position, spine path and host; onCreateView builds the WebView, wires in
 * the bridge and scroll reports, and starts loadChapter, whose HTML comes back in onChapterLoaded.
 * When loading finishes, PageClient applies the margin, records the static viewportHeight shared
 * by all pages, asks HighlightLoader for this position's highlights and re-runs an active search.
 * Setting, search, anchor and highlight calls all go through run, which does nothing until the
 * view exists; selections reported by the script are posted to the UI thread before a HighlightVO
 * is built from them.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.renderClient.action.BookmarkNavigateAction;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.BackgroundWorker.ReaderJsBridge;
import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.datamodel.PageInfo;
import com.rentalio.epubreader.fixedepubreader.Interfaces.ReaderCallback;
import com.rentalio.epubreader.JsCallBuilder;
import com.rentalio.epubreader.ScriptExecutor;
import com.rentalio.epubreader.WebViewJsExecutors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One chapter of the reflowable reader: a WebView showing the HTML that ChapterPathLoader builds
 * for its spine. Reader settings, search, highlights, bookmarks and anchors reach the page as
 * calls into the engine script (assets/Engine/engineInterface.js); scroll offsets go to the
 * host's WebPageScrollListener. The script reports a selection through ReaderJsBridge, and the
 * selection becomes a highlight (or a note) that the host keeps; a highlight tapped opens its note there.
 */
public class PageFragment extends Fragment implements ChapterLoadListener, PageHighlightsListener, ReaderCallback {

    /** Height of the page WebView, measured when a chapter finishes loading. */
    public static int viewportHeight;
    /** Added to offsets reported past maxScroll. */
    public static float scrollOffsetCorrection;

    /**
     * Null before onCreateView and after destroy; most methods check it before use.
     */
    PageWebView webView;
    float maxScroll;
    /**
     * newInstance sets this to the same object as host.
     */
    WebPageScrollListener scrollListener;
    RelativeLayout pageLayout;

    /**
     * Index into ReaderSession's page list; it picks this page's PageInfo and is the key sent to
     * HighlightLoader.
     */
    private int position;
    /**
     * The chapter path given to ChapterPathLoader and returned by getChapterPath.
     */
    private String spine;
    /**
     * May be null; every use of it in this class checks first.
     */
    private ReflowablePlayerFragment host;
    /**
     * Made in onCreateView; until then run drops every call.
     */
    private ScriptExecutor scriptExecutor;
    /**
     * Number of the match shown, counted from 1; applySearch resets it to 0 before showing the
     * first.
     */
    private int searchIndex;
    /**
     * Matches the engine reported for the last search; 0 when its answer was not a number.
     */
    private int searchCount;
    /** The text of the page's selection, which the script reports before its word range. */
    private String selectedText = "";

    public static PageFragment newInstance(int position, String baseUrl, String spine, long bookId, ReflowablePlayerFragment host) {
        PageFragment fragment = new PageFragment();
        fragment.position = position;
        fragment.spine = spine;
        fragment.host = host;
        // The host also receives this page's scroll reports.
        fragment.scrollListener = host;
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout and WebView are built in code, a new pair each time the view is created.
        pageLayout = new RelativeLayout(getContext());
        webView = new PageWebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(new PageClient());
        // The bridge is handed this fragment, so what the script reports lands in its callbacks
        // such as onSelectedText, onSelectionRange and onNoteTapped.
        webView.addJavascriptInterface(new ReaderJsBridge(this), "ReaderJsBridge");
        // Each scroll posts a ScrollTopReport instead of reporting inline, so the report runs
        // later on the UI thread's queue.
        webView.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> view.post(new ScrollTopReport(this)));
        // The executor wraps this WebView; run sends every engine call through it.
        scriptExecutor = WebViewJsExecutors.create(webView);
        pageLayout.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Loading starts before the view is attached; the HTML arrives later in onChapterLoaded.
        loadChapter();
        return pageLayout;
    }

    /**
     * Builds the chapter's HTML in the background, with the reader settings stored for the book.
     */
    private void loadChapter() {
        String isbn = SDKManager.getInstance().getCurrentBookISBN();
        new ChapterPathLoader(getContext(), this, isbn == null ? "" : isbn).execute(spine);
    }

    /**
     * The loader's HTML ends with "BASE_PATH" and the chapter's folder, which becomes the base URL
     * of the page.
     */
    @Override
    public void onChapterLoaded(String html, String fileName) {
        // Skipped once the view is gone or when the marker is absent, which also keeps page[1]
        // from being read out of range.
        if (webView == null || !html.contains("BASE_PATH")) {
            return;
        }
        String[] page = html.split("BASE_PATH");
        // Records the spine path on the view, where getLoadedFileName reads it.
        webView.setLoadedFileName(fileName);
        webView.loadDataWithBaseURL("file://" + page[1], page[0], "text/html", "UTF-8", null);
    }

    @Override
    public void onHighlightsLoaded(String highlights, boolean isRefresh) {
        // The text is parsed so renderAllHighlight gets a JSONArray; malformed JSON only logs a
        // stack trace and nothing is drawn, and isRefresh plays no part here.
        try {
            run("renderAllHighlight", new JSONArray(highlights));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a call of the named engine function with its arguments; before onCreateView the call
     * is dropped without notice.
     */
    private void run(String function, Object... args) {
        if (scriptExecutor != null) {
            scriptExecutor.execute(JsCallBuilder.buildCall(function, args));
        }
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return !url.startsWith("file://");
        }

        /**
         * Once the chapter is in the page, it takes the margin chosen in the font tab (paged, 25
         * more), its highlights are drawn and a running search is applied.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Without a host the cover popup stays and no stored margin is applied.
            if (host != null) {
                host.dismissCoverPopup();
                // Reads the margin from setting_panel_pref under the host's key, "0" when none is
                // stored.
                String margin = Utils.getSharedPreferenceStringValue(view.getContext(), "setting_panel_pref", host.pageMarginKey(), "0");
                setPageMargin(view, margin);
            }
            // A zero height (not laid out yet) keeps the last measured value, which every page
            // shares since the field is static.
            if (view.getHeight() > 0) {
                viewportHeight = view.getHeight();
            }
            // Highlights are requested with isRefresh false, keyed by this page's position.
            new HighlightLoader(false, view.getContext(), PageFragment.this).execute(String.valueOf(position));
            // A search still held in GlobalDataManager is applied again, so pages loaded after the
            // search show its matches too.
            String searchText = GlobalDataManager.getInstance().getSearchText();
            if (searchText != null && !searchText.isEmpty()) {
                applySearch(searchText);
            }
        }
    }

    /**
     * Marks every match of the text in the page; the engine answers with the number of matches,
     * and the first one is shown.
     */
    private void applySearch(String text) {
        // evaluateJavascript hands back the engine's result as a string; a non-number such as
        // "null" counts as 0 matches and nothing is shown.
        webView.evaluateJavascript(JsCallBuilder.buildCall("doSearch", text), value -> {
            try {
                searchCount = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                searchCount = 0;
            }
            // Reset before the first match, so with 3 matches the page shows match 1 and
            // searchIndex ends as 1.
            searchIndex = 0;
            if (searchCount > 0) {
                highlightMatch(1);
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    public String getChapterPath() {
        return spine;
    }

    /**
     * The pager drops the page: it stops loading. It keeps its host, since the pager attaches the
     * same fragment again (with a new page) when it comes back.
     */
    public void clearReferences(PageFragment fragment) {
        // Acts on the fragment passed in, which need not be this one.
        if (fragment.webView != null) {
            fragment.webView.stopLoading();
        }
    }

    public void resume() {
        // Resumes the WebView's timers and scripts after a pause; no-op without a view.
        if (webView != null) {
            webView.onResume();
        }
    }

    public void destroy() {
        if (webView != null) {
            // Nulled so the callbacks that check webView, such as onChapterLoaded, updatePage and
            // saveHighlight, skip their work afterwards.
            webView.destroy();
            webView = null;
        }
    }

    public void applyFontSize(WebView view, String fontSize, String chapterPath) {
        // The engine applies the size at once, without rebuilding the chapter.
        run("applyFontSize", fontSize);
    }

    /**
     * Builds the chapter again, so the page takes every stored setting.
     */
    public void reloadPage(WebView view) {
        // Runs ChapterPathLoader again; the new HTML replaces the page through onChapterLoaded,
        // and onPageFinished then draws highlights and search matches afresh.
        loadChapter();
    }

    public void setVisibleOnScreen(boolean visibleOnScreen) {
    }

    public void applyTheme(WebView view, String mode) {
        // The mode string goes to the engine unchanged; no check is made here.
        run("applyTheme", mode);
    }

    public void setTextAlignment(WebView view, String alignValue, String chapterPath) {
        run("setTextAlignment", alignValue);
    }

    public void setReaderMode(WebView view, String mode) {
        run("setReaderMode", mode);
    }

    /** The margin chosen in the font tab; paged, 25 more. */
    public void setPageMargin(WebView view, String margin) {
        // Example: a stored "10" becomes 35 in the HORIZONTAL direction and stays 10 otherwise; a
        // non-number throws NumberFormatException, which is not caught here.
        run("setMargin", Integer.parseInt(margin) + (host != null && host.scrollDirection == ReflowablePlayerViewpager.PageDirection.HORIZONTAL ? 25 : 0));
    }

    public void setLineSpacing(WebView view, String space) {
        run("setLineSpacing", space);
    }

    /**
     * Reports the page's scroll offset to the host after a layout change.
     */
    public void updatePage(WebView view) {
        if (webView != null) {
            // Posted to the view's queue rather than run at once.
            webView.post(new ScrollTopReport(this));
        }
    }

    public void onPageShown() {
        if (webView != null) {
            // Posts a ScrollTopRequest when this page becomes the shown one; nothing happens
            // before the view exists.
            webView.post(new ScrollTopRequest(this));
        }
    }

    /**
     * Coming back from the next chapter shows this one's end.
     */
    public void onPageLeft() {
        if (webView != null) {
            // Scrolling to scrollHeight lands on the chapter's bottom; the ScrollTopRefresh is
            // posted after the script is sent.
            webView.evaluateJavascript("document.scrollingElement.scrollTo(0,document.scrollingElement.scrollHeight)", null);
            webView.post(new ScrollTopRefresh(this));
        }
    }

    public void openBookmark(BookmarkNavigateAction action, boolean samePage) {
        // Jumps by the bookmark's stored path.
        run("jumptobookmark", action.getBookmarkObj().getBookmarkPath());
    }

    public int getSearchIndex() {
        return searchIndex;
    }

    public int getSearchCount() {
        return searchCount;
    }

    public void nextSearchMatch() {
        // The index is not wrapped or held within 1..searchCount here.
        highlightMatch(searchIndex + 1);
    }

    public void previousSearchMatch() {
        highlightMatch(searchIndex - 1);
    }

    /**
     * Shows match number index, counted from 1.
     */
    public void highlightMatch(int index) {
        searchIndex = index;
        // The engine counts matches from 0, so match 3 is sent as 2.
        run("highlightSearchResult", index - 1);
    }

    public void refreshHighlights() {
        if (webView != null) {
            // Reloads with isRefresh true; the result comes back to onHighlightsLoaded and is
            // redrawn with renderAllHighlight.
            new HighlightLoader(true, webView.getContext(), this).execute(String.valueOf(position));
        }
    }

    /**
     * In paged mode, shows page pageIndex of the chapter.
     */
    public void selectPage(int pageIndex) {
        if (webView != null) {
            // Each page is one window width and counting starts at 0, so page 2 scrolls to x = 2 *
            // innerWidth.
            webView.evaluateJavascript("document.scrollingElement.scrollTo(" + pageIndex + "*window.innerWidth,0)", null);
        }
    }

    public void applyWatermark(String watermarkText) {
        if (host != null) {
            // Sends the host's device and orientation flags with the text; without a host no
            // watermark is drawn.
            run("addWaterMark", host.isMobileDevice, watermarkText, host.isPortrait);
        }
    }

    public void setCurrentSpine(String currentSpine) {
    }

    public void clearSelection() {
        run("clearSelection");
    }

    /**
     * An anchor is an element id, or "startWordId_endWordId" for a highlight.
     */
    public void jumpToAnchor(String anchor, WebView view) {
        scrollToAnchor(anchor, view);
    }

    public void scrollToAnchor(String anchor, WebView view) {
        run("scrollToAnchor", anchor);
    }

    @Override
    public void onSelectedText(String text) {
        // Kept for the next saveHighlight; if no text came first, the highlight takes the previous
        // selection's text, empty at the start.
        selectedText = text;
    }

    @Override
    public void onSelectionRange(String range) {
        // A plain highlight is saved as a note with empty text.
        saveHighlight(range, "");
    }

    /** A note: the selection's word range and the note's text. */
    @Override
    public void onSelectionRangeForNote(String range, String note) {
        saveHighlight(range, note);
    }

    /**
     * The selection's word range ({"start":..,"end":..}) becomes a highlight of this chapter: the
     * host keeps it, and the page draws it. The script calls in on a background thread.
     */
    private void saveHighlight(String range, String note) {
        if (webView == null) {
            return;
        }
        // Moved to the UI thread, where the host and the WebView may be used.
        webView.post(() -> {
            try {
                // Example: {"start":12,"end":20} gives start word 12 and end word 20; a missing
                // key or bad JSON throws JSONException, which is logged, and nothing is saved.
                JSONObject words = new JSONObject(range);
                // position must be a valid index into the session's pages; the page supplies
                // folio, page, chapter id and title.
                PageInfo page = ReaderSession.getInstance().getPages().get(position);
                HighlightVO highlight = new HighlightVO();
                highlight.setStartWordId(words.getInt("start"));
                highlight.setEndWordId(words.getInt("end"));
                highlight.setHighlightedText(selectedText);
                highlight.setNoteData(note);
                highlight.setFolioID(page.getFolioID());
                highlight.setPageID(page.getPageID());
                highlight.setChapterId(page.getChapterID());
                highlight.setChapterName(page.getChaptertittle());
                highlight.setDateTime(Utils.getDateTime());
                highlight.setMode("N");
                highlight.setActionTakenStatus("Y");
                highlight.setCreatedByUserVO(ReaderSession.getInstance().getUser());
                // The host is told first; then the shared per-folio list gets the highlight, where
                // onNoteTapped looks it up later.
                if (host != null) {
                    host.playerListener.onHighlightDrawComplete(highlight);
                }
                // Creates the folio's list on first use; later highlights append to it.
                if (SDKManager.getInstance().getAllHighlightVO(page.getFolioID()) == null) {
                    SDKManager.getInstance().setAllHighlightVO(page.getFolioID(), new ArrayList<>());
                }
                SDKManager.getInstance().getAllHighlightVO(page.getFolioID()).add(highlight);
                // Reloads this page's highlights so the new one is drawn; selectedText is not
                // cleared and stays until the next selection.
                refreshHighlights();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /** A highlight tapped in the page (its word range) opens its note in the host's note dialog. */
    @Override
    public void onNoteTapped(String startWordId, String endWordId) {
        if (webView == null || host == null) {
            return;
        }
        webView.post(() -> {
            // Word ids arrive as strings and are compared as decimal text, so "12" matches a start
            // id of 12 but "012" does not.
            PageInfo page = ReaderSession.getInstance().getPages().get(position);
            // No list for the folio means nothing to open, so the tap does nothing.
            if (SDKManager.getInstance().getAllHighlightVO(page.getFolioID()) == null) {
                return;
            }
            for (HighlightVO highlight : SDKManager.getInstance().getAllHighlightVO(page.getFolioID())) {
                if (startWordId.equals(String.valueOf(highlight.getStartWordId())) && endWordId.equals(String.valueOf(highlight.getEndWordId()))) {
                    // The first highlight with both ids equal wins; any later duplicate is never
                    // opened.
                    host.playerListener.onNoteClick(highlight);
                    return;
                }
            }
        });
    }

    /**
     * ReaderCallback events this page does not act on; only selection and note callbacks are
     * handled above.
     */
    @Override public void onPageRendered(int startWord, int endWord) { }
    @Override public void onHighlightClicked(String selectedText, String left, String top, int x, int y, int gravity, int offsetX, int offsetY, int scrollY) { }
    @Override public void onHighlightTouched(String left, String top) { }
    @Override public void onTextSelected(String highlightedText, float x1, float y1, float x2, float y2, float x3, float y3) { }
    @Override public void onHighlightsRendered(String hightlightsJSON) { }
    @Override public void onSelectionRangeWithText(String mathML, String svgCode) { }
    @Override public void onContentReady() { }
    @Override public void onSelectionCleared() { }
    @Override public void onJsMessage(String s) { }
    @Override public void onPageHeightReceived(String pageHeight) { }
    @Override public void onHighlightedHtml(String htmlCode) { }
    @Override public void onSelectedSvgText(String svgCode) { }
    @Override public void onElementPosition(String s, int i, int i1) { }
    @Override public void onSwipe(boolean isSwiped, String direction) { }
    @Override public void onElementVisibility(String isVisible) { }
    @Override public void onImageClicked(String imgUrl) { }
    @Override public void onImageLongPressed(String imgUrl) { }
    @Override public void onHighlightDrawn() { }
    @Override public void onLinkClicked(String url) { }
    @Override public void onExternalLinkClicked(String url) { }
    @Override public void onInternalLinkClicked(String url) { }
    @Override public void onWidgetOpened(String widgetContent) { }
    @Override public void onWidgetContent(String widgetContent) { }
    @Override public void onAudioClicked(String audioUrl) { }
    @Override public void onMediaDuration(boolean isAudio, long totalDuration) { }
    @Override public void onMediaStarted() { }
    @Override public void onMediaPaused() { }
    @Override public void onMediaCompleted() { }
    @Override public void onScrollEnded() { }
    @Override public void onTouchEnded() { }
    @Override public void onPageCountReceived(int n, int actualN) { }

    /**
     * The page WebView, which remembers the chapter file it shows.
     */
    public static class PageWebView extends WebView {
        /**
         * Empty until onChapterLoaded records the spine path, so a new view reports "" rather than
         * null.
         */
        private String loadedFileName = "";

        public PageWebView(Context context) {
            super(context);
        }

        /**
         * The two-argument constructor lets the view also be inflated from XML.
         */
        public PageWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public String getLoadedFileName() {
            return loadedFileName;
        }

        public void setLoadedFileName(String loadedFileName) {
            this.loadedFileName = loadedFileName;
        }
    }
}
