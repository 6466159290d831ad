/*
 * Hosts a reflowable EPUB reader: a pager with one PageFragment per spine item, driven by
 * RxEventBus events for direction, font, theme, margins, search and navigation, with settings
 * stored per user and book in "setting_panel_pref". After a PlayBookAction starts BookLoadTask,
 * onBookReady builds the chapter list, the pager adapter and the restored position. A hidden
 * WebView loads spines one at a time and its script reports each height through loadNextChapter.
 * calculateChapterSize appends a start/end entry and loadSpineContent loads the next spine until
 * all are measured. The offset maps, cached per book and font size, feed the scroll seekbar and
 * the virtual page labels.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.rentalio.bookreader.utils.BackgroundTask;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.logging.AppLogger;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.renderClient.OnPlayerEventsListener;
import com.rentalio.commons.renderClient.action.BookmarkListHolder;
import com.rentalio.commons.renderClient.action.BookmarkNavigateAction;
import com.rentalio.commons.renderClient.action.BookmarkViewInfo;
import com.rentalio.commons.renderClient.action.BottomBarAction;
import com.rentalio.commons.renderClient.action.ColorFlagState;
import com.rentalio.commons.renderClient.action.ColorToggleState;
import com.rentalio.commons.renderClient.action.AlignValueHolder;
import com.rentalio.commons.renderClient.action.ElasticSearchAction;
import com.rentalio.commons.renderClient.action.FirstCfiAction;
import com.rentalio.commons.renderClient.action.FontNameAction;
import com.rentalio.commons.renderClient.action.FontSizeAction;
import com.rentalio.commons.renderClient.action.HighlightActionHolder;
import com.rentalio.commons.renderClient.action.HighlightObjAction;
import com.rentalio.commons.renderClient.action.LineSpacingAction;
import com.rentalio.commons.renderClient.action.NavigatePageAction;
import com.rentalio.commons.renderClient.action.NextSearchAction;
import com.rentalio.commons.renderClient.action.PageMarginAction;
import com.rentalio.commons.renderClient.action.PageRefreshAction;
import com.rentalio.commons.renderClient.action.PageScrollSeekbarAction;
import com.rentalio.commons.renderClient.action.PageSelectAction;
import com.rentalio.commons.renderClient.action.PlayBookAction;
import com.rentalio.commons.renderClient.action.PreviousSearchAction;
import com.rentalio.commons.renderClient.action.PrintChapterAction;
import com.rentalio.commons.renderClient.action.ReaderModeAction;
import com.rentalio.commons.renderClient.action.ScrollModeAction;
import com.rentalio.commons.renderClient.action.SearchState;
import com.rentalio.commons.renderClient.action.TimeLeftText;
import com.rentalio.commons.renderClient.bus.RxEventBus;
import com.rentalio.commons.sdkDatamodel.ClientBookInfoInterface;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.bookmark.BookMarkView;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.CFIContentVO;
import com.rentalio.customui.interfaces.IPageScrollSeekbarListner;
import com.rentalio.customui.interfaces.ISliderChangeListner;
import com.rentalio.customui.pagescrollseekbar.PageScrollSeekbar;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.epubreader.BackgroundWorker.BookDataLoader;
import com.rentalio.epubreader.ImagePopup;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.ScriptExecutor;
import com.rentalio.epubreader.WebViewJsExecutors;
import com.rentalio.epubreader.SearchParserAsync;
import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.PageInfo;
import com.rentalio.epubreader.datamodel.Progress;
import com.rentalio.epubreader.datamodel.TableOfContent;
import com.rentalio.epubreader.datamodel.ViewerPage;
import com.rentalio.epubreader.fixedepubreader.enums.BOOK_TYPE;
import com.rentalio.epubreader.interfaces.ScrollCallback;
import com.rentalio.service.response.FetchBookLastVisitedFolioResponce;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Implements the book-ready, seekbar, page-scroll and CFI callbacks itself, so this one instance
 * is handed to BookLoadTask, to the seekbar as its change listener, to the pager adapter and to
 * GlobalDataManager.
 */
public class ReflowablePlayerFragment extends Fragment implements com.rentalio.epubreader.BookLoadTask.BookReadyListener, SeekBar.OnSeekBarChangeListener, IPageScrollSeekbarListner, ChapterLoadListener, WebPageScrollListener, ScrollCallback {
    /**
     * Static, so it outlives this instance: addBookmarkView fills it from the first
     * BookmarkViewInfo, and onDestroy sets it back to null.
     */
    private static BookMarkView bookMarkView;
    /**
     * Static pager reached through getPager and by direct field access. initViews looks it up
     * again from each new view, and the event handler and lifecycle methods read the current item
     * from it.
     */
    static ReflowablePlayerViewpager pager;
    /**
     * Static adapter, replaced whenever the pager is rebuilt (book ready, scroll-mode change,
     * configuration change). Its getFragmentAt supplies the PageFragment that each setting is
     * applied to.
     */
    private static ReflowablePagerAdapter pagerAdapter;
    /**
     * Static seekbar adopted by setupPageScrollSeekBar from the host's layout. Its max is either
     * the CFI count (100 while there are none) or the measured total height, and this fragment
     * listens to its changes.
     */
    private static AppCompatSeekBar pageScrollSeekBar;
    /**
     * Read by updateSeekBarProgress. It only counts together with the direction "move_upward", and
     * then the seekbar lands on the chapter's end offset instead of its start.
     */
    public static boolean isScrollingUpward = false;
    /**
     * Offset inside the chapter, used when scrollSource is "seekBarScroll": progress becomes
     * seekBarOffset plus the chapter's start, e.g. 600 + 3000 = 3600.
     */
    public static float seekBarOffset = -1;
    /**
     * When it equals "seekBarScroll" (ignoring case), updateSeekBarProgress takes seekBarOffset
     * instead of choosing the chapter start or end.
     */
    public static String scrollSource = "";
    /**
     * Created in onCreate and holds the event-bus subscription. It is cleared in onDestroy, after
     * which handleEvent receives no further events.
     */
    private CompositeDisposable disposables;
    private RxEventBus eventBus;
    Context context;
    /**
     * Lets openBook start the loader only once. openBook sets it false and onDestroy sets it back
     * to true, so a repeated PlayBookAction is ignored while this instance lives.
     */
    private boolean firstLoad = true;
    /**
     * Set to a new list in onBookReady. PageListTask adds one array holding a Progress per spine
     * and hands the list to the session's book.
     */
    private ArrayList<ViewerPage[]> pageCollections;
    private BookVO book;
    TableOfContent tableOfContent;
    OnPlayerEventsListener playerListener;
    /**
     * Starts as HORIZONTAL, but initViews and openBook overwrite it from the saved preference,
     * whose default is VERTICAL. It picks both the pager layout and which offset map is used.
     */
    ReflowablePlayerViewpager.PageDirection scrollDirection = ReflowablePlayerViewpager.PageDirection.HORIZONTAL;
    /**
     * One PageInfo per spine, in spine order, so a pager position is also an index here. Filled by
     * PageListTask and read by the pager listener.
     */
    private ArrayList<PageInfo> chapters;
    private ArrayList<Progress> chapterPages;
    PageInfo currentChapter;
    /**
     * Pager position to return to. It is restored in onBookReady, updated on every page change and
     * reapplied whenever the adapter is replaced.
     */
    private int lastPageIndex;
    private NavigatePageAction readerModeAction;
    private LinearLayout bookmarkLayout;
    private LinearLayout pageScrollLayout;
    /**
     * Index of the spine the hidden WebView measures next. loadSpineContent derives it from the
     * map size, so a map loaded with three entries resumes at spine 3.
     */
    private int serialSpineCount = 0;
    /**
     * End offset of the last spine in a complete offset map, that is, the whole book's height in
     * the measured units. It is 0 while measuring is incomplete.
     */
    private float totalScrollHeight = 0;
    /**
     * Running sum of measured heights, and so the start offset of the next spine that
     * calculateChapterSize records.
     */
    private float scrollOffset = 0;
    /**
     * Off-screen WebView used only for measuring. It exposes this fragment to page scripts as
     * "ReflowablePlayerView" and is set to null in onDestroyView.
     */
    WebView dummyWebView;
    /**
     * Maps each spine name to its start/end offsets for vertical mode, in spine order. It is
     * persisted in "fontPrefs" under book ID plus font size, e.g. "B7textSizeTwo", so each font
     * size keeps its own map.
     */
    private LinkedHashMap<String, PageMetrics> portraitPageMap = null;
    /**
     * The same kind of map for horizontal mode, stored under the vertical key with "Hrmode;"
     * appended so the two modes do not overwrite each other.
     */
    private LinkedHashMap<String, PageMetrics> horizontalPageMap = null;
    /**
     * Spine name to chapter title, rebuilt by PageListTask each time it runs.
     */
    private Map<String, String> chapterTitleMap = null;
    /**
     * Second child of the adopted seekbar container. onProgressChanged shows the percentage or a
     * loading text in it.
     */
    private TextView percentText = null;
    ScriptExecutor scriptExecutor;
    private LinearLayout seekBarContainer;
    private ISliderChangeListner sliderListener;
    /**
     * Pager position from onPageSelected. updateSeekBarProgress uses it to spot the first and last
     * spine.
     */
    private int currentPageIndex;
    private ArrayList<String> spineNames;
    private FetchBookLastVisitedFolioResponce lastVisitedResponse;
    /**
     * Set when a complete offset map is restored before any chapter is current. The next
     * onPageSelected acts on it once and clears it.
     */
    private boolean pendingScrollRestore;
    private ProgressBar loadingBar;
    private AsyncTask<String, Void, String> bookTask;
    TextView pageDetailsText;
    private TextView pageReadTimeText;
    private LinearLayout bottomBar;

    /**
     * Chapter page total and current chapter page, held as text. updatePageNumberText treats empty
     * as "0", and a current page of "0" makes it post a recount instead of building a label.
     */
    String totalVirtualPages = "";
    String currentVirtualPage = "";
    private String totalPagesText = "";
    private String currentPageText = "";
    private int orientation;
    boolean isPortrait;
    boolean isHorizontalMode;
    boolean isMobileDevice;
    private boolean scrollCalcDone;
    /**
     * Width of one page in the horizontal offset units; dividing offsets by it gives page counts.
     * A value of 0 means not yet known, which makes updatePageNumberText post InnerWidthRequest.
     */
    int pageSizeDivisor = 0;
    /**
     * Chapter height as text. It is divided by pageSizeDivisor and rounded when the chapter page
     * total is still "0", so it must parse as a number by then.
     */
    String totalHeightText = "";
    private String currentSpine = "";
    private ChapterLoader loader;
    /**
     * Last CFI of the latest list from handleCfidList. Its entry in the position CFI map sets the
     * seekbar, and an empty value skips that.
     */
    private String currentCfi = "";
    private View rootView;
    private Dialog coverDialog;
    private ImagePopup coverPopup;
    private ShimmerFrameLayout shimmerLayout;
    private SearchParserAsync searchTask;

    /**
     * Binds the views, starts the shimmer and cover popup, sets up the hidden measuring WebView
     * and reads the saved scroll direction. onViewCreated calls it before anything else touches
     * the views or scrollDirection.
     */
    @SuppressLint("JavascriptInterface")
    private void initViews(View view) {


        loadingBar = view.findViewById(R.id.progressBar);
        pageDetailsText = view.findViewById(R.id.pageDetails);
        // Page label shown only when the SDK enables virtual page counts; updatePageNumberText
        // writes to it under the same check.
        pageDetailsText.setVisibility(SDKManager.getInstance().isVirtualPageCountEnable() ? View.VISIBLE : View.GONE);

        pageReadTimeText = view.findViewById(R.id.pageReadTimeDetails);
        bottomBar = view.findViewById(R.id.readerDetailBottomBar);
        // The spinner drawable is tinted grey with MULTIPLY. loadingBar stays visible until
        // onBookReady hides it.
        loadingBar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.grey), PorterDuff.Mode.MULTIPLY);
        loadingBar.setVisibility(View.VISIBLE);
        pager = view.findViewById(R.id.directional_pager);

        FrameLayout layout = view.findViewById(R.id.bookCoverPageParent);

        shimmerLayout = view.findViewById(R.id.empty_view);
        shimmerLayout.setAlpha(0.8f);
        // The placeholder shimmer runs until openBook hides its layout.
        shimmerLayout.startShimmer();
        // The cover is shown full-screen over the reader while the book loads; dismissCoverPopup
        // closes it.
        showCoverDialog();

        if (SDKManager.getInstance().isReflowBookmarkTopMarginRequied()) {
            // 50 dp converted to pixels for the current density, e.g. 100 px at density 2.0. The
            // result is used as both the top and bottom margin of the pager.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    50, this.getResources().getDisplayMetrics());
            if (pager.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {

                ((ViewGroup.MarginLayoutParams) pager.getLayoutParams()).setMargins(0, px, 0, px);
                // Margins changed in place on existing layout params only take effect after a new
                // layout pass.
                pager.requestLayout();
            }
        }


        bookmarkLayout = view.findViewById(R.id.bookmarkviewlayout);
        pageScrollLayout = view.findViewById(R.id.ll_page_scroll_seekbar);

        dummyWebView = view.findViewById(R.id.dummy_web_view);
        // The measuring view needs DOM storage, images and JavaScript so that spine scripts run
        // and report sizes as they would in the real pages.
        dummyWebView.getSettings().setDomStorageEnabled(true);
        dummyWebView.getSettings().setLoadsImagesAutomatically(true);
        dummyWebView.setWebChromeClient(new WebChromeClient());
        // No cache, so a spine reloaded after a font change is measured from fresh content.
        dummyWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes the @JavascriptInterface methods onDocLoaded and loadNextChapter to the loaded
        // spine's scripts under the name "ReflowablePlayerView".
        dummyWebView.addJavascriptInterface(ReflowablePlayerFragment.this, "ReflowablePlayerView");
        // ReaderWebViewClient limits which URLs load in the view and serves encrypted manifest
        // files through ResourceInterceptor.
        dummyWebView.setWebViewClient(new ReaderWebViewClient());
        dummyWebView.getSettings().setJavaScriptEnabled(true);
        scriptExecutor = WebViewJsExecutors.create(dummyWebView);


        if (SDKManager.getInstance().isBookmarkEnable()) {
            bookmarkLayout.setVisibility(View.VISIBLE);
        } else {
            bookmarkLayout.setVisibility(View.GONE);
        }

        // Per-user, per-book key. The same user_book_suffix pattern names every reader setting
        // stored in "setting_panel_pref".
        String horiVertKey = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "scroll_mode_H_V";

        String scrollDir = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", horiVertKey, "VERTICAL");
        // Only the stored value "HORIZONTAL" (any case) selects paging. Anything else, including
        // the default, gives vertical scrolling, and the page-scroll feature is on only in
        // vertical mode.
        if (scrollDir.equalsIgnoreCase("HORIZONTAL")) {
            scrollDirection = ReflowablePlayerViewpager.PageDirection.HORIZONTAL;

            SDKManager.getInstance().setPageScrollFeatureOn(false);
            isHorizontalMode = true;
        } else {
            scrollDirection = ReflowablePlayerViewpager.PageDirection.VERTICAL;
            SDKManager.getInstance().setPageScrollFeatureOn(true);
        }
        // Publishes the chosen direction's name to SDKManager for other components to read.
        SDKManager.getInstance().setReflowableEpubDirection(scrollDirection.toString());

    }

    /**
     * Builds a full-screen, non-touch-modal dialog that shows the book cover through ImagePopup.
     * Its dismiss listener does nothing, so closing is left to dismissCoverPopup.
     */
    private void showCoverDialog() {
        coverDialog = new Dialog(context, R.style.Theme_AppCompat_Light_NoActionBar);
        coverDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, -1);
        coverDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        coverPopup = new ImagePopup(context, SDKManager.getInstance().getBookCoverImage(), R.layout.popup_image_view, coverDialog, "");
        coverDialog.setContentView(coverPopup.getLayout());

        // The size is forced to MATCH_PARENT on a copy of the window attributes, which is written
        // back after show().
        WindowManager.LayoutParams tempLayoutParams = new WindowManager.LayoutParams();
        tempLayoutParams.copyFrom(coverDialog.getWindow().getAttributes());
        tempLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        tempLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        coverDialog.show();
        coverDialog.getWindow().setAttributes(tempLayoutParams);
        coverDialog.setOnDismissListener(dialogInterface -> {

        });
    }

    /**
     * Static accessor to the shared pager; it returns null until a view has been created.
     */
    public static ReflowablePlayerViewpager getPager() {
        return pager;
    }

    /**
     * Picks the offset map for the current direction from preferences, keyed by book ID plus the
     * saved font size (default "textSizeOne"). A map counts as complete when it holds an entry for
     * the last spine. A complete map becomes the active one and either syncs the seekbar now or,
     * with no current chapter, records the total and sets pendingScrollRestore. An incomplete map
     * goes to loadPageFontMap so measuring can resume, e.g. five spines with only three stored
     * entries.
     */
    private void restorePageScrollState() {
        if (scrollDirection.equals(ReflowablePlayerViewpager.PageDirection.VERTICAL)) {
            if (pageScrollLayout != null) {
                pageScrollLayout.setVisibility(View.GONE);
            }


            String fontSizeKey = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
            String fontSize = "";
            if (getContext() != null) {
                fontSize = Utils.getSharedPreferenceStringValue(getContext(), "setting_panel_pref", fontSizeKey, "textSizeOne");
            }
            LinkedHashMap<String, PageMetrics> pageScrollFontSyncItem = null;

            if (book != null) {
                // Without a book the map stays null, which sends this branch to loadPageFontMap.
                pageScrollFontSyncItem = Utils.getMapObjFromSP(getContext(), "fontPrefs", book.getBookID() + fontSize);
            }
            if (pageScrollFontSyncItem != null && pageScrollFontSyncItem.size() > 0 && tableOfContent != null) {

                portraitPageMap = pageScrollFontSyncItem;

                // Looked up by the last spine's name; an entry there means every spine was
                // measured.
                PageMetrics pageScrollSyncItemEndSpineObj = pageScrollFontSyncItem.get(tableOfContent.getSpines().get(tableOfContent.getSpines().size() - 1));

                if (pageScrollSyncItemEndSpineObj != null) {
                    if (currentChapter != null) {

                        syncScrollSeekBar();
                    } else {
                        pendingScrollRestore = true;
                        // The total is kept now, and the seekbar is positioned once onPageSelected
                        // sees pendingScrollRestore.
                        totalScrollHeight = pageScrollSyncItemEndSpineObj.getEnd();

                    }

                } else {
                    loadPageFontMap();
                }
            } else {
                loadPageFontMap();
            }
        } else {
            if (pageScrollLayout != null) {
                pageScrollLayout.setVisibility(View.GONE);
            }
            String fontSizeKey = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
            String fontSize = "";
            if (getContext() != null) {
                fontSize = Utils.getSharedPreferenceStringValue(getContext(), "setting_panel_pref", fontSizeKey, "textSizeOne");
            }
            // Horizontal maps use the vertical key with "Hrmode;" appended.
            LinkedHashMap<String, PageMetrics> pageScrollFontSyncItem = Utils.getMapObjFromSP(getContext(), "fontPrefs", book.getBookID() + fontSize + "Hrmode;");
            if (pageScrollFontSyncItem != null && pageScrollFontSyncItem.size() > 0 && tableOfContent != null) {
                horizontalPageMap = pageScrollFontSyncItem;

                PageMetrics pageScrollSyncItemEndSpineObj = pageScrollFontSyncItem.get(tableOfContent.getSpines().get(tableOfContent.getSpines().size() - 1));
                if (pageScrollSyncItemEndSpineObj != null) {
                    if (currentChapter != null) {

                        syncScrollSeekBar();

                    } else {
                        pendingScrollRestore = true;
                        totalScrollHeight = pageScrollSyncItemEndSpineObj.getEnd();

                    }
                } else {
                    loadPageFontMap();
                }
            } else {
                loadPageFontMap();
            }
        }
    }

    /**
     * Adopts a stored partial map for the current mode, but only once the table of contents
     * exists, and shows or hides the seekbar row. With page scroll on, it moves serialSpineCount
     * up to the map size so already measured spines are skipped. totalScrollHeight is reset to 0
     * because the map is not yet complete.
     */
    private void loadPageFontMap() {
        if (!isHorizontalMode) {
            String fontSizeKey = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
            String fontSize = Utils.getSharedPreferenceStringValue(getContext(), "setting_panel_pref", fontSizeKey, "textSizeOne");
            LinkedHashMap<String, PageMetrics> pageScrollFontSyncItem = Utils.getMapObjFromSP(getContext(), "fontPrefs", book.getBookID() + fontSize);
            if (pageScrollFontSyncItem != null && pageScrollFontSyncItem.size() > 0) {
                if (tableOfContent != null) {
                    portraitPageMap = pageScrollFontSyncItem;
                }
            }

            if (pageScrollLayout != null) {
                pageScrollLayout.setVisibility(View.VISIBLE);
            }
            if (SDKManager.getInstance().isPageScrollFeatureOn()) {
                // Only raises the count; a larger count from earlier measuring is kept.
                if (portraitPageMap != null && serialSpineCount < portraitPageMap.size()) {
                    serialSpineCount = portraitPageMap.size();
                }
                totalScrollHeight = 0;
            }
        } else {
            String fontSizeKey = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
            String fontSize = Utils.getSharedPreferenceStringValue(getContext(), "setting_panel_pref", fontSizeKey, "textSizeOne");

            LinkedHashMap<String, PageMetrics> pageScrollFontSyncItem = Utils.getMapObjFromSP(getContext(), "fontPrefs", book.getBookID() + fontSize + "Hrmode;");
            if (pageScrollFontSyncItem != null && pageScrollFontSyncItem.size() > 0) {

                if (tableOfContent != null) {
                    horizontalPageMap = pageScrollFontSyncItem;
                }
            }

            if (pageScrollLayout != null) {
                pageScrollLayout.setVisibility(View.GONE);
            }
            if (SDKManager.getInstance().isPageScrollFeatureOn()) {
                if (horizontalPageMap != null && serialSpineCount < horizontalPageMap.size()) {
                    serialSpineCount = horizontalPageMap.size();
                }
                totalScrollHeight = 0;
            }
        }
    }

    /**
     * One step of the measuring loop. The next index is the vertical map's size when it has
     * entries, else serialSpineCount + 1, so the stored entries decide where measuring resumes. If
     * that spine's parsed page is in SDKManager's parse cache, it is loaded into the hidden
     * WebView, whose script later calls loadNextChapter. If the cache lacks the spine, the step
     * retries after 3 s. Past the last spine, the finished map is stored for the current font size
     * and direction, and refreshPageState applies it.
     */
    private void loadSpineContent(float pageScrollItemOffsetValue, TableOfContent spinesData) {

        if (portraitPageMap != null && portraitPageMap.size() > 0) {

            // size - 1 then ++ gives size: with 4 entries (spines 0 to 3) the next spine is 4.
            serialSpineCount = portraitPageMap.size() - 1;
            serialSpineCount++;

        } else {
            serialSpineCount++;
        }
        // Requires the index to be in range and a parsed entry for that spine in the cache.
        if (serialSpineCount >= 0 && serialSpineCount < spinesData.getSpines().size() && SDKManager.getInstance().getParseWebview() != null && SDKManager.getInstance().getParseWebview().size() > 0 && SDKManager.getInstance().getParseWebview().get(spinesData.getSpines().get(serialSpineCount)) != null) {

            Log.i("serialSpineCount++", "serialSpineCount" + serialSpineCount);
            try {


                if (dummyWebView != null) {

                    // WebView calls must run on its UI thread, so the load is posted to the view.
                    dummyWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            dummyWebView.clearCache(true);

                            // The tag records which spine the view currently holds.
                            dummyWebView.setTag(spinesData.getSpines().get(serialSpineCount));

                            PageContent parsedWebPage = (PageContent) SDKManager.getInstance().getParseWebview().get(spinesData.getSpines().get(serialSpineCount));
                            String parsedHtml = parsedWebPage.getHtml();
                            if (parsedHtml != null && parsedHtml.contains("BASE_PATH")) {
                                dummyWebView.loadDataWithBaseURL("file://" + parsedHtml.split("BASE_PATH")[1], parsedHtml.split("BASE_PATH")[0], "text/html", "UTF-8", null);
                            }


                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // The index is in range but the spine is not parsed yet, so the count steps back and
            // the retry lands on the same spine.
            if (serialSpineCount >= 0 && serialSpineCount < spinesData.getSpines().size() && SDKManager.getInstance().getParseWebview() != null && SDKManager.getInstance().getParseWebview().size() > 0 && SDKManager.getInstance().getParseWebview().get(spinesData.getSpines().get(serialSpineCount)) == null) {


                if (portraitPageMap == null) {

                    String fontSizeKey = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
                    String fontSize = "";
                    if (getContext() != null) {
                        fontSize = Utils.getSharedPreferenceStringValue(getContext(), "setting_panel_pref", fontSizeKey, "textSizeOne");
                    }
                    // A missing vertical map is read from preferences before measuring resumes
                    // from its size.
                    portraitPageMap = Utils.getMapObjFromSP(getContext(), "fontPrefs", book.getBookID() + fontSize);

                    serialSpineCount = portraitPageMap.size() - 1;

                } else if (portraitPageMap != null) {
                    serialSpineCount = portraitPageMap.size() - 1;
                }
                Log.i("serialSpineCount", "serialSpineCount" + serialSpineCount);

                // Retries after 3000 ms. loadSpineContent recomputes the index from the map size,
                // so the same spine is tried again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        loadSpineContent(0, spinesData);
                    }
                }, 3000);

            } else if (pageScrollSeekBar != null) {
                // Measuring has ended (index past the last spine, or no parse cache) and a seekbar
                // exists. The map for the current direction is stored under its font-size key, and
                // refreshPageState applies it.
                if (!scrollDirection.equals(ReflowablePlayerViewpager.PageDirection.HORIZONTAL)) {

                    String fontSizeKey = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
                    String fontSize = Utils.getSharedPreferenceStringValue(getContext(), "setting_panel_pref", fontSizeKey, "textSizeOne");
                    Utils.insertMapObjToSP(getContext(), "fontPrefs", book.getBookID() + fontSize, portraitPageMap);
                } else {
                    if (scrollDirection.equals(ReflowablePlayerViewpager.PageDirection.HORIZONTAL)) {
                        String fontSizeKey = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
                        String fontSize = Utils.getSharedPreferenceStringValue(getContext(), "setting_panel_pref", fontSizeKey, "textSizeOne");
                        Utils.insertMapObjToSP(getContext(), "fontPrefs", book.getBookID() + fontSize + "Hrmode;", horizontalPageMap);
                    }
                }
                refreshPageState();
            } else if (scrollDirection.equals(ReflowablePlayerViewpager.PageDirection.HORIZONTAL)) {
                String fontSizeKey = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
                String fontSize = Utils.getSharedPreferenceStringValue(getContext(), "setting_panel_pref", fontSizeKey, "textSizeOne");
                Utils.insertMapObjToSP(getContext(), "fontPrefs", book.getBookID() + fontSize + "Hrmode;", horizontalPageMap);
                refreshPageState();
            } else {
                // No seekbar yet: one is adopted from the host's parent view first. The store and
                // refresh then run in a post, so they come after that setup.
                if (SDKManager.getInstance().getParentpageScrollSeekbarView() != null) {
                    View pageScrollSeekbarView = SDKManager.getInstance().getParentpageScrollSeekbarView();
                    setupPageScrollSeekBar(pageScrollSeekbarView);
                }

                if (pageScrollSeekBar != null) {
                    pageScrollSeekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pageScrollSeekBar != null) {

                                if (!scrollDirection.equals(ReflowablePlayerViewpager.PageDirection.HORIZONTAL)) {
                                    String fontSizeKey = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
                                    String fontSize = Utils.getSharedPreferenceStringValue(getContext(), "setting_panel_pref", fontSizeKey, "textSizeOne");
                                    Utils.insertMapObjToSP(getContext(), "fontPrefs", book.getBookID() + fontSize, portraitPageMap);
                                } else {
                                    if (scrollDirection.equals(ReflowablePlayerViewpager.PageDirection.HORIZONTAL)) {
                                        String fontSizeKey = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
                                        String fontSize = Utils.getSharedPreferenceStringValue(getContext(), "setting_panel_pref", fontSizeKey, "textSizeOne");
                                        Utils.insertMapObjToSP(getContext(), "fontPrefs", book.getBookID() + fontSize + "Hrmode;", horizontalPageMap);
                                    }
                                }

                                refreshPageState();


                            } else {
                                if (scrollDirection.equals(ReflowablePlayerViewpager.PageDirection.HORIZONTAL)) {
                                    String fontSizeKey = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
                                    String fontSize = Utils.getSharedPreferenceStringValue(getContext(), "setting_panel_pref", fontSizeKey, "textSizeOne");
                                    Utils.insertMapObjToSP(getContext(), "fontPrefs", book.getBookID() + fontSize + "Hrmode;", horizontalPageMap);

                                    refreshPageState();
                                }
                            }


                        }
                    });
                } else {
                    if (!scrollDirection.equals(ReflowablePlayerViewpager.PageDirection.HORIZONTAL)) {
                        String fontSizeKey = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
                        String fontSize = Utils.getSharedPreferenceStringValue(getContext(), "setting_panel_pref", fontSizeKey, "textSizeOne");
                        Utils.insertMapObjToSP(getContext(), "fontPrefs", book.getBookID() + fontSize, portraitPageMap);
                    } else {
                        if (scrollDirection.equals(ReflowablePlayerViewpager.PageDirection.HORIZONTAL)) {
                            String fontSizeKey = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
                            String fontSize = Utils.getSharedPreferenceStringValue(getContext(), "setting_panel_pref", fontSizeKey, "textSizeOne");
                            Utils.insertMapObjToSP(getContext(), "fontPrefs", book.getBookID() + fontSize + "Hrmode;", horizontalPageMap);
                        }
                    }
                    refreshPageState();
                }
            }
        }

    }

    /**
     * Applies a finished map. In vertical mode, when the map has exactly one entry per spine, the
     * last entry's end becomes the total and the seekbar max (cast to int), and the seekbar moves
     * to the current chapter or to 0. In horizontal mode only the total is taken. The seekbar
     * progress and the page label are then refreshed.
     */
    private void refreshPageState() {
        // Derived again here because other paths change scrollDirection without updating this
        // flag.
        isHorizontalMode = !scrollDirection.equals(ReflowablePlayerViewpager.PageDirection.VERTICAL);


        if (scrollDirection.equals(ReflowablePlayerViewpager.PageDirection.VERTICAL) && pageScrollLayout != null) {
            pageScrollLayout.setVisibility(View.VISIBLE);
        }
        // Equal sizes mean every spine was measured; a partial map leaves totalScrollHeight
        // unchanged.
        if (portraitPageMap != null && tableOfContent != null && portraitPageMap.size() == tableOfContent.getSpines().size() && scrollDirection.equals(ReflowablePlayerViewpager.PageDirection.VERTICAL)) {


            PageMetrics spineObj = portraitPageMap.get(tableOfContent.getSpines().get(tableOfContent.getSpines().size() - 1));
            totalScrollHeight = spineObj.getEnd();

            if (pageScrollSeekBar != null) {

                pageScrollSeekBar.setMax((int) totalScrollHeight);

            }
            if (currentChapter != null && portraitPageMap.get(currentChapter.getChapterName()) != null) {

                onWebPageScroll(0, currentChapter.getChapterName());

            } else {
                if (pageScrollSeekBar != null) {
                    pageScrollSeekBar.setProgress(0);

                }
            }
        } else {
            if (horizontalPageMap != null && tableOfContent != null && horizontalPageMap.size() == tableOfContent.getSpines().size() && isHorizontalMode) {
                PageMetrics spineObj = horizontalPageMap.get(tableOfContent.getSpines().get(tableOfContent.getSpines().size() - 1));
                totalScrollHeight = spineObj.getEnd();
                if (currentChapter != null && horizontalPageMap.get(currentChapter.getChapterName()) != null) {

                }
            }
        }

        if (scrollDirection.equals(ReflowablePlayerViewpager.PageDirection.VERTICAL) && currentChapter != null) {
            updateSeekBarProgress(currentChapter.getChapterName(), "");

        }
        updatePageNumberText(totalScrollHeight);


    }

    /**
     * Builds the page label. With a height total and a known inner height, the page count is total
     * / inner height, rounded: 12500 / 800 = 15.6, shown as 16. The book page is the chapter start
     * divided by the inner height, truncated, plus the page inside the chapter: 4000 / 800 = 5,
     * plus 2 gives 7, so "7 / 16". In horizontal mode the label comes from the horizontal map and
     * pageSizeDivisor instead. The cover chapter gets an empty label.
     */
    private void updatePageNumberText(float totalScrollHeight) {
        isHorizontalMode = !scrollDirection.equals(ReflowablePlayerViewpager.PageDirection.VERTICAL);
        if (!scrollCalcDone && totalScrollHeight > 0 && SDKManager.getInstance().getInnerheight() > 0) {
            int pageSizeDivisorLocal = SDKManager.getInstance().getInnerheight();
            totalPagesText = String.valueOf(Math.round(totalScrollHeight / pageSizeDivisorLocal));
            if (SDKManager.getInstance().getCurrentChapterPageNo() != 0 && currentChapter != null && portraitPageMap != null && portraitPageMap.get(currentChapter.getChapterName()) != null) {
                int pageNumber = (int) portraitPageMap.get(currentChapter.getChapterName()).getStart() / pageSizeDivisorLocal;
                pageNumber = pageNumber + SDKManager.getInstance().getCurrentChapterPageNo();
                // A computed page of 0 is shown as 1.
                if (pageNumber == 0) {
                    pageNumber = 1;
                }
                currentPageText = String.valueOf(pageNumber);

                String chapterPageText = getString(R.string.page) + "\t" + SDKManager.getInstance().getCurrentChapterPageNo() + getString(R.string.page_of) + SDKManager.getInstance().getCurrentChapterTotalPages() + "  |  " + currentPageText + " / " + totalPagesText;
                if (currentChapter.getChaptertittle().equalsIgnoreCase("cover")) {
                    chapterPageText = "";
                }
                if (SDKManager.getInstance().isVirtualPageCountEnable()) {

                    pageDetailsText.setText(chapterPageText);
                }
            } else {
                // Chapter page data is not ready, so there is one retry after 2 s with the same
                // inner height. If the data is still missing then, the label keeps its old text.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SDKManager.getInstance().getCurrentChapterPageNo() != 0 && currentChapter != null && portraitPageMap != null && portraitPageMap.get(currentChapter.getChapterName()) != null && pageSizeDivisorLocal > 0) {
                            int pageNumber = (int) portraitPageMap.get(currentChapter.getChapterName()).getStart() / pageSizeDivisorLocal + SDKManager.getInstance().getCurrentChapterPageNo();

                            currentPageText = String.valueOf(pageNumber);
                            String chapterPageText = getString(R.string.page) + "\t" + SDKManager.getInstance().getCurrentChapterPageNo() + getString(R.string.page_of) + SDKManager.getInstance().getCurrentChapterTotalPages() + "  |  " + currentPageText + " / " + totalPagesText;
                            if (currentChapter.getChaptertittle().equalsIgnoreCase("cover")) {
                                chapterPageText = "";
                            }

                            if (SDKManager.getInstance().isVirtualPageCountEnable()) {
                                pageDetailsText.setText(chapterPageText);

                            }
                        }


                    }
                }, 2000);
            }

        } else {
            // Horizontal mode: chapter page numbers come from currentVirtualPage and
            // totalVirtualPages, and book page numbers come from the horizontal map.
            if (currentChapter != null && isHorizontalMode) {
                if (currentVirtualPage.isEmpty()) {
                    currentVirtualPage = "0";
                }
                if (totalVirtualPages.isEmpty()) {
                    totalVirtualPages = "0";
                }
                String fontSizeKey = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
                String fontSize = "";
                if (getContext() != null) {
                    fontSize = Utils.getSharedPreferenceStringValue(getContext(), "setting_panel_pref", fontSizeKey, "textSizeOne");
                }
                LinkedHashMap<String, PageMetrics> pageScrollFontSyncItem = Utils.getMapObjFromSP(getContext(), "fontPrefs", book.getBookID() + fontSize + "Hrmode;");

                // pageSizeDivisor is already one page's width: InnerWidthCallback and
                // PageCountUpdater halve it for a landscape tablet's two columns.

                if (currentVirtualPage.equalsIgnoreCase("0")) {
                    if (dummyWebView == null) {
                        return;
                    }
                    // A current page of "0" means no count yet. ScrollWidthRequest is posted to
                    // the web view and PageCountUpdateTask to the main looper with the stored map,
                    // and no label is built in this call.
                    dummyWebView.post(new ScrollWidthRequest(this));
                    new Handler(Looper.getMainLooper()).post(new PageCountUpdateTask(this, pageScrollFontSyncItem));
                } else {
                    int totalVirtualPage = 0;
                    int preVirtualPage = 0;
                    // With no page width yet, InnerWidthRequest is posted to the hidden view; the
                    // divisions below still run with the value as it is now.
                    if (pageSizeDivisor == 0) {
                        if (dummyWebView == null) {
                            return;
                        }
                        dummyWebView.post(new InnerWidthRequest(this));
                    }


                    if (pageScrollFontSyncItem != null && tableOfContent != null && tableOfContent.getSpines() != null && pageScrollFontSyncItem.get(tableOfContent.getSpines().get(tableOfContent.getSpines().size() - 1)) != null) {
                        // Book page total: the last spine's end divided by the page width,
                        // truncated, e.g. 20000 / 400 = 50.
                        totalVirtualPage = (int) (pageScrollFontSyncItem.get(tableOfContent.getSpines().get(tableOfContent.getSpines().size() - 1)).getEnd() / pageSizeDivisor);
                    }

                    if (pageScrollFontSyncItem != null && currentChapter != null && currentChapter.getChapterName() != null && pageScrollFontSyncItem.get(currentChapter.getChapterName()) != null) {
                        // Pages before this chapter: its start offset divided by the page width,
                        // e.g. 2400 / 400 = 6. Adding chapter page 3 gives book page 9.
                        preVirtualPage = (int) (pageScrollFontSyncItem.get(currentChapter.getChapterName()).getStart() / pageSizeDivisor);
                    }

                    int totalVirtualPageLocal = preVirtualPage + Integer.parseInt(currentVirtualPage);
                    if (totalVirtualPages.equalsIgnoreCase("0")) {
                        totalVirtualPages = Math.round(Float.parseFloat(totalHeightText) / pageSizeDivisor) + "";
                    }
                    if (!TextUtils.isEmpty(currentVirtualPage)) {
                        // Clamps the chapter page to the chapter total and the book page to the
                        // book total, so both numbers stay within their totals.
                        if (Float.parseFloat(currentVirtualPage) > Float.parseFloat(totalVirtualPages)) {
                            currentVirtualPage = totalVirtualPages;
                        }
                        if (totalVirtualPageLocal > totalVirtualPage) {
                            totalVirtualPageLocal = totalVirtualPage;
                        }

                        // The page after each number, used only by the two-page label, e.g.
                        // chapter pages "3,4" and book pages "9-10".
                        int sentence_current = Integer.parseInt(currentVirtualPage) + 1;
                        int sentence_next = totalVirtualPageLocal + 1;
                        String pageNumberText;
                        // One page per screen on phones and in portrait. The host listener gets
                        // the same four numbers in either case.
                        if (isMobileDevice || isPortrait) {

                            pageNumberText = getString(R.string.page) + "\t" + currentVirtualPage + getString(R.string.page_of) + totalVirtualPages + "  |  " + totalVirtualPageLocal + " / " + totalVirtualPage;

                            playerListener.onPageScrollVirtualPageCount(Integer.parseInt(currentVirtualPage), Integer.parseInt(totalVirtualPages), totalVirtualPageLocal, totalVirtualPage);
                            Log.e("TAG","Log_3");
                        } else {
                            // two-page spread: show both page numbers
                            pageNumberText = getString(R.string.page) + "\t" + currentVirtualPage + "," + sentence_current + getString(R.string.page_of)+ totalVirtualPages + "  |  " + totalVirtualPageLocal + "-" + sentence_next + " / " + totalVirtualPage;

                            playerListener.onPageScrollVirtualPageCount(Integer.parseInt(currentVirtualPage), Integer.parseInt(totalVirtualPages), totalVirtualPageLocal, totalVirtualPage);
                            Log.e("TAG","Log_4");

                        }
                        if (currentChapter.getChaptertittle().equalsIgnoreCase("cover")) {
                            pageNumberText = "";
                        }


                        if (SDKManager.getInstance().isVirtualPageCountEnable()) {

                            pageDetailsText.setText(pageNumberText);
                        }
                    }
                }

            }
        }
    }

    /**
     * Brings the seekbar row in line with the direction. Vertical shows the row, takes the total
     * and max from a complete map and moves to the current chapter. Horizontal hides the row and
     * only takes the total.
     */
    private void syncScrollSeekBar() {
        if (scrollDirection.equals(ReflowablePlayerViewpager.PageDirection.VERTICAL)) {
            pageScrollLayout.setVisibility(View.VISIBLE);
            if (portraitPageMap != null && tableOfContent != null && portraitPageMap.size() == tableOfContent.getSpines().size()) {

                PageMetrics spineObj = portraitPageMap.get(tableOfContent.getSpines().get(tableOfContent.getSpines().size() - 1));

                totalScrollHeight = spineObj.getEnd();
                if (pageScrollSeekBar != null) {
                    pageScrollSeekBar.setMax((int) totalScrollHeight);
                }
            }
            if (currentChapter != null) {

                updateSeekBarProgress(currentChapter.getChapterName(), "");
            }

        } else {
            pageScrollLayout.setVisibility(View.GONE);
            if (horizontalPageMap != null && tableOfContent != null && horizontalPageMap.size() == tableOfContent.getSpines().size()) {
                PageMetrics spineObj = horizontalPageMap.get(tableOfContent.getSpines().get(tableOfContent.getSpines().size() - 1));
                totalScrollHeight = spineObj.getEnd();
            }
        }
    }

    /**
     * Returns true only when the path, after removing "file:/", names an existing file whose bare
     * name is a key of SDKManager's manifest ID map. The request interceptors use it to pick files
     * for ResourceInterceptor.
     */
    private boolean isManifestFile(String idsEntryId) {
        String path = idsEntryId.replace("file:/", "");

        File file = new File(path);
        if (file.exists() && SDKManager.getInstance().getManifestIDsMap() != null && SDKManager.getInstance().getManifestIDsMap().size() > 0 && SDKManager.getInstance().getManifestIDsMap().get(file.getName()) != null) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Adopts a seekbar container from the host when none is held or the row is empty. Child 0 must
     * be an AppCompatSeekBar and child 1 is taken as the percentage text. The container is moved
     * into pageScrollLayout, this fragment becomes its listener, and the max is the CFI count, or
     * 100 with no CFIs. In vertical mode a zero max means offsets are not ready: the partial map
     * is stored, restorePageScrollState runs, and visibility is checked again after 2 s.
     */
    private void setupPageScrollSeekBar(View pageScrollSeekbarView) {

        Log.i("setPageScroll", "setPageScroll" + pageScrollSeekbarView);

        if (pageScrollSeekBar == null || pageScrollLayout.getChildCount() == 0) {

            seekBarContainer = (LinearLayout) pageScrollSeekbarView;
            if (seekBarContainer.getChildCount() >= 1) {
                percentText = ((TextView) seekBarContainer.getChildAt(1));
                // Small text while loading; onProgressChanged switches it to 12 once CFIs exist.
                percentText.setTextSize(8);
            }

            if (seekBarContainer.getChildAt(0) instanceof AppCompatSeekBar) {

                AppCompatSeekBar seekBar = (AppCompatSeekBar) seekBarContainer.getChildAt(0);
                if (seekBar != null) {
                    seekBar.setThumb(context.getResources().getDrawable(R.drawable.scrollbar_thumb));
                }
                if (pageScrollLayout != null) {
                    // The row holds only this container, so earlier children are removed first.
                    pageScrollLayout.removeAllViews();

                    pageScrollLayout.addView(pageScrollSeekbarView);
                }
                pageScrollLayout.setVisibility(View.VISIBLE);
                pageScrollSeekBar = seekBar;
                pageScrollSeekBar.setOnSeekBarChangeListener(this);


                if (SDKManager.getInstance().getAllCfiMap().size() == 0) {
                    pageScrollSeekBar.setMax(100);
                } else {
                    pageScrollSeekBar.setMax(SDKManager.getInstance().getAllCfiMap().size());
                }

            }
        }
        if (scrollDirection.equals(ReflowablePlayerViewpager.PageDirection.VERTICAL)) {
            if (pageScrollSeekBar != null && pageScrollSeekBar.getMax() != 0 && pageScrollSeekBar.getMax() != 0)
                pageScrollLayout.setVisibility(View.VISIBLE);
            else {
                if (portraitPageMap != null) {
                    String fontSizeKey = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
                    String fontSize = Utils.getSharedPreferenceStringValue(getContext(), "setting_panel_pref", fontSizeKey, "textSizeOne");
                    Utils.insertMapObjToSP(getContext(), "fontPrefs", book.getBookID() + fontSize, portraitPageMap);
                }
                restorePageScrollState();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pageScrollSeekBar != null && pageScrollSeekBar.getMax() != 0 && pageScrollSeekBar.getMax() != 0) {
                            pageScrollLayout.setVisibility(View.VISIBLE);

                        }
                    }
                }, 2000);


            }
        } else {
            if (scrollDirection.equals(ReflowablePlayerViewpager.PageDirection.HORIZONTAL)) {
                pageScrollLayout.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Moves the vertical seekbar to the named chapter using its start/end entry. A seekbar drag
     * gives seekBarOffset plus start. A first or last spine shorter than the viewport gives start
     * or end. An upward page change with isScrollingUpward gives end; otherwise the value is
     * start. It is applied only inside the chapter: with start 3000 and end 4500, offset 600 gives
     * 3600, while offset 2000 gives 5000 and leaves the seekbar unchanged.
     */
    private void updateSeekBarProgress(String chapterName, String direction) {

        // Nothing to do without page scroll, a seekbar, a vertical map or a chapter name; chapters
        // not yet measured return just below.
        if (!SDKManager.getInstance().isPageScrollFeatureOn() || pageScrollSeekBar == null || portraitPageMap == null || chapterName.isEmpty()) {
            return;
        }

        PageMetrics pageMetrics = portraitPageMap.get(chapterName);
        if (pageMetrics == null) {
            return;
        }

        float totalHeight = pageMetrics.getEnd() - pageMetrics.getStart();
        float finalProgress;

        if (scrollSource.equalsIgnoreCase("seekBarScroll")) {
            finalProgress = seekBarOffset + pageMetrics.getStart();
        } else if (currentPageIndex == 0 && totalHeight < PageFragment.viewportHeight) {
            finalProgress = pageMetrics.getStart();
        } else if (currentPageIndex == chapters.size() - 1 && totalHeight < PageFragment.viewportHeight) {
            finalProgress = pageMetrics.getEnd();
        } else if (direction.equalsIgnoreCase("move_upward") && isScrollingUpward) {
            finalProgress = pageMetrics.getEnd();
        } else {
            finalProgress = pageMetrics.getStart();
        }

        if (finalProgress >= pageMetrics.getStart() && finalProgress <= pageMetrics.getEnd()) {
            pageScrollSeekBar.setProgress((int) finalProgress);
            // The custom thumb is redrawn after the progress change is processed; plain seekbars
            // are skipped.
            pageScrollSeekBar.post(new Runnable() {
                @Override
                public void run() {
                    if (pageScrollSeekBar instanceof PageScrollSeekbar) {
                        ((PageScrollSeekbar) pageScrollSeekBar).updateThumb();
                    }
                }
            });
        }
    }

    /**
     * Reports a seekbar position to the host's slider listener as text, together with the current
     * touch-motion state.
     */
    private void notifySeekBarChanged(int progress) {
        if (sliderListener != null) {
            sliderListener.pageScrollSeekBarProgresChanged(progress + "", "", SDKManager.getInstance().getSeekbarTouchMotion());
        }

    }

    /**
     * Events are delivered on the main thread, where handleEvent's view and pager calls must run.
     */
    private void subscribeToBus() {
        disposables.add(eventBus.observe().observeOn(AndroidSchedulers.mainThread()).subscribeWith(createBookObserver()));
    }

    /**
     * Maps the font-size index 0 to 4 onto "textSizeOne" to "textSizeFive"; any other index keeps
     * "textSizeOne". The name is stored first because restorePageScrollState reads it to pick the
     * offset map for the new size. The current page gets the new size and a reload. Only its two
     * neighbours get the size, without a reload, and other cached pages keep the old size.
     */
    private void setFontSize(int position) {
        String textSize = "textSizeOne";
        switch (position) {
            case 0:
                textSize = "textSizeOne";
                break;
            case 1:
                textSize = "textSizeTwo";
                break;
            case 2:
                textSize = "textSizeThree";
                break;
            case 3:
                textSize = "textSizeFour";
                break;
            case 4:
                textSize = "textSizeFive";
                break;
        }
        String fontSizeKey = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
        Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", fontSizeKey, textSize);


        SDKManager.getInstance().setCurrentFontSize(textSize);

        restorePageScrollState();
        pager.setDirection(scrollDirection);
        PageFragment fragment = (PageFragment) pagerAdapter.getFragmentAt(pager.getCurrentItem());
        if (fragment != null) {
            fragment.applyFontSize(fragment.getWebView(), textSize, fragment.getChapterPath());
            fragment.reloadPage(fragment.getWebView());
            fragment.setVisibleOnScreen(true);
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            fragment = (PageFragment) pagerAdapter.getFragmentAt(i);
            if (fragment != null) {
                if (i == pager.getCurrentItem() + 1 || i == pager.getCurrentItem() - 1) {
                    fragment.applyFontSize(fragment.getWebView(), textSize, fragment.getChapterPath());
                }
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1500);

    }


    /**
     * Registers this fragment among GlobalDataManager's CFI listeners; onViewCreated calls it
     * once.
     */
    private void registerCfiListeners() {
        GlobalDataManager.getInstance().addCFIListeners(this);
    }

    /**
     * Central dispatcher for bus events, with one branch per event class checked in order, so only
     * the first match runs. Setting changes are saved under the user_book key pattern, then
     * applied to the current PageFragment and to the adapter's other cached fragments, skipping
     * null ones. Several branches expect the current page fragment to exist.
     */
    private void handleEvent(Object event) {
        if (event instanceof PlayBookAction) {
            ClientBookInfoInterface bookInfo = ((PlayBookAction) event).getBookInfo();
            if (bookInfo != null) {
                openBook(bookInfo);
            }
        } else if (event instanceof ScrollModeAction) {

            // Switching direction updates the preference and SDKManager, and page scroll follows
            // the direction. Unless SDKManager flags this as the first switch, the adapter is
            // rebuilt so every page is created for the new direction, returning to lastPageIndex.
            // On the first switch the flag is only cleared.
            SDKManager.getInstance().setSetttingPanelClicked(true);
            String horiVertKey = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "scroll_mode_H_V";

            if (((ScrollModeAction) event).isVertical()) {
                if (SDKManager.getInstance().isPageScrollFeatureOn() && pageScrollSeekBar != null && pageScrollSeekBar.getMax() != 0) {
                    pageScrollLayout.setVisibility(View.VISIBLE);
                }
                scrollDirection = ReflowablePlayerViewpager.PageDirection.VERTICAL;
                Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", horiVertKey, "VERTICAL");
                SDKManager.getInstance().setReflowableEpubDirection("VERTICAL");
                SDKManager.getInstance().setPageScrollFeatureOn(true);
            } else {
                if (SDKManager.getInstance().isPageScrollFeatureOn()) {
                    pageScrollLayout.setVisibility(View.GONE);
                }
                scrollDirection = ReflowablePlayerViewpager.PageDirection.HORIZONTAL;
                Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", horiVertKey, "HORIZONTAL");
                SDKManager.getInstance().setReflowableEpubDirection("HORIZONTAL");
                SDKManager.getInstance().setPageScrollFeatureOn(false);
            }
            if (SDKManager.getInstance().isPageScrollFeatureOnFirsttime() == false) {
                ReflowablePlayerFragment.pager.setDirection(scrollDirection);
                pagerAdapter = new ReflowablePagerAdapter(getFragmentManager(), tableOfContent.getSpines(), SDKManager.getInstance().getBaseUrlReflowableEpub(), book.getBookID(), this);
                ReflowablePlayerFragment.pager.setAdapter(pagerAdapter);
                ReflowablePlayerFragment.pager.setCurrentItem(lastPageIndex);
            } else {
                SDKManager.getInstance().setPageScrollFeatureOnFirsttime(false);
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 3000);


        } else if (event instanceof HighlightActionHolder) {
            // The first highlight view given is kept; later ones are ignored while one is set.
            if (SDKManager.getInstance().getHighlightView() == null) {
                SDKManager.getInstance().setCustomHighlightView(((HighlightActionHolder) event).getHighlightActionView());
            }
        } else if (event instanceof FirstCfiAction) {

            this.handleFirstCfi(((FirstCfiAction) event).getCfi());
        } else if (event instanceof FontSizeAction) {
            setFontSize(((FontSizeAction) event).getFontSize());
        } else if (event instanceof HighlightObjAction) {
            // Opens a highlight. The anchor is "startWordId_endWordId", and the spine is found by
            // TOC label or, failing that, by getBaseUrlForChapter. Both values are kept in
            // ReaderSession.
            HighlightObjAction action = (HighlightObjAction) event;
            String spineSegment = action.getHighlightObj().getStartWordId() + "_" + action.getHighlightObj().getEndWordId();
            String chapterSpine = findChapterHref(action.getHighlightObj().getChapterName());
            if (chapterSpine.isEmpty()) {
                chapterSpine = getBaseUrlForChapter(action.getHighlightObj().getChapterName());
            }
            openChapter(chapterSpine, spineSegment);
            ReaderSession.getInstance().setPosition(chapterSpine);
            ReaderSession.getInstance().setChapterId(spineSegment);
        } else if (event instanceof SearchState) {
            try {
                SearchState state = ((SearchState) event);
                // The event's match-case value is stored as the elastic-search flag. Search text
                // and page text are stored only when that value is false.
                GlobalDataManager.getInstance().setElasticSearchActive(state.isMatchCase());

                if (state.getSearchItem() != null) {
                    // The search position is kept one-based: item index 4 is stored as 5.
                    GlobalDataManager.getInstance().setCurrentElasticSearchPositionReflow(state.getSearchItem().getSearchIndex() + 1);
                }
                if (state.getSearchItem() != null && !state.getSearchText().isEmpty()) {

                    if (state.isMatchCase() == false) {
                        GlobalDataManager.getInstance().setSearchText(state.getSearchText());
                        GlobalDataManager.getInstance().setSearchInput(state.getSearchItem().get_pageTextData());
                    }
                    // The pager moves only when the hit lies in another spine; an unknown chapter
                    // name resolves to spine 0.
                    int index = resolveSpineIndex(((SearchState) event).getSearchItem().getChapterName());
                    if (index != pager.getCurrentItem()) {
                        pager.setCurrentItemForSearch(index);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (event instanceof NavigatePageAction) {
            readerModeAction = (NavigatePageAction) event;
            SDKManager.getInstance().setmIsReaderModeChanged(false);
            // Opens the requested URL and anchor through openChapter; the event is also kept in
            // readerModeAction.
            openChapter(readerModeAction.getBaseUrl(), readerModeAction.getAnchor());
        } else if (event instanceof ColorFlagState) {

            ColorFlagState state = (ColorFlagState) event;
            String key = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "day_night_mode";
            String mode;
            // Night mode is stored as "nightMode" but applied and published as "Night"; off means
            // "Day".
            if (state.isFlag()) {
                Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", key, "nightMode");
                mode = "Night";
            } else {
                Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", key, "Day");
                mode = "Day";
            }

            applyReaderTheme(mode);
            SDKManager.getInstance().setCurrentReaderMode(mode);
            pager.setDirection(scrollDirection);

            // The current page gets the theme here and again in the loop over all cached pages.
            PageFragment currentFragment = (PageFragment) pagerAdapter.getFragmentAt(pager.getCurrentItem());
            currentFragment.applyTheme(currentFragment.getWebView(), mode);
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                PageFragment fragment = (PageFragment) pagerAdapter.getFragmentAt(i);
                if (fragment != null) {
                    fragment.applyTheme(fragment.getWebView(), mode);
                }
            }

        } else if (event instanceof BookmarkViewInfo) {
            BookmarkViewInfo bookmarkViewInfo = (BookmarkViewInfo) event;
            addBookmarkView(bookmarkViewInfo.getBookmarkView(), bookmarkViewInfo.getFolioId());
        } else if (event instanceof PageScrollSeekbarAction) {

            // The listener is set first, so the seekbar adopted next reports through it.
            sliderListener = ((PageScrollSeekbarAction) event).getSliderChangeListener();
            setupPageScrollSeekBar(((PageScrollSeekbarAction) event).getPageScrollSeekbar());
        } else if (event instanceof BookmarkListHolder) {
            BookmarkListHolder bookmarkHolder = (BookmarkListHolder) event;
            onBookmarksLoaded(bookmarkHolder.getBookmarks());
        } else if (event instanceof BookmarkNavigateAction) {

            BookmarkNavigateAction bookmarkAction = (BookmarkNavigateAction) event;

            // Folio IDs equal pager positions as text. Another spine moves the pager and opens the
            // bookmark with false; the same spine opens it with true. A folio ID that is not a
            // number is caught and ignored.
            if (!bookmarkAction.getBookmarkObj().getFolioID().equalsIgnoreCase(String.valueOf(getPager().getCurrentItem()))) {
                ReaderSession.getInstance().setBookmark(bookmarkAction.getBookmarkObj());
                try {
                    pager.setCurrentItem(Integer.parseInt(bookmarkAction.getBookmarkObj().getFolioID()));
                    PageFragment pf = (PageFragment) pagerAdapter.getFragmentAt(pager.getCurrentItem());

                    if (pf != null) {
                        pf.openBookmark(((BookmarkNavigateAction) event), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                PageFragment pf = (PageFragment) pagerAdapter.getFragmentAt(pager.getCurrentItem());
                if (pf != null) {
                    pf.openBookmark(((BookmarkNavigateAction) event), true);
                }
            }
        } else if (event instanceof AlignValueHolder) {
            AlignValueHolder holder = (AlignValueHolder) event;
            // Alignment is saved, applied to the current page with updatePage, then set on every
            // cached page.
            String pref = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "text_alignment_mode";
            Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", pref, holder.getAlignValue());
            PageFragment fragment = (PageFragment) pagerAdapter.getFragmentAt(pager.getCurrentItem());
            fragment.setTextAlignment(fragment.getWebView(), holder.getAlignValue(), fragment.getChapterPath());
            fragment.updatePage(fragment.getWebView());

            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                PageFragment pageFragment = (PageFragment) pagerAdapter.getFragmentAt(i);
                if (pageFragment != null) {
                    pageFragment.setTextAlignment(pageFragment.getWebView(), holder.getAlignValue(), fragment.getChapterPath());
                }
            }
        } else if (event instanceof ColorToggleState) {
            String mode;
            String key = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "day_night_mode";
            // Sepia toggle: on stores and applies "Sepia", off returns to "Day". It is applied
            // like the night-mode branch.
            if (((ColorToggleState) event).isToggle()) {
                Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", key, "Sepia");
                mode = "Sepia";
            } else {
                Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", key, "Day");
                mode = "Day";
            }

            SDKManager.getInstance().setCurrentReaderMode(mode);

            pager.setDirection(scrollDirection);
            applyReaderTheme(mode);
            PageFragment currentFragment = (PageFragment) pagerAdapter.getFragmentAt(pager.getCurrentItem());
            currentFragment.applyTheme(currentFragment.getWebView(), mode);
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                PageFragment fragment = (PageFragment) pagerAdapter.getFragmentAt(i);
                if (fragment != null) {
                    fragment.applyTheme(fragment.getWebView(), mode);
                }
            }
        } else if (event instanceof NextSearchAction) {
            // Next match. When the page's next index would pass its count, the pager jumps to the
            // next spine with an entry in SDKManager's search map, e.g. on spine 2 of 6 with
            // results in spine 4, nextOnes runs 3, 4 and the pager goes to 4. Inside the page,
            // nextSearchMatch is used.
            try {
                PageFragment currentFragment = (PageFragment) pagerAdapter.getFragmentAt(pager.getCurrentItem());
                if (currentFragment.getSearchIndex() + 1 > currentFragment.getSearchCount()) {
                    int nextOnes = 0;
                    if (pager.getCurrentItem() + 1 < pager.getAdapter().getCount()) {
                        nextOnes = pager.getCurrentItem() + 1;
                        if (tableOfContent == null || tableOfContent.getSpines() == null || tableOfContent.getSpines().size() <= 0) {

                        } else {
                            nextOnes = pager.getCurrentItem() + 1;
                            for (int i = nextOnes; i < tableOfContent.getSpines().size(); i++) {
                                String spineName = tableOfContent.getSpines().get(i);
                                if (SDKManager.getInstance().getSearchMap().get(spineName) != null) {
                                    break;
                                }
                                nextOnes++;
                            }
                        }
                        // With no hit, nextOnes ends at the spine count and fails the range check,
                        // which gives searchStringNotFound.
                        if (pager.getCurrentItem() != nextOnes && nextOnes <= tableOfContent.getSpines().size() - 1) {
                            pager.setCurrentItem(nextOnes);
                        } else {
                            playerListener.searchStringNotFound();
                        }

                    } else {
                        // On the last spine, only a page with no matches reports not found.
                        if (currentFragment.getSearchCount() == 0) {
                            playerListener.searchStringNotFound();
                        }
                    }
                } else {

                    currentFragment.nextSearchMatch();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (event instanceof PreviousSearchAction) {
            // Previous match. From the page's first match it looks back for the nearest earlier
            // spine with search results, opens it and, 100 ms later, highlights that spine's last
            // match. Elsewhere previousSearchMatch steps back within the page.
            try {
                PageFragment currentFragment = (PageFragment) pagerAdapter.getFragmentAt(pager.getCurrentItem());
                if (currentFragment.getSearchIndex() - 1 == 0) {
                    int prevOnes = 0;

                    if (pager.getCurrentItem() - 1 >= 0) {

                        prevOnes = pager.getCurrentItem() - 1;
                        if (tableOfContent == null || tableOfContent.getSpines() == null || tableOfContent.getSpines().size() <= 0 || pager.getCurrentItem() - 1 < 0) {

                        } else {
                            prevOnes = pager.getCurrentItem() - 1;
                            boolean foundSpine = false;
                            // walk backwards down to the first spine
                            for (int i = prevOnes - 1; i < prevOnes; i--) {

                                // i and prevOnes both drop by one each pass, so the loop condition
                                // stays true and only these breaks end it: a hit, or prevOnes
                                // below 0. E.g. from spine 5 with results in spine 2, prevOnes
                                // runs 4, 3, 2.
                                if (prevOnes < 0) {
                                    break;
                                }

                                String spineName = tableOfContent.getSpines().get(prevOnes);
                                if (SDKManager.getInstance().getSearchMap().get(spineName) != null) {
                                    foundSpine = true;
                                    break;
                                }
                                prevOnes--;
                            }
                            if (!foundSpine) {
                                // -1 marks that no earlier spine was found, which the check below
                                // turns into searchStringNotFound.
                                prevOnes = -1;
                            }
                        }
                        if (pager.getCurrentItem() != prevOnes && prevOnes >= 0) {
                            PageFragment fragment = (PageFragment) pagerAdapter.getFragmentAt(prevOnes);
                            if (fragment != null) {
                                pager.setCurrentItem(prevOnes);
                                // Highlighting is posted 100 ms after the page change, on the
                                // fragment fetched before it.
                                new Handler().postDelayed(() -> fragment.highlightMatch(fragment.getSearchCount()), 100);
                            }

                        } else {
                            playerListener.searchStringNotFound();
                        }

                    }
                } else {
                    currentFragment.previousSearchMatch();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (event instanceof PageRefreshAction) {
            // Every fragment the adapter holds reloads its highlights; null slots are skipped.
            for (int i = 0; i < pagerAdapter.getFragments().size(); i++) {
                if (pagerAdapter.getFragments().get(i) != null) {
                    ((PageFragment) pagerAdapter.getFragments().get(i)).refreshHighlights();
                }

            }
        } else if (event instanceof PageSelectAction) {
            int pageIndex = ((PageSelectAction) event).getPageIndex();
            PageFragment fragment = (PageFragment) pagerAdapter.getFragmentAt(pager.getCurrentItem());
            fragment.selectPage(pageIndex);
        } else if (event instanceof ElasticSearchAction) {
            GlobalDataManager.getInstance().setElasticSearchActive(((ElasticSearchAction) event).isActive());
        } else if (event instanceof ReaderModeAction) {
            // Reader mode goes to the current page only and is not saved.
            ReaderModeAction readerMode = (ReaderModeAction) event;
            if (readerMode.getMode() != null) {

                PageFragment fragment = (PageFragment) pagerAdapter.getFragmentAt(pager.getCurrentItem());
                fragment.setReaderMode(fragment.getWebView(), readerMode.getMode());
            }
        } else if (event instanceof PageMarginAction) {
            // The margin is saved under pageMarginKey, applied and laid out on the current page,
            // then set on the other cached pages, which are told apart by comparing their web
            // views.
            PageMarginAction marginAction = (PageMarginAction) event;
            if (marginAction.getMargin() != null) {
                Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", pageMarginKey(), marginAction.getMargin());
                PageFragment currentFragment = (PageFragment) pagerAdapter.getFragmentAt(pager.getCurrentItem());
                currentFragment.setPageMargin(currentFragment.getWebView(), marginAction.getMargin());
                currentFragment.updatePage(currentFragment.getWebView());
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    PageFragment fragment = (PageFragment) pagerAdapter.getFragmentAt(i);
                    if (fragment != null) {
                        if (!currentFragment.getWebView().equals(fragment.getWebView())) {
                            fragment.setPageMargin(fragment.getWebView(), marginAction.getMargin());
                        }
                    }
                }
            }
        } else if (event instanceof LineSpacingAction) {
            // Line spacing is saved, applied and laid out on the current page, then set on every
            // cached page.
            LineSpacingAction spacingAction = (LineSpacingAction) event;
            if (spacingAction.getSpace() != null) {

                String key = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "line_spacing";
                Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", key, spacingAction.getSpace());
                PageFragment fragment = (PageFragment) pagerAdapter.getFragmentAt(pager.getCurrentItem());
                fragment.setLineSpacing(fragment.getWebView(), spacingAction.getSpace());
                fragment.updatePage(fragment.getWebView());

                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    fragment = (PageFragment) pagerAdapter.getFragmentAt(i);
                    if (fragment != null) {
                        fragment.setLineSpacing(fragment.getWebView(), spacingAction.getSpace());
                    }
                }
            }
        } else if (event instanceof FontNameAction) {
            // The page loader reads the font family from this preference: the page is built again with it.
            String key = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_family";
            Utils.insertSharedPrefernceStringValues(context, "setting_panel_pref", key, ((FontNameAction) event).getFontName());
            PageFragment fragment = (PageFragment) pagerAdapter.getFragmentAt(pager.getCurrentItem());
            fragment.reloadPage(fragment.getWebView());
        } else if (event instanceof TimeLeftText) {
            // Remaining reading time is shown only when text is given; otherwise the label is left
            // unchanged.
            TimeLeftText time = (TimeLeftText) event;
            if (time.getTimeLeftShowing() != null) {
                pageReadTimeText.setVisibility(View.VISIBLE);
                pageReadTimeText.setText(time.getTimeLeftShowing());
            }
        } else if (event instanceof BottomBarAction) {
            if (((BottomBarAction) event).isShowing()) {
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                bottomBar.setVisibility(View.GONE);
            }
        } else if (event instanceof PrintChapterAction) {
            // Watermark text goes to the current page only, and only when both pager and adapter
            // exist.
            PrintChapterAction action = (PrintChapterAction) event;
            if (pagerAdapter != null && pager != null) {
                PageFragment currentFragment = (PageFragment) pagerAdapter.getFragmentAt(pager.getCurrentItem());
                if (currentFragment != null) {
                    currentFragment.applyWatermark(action.getWatermarkText());
                }
            }
        }
    }

    /**
     * Colours the bottom bar and its two labels for "sepia" or "night" (any case); every other
     * mode gets the day colours.
     */
    private void applyReaderTheme(String mode) {
        if (mode.equalsIgnoreCase("sepia")) {
            bottomBar.setBackgroundColor(Color.parseColor("#FAF3E8"));
            pageDetailsText.setTextColor(Color.parseColor("#666666"));
            pageReadTimeText.setTextColor(Color.parseColor("#666666"));
        } else if (mode.equalsIgnoreCase("night")) {
            bottomBar.setBackgroundColor(Color.parseColor("#222222"));
            pageDetailsText.setTextColor(Color.parseColor("#e6e6e6"));
            pageReadTimeText.setTextColor(Color.parseColor("#e6e6e6"));
        } else {
            bottomBar.setBackgroundColor(Color.parseColor("#ffffff"));
            pageDetailsText.setTextColor(Color.parseColor("#666666"));
            pageReadTimeText.setTextColor(Color.parseColor("#666666"));
        }
    }

    private void onBookmarksLoaded(ArrayList<BookMarkVO> bookmarks) {

    }

    /**
     * Only the first bookmark view is added to the layout and kept in the static field. Later
     * calls do nothing until onDestroy clears it.
     */
    private void addBookmarkView(View bookmarkView, String folioId) {
        if (bookMarkView == null) {
            bookmarkLayout.addView(bookmarkView);
            bookMarkView = (BookMarkView) bookmarkView;
        }


    }


    /**
     * Returns the URL of the first TOC entry whose label equals the chapter name, ignoring case.
     * Null labels, and labels that are blank once newlines are removed, are skipped; "" means no
     * match.
     */
    private String findChapterHref(String chapter) {


        if (tableOfContent != null && tableOfContent.getChapterList() != null && tableOfContent.getChapterList().size() > 0) {
            for (TableOfContent.ChapterEntry obj : tableOfContent.getChapterList()) {
                TableOfContent.ChapterEntry chapterName = obj;
                if (chapterName.getLabel() != null) {
                    if (!chapterName.getLabel().replace("\n", "").isEmpty()) {
                        if (chapterName.getLabel().equalsIgnoreCase(chapter)) {
                            return chapterName.getUrl();
                        }
                    }
                }


            }

        }
        return "";

    }

    /**
     * Index of the spine equal to the given name, ignoring case. An unknown name gives 0, the same
     * as the first spine.
     */
    private int findSpineIndex(String selectedSpine) {
        int pos = 0;
        if (tableOfContent != null && tableOfContent.getSpines() != null && tableOfContent.getSpines().size() > 0) {

            for (int i = 0; i < tableOfContent.getSpines().size(); i++) {
                String spine = tableOfContent.getSpines().get(i);
                if (spine.equalsIgnoreCase(spine)) {
                    if (spine.equalsIgnoreCase(selectedSpine)) {
                        pos = i;
                        break;
                    }
                }
            }
        }
        return pos;

    }

    /**
     * Like findSpineIndex, but it also matches a bare file name against the part after the last
     * "/", e.g. "ch3.xhtml" finds "OEBPS/Text/ch3.xhtml". It sets currentSpine to the full matched
     * spine, or to the input when nothing matches, and in that case returns 0.
     */
    private int resolveSpineIndex(String spineSource) {
        int pos = 0;
        currentSpine = spineSource;
        if (tableOfContent != null && tableOfContent.getSpines() != null && tableOfContent.getSpines().size() > 0) {
            for (int i = 0; i < tableOfContent.getSpines().size(); i++) {
                String spine = tableOfContent.getSpines().get(i);
                if (spine.equalsIgnoreCase(spineSource) || (spine.contains("/") && spine.substring(spine.lastIndexOf("/") + 1).equalsIgnoreCase(spineSource))) {
                    currentSpine = tableOfContent.getSpines().get(i);
                    pos = i;
                    break;
                }
            }

        }
        return pos;

    }

    /**
     * Chapter title for a spine: the TOC title first, then SDKManager's base-URL chapter map, else
     * "".
     */
    private String getTocTitle(String spineName) {


        if (SDKManager.getInstance().getMaptocdata() != null && SDKManager.getInstance().getMaptocdata().get(spineName) != null) {
            return ((TableOfContentVO) SDKManager.getInstance().getMaptocdata().get(spineName)).getTitle();
        } else if (SDKManager.getInstance().getBaseUrlChapter() != null && SDKManager.getInstance().getBaseUrlChapter().get(spineName) != null) {
            return (String) SDKManager.getInstance().getBaseUrlChapter().get(spineName);
        }
        return "";
    }


    /**
     * Chapter label for a spine URL. With TOC chapters it returns the label whose URL matches,
     * ignoring case, or "" with no match. Without TOC chapters it cuts the spine name at ".xhtml",
     * e.g. "ch1.xhtml" gives "ch1"; split takes a regex, so the dot matches any character.
     */
    private String findChapterName(String spineUrl) {


        if (tableOfContent != null && tableOfContent.getChapterList() != null && tableOfContent.getChapterList().size() > 0) {


            for (TableOfContent.ChapterEntry obj : tableOfContent.getChapterList()) {
                TableOfContent.ChapterEntry chapterName = obj;
                if (chapterName.getUrl().equalsIgnoreCase(spineUrl)) {
                    return chapterName.getLabel();
                }
            }


        } else {
            if (tableOfContent != null && tableOfContent.getSpines() != null && tableOfContent.getSpines().size() > 0) {

                for (int i = 0; i < tableOfContent.getSpines().size(); i++) {
                    String spine = tableOfContent.getSpines().get(i);
                    if (spine.equalsIgnoreCase(spine)) {
                        if (spine.equalsIgnoreCase(spineUrl) && spine.contains(".xhtml")) {

                            if (spine.split(".xhtml").length > 0) {
                                return spine.split(".xhtml")[0];
                            }

                        }
                    }
                }
            }
        }
        return "";

    }

    /**
     * Starts loading the book once per instance. Encryption data and IDs go to ReaderSession and
     * SDKManager, then BookLoadTask runs with this fragment as its BookReadyListener, whose
     * callback is onBookReady. The direction is read from preferences again because the book ID
     * just stored is part of the key.
     */
    private void openBook(ClientBookInfoInterface bookInfo) {

        if (firstLoad) {

            ReaderSession.getInstance().getBook().setEncrypt(bookInfo.isEncrypt());
            ReaderSession.getInstance().getBook().setEpubEncryptionType(bookInfo.encryptType());
            SDKManager.getInstance().setEpubEncryptionType(bookInfo.encryptType());
            SDKManager.getInstance().setCurrentBookISBN(bookInfo.getBookISBN());
            SDKManager.getInstance().getLocalBookData().setBookID(bookInfo.getBookID());
            com.rentalio.epubreader.BookLoadTask bookLoader = new com.rentalio.epubreader.BookLoadTask(context, this, bookInfo.getBookID(), bookInfo.getBookPath(), bookInfo.isEncrypt());
            bookLoader.execute();
            SDKManager.getInstance().setInitbookExecutor(bookLoader);

            firstLoad = false;
            String horiVertKey = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "scroll_mode_H_V";
            String scrollDir = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", horiVertKey, "VERTICAL");
            if (scrollDir.equalsIgnoreCase("HORIZONTAL")) {
                scrollDirection = ReflowablePlayerViewpager.PageDirection.HORIZONTAL;
                SDKManager.getInstance().setPageScrollFeatureOn(false);
            } else {
                scrollDirection = ReflowablePlayerViewpager.PageDirection.VERTICAL;
                SDKManager.getInstance().setPageScrollFeatureOn(true);
            }

            SDKManager.getInstance().setReflowableEpubDirection(scrollDirection.toString());
            shimmerLayout.setVisibility(View.GONE);


        }
    }


    public static BookMarkView getBookMarkView() {
        return bookMarkView;
    }

    /**
     * Asks the runtime to run finalizers and collect garbage; these are only requests.
     */
    public static void forceGarbageCollection() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }


    /**
     * Builds the per-spine chapter list off the main thread and reports the outcome to the host
     * listener.
     */
    private class PageListTask extends AsyncTask<Void, Void, Void> {
        private Exception failure;

        /**
         * The chapter and progress lists are replaced on the calling thread before the task
         * starts.
         */
        public PageListTask() {
            chapters = new ArrayList<PageInfo>();
            chapterPages = new ArrayList<Progress>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * For each spine, the title comes from the TOC, else from the spine name. Chapter, page
         * and folio IDs all equal the index, and bookmarks are read from the database for that
         * folio. The lists then go into ReaderSession and the book, and the current chapter is
         * taken from the pager's position. Any exception is kept for onPostExecute instead of
         * being thrown.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                spineNames = new ArrayList<>();
                chapterTitleMap = new LinkedHashMap<>();
                for (int i = 0; i < tableOfContent.getSpines().size(); i++) {
                    PageInfo page = new PageInfo();
                    page.setChapterID(i);
                    String chapterTitle = getTocTitle(tableOfContent.getSpines().get(i));
                    if (TextUtils.isEmpty(chapterTitle)) {
                        chapterTitle = findChapterName(tableOfContent.getSpines().get(i));
                    }
                    page.setChaptertittle(chapterTitle);
                    page.setPageID(i);
                    page.setFolioID(i + "");
                    page.setChapterName(tableOfContent.getSpines().get(i));
                    page.setOpenTimeStamp(Utils.getDateTime());
                    page.setBookMarks(DatabaseManager.getInstance(getActivity()).getBookMarkOnPage(ReaderSession.getInstance().getUser().getUserID(), i + "", ReaderSession.getInstance().getBook().getBookID()));

                    chapters.add(page);
                    spineNames.add(tableOfContent.getSpines().get(i));

                    Progress progress = new Progress();
                    progress.setPageId(i);
                    progress.setValue(i);
                    chapterPages.add(progress);
                    chapterTitleMap.put(tableOfContent.getSpines().get(i), page.getChaptertittle());
                }


                Progress[] chapterPagesArray = new Progress[chapterPages.size()];
                chapterPagesArray = chapterPages.toArray(chapterPagesArray);
                pageCollections.add(chapterPagesArray);
                ReaderSession.getInstance().setPages(chapters);
                ReaderSession.getInstance().getBook().setPageViewerPageColl(pageCollections);
                ReaderSession.getInstance().setSearchKeyword("");
                currentChapter = chapters.get(pager.getCurrentItem());
                ReaderSession.getInstance().setSelectedPage(currentChapter);
                book.setAllPageColl(chapters);
                ReaderSession.getInstance().setBook(book);
                AppLogger.getInstance().info("KitabooSDK", getResources().getString(R.string.openbook_msg_tag) + getResources().getString(R.string.epub_loaded_msg));
            } catch (Exception e) {
                e.printStackTrace();
                failure = e;
            }
            return null;
        }


        /**
         * Runs on the main thread. The host hears either onBookLoadingFailed with the stored
         * exception or onBookLoaded; without a listener nothing is reported.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            if (playerListener != null && failure != null) {
                playerListener.onBookLoadingFailed(failure);
            } else if (playerListener != null) {
                playerListener.onBookLoaded(book);
            }
        }
    }


    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);

    }

    /**
     * Keeps the context and reads the orientation once. It casts the context to
     * OnPlayerEventsListener, so the host activity must implement it or attaching fails with
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;


        orientation = context.getResources().getConfiguration().orientation;
        isPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT);
        this.setPlayerListener((OnPlayerEventsListener) context);
        isMobileDevice = Utils.isDeviceTypeMobile(this.context);
    }


    /**
     * The bus subscription starts here, before a view exists, and ends with disposables.clear() in
     * onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        eventBus = RxEventBus.getInstance();
        subscribeToBus();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.reflow_player_view, container, false);
        this.rootView = rootView;
        return this.rootView;
    }

    /**
     * initViews must run before the host's onReaderAttached. The last-visited page is fetched here
     * for onBookReady to use.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT);
        initViews(view);
        playerListener.onReaderAttached();
        lastVisitedResponse = GlobalDataManager.getInstance().getLastVisitedPageVO();
        registerCfiListeners();
    }

    public void setPlayerListener(OnPlayerEventsListener playerListener) {
        this.playerListener = playerListener;
    }

    /** The margin chosen in the font tab is kept under this key, for the user and the book. */
    String pageMarginKey() {
        return KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "page_margin";
    }

    /**
     * Closes the cover popup once; later calls find null and do nothing.
     */
    public void dismissCoverPopup() {
        if (coverPopup != null) {
            coverPopup.dismissWithAnimation();
            coverPopup = null;
        }
    }

    /**
     * Only the page in view is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();


        if (pagerAdapter != null && pager != null) {
            PageFragment currentFragment = (PageFragment) pagerAdapter.getFragmentAt(pager.getCurrentItem());
            if (currentFragment != null) {
                currentFragment.resume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDetach() {
        super.onDetach();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


        dummyWebView = null;


    }

    /**
     * Cancels a running search parse and releases the measuring view when page scroll is on and
     * the view is still set. It destroys the current page, then resets shared state: firstLoad,
     * the bus subscription, the SDK highlight and reader-mode flags, ReaderSession and the static
     * bookmark view.
     */
    @Override
    public void onDestroy() {

        if (searchTask != null && searchTask.getStatus() == BackgroundTask.Status.RUNNING) {
            searchTask.cancel(true);
        }

        if (SDKManager.getInstance().isPageScrollFeatureOn() && dummyWebView != null) {
            portraitPageMap = null;
            chapterTitleMap = null;
            serialSpineCount = 0;
            dummyWebView.removeAllViews();
            dummyWebView.destroy();
        }

        if (pagerAdapter != null && pager != null) {
            PageFragment currentFragment = (PageFragment) pagerAdapter.getFragmentAt(pager.getCurrentItem());
            if (currentFragment != null) {

                currentFragment.destroy();
            }
        }

        firstLoad = true;
        disposables.clear();
        SDKManager.getInstance().setCustomHighlightView(null);
        SDKManager.getInstance().setmIsReaderModeChanged(false);
        ReaderSession.getInstance().clearInstance();
        bookMarkView = null;
        bookmarkLayout.removeAllViews();
        if (bookTask != null) {
            bookTask.cancel(true);
            bookTask = null;
        }

        forceGarbageCollection();

        super.onDestroy();
    }

    /**
     * On rotation or resize, the bottom bar returns to loading text and day colours. The adapter
     * is rebuilt so pages lay out for the new size, returning to lastPageIndex. If the table of
     * contents is still null, the old adapter is set again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (SDKManager.getInstance().isVirtualPageCountEnable()) {

            pageDetailsText.setText(getString(R.string.loading));
            pageDetailsText.setTextColor(Color.parseColor("#666666"));
        }
        pageReadTimeText.setVisibility(View.INVISIBLE);
        bottomBar.setBackgroundColor(Color.parseColor("#ffffff"));

        GlobalDataManager.getInstance().setStartOrientation(true);
        SDKManager.getInstance().setOnTobitemclick(false);
        SDKManager.getInstance().setmIsReaderModeChanged(false);

        pager.setDirection(scrollDirection);
        if (tableOfContent != null) {
            pagerAdapter = new ReflowablePagerAdapter(getFragmentManager(), tableOfContent.getSpines(), SDKManager.getInstance().getBaseUrlReflowableEpub(), book.getBookID(), this);

        }


        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(lastPageIndex);
    }

    /**
     * Runs when BookLoadTask reports the book ready, in this order. PageListTask starts building
     * chapters. The base URL is restored from the "EpubPlayer" preference keyed by book ID plus
     * "baseUrl" before the adapter is made with it. The search index parse starts, and finally the
     * pager goes to the restored position. Any exception is printed, and setup stops at that
     * point.
     */
    @Override
    public void onBookReady() {
        try {


            // book and tableOfContent are replaced from ReaderSession and SDKManager right after.
            book = new BookVO();
            tableOfContent = new TableOfContent();
            this.pageCollections = new ArrayList<>();
            book = ReaderSession.getInstance().getBook();
            book.setBookType(BOOK_TYPE.EPUB);
            tableOfContent = SDKManager.getInstance().getTableOfContents();
            new PageListTask().execute();
            SDKManager.getInstance().setReflowableTOC(tableOfContent);

            loadingBar.setVisibility(View.GONE);
            ReaderSession.getInstance().setZoomLevel(getResources().getDisplayMetrics().widthPixels);
            ReaderSession.getInstance().setBrightness(getResources().getDisplayMetrics().heightPixels);
            ReaderSession.getInstance().setPageIndex(Utils.getDeviceOrientation(getActivity()));
            ReaderSession.getInstance().setSearchText(Utils.getDateTime());
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point screensize = new Point();
            display.getSize(screensize);
            int width = screensize.x;
            int height = screensize.y;
            BookDataLoader.getInstance().onIndexSelected(height);
            BookDataLoader.getInstance().setCurrentIndex(width);
            BookDataLoader.getInstance().onLocationChanged(book.getBookType().toString());

            // Spine name mappings are filled on a background thread while setup continues.
            cacheSpineMappings();

            SharedPreferences spEpub = context.getSharedPreferences("EpubPlayer", Context.MODE_PRIVATE);
            if (spEpub.contains(book.getBookID() + "baseUrl")) {
                SDKManager.getInstance().setBaseUrlReflowableEpub(spEpub.getString(book.getBookID() + "baseUrl", ""));
            }

            pager.setDirection(scrollDirection);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // api level 23's code
                pager.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    }
                });
            }

            pager.setOnPageChangeListener(new ReflowablePlayerViewpager.PageChangeListener() {
                // During scrolling, tracks the chapter under the given position and tells its
                // fragment it is shown, and also left when moving back. Position 0 also runs
                // onPageSelected, so the first spine gets the same bookkeeping.
                @Override
                public void onPageScrolled(int position, float v, int i1) {

                    if (chapters != null && chapters.size() > 0 && chapters.size() > position) {
                        currentChapter = chapters.get(position);
                        ReaderSession.getInstance().setSelectedPage(currentChapter);
                        PageFragment fragment = (PageFragment) pagerAdapter.getFragmentAt(position);

                        if (fragment != null) {
                            fragment.onPageShown();
                            if (lastPageIndex > position) {
                                fragment.onPageLeft();
                            }
                        }


                        lastPageIndex = position;
                        if (position == 0) {

                            onPageSelected(position);
                        }
                    }
                }

                // After a page change, updates the current chapter and applies a pending seekbar
                // restore. It moves the seekbar (down when the position grew, up otherwise), then
                // tells the host the new page, print state and last-visited page before refreshing
                // the page's layout.
                @Override
                public void onPageSelected(int position) {

                    if (chapters != null && chapters.size() > position) {
                        currentChapter = chapters.get(position);
                    }
                    if (pendingScrollRestore) {
                        onWebPageScroll(0, currentChapter.getChapterName());
                        pendingScrollRestore = false;
                    }
                    currentPageIndex = position;

                    if (currentChapter != null) {


                        if (lastPageIndex < position) {
                            updateSeekBarProgress(currentChapter.getChapterName(), "move_downword");
                        } else {
                            updateSeekBarProgress(currentChapter.getChapterName(), "move_upward");
                        }
                    }


                    ReaderSession.getInstance().setSelectedPage(currentChapter);


                    lastPageIndex = position;
                    if (playerListener != null) {

                        if (ReaderSession.getInstance().getPages() != null && ReaderSession.getInstance().getPages().size() > position) {
                            SDKManager.getInstance().setCurrentPageVO((PageInfo) ReaderSession.getInstance().getPages().get(position));

                        }

                        IPage[] pageHolder = {ReaderSession.getInstance().getSelectedPage()};
                        playerListener.onPageChanged(position, pageHolder);
                        playerListener.isReflowPrintIconEnable(pageHolder);
                        playerListener.saveLastVisitedPage(pageHolder[0]);
                        PageFragment currentFragment = (PageFragment) pagerAdapter.getFragmentAt(pager.getCurrentItem());
                        if (currentFragment != null) {
                            currentFragment.setVisibleOnScreen(false);
                            currentFragment.updatePage(currentFragment.getWebView());
                        }
                    }


                }

                @Override
                public void onPageScrollStateChanged(int state) {


                }
            });

            SharedPreferences spEpubTwo = context.getSharedPreferences("EpubPlayer", Context.MODE_PRIVATE);
            if (spEpubTwo.contains(book.getBookID() + "baseUrl")) {
                SDKManager.getInstance().setBaseUrlReflowableEpub(spEpubTwo.getString(book.getBookID() + "baseUrl", ""));
            }

            pagerAdapter = new ReflowablePagerAdapter(getFragmentManager(), tableOfContent.getSpines(), SDKManager.getInstance().getBaseUrlReflowableEpub(), book.getBookID(), this);
            pager.setAdapter(pagerAdapter);

            // The book's search index (search.json beside the OPF) goes to the search store.
            searchTask = new SearchParserAsync(context, SDKManager.getInstance().getBaseUrlReflowableEpub() + "search.json", () -> { }, book.getBookID());
            searchTask.execute();


            // The saved position is JSON with a "chapter_id" field, stored under the user_book
            // "last_page_reflowable" key.
            String scrollPositionKey = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "last_page_reflowable";
            String scrollPosition = "";
            if (getContext() != null) {
                scrollPosition = Utils.getSharedPreferenceStringValue(getContext(), "setting_panel_pref", scrollPositionKey, "");
            }
            // The server position wins when present, non-negative and the fetch succeeded.
            // Otherwise the saved "chapter_id" is used; with neither, lastPageIndex keeps its
            // current value.
            if (lastVisitedResponse != null && lastVisitedResponse.getmChapterid() >= 0 && SDKManager.getInstance().isBookLastVisitedSuccess()) {
                lastPageIndex = lastVisitedResponse.getmChapterid();
            } else if (!scrollPosition.isEmpty()) {
                JSONObject object = new JSONObject(scrollPosition);
                lastPageIndex = Integer.parseInt(object.getString("chapter_id"));
            }
            // While an elastic search is active the reader starts at spine 0, except after an
            // orientation change, which keeps the restored page.
            if (GlobalDataManager.getInstance().isElasticSearchActive() && GlobalDataManager.getInstance().isStartOrientation()) {
                pager.setCurrentItem(lastPageIndex);
            } else if (GlobalDataManager.getInstance().isElasticSearchActive()) {

                pager.setCurrentItem(0);
            } else {
                pager.setCurrentItem(lastPageIndex);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onCfiAnchorReceived(@NotNull String cfi, String anchorId) {


    }

    /**
     * Only raises the seekbar max, up to the number of positioned CFIs, and moves the thumb to
     * currentCfi's position when that CFI is known.
     */
    @Override
    public void updateCfiProgress() {
        if (pageScrollSeekBar != null) {

            if (pageScrollSeekBar.getMax() < SDKManager.getInstance().getAllPositionCfiMap().size()) {
                pageScrollSeekBar.setMax(SDKManager.getInstance().getAllPositionCfiMap().size());
            }
        }

        if (!currentCfi.isEmpty() && SDKManager.getInstance().getAllPositionCfiMap() != null && SDKManager.getInstance().getAllPositionCfiMap().size() > 0) {

            if (SDKManager.getInstance().getAllPositionCfiMap().get(currentCfi) != null) {
                if (pageScrollSeekBar != null) {

                    pageScrollSeekBar.setProgress((Integer) SDKManager.getInstance().getAllPositionCfiMap().get(currentCfi));
                    pageScrollSeekBar.post(() -> {
                        pageScrollSeekBar.postInvalidate();
                        ((PageScrollSeekbar) pageScrollSeekBar).updateThumb();

                    });
                }
            }
        }

    }

    @Override
    public void onWebPageScroll(float scrollY, String tag) {


        if ((tag == null || scrollY == -1)) {
            return;
        }

        if (SDKManager.getInstance().getAllCfiMap().size() == 0) {
            return;
        }
        if (currentCfi.isEmpty()) {
            return;
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e("TAG", "progress" + " onStopTrackingTouch: " + seekBar.getProgress());
    }

    /**
     * Handles seekbar moves in CFI units while CFIs exist. Touch-motion state 2 lowers progress by
     * 1, and the host slider hears the position only when the max equals the CFI count. The
     * percentage is integer: 37 of 250 gives 14%. In state 1 the pager navigates and the state
     * then becomes 3, which skips navigation for later programmatic changes. With no CFIs the
     * label shows loading and progress returns to 0.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.e("TAG", "progress" + " onProgressChanged: " + progress);
        if (SDKManager.getInstance().getAllCfiMap().size() > 0) {
            percentText.setTextSize(12);
            seekBar.getThumb().mutate().setAlpha(255);
            if (SDKManager.getInstance().getSeekbarTouchMotion() == 2) {
                progress = progress - 1;
            }
            if (seekBar.getMax() == SDKManager.getInstance().getAllCfiMap().size()) {
                notifySeekBarChanged(progress);
            }
            if (percentText != null) {
                int percentage = (progress * 100) / SDKManager.getInstance().getAllCfiMap().size();
                if (percentage <= 100) {
                    percentText.setText("" + percentage + "%");
                }
                if (playerListener != null) {
                    playerListener.onPageScrollPercentage(percentage);
                }

            }

            if (SDKManager.getInstance().getSeekbarTouchMotion() != 3) {
                if (SDKManager.getInstance().getSeekbarTouchMotion() == 1) {
                    if (SDKManager.getInstance().getAllCfiMap() != null && SDKManager.getInstance().getAllCfiMap().size() > 0) {

                        // A max below the CFI count means progress was a percentage, so the max
                        // grows and progress is rescaled, e.g. 40 with 250 CFIs becomes 100.
                        if (seekBar.getMax() < SDKManager.getInstance().getAllCfiMap().size()) {
                            seekBar.setMax(SDKManager.getInstance().getAllCfiMap().size());
                            progress = (SDKManager.getInstance().getAllCfiMap().size() * progress / 100);
                        }
                        // Position 0 opens the first spine. Any other position opens the chapter
                        // of the CFI entry stored under that number, when it has an href.
                        if (progress == 0) {

                            if (pager != null)
                                pager.setCurrentItem(0);
                        } else if (SDKManager.getInstance().getAllCfiMap().get(progress) != null) {
                            if (((CFIContentVO) SDKManager.getInstance().getAllCfiMap().get(progress)).getHref() != null) {
                                navigateToChapter(((CFIContentVO) SDKManager.getInstance().getAllCfiMap().get(progress)).getHref(), "");
                            }
                        }

                        SDKManager.getInstance().setSeekbarTouchMotion(3);

                    } else {
                        seekBar.post(() -> {
                            seekBar.setProgress(0);
                            SDKManager.getInstance().setSeekbarTouchMotion(3);
                        });

                    }
                }

                SDKManager.getInstance().setSeekbarTouchMotion(3);

            }

        } else {
            percentText.setTextSize(8);
            percentText.setText(getString(R.string.loading));
            seekBar.setProgress(0);
            SDKManager.getInstance().setSeekbarTouchMotion(3);
        }
    }

    /**
     * Wraps handleEvent. Errors are swallowed, and under Rx rules an observer gets no events after
     * onError.
     */
    public DisposableObserver<Object> createBookObserver() {
        return new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                handleEvent(o);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Moves the pager to the spine named by href when it differs from the current one. The anchor
     * is not used here, and an unknown href goes to spine 0.
     */
    public void navigateToChapter(String href, String anchor) {
        int index = findSpineIndex(href);
        if (index != pager.getCurrentItem()) {
            pager.setDirection(scrollDirection);
            pager.setCurrentItem(index);
        }

    }

    /**
     * Opens a spine with an optional anchor, and a non-empty anchor is also stored in
     * ReaderSession. For a different spine, the pager moves, the new current fragment gets the
     * spine and a cleared selection, and jumpToAnchor runs 4 s later on whichever fragment is
     * current then. For the same spine with an anchor, scrollToAnchor runs at once. For the same
     * spine without one, the pager is reset to the same item and the selection cleared.
     */
    public void openChapter(String selectedSpine, String spineSegment) {
        currentSpine = selectedSpine;
        int index = resolveSpineIndex(selectedSpine);
        if(!spineSegment.isEmpty()) {
            ReaderSession.getInstance().setBookId(spineSegment);
        }

        if (index != pager.getCurrentItem()) {
            pager.setDirection(scrollDirection);
            pager.setCurrentItem(index);


            if (pagerAdapter != null && pager != null) {
                PageFragment currentFragment = (PageFragment) pagerAdapter.getFragmentAt(pager.getCurrentItem());
                if(!currentSpine.isEmpty() && currentFragment != null) {
                    currentFragment.setCurrentSpine(currentSpine);
                }
                if (currentFragment != null) {
                    currentFragment.clearSelection();
                }

            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (spineSegment != null && !spineSegment.isEmpty()) {
                        if (pagerAdapter != null && pager != null) {
                            PageFragment fragment = (PageFragment) pagerAdapter.getFragmentAt(pager.getCurrentItem());
                            if (fragment != null) {


                                fragment.jumpToAnchor(spineSegment, fragment.getWebView());
                            }

                        }
                    }


                }
            }, 4000);


        } else if (spineSegment != null && !spineSegment.isEmpty()) {
            if (pagerAdapter != null && pager != null) {
                PageFragment fragment = (PageFragment) pagerAdapter.getFragmentAt(pager.getCurrentItem());
                if (fragment != null) {
                    fragment.scrollToAnchor(spineSegment, fragment.getWebView());
                }

            }
        } else if (index == pager.getCurrentItem()) {
            pager.setDirection(scrollDirection);
            pager.setCurrentItem(index);


            if (pagerAdapter != null && pager != null) {
                PageFragment currentFragment = (PageFragment) pagerAdapter.getFragmentAt(pager.getCurrentItem());
                if(!currentSpine.isEmpty() && currentFragment != null) {
                    currentFragment.setCurrentSpine(currentSpine);
                }

                if (currentFragment != null) {
                    currentFragment.clearSelection();
                }

            }
        }
    }

    /**
     * On a new single-thread executor, maps each spine to its name before ".xhtml" and back again,
     * e.g. "ch1.xhtml" and "ch1", in SDKManager's chapter and base-URL maps.
     */
    private void cacheSpineMappings() {

        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {

                if (tableOfContent != null && tableOfContent.getSpines().size() > 0) {
                    for (String spineName : tableOfContent.getSpines()) {
                        if (!spineName.isEmpty() && spineName.split(".xhtml").length > 0) {
                            SDKManager.getInstance().getChapMap().put(spineName, spineName.split(".xhtml")[0]);
                            SDKManager.getInstance().getBaseUrlMap().put(spineName.split(".xhtml")[0], spineName);

                        }
                    }


                }
            }
        });


    }

    /**
     * Keeps the list's last CFI as currentCfi and forwards the list. An empty list throws
     * IndexOutOfBoundsException, and without a listener nothing is kept.
     */
    public void handleCfidList(ArrayList<String> cfidList, String chapterName) {
        if (playerListener != null) {
            currentCfi = cfidList.get(cfidList.size() - 1);
            playerListener.onCfidReceived(cfidList, chapterName);
        }

    }

    /**
     * Forwards the first CFI on the page to the host listener; FirstCfiAction events arrive here.
     */
    public void handleFirstCfi(String firstCfi) {
        if (playerListener != null) {
            playerListener.getFirstCFIOnCurrentPage(firstCfi);
        }
    }

    /**
     * Resolves a chapter name to a base URL by trying, in order: the TOC map, the base-URL map,
     * the chapter map, then the first TOC entry whose title contains the name. Returns "" when all
     * of these fail.
     */
    public String getBaseUrlForChapter(String chapterName) {
        if (SDKManager.getInstance().getMaptocdata() != null && SDKManager.getInstance().getMaptocdata().size() > 0 && SDKManager.getInstance().getMaptocdata().get(chapterName) != null) {
            return ((TableOfContentVO) SDKManager.getInstance().getMaptocdata().get(chapterName)).getmBaseUrl();
        } else if (SDKManager.getInstance().getBaseUrlMap() != null && SDKManager.getInstance().getBaseUrlMap().size() > 0 && SDKManager.getInstance().getBaseUrlMap().get(chapterName) != null) {
            return (String) SDKManager.getInstance().getBaseUrlMap().get(chapterName);
        } else if (SDKManager.getInstance().getChapMap() != null && SDKManager.getInstance().getChapMap().size() > 0 && SDKManager.getInstance().getChapMap().get(chapterName) != null) {
            return (String) SDKManager.getInstance().getChapMap().get(chapterName);
        } else if (SDKManager.getInstance().getTocdata() != null) {
            for (int i = 0; i < SDKManager.getInstance().getTocdata().size(); i++) {
                if (((TableOfContentVO) SDKManager.getInstance().getTocdata().get(i)).getTitle().contains(chapterName)) {
                    return ((TableOfContentVO) SDKManager.getInstance().getTocdata().get(i)).getmBaseUrl();
                }
            }
        }
        return "";
    }


    /**
     * WebViewClient for the hidden measuring view.
     */
    private class ReaderWebViewClient extends WebViewClient {

        private ReaderWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


        }

        /**
         * Returning true blocks a load. Empty URLs, and anything not under the app's external data
         * path with "htm" in it, are kept out of the view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            if (url.isEmpty()) {
                return true;
            }
            if ((!url.isEmpty() && url.contains("file:///storage/emulated/0/Android/data") && url.contains("html")) || (url.contains("file:///storage/emulated/0/Android/data") && url.contains("htm"))) {

                return false;
            }
            return true;

        }

        /**
         * For an encrypted book with a manifest list, manifest files and URLs containing "cover"
         * are served by ResourceInterceptor. Other valid URLs get the default handling, and
         * invalid ones return null, which lets WebView load them itself.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            if (URLUtil.isValidUrl(url)) {
                if (ReaderSession.getInstance().getBook().isEncrypt() && url != null && context != null && SDKManager.getInstance().getManifestIDsList() != null && SDKManager.getInstance().getManifestIDsList().size() > 0) {
                    if (isManifestFile(url)||url.contains("cover")) {

                        return ResourceInterceptor.Companion.loadResource(url, getContext());

                    } else {
                        return super.shouldInterceptRequest(view, url);
                    }
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            } else {
                return null;
            }


        }

        /**
         * The same rule for the request-based callback, with the URL taken from the request.
         */
        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            if (URLUtil.isValidUrl(request.getUrl().toString())) {
                if (ReaderSession.getInstance().getBook().isEncrypt() && request.getUrl() != null && context != null && SDKManager.getInstance().getManifestIDsList() != null && SDKManager.getInstance().getManifestIDsList().size() > 0) {
                    if (isManifestFile(request.getUrl().toString()) || request.getUrl().toString().contains("cover")) {
                        return ResourceInterceptor.Companion.loadResource(request.getUrl().toString(), context);
                    } else {
                        return super.shouldInterceptRequest(view, request);
                    }
                } else {
                    return super.shouldInterceptRequest(view, request);
                }
            } else {
                return null;
            }
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);


        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

        }
    }


    /**
     * Called from page script on WebView's JavaScript thread, so FontSettingsLoader is posted to
     * the main looper to touch views.
     */
    @JavascriptInterface
    public void onDocLoaded() {

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new FontSettingsLoader(this));


    }


    /**
     * Script callback with the measured height as text. The height is stored in SDKManager via
     * setScrollX, then PageHeightDelay is posted with this fragment.
     */
    @JavascriptInterface
    public void loadNextChapter(String pageHeight) {
        Log.i("pageHeightSample", "pageHeight" + pageHeight);
        SDKManager.getInstance().setScrollX(pageHeight);
        new Handler().post(new PageHeightDelay(ReflowablePlayerFragment.this));
    }

    /**
     * Records one measured spine, appending to portraitPageMap in vertical mode and to
     * horizontalPageMap otherwise. A new map starts with [0, height], and later spines start at
     * scrollOffset, e.g. heights 1200 then 800 give [0, 1200] and [1200, 2000]. The entry goes
     * under the spine at serialSpineCount. The map is stored after every spine so progress
     * survives a restart, and loadSpineContent then loads the next spine.
     */
    public void calculateChapterSize(float pageHeight, WebView dummyWebView) {


        Log.i("calculateSize", "calculateSize called");
        LinkedHashMap<String, PageMetrics> pageSyncMapVertical = null;
        LinkedHashMap<String, PageMetrics> pageSyncMapHori = null;
        String fontSizeKey = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
        String fontSize = Utils.getSharedPreferenceStringValue(getContext(), "setting_panel_pref", fontSizeKey, "textSizeOne");
        if (scrollDirection.equals(ReflowablePlayerViewpager.PageDirection.HORIZONTAL)) {
            if (getContext() != null) {
                fontSize = Utils.getSharedPreferenceStringValue(getContext(), "setting_panel_pref", fontSizeKey, "textSizeOne");
            }
            pageSyncMapHori = Utils.getMapObjFromSP(getContext(), "fontPrefs", book.getBookID() + fontSize + "Hrmode;");
        } else {

            if (getContext() != null) {
                pageSyncMapVertical = Utils.getMapObjFromSP(getContext(), "fontPrefs", book.getBookID() + fontSize);
            }
        }
        // At the first spine, a stored vertical map replaces an empty in-memory one, and measuring
        // continues from its size.
        if (serialSpineCount == 0) {
            if (pageSyncMapVertical != null && pageSyncMapVertical.size() > 0) {
                if (portraitPageMap == null && !isHorizontalMode) {
                    portraitPageMap = new LinkedHashMap<>();
                    portraitPageMap = pageSyncMapVertical;
                    serialSpineCount = portraitPageMap.size();
                } else if (horizontalPageMap == null && isHorizontalMode) {
                    horizontalPageMap = new LinkedHashMap<>();
                    horizontalPageMap = pageSyncMapHori;
                    serialSpineCount = horizontalPageMap.size();
                }
            }

        }


        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Float Scale = (float) displayMetrics.heightPixels / getResources().getDisplayMetrics().density;


        if (!scrollDirection.equals(ReflowablePlayerViewpager.PageDirection.HORIZONTAL)) {
            if (portraitPageMap == null) {
                portraitPageMap = new LinkedHashMap<>();
                PageMetrics pageSyncItem = new PageMetrics();
                pageSyncItem.setStart(0);
                pageSyncItem.setEnd(pageHeight);
                scrollOffset = pageHeight;

                if (serialSpineCount >= 0 && serialSpineCount < tableOfContent.getSpines().size()) {
                    portraitPageMap.put(tableOfContent.getSpines().get(serialSpineCount), pageSyncItem);
                }

            } else {
                PageMetrics pageSyncItem = new PageMetrics();

                pageSyncItem.setStart(scrollOffset);
                pageSyncItem.setEnd(scrollOffset + pageHeight);
                scrollOffset += pageHeight;
                if (serialSpineCount >= 0 && serialSpineCount < tableOfContent.getSpines().size()) {
                    portraitPageMap.put(tableOfContent.getSpines().get(serialSpineCount), pageSyncItem);
                }

            }

            if (portraitPageMap != null) {
                Utils.insertMapObjToSP(getContext(), "fontPrefs", book.getBookID() + fontSize, portraitPageMap);
            }
        } else {
            if (horizontalPageMap == null) {
                horizontalPageMap = new LinkedHashMap<>();
                PageMetrics pageSyncItem = new PageMetrics();
                pageSyncItem.setStart(0);
                pageSyncItem.setEnd(pageHeight);
                scrollOffset = pageHeight;

                if (serialSpineCount >= 0 && serialSpineCount < tableOfContent.getSpines().size()) {
                    horizontalPageMap.put(tableOfContent.getSpines().get(serialSpineCount), pageSyncItem);
                }

            } else {
                PageMetrics pageSyncItem = new PageMetrics();
                pageSyncItem.setStart(scrollOffset);
                pageSyncItem.setEnd(scrollOffset + pageHeight);
                scrollOffset += pageHeight;
                if (serialSpineCount >= 0 && serialSpineCount < tableOfContent.getSpines().size()) {
                    horizontalPageMap.put(tableOfContent.getSpines().get(serialSpineCount), pageSyncItem);
                }
            }

            if (horizontalPageMap != null && scrollDirection.equals(ReflowablePlayerViewpager.PageDirection.HORIZONTAL)) {
                Utils.insertMapObjToSP(getContext(), "fontPrefs", book.getBookID() + fontSize + "Hrmode;", horizontalPageMap);
            }
        }
        loadSpineContent(totalScrollHeight, tableOfContent);
    }

    protected void notifyLoader(WebView webView) {
        if (loader == null)
            return;

        loader.load();
        throw null;
    }

    /**
     * Moves the seekbar to currentCfi's position without changing its max.
     */
    public void updateCfiSeekBar() {
        if (!currentCfi.isEmpty() && SDKManager.getInstance().getAllPositionCfiMap() != null && SDKManager.getInstance().getAllPositionCfiMap().size() > 0) {

            if (SDKManager.getInstance().getAllPositionCfiMap().get(currentCfi) != null) {
                if (pageScrollSeekBar != null) {

                    pageScrollSeekBar.setProgress((Integer) SDKManager.getInstance().getAllPositionCfiMap().get(currentCfi));
                    pageScrollSeekBar.post(() -> {
                        pageScrollSeekBar.postInvalidate();
                        ((PageScrollSeekbar) pageScrollSeekBar).updateThumb();
                    });
                }
            }
        }
    }

    public class ChapterLoader {

        public void load() {
            throw null;
        }
    }
}
