/*
 * Keeps reader-wide state for the book player in one lazily created object. That state covers page
 * and container sizes, zoom and scale values, mode and popup flags, pen settings, page-navigation
 * history, Pdfium handles, and caches of web views, viewport states, bookmarks and bitmaps keyed
 * by page. Views register listeners, most wrapped in SoftReference, and other code calls the
 * notify, broadcast and audio methods, which forward each event either to every live listener or
 * only to the first one registered. The static page caches are created together with each new
 * instance in getInstance, so getInstance must run before the static getters, and a fresh set
 * replaces them after destroy or reset.
 */
package com.rentalio.commons.notifier;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.rentalio.bookreader.EquationEditor.AddEquationEditorCallback;
import com.rentalio.bookreader.EquationEditor.EquationEditButtonListener;
import com.rentalio.bookreader.protractor.PentoolCallback;
import com.rentalio.bookreader.renderer.PdfiumRenderer;
import com.rentalio.bookreader.views.link.LinkAudioView;
import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.datamodel.KitabooRalreDex;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.UserPageVO;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.commons.listener.HighlightManagerListener;
import com.rentalio.commons.listener.PenMarkerEventListner;
import com.rentalio.commons.listener.PentoolControlListener;
import com.rentalio.commons.listener.PlayerStateChangedListener;
import com.rentalio.commons.listener.RefreshListener;
import com.rentalio.commons.listener.YoutubeChangeListener;
import com.rentalio.commons.renderClient.OnPlayerEventsListener;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.iconify.IconButton;
import com.rentalio.customui.interfaces.IScrollBarVisibilty;
import com.rentalio.customui.interfaces.NavigationAndRefreshListener;
import com.rentalio.customui.interfaces.TextAnnotationCallback;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.epubreader.datamodel.BookmarkRecord;
import com.rentalio.epubreader.fixedepubreader.Views.ViewportState;
import com.rentalio.epubreader.interfaces.AudioHighlightListener;
import com.rentalio.epubreader.interfaces.IAudioEndListner;
import com.rentalio.epubreader.interfaces.PageScrollListener;
import com.rentalio.epubreader.interfaces.ScrollCallback;
import com.rentalio.service.response.FetchBookLastVisitedFolioResponce;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.lang.ref.SoftReference;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Singleton holder implementing IDestroyable. Apart from the static caches, accountType and
 * mInstance, every field belongs to the current instance, so a caller that kept a reference across
 * destroy keeps reading the old values while getInstance hands out a new object with defaults.
 */
public class GlobalDataManager implements IDestroyable {

    /**
     * The instance.
     */
    public static GlobalDataManager mInstance;
    /**
     * Page caches shared through static fields; they stay null until the first getInstance call
     * and are replaced by new empty maps whenever getInstance creates a new instance, which drops
     * the WebView, BookmarkRecord and ViewportState references the previous maps held.
     */
    private static HashMap<Integer, BookmarkRecord> pageData;
    private static HashMap<String, WebView> pageHolder;
    private static ArrayList<WebView> webViews;
    private static HashMap<Integer, ViewportState> pageViews;
    private static HashMap<String, ViewportState> pageViewCollectionFixedEpub;
    private static HashMap<Integer, Boolean> pageStatus;
    /**
     * Static and never reassigned by getInstance or destroy, so the account type survives destroy
     * and reset and is read back by the next instance.
     */
    private static String accountType;
    public int i = 0;
    private ArrayList<Object> pagePdfiumInfos;
    private boolean newTeacherReviewModeOn = false;
    private boolean clickedFromTOCItem;
    private boolean highlightItemClicked;
    private boolean startOrientation;
    private boolean elasticSearchActive;
    private boolean orientationchanged;
    /**
     * Unlike most flags, correctAnswer, zoomRequired, flingEnabled and
     * historyNavigationRecordRequired start as true, so their getters return true until something
     * sets them false.
     */
    private boolean correctAnswer = true;
    private boolean classAssociated = false;
    private boolean anyLinkClicked = false;
    private boolean orientationChanged = false;
    private boolean secondwebview;
    private boolean zoomRequired = true;
    private boolean reviewMode = false;
    private boolean autoPlay = false;
    private boolean pagesLoading = false;
    private boolean flingEnabled = true;
    private boolean firstWebview;
    private boolean linkDataNeeded;
    private boolean nextCountRequired;
    private boolean historyNavigationRecordRequired = true;
    private boolean zoomInProgress;
    private boolean penDeleteMode;
    private boolean autoFling = false;
    private boolean anyPopupVisible = false;
    private boolean protractorAreaAvailable;
    private boolean pentoolBarOpen;
    private boolean noteStudentStudentEnable;
    private boolean noteTeacherStudentEnable;
    private boolean highlightStudentStudentEnable;
    private boolean highlightTeacherStudentEnable;
    private boolean doneClicked;
    /**
     * Starts as NAVIGATION, set in the constructor, which is the only value for which
     * isInDefaultMode returns true; change it through setCurrMode so page-state listeners hear
     * about it.
     */
    private PlayerState currMode;
    private YoutubeChangeListener youtubeChangeListener;
    /**
     * Created lazily by getLinkMargin, so callers of that getter never see null.
     */
    private HashMap<Long, Integer> linkMargin = null;
    private LinkVO lastClickedLinkVo;
    private EBookType bookType = EBookType.DEFAULT;
    private UserVO userVO;
    private HighlightManagerListener highlightManagerListener;
    private PenMarkerEventListner penMarkerEventListner;
    private TextAnnotationCallback textAnnotationCallback;
    private IconButton eqEditorButton;
    private PdfiumRenderer renderer;
    private OnPlayerEventsListener eventListner;
    private PentoolCallback protractorUpdateDeleteListener;
    /**
     * Maps a page number to its Bitmap; entries are held strongly until setBitMap replaces them
     * for the same page or destroy clears the map.
     */
    private Map<Integer, Bitmap> bitmapList;
    private View view;
    /**
     * Starts at 1.0, meaning no scaling. It is separate from smoothZoom, sourceScale and the
     * fixed-EPUB scalex and scaley; each has its own setter and none updates the others.
     */
    private float scale = 1.0f;
    private float sourceScale;
    private float smoothZoom;
    private int highlightType;
    private int fibTopHeight;
    private int screenOrientation;
    private int pHeight;
    private int pWidth;
    private int currentTouchedPagePosition;
    private int lastSelectedPenColor;
    private int currentElasticSearchPositionReflow;
    private int pagesContainerHeight;
    private int pagesContainerWidth;
    private int currentPagePosition;
    /**
     * Initial pen widths: mediumPenSize starts at 12 and penSize at 3, and the two values are
     * stored and read independently.
     */
    private int mediumPenSize = 12;
    private int penSize = 3;
    private int pagePos;
    private int pageHeight;
    private int pageWidth;
    private long tocSelectLinkId = 0;
    private KitabooRalreDex localBookData;
    /**
     * Navigation history of page numbers. historyStackPosition marks the current entry one-based,
     * so the current page is historyStack[historyStackPosition - 1]; callers must keep the
     * position in step, because updatePageHistory changes only the list.
     */
    private LinkedList<Integer> historyStack;
    private ViewPager recyclerView;
    private AddEquationEditorCallback equationEditCall;
    /**
     * Starts at 0; it changes only through setHistoryStackPosition and the one-step moves made by
     * the previous and next history lookups.
     */
    private int historyStackPosition;
    private String searchInput;
    private NavigationAndRefreshListener navigationListener;
    private ArrayList<TableOfContentVO> pdfTocdata;
    private ArrayList<TableOfContentVO> epubFixedTocdata;
    /**
     * These lists hold SoftReference wrappers. An entry whose referent has been collected stays in
     * its list and is only skipped during dispatch; nothing removes such dead entries apart from
     * the clear calls in destroy and clearAudioSyncData.
     */
    private ArrayList<SoftReference<PlayerStateChangedListener>> pageStateChangedListeners;
    private ArrayList<SoftReference<IScrollBarVisibilty>> scrollBarListeners;
    private ArrayList<UserPageVO> assessmentPenMarks;
    private ArrayList<PentoolVO> selectedPenPathVos;

    /**
     * This manager will maintain list of audio end listner to fetch
     * corresponding events
     */
    private LinkedList<SoftReference<RefreshListener>> refreshListeners;
    /**
     * Only the first entry of audioSyncListeners, pageScrollListeners and audioHighlightListeners
     * ever receives events. Later registrations are stored but never dispatched to while an
     * earlier entry remains, even if that earlier entry's referent was collected.
     */
    private LinkedList<SoftReference<IAudioEndListner>> audioSyncListeners;
    private LinkedList<SoftReference<PageScrollListener>> pageScrollListeners;
    private LinkedList<SoftReference<AudioHighlightListener>> audioHighlightListeners;
    /**
     * Current audio-sync word paired with its rectangle; setCurrAudioSyncRect replaces it and then
     * calls broadcastRefresh, so refresh listeners can read the new value through
     * getCurrAudioSyncRect.
     */
    private Pair<Long, RectF> currAudioSyncRect;
    private String currentAScolor = "#E8BD7F";
    private String currentASMenucolor = "";
    private String searchText;

    private ArrayList<SoftReference<PentoolControlListener>> pentoolListeners;

    private ArrayList<PentoolVO> teacherReviewNewlyAddedPentoolVos;
    private HashMap<Integer, ArrayList<PentoolVO>> newlyAddedPenMarkersByPage;
    private ArrayList<Pair<Long, RectF>> sentenceAsRectList;
    /**
     * Created on the first getCookieManager call; setting it to null makes the next call build a
     * fresh java.net.CookieManager.
     */
    private CookieManager cookieManager = null;
    private String penColor = "010002";
    private FetchBookLastVisitedFolioResponce lastVisitedPageVO;
    private String lastVisitedFolioID;
    private SearchItemVO searchItemVO;
    /**
     * getPdfium reports true only when both pdfiumCore and pdfDocument are non-null; setPdfiumDoc
     * sets them together and clearPdfPageData nulls both.
     */
    private PdfiumCore pdfiumCore;
    private PdfDocument pdfDocument;
    private HashMap<String, String> userFolioId;

    /**
     * Static, so it can be called without an instance, but it returns null until getInstance has
     * run once.
     */
    public static HashMap<Integer, ViewportState> getPageViews() {
        return pageViews;
    }

    public static ArrayList<WebView> getWebViews() {
        return webViews;
    }

    /**
     * Instantiates the manager.
     */
    private GlobalDataManager() {

        // Only instance-owned collections are built here. The static maps are created by
        // getInstance after this constructor returns, and linkMargin, localBookData and
        // cookieManager are left null for their lazy getters.
        currMode = PlayerState.NAVIGATION;

        historyStack = new LinkedList<Integer>();
        selectedPenPathVos = new ArrayList<>();
        pageStateChangedListeners = new ArrayList<>();
        scrollBarListeners = new ArrayList<>();
        pentoolListeners = new ArrayList<>();
        assessmentPenMarks = new ArrayList<>();
        refreshListeners = new LinkedList<>();
        audioSyncListeners = new LinkedList<>();
        pageScrollListeners = new LinkedList<>();
        audioHighlightListeners = new LinkedList<>();
        searchText = "";
        newlyAddedPenMarkersByPage = new HashMap<Integer, ArrayList<PentoolVO>>();
        bitmapList = new HashMap<>();
        teacherReviewNewlyAddedPentoolVos = new ArrayList<>();
        sentenceAsRectList = new ArrayList<>();

    }

    /**
     * Gets the single instance of GlobalDataManager.
     *
     * @return single instance of GlobalDataManager
     */
    public static GlobalDataManager getInstance() {
        // The first call, or the first call after destroy or reset has nulled mInstance, builds a
        // new instance and a new set of static caches; later calls return that same object.
        if (mInstance == null) {
            mInstance = new GlobalDataManager();
            pageStatus = new HashMap<Integer, Boolean>();
            pageData = new HashMap<Integer, BookmarkRecord>();
            pageHolder = new HashMap<String, WebView>();
            webViews = new ArrayList<>();
            pageViews = new HashMap<Integer, ViewportState>();
            pageViewCollectionFixedEpub = new HashMap<String, ViewportState>();
        }
        return mInstance;
    }

    /**
     * Each notify method walks pageStateChangedListeners in registration order and skips
     * references whose listener was collected. The try wraps the whole loop, so an exception from
     * one listener ends the pass and the listeners after it are not called for that event.
     */
    private void notifyPlayerStateChanged() {
        try {
            for (int i = 0; i < pageStateChangedListeners.size(); i++) {
                PlayerStateChangedListener psc = pageStateChangedListeners.get(i).get();
                if (psc != null) {
                    psc.playerStateChanged();
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    private void notifyPlayerPageRefresh() {
        try {
            for (int i = 0; i < pageStateChangedListeners.size(); i++) {
                PlayerStateChangedListener psc = pageStateChangedListeners.get(i).get();
                if (psc != null) {
                    psc.playerPageRefresh();
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * The autoPlay argument, not the autoPlay field, is what reaches each listener's
     * AudioPageRefresh.
     */
    private void notifyAudioPageRefresh(boolean autoPlay) {
        int i = 0;
        try {
            for (i = 0; i < pageStateChangedListeners.size(); i++) {
                PlayerStateChangedListener psc = pageStateChangedListeners.get(i).get();
                if (psc != null) {
                    psc.AudioPageRefresh(autoPlay);
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    private void notifyAddViews(boolean autoPlay) {
        try {
            for (int i = 0; i < pageStateChangedListeners.size(); i++) {
                PlayerStateChangedListener psc = pageStateChangedListeners.get(i).get();
                if (psc != null) {
                    psc.AddViews();
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    private void notifyRemoveMarkups() {
        try {
            for (int i = 0; i < pageStateChangedListeners.size(); i++) {
                PlayerStateChangedListener psc = pageStateChangedListeners.get(i).get();
                if (psc != null) {
                    psc.RemoveMarkupsFromPage();
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    private void notifyHighlightRefresh() {
        try {
            for (int i = 0; i < pageStateChangedListeners.size(); i++) {
                PlayerStateChangedListener psc = pageStateChangedListeners.get(i).get();
                if (psc != null) {
                    psc.playerHighlightRefresh();
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Forwards both values unchanged to playerAudioSyncRefresh on every live page-state listener;
     * it is reached through removeAudioSyncIconsFromPage.
     */
    private void notifyAudioSyncRefresh(String data, boolean isViewScrollReqreflow) {
        try {
            for (int i = 0; i < pageStateChangedListeners.size(); i++) {
                PlayerStateChangedListener psc = pageStateChangedListeners.get(i).get();
                if (psc != null) {
                    psc.playerAudioSyncRefresh(data, isViewScrollReqreflow);
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    private void notifyAudioSyncAdd(LinkVO objAudioSyncVO) {
        try {
            for (int i = 0; i < pageStateChangedListeners.size(); i++) {
                PlayerStateChangedListener psc = pageStateChangedListeners.get(i).get();
                if (psc != null) {
                    psc.playerAudioSyncAdd(objAudioSyncVO);
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    private void notifyRefreshReviewPage() {
        try {
            for (int i = 0; i < pageStateChangedListeners.size(); i++) {
                PlayerStateChangedListener psc = pageStateChangedListeners.get(i).get();
                if (psc != null) {
                    psc.refreshReviewPage();
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Sets the smooth zoom level.
     *
     * @param f smooth zoom value
     */
    public void setZoomLevel(float f) {
        // Stores the value only. Nothing in this class reads smoothZoom except getSmoothZoom, and
        // setting it does not change scale.
        smoothZoom = f;
    }

    /**
     * @return smooth zoom value
     */
    public float getSmoothZoom() {
        return smoothZoom;
    }

    /**
     * Sets the player event listener.
     *
     * @param pPlayerEventsListener listener to listen player event callback result
     */
    public void addEventListener(OnPlayerEventsListener pPlayerEventsListener) {
        // Single slot: each call replaces the previous listener rather than adding to a list, and
        // getEventListner returns whichever was set last, or null before any call.
        eventListner = pPlayerEventsListener;
    }

    /**
     * A separate flag from orientationchanged, which is read by isOrientationchanged and set by
     * setOrientationchanged; setting one leaves the other unchanged.
     */
    public boolean isOrientationChanged() {
        return orientationChanged;
    }

    public void setOrientationChanged(boolean orientationChanged) {
        this.orientationChanged = orientationChanged;
    }

    /**
     * Returns the live static map, so changes made by callers are visible to every holder until
     * getInstance replaces it after a destroy or reset.
     */
    public HashMap<String, WebView> getPageHolder() {
        return pageHolder;
    }

    public HashMap<Integer, BookmarkRecord> getPageData() {
        return pageData;
    }

    public HashMap<String, ViewportState> getPageViewCollectionFixedEpub() {
        return pageViewCollectionFixedEpub;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    public ViewPager getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(ViewPager viewPager) {
        this.recyclerView = viewPager;
    }

    public boolean isDoneClicked() {
        return doneClicked;
    }

    public void setDoneClicked(boolean doneClicked) {
        this.doneClicked = doneClicked;
    }

    public int getLastSelectedPenColor() {
        return lastSelectedPenColor;
    }

    public void setLastSelectedPenColor(int lastSelectedPenColor) {
        this.lastSelectedPenColor = lastSelectedPenColor;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

    public HashMap<Integer, Boolean> getPageStatus() {
        return pageStatus;
    }

    /**
     * Autoboxes the page number and flag into the static pageStatus map, overwriting any earlier
     * status for that page. The map is non-null here because the private constructor runs only
     * from getInstance, which creates it.
     */
    public void setPageStatus(int pagenumber, boolean b) {
        pageStatus.put(pagenumber, b);
    }

    public boolean isClassAssociated() {
        return classAssociated;
    }

    public void setClassAssociated(boolean val) {
        classAssociated = val;
    }

    public boolean isCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(boolean val) {
        correctAnswer = val;
    }

    public boolean is_NoteStudentStudentEnable() {
        return noteStudentStudentEnable;
    }

    public void set_NoteStudentStudentEnable(boolean _NoteStudentStudentEnable) {
        this.noteStudentStudentEnable = _NoteStudentStudentEnable;
    }

    public boolean is_isNoteTeacherStudentEnable() {
        return noteTeacherStudentEnable;
    }

    public void set_isNoteTeacherStudentEnable(boolean _isNoteTeacherStudentEnable) {
        this.noteTeacherStudentEnable = _isNoteTeacherStudentEnable;
    }

    public boolean is_isHighlightStudentStudentEnable() {
        return highlightStudentStudentEnable;
    }

    public void set_isHighlightStudentStudentEnable(boolean _isHighlightStudentStudentEnable) {
        this.highlightStudentStudentEnable = _isHighlightStudentStudentEnable;
    }

    public boolean is_isHighlightTeacherStudentEnable() {
        return highlightTeacherStudentEnable;
    }

    public void set_isHighlightTeacherStudentEnable(boolean _isHighlightTeacherStudentEnable) {
        this.highlightTeacherStudentEnable = _isHighlightTeacherStudentEnable;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String _accountType) {
        accountType = _accountType;
    }

    public NavigationAndRefreshListener getmListener() {
        return navigationListener;
    }

    public void setmListener(NavigationAndRefreshListener mListener) {
        this.navigationListener = mListener;
    }

    public ArrayList<TableOfContentVO> getEpubFixedTocdata() {
        return epubFixedTocdata;
    }

    public void setEpubFixedTocdata(ArrayList<TableOfContentVO> arrayListTocVO) {
        epubFixedTocdata = arrayListTocVO;
    }

    public ArrayList<TableOfContentVO> getPdfTocdata() {
        return pdfTocdata;
    }

    public void setPdfTocdata(ArrayList<TableOfContentVO> arrayListTocVO) {
        pdfTocdata = arrayListTocVO;
    }

    /**
     * Single slot like the event listener; notifyCloseYoutubeChange does nothing while it is null.
     */
    public void addCloseYoutubeChangeListener(YoutubeChangeListener auiPlayerListener) {
        youtubeChangeListener = auiPlayerListener;
    }

    public void notifyCloseYoutubeChange() {
        if (youtubeChangeListener != null) {
            youtubeChangeListener.closeYoutubePlayer();
        }
    }

    public boolean isHistoryNavigationRecordRequired() {
        return historyNavigationRecordRequired;
    }

    public void setHistoryNavigationRecordRequired(boolean historyNavigationRecordRequired) {
        this.historyNavigationRecordRequired = historyNavigationRecordRequired;
    }

    public void setAssessmentData(ArrayList<UserPageVO> userData) {
        assessmentPenMarks = userData;
    }

    public ArrayList<UserPageVO> getAssessmentPenMarks() {
        return assessmentPenMarks;
    }

    /**
     * Linear search that returns the first UserPageVO whose folio id equals folioId; with no match
     * it returns a new empty UserPageVO, never null. Each stored entry needs a non-null folio id,
     * since equals is called on it, and the list itself must be non-null because setAssessmentData
     * stores whatever it is given.
     */
    public UserPageVO getAssessmentPenMark(String folioId) {
        for (int i = 0; i < assessmentPenMarks.size(); i++) {
            if (assessmentPenMarks.get(i).getFolioID().equals(folioId)) {
                return assessmentPenMarks.get(i);
            }
        }

        return new UserPageVO();
    }

    /**
     * Same first-match lookup and empty-object fallback as getAssessmentPenMark, written with a
     * for-each loop.
     */
    public UserPageVO getAssessment(String folioId) {
        // check page wise data here
        for (UserPageVO userpage : assessmentPenMarks) {
            if (userpage.getFolioID().equals(folioId)) {
                return userpage;
            }
        }
        return new UserPageVO();
    }

    /**
     * Ignores its argument and only nulls the static instance, clearing nothing. The next
     * getInstance builds fresh state and fresh static caches, while existing references to the old
     * object keep its data.
     */
    public void reset(GlobalDataManager rt) {
        mInstance = null;
    }

    /**
     * Precondition: historyStackPosition must not exceed the stack size. The loop discards forward
     * entries past the current position, then the page is appended unless it is already the last
     * entry. Example: with stack [3, 7, 9] and position 2 (the user went back to 7), visiting 12
     * trims 9 and gives [3, 7, 12], and the caller then sets the position to 3.
     */
    public void updatePageHistory(int pageno) {
        while (historyStackPosition != historyStack.size()) {
            historyStack.removeLast();
        }

        if (historyStack.size() != 0) {
            // The Integer from the list is unboxed against the int pageno, so this compares
            // values, and visiting the same page twice in a row records it only once.
            if (historyStack.get(historyStack.size() - 1) != pageno) {
                historyStack.add(pageno);
            }
        } else {
            // Historystack size is 0
            historyStack.add(pageno);
        }
    }

    /**
     * Reads the entry before the current one, then moves back a step. Example: with stack [3, 7,
     * 9] at position 3 (current 9), it returns 7 and leaves position 2. At position 1 or below the
     * index is out of range, the exception is swallowed and -1 is returned; the position is
     * unchanged because the decrement comes after the read.
     */
    public int getPreviousHistoryPage() {
        int pagenoint = -1;
        try {
            pagenoint = historyStack.get(historyStackPosition - 2);
            historyStackPosition--;
        } catch (Exception err) {
        }

        return pagenoint;
    }

    /**
     * Reads the entry just after the current one, whose index equals the one-based position, and
     * moves forward. Example: with stack [3, 7, 9] at position 2 (current 7), it returns 9 and
     * sets position 3. At position 3 the read is out of range, so -1 is returned and the position
     * stays 3.
     */
    public int getNextHistoryPage() {
        int pagenoint = -1;
        try {
            pagenoint = historyStack.get(historyStackPosition);
            historyStackPosition++;
        } catch (Exception err) {
        }

        return pagenoint;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public long getTocSelectLinkId() {
        return tocSelectLinkId;
    }

    public void setTocSelectLinkId(long tocSelectLinkId) {
        this.tocSelectLinkId = tocSelectLinkId;
    }

    public int getHighlightType() {
        return highlightType;
    }

    public void setHighlightType(int highlightType) {
        this.highlightType = highlightType;
    }

    /**
     * Checks if is zoom enabled.
     *
     * @return true, if is zoom enabled
     */
    public boolean isZoomEnabled() {
        // Constant true; the zoomRequired and zoomInProgress flags do not affect it.
        return true;
    }

    public void setPagesLoading(boolean arePagesLoading) {
        pagesLoading = arePagesLoading;
    }

    public boolean arePagesLoading() {
        return pagesLoading;
    }

    /**
     * Sets whether fling is enabled.
     */
    public void setFlingEnabled(boolean enabled) {
        flingEnabled = enabled;
    }

    public boolean isZoomInProgress() {
        return zoomInProgress;
    }

    /**
     * Sets the in zoom.
     *
     * @param inZoom the new in zoom
     */
    public void setZoomInProgress(boolean inZoom) {
        this.zoomInProgress = inZoom;
    }

    /**
     * Checks if is in default mode.
     *
     * @return true, if is in default mode
     */
    public boolean isInDefaultMode() {
        // True only while currMode is NAVIGATION, the value the constructor sets.
        return currMode == PlayerState.NAVIGATION;
    }

    /**
     * Checks if is fling enabled.
     *
     * @return true, if is fling enabled
     */
    public boolean isFlingEnabled() {
        return flingEnabled;
    }

    /**
     * Gets the scale.
     *
     * @return the scale
     */
    public float getScale() {
        return scale;
    }

    /**
     * Sets the scale.
     *
     * @param scale the new scale
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Gets the pages container width.
     *
     * @return the pages container width
     */
    public int getPagesContainerWidth() {
        return pagesContainerWidth;
    }

    /**
     * Gets the pages container height.
     *
     * @return the pages container height
     */
    public int getPagesContainerHeight() {
        return pagesContainerHeight;
    }

    /**
     * Sets the pages container width.
     */
    public void setPagesContainerWidth(int pagesContainerWidth) {
        this.pagesContainerWidth = pagesContainerWidth;
    }

    /**
     * Sets the pages container height.
     */
    public void setPagesContainerHeight(int pagesContainerHeight) {
        this.pagesContainerHeight = pagesContainerHeight;
    }

    /**
     * Returns screen orientation
     */
    public int getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * Sets the screen orientation
     *
     * @param screenOrientation
     */
    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * Sets the local book data
     */
    public void setLocalBookData(KitabooRalreDex bookData) {
        this.localBookData = bookData;
    }

    /**
     * Gets the local book data, creating an empty one if none is set
     */
    public KitabooRalreDex getLocalBookData() {
        // Lazily builds an empty KitabooRalreDex on first read, so this never returns null;
        // setLocalBookData(null) makes the next read create another empty one.
        if (localBookData == null) {
            localBookData = new KitabooRalreDex();
        }

        return localBookData;
    }

    /**
     * Gets the historyStack
     */
    public LinkedList<Integer> getHistoryStack() {
        return historyStack;
    }

    /**
     * Releases resources kept by the singleton instance.
     */
    @Override
    public void destroy() {
        // Clears the pen selection, page-state listeners, assessment marks, audio listener lists
        // and bitmap map, then nulls historyStack and mInstance. The scroll-bar, pentool and CFI
        // listener lists, the static caches and accountType are left as they are; the static maps
        // are replaced only by the next getInstance.
        if (selectedPenPathVos != null)
            selectedPenPathVos.clear();
        if (pageStateChangedListeners != null)
            pageStateChangedListeners.clear();
        if (assessmentPenMarks != null) {
            assessmentPenMarks.clear();
        }
        if (refreshListeners != null) {
            refreshListeners.clear();
        }
        if (audioSyncListeners != null) {
            audioSyncListeners.clear();
        }
        if (audioHighlightListeners != null) {
            audioHighlightListeners.clear();
        }
        if (refreshListeners != null) {
            refreshListeners.clear();
        }

        if (pageScrollListeners != null) {
            pageScrollListeners.clear();
        }

        if (bitmapList != null) {
            bitmapList.clear();
        }

        // After this, updatePageHistory on this same object throws, the previous and next history
        // lookups return -1, and getHistoryStack returns null; callers must fetch the new instance
        // through getInstance.
        historyStack = null;
        mInstance = null;
    }

    public PlayerState getCurrMode() {
        return currMode;
    }

    /**
     * The field is assigned before listeners are notified, so a listener that reads getCurrMode
     * inside playerStateChanged sees the new mode.
     */
    public void setCurrMode(PlayerState playerState) {
        currMode = playerState;
        notifyPlayerStateChanged();
    }

    /**
     * This and the public methods after it up to refreshTeacherReviewPage are thin entry points:
     * each calls one private notify method, which fans the event out to every live page-state
     * listener.
     */
    public void refreshAssestOnPage() {
        notifyPlayerPageRefresh();
    }

    public void playNextAudio(boolean autoPlay) {
        notifyAudioPageRefresh(autoPlay);
    }

    public void addViews(boolean isReset) {

        notifyAddViews(isReset);

    }

    public void removeMarkupsFromPage() {
        notifyRemoveMarkups();
    }

    public void refreshHighLightOnPage() {
        notifyHighlightRefresh();
    }

    public void removeAudioSyncIconsFromPage(String data, boolean isViewScrollReqreflow) {
        notifyAudioSyncRefresh(data, isViewScrollReqreflow);
    }

    public void addCurrentAudioSync(LinkVO objAudioSyncVO) {
        notifyAudioSyncAdd(objAudioSyncVO);
    }

    public void refreshTeacherReviewPage() {
        notifyRefreshReviewPage();
    }

    /**
     * Gets the currently active page position.
     *
     * @return the current page position
     */
    public int getCurrentPagePosition() {
        return currentPagePosition;
    }

    /**
     * Sets the current page position.
     *
     * @param currentPagePositon the new current page position
     */
    public void setCurrentPagePosition(int currentPagePositon) {
        this.currentPagePosition = currentPagePositon;
    }

    /**
     * Checks if is in pen delete mode.
     *
     * @return true, if is in pen delete mode
     */
    public boolean isInPenDeleteMode() {
        return penDeleteMode;
    }

    /**
     * Sets the pen delete mode.
     */
    public void setPenDeleteMode(boolean mode) {
        penDeleteMode = mode;
    }

    /**
     * Add player state change listener.
     *
     * @param pageStateChanged the page state changed
     */
    public void addPageStateChangedListener(SoftReference<PlayerStateChangedListener> pageStateChanged) {
        // Unlike the other add methods, this stores the caller's SoftReference as given instead of
        // wrapping the listener, and it does not check for duplicates.
        pageStateChangedListeners.add(pageStateChanged);
    }

    /**
     * Wraps the listener in a new SoftReference without filtering duplicates; only the first entry
     * is used by makeScrollBarVisible.
     */
    public void addScrollBarListeners(IScrollBarVisibilty cPDFReader) {

        scrollBarListeners.add(new SoftReference<>(cPDFReader));
    }

    public ArrayList<SoftReference<IScrollBarVisibilty>> getScrollBarVisibility() {
        return scrollBarListeners;
    }

    /**
     * Remove player state change listener.
     *
     * @param pageStateChanged the page state changed
     */
    public void removePageStateChangedListener(PlayerStateChangedListener pageStateChanged) {

        // Removes only the first entry whose referent is the same object, comparing identity
        // rather than equals. Because a collected reference returns null, passing null removes the
        // first dead entry.
        try {
            for (int i = 0; i < pageStateChangedListeners.size(); i++) {
                if (pageStateChangedListeners.get(i).get() == pageStateChanged) {
                    pageStateChangedListeners.remove(i);
                    return;
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public Pair<Long, RectF> getCurrAudioSyncRect() {
        return currAudioSyncRect;
    }

    /**
     * The value is stored before broadcastRefresh runs, so every refresh listener reads the new
     * rectangle during its refresh call.
     */
    public void setCurrAudioSyncRect(Pair<Long, RectF> currAudioSyncRect) {

        try {
            this.currAudioSyncRect = currAudioSyncRect;

            broadcastRefresh();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it show up
     * through getSentenceAsRectList; every live refresh listener is then told to refresh.
     */
    public void sentenceCurrAudioSyncRect(ArrayList<Pair<Long, RectF>> currAudioSyncRect) {
        try {
            sentenceAsRectList = currAudioSyncRect;
            broadcastRefresh();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Each call adds a new SoftReference entry, even for a listener already registered, and
     * removeRefreshListeners later removes only one such entry.
     */
    public void addRefreshListeners(RefreshListener refreshListener) {
        refreshListeners.add(new SoftReference<>(refreshListener));
    }

    public void addAudioHighlightListeners(AudioHighlightListener audioHighlightListener) {
        audioHighlightListeners.add(new SoftReference<>(audioHighlightListener));
    }

    public void addAudioSyncListeners(IAudioEndListner audioSyncListener) {
        audioSyncListeners.add(new SoftReference<>(audioSyncListener));
    }

    public void addPageScrollListeners(PageScrollListener pageScrollListener) {
        pageScrollListeners.add(new SoftReference<>(pageScrollListener));
    }

    /**
     * Remove refresh listener.
     */
    public void removeRefreshListeners(RefreshListener refreshListener) {
        // Dead references are skipped, and only the first entry whose referent is the same object
        // is removed, so a listener added twice needs two calls.
        try {
            for (int i = 0; i < refreshListeners.size(); i++) {
                if (refreshListeners.get(i).get() != null) {
                    if (refreshListeners.get(i).get() == refreshListener) {
                        refreshListeners.remove(i);
                        return;
                    }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Same identity-based, first-match removal as removeRefreshListeners, applied to the
     * audio-sync list. Removing the first entry moves the next one into index 0, the slot that
     * audio events are sent to.
     */
    public void removeAudioSyncListeners(IAudioEndListner audioSyncListener) {
        try {
            for (int i = 0; i < audioSyncListeners.size(); i++) {
                if (audioSyncListeners.get(i).get() != null) {
                    if (audioSyncListeners.get(i).get() == audioSyncListener) {
                        audioSyncListeners.remove(i);
                        return;
                    }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Calls refresh on every live refresh listener in order; one failing listener ends the loop
     * for the rest, because the try surrounds it.
     */
    public void broadcastRefresh() {
        try {
            for (int i = 0; i < refreshListeners.size(); i++) {
                if (refreshListeners.get(i).get() != null) {
                    refreshListeners.get(i).get().refresh();
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Only the first registered audio-highlight listener, at index 0, is called. With an empty
     * list the get throws IndexOutOfBoundsException, which is caught and printed, so the call does
     * nothing.
     */
    public void highlightAudioText() {
        int i = 0;
        try {
            if (audioHighlightListeners.get(i).get() != null) {
                audioHighlightListeners.get(i).get().highlightAudioText();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public void highlightFirstAudioText() {
        int i = 0;
        try {
            if (audioHighlightListeners.get(i).get() != null) {
                audioHighlightListeners.get(i).get().highlightFirstAudioText();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public void closeAudioSync() {
        int i = 0;
        try {
            if (audioHighlightListeners.get(i).get() != null) {
                audioHighlightListeners.get(i).get().closeAudioSync();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Like every audio dispatch method below, this reaches only audioSyncListeners index 0. If
     * that listener was collected, nothing is called even when later entries are live, and an
     * empty list is absorbed by the catch.
     */
    public void chapterAudioEnded() {
        try {
            if (audioSyncListeners.get(0).get() != null) {
                audioSyncListeners.get(0).get().onChapterAudioSyncEnd();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public void audioEnded() {
        try {
            if (audioSyncListeners.get(0).get() != null) {
                audioSyncListeners.get(0).get().onAudioSyncEnd();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public void audioSpeedChanged(LinkAudioView.AudioSpeed objSpeed) {
        try {
            if (audioSyncListeners.get(0).get() != null) {
                audioSyncListeners.get(0).get().onAudioSpeedChanged(objSpeed);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public void audioPageChanged() {
        try {
            if (audioSyncListeners.get(0).get() != null) {
                audioSyncListeners.get(0).get().onAudioPageChanged();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public void resumeAudioSync() {
        try {
            if (audioSyncListeners.get(0).get() != null) {
                audioSyncListeners.get(0).get().onResumeAudioSync();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public void audioStarted() {
        try {
            if (audioSyncListeners.get(0).get() != null) {
                audioSyncListeners.get(0).get().onAudioStart();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * The isPlayReq flag is passed through unchanged to the first audio-sync listener's
     * pauseAudio.
     */
    public void pauseAudio(boolean isPlayReq) {
        try {
            if (audioSyncListeners.get(0).get() != null) {
                audioSyncListeners.get(0).get().pauseAudio(isPlayReq);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public void stopAudio() {
        try {
            if (audioSyncListeners.get(0).get() != null) {
                audioSyncListeners.get(0).get().onAudioStop();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public void closeAudio() {
        try {
            if (audioSyncListeners.get(0).get() != null) {
                audioSyncListeners.get(0).get().onAudioClose();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Reaches only the first page-scroll listener, with the same empty-list and
     * collected-reference handling as the audio methods.
     */
    public void pageScrollReq() {
        try {
            if (pageScrollListeners.get(0).get() != null) {
                pageScrollListeners.get(0).get().onPageScrollRequest();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public boolean isReviewMode() {
        return reviewMode;
    }

    public void setisReviewMode(boolean isReviewMode) {
        this.reviewMode = isReviewMode;
    }

    public int getHistoryStackPosition() {
        return historyStackPosition;
    }

    /**
     * Stored without any check against the history stack size; updatePageHistory relies on it
     * being no larger than that size.
     */
    public void setHistoryStackPosition(int historyStackPosition) {
        this.historyStackPosition = historyStackPosition;
    }

    public boolean isAutoFling() {
        return autoFling;
    }

    public void setAutoFling(boolean autoFling) {
        this.autoFling = autoFling;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String txt) {
        searchText = txt;
    }

    public boolean IsAnyPopupVisible() {
        return anyPopupVisible;
    }

    public void setAnyPopupVisible(boolean isAnyPopupVisible) {
        this.anyPopupVisible = isAnyPopupVisible;
    }

    public void setLastClickedLinkVo(LinkVO lastClickedLinkVo) {
        this.lastClickedLinkVo = lastClickedLinkVo;
    }

    public LinkVO getLastClickedLinkVo() {
        return lastClickedLinkVo;
    }

    public EBookType getBookType() {
        return bookType;
    }

    public void setBookType(EBookType bookType) {
        this.bookType = bookType;
    }

    /**
     * @return the userVO
     */
    public UserVO getUserVO() {
        return userVO;
    }

    /**
     * @param userVO the userVO to set
     */
    public void setUserVO(UserVO userVO) {
        this.userVO = userVO;
    }

    /**
     * Single highlight listener slot. Each highlight broadcast method below does nothing while it
     * is null and otherwise forwards its arguments unchanged.
     */
    public void setHighlightmanagerListener(HighlightManagerListener highlightManagerListener) {
        this.highlightManagerListener = highlightManagerListener;
    }

    public void broadcastHighlightDrawListner(HighlightVO hvo) {
        if (highlightManagerListener != null) {
            highlightManagerListener.highlightDrawCompleted(hvo);
        }
    }

    public void broadcastOnNoteDragListener(HighlightVO hvo) {
        if (highlightManagerListener != null) {
            highlightManagerListener.onNoteDragged(hvo);
        }
    }

    public void broadcastPagetextselectedListner(Rect cuBounds, String selectedText) {
        if (highlightManagerListener != null) {
            highlightManagerListener.onPagetextSelected(cuBounds, selectedText);
        }
    }

    public void broadcastHighlighttaped(HighlightVO highlightVO) {
        if (highlightManagerListener != null) {
            highlightManagerListener.onHighlightTaped(highlightVO);
        }
    }

    public void broadcastNotetaped(HighlightVO highlightVO) {
        if (highlightManagerListener != null) {
            highlightManagerListener.onNoteTaped(highlightVO);
        }
    }

    /**
     * Broadcasts a sticky note long press
     */
    public void broadcastLongpressNotetaped(View v) {
        if (highlightManagerListener != null) {
            highlightManagerListener.onStickynoteLongpress(v);
        }
    }

    /**
     * Broadcasts a request to close the sticky note overlay
     */
    public void closeStickyNoteOverLay(float touchPosition_X, float touchPosition_Y) {
        if (highlightManagerListener != null) {
            highlightManagerListener.closeStickyNoteOverLay(touchPosition_X, touchPosition_Y);
        }
    }

    /**
     * Broadcasts a request to close the dictionary
     */
    public void closeDictionary() {
        if (highlightManagerListener != null) {
            highlightManagerListener.closeDictionary();
        }
    }


    /**
     * Both the pen listener and the PentoolVO must be non-null; a null vo is dropped silently
     * rather than forwarded.
     */
    public void broadcastPenSelectedListner(PentoolVO pvo) {
        if (penMarkerEventListner != null && pvo != null) {
            penMarkerEventListner.onPenSelectedForDeletion(pvo);
        }
    }

    /**
     * @return the selectedPenPathVos
     */
    public ArrayList<PentoolVO> getSelectedPenPathVos() {
        return selectedPenPathVos;
    }

    /**
     * @param selectedPenPathVos the selectedPenPathVos to set
     */
    public void setSelectedPenPathVos(ArrayList<PentoolVO> selectedPenPathVos) {
        // Replaces the list reference; destroy clears whichever list is stored at that time and
        // skips it when it is null.
        this.selectedPenPathVos = selectedPenPathVos;
    }

    /**
     * Same two null checks as broadcastPenSelectedListner; a completed stroke reaches
     * onPenDrawCompleted only when both are present.
     */
    public void broadcastPenDrawListner(PentoolVO pvo) {
        if (penMarkerEventListner != null && pvo != null) {
            penMarkerEventListner.onPenDrawCompleted(pvo);
        }
    }

    public void broadcastPenUndoListner(PentoolVO pentoolVO) {
        if (penMarkerEventListner != null && pentoolVO != null) {
            penMarkerEventListner.onPenUndoCompleted(pentoolVO);
        }
    }

    public String getPenColor() {
        return penColor;
    }

    public void setPenColor(String penColor) {
        this.penColor = penColor;
    }

    public int getPenSize() {
        return penSize;
    }

    public void setPenSize(int penSize) {
        this.penSize = penSize;
    }

    public void setMediumPenSize(int penSize) {
        mediumPenSize = penSize;
    }

    public int getMediumPenSize() {
        return mediumPenSize;
    }

    public void setPenMarkerEventListner(PenMarkerEventListner penListner) {
        penMarkerEventListner = penListner;
    }

    /**
     * The flag is stored before notifyPentoolBarState runs, because that method reads
     * pentoolBarOpen to choose between opening and closing.
     */
    public void setPentoolBarOpen(boolean isOpen) {
        pentoolBarOpen = isOpen;
        notifyPentoolBarState();
    }

    /**
     * Package-private and without a try, so an exception from a pentool listener propagates to the
     * caller of setPentoolBarOpen. Every live listener gets openPentoolbar when the flag is true
     * and closePentoolbar otherwise.
     */
    void notifyPentoolBarState() {
        PentoolControlListener ptoolcontrollistener;
        for (int i = 0; i < pentoolListeners.size(); i++) {
            ptoolcontrollistener = pentoolListeners.get(i).get();
            if (ptoolcontrollistener != null) {
                if (pentoolBarOpen) {
                    ptoolcontrollistener.openPentoolbar();
                } else {
                    ptoolcontrollistener.closePentoolbar();
                }
            }
        }
    }

    public boolean getPentoolBarOpen() {
        return pentoolBarOpen;
    }

    public void addPentoolListener(PentoolControlListener pentoolListener) {
        pentoolListeners.add(new SoftReference<>(pentoolListener));
    }

    public boolean IsAnyLinkClicked() {
        return anyLinkClicked;
    }

    public void setAnyLinkClicked(boolean isAnyLinkClicked) {
        this.anyLinkClicked = isAnyLinkClicked;
    }

    /**
     * This is for Fixed Epub Only. Use this methods to get or set the scale of required page view in fixed so that
     * FixViewPage uses this data to apply the newly changed scale. Get instance and use this scale value.
     */

    public float getScalex() {
        return scalex;
    }

    /**
     * Per-axis scale factors for fixed EPUB pages; they default to 0 until set and are independent
     * of scale.
     */
    private float scalex, scaley;

    public void setScalex(float scalex) {
        this.scalex = scalex;
    }

    /**
     * This is for Fixed Epub Only. Use this methods to get or set the scale of required page view in fixed so that
     * FixViewPage uses this data to apply the newly changed scale. Get instance and use this scale value.
     */

    public float getScaley() {
        return scaley;
    }

    public void setScaley(float scaley) {
        this.scaley = scaley;
    }

    /**
     * Page -1 is mapped to page 0 before the lookup. The sizes come through getInstance() rather
     * than this, so on an object kept past destroy it reads, and may create, the current instance.
     * Width is fetched before height, and both use the cached pageWidth and pageHeight once set.
     * Without Pdfium handles, or if the lookup throws, the result is a PointF of (0, 0).
     */
    public PointF getPageSize(int pageno) {
        int k = pageno;
        if (k == -1) {
            k = 0;
        }
        try {
            if (GlobalDataManager.getInstance().getPdfium()) {
                return new PointF(
                        GlobalDataManager.getInstance().getPdfiumDocWidth(k),
                        GlobalDataManager.getInstance().getPdfiumDocHeight(k)
                );
            }
        } catch (Exception err) {
            err.printStackTrace();
        }

        return new PointF();
    }


    public void addTextAnnotationListener(
            TextAnnotationCallback textAnnotation) {
        textAnnotationCallback = textAnnotation;

    }

    /**
     * No null check here: addTextAnnotationListener must have been called first, or this,
     * onAnnotationLongPressed and removeView throw NullPointerException.
     */
    public void callAnnotationTouchEvent(MotionEvent event) {
        textAnnotationCallback.touchEventCalled(event);
    }

    public void setCurrentTouchedPagePosition(int currentTouchedPagePosition) {
        this.currentTouchedPagePosition = currentTouchedPagePosition;
    }

    public int getCurrentTouchedPagePosition() {
        return currentTouchedPagePosition;
    }

    public void onAnnotationLongPressed(ScalableEditText editText) {
        textAnnotationCallback.onAnnotationLongPressed(editText);
    }

    public void removeView() {
        textAnnotationCallback.removeView();
    }

    public void setClickedFromTOCItem(boolean clickedFromTOCItem) {
        this.clickedFromTOCItem = clickedFromTOCItem;
    }

    public boolean isClickedFromTOCItem() {
        return clickedFromTOCItem;
    }

    public void setHighlightItemClicked(boolean highlightItemClicked) {
        this.highlightItemClicked = highlightItemClicked;
    }

    public boolean isHighlightItemClicked() {
        return highlightItemClicked;
    }

    private MotionEvent currentTouchedPoint;

    public void setCurrentTouchedPoint(MotionEvent ev) {
        currentTouchedPoint = ev;
    }

    public MotionEvent getCurrentTouchedPoint() {
        return currentTouchedPoint;
    }


    public void setSearchInput(String searchInput) {
        this.searchInput = searchInput;
    }

    public String getSearchInput() {
        return searchInput;
    }

    public void setStartOrientation(boolean b) {
        startOrientation = b;
    }

    public boolean isStartOrientation() {
        return startOrientation;
    }

    public void setCurrentElasticSearchPositionReflow(int currentElasticSearchPosition) {
        currentElasticSearchPositionReflow = currentElasticSearchPosition;
    }

    public int getCurrentElasticSearchPositionReflow() {
        return currentElasticSearchPositionReflow;
    }

    public void setElasticSearchActive(boolean elasticSearchActive) {
        this.elasticSearchActive = elasticSearchActive;
    }

    public boolean isElasticSearchActive() {
        return elasticSearchActive;
    }

    public boolean isOrientationchanged() {
        return orientationchanged;
    }

    public void setOrientationchanged(boolean orientationChanged) {
        this.orientationchanged = orientationChanged;
    }

    public boolean isNewTeacherReviewModeOn() {
        return newTeacherReviewModeOn;
    }

    public void setNewTeacherReviewModeOn(boolean isOn) {
        newTeacherReviewModeOn = isOn;
    }

    /**
     * Replaces any list already stored for that page id. getNewlyAddedPenMarkersList returns null
     * for a page with no entry, and destroy does not clear this map.
     */
    public void setNewlyAddedPenMarkersList(int currentPageId, ArrayList<PentoolVO> newlyAddedPentoolVOS) {
        newlyAddedPenMarkersByPage.put(currentPageId, newlyAddedPentoolVOS);
    }

    public ArrayList<PentoolVO> getNewlyAddedPenMarkersList(int folioid) {
        return newlyAddedPenMarkersByPage.get(folioid);
    }

    /**
     * Appends one item to the review list despite the set prefix; nothing in this class clears the
     * list, so items accumulate for the life of the instance.
     */
    public void setTeacherReviewNewlyAddedPentoolVos(PentoolVO vo) {
        teacherReviewNewlyAddedPentoolVos.add(vo);
    }

    public ArrayList<PentoolVO> getTeacherReviewNewlyAddedPentoolVos() {
        return teacherReviewNewlyAddedPentoolVos;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public float getSourceScale() {
        return sourceScale;
    }

    public void setSourceScale(float sourceScale) {
        this.sourceScale = sourceScale;
    }

    public boolean ismProtractorAreaAvailable() {
        return protractorAreaAvailable;
    }

    public void setmProtractorAreaAvailable(boolean mProtractorAreaAvailable) {
        this.protractorAreaAvailable = mProtractorAreaAvailable;
    }

    public void setProtractorUpdateDeleteListener(PentoolCallback notifyProtractorUpdateDeleteListener) {
        protractorUpdateDeleteListener = notifyProtractorUpdateDeleteListener;
    }

    /**
     * Both protractor methods do nothing until setProtractorUpdateDeleteListener has stored a
     * callback; the PentoolVO is forwarded without a null check.
     */
    public void updateProtractor(PentoolVO objUpdatedProtractorVO) {
        if (protractorUpdateDeleteListener != null) {
            protractorUpdateDeleteListener.onPentoolUpdated(objUpdatedProtractorVO);
        }
    }

    public void deleteProtractor(PentoolVO objDeleteProtractorVO) {
        if (protractorUpdateDeleteListener != null) {
            protractorUpdateDeleteListener.onPentoolDeleted(objDeleteProtractorVO);
        }
    }

    /**
     * Because of the lazy creation, callers always get a live map they can fill in, and its
     * entries persist for the life of the instance.
     */
    public HashMap<Long, Integer> getLinkMargin() {
        if (linkMargin == null) {
            linkMargin = new HashMap<>();
        }
        return linkMargin;
    }

    public void setFibTopHeight(int fibTopHeight) {
        this.fibTopHeight = fibTopHeight;
    }

    public int getFibTopHeight() {
        return fibTopHeight;
    }

    public void setEquationEditCall(AddEquationEditorCallback equationEditCall) {
        this.equationEditCall = equationEditCall;
    }

    /**
     * Does nothing until setEquationEditCall has stored a callback; the link id is passed on
     * unchanged.
     */
    public void onUpdateEqButton(int linkId) {
        if (equationEditCall != null) {
            equationEditCall.onUpdateKeyboardButtonVisibility(linkId);
        }
    }

    private EquationEditButtonListener eqButtonClickListener;

    public void setEqButtonClickListener(EquationEditButtonListener listener) {
        eqButtonClickListener = listener;
    }

    /**
     * Does nothing while no EquationEditButtonListener is set; each call replaces the listener
     * rather than adding one.
     */
    public void callOnClickEqButton() {
        if (eqButtonClickListener != null) {
            eqButtonClickListener.onClickEqButton();
        }

    }

    public void setEqEditorButton(IconButton eqEditorButton) {
        this.eqEditorButton = eqEditorButton;
    }

    public IconButton getEqEditorButton() {
        return eqEditorButton;
    }

    public FetchBookLastVisitedFolioResponce getLastVisitedPageVO() {
        return lastVisitedPageVO;
    }

    public void setLastVisitedPageVO(FetchBookLastVisitedFolioResponce lastVisitedPageVO) {
        this.lastVisitedPageVO = lastVisitedPageVO;
    }

    public boolean isFirstWebview() {
        return firstWebview;
    }

    public void setFirstWebview(boolean isFirstWebview) {
        this.firstWebview = isFirstWebview;
    }

    public String getLastVisitedFolioID() {
        return lastVisitedFolioID;
    }

    public void setLastVisitedFolioID(String lastVisitedFolioID) {
        this.lastVisitedFolioID = lastVisitedFolioID;
    }

    public boolean isSecondwebview() {
        return secondwebview;
    }

    public void setSecondwebview(boolean isSecondWebview) {
        this.secondwebview = isSecondWebview;
    }

    public boolean isLinkDataNeeded() {
        return linkDataNeeded;
    }

    public void setLinkDataNeeded(boolean linkDataNeeded) {
        this.linkDataNeeded = linkDataNeeded;
    }

    public HashMap<String, String> getUserFolioId() {
        return userFolioId;
    }

    public void setUserFolioId(HashMap<String, String> userFolioId) {
        this.userFolioId = userFolioId;
    }

    public boolean isNextCountRequired() {
        return nextCountRequired;
    }

    public void setNextCountRequired(boolean isRequired) {
        this.nextCountRequired = isRequired;
    }

    public SearchItemVO getSearchItemVO() {
        return searchItemVO;
    }

    public void setSearchItemVO(SearchItemVO searchItemVO) {
        this.searchItemVO = searchItemVO;
    }

    /**
     * Lazily creates a java.net.CookieManager with default settings; setCookieManager(null) makes
     * the next call build another one.
     */
    public CookieManager getCookieManager() {
        if (cookieManager == null) {
            cookieManager = new CookieManager();
        }

        return cookieManager;
    }

    public void setCookieManager(CookieManager mCookieManager) {
        this.cookieManager = mCookieManager;
    }

    /**
     * Like the audio methods, this tells only the first registered scroll-bar listener; an empty
     * list or a collected first reference results in no call.
     */
    public void makeScrollBarVisible() {
        try {
            if (scrollBarListeners.get(0).get() != null) {
                scrollBarListeners.get(0).get().makeVisible();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Map<Integer, Bitmap> getBitmapList() {
        return bitmapList;
    }

    /**
     * Replaces any Bitmap already stored for that page number; the map holds the bitmaps strongly
     * until destroy clears it.
     */
    public void setBitMap(int pageno, Bitmap bitmap) {
        bitmapList.put(pageno, bitmap);
    }

    /**
     * Empties the refresh, audio-sync, audio-highlight and page-scroll listener lists, so audio
     * events reach nobody until new listeners register. Page-state, pentool and scroll-bar
     * listeners are kept.
     */
    public void clearAudioSyncData() {
        if (refreshListeners != null) {
            refreshListeners.clear();
        }
        if (audioSyncListeners != null) {
            audioSyncListeners.clear();
        }
        if (audioHighlightListeners != null) {
            audioHighlightListeners.clear();
        }
        if (refreshListeners != null) {
            refreshListeners.clear();
        }

        if (pageScrollListeners != null) {
            pageScrollListeners.clear();
        }
    }

    /**
     * pHeight and pWidth are stored separately from pageHeight and pageWidth, which the Pdfium
     * size getters fill in; setting one pair does not change the other.
     */
    public void setPHeight(int h) {
        pHeight = h;
    }

    public void setPWidth(int w) {
        pWidth = w;
    }

    public int getpHeight() {
        return pHeight;
    }

    public int getpWidth() {
        return pWidth;
    }

    public ArrayList<Pair<Long, RectF>> getSentenceAsRectList() {
        return sentenceAsRectList;
    }

    /**
     * The reader's interaction modes. NAVIGATION is the starting and default mode, and setCurrMode
     * broadcasts every change to page-state listeners.
     */
    public enum PlayerState {
        MATHVIEW, NAVIGATION, HIGHLIGHT, PEN_ENABLE, BOOKMARK, ASSESSMENT, PEN_DISABLE, STICKYNOTE, SEARCH, AUDIOMODE,
        MODE_TEXT_ANNOTATION, ELASTIC, PROTRACTOR;
    }


    public String getCurrentAScolor() {
        return currentAScolor;
    }

    public void setCurrentAScolor(String AScolor) {
        currentAScolor = AScolor;
    }

    public String getCurrentASMenucolor() {
        return currentASMenucolor;
    }

    public void setCurrentASMenucolor(String aSMenucolor) {
        currentASMenucolor = aSMenucolor;
    }

    /**
     * Returns the live list, so changes made by the caller affect which listener the audio
     * dispatch methods reach at index 0.
     */
    public LinkedList<SoftReference<IAudioEndListner>> getAudioSyncListeners() {
        return audioSyncListeners;
    }

    public void setPagePdfiumInfos(ArrayList<Object> pagePdfiumInfos) {
        this.pagePdfiumInfos = pagePdfiumInfos;
    }

    public ArrayList<Object> getPagePdfiumInfos() {
        return pagePdfiumInfos;
    }

    /**
     * Both handles are stored together; getPdfium and the size getters treat Pdfium as unavailable
     * unless both are non-null.
     */
    public void setPdfiumDoc(PdfDocument pdfDocument, PdfiumCore pdfiumCore) {
        this.pdfDocument = pdfDocument;
        this.pdfiumCore = pdfiumCore;
    }

    public boolean getPdfium() {
        if (pdfDocument != null && pdfiumCore != null) {
            return true;
        }
        return false;
    }

    /**
     * One cached height serves every page. While pageHeight is 0, the requested page is opened and
     * its height in points is stored; once it is nonzero, the page number is ignored. Example: a
     * first call for page 4 that reads 792 returns 792 for every later page number. A height of 0
     * from Pdfium leaves the cache empty, so the next call opens and reads again, and
     * setPageHeight(0) forces a fresh read. Returns 0 when either handle is null.
     */
    public int getPdfiumDocHeight(int pageNumber) {
        if (pdfiumCore != null && pdfDocument != null) {
            if (pageHeight == 0) {
                this.pdfiumCore.openPage(pdfDocument, pageNumber);
            }
            if (pageHeight == 0) {
                pageHeight = pdfiumCore.getPageHeightPoint(pdfDocument, pageNumber);
            }
            return pageHeight;
        }
        return 0;
    }

    /**
     * Same single-value cache as getPdfiumDocHeight, applied to pageWidth: the first nonzero width
     * read from Pdfium is returned for every page until setPageWidth(0) clears it.
     */
    public int getPdfiumDocWidth(int pageNumber) {
        if (pdfiumCore != null && pdfDocument != null) {
            if (pageWidth == 0) {
                this.pdfiumCore.openPage(pdfDocument, pageNumber);
            }
            if (pageWidth == 0) {
                pageWidth = pdfiumCore.getPageWidthPoint(pdfDocument, pageNumber);
            }
            return pageWidth;
        }
        return 0;
    }

    public boolean isZoomRequired() {
        return zoomRequired;
    }

    public void setZoomRequired(boolean zoomRequired) {
        this.zoomRequired = zoomRequired;
    }

    /**
     * Drops the Pdfium handles, so getPdfium becomes false and page sizes fall back to 0. The
     * cached pageWidth and pageHeight are kept.
     */
    public void clearPdfPageData() {
        // The pagePdfiumInfos list is emptied in place, so anyone still holding it sees it empty;
        // the renderer set through setPDFCore is left untouched.
        if (pdfDocument != null) {
            pdfDocument = null;
        }

        if (pdfiumCore != null) {
            pdfiumCore = null;
        }
        if (pagePdfiumInfos != null)
            pagePdfiumInfos.clear();
    }

    /**
     * The renderer is kept apart from the Pdfium document handles; clearPdfPageData does not null
     * it, and getPdfium does not consider it.
     */
    public void setPDFCore(PdfiumRenderer mRenderer) {
        this.renderer = mRenderer;
    }

    public PdfiumRenderer getRenderer() {
        return renderer;
    }

    public OnPlayerEventsListener getEventListner() {
        return eventListner;
    }

    /**
     * Final and never cleared, including by destroy; each addCFIListeners call appends another
     * SoftReference.
     */
    private final ArrayList<SoftReference<ScrollCallback>> cfiListeners = new ArrayList<>();

    /** Registers a reader to be told when the book's CFI list has been parsed. */
    public void addCFIListeners(ScrollCallback listener) {
        cfiListeners.add(new SoftReference<>(listener));
    }

    /** Called by CFIParserAsync once SDKManager holds the CFI maps. */
    public void onCFIParseComletedListers() {
        // Calls updateCfiProgress on every live registered listener in order; a throwing listener
        // stops the loop for those after it.
        try {
            for (int i = 0; i < cfiListeners.size(); i++) {
                ScrollCallback listener = cfiListeners.get(i).get();
                if (listener != null) {
                    listener.updateCfiProgress();
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Called by SearchParserAsync when search.json is parsed. The search list's own listener is
     * told by the task itself, and the CFI parse starts next, so nothing more is notified here.
     */
    public void onSearchParseComletedListers() {
    }
}
