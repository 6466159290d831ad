/*
 * Hosts a fixed-layout EPUB reader inside a fragment: openBook hands the book path to a
 * BookLoader, and once the loader reports the book parsed, onBookParsed builds the table of
 * contents, page list, spreads and thumbnails and fills a ViewPager whose items are DualPageView
 * objects holding one page, or two on a landscape tablet. Host commands arrive as objects on the
 * shared RxBus, and handleEvent routes them to navigation, highlight, note, bookmark, pen, search
 * and print routines. Page and highlight callbacks go back to the OnPlayerEventsListener taken
 * from the host in onAttach. Most routines turn a folio number into a pager item, halving it on a
 * landscape tablet. State lives in the ReaderSession, ReaderState, GlobalDataManager and
 * SDKManager singletons; onDestroy resets GlobalDataManager, ReaderSession and part of SDKManager.
 */
package com.rentalio.epubreader.fixedepubreader.Views;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.listener.OnDialogOkActionListner;
import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.logging.AnalyticsLogger;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.listener.HighlightManagerListener;
import com.rentalio.commons.listener.PenMarkerEventListner;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.renderClient.OnPlayerEventsListener;
import com.rentalio.commons.renderClient.action.AddAssetAction;
import com.rentalio.commons.renderClient.action.AssetCanvasAction;
import com.rentalio.commons.renderClient.action.BookmarkListAction;
import com.rentalio.commons.renderClient.action.BookmarkViewInfo;
import com.rentalio.commons.renderClient.action.ChapterNavigationAction;
import com.rentalio.commons.renderClient.action.ClearAssetAction;
import com.rentalio.commons.renderClient.action.ClearSearchAction;
import com.rentalio.commons.renderClient.action.CustomHighlightViewAction;
import com.rentalio.commons.renderClient.action.DeleteHighlightAction;
import com.rentalio.commons.renderClient.action.DisableAutoOpenAction;
import com.rentalio.commons.renderClient.action.DrawAssetAction;
import com.rentalio.commons.renderClient.action.DrawBookmarkAction;
import com.rentalio.commons.renderClient.action.DrawHighlightAction;
import com.rentalio.commons.renderClient.action.ElasticSearchAction;
import com.rentalio.commons.renderClient.action.GoToPageAction;
import com.rentalio.commons.renderClient.action.HighlightModeAction;
import com.rentalio.commons.renderClient.action.NavigatePageAction;
import com.rentalio.commons.renderClient.action.NavigateToHighlightAction;
import com.rentalio.commons.renderClient.action.NoteClickAction;
import com.rentalio.commons.renderClient.action.PageNavigationAction;
import com.rentalio.commons.renderClient.action.PageNumberAction;
import com.rentalio.commons.renderClient.action.PageStateAction;
import com.rentalio.commons.renderClient.action.PenColorAction;
import com.rentalio.commons.renderClient.action.PenModeAction;
import com.rentalio.commons.renderClient.action.PenModeExitAction;
import com.rentalio.commons.renderClient.action.PenSizeAction;
import com.rentalio.commons.renderClient.action.PlayBookAction;
import com.rentalio.commons.renderClient.action.PrintChapterAction;
import com.rentalio.commons.renderClient.action.PrintPageAction;
import com.rentalio.commons.renderClient.action.PrintPageViewAction;
import com.rentalio.commons.renderClient.action.RefreshPagesAction;
import com.rentalio.commons.renderClient.action.SearchAction;
import com.rentalio.commons.renderClient.action.StickyNoteModeAction;
import com.rentalio.commons.renderClient.action.UpdateHighlightAction;
import com.rentalio.commons.renderClient.bus.AssetType;
import com.rentalio.commons.renderClient.bus.RxBus;
import com.rentalio.commons.sdkDatamodel.ClientBookInfoInterface;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.threadpool.GlobalThreadPool;
import com.rentalio.commons.utils.DialogUtils;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.printPage.PrintPageIconView;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.customui.toc.ThumbListVO;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.BackgroundWorker.PenMarkerLoader;
import com.rentalio.epubreader.Utility.ContentDecryptor;
import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.PageInfo;
import com.rentalio.epubreader.fixedepubreader.Interfaces.AddFixedEpubStickyNoteCallback;
import com.rentalio.epubreader.fixedepubreader.Interfaces.FixedEpubCallback;
import com.rentalio.epubreader.fixedepubreader.Interfaces.FixedPageListener;
import com.rentalio.epubreader.fixedepubreader.Interfaces.SearchResultListener;
import com.rentalio.epubreader.fixedepubreader.enums.Orientation;
import com.rentalio.epubreader.fixedlayout.loader.BookLoader;
import com.rentalio.epubreader.fixedlayout.loader.TocParser;
import com.rentalio.epubreader.fixedlayout.state.ReaderState;
import com.rentalio.epubreader.interfaces.ReaderReadyCallback;
import com.rentalio.epubreader.pager.ReaderPagerAdapter;
import com.rentalio.epubreader.pagemodel.PageSet;
import com.rentalio.epubreader.pagemodel.PageSpread;
import com.rentalio.epubreader.reflowableViewPager.WebViewPrintActivity;
import com.rentalio.renderer.utility.Utility;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * Implements the loader, page, search, highlight and pen listener interfaces so BookLoader,
 * ReaderPagerAdapter, ReaderState and GlobalDataManager can all call back into the same instance.
 * The host activity must implement OnPlayerEventsListener and AddFixedEpubStickyNoteCallback,
 * because onAttach casts it to both.
 */
public class FixedEpubFragment extends Fragment implements DialogInterface.OnDismissListener,
        FixedEpubCallback, FixedPageListener, SearchResultListener,
        HighlightManagerListener, ViewTreeObserver.OnTouchModeChangeListener, View.OnClickListener, PenMarkerEventListner {

    /**
     * Screen position of the highlight popup in pixels; showPopupAt recomputes both on the UI
     * thread each time, just before passing them to the highlight view's showPopup.
     */
    private int popupY;
    private int popupX;

    /**
     * Fills every list with an empty ArrayList and the search query with an empty string, so
     * handlers that run before a book is parsed see empty collections rather than null ones. For
     * example, findChapterIndex on the empty page list returns 0. The BookLoader is created here
     * and receives this fragment as its listener later, in openBook.
     */
    public FixedEpubFragment() {
        new Handler(Looper.getMainLooper());
        pageItems = new ArrayList<>();
        pageState = new BookLoader();
        pageList = new ArrayList<>();
        autoOpenEnabled = true;
        tocEntries = new ArrayList<>();
        handler = new Handler();
        searchTextQuery = "";
        new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Records the press point in touchX and touchY; returning false reports the down
                // event as not consumed.
                touchX = e.getX();
                touchY = e.getY();
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A scroll is reported as consumed only while GlobalDataManager is in PEN_ENABLE
                // mode; in every other mode the method returns false.
                GlobalDataManager.PlayerState mode = GlobalDataManager.getInstance().getCurrMode();
                if (mode == GlobalDataManager.PlayerState.PEN_ENABLE) {
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                if (e2 == null || e1 == null) return false;

                // A fling counts as horizontal when its x displacement exceeds its y displacement,
                // and it is acted on only when both that displacement and the matching velocity
                // pass 80. For example, dx -120, dy 30 and vx -500 is horizontal and past both
                // limits, so the else branch sets swipeForward and returns false. Vertical flings
                // past the limits return true.
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();

                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 80 && Math.abs(velocityX) > 80) {
                        if (diffX > 0) {
                            swipeForward = true;
                        } else {
                            swipeForward = true;
                            return false;
                        }
                    }
                } else {
                    if (Math.abs(diffY) > 80 && Math.abs(velocityY) > 80) {
                        if (diffY > 0) {
                            swipeForward = false;
                            return true;
                        } else {
                            swipeForward = false;
                            return true;
                        }
                    }
                }

                return false;
            }
        });
    }

    /**
     * Static, so one pager is shared by every instance of the fragment; setupReader assigns it
     * from the inflated layout, and all navigation and lookup code reads it from here.
     */
    private static CustomViewPagerFixedEpub viewPager;
    private BookVO currentBook;
    private ReaderPagerAdapter pageAdapter;
    /**
     * Page set built by BookLoader.buildPageSet; the size of its page views is the total page
     * count shown in page labels.
     */
    private PageSet pageCollection;
    private Orientation orientation;
    private BookVO bookData;
    private PageSpread currentPageItem;
    /**
     * Spreads from buildSpreads; on a landscape tablet each pager item is one entry, and an entry
     * whose end is null holds a single page.
     */
    private ArrayList<PageSpread> pageItems;
    private Long bookId;
    private View rootView;
    /**
     * Highlight-and-order data from the loader; its page hrefs drive spread, page list and
     * thumbnail creation in onBookParsed.
     */
    private PageHighlightData readingOrder;
    private BookLoader pageState;
    /**
     * One PageInfo per page in reading order, so a page's position in this list is its page index.
     * findChapterIndex searches it by chapter name, and onPageSelected reads the current page from
     * it.
     */
    private ArrayList<PageInfo> pageList;
    private PageInfo currentPage;
    private OnPlayerEventsListener playerListener;
    private RxBus busPublisher;
    private CompositeDisposable disposables;
    private ProgressBar loadingBar;
    /**
     * Stays true until a DisableAutoOpenAction arrives; onLoadingStarted registers this fragment
     * as ReaderState's callback only while it is true.
     */
    private boolean autoOpenEnabled;
    private ArrayList<TableOfContentVO> tocEntries;
    private Handler handler;
    private Context context;
    // Callback registered through setReaderListener
    private static ReaderReadyCallback readyCallback;
    private boolean swipeForward;
    /**
     * Coordinates of the last down event seen by the gesture listener.
     */
    private float touchX;
    private float touchY;
    private RelativeLayout popupContainer;
    private AddFixedEpubStickyNoteCallback stickyNoteCallback;
    /**
     * Latest search-all task; each search-all request replaces it with a new one.
     */
    private SearchTask searchTask;
    /**
     * Query of the last search-all request, read by startElasticSearch when it marks the current
     * hit.
     */
    private String searchTextQuery;
    /**
     * Scratch text of the file being read in searchEpubFiles, reset to empty before each read.
     */
    private String pageText;
    /**
     * Set when storage permission is requested, so onResume can tell a request the user refused
     * for good from one that was never made.
     */
    private boolean storageRequested;


    /**
     * Loads the reader font and prepares the pager, action bar and orientation. onLoadingStarted
     * calls it, and onBookParsed relies on the pager it finds.
     */
    private void setupReader() {
        //Tải dữ liệu font
        String fontName = Utils.getFontFilePath();
        // A null or empty path from Utils falls back to the font name bundled with the reader.
        if (fontName != null && !fontName.isEmpty()) {
            TypefaceCache.loadTypeface(context, fontName);
        } else {
            TypefaceCache.loadTypeface(context, "kitabooread.ttf");
        }

        PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        viewPager = rootView.findViewById(R.id.viewpager);
        // ViewPager treats any limit below 1 as its default of 1, so one item on each side of the
        // current one stays created.
        viewPager.setOffscreenPageLimit(0);
        PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());

        // The cast requires the host activity to be an AppCompatActivity; when it has an action
        // bar, the home and up affordances are hidden.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        // Cached here and updated in onConfigurationChanged; updatePageNumber picks its label
        // format from it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = Orientation.PORTRAIT;

        } else {
            orientation = Orientation.LANDSCAPE;
        }

        // The mobile-layout flag is set on phones and is not cleared anywhere in this class.
        if (com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity())) {
            ReaderState.getInstance().setMobileLayout(true);
        }
    }

    /**
     * Static, so it replaces the callback for every instance. When ReaderState already reports
     * ready, the callback fires at once; otherwise onBookParsed fires it after the pager is
     * filled.
     */
    public static void setReaderListener(ReaderReadyCallback callback) {
        FixedEpubFragment.readyCallback = callback;
        if (ReaderState.getInstance().isReady() && FixedEpubFragment.readyCallback != null) {
            // Notify at once when the reader is not loading
            FixedEpubFragment.readyCallback.onReaderReady();
        }
    }

    /**
     * Builds a page label from the pager item and the total page count. Phones and portrait
     * tablets show item+1 of the total, while a landscape tablet shows the pages of the current
     * spread. For item 3 in landscape, a two-page spread gives pages 7 and 8, and a spread whose
     * end is null gives page 7 alone.
     */
    private void updatePageNumber() {
        String pageInfo;
        if (com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity())) {
            pageInfo = String.format(getResources().getString(R.string.bottom_page_no_fixed), viewPager.getCurrentItem() + 1, pageCollection.getPageViews().size());
        } else {
            if (orientation == Orientation.PORTRAIT) {
                pageInfo = String.format(getResources().getString(R.string.bottom_page_no_fixed), viewPager.getCurrentItem() + 1, pageCollection.getPageViews().size());
            } else {
                int pageNumber;
                // The item indexes the spread list directly unless it is past the list's size, in
                // which case half of it is used: with 10 spreads, item 4 reads spread 4 and item
                // 12 reads spread 6.
                if (viewPager.getCurrentItem() > ReaderState.getInstance().getSpreads().size()) {
                    pageNumber = viewPager.getCurrentItem() / 2;
                } else {
                    pageNumber = viewPager.getCurrentItem();
                }

                PageSpread pageSpread = (PageSpread) ReaderState.getInstance().getSpreads().get(pageNumber);
                if (pageSpread.getEnd() == null) {
                    pageInfo = String.format(getResources().getString(R.string.bottom_page_no_fixed), viewPager.getCurrentItem() * 2 + 1, pageCollection.getPageViews().size());
                } else {
                    pageInfo = String.format(getResources().getString(R.string.bottom_page_no_fixed_landscape), viewPager.getCurrentItem() * 2 + 1, viewPager.getCurrentItem() * 2 + 2, pageCollection.getPageViews().size());
                }
            }
        }
    }

    private void clearPageChangeState() {
    }

    /**
     * Clears any selection on the shown item, then moves the pager. On a landscape tablet
     * (orientation value 2) a page number becomes a spread: 0 and 1 both go to item 0, and any
     * other page n goes to n / 2, so page 7 opens item 3. Phones and portrait tablets use the page
     * number as the item.
     */
    private void goToPage(int pageNumber) {
        resetPageState();
        if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getContext()) && context.getResources().getConfiguration().orientation == 2) {
            if (pageNumber == 1) {
                pageNumber = 0;
            }
            if (pageNumber == 0 || pageNumber == 1) {
                viewPager.setCurrentItem(pageNumber);
            } else {
                viewPager.setCurrentItem(pageNumber / 2);
            }

        } else {
            viewPager.setCurrentItem(pageNumber);
        }
    }

    /**
     * Observing on the main thread lets handleEvent touch views directly. The subscription is kept
     * in disposables, which onDestroy clears to stop delivery.
     */
    private void subscribeToBus() {
        disposables.add(busPublisher.getObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createBusObserver())
        );
    }

    /**
     * Routes each bus object by its runtime type through one if-else chain, casting it and
     * forwarding it to the matching routine; objects of any other type are ignored. Many branches
     * parse a folio ID with Integer.parseInt, which throws NumberFormatException for text that is
     * not a number.
     */
    private void handleEvent(Object evt) {

        if (evt instanceof PageNavigationAction) {

            PageNavigationAction navEvent = (PageNavigationAction) evt;
            // A null page index leaves the pager where it is.
            if (navEvent.getPageIndex() != null) {
                goToPage(navEvent.getPageIndex());
            }

        } else if (evt instanceof NavigatePageAction) {
            // The start's page moves: a TOC entry names its page file; bookmarks and thumbnails
            // give the page's id, its place in the book.
            NavigatePageAction navEvent = (NavigatePageAction) evt;
            // findChapterIndex returns 0 for a name it cannot find, so an unknown base URL opens
            // the first page.
            goToPage(navEvent.getBaseUrl().isEmpty() ? navEvent.getPageId() : findChapterIndex(navEvent.getBaseUrl()));
        } else if (evt instanceof GoToPageAction) {
            // The start's next/previous: the pager's item (a page, or a landscape tablet's spread) beside the one shown.
            resetPageState();
            viewPager.setCurrentItem(((GoToPageAction) evt).getPageIndex());
        } else if (evt instanceof DisableAutoOpenAction) {
            // Only clears the flag, so it affects a later onLoadingStarted, not a load already in
            // progress.
            disableAutoOpen();
        } else if (evt instanceof DrawHighlightAction) {
            HighlightVO highlightResponse = ((DrawHighlightAction) evt).getHighlight();
            drawHighlight(highlightResponse);
        } else if (evt instanceof CustomHighlightViewAction) {
            // Stored in SDKManager; onDestroy sets it back to null.
            SDKManager.getInstance().setCustomHighlightView(((CustomHighlightViewAction) evt).getHighlightView());
        } else if (evt instanceof UpdateHighlightAction) {
            HighlightVO highlightData = ((UpdateHighlightAction) evt).getHighlight();

            updateHighlight(highlightData);
        } else if (evt instanceof DrawBookmarkAction) {
            BookMarkVO highlightData = ((DrawBookmarkAction) evt).getBookmark();
            drawBookmark(highlightData);
        } else if (evt instanceof DeleteHighlightAction) {

            DeleteHighlightAction event = (DeleteHighlightAction) evt;
            HighlightVO highlightData = event.getHighlight();
            // A highlight with no highlighted text is a note, so its page's notes are redrawn
            // instead of a highlight being removed from a web view.
            if (highlightData.getHighlightedText().isEmpty())
                redrawNote(highlightData);
            else
                removeHighlight(highlightData);
        } else if (evt instanceof BookmarkListAction) {

            BookmarkListAction event = (BookmarkListAction) evt;
            ArrayList<BookMarkVO> bookMarkVOS = event.getBookmarks();
            // Only the first bookmark of the list is drawn; an empty list throws
            // IndexOutOfBoundsException here.
            BookMarkVO bookMarkVO = bookMarkVOS.get(0);
            drawBookmark(bookMarkVO);

        } else if (evt instanceof NoteClickAction) {

            NoteClickAction event = (NoteClickAction) evt;
            HighlightVO highlightData = event.getHighlight();
            onNoteClicked(highlightData);


        } else if (evt instanceof DrawAssetAction) {

            DrawAssetAction event = (DrawAssetAction) evt;
            AssetType assetType = event.getAssetType();
            drawAsset(assetType, event.getFolioId());

        } else if (evt instanceof ChapterNavigationAction) {
            ChapterNavigationAction event = (ChapterNavigationAction) evt;
            // An empty chapter name is ignored. Otherwise the chapter's page index is mapped to an
            // item using the event's own mobile flag rather than the device check used elsewhere.
            if (!event.getChapterName().toString().isEmpty()) {
                goToPageOrSpread(this.findChapterIndex(event.getChapterName()), Boolean.valueOf(event.isMobile()));
            }
        } else if (evt instanceof SearchAction) {
            final SearchAction search = (SearchAction) evt;

            // A non-empty query either opens one result (single search) or handles search-all.
            // Search-all switches the mode to ELASTIC, keeps the query for startElasticSearch and,
            // 100 ms later, runs a SearchTask whose onPostExecute passes the request on to
            // highlightSearchMatches.
            if (!search.getSearchText().isEmpty()) {
                if (!search.isSearchAll()) {
                    GlobalDataManager.getInstance().setSearchText(search.getSearchText());
                    openSearchResult(search.getSearchText(), search.getSearchItem());
                } else {
                    GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.ELASTIC);
                    searchTextQuery = search.getSearchText();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The index passed in is SDKManager's sequential search index, which
                            // later reaches highlightSearchMatches as the occurrence number to
                            // mark.
                            SearchTaskParams searchTaskParams = new SearchTaskParams(search.getSearchText(), search.getSearchItem(), search.isSearchAll(),
                                    SDKManager.getInstance().getSearchSequentialIndexEpub(),
                                    search.isSequential(), search.isHighlightAll());

                            if (search.isSearchAll() && !searchTaskParams.getSearchItem().getChapterName().isEmpty())
                                searchTaskParams.setIndex(findChapterIndex(searchTaskParams.getSearchItem().getChapterName()));

                            searchTask = new SearchTask();
                            searchTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, searchTaskParams);
                        }
                    }, 100);
                }

            } else {
                // An empty query ends searching. For search-all, the mode returns to NAVIGATION
                // and marks are cleared from the shown web views; in both cases the session text,
                // the active flag and the search ID are reset.
                if (search.isSearchAll()) {
                    GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
                    refreshWebViews();
                }

                ReaderSession.getInstance().setSearchText("");
                ReaderState.getInstance().setSearchActive(false);
                ReaderState.getInstance().setSearchId("");
            }

        } else if (evt instanceof NavigateToHighlightAction) {
            NavigateToHighlightAction event = (NavigateToHighlightAction) evt;
            HighlightVO highlightResponse = event.getHighlight();
            goToHighlight(highlightResponse);
        } else if (evt instanceof PageNumberAction) {

            PageNumberAction event = (PageNumberAction) evt;
            // Same page-to-spread mapping as goToPage, written inline: on a landscape tablet, page
            // 1 becomes item 0 and page 9 becomes item 4.
            int pageNumber = Integer.parseInt(event.getPageNumber());

            if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && context.getResources().getConfiguration().orientation == 2) {
                if (pageNumber == 1) {
                    pageNumber = 0;
                }
                if (pageNumber == 0 || pageNumber == 1) {
                    pageNumber = pageNumber;
                } else {
                    pageNumber /= 2;
                }
            }
            resetPageState();
            viewPager.setCurrentItem(pageNumber);

        } else if (evt instanceof AssetCanvasAction) {

            AssetCanvasAction event = (AssetCanvasAction) evt;
            // RefreshCanvas redraws the overlays from pen markers already held by SDKManager,
            // while HighlightNote goes through drawAsset, which reloads the page data first.
            if (event.getAssetType().equals(AssetType.HighlightNote)) {
                drawAsset(event.getAssetType(), event.getFolioId());
            } else if (event.getAssetType().equals(AssetType.RefreshCanvas)) {
                clearAsset(event.getAssetType(), event.getFolioId());
            } else if (event.getAssetType().equals(AssetType.AddCanvas)) {
            } else if (event.getAssetType().equals(AssetType.PentoolUndoAndDelete)) {
                // The folio is mapped to an item as in goToPage, and that item's pen data is
                // refreshed; refreshPenData receives the unmapped folio text.
                int pageNumber = Integer.parseInt(event.getFolioId());

                if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && context.getResources().getConfiguration().orientation == 2) {
                    if (pageNumber == 1) {
                        pageNumber = 0;
                    }
                    if (pageNumber == 0 || pageNumber == 1) {
                        pageNumber = pageNumber;
                    } else {
                        pageNumber = Integer.parseInt(event.getFolioId()) / 2;
                    }
                }
                DualPageView dualPageView = pageAdapter.getPageView(pageNumber);
                dualPageView.refreshPenData(dualPageView, event.getFolioId());
            }

        } else if (evt instanceof PlayBookAction) {

            PlayBookAction event = (PlayBookAction) evt;
            // Entry point that starts loading a book; see openBook.
            openBook(event.getBookInfo());

        } else if (evt instanceof AddAssetAction) {

            AddAssetAction event = (AddAssetAction) evt;
            drawAsset(event.getAssetType(), event.getFolioId());
        } else if (evt instanceof ClearAssetAction) {

            ClearAssetAction event = (ClearAssetAction) evt;
            clearAsset(event.getAssetType(), event.getFolioId());

        } else if (evt instanceof HighlightModeAction) {

            HighlightModeAction event = (HighlightModeAction) evt;
            // Switching highlight mode on or off also clears the search state and the search marks
            // on the shown item, through redrawPages.
            if (event.isEnabled()) {
                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.HIGHLIGHT);
            } else {
                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
            }
            redrawPages();
        } else if (evt instanceof PenModeAction) {
            pageAdapter.getPageView(viewPager.getCurrentItem());

            if (context.getResources().getConfiguration().orientation == 2) {
                com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(context);
            }

            // Pen mode sets PEN_ENABLE, which the gesture listener's onScroll checks. It also
            // clears the done flag and registers this fragment to receive pen events.
            GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.PEN_ENABLE);
            GlobalDataManager.getInstance().setDoneClicked(false);
            GlobalDataManager.getInstance().setPenMarkerEventListner(this);
        } else if (evt instanceof PenColorAction) {
            PenColorAction event = (PenColorAction) evt;

            // Color and size are only stored in GlobalDataManager; no view is redrawn here.
            GlobalDataManager.getInstance().setPenColor(event.getPenColor());

        } else if (evt instanceof PenSizeAction) {
            PenSizeAction event = (PenSizeAction) evt;
            GlobalDataManager.getInstance().setPenSize(event.getSize());


        } else if (evt instanceof PenModeExitAction) {
            PenModeExitAction event = (PenModeExitAction) evt;
            // Leaving pen mode only restores NAVIGATION; the done flag and listener set on entry
            // are left as they are.
            GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);

        } else if (evt instanceof StickyNoteModeAction) {
            StickyNoteModeAction event = (StickyNoteModeAction) evt;

            if (event.isEnabled()) {
                // Sticky-note mode is a GlobalDataManager mode like highlight and pen; disabling
                // it returns to NAVIGATION.
                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.STICKYNOTE);
            } else {
                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
            }
        } else if (evt instanceof PageStateAction) {
            PageStateAction event = (PageStateAction) evt;
        } else if (evt instanceof ElasticSearchAction) {
            ElasticSearchAction event = (ElasticSearchAction) evt;
            startElasticSearch();

        } else if (evt instanceof ClearSearchAction) {
            ClearSearchAction event = (ClearSearchAction) evt;
            // Clears marks from the web views of the pager's first child without touching the
            // ReaderState search fields.
            refreshWebViews();
        } else if (evt instanceof RefreshPagesAction) {
            RefreshPagesAction event = (RefreshPagesAction) evt;
            // Reloads the web views of the shown item, the second one 100 ms after the first.
            refreshPages();
        } else if (evt instanceof BookmarkViewInfo) {
            BookmarkViewInfo event = (BookmarkViewInfo) evt;
            // Host views for bookmarks and print icons are attached to whichever item shows the
            // folio, found through pageViewOf.
            attachBookmark(event.getBookmarkView(), event.getFolioId());
        } else if (evt instanceof PrintPageViewAction) {
            PrintPageViewAction event = (PrintPageViewAction) evt;
            attachPrintPage(event.getPrintPageView(), event.getFolioId());
        } else if (evt instanceof PrintPageAction) {
            // Updates print state on the folio's page, while PrintChapterAction below opens the
            // print screen.
            drawPage(((PrintPageAction) evt).getPageVo());
        } else if (evt instanceof PrintChapterAction) {
            PrintChapterAction event = (PrintChapterAction) evt;
            openPrintPage(event.getPrintPageIconView(), event.getWatermarkText());
        }
    }

    /**
     * Starts WebViewPrintActivity with the page's chapter name as its path, a fixed reader type,
     * the watermark text and an unlocked orientation flag, and adds FLAG_ACTIVITY_NEW_TASK. The
     * extra keys are plain strings, so renaming one here must be matched where the activity reads
     * it.
     */
    private void openPrintPage(PrintPageIconView printPageIconView, String watermarktext) {

        Intent intent = new Intent(this.context, WebViewPrintActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isOriantationLocked", false);
        String file_path = printPageIconView.getPageDetail().getChapterName();


        bundle.putString("path", file_path);
        bundle.putString("readerType", "fixedePub");
        bundle.putString("watermarktext", watermarktext);

        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Enters ELASTIC mode and, 100 ms later, marks the current search-all hit in the pager's first
     * child. The first web view is used when its chapter matches the hit, and the second only when
     * the first does not. The occurrence number is the hit's search index plus 1, so index 0 asks
     * for occurrence 1.
     */
    private void startElasticSearch() {
        GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.ELASTIC);

        // Counted before the delay; the runnable tests this stored count, not the child count 100
        // ms later.
        final int childCount = viewPager.getChildCount();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (childCount > 0) {
                    ViewGroup firstPage = (ViewGroup) viewPager.getChildAt(0);
                    if (firstPage.getChildCount() > 0 && firstPage.getChildAt(0) instanceof FrameLayout) {
                        // Expects each page frame to be a FrameLayout whose first child is a
                        // FixedEpubWebView; any other child type throws ClassCastException here.
                        FixedEpubWebView firstWebView = (FixedEpubWebView) ((FrameLayout) firstPage.getChildAt(0)).getChildAt(0);

                        if (firstWebView != null) {
                            // The current hit is the search-all list entry at SDKManager's search
                            // index; an index outside that list throws IndexOutOfBoundsException
                            // inside the runnable.
                            if (firstWebView.getCurrentpageVO().getChapterName().equals(SDKManager.getInstance().getSearchAllData().get(SDKManager.getInstance().getSearchIndexEpub()).getChapterName())) {
                                firstWebView.highlightSearchResult(searchTextQuery, "",
                                        SDKManager.getInstance().getSearchAllData().get(SDKManager.getInstance().getSearchIndexEpub()).getSearchIndex() + 1);
                            } else {
                                if (firstPage.getChildAt(1) instanceof FrameLayout) {
                                    FixedEpubWebView secondWebView = (FixedEpubWebView) ((FrameLayout) firstPage.getChildAt(1)).getChildAt(0);
                                    if (secondWebView != null) {
                                        if (secondWebView.getCurrentpageVO().getChapterName().equals(SDKManager.getInstance().getSearchAllData().get(SDKManager.getInstance().getSearchIndexEpub()).getChapterName())) {
                                            secondWebView.highlightSearchResult(searchTextQuery, "",
                                                    SDKManager.getInstance().getSearchAllData().get(SDKManager.getInstance().getSearchIndexEpub()).getSearchIndex() + 1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }, 100);
    }

    /**
     * Carries one search-all request from handleEvent through SearchTask to
     * highlightSearchMatches. There, sequential arrives as the searchAll argument and highlighted
     * as searchHighlighted.
     */
    public class SearchTaskParams {
        /**
         * Occurrence number handed to highlightSearchMatches as chapterSequence.
         */
        int index;
        boolean sequential = false;
        boolean highlighted = false;
        String searchText;
        SearchItemVO searchItem;


        public SearchTaskParams(String searchtext, SearchItemVO searchItemVO, boolean searchAll, int index, boolean sequential, boolean highlighted) {
            this.searchText = searchtext;
            this.searchItem = searchItemVO;
            this.index = index;
            this.sequential = sequential;
            this.highlighted = highlighted;
        }

        public String getSearchText() {
            return this.searchText;
        }

        public SearchItemVO getSearchItem() {
            return this.searchItem;
        }

        public int getIndex() {
            return this.index;
        }

        public void setIndex(int index) {
        }

        public boolean isSequential() {
            return this.sequential;
        }

        public boolean isHighlighted() {
            return this.highlighted;
        }
    }

    /**
     * Adds a pen view to the item showing the folio. On a landscape tablet a non-zero folio is
     * halved, which gives the same item as goToPage: folios 0 and 1 map to item 0, and folios 6
     * and 7 map to item 3. A missing item is skipped. Like the other drawing routines, the method
     * is synchronized on the fragment.
     */
    private synchronized void drawPenTool(View notePadView, String pageIndex) {
        if (viewPager != null) {
            DualPageView dualPageView = null;
            if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && context.getResources().getConfiguration().orientation == 2) {
                int pageIndext = Integer.parseInt(pageIndex);

                if (pageIndext != 0) {
                    pageIndext = Integer.parseInt(pageIndex) / 2;
                }
                dualPageView = pageAdapter.getPageView(pageIndext);

            } else {

                dualPageView = pageAdapter.getPageView(Integer.parseInt(pageIndex));

            }

            if (dualPageView != null) {
                dualPageView.addPenView(notePadView, pageIndex, dualPageView);
            }
        }
    }

    /**
     * Mirror of drawPenTool: it removes the pen view from the item showing the folio, using the
     * same folio-to-item mapping.
     */
    private synchronized void undrawPenTool(View notePadView, String pageIndex) {
        if (viewPager != null) {
            DualPageView dualPageView = null;
            if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && context.getResources().getConfiguration().orientation == 2) {
                int pageIndext = Integer.parseInt(pageIndex);

                if (pageIndext != 0) {
                    pageIndext = Integer.parseInt(pageIndex) / 2;
                }
                dualPageView = pageAdapter.getPageView(pageIndext);

            } else {

                dualPageView = pageAdapter.getPageView(Integer.parseInt(pageIndex));

            }

            if (dualPageView != null) {
                dualPageView.removePenView(notePadView, pageIndex, dualPageView);
            }
        }
    }

    /**
     * Uses the bookmark's chapter ID as a position in pageList, reads that page's chapter name and
     * looks it up again, so the pager opens the first page with that name. An ID outside the list
     * throws IndexOutOfBoundsException.
     */
    private void goToBookmark(BookMarkVO highlightResponse) {
        int lastpageNo = highlightResponse.getChapterID();
        if (!this.pageList.get(lastpageNo).getChapterName().isEmpty()) {
            goToPageOrSpread(findChapterIndex(this.pageList.get(lastpageNo).getChapterName()), Boolean.valueOf(com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity())));
        }
    }

    /**
     * Reloads pen data for one folio and pushes it to that page's overlay. PenMarkerLoader runs on
     * the shared thread pool, and get() waits for its string. That string refreshes the page and
     * its page view, and then SDKManager's pen markers for the folio are set on the matching web
     * view.
     */
    private synchronized void drawAsset(AssetType assetType, String pageIndex) {
        if (viewPager != null) {
            if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && context.getResources().getConfiguration().orientation == 2) {
                int pageIndext = Integer.parseInt(pageIndex);

                if (pageIndext != 0) {
                    pageIndext = Integer.parseInt(pageIndex) / 2;
                }
                DualPageView dualPage = pageAdapter.getPageView(pageIndext);

                if (dualPage != null) {
                    try {
                        String pageData = new PenMarkerLoader(getActivity()).executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, pageIndex).get();
                        dualPage.refreshPage(pageData, pageIndex, dualPage.getmFirstEpubPageView(), dualPage.getmSecondEpubPageView());
                        dualPage.refreshPageView(dualPage, pageIndex);
                        ArrayList<PentoolVO> allPenTools = SDKManager.getInstance().getAllPenMarkerVO(pageIndex);

                        // Pen data goes to the first web view when it shows this folio, otherwise
                        // to the second; the method returns after one match, and when neither
                        // matches nothing is redrawn. postInvalidate in this branch schedules the
                        // redraw through the view's message queue instead of invalidating at once.
                        if (null != dualPage.getmFirstEpubPageView() && dualPage.getmFirstEpubPageView().getCurrentpageVO() != null && dualPage.getmFirstEpubPageView().getCurrentpageVO().getFolioID().equals(pageIndex)) {
                            dualPage.setPentoolDataFirstPage(allPenTools);
                            dualPage.firstPenOverlay.postInvalidate();
                            return;
                        } else if (null != dualPage.getmSecondEpubPageView() && dualPage.getmSecondEpubPageView().getCurrentpageVO() != null && dualPage.getmSecondEpubPageView().getCurrentpageVO().getFolioID().equals(pageIndex)) {
                            dualPage.setPentoolDataSecondPage(allPenTools);
                            dualPage.secondPenOverlay.postInvalidate();

                            return;
                        }


                    } catch (InterruptedException e) {
                        // An interrupted wait or a failed loader is printed, and the page is left
                        // as it was.
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                DualPageView dualPage = pageAdapter.getPageView(Integer.parseInt(pageIndex));

                if (dualPage != null) {
                    try {
                        String pageData = new PenMarkerLoader(getActivity()).executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, pageIndex).get();
                        dualPage.refreshPage(pageData, pageIndex, dualPage.getmFirstEpubPageView(), dualPage.getmSecondEpubPageView());
                        dualPage.refreshPageView(dualPage, pageIndex);
                        ArrayList<PentoolVO> allPenTools = SDKManager.getInstance().getAllPenMarkerVO(pageIndex);

                        if (null != dualPage.getmFirstEpubPageView() && dualPage.getmFirstEpubPageView().getCurrentpageVO() != null && dualPage.getmFirstEpubPageView().getCurrentpageVO().getFolioID().equals(pageIndex)) {
                            dualPage.setPentoolDataFirstPage(allPenTools);
                            dualPage.firstPenOverlay.invalidate();
                            return;
                        } else if (null != dualPage.getmSecondEpubPageView() && dualPage.getmSecondEpubPageView().getCurrentpageVO() != null && dualPage.getmSecondEpubPageView().getCurrentpageVO().getFolioID().equals(pageIndex)) {
                            dualPage.setPentoolDataSecondPage(allPenTools);
                            dualPage.secondPenOverlay.invalidate();

                            return;
                        }


                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }

    /**
     * Lighter form of drawAsset: it skips the loader and the page refresh. It only re-reads
     * SDKManager's pen markers for the folio, sets them on whichever web view shows it and
     * invalidates that overlay.
     */
    private synchronized void clearAsset(AssetType assetType, String pageIndex) {

        if (viewPager != null) {
            if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && context.getResources().getConfiguration().orientation == 2) {
                int pageIndext = Integer.parseInt(pageIndex);

                if (pageIndext != 0) {
                    pageIndext = Integer.parseInt(pageIndex) / 2;
                }
                DualPageView dualPage = pageAdapter.getPageView(pageIndext);

                if (dualPage != null) {
                    try {
                        ArrayList<PentoolVO> allPenTools = SDKManager.getInstance().getAllPenMarkerVO(pageIndex);
                        if (null != dualPage.getmFirstEpubPageView() && dualPage.getmFirstEpubPageView().getCurrentpageVO() != null && dualPage.getmFirstEpubPageView().getCurrentpageVO().getFolioID().equals(pageIndex)) {
                            dualPage.setPentoolDataFirstPage(allPenTools);
                            dualPage.firstPenOverlay.invalidate();
                            return;
                        } else if (null != dualPage.getmSecondEpubPageView() && dualPage.getmSecondEpubPageView().getCurrentpageVO() != null && dualPage.getmSecondEpubPageView().getCurrentpageVO().getFolioID().equals(pageIndex)) {
                            dualPage.setPentoolDataSecondPage(allPenTools);
                            dualPage.secondPenOverlay.invalidate();

                            return;
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                DualPageView dualPage = pageAdapter.getPageView(Integer.parseInt(pageIndex));

                if (dualPage != null) {
                    try {
                        ArrayList<PentoolVO> allPenTools = SDKManager.getInstance().getAllPenMarkerVO(pageIndex);
                        if (null != dualPage.getmFirstEpubPageView() && dualPage.getmFirstEpubPageView().getCurrentpageVO() != null && dualPage.getmFirstEpubPageView().getCurrentpageVO().getFolioID().equals(pageIndex)) {
                            dualPage.setPentoolDataFirstPage(allPenTools);
                            dualPage.firstPenOverlay.invalidate();
                            return;
                        } else if (null != dualPage.getmSecondEpubPageView() && dualPage.getmSecondEpubPageView().getCurrentpageVO() != null && dualPage.getmSecondEpubPageView().getCurrentpageVO().getFolioID().equals(pageIndex)) {
                            dualPage.setPentoolDataSecondPage(allPenTools);
                            dualPage.secondPenOverlay.invalidate();

                            return;
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }

    /**
     * Opens the item holding a highlight. The landscape test uses the orientation stored in
     * ReaderSession rather than the live configuration; in landscape, folio 1 becomes item 0 and
     * folio 8 becomes item 4. The pager is moved only when that item is not already shown.
     */
    private void goToHighlight(HighlightVO highlightResponse) {
        resetPageState();
        String searchId = highlightResponse.getStartWordId() + "_" + highlightResponse.getEndWordId();
        int pageNumber = Integer.parseInt(highlightResponse.getFolioID());

        if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && ReaderSession.getInstance().getOrientation() == 2) {
            if (ReaderSession.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                if (pageNumber == 1) {
                    pageNumber = 0;
                }
                if (pageNumber == 0 || pageNumber == 1) {
                    pageNumber = pageNumber;
                } else {
                    pageNumber /= 2;
                }
            }
        }

        if (viewPager.getCurrentItem() != pageNumber) {
            viewPager.setCurrentItem(pageNumber);
        }
    }

    /**
     * Opens a search result. The chapter's page index is mapped to an item and the pager is moved
     * there. On that item, the web view whose folio equals the page index has its old marks
     * cleared before doSearch runs with the filter and search ID. Nothing happens for an empty
     * chapter name.
     */
    private void openChapterSearch(String chapter, String filter, String searchId) {
        if (!chapter.isEmpty()) {
            FixedEpubWebView epubWebView = null;
            int chapterIndex = this.findChapterIndex(chapter);
            int pageNumber = chapter == null ? this.viewPager.getCurrentItem() : chapterIndex;

            if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && context.getResources().getConfiguration().orientation == 2) {
                if (pageNumber == 1) {
                    pageNumber = 0;
                }
                if (pageNumber == 0 || pageNumber == 1) {
                    pageNumber = pageNumber;
                } else {
                    pageNumber /= 2;
                }
            }
            resetPageState();

            this.viewPager.setCurrentItem(pageNumber);

            DualPageView dualPageView = pageAdapter.getPageView(Integer.parseInt(String.valueOf(pageNumber)));
            if (dualPageView != null) {
                // Folios are compared as text with the page index, so the page at position 12
                // matches folio "12".
                if (dualPageView.getmFirstEpubPageView().getCurrentpageVO().getFolioID().equals(chapterIndex + "")) {
                    epubWebView = dualPageView.getmFirstEpubPageView();
                    if (epubWebView != null) {
                        epubWebView.clearSearch(epubWebView.getEngine());
                    }

                } else {
                    if (dualPageView.getmSecondEpubPageView() != null) {
                        if (dualPageView.getmSecondEpubPageView().getCurrentpageVO().getFolioID().equals(chapterIndex + "")) {
                            epubWebView = dualPageView.getmSecondEpubPageView();
                            if (epubWebView != null) {
                                epubWebView.clearSearch(epubWebView.getEngine());

                            }
                        }
                    }
                }

                // The immediate branch runs only when the pager did not land on pageNumber, for
                // example when setCurrentItem clamped an index past the last item; otherwise the
                // search runs from the delayed branch below.
                if (viewPager.getCurrentItem() != pageNumber) {

                    // ReaderState records the active search, its text and its ID before the web
                    // view runs it.
                    ReaderState.getInstance().setSearchActive(true);
                    ReaderState.getInstance().setSearchText(filter);
                    ReaderState.getInstance().setSearchId(searchId);

                    if (epubWebView != null) {

                        epubWebView.doSearch(filter, searchId);
                    }

                } else {

                    ReaderState.getInstance().setSearchActive(true);
                    ReaderState.getInstance().setSearchText(filter);
                    ReaderState.getInstance().setSearchId(searchId);

                    // A final copy is needed because epubWebView is reassigned above, and an
                    // anonymous class can capture only effectively final locals.
                    final FixedEpubWebView finalEpubWebView = epubWebView;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (finalEpubWebView != null) {
                                finalEpubWebView.doSearch(filter, searchId);
                            }

                        }
                    }, 100);
                }
            }

        }
    }

    /**
     * Marks search matches in the pager's first child after a 100 ms delay, in one of three ways
     * chosen by orientation (1 is portrait) and device type. Portrait and phone landscape mark the
     * first web view with chapterSequence, or with -1 when searchHighlighted is false. A landscape
     * tablet marks each web view, using the current search-all hit's index plus 1 where the
     * chapter matches and -1 elsewhere. An empty chapter does nothing.
     */
    private synchronized void highlightSearchMatches(String chapter, String filter, String searchId, int chapterSequence, boolean searchAll, boolean searchHighlighted) {

        final int childCount = viewPager.getChildCount();
        if (getResources().getConfiguration().orientation == 1) {
            //portrait mode
            if (!chapter.isEmpty()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (childCount > 0) {
                            ViewGroup firstPage = (ViewGroup) viewPager.getChildAt(0);
                            if (firstPage != null) {
                                if (firstPage.getChildCount() > 0 && firstPage.getChildAt(0) instanceof FrameLayout) {

                                    FixedEpubWebView firstWebView = (FixedEpubWebView) ((FrameLayout) firstPage.getChildAt(0)).getChildAt(0);

                                    if (firstWebView != null) {
                                        if (searchHighlighted) {
                                            firstWebView.highlightSearchResult(filter, searchId, chapterSequence);
                                        } else {
                                            firstWebView.highlightSearchResult(filter, searchId, -1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, 100);
            }
        } else {
            if (Utility.isDeviceTypeMobile(context)) {
                //landscape Mode mobile
                if (!chapter.isEmpty()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (childCount > 0) {
                                ViewGroup firstPage = (ViewGroup) viewPager.getChildAt(0);
                                if (firstPage != null) {
                                    if (firstPage.getChildCount() > 0 && firstPage.getChildAt(0) instanceof FrameLayout) {

                                        FixedEpubWebView firstWebView = (FixedEpubWebView) ((FrameLayout) firstPage.getChildAt(0)).getChildAt(0);
                                        if (firstWebView != null) {
                                            if (searchHighlighted) {
                                                firstWebView.highlightSearchResult(filter, searchId, chapterSequence);
                                            } else {
                                                firstWebView.highlightSearchResult(filter, searchId, -1);
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }, 100);
                }
            } else {
                //landscape Mode tablets
                if (!chapter.isEmpty()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (childCount > 0) {
                                ViewGroup firstPage = (ViewGroup) viewPager.getChildAt(0);
                                if (firstPage.getChildCount() > 0) {
                                    // Every FrameLayout child of the spread is visited, so both
                                    // pages of a two-page spread get their marks in one pass.
                                    for (int i = 0; i < firstPage.getChildCount(); i++) {
                                        if (firstPage.getChildAt(i) instanceof FrameLayout) {
                                            FixedEpubWebView secondWebView = (FixedEpubWebView) ((FrameLayout) firstPage.getChildAt(i)).getChildAt(0);
                                            if (secondWebView != null) {
                                                if (secondWebView.getCurrentpageVO().getChapterName().equals(SDKManager.getInstance().getSearchAllData().get(SDKManager.getInstance().getSearchIndexEpub()).getChapterName())) {
                                                    secondWebView.highlightSearchResult(filter, searchId,
                                                            SDKManager.getInstance().getSearchAllData().get(SDKManager.getInstance().getSearchIndexEpub()).getSearchIndex() + 1);
                                                } else {
                                                    secondWebView.highlightSearchResult(filter, searchId, -1);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }, 100);
                }
            }
        }
    }

    /**
     * Resets the three ReaderState search fields; called on highlight-mode changes through
     * redrawPages and on configuration changes.
     */
    private void clearHighlightState() {
        ReaderState.getInstance().setSearchActive(false);
        ReaderState.getInstance().setSearchText("");
        ReaderState.getInstance().setSearchId("");
    }

    /**
     * Like goToPage, but the caller decides whether the device counts as a phone, and the live
     * configuration decides landscape; page 9 on a landscape tablet opens item 4. A null Boolean
     * throws NullPointerException when unboxed.
     */
    private void goToPageOrSpread(int pageNumber, Boolean mobile) {

        resetPageState();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mobile) {
                if (pageNumber == 0 || pageNumber == 1) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(pageNumber / 2);
                }
            } else {
                viewPager.setCurrentItem(pageNumber);
            }
        } else {
            viewPager.setCurrentItem(pageNumber);
        }

    }

    /**
     * Clears text selection on the shown item before navigation; it does nothing until both the
     * adapter and the pager exist.
     */
    private void resetPageState() {
        if (pageAdapter != null && viewPager != null) {
            DualPageView epubPageView = pageAdapter.getPageView(viewPager.getCurrentItem());
            if (epubPageView != null) {
                epubPageView.clearSelection();
            }
        }
    }

    /**
     * Forwards an updated highlight to the web view showing its folio, mapped to an item as in
     * drawPenTool. The second web view is tried only when the first has page info for a different
     * folio; when the first has none, nothing is updated.
     */
    private void updateHighlight(HighlightVO data) {
        if (pageAdapter != null) {
            DualPageView epubPageView = null;
            if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && context.getResources().getConfiguration().orientation == 2) {
                int pageIndext = Integer.parseInt(data.getFolioID());

                if (pageIndext != 0) {
                    pageIndext = Integer.parseInt(data.getFolioID()) / 2;
                }
                epubPageView = pageAdapter.getPageView(pageIndext);

            } else {

                epubPageView = pageAdapter.getPageView(Integer.parseInt(data.getFolioID()));

            }

            if (epubPageView != null) {
                if (epubPageView.firstWebView.getCurrentpageVO() != null) {
                    if (epubPageView.firstWebView.getCurrentpageVO().getFolioID().equals(data.getFolioID())) {
                        epubPageView.firstWebView.onHighlightTapped(data);
                    } else {
                        if (epubPageView.secondWebView.getCurrentpageVO() != null) {
                            if (epubPageView.secondWebView.getCurrentpageVO().getFolioID().equals(data.getFolioID())) {
                                epubPageView.secondWebView.onHighlightTapped(data);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Notes with no highlighted text but with note data are redrawn on the note overlay.
     * Everything else is selected on the web view showing its folio, the first view before the
     * second.
     */
    private void drawHighlight(HighlightVO data) {
        if (data.getHighlightedText().isEmpty() && !data.getNoteData().isEmpty()) {
            redrawNote(data);
        } else {
            if (pageAdapter != null) {
                DualPageView epubPageView = null;
                if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && context.getResources().getConfiguration().orientation == 2) {
                    int pageIndext = Integer.parseInt(data.getFolioID());

                    if (pageIndext != 0) {
                        pageIndext = Integer.parseInt(data.getFolioID()) / 2;
                    }
                    epubPageView = pageAdapter.getPageView(pageIndext);
                } else {

                    epubPageView = pageAdapter.getPageView(Integer.parseInt(data.getFolioID()));

                }

                if (epubPageView != null) {
                    if (epubPageView.firstWebView.getCurrentpageVO() != null) {
                        if (epubPageView.firstWebView.getCurrentpageVO().getFolioID().equals(data.getFolioID())) {
                            epubPageView.firstWebView.onHighlightSelected(data);
                        } else {
                            if (epubPageView.secondWebView.getCurrentpageVO() != null) {
                                if (epubPageView.secondWebView.getCurrentpageVO().getFolioID().equals(data.getFolioID())) {
                                    epubPageView.secondWebView.onHighlightSelected(data);
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Passes a bookmark to the item showing its folio; the folio ID must parse as an integer.
     */
    private synchronized void drawBookmark(BookMarkVO bookMarkVO) {
        if (viewPager != null) {
            DualPageView dualPageView = null;
            if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && context.getResources().getConfiguration().orientation == 2) {
                int pageIndext = Integer.parseInt(bookMarkVO.getFolioID());

                if (pageIndext != 0) {
                    pageIndext = Integer.parseInt(bookMarkVO.getFolioID()) / 2;
                }
                dualPageView = pageAdapter.getPageView(pageIndext);

            } else {

                dualPageView = pageAdapter.getPageView(Integer.parseInt(bookMarkVO.getFolioID()));

            }

            if (dualPageView != null) {
                dualPageView.updateBookmark(bookMarkVO, dualPageView);

            }
        }
    }

    /** Puts the host's bookmark view on the page that shows the folio. */
    private synchronized void attachBookmark(View bookmarkView, String pageIndex) {
        // When pageViewOf gives null, the view is dropped rather than kept for a later page.
        DualPageView dualPageView = pageViewOf(pageIndex);
        if (dualPageView != null) {
            dualPageView.attachBookmark(bookmarkView, pageIndex, dualPageView);
        }
    }

    /** The page view that shows the folio, found as drawPenTool finds it (a landscape tablet's spread holds two). */
    private DualPageView pageViewOf(String pageIndex) {
        // Without a pager there is nothing to look up, so null is returned before the adapter is
        // touched.
        if (viewPager == null) {
            return null;
        }
        if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && context.getResources().getConfiguration().orientation == 2) {
            int pageIndext = Integer.parseInt(pageIndex);

            if (pageIndext != 0) {
                pageIndext = Integer.parseInt(pageIndex) / 2;
            }
            return pageAdapter.getPageView(pageIndext);
        }
        return pageAdapter.getPageView(Integer.parseInt(pageIndex));
    }

    /**
     * Puts the host's print icon on the page that shows the folio.
     */
    private synchronized void attachPrintPage(View printPageView, String pageIndex) {
        // Same lookup and null handling as attachBookmark.
        DualPageView dualPageView = pageViewOf(pageIndex);
        if (dualPageView != null) {
            dualPageView.attachPrintPage(printPageView, pageIndex, dualPageView);
        }
    }

    /**
     * Updates print state on the item showing the page's folio, using the folio-to-item mapping of
     * drawPenTool.
     */
    private synchronized void drawPage(IPage pageData) {
        if (viewPager != null) {
            DualPageView dualPageView = null;
            if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && context.getResources().getConfiguration().orientation == 2) {
                int pageIndext = Integer.parseInt(pageData.getFolioID());

                if (pageIndext != 0) {
                    pageIndext = Integer.parseInt(pageData.getFolioID()) / 2;
                }
                dualPageView = pageAdapter.getPageView(pageIndext);

            } else {

                dualPageView = pageAdapter.getPageView(Integer.parseInt(pageData.getFolioID()));

            }

            if (dualPageView != null) {
                dualPageView.updatePrintPage(pageData, dualPageView);

            }
        }
    }

    private void redrawNote(HighlightVO data) {
        // Notes without highlighted text are drawn on the note overlay of the matching page
        if (!data.getFolioID().isEmpty()) {
            DualPageView dualPageView = null;
            if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && context.getResources().getConfiguration().orientation == 2) {
                int pageIndext = Integer.parseInt(data.getFolioID());

                if (pageIndext != 0) {
                    pageIndext = Integer.parseInt(data.getFolioID()) / 2;
                }
                dualPageView = pageAdapter.getPageView(pageIndext);

            } else {

                dualPageView = pageAdapter.getPageView(Integer.parseInt(data.getFolioID()));

            }

            if (dualPageView != null) {
                if (dualPageView.firstWebView != null && dualPageView.firstWebView.getCurrentpageVO().getFolioID().equals(data.getFolioID())) {
                    if (dualPageView.firstPageView != null) {
                        // The ReaderState scale is applied before the folio's highlights are
                        // loaded into the note overlay.
                        dualPageView.firstPageView.setScale(ReaderState.getInstance().getScale());
                        dualPageView.firstPageView.loadHighlights(data.getFolioID(), false, dualPageView.firstPageView);
                    }
                } else if (dualPageView.secondWebView != null && dualPageView.secondWebView.getCurrentpageVO().getFolioID().equals(data.getFolioID())) {
                    if (dualPageView.secondPageView != null) {
                        dualPageView.secondPageView.setScale(ReaderState.getInstance().getScale());
                        dualPageView.secondPageView.loadHighlights(data.getFolioID(), false, dualPageView.secondPageView);
                    }
                }

            }
        }
    }

    /**
     * Removes a highlight from the web view of the folio's item; the first view is checked first,
     * and the second only when the first shows another folio.
     */
    private void removeHighlight(HighlightVO data) {
        DualPageView dualPageView = null;
        if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && context.getResources().getConfiguration().orientation == 2) {
            int pageIndext = Integer.parseInt(data.getFolioID());

            if (pageIndext != 0) {
                pageIndext = Integer.parseInt(data.getFolioID()) / 2;
            }
            dualPageView = pageAdapter.getPageView(pageIndext);

        } else {

            dualPageView = pageAdapter.getPageView(Integer.parseInt(data.getFolioID()));

        }

        if (dualPageView != null) {
            if (dualPageView.firstWebView != null && dualPageView.firstWebView.getCurrentpageVO().getFolioID().equals(data.getFolioID())) {
                if (dualPageView.firstWebView != null && dualPageView.firstWebView.getCurrentpageVO() != null) {
                    if (dualPageView.firstWebView.getCurrentpageVO().getFolioID().equals(data.getFolioID())) {
                        dualPageView.firstWebView.removeHighlight(data);
                    }
                }
            } else {
                if (dualPageView.secondWebView != null && dualPageView.secondWebView.getCurrentpageVO().getFolioID().equals(data.getFolioID())) {
                    if (dualPageView.secondWebView != null && dualPageView.secondWebView.getCurrentpageVO() != null) {
                        if (dualPageView.secondWebView.getCurrentpageVO().getFolioID().equals(data.getFolioID())) {
                            dualPageView.secondWebView.removeHighlight(data);
                        }
                    }
                }
            }
        }
    }

    /**
     * MULTIPLY tints the indeterminate drawable by the given color.
     */
    private void setLoaderColor(int color) {
        loadingBar.getIndeterminateDrawable()
                .setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    private void disableAutoOpen() {
        autoOpenEnabled = false;
    }

    /**
     * Starts loading a book. The book ID and encryption type are first recorded in SDKManager and
     * the session. Then one of four paths runs: a storage permission request that stops here; V2
     * encryption, which passes the book's files through ContentDecryptor and loads unless
     * SDKManager reports tampering; V3 encryption, which loads at once; and unencrypted books,
     * which load the same way.
     */
    private void openBook(ClientBookInfoInterface bookData) {
        AnalyticsLogger.getInstance().info("KitabooSDK", "playBook :" + bookData.getBookPath() + " " + bookData.getBookISBN() + " " + bookData.getBookID());
        AnalyticsLogger.getInstance().info("KitabooSDK", "playBook :" + this.getResources().getString(R.string.book_open_msg));
        SDKManager.getInstance().getLocalBookData().setBookID(bookData.getBookID());
        ReaderSession.getInstance().getBook().setEpubEncryptionType(bookData.encryptType());
        SDKManager.getInstance().setEpubEncryptionType(bookData.encryptType());
        // When Utils.checkForM holds and read storage is not granted, the permission is requested
        // and the book is not loaded during this call.
        if (com.rentalio.epubreader.Utility.Utils.checkForM() && !hasStoragePermission()) {
            // ask for permission
            requestStoragePermission();
        } else if (bookData.isEncrypt() && bookData.encryptType().equals("V2")) {
            File file = new File(bookData.getBookPath());

            // Walks the book folder and hands each content file to ContentDecryptor; the tampered
            // flag is then read from SDKManager.
            searchEpubFiles(file, SDKManager.getInstance().getCurrentBookISBN());
            if (!SDKManager.getInstance().isTampered()) {
                bookId = bookData.getBookID();
                this.bookData = new BookVO();
                this.bookData.setBookID(bookId);
                this.bookData.setEncrypt(bookData.isEncrypt());
                this.bookData.setEpubEncryptionType(bookData.encryptType());
                ReaderSession.getInstance().setBook(this.bookData);
                // The listener is set before load, so loader callbacks such as onLoadingStarted
                // and onBookParsed reach this fragment.
                pageState.setListener(this);
                pageState.load(getActivity(), bookData.getBookPath());
                this.bookData.seteBooktype(EBookType.FIXEDEPUB);
            } else {
                // The dialog's OK clears the tampered flag and finishes the host; the cast
                // requires the attached context to be an Activity.
                DialogUtils.showOKAlert(new View(context), 1, context, "Book launch failed", "Something has gone wrong, please download the book again.",
                        new OnDialogOkActionListner() {
                            @Override
                            public void onOKClick(View v) {
                                SDKManager.getInstance().setTampered(false);
                                if (null != context)
                                    ((Activity) context).finish();
                            }
                        });
            }
        } else if (bookData.isEncrypt() && bookData.encryptType().equals("V3")) {
            bookId = bookData.getBookID();
            this.bookData = new BookVO();
            this.bookData.setBookID(bookId);
            this.bookData.setEncrypt(bookData.isEncrypt());
            this.bookData.setEpubEncryptionType(bookData.encryptType());
            ReaderSession.getInstance().setBook(this.bookData);
            pageState.setListener(this);
            pageState.load(getActivity(), bookData.getBookPath());
            this.bookData.seteBooktype(EBookType.FIXEDEPUB);
        } else {
            bookId = bookData.getBookID();
            this.bookData = new BookVO();
            this.bookData.setBookID(bookId);
            this.bookData.setEncrypt(bookData.isEncrypt());
            this.bookData.setEpubEncryptionType(bookData.encryptType());
            ReaderSession.getInstance().setBook(this.bookData);
            pageState.setListener(this);
            pageState.load(getActivity(), bookData.getBookPath());
            this.bookData.seteBooktype(EBookType.FIXEDEPUB);
        }
    }

    // Permissions

    private boolean hasStoragePermission() {
        // Checks read access only, while requestStoragePermission asks for both read and write.
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request code 2001 is the one onRequestPermissionsResult matches; storageRequested lets
     * onResume finish the activity if the user has refused for good.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestStoragePermission() {
        //Check if the permission has been granted
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            //Request permissions
            storageRequested = true;
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    , 2001);
        }
    }


    /**
     * Page to save as last visited: on a landscape tablet the start page of the current spread,
     * otherwise the session's current page, or null when neither is known. onDestroy calls it
     * before the session is cleared.
     */
    private IPage getCurrentPage() {
        PageInfo bookmarkRecord = null;
        if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && ReaderSession.getInstance().getOrientation() == 2) {
            if (ReaderState.getInstance().getCurrentSpread() != null && ReaderState.getInstance().getCurrentSpread().getStart() != null) {
                bookmarkRecord = ReaderState.getInstance().getCurrentSpread().getStart();
            }
        } else {
            if (ReaderSession.getInstance().getCurrentPage() != null) {
                bookmarkRecord = ReaderSession.getInstance().getCurrentPage();
            }
        }

        return bookmarkRecord;
    }

    /**
     * Places the highlight popup near a selection, on the UI thread. popupY is the selection
     * bottom plus device-dependent offsets, moved to 300 above the screen bottom when it would
     * fall off screen. popupX depends on which half of the screen the selection starts in and, on
     * a landscape tablet, on whether the second page was touched.
     */
    private void showPopupAt(final float height, final float width, final float textX,
                             final float textY) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                int screenwidth = displayMetrics.widthPixels;
                int screenheight = displayMetrics.heightPixels;
                float modifiedHeight;
                Rect screenPos = new Rect();
                // Only left is compared below; it is textX scaled by display density, so with
                // density 2 a textX of 100 counts as 200 pixels.
                screenPos.left = (int) (textX * getResources().getDisplayMetrics().density);
                screenPos.top = (int) (textY * getResources().getDisplayMetrics().density);
                // On a tablet, a selection shorter than 50 gets its bottom plus 200. A taller one
                // gets textY + height + 200 - (height - 50), which reduces to textY + 250. For
                // textY 300 and height 40 the result is 540, and a portrait tablet then adds 100,
                // giving popupY 640.
                if (height < 50) {
                    if (com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity())) {
                        // Phone values are multiplied by GlobalDataManager's scale, with 400 added
                        // to short selections before scaling.
                        modifiedHeight = (float) ((textY + height) + 400) * GlobalDataManager.getInstance().getScale();
                    } else
                        modifiedHeight = (float) (textY + height + 200);
                } else {
                    if (com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()))
                        modifiedHeight = ((textY + height)) * GlobalDataManager.getInstance().getScale();
                    else
                        modifiedHeight = (float) (textY + height + (200 - (height - 50)));
                }

                if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity())) {
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        popupY = (int) (modifiedHeight) + 200;
                    } else {
                        popupY = (int) (modifiedHeight) + 100;
                    }
                } else {
                    if (com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (height < 50)
                            popupY = (int) (modifiedHeight) + 400;
                        else
                            popupY = (int) (modifiedHeight) + 200;
                    } else {
                        popupY = (int) (modifiedHeight) + 400;
                    }
                }

                // On phones and portrait tablets, a selection starting in the left half is moved
                // right by a quarter screen: textX 100 on a 1200-pixel screen gives 400.
                // Selections in the right half are pinned at the middle.
                if (com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // mobile or portrait mode
                    if (screenPos.left < screenwidth / 2) {
                        popupX = (int) (textX + (screenwidth / 4));
                    } else
                        popupX = (int) (screenwidth / 2);

                } else {
                    // For the second page of a spread, textX is offset by half the screen width.
                    if (GlobalDataManager.getInstance().isSecondwebview()) {
                        if (screenPos.left < screenwidth / 2) {
                            popupX = (int) (textX + (screenwidth / 2));
                        } else
                            popupX = (int) (screenwidth / 2);
                    } else {
                        if (screenPos.left < screenwidth / 2) {
                            popupX = (int) textX;
                        } else
                            popupX = (int) (screenwidth / 2 - (screenwidth / 4));
                    }
                }
                // A popupY past the bottom is set to 300 pixels above it, so 640 on a 600-pixel
                // screen becomes 300.
                if (popupY > screenheight) {
                    popupY = screenheight - 300;
                }
                SDKManager.getInstance().getHighlightView().showPopup(popupContainer, popupX, popupY, (int) height, (int) width);


            }
        });
    }

    /**
     * Linear, case-insensitive search of pageList by chapter name that returns the first match. An
     * unknown name returns 0, which cannot be told apart from a match on the first page.
     */
    private int findChapterIndex(String chapter) {
        for (int i = 0; i < pageList.size(); i++) {
            if (((PageInfo) pageList.get(i)).getChapterName().equalsIgnoreCase(chapter)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Subscribing here means bus events are handled from creation on, before any view exists.
        // The fragment also becomes GlobalDataManager's highlight listener.
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        busPublisher = RxBus.getInstance();
        subscribeToBus();
        GlobalDataManager.getInstance().setHighlightmanagerListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The signed-in user ID is wrapped in a UserVO and shared with ReaderSession and
        // GlobalDataManager; onHighlightClicked compares highlight owners against the same ID.
        UserVO userVO = new UserVO();
        userVO.setUserID(KitabooSDKModel.getInstance().getUserID());
        ReaderSession.getInstance().setUser(userVO);
        GlobalDataManager.getInstance().setUserVO(userVO);
        GlobalDataManager.getInstance().setPenMarkerEventListner(this);

        // Inflated without attaching to the container. The host is told through onReaderAttached
        // once the popup container and progress bar are found; playerListener comes from onAttach,
        // which runs before this.
        rootView = inflater.inflate(R.layout.epub_fixed_layout, container, false);

        int height = rootView.getLayoutParams().height;
        int width = rootView.getLayoutParams().width;
        popupContainer = rootView.findViewById(R.id.assetlayout);


        this.loadingBar = rootView.findViewById(R.id.pageprogress);
        playerListener.onReaderAttached();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Keeps the host as context, player listener and sticky-note callback; each cast throws
        // ClassCastException when the host lacks that interface.
        this.context = context;
        this.setPlayerListener((OnPlayerEventsListener) context);
        this.stickyNoteCallback = (AddFixedEpubStickyNoteCallback) context;

    }

    public void setPlayerListener(OnPlayerEventsListener playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public void onResume() {
        // If storage was requested, is still not granted and the system would no longer ask, the
        // user is told and the activity is finished.
        if (storageRequested && !hasStoragePermission() && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.permission_never_ask_msg), Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        AnalyticsLogger.getInstance().debug("KitabooSDK", this.getResources().getString(R.string.activity_paused_msg));
        super.onPause();
        clearPageChangeState();
        super.onPause();
    }

    @Override
    public void onStop() {
        AnalyticsLogger.getInstance().debug("KitabooSDK", this.getResources().getString(R.string.activity_stopped_msg));
        super.onStop();
    }

    /**
     * Runs once the loader has parsed the book. It reads the TOC and search index, builds the page
     * set, spreads, page list and thumbnails, and reports the BookVO to the host. It then creates
     * the pager adapter, publishes spreads and pages to ReaderState, adds the page-change
     * listener, signals readiness and opens the first item. Any exception along the way is
     * reported through onBookLoadingFailed.
     */
    @Override
    public void onBookParsed(BookVO bookData) {
        try {
            currentBook = bookData;

            // Parse table of contents
            String basePath = ReaderSession.getInstance().getBasePath();
            SDKManager.getInstance().setNewEPubFixedBaseUrl(basePath);

            // V3 books read toc.xhtml and all others toc.ncx, both under the base path; a null
            // base path leaves just the file name.
            String filePath = ReaderSession.getInstance().getBook().getEpubEncryptionType().equals("V3")
                    ? (basePath == null ? "" : basePath) + "toc.xhtml"
                    : (basePath == null ? "" : basePath) + "toc.ncx";
            tocEntries = TocParser.parseTocFile(bookId, filePath);

            // The loader's search data comes from search.json under the base path; string
            // concatenation turns a null base path into the text "null".
            pageState.parseSearchFile(ReaderSession.getInstance().getBasePath() + "/search.json");

            // Saved search entries for this book come from the database, keyed by the session
            // book's ID.
            this.bookData.setSearchlist(DatabaseManager.getInstance(getActivity()).getAllSearchList(ReaderSession.getInstance().getBook().getBookID()));

            ReaderSession.getInstance().setTableOfContents(tocEntries);
            this.bookData.setTocdata(tocEntries);
            // The unqualified bookData here is the parameter, the parsed book, which takes the ID
            // kept from openBook; the field keeps the separate BookVO built there.
            bookData.setBookID(this.bookId);

            // Create page collections
            pageCollection = pageState.buildPageSet(currentBook);
            // Spreads and the page list are both derived from the loader's reading order.
            readingOrder = pageState.getPageHighlightData();
            pageItems = pageState.buildSpreads(this.readingOrder);
            pageList = pageState.buildBookmarks(this.readingOrder);
            this.bookData.setAllPageColl(pageList);

            // Thumbnail entries are created only when SDKManager's list exists and is empty, so a
            // second parse adds no duplicates. Each href gives one entry: the href with its
            // extension cut off as text, the position as value, and the href as source. For
            // example, position 3 with "p04.xhtml" gives text "p04" and value "3".
            if (SDKManager.getInstance().getThumnailPage() != null) {
                if (SDKManager.getInstance().getThumnailPage().size() == 0) {
                    if (SDKManager.getInstance().getThumnailPage() != null && SDKManager.getInstance().getThumnailPage().size() == 0) {
                        //Thumbnail view data creation started
                        for (int i = 0; i < readingOrder.getPageHrefs().size(); i++) {
                            String text = readingOrder.getPageHrefs().get(i);
                            ThumbListVO newItem = new ThumbListVO();
                            String chapterName = "";
                            if (text.contains("xhtml")) {

                                // split takes a regular expression, so the dot matches any
                                // character; an href containing neither "xhtml" nor "html" keeps
                                // an empty name.
                                chapterName = text.split(".xhtml")[0];

                            } else if (text.contains("html")) {
                                chapterName = text.split(".html")[0];
                            }
                            newItem.setText(chapterName);
                            newItem.setValue(i + "");
                            newItem.setSrc(text);
                            SDKManager.getInstance().getThumnailPage().add(newItem);
                        }
                    }

                }
            }
            // The host receives the BookVO built in openBook, now carrying the search list, TOC
            // and page list.
            if (playerListener != null) {
                playerListener.onBookLoaded(this.bookData);
            }

            ReaderSession.getInstance().setScreenWidth(getResources().getDisplayMetrics().widthPixels);
            ReaderSession.getInstance().setScreenHeight(getResources().getDisplayMetrics().heightPixels);
            ReaderSession.getInstance().setOrientation(com.rentalio.epubreader.Utility.Utils.getDeviceOrientation(getActivity()));
            // A landscape start makes the first spread current; a book with no spreads throws
            // here, and the failure is reported as a load failure.
            if (ReaderSession.getInstance().getOrientation() == 2) {
                currentPageItem = pageItems.get(0);
                ReaderState.getInstance().setCurrentSpread(currentPageItem);
            }

            // Create reader pages of all current book contents
            if (currentBook != null) {
                // A new adapter is created for each parse and given this fragment as its page
                // listener, so page load and text events come back here.
                pageAdapter = new ReaderPagerAdapter(getActivity());
                pageAdapter.setListener(this);
                pageAdapter.setData(pageCollection, pageItems, pageList, bookId, currentBook);
                pageAdapter.rebuildPageGroups();
                viewPager.setAdapter(pageAdapter);
            }

            // setAdapter leaves the pager at item 0, so the first page becomes current; an empty
            // page list throws IndexOutOfBoundsException, which is reported as a load failure.
            ReaderSession.getInstance().setCurrentPageIndex(viewPager.getCurrentItem());
            currentPage = pageList.get(viewPager.getCurrentItem());
            ReaderState.getInstance().setBookmarks(this.pageList);
            // updatePageNumber reads spreads from ReaderState, so they must be published before it
            // runs.
            ReaderState.getInstance().setSpreads(this.pageItems);
            ReaderSession.getInstance().setCurrentPage(currentPage);

            currentPage = pageList.get(viewPager.getCurrentItem());

            updatePageNumber();

            // A listener is added on every parse, and any listener added earlier stays registered.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // Called repeatedly during a drag, with position as the item at the left edge. The
                // host gets onPageChanged for that item's first page, together with one page or
                // both pages of a landscape tablet spread, and the zoom and highlight-mode flags
                // are turned off.
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (playerListener != null) {
                        DualPageView dualPageView = null;
                        if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && context.getResources().getConfiguration().orientation == 2) {

                            dualPageView = pageAdapter.getPageView(position);

                        } else {
                            dualPageView = pageAdapter.getPageView(position);
                        }
                        if (dualPageView != null) {
                            IPage singlePage = dualPageView.getmFirstEpubPageView().getCurrentpageVO();
                            IPage[] pages = null;

                            if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(context) && context.getResources().getConfiguration().orientation == 2) {
                                if (dualPageView != null) {
                                    pages = new IPage[2];
                                    pages[0] = (IPage) dualPageView.getmFirstEpubPageView().getCurrentpageVO();
                                    pages[1] = (IPage) dualPageView.getmSecondEpubPageView().getCurrentpageVO();
                                } else if (dualPageView != null) {
                                    pages = new IPage[1];
                                    pages[0] = (IPage) dualPageView.getmFirstEpubPageView().getCurrentpageVO();
                                }
                            } else {
                                pages = new IPage[1];
                                pages[0] = (IPage) dualPageView.getmFirstEpubPageView().getCurrentpageVO();
                            }
                            // Runs on a later pass of the main loop and reads the pager's item at
                            // that time. On a landscape tablet, item 0 is stored as 1 and item k
                            // as 2k + 1, so item 3 is stored as 7.
                            viewPager.post(() -> {
                                int positionNew = viewPager.getCurrentItem();
                                if (context != null && !com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && context.getResources().getConfiguration().orientation == 2) {
                                    if (positionNew == 0) {
                                        positionNew = positionNew + 1;
                                    } else {
                                        positionNew = (positionNew * 2) + 1;
                                    }
                                }

                                SDKManager.getInstance().setHistoryPageIndex(positionNew);
                            });

                            if (dualPageView != null) {
                                if (dualPageView.getmFirstEpubPageView() != null) {
                                    if (dualPageView.getmFirstEpubPageView().getCurrentpageVO() != null) {
                                        playerListener.onPageChanged(dualPageView.getmFirstEpubPageView().getCurrentpageVO().getPageID(), pages);

                                        GlobalDataManager.getInstance().setZoomInProgress(false);
                                        SDKManager.getInstance().setHighLightMode(false);
                                    }
                                }

                            }
                        }

                    }
                }

                // Updates the label and the current page or spread once a new item settles. Phones
                // and portrait tablets set the current page from pageList; landscape tablets set
                // the current spread from pageItems. The current index and position are then
                // stored, the loader is hidden, and the host is told of the change with the item's
                // pages.
                @Override
                public void onPageSelected(int position) {
                    clearPageChangeState();
                    updatePageNumber();
                    if (com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity())) {
                        currentPage = pageList.get(position);
                        ReaderSession.getInstance().setCurrentPage(currentPage);
                    } else {
                        if (ReaderSession.getInstance().getOrientation() == 2) {
                            currentPageItem = pageItems.get(position);
                            ReaderState.getInstance().setCurrentSpread(currentPageItem);
                        } else {
                            currentPage = pageList.get(position);
                            ReaderSession.getInstance().setCurrentPage(currentPage);
                        }
                    }

                    ReaderSession.getInstance().setCurrentPageIndex(viewPager.getCurrentItem());
                    GlobalDataManager.getInstance().setCurrentPagePosition(viewPager.getCurrentItem());
                    // The field is refreshed from pageList at the current item on every device,
                    // after the session's current page was set above.
                    currentPage = pageList.get(viewPager.getCurrentItem());
                    hideLoader();
                    if (playerListener != null) {
                        DualPageView dualPageView = null;
                        int pagePosition = viewPager.getCurrentItem();
                        if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && context.getResources().getConfiguration().orientation == 2) {

                            // In tablet landscape, the pager's item is the spread shown.
                            dualPageView = pageAdapter.getPageView(pagePosition);

                        } else {

                            dualPageView = pageAdapter.getPageView(pagePosition);

                        }
                        if (dualPageView != null) {
                            IPage singlePage = dualPageView.getmFirstEpubPageView().getCurrentpageVO();
                            IPage[] pages = null;

                            if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(context) && context.getResources().getConfiguration().orientation == 2) {
                                if (dualPageView != null) {
                                    pages = new IPage[2];
                                    pages[0] = (IPage) dualPageView.getmFirstEpubPageView().getCurrentpageVO();
                                    pages[1] = (IPage) dualPageView.getmSecondEpubPageView().getCurrentpageVO();
                                } else if (dualPageView != null) {
                                    pages = new IPage[1];
                                    pages[0] = (IPage) dualPageView.getmFirstEpubPageView().getCurrentpageVO();
                                }
                            } else {
                                pages = new IPage[1];
                                pages[0] = (IPage) dualPageView.getmFirstEpubPageView().getCurrentpageVO();
                            }
                            viewPager.post(() -> {
                                int positionNow = viewPager.getCurrentItem();
                                if (context != null && !com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && context.getResources().getConfiguration().orientation == 2) {
                                    if (positionNow == 0) {
                                        positionNow = positionNow + 1;
                                    } else {
                                        positionNow = (positionNow * 2) + 1;
                                    }
                                }
                                SDKManager.getInstance().setHistoryPageIndex(positionNow);
                            });

                            playerListener.onPageChanged(dualPageView.getmFirstEpubPageView().getCurrentpageVO().getPageID(), pages);

                            GlobalDataManager.getInstance().setZoomInProgress(false);
                            SDKManager.getInstance().setHighLightMode(false);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // Inform listeners that the reader is ready
            if (readyCallback != null) {
                readyCallback.onReaderReady();
            }

            // Opening item 0 through goToPage also clears any selection on it.
            goToPage(0);

        } catch (Exception e) {
            playerListener.onBookLoadingFailed(e);
        }
    }

    /**
     * setupReader runs first because onBookParsed needs the pager it finds. While auto-open is
     * enabled, ReaderState gets this fragment as its callback. The bar ends up visible;
     * onPageSelected and onPageFinished hide it later.
     */
    @Override
    public void onLoadingStarted() {
        setupReader();
        if (autoOpenEnabled) {
            ReaderState.getInstance().setCallback(this);
            hideLoader();
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards the loader's failure to the host when one is set.
     */
    @Override
    public void onLoadingFailed(Exception exception) {
        if (playerListener != null) {
            playerListener.onBookLoadingFailed(exception);
        }
    }


    /**
     * Rebuilds the pages for the new orientation while keeping the reader's place. The index last
     * stored in ReaderSession is read first. Then modes and search state are reset, the session is
     * updated, the adapter rebuilds its groups, and cached web views and holders are dropped.
     * After 300 ms the place is restored: on a tablet turning to landscape, goToPage maps page 7
     * to spread 3; turning to portrait, spread 3 becomes item 6; phones reuse the index.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        int currentPage = ReaderSession.getInstance().getCurrentPageIndex();

        GlobalDataManager.getInstance().setOrientationChanged(true);
        GlobalDataManager.getInstance().setZoomInProgress(false);
        SDKManager.getInstance().setHighLightMode(false);

        // A second flag, setOrientationchanged, distinct from setOrientationChanged above, is set
        // only in pen mode.
        if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.PEN_ENABLE) {
            GlobalDataManager.getInstance().setOrientationchanged(true);
        }

        clearHighlightState();
        hideLoader();


        ReaderSession.getInstance().setScreenWidth(getResources().getDisplayMetrics().widthPixels);
        ReaderSession.getInstance().setScreenHeight(getResources().getDisplayMetrics().heightPixels);
        ReaderSession.getInstance().setOrientation(com.rentalio.epubreader.Utility.Utils.getDeviceOrientation(getActivity()));
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = Orientation.PORTRAIT;
            pageAdapter.setDisplayMode(Orientation.PORTRAIT);
        } else {
            orientation = Orientation.LANDSCAPE;
            pageAdapter.setDisplayMode(Orientation.LANDSCAPE);
        }
        ((ReaderPagerAdapter) viewPager.getAdapter()).setData(pageCollection, pageItems, pageList, bookId, currentBook);
        ((ReaderPagerAdapter) viewPager.getAdapter()).rebuildPageGroups();
        ((ReaderPagerAdapter) viewPager.getAdapter()).notifyDataSetChanged();
        updatePageNumber();
        // Cleared after the adapter is rebuilt, so GlobalDataManager holds no web views or holders
        // from the old layout.
        GlobalDataManager.getInstance().getWebViews().clear();
        GlobalDataManager.getInstance().getPageHolder().clear();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity())) {
                    if (ReaderSession.getInstance().getOrientation() == 2) {
                        goToPage(currentPage);
                    } else {
                        viewPager.setCurrentItem(currentPage * 2);
                    }

                } else {
                    viewPager.setCurrentItem(currentPage);
                }
            }
        }, 300);


    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Hides the progress bar; hideLoadingIndicator below does the same and is the one
     * onPageFinished calls.
     */
    public void hideLoader() {

        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    public void hideLoadingIndicator() {

        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Overrides Fragment.getView, so callers get the DualPageView whose page position equals the
     * current item, searched among the first childCount adapter positions, or null when none
     * matches.
     */
    @Override
    public View getView() {
        View view = null;
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            DualPageView item = pageAdapter.getPageView(i);
            viewPager.getAdapter().getItemPosition(i);
            if (viewPager.getCurrentItem() == item.getPagePosition()) {
                view = item;
            }
        }
        return view;

    }

    //EventBus Observer
    public DisposableObserver<Object> createBusObserver() {
        // Each bus object goes to handleEvent. Under RxJava's rules an error ends the
        // subscription, so this observer receives no bus events after onError.
        return new io.reactivex.observers.DisposableObserver<Object>() {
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
     * The result's page text data serves as the search ID for openChapterSearch.
     */
    public void openSearchResult(String filter, SearchItemVO result) {
        openChapterSearch(result.getChapterName(), filter, result.get_pageTextData());
    }

    /**
     * Recursively walks the book folder, skipping any folder whose path contains images, CSS, js
     * or fonts anywhere, case-sensitively. Every other file, except the listed media, style,
     * package and navigation files, is read and its text handed to ContentDecryptor with a key
     * built from the ISBN. listFiles returns null when root is not a readable directory, and the
     * loop then throws NullPointerException.
     */
    public void searchEpubFiles(File root, String ISBN) {
        for (File f : root.listFiles()) {
            if (f.isDirectory() && !f.getPath().contains("images") && !f.getPath().contains("CSS") && !f.getPath().contains("js") && !f.getPath().contains("fonts")) {
                searchEpubFiles(f, ISBN);
            } else {
                try {
                    // The ISBN key moves the ISBN's last four characters to the front, and the V3
                    // key is a fixed prefix followed by those same four characters. An ISBN
                    // shorter than four characters throws here; the catch below prints the error,
                    // and the loop moves on to the next file.
                    final String reversedisbn = ISBN.substring(0, ISBN.length( ) - 4);
                    final String extStr = ISBN.substring( ISBN.length( ) - 4);
                    final String isbnKey = extStr+reversedisbn;
                    final String V3key = "wook"+extStr;

                    File fontfile = new File(f.getPath());
                    FileInputStream inputStream = new FileInputStream(fontfile);
                    if (!f.getPath().contains("lastvisited_page.png")) {
                        if (!f.isDirectory() && !f.getPath().contains(".opf") && !f.getPath().contains(".css") && !f.getPath().contains(".ncx") && !f.getPath().contains(".json")
                                && !f.getPath().contains(".jpg") && !f.getPath().contains(".xpgt") && !f.getPath().contains("mimetype") && !f.getPath()
                                .contains(".woff") && !f.getPath().contains(".mp4") && !f.getPath().contains(".webm") && !f.getPath().contains(".xml") && !f.getPath()
                                .contains(".smil") && !f.getPath().contains(".mp3") && !f.getPath().contains("nav.xhtml")) {

                            pageText = "";
                            pageText = readStream(inputStream);

                            // The key is chosen by the session book's encryption type.
                            if (ReaderSession.getInstance().getBook().getEpubEncryptionType().equals("V3"))
                                ContentDecryptor.decryptContent(pageText, V3key, f.getPath());
                            else ContentDecryptor.decryptContent(pageText, isbnKey, f.getPath());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the stream line by line and joins the lines with "\n", so the result always ends with
     * a newline and "a\r\nb" becomes "a\nb\n". The platform default charset is used, and closing
     * the reader also closes the stream.
     */
    public String readStream(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine( )) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Only request 2001 is handled, and only its first result, the read permission, is checked. An
     * empty result from a cancelled request shows the same alert as a denial. A grant is not
     * followed by a book load here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 2001: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    DialogUtils.showOKAlert(new View(getActivity()), 1, getActivity(), getResources( ).getString(R.string.permission_request), getResources( ).getString(R.string.storage_permission_not_granted), null);
                }
            }
        }


    }

    /**
     * Saves the reader's place and releases shared state. The loader is cancelled first. The
     * current page is captured while ReaderSession still holds it and handed to the host; only
     * then are the listener, the bus subscription, GlobalDataManager, ReaderSession and the search
     * data cleared.
     */
    @Override
    public void onDestroy() {
        SDKManager.getInstance().setLastVisitedSuccess(false);

        pageState.cancel();
        // Send last visited page
        IPage iPage = getCurrentPage();
        if (playerListener != null) {
            playerListener.saveLastVisitedPage(iPage);
        }
        playerListener = null;
        disposables.clear();
        GlobalDataManager.getInstance().destroy();
        ReaderSession.getInstance().clear();
        SDKManager.getInstance().setCustomHighlightView(null);
        if (SDKManager.getInstance().getSearchData() != null &&
                SDKManager.getInstance().getSearchData().size() > 0) {
            SDKManager.getInstance().getSearchData().clear();
        }
        SDKManager.getInstance().getSearchData().clear();
        super.onDestroy();
    }

    /**
     * Forwards a note tap to the host; a bus NoteClickAction reaches the same code through
     * handleEvent.
     */
    @Override
    public void onNoteClicked(HighlightVO highlightResponse) {
        if (playerListener != null) {
            playerListener.onNoteClick(highlightResponse);
        }
        String pageno = highlightResponse.getFolioID();
    }

    /**
     * Clears selection on the shown item and turns the float bounds into a Rect by truncation. It
     * then tells the host the selected text and opens the popup at the selection's left and top.
     */
    @Override
    public void onTextSelected(String selectedText, float left, float top, float right, float bottom, float pageWidth, float pageHeight) {
        resetPageState();
        Rect screenPos = new Rect((int) left, (int) top, (int) right, (int) bottom);

        if (playerListener != null) {
            playerListener.onPageTextSelected(screenPos, selectedText);
        }
        showPopupAt(screenPos.height(), screenPos.width(), left, top);
    }

    @Override
    public void onPagetextSelected(Rect screenPos, String selectedText) {

    }

    /**
     * Turns SDKManager's highlight mode off before the host learns the highlight has been drawn.
     */
    @Override
    public void highlightDrawCompleted(HighlightVO data) {
        GlobalDataManager.getInstance().getCurrMode();
        SDKManager.getInstance().setHighLightMode(false);
        if (playerListener != null) {
            playerListener.onHighlightDrawComplete(data);
        }

    }

    /**
     * The sticky-note callback hears of the drag first; then the folio's item, mapped as in
     * drawPenTool, has its page view refreshed.
     */
    @Override
    public void onNoteDragged(HighlightVO data) {
        if (this.stickyNoteCallback != null) {
            stickyNoteCallback.onStickyNoteDragged(data);
        }
        DualPageView dualPageView = null;
        if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && context.getResources().getConfiguration().orientation == 2) {
            int pageIndext = Integer.parseInt(data.getFolioID());

            if (pageIndext != 0) {
                pageIndext = Integer.parseInt(data.getFolioID()) / 2;
            }
            dualPageView = pageAdapter.getPageView(pageIndext);

        } else {

            dualPageView = pageAdapter.getPageView(Integer.parseInt(data.getFolioID()));

        }

        if (dualPageView != null) {


            dualPageView.refreshPageView(dualPageView, data.getFolioID());

        }

    }

    /**
     * Hides the loader for every finished page. When a thumbnail press led here, SDKManager is
     * told page history is needed before the host is notified.
     */
    @Override
    public void onPageFinished(IPage page, WebView webView) {
        hideLoadingIndicator();
        if (playerListener != null) {
            if (SDKManager.getInstance().isPageThumbPressed()) {
                SDKManager.getInstance().setIspageHistoryRequired(true);
            }
            playerListener.onPageFinished(page);
        }
    }

    @Override
    public void onPageLoadingStart(IPage page, WebView webView) {
        if (playerListener != null) {
            playerListener.onPageLoadingStart(page);
        }
    }

    /**
     * Only highlights whose creator's ID equals the signed-in user's ID reach the host and open
     * the popup; clicks on other highlights are ignored.
     */
    @Override
    public void onHighlightClicked(HighlightVO highlightData, float left, float top, float right, float bottom) {
        if (playerListener != null && highlightData.getCreatedByUserVO().getUserID() == KitabooSDKModel.getInstance().getUserID()) {
            playerListener.onHighlightTaped(highlightData);
            Rect screenPos = new Rect((int) left, (int) top, (int) right, (int) bottom);
            showPopupAt(screenPos.height(), screenPos.width(), left, top);
        }
    }

    @Override
    public void onTouchModeChanged(boolean isInTouchMode) {

    }

    @Override
    public void onPenDrawCompleted(PentoolVO data) {
        if (playerListener != null) {
            playerListener.onPenDrawCompleted(data);
        }
    }

    @Override
    public void onPenSelectedForDeletion(PentoolVO data) {
        if (playerListener != null) {
            playerListener.onPenSelectedForDeletion(data);
        }
    }

    @Override
    public void onPenUndoCompleted(PentoolVO data) {
        if (playerListener != null) {
            playerListener.onPenUndoCompleted(data);
        }
    }

    @Override
    public void onHighlightTaped(HighlightVO highlightData) {

    }

    @Override
    public void onNoteTaped(HighlightVO highlightData) {
        if (playerListener != null) {
            playerListener.onNoteClick(highlightData);
            String pagenotap = highlightData.getFolioID();
        }
    }

    @Override
    public void onStickynoteLongpress(View data) {
        if (playerListener != null) {
            playerListener.onStickynoteLongpress(data);
        }
    }

    @Override
    public void closeStickyNoteOverLay(float x, float y) {
        if (playerListener != null) {
            playerListener.closeStickyNoteOverLay(x, y);
        }
    }

    @Override
    public void closeDictionary() {

    }

    /**
     * A tap on the page ends highlight mode in SDKManager and is passed on to the host.
     */
    @Override
    public void onPageTapped() {
        SDKManager.getInstance().setHighLightMode(false);
        if (playerListener != null) {
            playerListener.onTapofBookRenderer();
        }
    }

    /**
     * Looks up a highlight on the shown item only when the point lies near one of its icons, and
     * returns null otherwise.
     */
    public HighlightVO findHighlightAt(Point pt) {
        HighlightVO highlightVO = null;
        DualPageView view;
        view = pageAdapter.getPageView(viewPager.getCurrentItem());
        view.setView(view);

        if (view.isPointNearIcon(pt)) {
            highlightVO = view.getHighlightAt(pt);
        }
        return highlightVO;
    }

    /**
     * Clears search marks from every FrameLayout-wrapped web view in the pager's first child; the
     * ReaderState search fields are left alone.
     */
    public void refreshWebViews() {
        if (viewPager.getChildCount() > 0) {
            ViewGroup firstPage = (ViewGroup) viewPager.getChildAt(0);
            if (firstPage.getChildCount() > 0) {
                for (int i = 0; i < firstPage.getChildCount(); i++) {
                    if (firstPage.getChildAt(i) instanceof FrameLayout) {
                        FixedEpubWebView secondWebView = (FixedEpubWebView) ((FrameLayout) firstPage.getChildAt(i)).getChildAt(0);
                        if (secondWebView != null) {
                            secondWebView.clearSearch(secondWebView.getEngine());
                        }
                    }
                }
            }
        }

    }

    /**
     * Clears the search state, then the marks on the shown item: the first web view at once and,
     * on a landscape tablet, the second 100 ms later.
     */
    public void redrawPages() {
        clearHighlightState();
        final DualPageView dualPage = pageAdapter.getPageView(viewPager.getCurrentItem());
        if (dualPage != null) {
            FixedEpubWebView firstEpubPageView = dualPage.getmFirstEpubPageView();
            if (firstEpubPageView != null) {
                firstEpubPageView.clearSearch(firstEpubPageView.getEngine());
            }
            if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getActivity()) && context.getResources().getConfiguration().orientation == 2) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dualPage != null) {
                            FixedEpubWebView secondEpubPageView = dualPage.getmSecondEpubPageView();
                            if (secondEpubPageView != null) {
                                secondEpubPageView.clearSearch(secondEpubPageView.getEngine());
                            }

                        }
                    }
                }, 100);
            }

        }
    }

    /**
     * Reloads the shown item's web views, the second 100 ms after the first on any device; a
     * missing second view is skipped.
     */
    public void refreshPages() {

        final DualPageView dualPage = pageAdapter.getPageView(viewPager.getCurrentItem());
        if (dualPage != null) {
            FixedEpubWebView firstEpubPageView = dualPage.getmFirstEpubPageView();
            if (firstEpubPageView != null) {
                firstEpubPageView.reload();
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dualPage != null) {
                        FixedEpubWebView secondEpubPageView = dualPage.getmSecondEpubPageView();
                        if (secondEpubPageView != null) {
                            secondEpubPageView.reload();
                        }

                    }
                }
            }, 100);


        }
    }

    /**
     * Runs a search-all request on the thread pool. The background step returns its parameters
     * unchanged, and onPostExecute passes them to highlightSearchMatches. getPriority reports a
     * fixed 4 to ExecutorAsyncTask.
     */
    private class SearchTask extends com.rentalio.bookreader.renderer.ExecutorAsyncTask<SearchTaskParams, Void, FixedEpubFragment.SearchTaskParams> {
        private SearchTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected FixedEpubFragment.SearchTaskParams doInBackground(FixedEpubFragment.SearchTaskParams... searchParams) {
            if (searchParams[0] != null) {
                return searchParams[0];
            }

            return searchParams[0];
        }

        @Override
        protected void onPostExecute(FixedEpubFragment.SearchTaskParams searchParams) {
            highlightSearchMatches(
                    searchParams.getSearchItem().getChapterName(),
                    searchParams.getSearchText(),
                    searchParams.getSearchItem().get_pageTextData(),
                    searchParams.getIndex(),
                    searchParams.isSequential(),
                    searchParams.isHighlighted());
            super.onPostExecute(searchParams);
        }

        @Override
        public int getPriority() {
            return 4;
        }
    }

    public class PenDataHolder {
        public DualPageView getPageView() {
            throw null;
        }

        public ArrayList<PentoolVO> getPentoolData() {
            throw null;
        }
    }

}
