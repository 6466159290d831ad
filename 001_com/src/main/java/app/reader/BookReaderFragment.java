package app.reader;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rentalio.bookreader.EquationEditor.AddEquationEditorCallback;
import com.rentalio.bookreader.custom_package.ControlledViewPager;
import com.rentalio.bookreader.listener.BookViewListener;
import com.rentalio.bookreader.listener.PageEventListener;
import com.rentalio.bookreader.protractor.AddProtractorEventListener;
import com.rentalio.bookreader.protractor.PentoolCallback;
import com.rentalio.bookreader.protractor.ProtractorDataListener;
import com.rentalio.bookreader.protractor.ProtractorJsBridge;
import com.rentalio.bookreader.protractor.ProtractorView;
import com.rentalio.bookreader.renderer.ExecutorAsyncTask;
import com.rentalio.bookreader.renderer.PdfPageView;
import com.rentalio.commons.utils.DialogUtils;
import com.rentalio.bookreader.views.ReaderOverlayView;
import com.rentalio.bookreader.views.ZoomablePage;
import com.rentalio.bookreader.views.highlight.NoteButton;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.listener.HighlightManagerListener;
import com.rentalio.commons.listener.PenMarkerEventListner;
import com.rentalio.commons.logging.AppLogger;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.renderClient.OnPlayerEventsListener;
import com.rentalio.commons.renderClient.action.AnnotationHolder;
import com.rentalio.commons.renderClient.action.AnnotationViewState;
import com.rentalio.commons.renderClient.action.AudioControlAction;
import com.rentalio.commons.renderClient.action.AudioSyncListAction;
import com.rentalio.commons.renderClient.action.AudioSyncListReadAloudAction;
import com.rentalio.commons.renderClient.action.AudioSyncPageAction;
import com.rentalio.commons.renderClient.action.BookmarkListHolder;
import com.rentalio.commons.renderClient.action.BookmarkViewInfo;
import com.rentalio.commons.renderClient.action.ClearPageAction;
import com.rentalio.commons.renderClient.action.CloseToolAction;
import com.rentalio.commons.renderClient.action.DragViewAction;
import com.rentalio.commons.renderClient.action.EqEditorButtonAction;
import com.rentalio.commons.renderClient.action.GoToPageAction;
import com.rentalio.commons.renderClient.action.HighlightAction;
import com.rentalio.commons.renderClient.action.HighlightActionHolder;
import com.rentalio.commons.renderClient.action.HighlightHolder;
import com.rentalio.commons.renderClient.action.HighlightModeAction;
import com.rentalio.commons.renderClient.action.HighlightObjAction;
import com.rentalio.commons.renderClient.action.IntPair;
import com.rentalio.commons.renderClient.action.LastVisitedPageAction;
import com.rentalio.commons.renderClient.action.LoadAssetAction;
import com.rentalio.commons.renderClient.action.LoadAssetForReviewAction;
import com.rentalio.commons.renderClient.action.NavigatePageAction;
import com.rentalio.commons.renderClient.action.NavigationModeAction;
import com.rentalio.commons.renderClient.action.PageModeAction;
import com.rentalio.commons.renderClient.action.PenColorAction;
import com.rentalio.commons.renderClient.action.PenEnableAction;
import com.rentalio.commons.renderClient.action.PenSizeAction;
import com.rentalio.commons.renderClient.action.PlayBookAction;
import com.rentalio.commons.renderClient.action.PointHolder;
import com.rentalio.commons.renderClient.action.PrintPageViewAction;
import com.rentalio.commons.renderClient.action.ProtractorModeAction;
import com.rentalio.commons.renderClient.action.RefreshSearchAction;
import com.rentalio.commons.renderClient.action.RefreshSearchHighlightsAction;
import com.rentalio.commons.renderClient.action.SearchHighlightAction;
import com.rentalio.commons.renderClient.action.SearchState;
import com.rentalio.commons.renderClient.action.ShowProtractorAction;
import com.rentalio.commons.renderClient.action.SimpleAction;
import com.rentalio.commons.renderClient.action.StartHighlightDrawAction;
import com.rentalio.commons.renderClient.action.StickyNoteModeAction;
import com.rentalio.commons.renderClient.action.TextAnnotationDeleteAction;
import com.rentalio.commons.renderClient.action.TextAnnotationModeAction;
import com.rentalio.commons.renderClient.action.ViewOnlyAction;
import com.rentalio.commons.renderClient.bus.AssetType;
import com.rentalio.commons.renderClient.bus.AssetTypeForReview;
import com.rentalio.commons.renderClient.bus.RxEventBus;
import com.rentalio.commons.sdkDatamodel.ClientBookInfoInterface;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.threadpool.GlobalThreadPool;
import com.rentalio.commons.utils.AlphanumComparator;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.datamodel.WordRectVO;
import com.rentalio.customui.interfaces.AudioAutoPlayControlListener;
import com.rentalio.customui.interfaces.BoomarkActionListner;
import com.rentalio.customui.interfaces.TextAnnotationCallback;
import com.rentalio.customui.textAnnotation.AddTextAnnotationEventListener;
import com.rentalio.customui.textAnnotation.CustomFloatingActionButton;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.database.dbmanager.SdkDatabaseManager;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.epubreader.views.SideBookMarkView;

import app.database.BookDatabaseHelper;
import app.event.PageEventDispatcher;
import app.ralredex.pager.RalreDexPagerAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookReaderFragment extends Fragment implements BookViewListener, ProtractorDataListener, HighlightManagerListener, PageEventListener, PenMarkerEventListner, TextAnnotationCallback, View.OnDragListener, PentoolCallback, AddEquationEditorCallback {

    private Handler handler = new Handler();
    private ControlledViewPager viewPager;
    private CompositeDisposable disposables;
    private RxEventBus eventBus;
    private OnPlayerEventsListener playerListener;
    private ViewPager.SimpleOnPageChangeListener pageChangeListener;
    private int startPage;
    private String bookPath;
    private SearchItemVO searchItem;
    private View rootView;
    ArrayList<WordRectVO> searchHighlightRects;
    private String openTimeStamp = EpubConstants.DEFAULT_TIME_STAMP;
    private String landscapeOnePageMode = "landscape_one_page";
    private String portraitMode = "portrait";
    private AddTextAnnotationEventListener textAnnotationListener;
    LinearLayout dragParent;
    SideBookMarkView leftBookMark, rightBookMark;
    private View.DragShadowBuilder dragShadowBuilder;
    private ArrayList<LinkVO> currentPageMpoList;
    private ArrayList<LinkVO> pageLinks;
    private ArrayList<LinkVO> currentAudioSyncList;
    private ArrayList<LinkVO> audioSyncList;
    private AudioAutoPlayControlListener audioListener;
    private int pendingPageMode = 0;
    private float zoomScale;

    SearchTask searchTask;

    public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        IPage[] pages;
        int scrollState = 0;

        /**
         * The page listener loads pages in only one of the two callbacks. A drag gives a non-idle
         * scroll state when the page is selected, so loading happens here. A jump while idle is
         * handled instead by onPageScrolled, which checks for state 0.
         */
        @Override
        public void onPageSelected(int position) {
            // The global position is updated on every selection, before the scroll-state check.
            GlobalDataManager.getInstance().setCurrentPagePosition(viewPager.getCurrentItem());
            // A jump to where the pager already rests brings no scroll, so it loads here too.
            if (playerListener != null && (scrollState != 0 || viewPager.getScrollX() == position * viewPager.getWidth())) {
                pages = ((RalreDexPagerAdapter) viewPager.getAdapter()).getPagesAt(position);
                loadPages(position, pages);
                // After a swipe to a new page the zoom has to be reapplied.
                GlobalDataManager.getInstance().setZoomRequired(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The scroll state is stored so the two callbacks above can tell drags apart from
            // programmatic moves.
            scrollState = state;
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // This covers idle-state moves such as setCurrentItem and the first layout. It can run
            // on every scroll callback while idle.
            if (playerListener != null && scrollState == 0) {
                pages = ((RalreDexPagerAdapter) viewPager.getAdapter()).getPagesAt(position);
                loadPages(position, pages);
            }
        }
    }

    class SearchRequest {
        String query;
        SearchItemVO searchItem;
        boolean navigate;
        boolean showHighlight;
        // Read on the main thread when the request is made: reading it builds a WebView.
        boolean mobile = Utils.IsDeviceTypeMobile(getActivity());
        ArrayList<WordRectVO> highlightRects;
        int pageIndex;

        public SearchRequest(String query, SearchItemVO searchItem, boolean navigate, boolean showHighlight) {
            this.query = query;
            this.searchItem = searchItem;
            this.navigate = true;
            this.showHighlight = showHighlight;
        }

        public String getQuery() {
            return query;
        }


        public SearchItemVO getSearchItem() {
            return searchItem;
        }


        public boolean isNavigate() {
            return navigate;
        }


        public boolean isShowHighlight() {
            return showHighlight;
        }


        public ArrayList<WordRectVO> getHighlightRects() {
            return highlightRects;
        }

        public void setHighlightRects(ArrayList<WordRectVO> highlightRects) {
            this.highlightRects = highlightRects;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }
    }

    /**
     * SearchTask runs searchText in the background and applies its highlights in onPostExecute. A
     * null request is passed through unsearched.
     */
    private class SearchTask extends ExecutorAsyncTask<SearchRequest, Void, SearchRequest> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SearchRequest doInBackground(SearchRequest... searchRequests) {
            if (searchRequests[0] != null) {

                searchText(searchRequests[0].getQuery(), searchRequests[0].getSearchItem(), searchRequests[0].isNavigate(), searchRequests[0].isShowHighlight(), searchRequests[0]);
            }

            return searchRequests[0];
        }

        @Override
        protected void onPostExecute(SearchRequest searchRequests) {
            highlightSearchResult(searchRequests);
            super.onPostExecute(searchRequests);
        }


        @Override
        public int getPriority() {
            // The executor uses this value as the task priority.
            return 4;
        }
    }

    private HashMap<String, BookMarkVO> bookMarksByFolio;

    /**
     * loadPages fills each page's markups from the book database and collects the media links of
     * all shown pages for the SDK. It then stamps one shared open time on the pages and notifies
     * the player listener.
     */
    private void loadPages(int position, IPage[] pages) {
        if (pages != null) {
            currentPageMpoList = new ArrayList<>();
            pageLinks = new ArrayList<>();
            String path = bookPath + "/assets/xml-bin/xml.sqlite";
            String xmlPath = bookPath + "/assets/web.xml";
            SDKManager.getInstance().setTeacherExclusive(Utils.getTeacherExclusiveSupported(xmlPath));
            for (int i = 0; i < pages.length; i++) {
                if (getContext() != null) {
                    // Markups are filtered by the teacher-exclusive flag from web.xml, the SDK
                    // role name and the book id.
                    pages[i].setMarkupsList(BookDatabaseHelper.getInstance(getContext(), path).getPageLinks(pages[i].getFolioID(), Utils.getTeacherExclusiveSupported(xmlPath), SDKManager.getInstance().getRoleName(), GlobalDataManager.getInstance().getLocalBookData().getBookID()));
                    // pageLinks is reassigned for each page; only currentPageMpoList builds up
                    // across the spread.
                    pageLinks = BookDatabaseHelper.getInstance(getContext(), path).getMpoLinksForFolio(pages[i].getFolioID(), GlobalDataManager.getInstance().getLocalBookData().getBookID());
                    currentPageMpoList.addAll(pageLinks);
                }
            }
            SDKManager.getInstance().setCurrentPageMpoList(currentPageMpoList);
        }

        // All pages shown together get the same open timestamp.
        openTimeStamp = com.rentalio.epubreader.Utility.Utils.getDateTime();
        // The pages shown are those the protractor and the text annotations are placed on.
        ArrayList<PDFPage> shownPages = new ArrayList<>();
        for (IPage page : pages) {
            ((PDFPage) page).setOpenTimeStamp(openTimeStamp);
            shownPages.add((PDFPage) page);
        }
        SDKManager.getInstance().setCurrentActivatedPageList(shownPages);
        SDKManager.getInstance().setCurrentFolioId(pages[0].getFolioID());

        if (viewPager != null) {
            SDKManager.getInstance().setcurrentPageIndex(viewPager.getCurrentItem());
        }
        playerListener.onPageChanged(position, pages);
        // The pager position is stored only when a second page is present, so single pages leave
        // the previous value.
        if (pages.length > 1 && pages[1] != null) {
            GlobalDataManager.getInstance().setPagePos(position);
        }
        // The left side bookmark appears only on a landscape tablet beyond the first item; item 0
        // is shown as a single page on the right.
        if (viewPager != null && viewPager.getCurrentItem() != 0 && !Utils.IsDeviceTypeMobile(getActivity()) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (leftBookMark != null) {
                leftBookMark.setVisibility(View.VISIBLE);
            }
        } else {
            if (leftBookMark != null) {
                leftBookMark.setVisibility(View.GONE);
            }
        }
        updateBookmarkSideViews(pages);
    }

    public void setZoomScale(float zoomscale){
        this.zoomScale = zoomscale;
    }


    /**
     * While the bus has observers, this fragment's earlier subscriptions are cleared before a new
     * one is added. The subscription is added to this fragment's CompositeDisposable, and onDestroy
     * clears it.
     */
    private void subscribeToEvents() {

        if (eventBus.hasObservers()) {
            eventBus.clearIfDisposed(disposables);
        }

        disposables.add(eventBus
                .observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createEventObserver()));
    }

    /**
     * handleEvent dispatches bus events by runtime type. Only the first matching instanceof branch
     * runs, and unknown types are ignored.
     */
    private void handleEvent(Object data) {
        if (data instanceof EqEditorButtonAction) {
            EqEditorButtonAction button = (EqEditorButtonAction) data;
            GlobalDataManager.getInstance().setEqEditorButton(button.getIconButton());
        } else if (data instanceof ShowProtractorAction) {
            showProtractor();
        } else if (data instanceof ProtractorModeAction) {
            boolean isActivate = ((ProtractorModeAction) data).isActive();
            if (isActivate) {
                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.PROTRACTOR);
            } else {
                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
            }
        } else if (data instanceof SearchState) {
            SearchState searchState = (SearchState) data;
            // An empty search text clears the search highlight instead of searching.
            if (!searchState.getSearchText().isEmpty()) {
                SearchRequest request = new SearchRequest(searchState.getSearchText(),
                        searchState.getSearchItem(),
                        searchState.isMatchCase(),
                        searchState.isWholeWord());

                searchTask = new SearchTask();
                // The search query runs on the shared thread pool; onPostExecute applies the
                // result on the main thread.
                searchTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, request);
            } else {
                clearSearchHighlight();
            }
        } else if (data instanceof ClearPageAction) {

        } else if (data instanceof HighlightActionHolder) {
            SDKManager.getInstance().setCustomHighlightView(((HighlightActionHolder) data).getHighlightActionView());


        } else if (data instanceof RefreshSearchHighlightsAction) {
            if (searchHighlightRects != null && searchHighlightRects.size() > 0) {
                highlightSearchResults();
            }
        } else if (data instanceof BookmarkViewInfo) {
            BookmarkViewInfo bookmarkViewInfo = (BookmarkViewInfo) data;
            attachViewToPage(bookmarkViewInfo.getBookmarkView(), bookmarkViewInfo.getFolioId());
            ViewGroup.LayoutParams params = bookmarkViewInfo.getBookmarkView().getLayoutParams();
        } else if (data instanceof PrintPageViewAction) {
            PrintPageViewAction printPageViewAction = (PrintPageViewAction) data;
            attachViewToPageById(printPageViewAction.getPrintPageView(), printPageViewAction.getFolioId());
        } else if (data instanceof SearchHighlightAction) {
            SearchHighlightAction searchHighlightAction = (SearchHighlightAction) data;
            refreshHighlight(searchHighlightAction.getHighlightVo());
        } else if (data instanceof SimpleAction) {

        } else if (data instanceof PlayBookAction) {
            PlayBookAction playBookAction = (PlayBookAction) data;
            if (playBookAction.getBookInfo() != null) {
                openBook(playBookAction.getBookInfo(), playBookAction.isJumpToBookInNative());
            }
        } else if (data instanceof HighlightAction) {
            HighlightAction highlightAction = (HighlightAction) data;
            updateHighlightOnPage(highlightAction.getHighlightObj());
        } else if (data instanceof AudioControlAction) {

        } else if (data instanceof StartHighlightDrawAction) {
            StartHighlightDrawAction startHighlightDrawAction = (StartHighlightDrawAction) data;
            startHighlightDraw(startHighlightDrawAction.getView());
        } else if (data instanceof HighlightHolder) {
            HighlightHolder highlightHolder = (HighlightHolder) data;

            // A highlight with no text takes the after-highlight refresh path; one with text
            // refreshes the highlighted page.
            if (highlightHolder.getHighlight().getHighlightedText().isEmpty()) {
                refreshPageAfterHighlight(highlightHolder.getHighlight());
            } else {
                refreshHighlightPage(highlightHolder.getHighlight());
            }
        } else if (data instanceof BookmarkListHolder) {
            ArrayList<BookMarkVO> bookMarkList = ((BookmarkListHolder) data).getBookmarks();
            // Only the first bookmark in the list is shown on pages.
            if (bookMarkList.size() > 0) {
                showBookmarkOnPages(bookMarkList.get(0));
            }
        } else if (data instanceof NavigatePageAction) {
            NavigatePageAction navigatePageAction = (NavigatePageAction) data;
            // A page-index action goes straight to the pager; otherwise the id is first mapped by
            // adjustPageIndex for orientation and mode.
            if (navigatePageAction.isPageIndex()) {
                viewPager.setCurrentItem(navigatePageAction.getPageId());
                GlobalDataManager.getInstance().setFlingEnabled(true);
            } else {
                navigateToPageIndex(navigatePageAction.getPageId(), navigatePageAction.isMobile());
                GlobalDataManager.getInstance().setFlingEnabled(true);
            }
        } else if (data instanceof HighlightObjAction) {
            HighlightObjAction highlightObjAction = (HighlightObjAction) data;
            navigateToHighlight(highlightObjAction.getHighlightObj());
            GlobalDataManager.getInstance().setFlingEnabled(true);
        } else if (data instanceof LastVisitedPageAction) {
            LastVisitedPageAction visitedPageAction = (LastVisitedPageAction) data;
            int pageIndex = ((RalreDexPagerAdapter) viewPager.getAdapter()).getPageIdByFolio(visitedPageAction.getFolioId());
            navigateToPageIndex(pageIndex, Utils.IsDeviceTypeMobile(getActivity()));

            GlobalDataManager.getInstance().setFlingEnabled(true);
        } else if (data instanceof DragViewAction) {
            DragViewAction dragViewAction = (DragViewAction) data;
            startHighlightDraw(dragViewAction.getView());
        } else if (data instanceof LoadAssetAction) {
            // Loading assets makes this fragment the pen marker listener again, since other
            // screens can replace it in GlobalDataManager.
            GlobalDataManager.getInstance().setPenMarkerEventListner(this);
            LoadAssetAction assetAction = (LoadAssetAction) data;
            refreshAssetsForPage(assetAction.getAssetType(), assetAction.getFolioId());
        } else if (data instanceof LoadAssetForReviewAction) {
            GlobalDataManager.getInstance().setPenMarkerEventListner(this);
            LoadAssetForReviewAction assetAction = (LoadAssetForReviewAction) data;
            refreshReviewAssetsForPage(assetAction.getAssetTypeForReview(), assetAction.getFolioId());
        } else if (data instanceof PointHolder) {
            PointHolder pointHolder = (PointHolder) data;
            pointHolder.onHighlightChanged(findHighlightAt(pointHolder.getPoint()));
        } else if (data instanceof PenEnableAction) {
            GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.PEN_ENABLE);
            GlobalDataManager.getInstance().setPenMarkerEventListner(this);
        } else if (data instanceof NavigationModeAction) {
            GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
        } else if (data instanceof PenColorAction) {
            PenColorAction penAction = (PenColorAction) data;
            GlobalDataManager.getInstance().setPenColor(penAction.getPenColor());
        } else if (data instanceof PenSizeAction) {
            PenSizeAction penSizeAction = (PenSizeAction) data;
            GlobalDataManager.getInstance().setPenSize(penSizeAction.getPenSize());
        } else if (data instanceof CloseToolAction) {
            CloseToolAction action = (CloseToolAction) data;
            if (action.isClosed()) {
                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
            }
        } else if (data instanceof StickyNoteModeAction) {
            boolean isActive = ((StickyNoteModeAction) data).isActive();
            if (isActive) {
                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.STICKYNOTE);
            } else {
                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
            }
        } else if (data instanceof HighlightModeAction) {
            boolean isActive = ((HighlightModeAction) data).isActive();
            if (isActive) {
                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.HIGHLIGHT);
            } else {
                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
                clearHighlightSelection();
            }
        } else if (data instanceof TextAnnotationModeAction) {
            boolean isActive = ((TextAnnotationModeAction) data).isActive();
            if (isActive) {
                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.MODE_TEXT_ANNOTATION);
                enableAnnotationEditing();
            } else {
                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
                disableAnnotationEditing();
                // Leaving text annotation mode resets the touched page back to 0.
                GlobalDataManager.getInstance().setCurrentTouchedPagePosition(0);
            }
        } else if (data instanceof GoToPageAction) {
            GoToPageAction goToPageAction = (GoToPageAction) data;
            viewPager.setCurrentItem(goToPageAction.getPageIndex());
            GlobalDataManager.getInstance().setFlingEnabled(true);
        } else if (data instanceof AnnotationHolder) {
            ScalableEditText button = ((AnnotationHolder) data).getAnnotation();
            addAnnotationView(button);
            // The annotation is added to the page first; the listener is notified of completion
            // afterwards.
            textAnnotationListener.onAnnotationDrawCompleted(button);
        } else if (data instanceof AnnotationViewState) {
            AnnotationViewState state = (AnnotationViewState) data;
            removeAnnotationView(state.getAnnotationView());
            SDKManager.getInstance().setActivatedAnnotationVO(null);
            if (!state.isVisible()) {
                textAnnotationListener.drawAnnotationAfterRemoveEmptyView();
            }
        } else if (data instanceof ViewOnlyAction) {

        } else if (data instanceof TextAnnotationDeleteAction) {
            TextAnnotationDeleteAction textAnnotationDeleteAction = (TextAnnotationDeleteAction) data;
            addButtonToPage(textAnnotationDeleteAction.getTextAnnotationButton(), textAnnotationDeleteAction.getFolioId());

        } else if (data instanceof RefreshSearchAction) {
            RefreshSearchAction refreshSearchAction = (RefreshSearchAction) data;
            refreshCurrentSearchHighlight();
        } else if (data instanceof AudioSyncListAction) {
            AudioSyncListAction audioSyncListAction = (AudioSyncListAction) data;
            playAudioForPage(audioSyncListAction.getFolioId());
        } else if (data instanceof AudioSyncListReadAloudAction) {
            AudioSyncListReadAloudAction audioSyncListAction = (AudioSyncListReadAloudAction) data;
            loadAudioSyncList(audioSyncListAction.getFolioId());
        } else if (data instanceof AudioSyncPageAction) {
            // This flag marks the following page change as audio-driven.
            SDKManager.getInstance().setAutoScrollPageForAudioSync(true);
            AudioSyncPageAction audioSyncPageAction = (AudioSyncPageAction) data;
            viewPager.setCurrentItem(audioSyncPageAction.getPageIndex());
            GlobalDataManager.getInstance().setFlingEnabled(true);
        } else if (data instanceof PageModeAction) {
            PageModeAction modeAction = (PageModeAction) data;
            final int pageMode = Integer.parseInt(modeAction.getPageMode());
            // The requested mode is kept so a later rotation can use it to map the page.
            pendingPageMode = pageMode;
            int currentPagePosition = GlobalDataManager.getInstance().getCurrentPagePosition();
            ((RalreDexPagerAdapter) viewPager.getAdapter()).rebuildPages(pageMode, getActivity().getResources().getConfiguration().orientation);
            // The pager is repositioned 300 ms after rebuildPages instead of at once.
            // currentPagePosition is read before the rebuild so the mapping uses the old layout's
            // position.
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pageMode == 2) {
                        // Page mode 2 joins single pages into spreads, so the single-page position
                        // is halved. The operands are ints, so currentPagePosition / 2 is already
                        // truncated and Math.round changes nothing. For example, 4 gives 2 and 5
                        // gives 2 + 1 = 3.
                        double newPageIndex = currentPagePosition % 2 == 0 ? Math.round(currentPagePosition / 2) : Math.round(currentPagePosition / 2) + 1;
                        viewPager.setCurrentItem((int) newPageIndex);
                    } else {
                        if (SDKManager.getInstance().isReadAloudPlaying()) {
                            viewPager.setCurrentItem(SDKManager.getInstance().getPageIndexforAudioSync());
                        } else
                            viewPager.setCurrentItem((currentPagePosition * 2) - 1);
                    }
                }
            }, 300);
        } else if (data instanceof IntPair) {
            IntPair intPair = (IntPair) data;
            zoomPage(intPair.getFirst(), intPair.getSecond());
        }
    }

    /**
     * zoomPage zooms about the device centre. Mode 1 and the other modes each use their own pager
     * call, chosen by orientation. Zoom is only attempted when the first child is a PdfPageView.
     * Fling is turned off and zoom is marked in progress first. Exceptions are swallowed.
     */
    private void zoomPage(int mode, int direction) {
        int currentPagePos = viewPager.getCurrentItem();
        View view = viewPager.getPageView(currentPagePos);
        if (view != null) {
            ViewGroup parentView = (ViewGroup) view;
            ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
            try {
                GlobalDataManager.getInstance().setFlingEnabled(false);
                GlobalDataManager.getInstance().setZoomInProgress(true);
                if (ll.getChildAt(0).getClass() == PdfPageView.class) {
                    if(mode == 1) {
                        int deviceCenterXCoordinate = ((Utils.getDeviceWidth(getContext()))) / 2;
                        int deviceCenterYCoordinate = (Utils.getDeviceHeight(getContext())) / 2;
                        if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                            viewPager.zoomLandscapeStep(deviceCenterXCoordinate, deviceCenterYCoordinate,direction);
                        } else {
                            viewPager.zoomPortraitStep(deviceCenterXCoordinate, deviceCenterYCoordinate,direction);
                        }
                    } else {
                        int deviceCenterXCoordinate = ((Utils.getDeviceWidth(getContext()))) / 2;
                        int deviceCenterYCoordinate = (Utils.getDeviceHeight(getContext())) / 2;
                        if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                            viewPager.zoomLandscapeToLevel(deviceCenterXCoordinate, deviceCenterYCoordinate,direction);
                        } else {
                            viewPager.zoomPortraitToLevel(deviceCenterXCoordinate, deviceCenterYCoordinate,direction);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * playAudioForPage sorts the book's audio links by folio id in alphanumeric order, so "10"
     * comes after "9". Each link's sequence is set to its index in that order. The links for this
     * folio are kept, and the first one's sequence is set as the start.
     */
    private void playAudioForPage(String folioId) {
        currentAudioSyncList = new ArrayList<>();
        String path = bookPath + "/assets/xml-bin/xml.sqlite";
        audioSyncList = BookDatabaseHelper.getInstance(getContext(), path).getAllAudioLinks();
        if (audioSyncList != null && audioSyncList.size() > 0) {
            Collections.sort(audioSyncList, new AlphanumComparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return super.compare(((LinkVO) o1).getFolioID(), ((LinkVO) o2).getFolioID());
                }
            });
            for (int i = 0; i < audioSyncList.size(); i++) {
                audioSyncList.get(i).setLinkSequence(i);
                if (audioSyncList.get(i).getFolioID().equalsIgnoreCase(folioId)) {
                    currentAudioSyncList.add(audioSyncList.get(i));
                }
            }
        }
        SDKManager.getInstance().setCurrentPageAudioSyncList(currentAudioSyncList);
        if (currentAudioSyncList != null && currentAudioSyncList.size() > 0)
            SDKManager.getInstance().setLinkSequence(currentAudioSyncList.get(0).getLinkSequence());

        // Playback starts only when the folio has links and the start index is inside the whole
        // list; otherwise the listener hears that the page has no audio.
        if (currentAudioSyncList != null && currentAudioSyncList.size() > 0 && currentAudioSyncList.get(0).getLinkSequence() <= (audioSyncList.size() - 1)) {
            audioListener.playNextAudio();
        } else {
            audioListener.noAudiosFoundForThePage();
        }
    }

    /**
     * Read-aloud loads every audio link in the book, unsorted; folioId is not used to filter.
     */
    private void loadAudioSyncList(String folioId) {
        currentAudioSyncList = new ArrayList<>();
        String path = bookPath + "/assets/xml-bin/xml.sqlite";
        audioSyncList = BookDatabaseHelper.getInstance(getContext(), path).getAllAudioLinks();
        currentAudioSyncList.addAll(audioSyncList);
        SDKManager.getInstance().setCurrentPageAudioSyncList(currentAudioSyncList);
    }

    /**
     * The methods from here to clearHighlightSelection act only on the pager's current item. Each
     * one walks its PdfPageView children and, where a folio id is given, acts on the child with
     * that id. A missing view does nothing, and exceptions are swallowed.
     */
    private void removeAnnotationView(ScalableEditText annotationView) {
        int currentPagePos = GlobalDataManager.getInstance().getCurrentPagePosition();
        View view = viewPager.getPageView(currentPagePos);
        if (view != null) {
            ViewGroup parentView = (ViewGroup) view;
            ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
            try {
                int count = ll.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (ll.getChildAt(i).getClass() == PdfPageView.class) {
                        PdfPageView pVg = (PdfPageView) ll.getChildAt(i);
                        if (pVg.getData().getFolioID().equals(annotationView.getFolioID())) {
                            // The annotation view is removed only on pages that have a highlight
                            // manager.
                            if (pVg.getAssetsViewGroup().getHighlightManager() != null) {
                                pVg.getAssetsViewGroup().removeView(annotationView);
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * The text-annotation edit boxes on the current item are disabled so taps go through to the
     * page.
     */
    private void disableAnnotationEditing() {
        int currentPagePos = GlobalDataManager.getInstance().getCurrentPagePosition();
        View view = viewPager.getPageView(currentPagePos);
        if (view != null) {
            ViewGroup parentView = (ViewGroup) view;
            ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
            try {
                int count = ll.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (ll.getChildAt(i).getClass() == PdfPageView.class) {
                        PdfPageView pVg = (PdfPageView) ll.getChildAt(i);
                        for (int j = 0; j < pVg.getAssetsViewGroup().getChildCount(); j++) {

                            if (pVg.getAssetsViewGroup().getChildAt(j) instanceof ScalableEditText)
                                pVg.getAssetsViewGroup().getChildAt(j).setEnabled(false);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    private void enableAnnotationEditing() {
        int currentPagePos = GlobalDataManager.getInstance().getCurrentPagePosition();
        View view = viewPager.getPageView(currentPagePos);
        if (view != null) {
            ViewGroup parentView = (ViewGroup) view;
            ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
            try {
                int count = ll.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (ll.getChildAt(i).getClass() == PdfPageView.class) {
                        PdfPageView pVg = (PdfPageView) ll.getChildAt(i);
                        for (int j = 0; j < pVg.getAssetsViewGroup().getChildCount(); j++) {

                            if (pVg.getAssetsViewGroup().getChildAt(j) instanceof ScalableEditText)
                                pVg.getAssetsViewGroup().getChildAt(j).setEnabled(true);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    private void addAnnotationView(ScalableEditText annotationView) {
        int currentPagePos = GlobalDataManager.getInstance().getCurrentPagePosition();
        View view = viewPager.getPageView(currentPagePos);
        if (view != null) {
            ViewGroup parentView = (ViewGroup) view;
            ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
            try {
                int count = ll.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (ll.getChildAt(i).getClass() == PdfPageView.class) {
                        PdfPageView pVg = (PdfPageView) ll.getChildAt(i);
                        if (pVg.getData().getFolioID().equals(annotationView.getFolioID())) {
                            if (pVg.getAssetsViewGroup().getHighlightManager() != null) {
                                pVg.getAssetsViewGroup().addView(annotationView);
                            }
                        }

                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Returns the pager position that was set after mapping.
     */
    private int navigateToPageIndex(int pageId, Boolean isMobile) {

        int pageNo = adjustPageIndex(pageId, isMobile);

        viewPager.setCurrentItem(pageNo);

        return pageNo;
    }

    private void navigateToHighlight(HighlightVO highlightObj) {
        int pageId = ((RalreDexPagerAdapter) this.viewPager.getAdapter()).getPageIdByFolio(highlightObj.getFolioID());

        pageId = adjustPageIndex(pageId, Utils.IsDeviceTypeMobile(getActivity()));

        viewPager.setCurrentItem(pageId);
    }

    // Maps a page id to the pager position for the current orientation and book mode.
    private int adjustPageIndex(int pageId, Boolean isMobile) {
        int pageNo = 0;
        pageNo = pageId;
        // The portrait step only runs for pageId above 0, so id 0 stays at 0.
        if (pageId != 0 && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
            pageNo--;
        }

        // The landscape tablet branch starts again from pageId for spreads, so the portrait
        // decrement above never combines with the halving.
        if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && !isMobile) {
            if (SDKManager.getInstance().getBookMode().equalsIgnoreCase(landscapeOnePageMode)) {
                pageNo--;
            } else {
                if (pageId == 0 || pageId == 1) {
                    pageNo = 0;
                } else {
                    pageNo = pageId / 2;
                }
            }
        }

        if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && isMobile) {
            pageNo = pageNo - 1;
        }
        return pageNo;

    }

    /**
     * The button is added only to the page with the matching folio that has a highlight manager.
     */
    private void addButtonToPage(CustomFloatingActionButton button, String folioId) {
        int currentPagePos = GlobalDataManager.getInstance().getCurrentPagePosition();
        View view = viewPager.getPageView(currentPagePos);
        if (view != null) {
            ViewGroup parentView = (ViewGroup) view;
            ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
            try {
                int count = ll.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (ll.getChildAt(i).getClass() == PdfPageView.class) {
                        PdfPageView pVg = (PdfPageView) ll.getChildAt(i);
                        if (pVg.getData().getFolioID().equals(folioId)) {
                            if (pVg.getAssetsViewGroup().getHighlightManager() != null) {
                                pVg.getAssetsViewGroup().addView(button);
                            }
                        }

                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * attachViewToPage and the other methods that loop over getPageViews act on every page view
     * the adapter holds, not just the current item. So a folio that sits offscreen but is still
     * held is updated too.
     */
    private void attachViewToPage(View view, String folioId) {
        for (ZoomablePage pageView : ((RalreDexPagerAdapter) viewPager.getAdapter()).getPageViews()) {
            View view1 = pageView;

            if (view1 != null) {
                ViewGroup parentView = (ViewGroup) view1;
                ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
                try {
                    int count = ll.getChildCount();
                    for (int i = 0; i < count; i++) {
                        if (ll.getChildAt(i).getClass() == PdfPageView.class) {
                            PdfPageView pVg = (PdfPageView) ll.getChildAt(i);
                            if (pVg.getData().getFolioID().equals(folioId)) {
                                pVg.attachView(view);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    private void attachViewToPageById(View view, String folioId) {
        for (ZoomablePage pageView : ((RalreDexPagerAdapter) viewPager.getAdapter()).getPageViews()) {
            View view1 = pageView;

            if (view1 != null) {
                ViewGroup parentView = (ViewGroup) view1;
                ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
                try {
                    int count = ll.getChildCount();
                    for (int i = 0; i < count; i++) {
                        if (ll.getChildAt(i).getClass() == PdfPageView.class) {
                            PdfPageView pVg = (PdfPageView) ll.getChildAt(i);
                            if (pVg.getData().getFolioID().equals(folioId)) {
                                // The view is attached tagged with the folio id.
                                pVg.attachViewWithTag(view, folioId);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    private void refreshHighlight(HighlightVO highlightVO) {
        int currentPagePos = GlobalDataManager.getInstance().getCurrentPagePosition();
        View view = viewPager.getPageView(currentPagePos);
        if (view != null) {
            ViewGroup parentView = (ViewGroup) view;
            ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
            try {
                int count = ll.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (ll.getChildAt(i).getClass() == PdfPageView.class) {
                        PdfPageView pVg = (PdfPageView) ll.getChildAt(i);
                        if (pVg.getData().getFolioID().equals(highlightVO.getFolioID())) {
                            if (pVg.getAssetsViewGroup().getHighlightManager() != null) {
                                pVg.getAssetsViewGroup().getHighlightManager().setHighlight(highlightVO);
                            }
                        }

                    }
                }
            } catch (Exception e) {

            }
        }
    }

    private void refreshAssetsForPage(AssetType assetType, String folioId) {
        for (ZoomablePage pageView : ((RalreDexPagerAdapter) viewPager.getAdapter()).getPageViews()) {
            View view = pageView;

            if (view != null) {
                ViewGroup parentView = (ViewGroup) view;
                ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
                try {
                    int count = ll.getChildCount();
                    for (int i = 0; i < count; i++) {
                        if (ll.getChildAt(i).getClass() == PdfPageView.class) {
                            PdfPageView pVg = (PdfPageView) ll.getChildAt(i);
                            if (pVg.getData().getFolioID().equals(folioId)) {
                                // Matching pages get pauseHelper for a plain asset load; the
                                // review variant below calls resumeHelper instead.
                                pVg.pauseHelper();
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    private void refreshReviewAssetsForPage(AssetTypeForReview assetTypeForReview, String folioId) {
        for (ZoomablePage pageView : ((RalreDexPagerAdapter) viewPager.getAdapter()).getPageViews()) {
            View view = pageView;

            if (view != null) {
                ViewGroup parentView = (ViewGroup) view;
                ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
                try {
                    int count = ll.getChildCount();
                    for (int i = 0; i < count; i++) {
                        if (ll.getChildAt(i).getClass() == PdfPageView.class) {
                            PdfPageView pVg = (PdfPageView) ll.getChildAt(i);
                            if (pVg.getData().getFolioID().equals(folioId)) {
                                pVg.resumeHelper();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * Highlight mode is set before the pager view is looked up, so it applies even when no view is
     * found.
     */
    private void startHighlightDraw(View view) {
        GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.HIGHLIGHT);
        int currentPagePos = GlobalDataManager.getInstance().getCurrentPagePosition();
        View parentview = viewPager.getPageView(currentPagePos);
        if (parentview != null) {
            ViewGroup parentView = (ViewGroup) parentview;
            ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
            try {
                int count = ll.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (ll.getChildAt(i).getClass() == PdfPageView.class) {
                        PdfPageView pVg = (PdfPageView) ll.getChildAt(i);
                        if (pVg.getAssetsViewGroup() != null)
                            if (pVg.getAssetsViewGroup().getHighlightManager() != null) {
                                // The button is passed to the highlight manager of every page in
                                // the current item.
                                pVg.getAssetsViewGroup().getHighlightManager().startNoteDrag((NoteButton) view);
                            }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    private void refreshHighlightPage(HighlightVO highlightVO) {
        int currentPagePos = GlobalDataManager.getInstance().getCurrentPagePosition();
        View view = viewPager.getPageView(currentPagePos);
        if (view != null) {
            ViewGroup parentView = (ViewGroup) view;
            ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
            try {
                int count = ll.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (ll.getChildAt(i).getClass() == PdfPageView.class) {
                        PdfPageView pVg = (PdfPageView) ll.getChildAt(i);
                        if (pVg.getData().getFolioID().equals(highlightVO.getFolioID())) {
                            if (pVg.getAssetsViewGroup().getHighlightManager() != null) {
                                pVg.pauseHelper();
                            }
                        }

                    }
                }
            } catch (Exception e) {

            }
        }
    }

    private void refreshPageAfterHighlight(HighlightVO highlightVO) {
        int currentPagePos = GlobalDataManager.getInstance().getCurrentPagePosition();
        View view = viewPager.getPageView(currentPagePos);
        if (view != null) {
            ViewGroup parentView = (ViewGroup) view;
            ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
            try {
                int count = ll.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (ll.getChildAt(i).getClass() == PdfPageView.class) {
                        PdfPageView pVg = (PdfPageView) ll.getChildAt(i);
                        if (pVg.getData().getFolioID().equals(highlightVO.getFolioID())) {
                            if (pVg.getAssetsViewGroup().getHighlightManager() != null) {
                                pVg.pauseHelper();
                            }
                        }

                    }
                }
            } catch (Exception e) {

            }
        }
    }

    private void updateHighlightOnPage(HighlightVO highlightVO) {
        int currentPagePos = GlobalDataManager.getInstance().getCurrentPagePosition();
        View view = viewPager.getPageView(currentPagePos);
        if (view != null) {
            ViewGroup parentView = (ViewGroup) view;
            ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
            try {
                int count = ll.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (ll.getChildAt(i).getClass() == PdfPageView.class) {
                        PdfPageView pVg = (PdfPageView) ll.getChildAt(i);
                        if (pVg.getData().getFolioID().equals(highlightVO.getFolioID())) {
                            if (pVg.getAssetsViewGroup().getHighlightManager() != null) {
                                pVg.getAssetsViewGroup().getHighlightManager().onHighlightTapped(highlightVO);
                                pVg.pauseHelper();
                            }
                        }

                    }
                }
            } catch (Exception e) {

            }
        }
    }

    private void clearHighlightSelection() {
        int currentPagePos = GlobalDataManager.getInstance().getCurrentPagePosition();
        View view = viewPager.getPageView(currentPagePos);
        if (view != null) {
            ViewGroup parentView = (ViewGroup) view;
            ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
            try {
                int count = ll.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (ll.getChildAt(i).getClass() == PdfPageView.class) {
                        PdfPageView pVg = (PdfPageView) ll.getChildAt(i);
                        if (pVg.getAssetsViewGroup().getHighlightManager() != null) {
                            // A null event is passed to the highlight manager; that is how the
                            // current selection is cleared.
                            pVg.getAssetsViewGroup().getHighlightManager().setNavigationMode((MotionEvent) null);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    private void showBookmarkOnPages(BookMarkVO bookmarkVO) {
        for (ZoomablePage pageView : ((RalreDexPagerAdapter) viewPager.getAdapter()).getPageViews()) {
            View view = pageView;

            if (view != null) {
                ViewGroup parentView = (ViewGroup) view;
                ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
                try {
                    int count = ll.getChildCount();
                    for (int i = 0; i < count; i++) {
                        if (ll.getChildAt(i).getClass() == PdfPageView.class) {
                            PdfPageView pVg = (PdfPageView) ll.getChildAt(i);
                            if (pVg.getData().getFolioID().equals(bookmarkVO.getFolioID())) {
                                // Shown bookmarks are also cached by folio for the side bookmark
                                // views.
                                pVg.showBookmark(bookmarkVO);
                                if (bookMarksByFolio != null)
                                    bookMarksByFolio.put(pVg.getData().getFolioID(), bookmarkVO);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * The bookmark cache is loaded again from the database for this user and book, which keeps
     * the bookmarks added or removed through the side bookmark views.
     */
    private void updateBookmarkSideViews(IPage[] pages){
        if(pages != null) {
            if (bookMarksByFolio != null) {
                bookMarksByFolio.clear();
                ArrayList<BookMarkVO> bookMarkVOList = DatabaseManager.getInstance(getContext()).getAllBookMarkForToc(KitabooSDKModel.getInstance().getUserID(), GlobalDataManager.getInstance().getLocalBookData().getBookID());
                if (bookMarkVOList != null && bookMarkVOList.size() > 0) {
                    for (BookMarkVO bookMark : bookMarkVOList) {
                        if (bookMarksByFolio != null)
                            bookMarksByFolio.put(bookMark.getFolioID(), bookMark);
                    }
                }
            }
            // In the spread layout the left marker shows pages[0] and the right one pages[1];
            // otherwise the last page (page 1 beside the first spread's blank) goes on the right. A
            // folio with no cached bookmark shows the plain marker; each marker carries its page.
            if ((!Utils.IsDeviceTypeMobile(getActivity()) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && leftBookMark != null && viewPager.getCurrentItem() > 0 && pages.length > 1) {
                leftBookMark.setTag(pages[0]);
                leftBookMark.setData(bookMarksByFolio.get(pages[0].getFolioID()));
                rightBookMark.setTag(pages[1]);
                rightBookMark.setData(bookMarksByFolio.get(pages[1].getFolioID()));
            } else {
                rightBookMark.setTag(pages[pages.length - 1]);
                rightBookMark.setData(bookMarksByFolio.get(pages[pages.length - 1].getFolioID()));
            }
        }
    }



    private void setStartPage(int startPage) {
        this.startPage = startPage;
    }


    /**
     * openBook caches the book's media links and their distinct folio ids in the SDK, then opens
     * the book in the pager. The start page is passed only when it is not 0. Errors are reported
     * as a failed load.
     */
    private void openBook(ClientBookInfoInterface bookInfo, boolean jumpToBook) {
        try {
            bookPath = bookInfo.getBookPath();
            String dbpath = bookPath + "/assets/xml-bin/xml.sqlite";
            ArrayList<LinkVO> mpoLinkVoList = BookDatabaseHelper.getInstance(getContext(), dbpath).getMpoLinks();
            ArrayList<String> mpoFolioList = new ArrayList<String>();
            for (int i = 0; i < mpoLinkVoList.size(); i++) {
                // Each folio id is listed once, in order of first appearance.
                if (!mpoFolioList.contains(mpoLinkVoList.get(i).getFolioID())) mpoFolioList.add(mpoLinkVoList.get(i).getFolioID());
            }
            SDKManager.getInstance().setBookMpoList(mpoLinkVoList);
            SDKManager.getInstance().setBookMPOFolioList(mpoFolioList);
            AppLogger.getInstance().warn("KitabooSDK", "playBook :" + bookInfo.getBookPath() + " " + bookInfo.getBookISBN() + " " + bookInfo.getBookID());
            AppLogger.getInstance().warn("KitabooSDK", "playBook :" + getResources().getString(R.string.book_open_msg));
            if (bookInfo != null) {
                registerWithEvents(bookInfo);
                // On Android M and later without read permission, permission is requested instead
                // of opening the book here.
                if (Utils.checkForM() && !hasStoragePermission(getActivity())) {
                    requestStoragePermission();
                } else {
                    if(startPage != 0)
                        viewPager.openBook(getActivity(), bookInfo.getBookPath(), bookInfo.getBookISBN(), bookInfo.getBookID(), startPage, jumpToBook);
                    else
                        viewPager.openBook(getActivity(), bookInfo.getBookPath(), bookInfo.getBookISBN(), bookInfo.getBookID(), jumpToBook);

                    ((RalreDexPagerAdapter) viewPager.getAdapter()).setViewMode(getActivity().getResources().getConfiguration().orientation);
                }

            } else {
                AppLogger.getInstance().debug("KitabooSDK", "playBook :" + getResources().getString(R.string.book_open_error));
            }
            playerListener.onBookLoaded(GlobalDataManager.getInstance().getLocalBookData());
        } catch (Exception e) {

            playerListener.onBookLoadingFailed(e);
        }
    }

    private void registerWithEvents(ClientBookInfoInterface bookInfo) {
        PageEventDispatcher.getInstance().setListener(this);
    }

    private boolean hasStoragePermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestStoragePermission() {

        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 2001 is the one onRequestPermissionsResult checks for.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2001);
            return;
        }
    }


    /**
     * The search highlight is applied 1000 ms later, so pages just bound have time to create their
     * views. It targets the page id parsed from the stored search item.
     */
    private void highlightSearchResults() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                int currentPagePos = viewPager.getCurrentItem();
                View view = viewPager.getPageView(currentPagePos);
                if (view != null) {
                    ViewGroup parentView = (ViewGroup) view;
                    ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
                    try {
                        int count = ll.getChildCount();
                        for (int i = 0; i < count; i++) {
                            if (ll.getChildAt(i).getClass() == PdfPageView.class) {
                                PdfPageView pVg = (PdfPageView) ll.getChildAt(i);
                                // get_pageNumber must parse as an int; otherwise the exception is
                                // swallowed and nothing is highlighted.
                                if (pVg.getData().getPageID() == Integer.parseInt(searchItem.get_pageNumber())) {
                                    pVg.setSearchHighlightRects(searchHighlightRects);
                                    if (pVg.getAssetsViewGroup().getHighlightManager() != null) {
                                        pVg.getAssetsViewGroup().getHighlightManager().setCurrentPageIndex(Integer.parseInt(searchItem.get_pageNumber()));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }

            }
        }, 1000);
    }

    /**
     * The same delayed application, driven by the page index and rectangles carried in the
     * request.
     */
    private void highlightSearchResult(final SearchRequest request) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                int currentPagePos = viewPager.getCurrentItem();
                View view = viewPager.getPageView(currentPagePos);
                if (view != null) {
                    ViewGroup parentView = (ViewGroup) view;
                    ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
                    try {
                        int count = ll.getChildCount();
                        for (int i = 0; i < count; i++) {
                            if (ll.getChildAt(i).getClass() == PdfPageView.class) {
                                PdfPageView pVg = (PdfPageView) ll.getChildAt(i);
                                if (pVg.getData().getPageID() == request.getPageIndex()) {
                                    pVg.setSearchHighlightRects(request.getHighlightRects());
                                    if (pVg.getAssetsViewGroup().getHighlightManager() != null) {
                                        pVg.getAssetsViewGroup().getHighlightManager().setCurrentPageIndex(request.getPageIndex());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }

            }
        }, 1000);
    }

    private void highlightCurrentSearchResult() {
        int currentPagePos = viewPager.getCurrentItem();
        View view = viewPager.getPageView(currentPagePos);
        if (view != null) {
            ViewGroup parentView = (ViewGroup) view;
            ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
            try {
                int count = ll.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (ll.getChildAt(i).getClass() == PdfPageView.class) {
                        PdfPageView pVg = (PdfPageView) ll.getChildAt(i);
                        if (pVg.getData().getPageID() == Integer.parseInt(searchItem.get_pageNumber())) {
                            pVg.setSearchHighlightRects(searchHighlightRects);
                            if (pVg.getAssetsViewGroup().getHighlightManager() != null) {
                                pVg.getAssetsViewGroup().getHighlightManager().setCurrentPageIndex(Integer.parseInt(searchItem.get_pageNumber()));
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Clearing is posted to the handler. A -1 page index tells the highlight manager that no page
     * holds the search.
     */
    private void clearSearchHighlight() {
        handler.post(new Runnable() {
            @Override
            public void run() {

                int currentPagePos = viewPager.getCurrentItem();
                View view = viewPager.getPageView(currentPagePos);
                if (view != null) {
                    ViewGroup parentView = (ViewGroup) view;
                    ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
                    try {
                        int count = ll.getChildCount();
                        for (int i = 0; i < count; i++) {
                            if (ll.getChildAt(i).getClass() == PdfPageView.class) {
                                PdfPageView pVg = (PdfPageView) ll.getChildAt(i);
                                if (pVg.getData().getPageID() == Integer.parseInt(searchItem.get_pageNumber())) {
                                    pVg.clearSearchHighlights();
                                    if (pVg.getAssetsViewGroup().getHighlightManager() != null) {
                                        pVg.getAssetsViewGroup().getHighlightManager().setCurrentPageIndex(-1);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // disposables and the bus are created before subscribing, because subscribeToEvents uses
        // both.
        disposables = new CompositeDisposable();
        eventBus = RxEventBus.getInstance();
        subscribeToEvents();
        pageChangeListener = new PageChangeListener();
        if (bookMarksByFolio == null)
            bookMarksByFolio = new HashMap<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnPlayerEventsListener, AddTextAnnotationEventListener,
        // AddProtractorEventListener and AudioAutoPlayControlListener; the casts fail otherwise.
        setPlayerListener((OnPlayerEventsListener) context);
        GlobalDataManager.getInstance().addEventListener((OnPlayerEventsListener) context);
        GlobalDataManager.getInstance().addTextAnnotationListener(this);
        this.textAnnotationListener = (AddTextAnnotationEventListener) context;
        this.protractorListener = (AddProtractorEventListener) context;
        this.audioListener = (AudioAutoPlayControlListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.kitaboo_fixedlayout_view, container, false);
        playerListener.onReaderAttached();
        UserVO userVO = new UserVO();
        userVO.setUserID(KitabooSDKModel.getInstance().getUserID());
        GlobalDataManager.getInstance().setUserVO(userVO);
        GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
        GlobalDataManager.getInstance().setHighlightmanagerListener(this);
        GlobalDataManager.getInstance().setPenMarkerEventListner(this);
        GlobalDataManager.getInstance().setProtractorUpdateDeleteListener(this);
        // The book mode locks the sensor orientation to landscape or portrait; other modes leave
        // rotation free.
        if (SDKManager.getInstance().getBookMode().equalsIgnoreCase(landscapeOnePageMode)) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (SDKManager.getInstance().getBookMode().equalsIgnoreCase(portraitMode)) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.book_reader);
        viewPager.setZoomScale(this.zoomScale);
        leftBookMark = view.findViewById(R.id.topLeftBookMark);
        leftBookMark.setGravity(Gravity.LEFT);
        rightBookMark = view.findViewById(R.id.topRightBookMark);
        rightBookMark.setGravity(Gravity.END);
        leftBookMark.setlistner((BoomarkActionListner) getContext());
        rightBookMark.setlistner((BoomarkActionListner) getContext());
        dragParent = view.findViewById(R.id.drag_parent);
        // Annotation drag and drop is only wired up on tablets.
        if (!com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getContext())) {
            dragParent.setOnDragListener(this);
        }
        viewPager.setCallBackEvent(this);
        // One page on each side of the current item stays built.
        viewPager.setOffscreenPageLimit(1);
        GlobalDataManager.getInstance().setCurrentPagePosition(viewPager.getViewPagerCurrentItem());
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setVisibility(View.VISIBLE);
        GlobalDataManager.getInstance().setEquationEditCall(this);
        if (getContext().getResources().getBoolean(R.bool.side_bookmark)) {
            rightBookMark.setVisibility(View.VISIBLE);
        }
        // The left bookmark needs the side bookmark flag, a landscape tablet and a position beyond
        // item 0.
        if (getContext().getResources().getBoolean(R.bool.side_bookmark) && !Utils.IsDeviceTypeMobile(getActivity()) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && leftBookMark != null && viewPager.getCurrentItem() > 0) {
            leftBookMark.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void touchEventCalled(MotionEvent event) {
    }

    @Override
    public void highlightDrawCompleted(HighlightVO highlightVO) {
        if (playerListener != null)
            playerListener.onHighlightDrawComplete(highlightVO);
    }

    @Override
    public void onPagetextSelected(Rect rect, String textToSelect) {
        playerListener.onPageTextSelected(rect, textToSelect);
    }

    @Override
    public void onHighlightTaped(HighlightVO highlightVO) {
        // Only highlights whose creator id matches the current user are forwarded as taps.
        if (highlightVO != null && highlightVO.getCreatedByUserVO().getUserID() == KitabooSDKModel.getInstance().getUserID()) {
            playerListener.onHighlightTaped(highlightVO);
        }
    }

    @Override
    public void onNoteTaped(HighlightVO highlightVO) {
        playerListener.onNoteClick(highlightVO);
    }

    @Override
    public void onStickynoteLongpress(View view) {
        playerListener.onStickynoteLongpress(view);
    }

    @Override
    public void closeStickyNoteOverLay(float startX, float startY){
        playerListener.closeStickyNoteOverLay(startX, startY);
    }

    @Override
    public void closeDictionary() {
       playerListener.closeDictionaryView();
    }

    @Override
    public void onBookTapped() {
        // A tap clears any selection before the player listener is told.
        clearHighlightSelection();
        if (playerListener != null) {
            playerListener.onTapofBookRenderer();
        }

    }

    @Override
    public void onBookTappedDirect(){
        playerListener.onTapofBookRenderer();
    }

    @Override
    public void onBookSelectionCleared() {
        clearHighlightSelection();
    }

    @Override
    public void onPenDrawCompleted(PentoolVO penVO) {
        playerListener.onPenDrawCompleted(penVO);
    }

    @Override
    public void onPenUndoCompleted(PentoolVO penVO) {
        playerListener.onPenUndoCompleted(penVO);
    }

    @Override
    public void onPenSelectedForDeletion(PentoolVO penVO) {
        playerListener.onPenSelectedForDeletion(penVO);
    }

    @Override
    public void onUpdateKeyboardButtonVisibility(int action) {
    }

    public void setPlayerListener(OnPlayerEventsListener listner) {
        this.playerListener = listner;
    }

    public DisposableObserver<Object> createEventObserver() {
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

    public void searchText(String query, SearchItemVO item, boolean navigate, boolean showHighlight, final SearchRequest request) {
        // "noSearchResult" marks an item with no page; it shows a message instead of searching.
        if (!item.get_pageNumber().equals("noSearchResult")) {
            searchItem = item;
            adjustPageIndex(((RalreDexPagerAdapter) this.viewPager.getAdapter()).getPageIdByFolio(item.get_displayNumber()), request.mobile);
            String path = bookPath + "/assets/xml-bin/xml.sqlite";
            searchHighlightRects = BookDatabaseHelper.getInstance(getContext(), path).searchWordRects(query.toString().trim(), Integer.parseInt(searchItem.get_pageNumber()));
            if (showHighlight) {
                // With highlighting on, the SDK's search position is the number of rectangles on
                // the page; otherwise it is the item's own search index.
                SDKManager.getInstance().setCurrentPositionOfPageSearchData(searchHighlightRects.size());
            } else {
                SDKManager.getInstance().setCurrentPositionOfPageSearchData(searchItem.getSearchIndex());
            }
            // The SDK's list of rectangles for the current page is replaced, not added to.
            SdkDatabaseManager.getInstance(getContext()).getSearchHightlightRectsForCurrentPage().clear();
            SdkDatabaseManager.getInstance(getContext()).getSearchHightlightRectsForCurrentPage().addAll(searchHighlightRects);

            // The page index and rectangles are stored in the request for onPostExecute to apply
            // on the main thread.
            request.setPageIndex(Integer.parseInt(item.get_pageNumber()));
            request.setHighlightRects(searchHighlightRects);
        } else if (getActivity() != null) {
            DialogUtils.displayToast(getActivity(), getResources().getString(R.string.resource_not_available), Toast.LENGTH_LONG, Gravity.CENTER);
        }
    }

    public void refreshCurrentSearchHighlight() {
        highlightCurrentSearchResult();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        viewPager.resetZoom();
        // The protractor dialog and the SDK's two protractor popups are closed on rotation. The
        // dialog is sized from the PDF page width and height at the moment it opens.
        if (protractorDialog != null)
            protractorDialog.dismiss();
        SDKManager.getInstance().callOnConfigChanged();
        if(SDKManager.getInstance().getActiveDeleteOptionPopup() != null) {
            SDKManager.getInstance().getActiveDeleteOptionPopup().dismiss();
        }
        if(SDKManager.getInstance().getActiveProtractorPopup() != null) {
            SDKManager.getInstance().getActiveProtractorPopup().dismiss();
        }
        final int pagePosition = GlobalDataManager.getInstance().getCurrentPagePosition();

        SDKManager.getInstance().setConfigchanged(true);
        // A rotation drops back to navigation mode, except for pen, sticky note and text
        // annotation modes, which survive it.
        if(GlobalDataManager.getInstance().getCurrMode() != GlobalDataManager.PlayerState.PEN_ENABLE && GlobalDataManager.getInstance().getCurrMode() != GlobalDataManager.PlayerState.STICKYNOTE && GlobalDataManager.getInstance().getCurrMode() != GlobalDataManager.PlayerState.MODE_TEXT_ANNOTATION)
            GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
        super.onConfigurationChanged(newConfig);
        if (viewPager.getAdapter() != null)
            ((RalreDexPagerAdapter) viewPager.getAdapter()).setViewMode(newConfig.orientation);

        // Phones keep the same item and only reset the layout to match parent; the spread
        // remapping below applies to tablets only.
        if (Utils.IsDeviceTypeMobile(getActivity())) {
            viewPager.setCurrentItem(viewPager.getCurrentItem());
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            viewPager.setLayoutParams(param);
        } else {

            // On tablets the pager is moved 300 ms later, after the adapter has switched view mode
            // for the new orientation. pagePosition was captured before that switch.
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // This is the same spread mapping as the page-mode switch. Integer
                        // division makes 6 give 3 and 7 give 3 + 1 = 4.
                        double newPageIndex = pagePosition % 2 == 0 ? Math.round(pagePosition / 2) : Math.round(pagePosition / 2) + 1;
                        viewPager.setCurrentItem((int) newPageIndex);

                        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        viewPager.setLayoutParams(param);
                    } else {
                        // While read-aloud or audio sync is playing, the audio's page index wins
                        // over the position derived from the old orientation.
                        if (SDKManager.getInstance().isReadAloudPlaying() || SDKManager.getInstance().isAudioSyncPlaying()) {
                            viewPager.setCurrentItem(SDKManager.getInstance().getPageIndexforAudioSync());
                        } else {
                            // The portrait target depends on the last page mode. Modes 0 and 2 map
                            // spread n to page 2n - 1, for example 4 to 7. Any other mode keeps
                            // the position as is and then resets the pending and SDK page mode to
                            // 0.
                            if (pendingPageMode == 0)
                                viewPager.setCurrentItem((pagePosition * 2) - 1);
                            else if (pendingPageMode == 2) {
                                viewPager.setCurrentItem((pagePosition * 2) - 1);
                            } else {
                                viewPager.setCurrentItem(pagePosition);
                                pendingPageMode = 0;
                                SDKManager.getInstance().setPageMode(0);
                            }
                        }
                        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        viewPager.setLayoutParams(param);

                    }
                }
            }, 300);
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        IPage mCurrentPage = null;
        SDKManager.getInstance().setCustomHighlightView(null);
        if (viewPager != null && ((RalreDexPagerAdapter) viewPager.getAdapter()) != null) {
            // The page to remember is the second page of a spread, or the only page.
            if (((RalreDexPagerAdapter) viewPager.getAdapter()).getPagesAt(GlobalDataManager.getInstance().getCurrentPagePosition()) != null && ((RalreDexPagerAdapter) viewPager.getAdapter()).getPagesAt(GlobalDataManager.getInstance().getCurrentPagePosition()) != null) {
                IPage[] pages = ((RalreDexPagerAdapter) viewPager.getAdapter()).getPagesAt(GlobalDataManager.getInstance().getCurrentPagePosition());
                if (pages != null && pages.length != 0) {
                    int size = pages.length;
                    if (size > 1)
                        mCurrentPage = pages[1];
                    else
                        mCurrentPage = pages[0];
                }
            }
            ((RalreDexPagerAdapter) viewPager.getAdapter()).releaseResources();
            viewPager.releasePages();
            viewPager.removeOnPageChangeListener(pageChangeListener);
            if (GlobalDataManager.getInstance().getPagePdfiumInfos() != null) {
                GlobalDataManager.getInstance().getPagePdfiumInfos().clear();
            }
        }

        if (mCurrentPage != null) {
            playerListener.saveLastVisitedPage(mCurrentPage);
            ((RalreDexPagerAdapter) viewPager.getAdapter()).setInitialPage(mCurrentPage.getPageID());
        }
        pageChangeListener = null;
        // Bus observers are cleared before the disposables, and the player listener is dropped in
        // between.
        eventBus.clearIfDisposed(disposables);
        playerListener = null;
        disposables.clear();

        // The SDK singleton is destroyed on every fragment destroy.
        SDKManager.getInstance().destroy();
        super.onDestroy();
    }

    @Override
    public void onPageLoaded(IPage page) {
        String path = bookPath + "/assets/xml-bin/xml.sqlite";
        String xmlPath = bookPath + "/assets/web.xml";
        // Pages loaded on their own get the same markup filtering as in loadPages.
        SDKManager.getInstance().setTeacherExclusive(Utils.getTeacherExclusiveSupported(xmlPath));
        if (getContext() != null) {
            page.setMarkupsList(BookDatabaseHelper.getInstance(getContext(), path).getPageLinks(page.getFolioID(), Utils.getTeacherExclusiveSupported(xmlPath), SDKManager.getInstance().getRoleName(), GlobalDataManager.getInstance().getLocalBookData().getBookID()));

            if (playerListener != null) {
                playerListener.onPageLoadingCompleted(page);
            }
            // Pending search rectangles are reapplied to each page that finishes loading.
            if (searchHighlightRects != null && searchHighlightRects.size() > 0) {
                highlightSearchResults();
            }
        }

        if (viewPager != null && viewPager.getCurrentItem() != 0 && !Utils.IsDeviceTypeMobile(getActivity()) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (leftBookMark != null) {
                leftBookMark.setVisibility(View.VISIBLE);
            }
        } else if (viewPager != null && viewPager.getCurrentItem() == 0) {
            if (leftBookMark != null) {
                leftBookMark.setVisibility(View.GONE);
            }
        }
        if (playerListener != null && viewPager != null) {
            updateBookmarkSideViews(((RalreDexPagerAdapter) viewPager.getAdapter()).getPagesAt(viewPager.getCurrentItem()));
        }
    }

    public HighlightVO findHighlightAt(Point point) {
        int currentPagePos = GlobalDataManager.getInstance().getCurrentPagePosition();
        View view = viewPager.getPageView(currentPagePos);
        HighlightVO highlight = null;
        if (view != null) {
            ViewGroup parentView = (ViewGroup) view;
            ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
            try {
                boolean isDoutblePageHightlightModify = SDKManager.getInstance().isStickyNoteDoublePageMoveEnable();
                int count = 0;
                // When a sticky note may move across a spread and two pages are active, the child
                // index follows which active page has a non-empty folio id. The second page wins
                // if both qualify.
                if (isDoutblePageHightlightModify) {
                    if (SDKManager.getInstance().getCurrentActivatedPageList().size() == 2) {
                        if (!((PDFPage) SDKManager.getInstance().getCurrentActivatedPageList().get(0)).getFolioID().isEmpty())
                            count = 0;
                        if (!((PDFPage) SDKManager.getInstance().getCurrentActivatedPageList().get(1)).getFolioID().isEmpty())
                            count = 1;
                    }
                } else {
                    // On a two-page landscape tablet, the touch x stored in the SDK decides which
                    // page was hit. At or left of mid-screen means the left page, child 0;
                    // otherwise it is the right page, child 1.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !SDKManager.getInstance().getBookMode().equalsIgnoreCase("landscape_one_page") && !Utils.IsDeviceTypeMobile(getContext())) {
                        int xpos = Utils.getDeviceWidth(getActivity());
                        int boundary = xpos / 2;
                        if (SDKManager.getInstance().getmXpos() <= boundary) {
                            count = 0;
                            // Shift the touch point into the left page's own coordinates.
                            PdfPageView pdfPageView = (PdfPageView) ll.getChildAt(0);
                            int ypos = (int) point.y;
                            int widthOfLeftPage = pdfPageView.getAssetsViewGroup().getWidth();
                            xpos = (int) point.x;
                            // The left page is drawn against the centre line, so its own x starts
                            // at boundary minus its width. For example, with width 1200 the
                            // boundary is 600; a left page 500 wide and a touch at x 300 gives 300
                            // - (600 - 500) = 200.
                            int updatePointX = xpos - (boundary - widthOfLeftPage);
                            point.set(updatePointX, ypos);
                        } else {
                            count = 1;
                            // The right page keeps the point unchanged.
                            point.set((int) point.x, (int) point.y);
                        }
                    }
                }

                if (ll.getChildAt(count).getClass() == PdfPageView.class) {
                    PdfPageView pVg = (PdfPageView) ll.getChildAt(count);
                    // A highlight is returned only when the highlight manager reports a hit at the
                    // point; otherwise the result stays null.
                    if (pVg.getAssetsViewGroup().getHighlightManager() != null && pVg.getAssetsViewGroup().getHighlightManager().isInsideBounds(point)) {

                        return pVg.getAssetsViewGroup().getHighlightManager().createHighlightAt(point);

                    }
                }
            } catch (Exception e) {

            }
        }
        return highlight;
    }

    public ScalableEditText findAnnotationAt(Point point) {
        int currentPagePos = GlobalDataManager.getInstance().getCurrentPagePosition();
        View view = viewPager.getPageView(currentPagePos);
        ScalableEditText highlight = null;
        if (view != null) {
            ViewGroup parentView = (ViewGroup) view;
            ViewGroup ll = (ViewGroup) parentView.getChildAt(0);
            try {
                int count = 0;
                // In the two-page landscape tablet layout, annotations are looked up on the right
                // page, child 1; otherwise child 0 is used.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getContext()) && !SDKManager.getInstance().getBookMode().equalsIgnoreCase("landscape_one_page")) {
                    count = 1;
                }

                if (ll.getChildAt(count).getClass() == PdfPageView.class) {
                    PdfPageView pVg = (PdfPageView) ll.getChildAt(count);
                    if (pVg.getAssetsViewGroup().getHighlightManager() != null) {
                        pVg.getAssetsViewGroup().getHighlightManager().isInsideWithOffset(point);
                        return pVg.getAssetsViewGroup().getHighlightManager().createNoteAt(point);
                    }
                }
            } catch (Exception e) {

            }
        }
        return highlight;
    }

    public void showProtractor() {
        mProtractorBridge = new ProtractorJsBridge();
        protractorDialog = new Dialog(getContext(), R.style.Theme_Dialog);
        protractorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        protractorDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        protractorDialog.setContentView(R.layout.protator_view);
        // The dialog lies over the page shown, at its size and place on the screen, unpadded; what is placed
        // on its canvas comes back in page units at the page's zoom (parsePathPoints), as PenToolView draws it.
        ReaderOverlayView page = ((PdfPageView) ((ViewGroup) ((ViewGroup) viewPager.getPageView(GlobalDataManager.getInstance().getCurrentPagePosition())).getChildAt(0)).getChildAt(0)).getAssetsViewGroup();
        GlobalDataManager.getInstance().setSourceScale(page.getHighlightManager().getZoom());
        SDKManager.getInstance().setPdfPageWidth(page.getWidth());
        SDKManager.getInstance().setPdfPageHeight(page.getHeight());
        protractorDialog.getWindow().setLayout(SDKManager.getInstance().getPdfPageWidth(), SDKManager.getInstance().getPdfPageHeight());
        int[] onScreen = new int[2];
        page.getLocationOnScreen(onScreen);
        protractorDialog.getWindow().setGravity(Gravity.TOP | Gravity.START);
        protractorDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        protractorDialog.getWindow().getAttributes().x = onScreen[0];
        protractorDialog.getWindow().getAttributes().y = onScreen[1];
        protractorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        protractorView = (ProtractorView) protractorDialog.findViewById(R.id.webview);
        mProtractorBridge.setDataCallback((ProtractorDataListener) this);
        protractorView.clearCache(true);
        protractorView.loadUrl("file:///android_asset/protractor-tool/index.html");
        protractorView.getSettings().setJavaScriptEnabled(true);
        protractorView.getSettings().setLoadWithOverviewMode(true);
        protractorView.getSettings().setUseWideViewPort(true);
        protractorView.setBackgroundColor(Color.TRANSPARENT);
        // The bridge is exposed to the page's scripts as "android"; protractor data and close
        // events arrive through it.
        protractorView.addJavascriptInterface(mProtractorBridge, "android");

        protractorDialog.setTitle(null);
        // The dialog cannot be cancelled by back or outside touches; it closes through the
        // protractor's own done or close callbacks or on rotation.
        protractorDialog.setCancelable(false);
        protractorDialog.setCanceledOnTouchOutside(false);
        protractorDialog.show();
        protractorView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(protractorView, url);
                // Both queries run once the protractor page has finished loading, because the
                // canvas element only exists after that.
                protractorView.evaluateJavascript("javascript:document.getElementById('protractorCanvas').width", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if (!s.equalsIgnoreCase("null")) {
                            // scalex is the page's width over the canvas width the page reports. For
                            // example, 1000 / 500 = 2. A "null" result leaves the old scale in
                            // place.
                            GlobalDataManager.getInstance().setScalex(page.getWidth() / Float.parseFloat(s));
                        }
                    }
                });

                protractorView.evaluateJavascript("javascript:document.getElementById('protractorCanvas').height", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if (!s.equalsIgnoreCase("null")) {
                            GlobalDataManager.getInstance().setScaley(page.getHeight() / Float.parseFloat(s));
                        }
                    }
                });
            }
        });

        protractorView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack() == false) {
                                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
                                return true;
                            }
                            break;
                    }
                }

                // Every key event is consumed. Back without WebView history also switches the
                // reader to navigation mode.
                return true;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The denial dialog shows when request 2001 returns no result or the first permission was
        // refused.
        if (requestCode == 2001 && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            DialogUtils.showOKAlert(new View(getActivity()), 1, getActivity(), getResources().getString(R.string.permission_request), getResources().getString(R.string.storage_permission_not_granted), null);
        }
    }

    @Override
    public void removeView() {
        textAnnotationListener.removeActiveEmptyAnnotation();
    }

    @Override
    public void onAnnotationLongPressed(ScalableEditText button) {
        dragParent.setVisibility(View.VISIBLE);
        startAnnotationDrag(button);
    }

    @Override
    public void onNoteDragged(HighlightVO highlightVO) {
    }

    public void startAnnotationDrag(ScalableEditText button) {
        try {
            // The annotation's local id is carried as the plain-text clip; onDrag accepts only
            // plain text.
            ClipData.Item item = new ClipData.Item(button.getLocalID() + "");
            String[] mimetype = new String[1];
            mimetype[0] = ClipDescription.MIMETYPE_TEXT_PLAIN;
            ClipData dragData = new ClipData(button.getLocalID() + "", mimetype, item);
            dragShadowBuilder =
                    new View.DragShadowBuilder(button);
            // startDragAndDrop exists from Android N; older versions use startDrag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                button.startDragAndDrop(dragData, dragShadowBuilder, button, 0);
            } else {
                button.startDrag(dragData, dragShadowBuilder, button, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        switch (dragEvent.getAction()) {

            case DragEvent.ACTION_DRAG_STARTED:
                // Only plain-text drags (annotation ids) are accepted.
                if (dragEvent.getClipDescription().hasMimeType(
                        ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    return (true);
                } else {
                    return (false);
                }

            case DragEvent.ACTION_DRAG_ENTERED:
                return (true);

            case DragEvent.ACTION_DRAG_EXITED:
                return (true);

            case DragEvent.ACTION_DRAG_LOCATION:
                return (true);

            case DragEvent.ACTION_DRAG_ENDED:
                return (true);

            case DragEvent.ACTION_DROP:
                ClipData.Item item = dragEvent.getClipData().getItemAt(0);
                String dragData = item.getText().toString();

                int xPos = (int) dragEvent.getX();
                int yPos = (int) dragEvent.getY();
                // Before a drop is classified, the touched page is reset to the left or only page,
                // 0.
                GlobalDataManager.getInstance().setCurrentTouchedPagePosition(0);
                // A drop on the right half of a two-page spread belongs to the right page.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && SDKManager.getInstance().getActivatedAnnotationVO() != null && !com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getContext()) && !SDKManager.getInstance().getBookMode().equalsIgnoreCase("landscape_one_page") && xPos > (Utils.getDeviceWidth(getContext()) / 2)) {
                    GlobalDataManager.getInstance().setCurrentTouchedPagePosition(1);
                    xPos = xPos - (Utils.getDeviceWidth(getContext()) / 2);
                }
                if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.MODE_TEXT_ANNOTATION && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && SDKManager.getInstance().getActivatedAnnotationVO() != null && !com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(getContext()) && !SDKManager.getInstance().getBookMode().equalsIgnoreCase("landscape_one_page")) {

                    // The annotation moves to the touched page only when the drop lands on a
                    // different folio. Folio, chapter name, page id and chapter id are then taken
                    // from that page.
                    if (!SDKManager.getInstance().getActivatedAnnotationVO().getFolioID().equalsIgnoreCase(((PDFPage) SDKManager.getInstance().getCurrentActivatedPageList().get(GlobalDataManager.getInstance().getCurrentTouchedPagePosition())).getFolioID())) {
                        PDFPage pdfPage = (PDFPage) SDKManager.getInstance().getCurrentActivatedPageList().get(GlobalDataManager.getInstance().getCurrentTouchedPagePosition());
                        SDKManager.getInstance().getActivatedAnnotationVO().setFolioID(pdfPage.getFolioID());
                        SDKManager.getInstance().getActivatedAnnotationVO().setChapterName(pdfPage.getChapterName());
                        SDKManager.getInstance().getActivatedAnnotationVO().setPageID(pdfPage.getPageID());
                        SDKManager.getInstance().getActivatedAnnotationVO().setChapterId(pdfPage.getChapterID());

                        // Drops on the left page are first shifted by the SDK's
                        // width-to-be-reduced offset.
                        if (GlobalDataManager.getInstance().getCurrentTouchedPagePosition() == 0) {
                            xPos -= SDKManager.getInstance().getWidthToBeReduced();
                        }
                        // Coordinates are divided by the current scale, so the stored x1 and y1 do
                        // not depend on zoom. For example, x 400 at scale 2 is stored as 200.
                        SDKManager.getInstance().getActivatedAnnotationVO().setX1(xPos / SDKManager.getInstance().getCurrentScale());
                        SDKManager.getInstance().getActivatedAnnotationVO().setY1(yPos / SDKManager.getInstance().getCurrentScale());
                    }
                }

                // After the drop the dragged view is shown again and the drag layer hidden, then
                // the page is redrawn with the annotation's new place.
                view.setVisibility(View.VISIBLE);
                dragParent.setVisibility(View.INVISIBLE);
                textAnnotationListener.refreshPageAfterDragAnnotaion();
                return (true);
        }
        return (false);
    }

    public ProtractorJsBridge mProtractorBridge;
    public ProtractorView protractorView;
    public Dialog protractorDialog;

    @Override
    public void onProtractorDataReceived(String data) {
        try {
            String unescaped = com.rentalio.epubreader.Utility.Utils.unescapeString(data);
            JSONObject jsonDataObj = new JSONObject(unescaped);
            PentoolVO pentoolVO = new PentoolVO();
            pentoolVO.setDateTime(Utils.getDateTime());
            pentoolVO.setMode("N");
            pentoolVO.setFolioID(SDKManager.getInstance().getCurrentFolioId());
            // "PathPoints" holds an array of strokes, and each stroke is an array of {x, y}
            // objects.
            JSONArray jsonPoints = new JSONArray(jsonDataObj.getString("PathPoints"));
            ArrayList<Point> points = parsePathPoints(jsonPoints);
            pentoolVO.setPointarray(points);
            pentoolVO.setmPentool(false);
            // The page id is taken from the first active page, even when two pages are shown.
            pentoolVO.setPageId(String.valueOf(((PDFPage)SDKManager.getInstance().getCurrentActivatedPageList().get(0)).getPageID()));
            pentoolVO.setmToolData(jsonDataObj.getString("toolData"));
            // The dialog is dismissed before the listener gets the pen data. Any parse failure
            // skips both steps and leaves the dialog open.
            protractorDialog.dismiss();
            protractorListener.onProtractorDoneClicekd(pentoolVO);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onProtractorClosed() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                protractorDialog.dismiss();
                protractorListener.onProtractorCloseClicked();
            }
        });
    }

    public ArrayList<android.graphics.Point> parsePathPoints(JSONArray list) {
        ArrayList<android.graphics.Point> points = new ArrayList<Point>();
        try {
            for (int i = 0; i < list.length(); i++) {
                for (int j = 0; j < list.getJSONArray(i).length(); j++) {
                    android.graphics.Point point = new android.graphics.Point();
                    // Each canvas point is converted to page coordinates as value times the
                    // canvas-to-view scale divided by the source scale, then truncated to int. For
                    // example, x 100 with scalex 2 and source scale 1 becomes 200. Points are
                    // flattened from all strokes into one list in order.
                    point.set((int) (list.getJSONArray(i).getJSONObject(j).getInt("x") * GlobalDataManager.getInstance().getScalex() / GlobalDataManager.getInstance().getSourceScale()), (int) (list.getJSONArray(i).getJSONObject(j).getInt("y") * GlobalDataManager.getInstance().getScaley() / GlobalDataManager.getInstance().getSourceScale()));
                    points.add(point);
                }
            }
            return points;
        } catch (Exception e) {
            // On a parse error, the points read so far are returned instead of failing.
            return points;
        }
    }

    private AddProtractorEventListener protractorListener;

    @Override
    public void onPentoolUpdated(PentoolVO pentoolVO) {
        protractorListener.onProtractorUpdate(pentoolVO);
    }

    @Override
    public void onPentoolDeleted(PentoolVO pentoolVO) {
        protractorListener.onProtractorDelete(pentoolVO);
    }

}
