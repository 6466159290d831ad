/*
 * Shows a spread of one or two fixed-layout book pages, each in its own FixedEpubWebView with a
 * pen overlay and a highlight overlay stacked over it, and handles pen drawing and pen-stroke
 * selection on those pages. The constructor stores the page set and folio list, inflates a layout
 * chosen by device type and orientation, adds loading spinners and starts background page loads.
 * onPageLoaded then puts the HTML into the web view and records the page's viewport size. scaleX,
 * scaleY and penScale compare the first web view's size with that viewport; they are also pushed
 * into shared singletons and used to turn touch points into page coordinates and back when
 * drawing. Web view callbacks are passed on to the supplied FixedPageListener, and several methods
 * act on the DualPageView passed to them rather than on this one.
 */
package com.rentalio.epubreader.fixedepubreader.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.rentalio.commons.utils.DialogUtils;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.bookmark.BookMarkView;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.printPage.PrintPageIconView;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.PageInfo;
import com.rentalio.epubreader.fixedepubreader.Interfaces.FixedEpubPageListener;
import com.rentalio.epubreader.fixedepubreader.Interfaces.FixedPageListener;
import com.rentalio.epubreader.fixedepubreader.Interfaces.PenEventListener;
import com.rentalio.epubreader.highlights.HighlightOverlay;
import com.rentalio.epubreader.pagemodel.PageSet;
import com.rentalio.epubreader.fixedlayout.state.ReaderState;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class DualPageView extends BaseFixedPageLayout implements FixedPageListener, PenEventListener, FixedEpubPageListener {
    /**
     * Static, so one value is shared by every instance; it is only read through getFirstWebViewId.
     */
    private static int firstWebViewId;
    /**
     * Viewport size of the last loaded page, stored by onPageLoaded and shared by all instances
     * because the fields are static. A value of -1 means no page has loaded yet, so scale ratios
     * divided by it come out negative until a load finishes.
     */
    private static float pageHeight = -1;
    private static float pageWidth = -1;
    private Context appContext;
    /**
     * Each addPage call appends one PageSet; the constructor adds the first.
     */
    private final ArrayList<PageSet> pageItems = new ArrayList<>();
    public FixedEpubWebView secondWebView;
    public FixedEpubWebView firstWebView;
    private FrameLayout secondPageLayout;
    private FrameLayout firstPageLayout;
    /**
     * setupLayout tags the web views with this value while the constructor is still running, so at
     * that point it holds its default of 0.
     */
    private int pagePosition;
    private FixedPageListener pageListener;
    /**
     * Each side's bookmark and print icon is set once by attachBookmark or attachPrintPage; while
     * a field is non-null, later attach calls for that side do nothing.
     */
    BookMarkView leftBookmarkView = null;
    BookMarkView rightBookmarkView = null;
    PrintPageIconView leftPrintPageView = null;
    PrintPageIconView rightPrintPageView = null;
    LinearLayout leftBookmarkLayout;
    LinearLayout rightBookmarkLayout;
    /**
     * Index 0 holds the first page's folio and index 1 the second. The pen overlays read folio IDs
     * from this array when a stroke starts.
     */
    private PageInfo[] pageFolios;
    /**
     * Ratios of the first web view's size to the page viewport. For example, a 1000x1400 view over
     * a 500x700 viewport gives scaleX = scaleY = 2. Touch points are divided by these to store
     * strokes in page units and multiplied back when drawing. All three start at 0 until getScale,
     * attachBookmark or attachPrintPage sets them.
     */
    float penScale = 0;
    float scaleX = 0;
    float scaleY = 0;
    public HighlightOverlay firstPageView;
    public HighlightOverlay secondPageView;
    public FirstPenOverlay firstPenOverlay;
    public SecondPenOverlay secondPenOverlay;
    /**
     * Redrawn by the handler built in the constructor each time it advances indicatorAngle.
     */
    public View indicatorView;
    private float indicatorAngle = 0;
    /**
     * Defaults only: every pen touch-down replaces both with the color and size held by
     * GlobalDataManager.
     */
    private int penSize = 24;
    private String penColor = "010002";
    /**
     * The stroke being drawn. Both overlays share it, and broadcastPenData and setPentool use it.
     */
    private PentoolVO currentPen;
    /**
     * Each wrapper keeps the page's strokes in its penColl list, and the matching overlay's onDraw
     * walks that list.
     */
    private PentoolVO firstPagePenData;
    private PentoolVO secondPagePenData;
    /**
     * Folio of the page where the last stroke started. The review-mode selection test compares
     * currentPen's folio against it.
     */
    private String activeFolioId = "";
    private HighlightVO highlight;
    /**
     * Recomputed only when a highlight point lies more than half an icon from the top and left
     * edges; otherwise the value from the previous call is kept.
     */
    private boolean useDirectPosition;
    /**
     * Set by overlay touches, by setView and, on tablets in landscape, by createHighlight.
     * isPointInActiveView and createHighlight read its size, so it must be set before those run.
     */
    private View activeView;
    /**
     * Holds the most recently started load. In tablet landscape two loads start one after the
     * other, so this field ends up holding the second.
     */
    private AsyncTask<BookOpenAsyncData, Void, BookOpenAsyncData> loadTask;
    private LinearLayout leftPrintLayout;
    private LinearLayout rightPrintLayout;

    /**
     * Calls addPage before setupLayout, so the folio list is stored before the overlays built in
     * setupLayout can take any touches.
     */
    public DualPageView(Context context, FixedPageListener listener, ViewGroup container,
                        ArrayList<PageSet> items, PageInfo[] pageFolios, int defaultItemPosition, PageSet mLocalBookData) {
        super(context);

        // Handler() binds to the looper of the thread running the constructor. Its handleMessage
        // advances indicatorAngle and then redraws indicatorView.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The first test is a separate if, so a message received at 0 becomes 4 and then 8
                // in the same call. Traced, the value runs 0 to 8, 8 to 12, 12 to 0, and a value
                // of 4 goes to 8.
                if (indicatorAngle == 0) {
                    indicatorAngle = 4;
                }
                if (indicatorAngle == 4) {
                    indicatorAngle = 8;
                } else if (indicatorAngle == 8) {
                    indicatorAngle = 12;
                } else if (indicatorAngle == 12) {
                    indicatorAngle = 0;
                }
                if ((indicatorView != null)) {
                    indicatorView.invalidate();
                }
            }
        };

        appContext = context;

        pageListener = listener;
        addPage(mLocalBookData, defaultItemPosition, pageFolios, null);
        setupLayout(container, items, pageFolios, defaultItemPosition);
    }

    public static int getFirstWebViewId() {
        return firstWebViewId;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupLayout(ViewGroup container, ArrayList<PageSet> items, PageInfo[] pageFolios, int defaultItemPosition) {
        View view = null;
        if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && Utils.isDeviceTypeMobile(appContext)) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.landscape_webview, container, false);
        }
        else if(Utils.isDeviceTypeMobile(appContext)){
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.vertical_webview, container, false);
        }
        else if(!Utils.isDeviceTypeMobile(appContext) && appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.vertical_webview_tab, container, false);
        }
       else if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !Utils.isDeviceTypeMobile(appContext)) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.fixedlay_webview_landscape, container, false);
        }
        else {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.fixedlay_webview, container, false);
        }
        LinearLayout mainLayoutContainer = view.findViewById(R.id.main_container);
        // Returns false so the touch continues to the views underneath; each touch on the
        // container also reports a page tap.
        mainLayoutContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (pageListener != null)
                    pageListener.onPageTapped();
                return false;
            }
        });

        FixedEpubWebView fixedEpubWebView = view.findViewById(R.id.firstEpubWebView);
        // Web content debugging is a process-wide static setting. It is turned on only when the
        // app is built debuggable, so the repeat call below sets the same value again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        fixedEpubWebView.setListener(this);
        firstWebView = fixedEpubWebView;

        FixedEpubWebView fixedEpubWebView2 = view.findViewById(R.id.secondEpubWebView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        fixedEpubWebView2.setListener(this);
        secondWebView = fixedEpubWebView2;

        leftBookmarkLayout = (LinearLayout) view.findViewById(R.id.leftbookmarklayout);
        rightBookmarkLayout = (LinearLayout) view.findViewById(R.id.rightbookmarklayout);

        leftPrintLayout = view.findViewById(R.id.leftprintlayout);
        rightPrintLayout = view.findViewById(R.id.rightprintlayout);

        // The pen overlay is added before the highlight overlay. In a FrameLayout later children
        // draw on top, so highlights appear above pen strokes.
        firstPageLayout = view.findViewById(R.id.firstpage);
        addFirstOverlay("", firstPageLayout);
        firstPageView = new HighlightOverlay(appContext);
        firstPageLayout.addView(firstPageView);
        firstPageLayout.setVisibility(View.VISIBLE);

        secondPageLayout = view.findViewById(R.id.secondPage);
        addSecondOverlay("", secondPageLayout);
        secondPageView = new HighlightOverlay(appContext);
        secondPageLayout.addView(secondPageView);
        secondPageLayout.setVisibility(View.VISIBLE);


        // Both web views start hidden while their content loads.
        firstWebView.setVisibility(View.INVISIBLE);
        secondWebView.setVisibility(View.INVISIBLE);
        // Tablet landscape shows two pages, so the second page gets its own spinner. The spinner
        // sits centered in a full-size transparent ScrollView, and the web view receives both so
        // it can control them.
        if (!Utils.isDeviceTypeMobile(appContext) && appContext.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE) {
            ScrollView subScrollLayout = new ScrollView(appContext);
            subScrollLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            subScrollLayout.setFillViewport(true);
            subScrollLayout.setBackgroundColor(Color.TRANSPARENT);
            ProgressBar progressBar;
            progressBar = new ProgressBar(appContext, null, android.R.attr.progressBarStyleSmall);
            progressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            progressBar.getIndeterminateDrawable().setColorFilter(appContext.getResources().getColor(R.color.grey), android.graphics.PorterDuff.Mode.MULTIPLY);
            RelativeLayout layoutCenter = new RelativeLayout(appContext);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutCenter.addView(progressBar, layoutParams);
            subScrollLayout.addView(layoutCenter);
            fixedEpubWebView2.setmProgressBar(progressBar);
            fixedEpubWebView2.setProgressScrollView(subScrollLayout);
            secondPageLayout.addView(subScrollLayout);
        }
        // Every orientation gives the first page a spinner. Phone landscape and portrait show a
        // single page, so those branches keep the second web view hidden, while tablet landscape
        // leaves both web views to their loads.
        if(!Utils.isDeviceTypeMobile(appContext) && appContext.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE){
            ScrollView subScrollLayout = new ScrollView(appContext);
            subScrollLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            subScrollLayout.setFillViewport(true);
            subScrollLayout.setBackgroundColor(Color.TRANSPARENT);
            ProgressBar progressBar;
            progressBar = new ProgressBar(appContext, null, android.R.attr.progressBarStyleSmall);
            progressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            progressBar.getIndeterminateDrawable().setColorFilter(appContext.getResources().getColor(R.color.grey), android.graphics.PorterDuff.Mode.MULTIPLY);
            RelativeLayout layoutCenter = new RelativeLayout(appContext);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutCenter.addView(progressBar, layoutParams);
            subScrollLayout.addView(layoutCenter);
            fixedEpubWebView.setmProgressBar(progressBar);
            fixedEpubWebView.setProgressScrollView(subScrollLayout);
            firstPageLayout.addView(subScrollLayout);
            progressBar.setVisibility(View.VISIBLE);
        }
        else if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && Utils.isDeviceTypeMobile(appContext)) {
            ScrollView subScrollLayout = new ScrollView(appContext);
            subScrollLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            subScrollLayout.setFillViewport(true);
            subScrollLayout.setBackgroundColor(Color.TRANSPARENT);
            ProgressBar progressBar;
            progressBar = new ProgressBar(appContext, null, android.R.attr.progressBarStyleSmall);
            progressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            progressBar.getIndeterminateDrawable().setColorFilter(appContext.getResources().getColor(R.color.grey), android.graphics.PorterDuff.Mode.MULTIPLY);
            RelativeLayout layoutCenter = new RelativeLayout(appContext);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutCenter.addView(progressBar, layoutParams);
            subScrollLayout.addView(layoutCenter);
            fixedEpubWebView.setmProgressBar(progressBar);
            fixedEpubWebView.setProgressScrollView(subScrollLayout);
            firstPageLayout.addView(subScrollLayout);
            secondPageLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            if (fixedEpubWebView2 != null) {
                fixedEpubWebView2.setVisibility(View.INVISIBLE);
            }
        }
        else {
            ScrollView subScrollLayout = new ScrollView(appContext);
            subScrollLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            subScrollLayout.setFillViewport(true);
            subScrollLayout.setBackgroundColor(Color.TRANSPARENT);
            ProgressBar progressBar;
            progressBar = new ProgressBar(appContext, null, android.R.attr.progressBarStyleSmall);
            progressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            progressBar.getIndeterminateDrawable().setColorFilter(appContext.getResources().getColor(R.color.grey), android.graphics.PorterDuff.Mode.MULTIPLY);
            RelativeLayout layoutCenter = new RelativeLayout(appContext);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutCenter.addView(progressBar, layoutParams);
            subScrollLayout.addView(layoutCenter);
            fixedEpubWebView.setmProgressBar(progressBar);
            fixedEpubWebView.setProgressScrollView(subScrollLayout);
            firstPageLayout.addView(subScrollLayout);
            progressBar.setVisibility(View.VISIBLE);
            if (Utils.isDeviceTypeMobile(appContext))
                secondPageLayout.setVisibility(View.VISIBLE);
            else
                secondPageLayout.setVisibility(View.VISIBLE);

            if (fixedEpubWebView2 != null) {
                fixedEpubWebView2.setVisibility(View.INVISIBLE);
            }
        }
        // The inflated tree is added before loadPages runs. loadPages casts the web views' layout
        // params to FrameLayout.LayoutParams, and if the layout gives them another type the cast
        // throws and the catch there leaves the page unloaded.
        addView(view);
        loadPages(fixedEpubWebView, fixedEpubWebView2, items, pageFolios, defaultItemPosition);
        ReaderSession.getInstance().getBookVO().getBookID();
        KitabooSDKModel.getInstance().getUserID();
        // In tablet landscape the second web view is tagged with the next position, so the two
        // pages carry consecutive tags.
        if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !Utils.isDeviceTypeMobile(appContext)) {
            (firstWebView).setTag(pagePosition);
            (secondWebView).setTag(pagePosition + 1);
        } else {
            (firstWebView).setTag(pagePosition);
        }
    }

    /**
     * Returns penScale, the smaller of the width and height ratios, so a stroke fits both ways.
     * For example, an 800x1200 view over a 400x800 viewport gives scaleX 2, scaleY 1.5 and
     * penScale 1.5. It also pushes the values into GlobalDataManager and ReaderState. Before the
     * first web view has a size it returns 1 and changes nothing.
     */
    private float getScale() {
        if ((firstWebView).getHeight() > 0 && (firstWebView).getWidth() > 0) {
            scaleX = firstWebView.getWidth() / (pageWidth * 1.0f);
            scaleY = firstWebView.getHeight() / (pageHeight * 1.0f);
            penScale = Math.min(firstWebView.getWidth() / (pageWidth * 1.0f), firstWebView.getHeight() / (pageHeight * 1.0f));
            GlobalDataManager.getInstance().setScale(penScale);
            ReaderState.getInstance().setScaleX(scaleX);
            ReaderState.getInstance().setScaleY(scaleY);
            return penScale;
        } else
            return 1f;

    }

    /**
     * scaleX and scaleY come from this instance's first web view, but penScale comes from group's;
     * they agree when group is this. ReaderState is updated even when group's view is not yet
     * measured, so it then gets the previous values. The view goes to the left layout if the first
     * page shows href, otherwise to the right if the second page does.
     */
    public void attachBookmark(View mView, String href, DualPageView group) {
        if (group.getmFirstEpubPageView().getHeight() > 0 &&
                group.getmFirstEpubPageView().getWidth() > 0) {
            scaleX = firstWebView.getWidth() / (pageWidth * 1.0f);
            scaleY = firstWebView.getHeight() / (pageHeight * 1.0f);

            penScale = Math.min(group.getmFirstEpubPageView().getWidth() / (pageWidth * 1.0f), group.getmFirstEpubPageView().getHeight() / (pageHeight * 1.0f));

            GlobalDataManager.getInstance().setScale(penScale);
        }
        ReaderState.getInstance().setScaleX(scaleX);
        ReaderState.getInstance().setScaleY(scaleY);
        ReaderState.getInstance().setScale(penScale);
        ReaderState.getInstance().setPageTop(group.getmFirstEpubPageView().getTop());
        if (group.getmFirstEpubPageView().getCurrentpageVO() != null && group.getmFirstEpubPageView().getCurrentpageVO().getFolioID().equals(href)) {
            if (group.leftBookmarkView == null && group.leftBookmarkLayout != null) {
                // The view is added before the cast, so anything other than a BookMarkView is
                // already attached when the cast throws.
                group.leftBookmarkLayout.addView(mView);
                group.leftBookmarkView = (BookMarkView) mView;
            }
        } else {
            if (group.getmSecondEpubPageView().getCurrentpageVO() != null && group.getmSecondEpubPageView().getCurrentpageVO().getFolioID().equals(href)) {
                if (group.rightBookmarkView == null && group.rightBookmarkLayout != null) {
                    group.rightBookmarkLayout.addView(mView);
                    group.rightBookmarkView = (BookMarkView) mView;
                }
            }
        }
    }
    /**
     * Same scale and side logic as attachBookmark, for the print icon. A side that already holds a
     * print icon is left as it is.
     */
    public void attachPrintPage(View mView, String href, DualPageView group) {
        if (group.getmFirstEpubPageView().getHeight() > 0 &&
                group.getmFirstEpubPageView().getWidth() > 0) {
            scaleX = firstWebView.getWidth() / (pageWidth * 1.0f);
            scaleY = firstWebView.getHeight() / (pageHeight * 1.0f);

            penScale = Math.min(group.getmFirstEpubPageView().getWidth() / (pageWidth * 1.0f), group.getmFirstEpubPageView().getHeight() / (pageHeight * 1.0f));

            GlobalDataManager.getInstance().setScale(penScale);
        }
        ReaderState.getInstance().setScaleX(scaleX);
        ReaderState.getInstance().setScaleY(scaleY);
        ReaderState.getInstance().setScale(penScale);
        ReaderState.getInstance().setPageTop(group.getmFirstEpubPageView().getTop());
        if (group.getmFirstEpubPageView().getCurrentpageVO() != null && group.getmFirstEpubPageView().getCurrentpageVO().getFolioID().equals(href)) {
            if (group.leftPrintPageView == null && group.leftPrintLayout != null) {
                group.leftPrintLayout.addView(mView);
                group.leftPrintPageView = (PrintPageIconView) mView;
            }
        } else {
            if (group.getmSecondEpubPageView().getCurrentpageVO() != null && group.getmSecondEpubPageView().getCurrentpageVO().getFolioID().equals(href)) {
                if (group.rightPrintPageView == null && group.rightPrintLayout != null) {
                    group.rightPrintLayout.addView(mView);
                    group.rightPrintPageView = (PrintPageIconView) mView;
                }
            }
        }
    }


    /**
     * The web view whose folio equals folioIdRight re-renders highlights for folioIdLeft, with the
     * left web view checked first. If neither page shows folioIdRight, nothing happens.
     */
    public void refreshPage(String folioIdLeft, String folioIdRight, FixedEpubWebView webViewLeft, FixedEpubWebView webViewRight) {
        if ((webViewLeft != null) && (webViewLeft.getCurrentpageVO() != null) && (webViewLeft.getCurrentpageVO().getFolioID().equals(folioIdRight))) {
            webViewLeft.renderHighlights(folioIdLeft, webViewLeft.getEngine());
        } else if ((webViewRight != null) && (webViewRight.getCurrentpageVO() != null) && (webViewRight.getCurrentpageVO().getFolioID().equals(folioIdRight))) {
            webViewRight.renderHighlights(folioIdLeft, webViewRight.getEngine());

        }
    }

    /**
     * Matches the folio against group's web views but updates this instance's bookmark views,
     * which are the same when group is this. The left page wins when both sides match, and a side
     * without a bookmark view is skipped.
     */
    public void updateBookmark(BookMarkVO bookMarkVO, DualPageView thisDualPageView) {
        if ((thisDualPageView.getmFirstEpubPageView().getCurrentpageVO() != null) && (leftBookmarkView != null) && (thisDualPageView.getmFirstEpubPageView().getCurrentpageVO().getFolioID().equals(bookMarkVO.getFolioID()))) {
            leftBookmarkView.setData(bookMarkVO);
            leftBookmarkView.setVisibility(View.VISIBLE);
        } else if ((thisDualPageView.getmSecondEpubPageView().getCurrentpageVO() != null) && (rightBookmarkView != null) && (thisDualPageView.getmSecondEpubPageView().getCurrentpageVO().getFolioID().equals(bookMarkVO.getFolioID()))) {
            rightBookmarkView.setData(bookMarkVO);
            rightBookmarkView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Same matching as updateBookmark, applied to the print icon views.
     */
    public void updatePrintPage(IPage iPage, DualPageView thisDualPageView) {
        if ((thisDualPageView.getmFirstEpubPageView().getCurrentpageVO() != null) && (leftPrintPageView != null) && (thisDualPageView.getmFirstEpubPageView().getCurrentpageVO().getFolioID().equals(iPage.getFolioID()))) {
            leftPrintPageView.setData(iPage);
            leftPrintPageView.setVisibility(View.VISIBLE);
        } else if ((thisDualPageView.getmSecondEpubPageView().getCurrentpageVO() != null) && (rightPrintPageView != null) && (thisDualPageView.getmSecondEpubPageView().getCurrentpageVO().getFolioID().equals(iPage.getFolioID()))) {
            rightPrintPageView.setData(iPage);
            rightPrintPageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends the page set and replaces the whole folio array, so the latest call decides which
     * folio IDs new pen strokes are saved under.
     */
    public void addPage(PageSet item, int pos, PageInfo[] folios, BookVO mBookVO) {
        pageItems.add(item);
        pageFolios = folios;

    }

    /**
     * Reads only the first PageSet in items. Tablet landscape loads the spread's first and second
     * thumbnail pages with folios[0] and folios[1]; phone landscape and portrait load a single
     * page view with folios[0]. All loads use AsyncTask.SERIAL_EXECUTOR, so their background work
     * runs one at a time in start order. Any exception, such as a bad index, a folio array shorter
     * than two or a wrong layout-params type, is printed and the remaining load in that branch is
     * skipped.
     */
    public void loadPages(FixedEpubWebView firstEpubWebView, FixedEpubWebView secondEpubWebView,
                          ArrayList<PageSet> items, PageInfo[] folios, int defaultItemPosition) {

        if (!Utils.isDeviceTypeMobile(appContext) && appContext.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE) {
            try {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) firstEpubWebView.getLayoutParams();
                // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so each page fills the height and
                // takes its own width, which lets two pages sit side by side.
                params.height = -1;
                params.width = -2;
                firstEpubWebView.setLayoutParams(params);
                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) secondEpubWebView.getLayoutParams();
                params2.height = -1;
                params2.width = -2;
                secondEpubWebView.setLayoutParams(params2);
                if (items.get(0).getThumbnails().get(defaultItemPosition).getFirstPage() != null) {
                    firstEpubWebView.setCurrentPageVO(folios[0]);
                    loadTask = new FixedPageLoadTask().executeOnExecutor(
                            AsyncTask.SERIAL_EXECUTOR,
                            new BookOpenAsyncData(appContext, this, firstEpubWebView,
                                    items.get(0).getThumbnails().get(defaultItemPosition).getFirstPage(),
                                    0, 0, ""));

                }
                if (items.get(0).getThumbnails().get(defaultItemPosition).getSecondPage() != null) {
                    // If the first task has already started, an exception here still leaves the
                    // first page loading.
                    secondEpubWebView.setCurrentPageVO(folios[1]);
                    loadTask = new FixedPageLoadTask().executeOnExecutor(
                            AsyncTask.SERIAL_EXECUTOR,
                            new BookOpenAsyncData(appContext, this, secondEpubWebView,
                                    items.get(0).getThumbnails().get(defaultItemPosition).getSecondPage(),
                                    0, 0, ""));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Utils.isDeviceTypeMobile(appContext) && appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            try {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) firstEpubWebView.getLayoutParams();
                // A phone in landscape shows one page, so it fills the layout both ways.
                params.height = -1;
                params.width = -1;
                firstEpubWebView.setLayoutParams(params);


                if (items.get(0).getPageViews().get(defaultItemPosition).getPage() != null) {
                    firstEpubWebView.setCurrentPageVO(folios[0]);
                    loadTask = new FixedPageLoadTask().executeOnExecutor(
                            AsyncTask.SERIAL_EXECUTOR,
                            new BookOpenAsyncData(appContext, this, firstEpubWebView,
                                    items.get(0).getPageViews().get(defaultItemPosition).getPage(),
                                    0, 0, ""));

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (items.get(0).getPageViews().get(defaultItemPosition).getPage() != null) {
                    firstEpubWebView.setCurrentPageVO(folios[0]);
                    loadTask = new FixedPageLoadTask().executeOnExecutor(
                            AsyncTask.SERIAL_EXECUTOR,
                            new BookOpenAsyncData(appContext, this, firstEpubWebView,
                                    items.get(0).getPageViews().get(defaultItemPosition).getPage(),
                                    0, 0, ""));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void addFirstOverlay(String folioId, FrameLayout parentLayout) {
        // Replaces the field, so the most recently added overlay is the one refreshPenData
        // redraws.
        firstPenOverlay = new FirstPenOverlay(appContext, folioId);
        parentLayout.addView(firstPenOverlay);
    }

    public void addSecondOverlay(String folioId, FrameLayout parentLayout) {
        secondPenOverlay = new SecondPenOverlay(appContext, folioId);
        parentLayout.addView(secondPenOverlay);
    }

    public HighlightVO getHighlightAt(Point pos) {
        return createHighlight(pos);
    }

    /**
     * The icon size is scaled from BASE_DPI to the screen density: a resource size of 40 on a
     * screen at twice BASE_DPI becomes 80 px. The point counts as inside only if the icon's far
     * corner, the touch plus w and h, still lies inside activeView's bounds in its own
     * coordinates. For example, with w = 80 and a 600 px wide view, a touch at x = 550 reaches 630
     * and returns false. activeView must be non-null.
     */
    public boolean isPointInActiveView(Point touch) {
        final int xPos = touch.x;
        final int yPos = touch.y;
        int density = appContext.getResources().getDisplayMetrics().densityDpi;
        float densityValue = density * 1.0f;
        int w = (int) (appContext.getResources().getInteger(R.integer.note_highlight_ic_size) * densityValue / (PlayerUIConstants.BASE_DPI * 1.0f));
        int h = (int) (appContext.getResources().getInteger(R.integer.note_highlight_ic_size) * densityValue / (PlayerUIConstants.BASE_DPI * 1.0f));
        Rect activeViewRect = new Rect(0, 0, activeView.getWidth(), activeView.getHeight());
        return activeViewRect.contains(xPos + w, yPos + h);
    }

    /**
     * Takes the highlight object of the active web view, moves it to the touch point or nudged
     * inward from an edge, then converts it to page units and fills in user, flags, time and
     * color. For example, with an 80x80 icon in a 600x800 view, a touch at (20, 30) is top-left
     * and becomes (60, 70); with scaleX = scaleY = 2 it is stored as (30, 35).
     */
    public HighlightVO createHighlight(Point pos) {
        int density = appContext.getResources().getDisplayMetrics().densityDpi;
        float densityValue = density * 1.0f;
        int w = (int) (appContext.getResources().getInteger(R.integer.note_highlight_ic_size) * densityValue / (PlayerUIConstants.BASE_DPI * 1.0f));
        int h = (int) (appContext.getResources().getInteger(R.integer.note_highlight_ic_size) * densityValue / (PlayerUIConstants.BASE_DPI * 1.0f));
        if (pos.x > w / 2 && pos.y > h / 2) {
            useDirectPosition = isPointInActiveView(pos);
        }
        // On tablets in landscape the active page is chosen by comparing the x held by SDKManager
        // with half the device width, so a tap on the right half picks the second web view.
        if ((!Utils.isDeviceTypeMobile(appContext)) && appContext.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE) {
            if (SDKManager.getInstance().getmXpos() > com.rentalio.epubreader.Utility.Utils.getDeviceWidth(appContext) / 2) {
                activeView = secondWebView;
            } else {
                activeView = firstWebView;
            }
        }
        // activeView must be a FixedEpubWebView here; the overlays and setView only ever set web
        // views.
        highlight = ((FixedEpubWebView) activeView).getHighlightObj();
        // A point whose icon fits inside the view is used as it is. Otherwise each branch below
        // moves it half an icon inward from the edges it is close to.
        if (useDirectPosition) {
            highlight.setX(pos.x);
            highlight.setY(pos.y);
        } else {
            // Top-Left
            if (pos.x < w && pos.y < h) {
                highlight.setX(pos.x + w / 2);
                highlight.setY(pos.y + h / 2);
            }
            // Top-Right
            else if (pos.x > this.activeView.getWidth() - w && pos.y < h) {
                highlight.setX(pos.x - w / 2);
                highlight.setY(pos.y + h / 2);
            }
            // Bottom-Right
            else if (pos.x > this.activeView.getWidth() - w && pos.y > this.activeView.getHeight() - h) {
                highlight.setX(pos.x - w / 2);
                highlight.setY(pos.y - h / 2);
            }
            // Bottom-Left
            else if (pos.x < w && pos.y > this.activeView.getHeight() - h) {
                highlight.setX(pos.x + w / 2);
                highlight.setY(pos.y - h / 2);
            }
            // Left-Border
            else if (pos.x < w && pos.y > h && pos.y < this.activeView.getHeight() - h) {
                highlight.setX(pos.x + w / 2);
                highlight.setY(pos.y);
            }
            // Top-Border
            else if (pos.x > w && pos.y < h && pos.x < this.activeView.getWidth() - w) {
                highlight.setX(pos.x);
                highlight.setY(pos.y + h / 2);
            }
            // Right-Border
            else if (pos.x > this.activeView.getWidth() - w && pos.y > h && pos.y < this.activeView.getHeight() - h) {
                highlight.setX(pos.x - w / 2);
                highlight.setY(pos.y);
            }
            // Bottom-Border
            else if (pos.x > w && pos.y > this.activeView.getHeight() - h && pos.x < this.activeView.getWidth() - w) {
                highlight.setX(pos.x);
                highlight.setY(pos.y - h / 2);
            }
        }
        highlight.setCreatedByUserVO(GlobalDataManager.getInstance().getUserVO());
        highlight.setMode("N");
        highlight.setActionTakenStatus("Y");
        // Divides by the view-to-page ratios so the stored point is in page units; scaleX and
        // scaleY must already be non-zero.
        highlight.setX(highlight.getX() / scaleX);
        highlight.setY(highlight.getY() / scaleY);
        highlight.setDateTime(com.rentalio.epubreader.Utility.Utils.getDateTime());
        // Every highlight made here gets the first configured highlight color with a '#' prefix.
        String color = "#" + appContext.getResources().getString(R.string.highlight_color_1);
        highlight.setColor(color);
        return highlight;
    }

    public boolean isPointNearIcon(Point touch) {
        return isPointInActiveView(touch);
    }

    /**
     * Compares href with mView's web views, first page first; both web views must have a current
     * page set or the comparison throws. The matching overlay gets the scale last stored in
     * ReaderState and reloads its highlights for href.
     */
    public void refreshPageView(DualPageView mView, String href) {
        if (mView.firstWebView.getCurrentpageVO().getFolioID().equals(href)) {
            HighlightOverlay firstPageView = mView.firstPageView;
            if (firstPageView != null) {
                int imageWidth = 0;
                if ((appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && (!Utils.isDeviceTypeMobile(appContext))) {
                    imageWidth = mView.getWidth() / 2;
                } else {
                    imageWidth = mView.getWidth();
                }
                firstPageView.setScale(ReaderState.getInstance().getScale());
                firstPageView.loadHighlights(href, false, firstPageView);
            }
        } else if (mView.secondWebView.getCurrentpageVO().getFolioID().equals(href)) {
            HighlightOverlay secondPageView = mView.secondPageView;
            if (secondPageView != null) {
                int imageWidth = 0;
                if ((appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && (!Utils.isDeviceTypeMobile(appContext))) {
                    imageWidth = mView.getWidth() / 2;
                } else {
                    imageWidth = mView.getWidth();
                }
                secondPageView.setScale(ReaderState.getInstance().getScale());
                secondPageView.loadHighlights(href, false, secondPageView);
            }
        }
    }


    /**
     * Draws the first page's strokes and turns touches on the first page into new strokes or
     * stroke selections. As an inner class it reads and writes the outer view's pen fields
     * directly.
     */
    public class FirstPenOverlay extends View {

        public FirstPenOverlay(Context context, String mFolioId) {
            super(context);

        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
        }

        @Override
        synchronized protected void onDraw(Canvas canvas) {
            if (canvas != null && firstPagePenData != null && firstPagePenData.getPenColl() != null) {
                for (int pos = 0; pos < firstPagePenData.getPenColl().size(); pos++) {
                    PentoolVO data = (PentoolVO) firstPagePenData.getPenColl().get(pos);
                    if (!"D".equals(data.getMode())) {
                        Path path = data.arrayToPath(data.getPointarray());
                        Path tempPath = new Path();
                        Matrix matrix = new Matrix();
                        matrix.setScale(scaleX, scaleY);
                        tempPath.addPath(path, matrix);
                        tempPath.computeBounds(new RectF(), true);
                        Paint paint = new Paint();
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeJoin(Paint.Join.ROUND);
                        paint.setStrokeCap(Paint.Cap.ROUND);
                        paint.setAntiAlias(true);
                        paint.setDither(true);
                        paint.setStrokeWidth(data.getThickness());
                        try {
                            if (data.getColor().contains("#")) {
                                paint.setColor(Color.parseColor(data.getColor()));
                            } else {
                                paint.setColor(Color.parseColor("#" + data.getColor()));
                            }
                        } catch (Exception e) {
                            paint.setColor(Color.parseColor("#010002"));
                        }
                        canvas.drawPath(tempPath, paint);
                    }
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            activeView = firstWebView;
            GlobalDataManager.getInstance().setSecondwebview(false);
            if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.NAVIGATION) {
                return false;
            } else if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.STICKYNOTE) {

                Math.abs(Math.round(event.getY() - firstWebView.getTop()));
                GlobalDataManager.getInstance().closeStickyNoteOverLay((int) event.getX(), (int) event.getY());

            }
            if (GlobalDataManager.getInstance().getCurrMode() != GlobalDataManager.PlayerState.PEN_ENABLE)
                return false;

            Point touch = new Point();

            if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.PEN_ENABLE) {
                PentoolVO data;
                int mTouchAction = event.getAction();
                switch (mTouchAction) {
                    case MotionEvent.ACTION_DOWN: {

                        // Color and size are re-read on every touch-down, so a change in the pen
                        // toolbar applies from the next stroke.
                        setColor(GlobalDataManager.getInstance().getPenColor());
                        setSize(GlobalDataManager.getInstance().getPenSize());

                        // Drawing mode: starts a stroke in page units, stamps it with the first
                        // page's folio and adds it to this page's collection right away, so onDraw
                        // shows it while it grows. The stroke is also added to its own penColl.
                        if (!GlobalDataManager.getInstance().isInPenDeleteMode()) {
                            currentPen = new PentoolVO();
                            if (currentPen.getPenColl() == null) {
                                currentPen.setPenColl(new ArrayList<PentoolVO>());
                            }

                            if (GlobalDataManager.getInstance().isReviewMode()) {
                                currentPen.setIsSubmitted(true);
                            } else {
                                currentPen.setIsSubmitted(false);
                            }
                            currentPen.setCreatedbyME(true);
                            // scaleX and scaleY must already be set; they start at 0.
                            touch.set((int) (event.getX() / scaleX), (int) (event.getY() / scaleY));
                            currentPen.addPointsToPointArray(touch);

                            // pageFolios must hold at least one entry, or this throws.
                            activeFolioId = pageFolios[0].getFolioID();
                            firstWebView.setCurrentFolioId(activeFolioId);

                            currentPen.setColor(penColor);
                            currentPen.setThickness(penSize);
                            currentPen.setPageId("" + pageFolios[0].getFolioID());
                            currentPen.setFolioID(pageFolios[0].getFolioID());

                            currentPen.getPenColl().add(currentPen);

                            if (firstPagePenData == null) {
                                firstPagePenData = new PentoolVO();
                                firstPagePenData.setPenColl(new ArrayList<PentoolVO>());
                            }
                            if (firstPagePenData.getPenColl() == null) {
                                firstPagePenData.setPenColl(new ArrayList<PentoolVO>());
                            }
                            firstPagePenData.getPenColl().add(currentPen);

                        } else {
                            if (firstPagePenData != null && firstPagePenData.getPenColl() != null
                                    && GlobalDataManager.getInstance().isInPenDeleteMode()) {
                                GlobalDataManager.getInstance().setSelectedPenPathVos(firstPagePenData.getPenColl());
                            }
                            for (int pos = 0; pos < GlobalDataManager.getInstance().getSelectedPenPathVos().size(); pos++) {
                                data = (PentoolVO) GlobalDataManager.getInstance().getSelectedPenPathVos().get(pos);
                                Point xy;
                                // Review mode only tests strokes when currentPen belongs to
                                // activeFolioId. It converts the touch with penScale on both axes,
                                // and toggles the hit stroke in or out of the selected list.
                                if (GlobalDataManager.getInstance().isReviewMode()) {
                                    if (currentPen != null && currentPen.getFolioID().equals(activeFolioId)) {
                                        Path path = data.arrayToPath((data.getPointarray()));
                                        RectF rect = new RectF();
                                        xy = new Point((int) (event.getX() / getScale()), (int) (event.getY() / getScale()));
                                        path.computeBounds(rect, true);
                                        if (rect.contains(xy.x, xy.y)) {

                                            if (!GlobalDataManager.getInstance().getSelectedPenPathVos().contains(data)) {
                                                GlobalDataManager.getInstance().getSelectedPenPathVos().add(data);
                                            } else {
                                                GlobalDataManager.getInstance().getSelectedPenPathVos().remove(data);
                                            }
                                            break;
                                        }
                                    }
                                } else {
                                    // Outside review mode only strokes not marked "D" and created
                                    // by this user can be picked. A submitted stroke either shows
                                    // an alert, when the user is in a class, or is added. Other
                                    // hits are added and, if the pentool_delete_automatically flag
                                    // is set, broadcast at once. Exceptions are printed and the
                                    // loop moves on.
                                    try {

                                        if (data != null && data.getMode() != null && !data.getMode().equals("D")) {
                                            if (data.isCreatedbyME()) {

                                                Path path = data.arrayToPath((data.getPointarray()));
                                                RectF rect = new RectF();
                                                xy = new Point((int) (event.getX() / scaleX), (int) (event.getY() / scaleY));
                                                path.computeBounds(rect, true);
                                                if (rect.contains(xy.x, xy.y)) {
                                                    boolean isClassAssociated = GlobalDataManager.getInstance().isClassAssociated();
                                                    if (data.isSubmitted()) {
                                                        if (isClassAssociated) {

                                                            DialogUtils.showOKAlert(
                                                                    new View(appContext), Gravity.NO_GRAVITY,
                                                                    appContext, "", appContext.getString(R.string.submitted_pentool_error), null);

                                                        } else {
                                                            GlobalDataManager.getInstance().getSelectedPenPathVos().add(data);
                                                        }
                                                        break;
                                                    }
                                                    if (appContext.getResources().getBoolean(R.bool.pentool_delete_automatically)) {
                                                        GlobalDataManager.getInstance().getSelectedPenPathVos().add(data);
                                                        GlobalDataManager.getInstance().broadcastPenSelectedListner(data);
                                                    } else {
                                                        GlobalDataManager.getInstance().getSelectedPenPathVos().add(data);
                                                    }
                                                    break;
                                                }

                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                            // Delete mode returns here after a redraw, so it never reaches the
                            // stroke-building code below.
                            postInvalidate();
                            return true;
                        }

                        break;
                    }
                    // Appends the point to the stroke begun on touch-down, so currentPen must
                    // exist. Delete mode ignores moves.
                    case MotionEvent.ACTION_MOVE: {
                        if (!GlobalDataManager.getInstance().isInPenDeleteMode()) {
                            Point xy = new Point();
                            xy.set((int) (event.getX() / scaleX), (int) (event.getY() / scaleY));
                            currentPen.addPointsToPointArray(xy);
                            postInvalidate();
                        }
                        break;
                    }
                    // Adds the last point and stores the bounding-box area of the stroke. The
                    // stroke is broadcast only with more than 4 points: touch-down, at least three
                    // moves and touch-up. A short tap stays drawn on the page but is not
                    // broadcast.
                    case MotionEvent.ACTION_UP: {
                        if (!GlobalDataManager.getInstance().isInPenDeleteMode()) {
                            Point xy = new Point();
                            xy.set((int) (event.getX() / scaleX), (int) (event.getY() / scaleY));
                            currentPen.addPointsToPointArray(xy);

                            Path path = currentPen.arrayToPath(currentPen.getPointarray());
                            RectF rect = new RectF();
                            path.computeBounds(rect, true);
                            currentPen.setPentoolPathArea(rect.width() * rect.height());

                            if (currentPen != null) {
                                if (currentPen.getPointarray().size() > 4) {
                                    broadcastPenData();
                                }
                            }
                            postInvalidate();
                        }
                        break;
                    }
                }
            }
            return true;
        }
    }

    /**
     * Replaces the first page's stroke list without redrawing; refreshPenData or another
     * invalidate call makes the change visible.
     */
    public void setPentoolDataFirstPage(ArrayList<PentoolVO> penColl) {
        if (firstPagePenData == null) {
            firstPagePenData = new PentoolVO();
        }
        firstPagePenData.setPenColl(penColl);
    }

    /**
     * Same as the first-page version, for the second page's strokes.
     */
    public void setPentoolDataSecondPage(ArrayList<PentoolVO> penColl) {
        if (secondPagePenData == null) {
            secondPagePenData = new PentoolVO();
        }
        secondPagePenData.setPenColl(penColl);
    }

    @Override
    public void onPageLoaded(@NotNull BookOpenAsyncData pageParams) {
        // The page's content is kept under the page's name in the book (the path its print icon
        // asks the print screen for), wherever the book's folder is.
        SDKManager.getInstance().setLoadedFileMap(pageParams.getFixedEpubWebView().getCurrentpageVO().getChapterName(), pageParams.getResult());
        String widget = pageParams.getResult();
        // These values go into the static fields, so the last page loaded in any instance decides
        // the divisor used by every scale calculation.
        pageWidth = pageParams.getViewportWidth();
        pageHeight = pageParams.getViewportHeight();
        pageParams.getFixedEpubWebView().loadDataWithBaseURL("file://" + widget.split("BASE_PATH")[1], widget.split("BASE_PATH")[0], "text/html", "UTF-8", null);

    }

    /**
     * Takes item's first web view, or the second only when the first is null.
     */
    public void setView(DualPageView item) {

        if (item.getmFirstEpubPageView() != null) {
            activeView = item.getmFirstEpubPageView();
        } else if (item.getmSecondEpubPageView() != null) {
            activeView = item.getmSecondEpubPageView();
        }
    }

    /**
     * Locks on the outer view, the same lock setPentool and refreshPenData use. Broadcast errors
     * are printed instead of thrown.
     */
    synchronized public void broadcastPenData() {
        try {
            if (currentPen != null)
                GlobalDataManager.getInstance().broadcastPenDrawListner(currentPen);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPagePosition() {
        return pagePosition;
    }

    /**
     * The web view tags set during construction are not updated by this.
     */
    public void setPagePosition(int pos) {
        pagePosition = pos;
    }

    /**
     * Unlike the later forwards this has no null check, so pageListener must be set; the same
     * holds for onTextSelected.
     */
    @Override
    public void onNoteClicked(HighlightVO highlight) {
        pageListener.onNoteClicked(highlight);
    }

    @Override
    public void onTextSelected(String selectedText, float left, float top, float right, float bottom, float pageWidth, float pageHeight) {
        pageListener.onTextSelected(selectedText, left, top, right, bottom, pageWidth, pageHeight);
    }

    @Override
    public void highlightDrawCompleted(HighlightVO highlight) {
        if (pageListener != null) {
            pageListener.highlightDrawCompleted(highlight);
        }
    }

    @Override
    public void onPageLoadingStart(IPage iPage, WebView webView) {
        if (pageListener != null) {
            pageListener.onPageLoadingStart(iPage, webView);
        }
    }

    @Override
    public void onPageFinished(IPage iPage, WebView webView) {
        if (pageListener != null) {
            pageListener.onPageFinished(iPage, webView);
        }
    }

    @Override
    public void onHighlightClicked(HighlightVO highlightVO, float left, float top, float right, float bottom) {
        if (pageListener != null) {
            pageListener.onHighlightClicked(highlightVO, left, top, right, bottom);
        }
    }

    @Override
    public void onPageTapped() {
        if (pageListener != null) {
            pageListener.onPageTapped();
        }
    }

    public FixedEpubWebView getmSecondEpubPageView() {
        return secondWebView;
    }

    public FixedEpubWebView getmFirstEpubPageView() {
        return firstWebView;
    }

    public void setScale(float _scale) {

    }

    public void setSize(int penSize) {
        this.penSize = penSize;
    }

    public void setColor(String penColor) {
        this.penColor = penColor;
    }

    public View getCurrentActiveView() {
        return activeView;
    }

    public BookMarkView getLeftBookmark() {
        return leftBookmarkView;
    }

    public BookMarkView getRightBookmark() {
        return rightBookmarkView;
    }

    /**
     * Empties the point list of the stroke in progress, if there is one, before the new pen data
     * is handled.
     */
    synchronized public void setPentool(FixedEpubFragment.PenDataHolder penTools) {
        if (currentPen != null) {
            currentPen.getPointarray().clear();
        }
        if (!Utils.isDeviceTypeMobile(appContext) && ReaderSession.getInstance().getOrientation() == 2) {
            penTools.getPageView();
            throw null;
        }
        applyPen(penTools);
        GlobalDataManager.getInstance().setPagesLoading(false);
    }

    synchronized public void applyPen(FixedEpubFragment.PenDataHolder penTools) {
        throw null;
    }

    /**
     * Clears the text selection on both pages.
     */
    public void clearSelection() {
        firstWebView.clearSelection();
        secondWebView.clearSelection();
    }

    /**
     * Adds the pen view onto the page that shows the folio.
     */
    public void addPenView(View penView, String folioId, DualPageView group) {
        // The first page is checked first, so if both pages show the same folio the pen view goes
        // on the left; if neither matches, it is not added.
        if (group.firstWebView.getCurrentpageVO() != null && group.firstWebView.getCurrentpageVO().getFolioID().equals(folioId)) {
            group.firstPageLayout.addView(penView);
        } else if (group.secondWebView.getCurrentpageVO() != null && group.secondWebView.getCurrentpageVO().getFolioID().equals(folioId)) {
            group.secondPageLayout.addView(penView);
        }
    }

    /**
     * Removes from both layouts whatever folio is given; ViewGroup.removeView does nothing for a
     * view that is not a child.
     */
    public void removePenView(View penView, String folioId, DualPageView group) {
        group.firstPageLayout.removeView(penView);
        group.secondPageLayout.removeView(penView);
    }

    /**
     * Reloads the stroke list for activeFolio from SDKManager into this instance's pen data, but
     * matches pages and redraws the overlay of group. Pen data that is still null is left null, so
     * only a page that already has data gets refreshed. A pending clear-all flag is reset either
     * way, and both web views must have a current page set.
     */
    synchronized public void refreshPenData(DualPageView group, String activeFolio) {
        if (group != null) {
            if (group.firstWebView.getCurrentpageVO().getFolioID().equals(activeFolio)) {
                if (firstPagePenData != null) {
                    firstPagePenData.setPenColl(SDKManager.getInstance().getAllPenMarkerVO(activeFolio));
                }
                if (SDKManager.getInstance().isClearAllClicked()) {
                    SDKManager.getInstance().setClearAllClicked(false);
                }
                group.firstPenOverlay.postInvalidate();
            } else if (group.secondWebView.getCurrentpageVO().getFolioID().equals(activeFolio)) {
                if (secondPagePenData != null) {
                    secondPagePenData.setPenColl(SDKManager.getInstance().getAllPenMarkerVO(activeFolio));
                }
                if (SDKManager.getInstance().isClearAllClicked()) {
                    SDKManager.getInstance().setClearAllClicked(false);
                }
                group.secondPenOverlay.postInvalidate();

            }
        }
    }

    /**
     * Only a RUNNING task is cancelled, with interruption. A task still PENDING on the serial
     * executor, or an earlier task whose reference was overwritten, is left to run.
     */
    public void cancelLoadTask(DualPageView task) {
        if ((task != null)
                && (task.loadTask != null)
                && (task.loadTask.getStatus().equals(AsyncTask.Status.RUNNING))) {
            task.loadTask.cancel(true);
        }
    }

    // dispatches a synthetic touch-down at this view's position on screen
    public void sendTouchEvent() {

        int[] location = new int[2];
        // The view's top-left corner in screen pixels becomes the event's x and y.
        this.getLocationOnScreen(location);

        // Equal down time and event time mark the event as the start of a new gesture.
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();
        int action = MotionEvent.ACTION_DOWN;
        int x = location[0];
        int y = location[1];
        int metaState = 0;

        MotionEvent motionEvent = MotionEvent.obtain(
                downTime,
                eventTime,
                action,
                x,
                y,
                metaState
        );
        super.handleTouchEvent(motionEvent);
    }

    /**
     * Mirrors FirstPenOverlay for the second page with these differences: on phones it returns
     * false for every touch, and a touch-down is always consumed in both modes. The stroke takes
     * the second folio only when pageFolios has more than one entry; otherwise it keeps no color,
     * thickness or folio but is still added to the page's collection.
     */
    public class SecondPenOverlay extends View {

        public SecondPenOverlay(Context context, String mFolioId) {
            super(context);

        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
        }

        @Override
        synchronized protected void onDraw(Canvas canvas) {
            if (canvas != null && secondPagePenData != null && secondPagePenData.getPenColl() != null) {
                for (int pos = 0; pos < secondPagePenData.getPenColl().size(); pos++) {
                    PentoolVO data = (PentoolVO) secondPagePenData.getPenColl().get(pos);
                    if (!"D".equals(data.getMode())) {
                        Path path = data.arrayToPath(data.getPointarray());
                        Path tempPath = new Path();
                        Matrix matrix = new Matrix();
                        matrix.setScale(scaleX, scaleY);
                        tempPath.addPath(path, matrix);
                        tempPath.computeBounds(new RectF(), true);
                        Paint paint = new Paint();
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeJoin(Paint.Join.ROUND);
                        paint.setStrokeCap(Paint.Cap.ROUND);
                        paint.setAntiAlias(true);
                        paint.setDither(true);
                        paint.setStrokeWidth(data.getThickness());
                        try {
                            if (data.getColor().contains("#")) {
                                paint.setColor(Color.parseColor(data.getColor()));
                            } else {
                                paint.setColor(Color.parseColor("#" + data.getColor()));
                            }
                        } catch (Exception e) {
                            paint.setColor(Color.parseColor("#010002"));
                        }
                        canvas.drawPath(tempPath, paint);

                    }
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            activeView = secondWebView;
            GlobalDataManager.getInstance().setSecondwebview(true);
            if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.NAVIGATION) {
                return false;
            } else if (Utils.isDeviceTypeMobile(appContext)) {
                return false;
            } else if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.STICKYNOTE) {

                // The sticky-note y is taken relative to the first web view's top, then made
                // non-negative.
                int y = Math.abs(Math.round(event.getY() - firstWebView.getTop()));
                GlobalDataManager.getInstance().closeStickyNoteOverLay(event.getX(), y);

            }
            if (GlobalDataManager.getInstance().getCurrMode() != GlobalDataManager.PlayerState.PEN_ENABLE)
                return false;

            Point touch = new Point();

            if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.PEN_ENABLE) {
                PentoolVO data;
                int mTouchAction = event.getAction();
                switch (mTouchAction) {
                    case MotionEvent.ACTION_DOWN: {

                        setColor(GlobalDataManager.getInstance().getPenColor());
                        setSize(GlobalDataManager.getInstance().getPenSize());

                        if (!GlobalDataManager.getInstance().isInPenDeleteMode()) {
                            currentPen = new PentoolVO();
                            if (currentPen.getPenColl() == null) {
                                currentPen.setPenColl(new ArrayList<PentoolVO>());
                            }

                            if (GlobalDataManager.getInstance().isReviewMode()) {
                                currentPen.setIsSubmitted(true);
                            } else {
                                currentPen.setIsSubmitted(false);
                            }
                            currentPen.setCreatedbyME(true);
                            // The second overlay captures points with scaleX and scaleY, matching
                            // the matrix used in onDraw.
                            touch.set((int) (event.getX() / scaleX), (int) (event.getY() / scaleY));
                            currentPen.addPointsToPointArray(touch);

                            if (pageFolios.length > 1) {
                                activeFolioId = pageFolios[1].getFolioID();
                                firstWebView.setCurrentFolioId(activeFolioId);

                                currentPen.setColor(penColor);
                                currentPen.setThickness(penSize);
                                currentPen.setPageId("" + pageFolios[1].getFolioID());
                                currentPen.setFolioID(pageFolios[1].getFolioID());

                                currentPen.getPenColl().add(currentPen);
                            }

                            if (secondPagePenData == null) {
                                secondPagePenData = new PentoolVO();
                                secondPagePenData.setPenColl(new ArrayList<PentoolVO>());
                            }
                            if (secondPagePenData.getPenColl() == null) {
                                secondPagePenData.setPenColl(new ArrayList<PentoolVO>());
                            }
                            secondPagePenData.getPenColl().add(currentPen);
                        } else {
                            // Same delete and review selection logic as the first overlay, run
                            // over the second page's strokes.
                            Point xy;
                            if (secondPagePenData != null && secondPagePenData.getPenColl() != null
                                    && GlobalDataManager.getInstance().isInPenDeleteMode()) {
                                GlobalDataManager.getInstance().setSelectedPenPathVos(secondPagePenData.getPenColl());
                            }
                            for (int pos = 0; pos < GlobalDataManager.getInstance().getSelectedPenPathVos().size(); pos++) {
                                data = (PentoolVO) GlobalDataManager.getInstance().getSelectedPenPathVos().get(pos);
                                if (GlobalDataManager.getInstance().isReviewMode()) {
                                    if (currentPen != null && currentPen.getFolioID().equals(activeFolioId)) {
                                        Path path = data.arrayToPath((data.getPointarray()));
                                        RectF rect = new RectF();
                                        xy = new Point((int) (event.getX() / getScale()), (int) (event.getY() / getScale()));
                                        path.computeBounds(rect, true);
                                        if (rect.contains(xy.x, xy.y)) {

                                            if (!GlobalDataManager.getInstance().getSelectedPenPathVos().contains(data)) {
                                                GlobalDataManager.getInstance().getSelectedPenPathVos().add(data);
                                            } else {
                                                GlobalDataManager.getInstance().getSelectedPenPathVos().remove(data);
                                            }
                                            break;
                                        }
                                    }
                                } else if (data != null && data.getMode() != null && !data.getMode().equals("D")) {
                                    if (data.isCreatedbyME()) {

                                        Path path = data.arrayToPath((data.getPointarray()));
                                        RectF rect = new RectF();
                                        xy = new Point((int) (event.getX() / scaleX), (int) (event.getY() / scaleY));
                                        path.computeBounds(rect, true);
                                        if (rect.contains(xy.x, xy.y)) {
                                            boolean isClassAssociated = GlobalDataManager.getInstance().isClassAssociated();
                                            if (data.isSubmitted()) {
                                                if (isClassAssociated) {

                                                    DialogUtils.showOKAlert(
                                                            new View(appContext), Gravity.NO_GRAVITY,
                                                            appContext, "", appContext.getString(R.string.submitted_pentool_error), null);

                                                } else {
                                                    GlobalDataManager.getInstance().getSelectedPenPathVos().add(data);
                                                }
                                                break;
                                            }
                                            if (appContext.getResources().getBoolean(R.bool.pentool_delete_automatically)) {
                                                GlobalDataManager.getInstance().getSelectedPenPathVos().add(data);
                                                GlobalDataManager.getInstance().broadcastPenSelectedListner(data);
                                            } else {
                                                GlobalDataManager.getInstance().getSelectedPenPathVos().add(data);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (!GlobalDataManager.getInstance().isInPenDeleteMode()) {
                            Point xy = new Point();
                            xy.set((int) (event.getX() / scaleX), (int) (event.getY() / scaleY));
                            currentPen.addPointsToPointArray(xy);
                            // The contains check keeps a single copy of the stroke in the page
                            // list. Moves do not redraw here; the redraw at the end of the method
                            // covers them.
                            if (!secondPagePenData.getPenColl().contains(currentPen))
                                secondPagePenData.getPenColl().add(currentPen);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (!GlobalDataManager.getInstance().isInPenDeleteMode()) {
                            Point xy = new Point();
                            xy.set((int) (event.getX() / scaleX), (int) (event.getY() / scaleY));
                            currentPen.addPointsToPointArray(xy);
                            if (!secondPagePenData.getPenColl().contains(currentPen))
                                secondPagePenData.getPenColl().add(currentPen);
                            // Redraws before the area and broadcast steps; the same
                            // more-than-4-points rule decides whether the stroke is broadcast.
                            postInvalidate();
                            Path path = currentPen.arrayToPath(currentPen.getPointarray());
                            RectF rect = new RectF();
                            path.computeBounds(rect, true);
                            currentPen.setPentoolPathArea(rect.width() * rect.height());
                            if (currentPen != null) {
                                if (currentPen.getPointarray().size() > 4) {
                                    broadcastPenData();
                                }
                            }
                        }
                        break;
                    }
                }
            }
            // Every touch that reaches pen mode ends with a redraw and is consumed.
            postInvalidate();
            return true;
        }

    }
}
