/*
 * Keeps a position-to-page map filled by registerPage, which the zoom and release methods read;
 * zoom is applied by scaling the first child of the current page view. Zooming above 1 turns off
 * fling in GlobalDataManager, and onInterceptTouchEvent then leaves touches to the page instead of
 * paging; scale 1 and resetZoom turn fling back on. Every intercepted touch first passes through a
 * gesture detector: single taps go to the BookViewListener, and double taps toggle zoom through
 * ReaderActionDispatcher.
 */
package com.rentalio.bookreader.custom_package;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.rentalio.bookreader.listener.BookViewListener;
import com.rentalio.bookreader.views.ZoomablePage;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.epubreader.controller.ReaderActionDispatcher;

import app.ralredex.pager.RalreDexPagerAdapter;

/**
 * The pager of a fixed-layout book: it opens the book into a RalreDexPagerAdapter, keeps the page
 * view of each position, zooms the current page (a double tap asks for it through setRange) and
 * reports taps to the reader.
 */
public class ControlledViewPager extends ViewPager {

    /** Colour of the border that AnimatedBorderView draws around a selected link. */
    public static int borderColor = Color.parseColor("#1E88E5");

    /**
     * Zoom factor per step when no zoom scale above 1 has been set.
     */
    private static final float DEFAULT_ZOOM_STEP = 2f;

    /**
     * Page views by pager position, filled only through registerPage; cleared when a book opens
     * and after releasePages.
     */
    private final SparseArray<ZoomablePage> pageViews = new SparseArray<>();
    private BookViewListener callBackEvent;
    /**
     * Per-step zoom factor; values of 1 or less, including the field's initial 0, fall back to
     * DEFAULT_ZOOM_STEP.
     */
    private float zoomScale;
    private final GestureDetector tapDetector;

    public ControlledViewPager(Context context) {
        this(context, null);
    }

    public ControlledViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (callBackEvent != null) {
                    callBackEvent.onBookTapped();
                }
                // The return value is discarded by onInterceptTouchEvent, so this does not decide
                // whether the pager takes the touch.
                return false;
            }

            /** A double tap zooms the page in, or out again when it is zoomed. */
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                View pages = currentPages();
                // Sends -1 when the current page is already scaled above 1, otherwise 1; a missing
                // page counts as unzoomed and gets 1.
                new ReaderActionDispatcher(getContext()).setRange(1, pages != null && pages.getScaleX() > 1 ? -1 : 1);
                return true;
            }
        });
    }

    /**
     * Rounds to the nearest pixel; for example 10 dp at density 1.5 gives 15 px.
     */
    public static int dpToPx(Resources resources, int dp) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    /**
     * Opens the book and goes to startPage once the adapter has its pages. With jumpToBook the
     * pager moves there without scrolling.
     */
    public void openBook(Activity activity, String bookPath, String isbn, long bookId, final int startPage, final boolean jumpToBook) {
        // Page views of the previous adapter are dropped before the new adapter is set, so zoom
        // and release never reach them.
        pageViews.clear();
        RalreDexPagerAdapter adapter = new RalreDexPagerAdapter(activity, bookPath, isbn, bookId, null, false);
        adapter.setInitialPage(startPage);
        setAdapter(adapter);
        // Posting defers setCurrentItem to a later message on the UI thread, after setAdapter has
        // returned; the scroll is smooth unless jumpToBook is set.
        post(new Runnable() {
            @Override
            public void run() {
                setCurrentItem(startPage, !jumpToBook);
            }
        });
    }

    /**
     * Starts at page 0.
     */
    public void openBook(Activity activity, String bookPath, String isbn, long bookId, boolean jumpToBook) {
        openBook(activity, bookPath, isbn, bookId, 0, jumpToBook);
    }

    /**
     * The page view at a pager position, or null when it is not built.
     */
    public View getPageView(int position) {
        // Also null after releasePages or openBook has cleared the map.
        return pageViews.get(position);
    }

    public void registerPage(ZoomablePage page, int position) {
        // A second page registered at the same position replaces the first.
        pageViews.put(position, page);
    }

    public int getViewPagerCurrentItem() {
        return getCurrentItem();
    }

    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }

    public void setCallBackEvent(BookViewListener callBackEvent) {
        this.callBackEvent = callBackEvent;
    }

    /**
     * Zoom steps on a portrait page about x, y: a positive direction zooms in by the zoom scale,
     * any other zooms out by it.
     */
    public void zoomPortraitStep(int x, int y, int direction) {
        zoomCurrentPage(x, y, stepZoom(direction));
    }

    /** The same zoom step on a landscape spread. */
    public void zoomLandscapeStep(int x, int y, int direction) {
        zoomCurrentPage(x, y, stepZoom(direction));
    }

    /** Zooms a portrait page about x, y to the level given in percent. */
    public void zoomPortraitToLevel(int x, int y, int level) {
        // Example: level 150 gives scale 1.5; levels below 100 are raised to 1 by zoomCurrentPage.
        zoomCurrentPage(x, y, level / 100f);
    }

    /** Zooms a landscape spread about x, y to the level given in percent. */
    public void zoomLandscapeToLevel(int x, int y, int level) {
        zoomCurrentPage(x, y, level / 100f);
    }

    /**
     * Drops the page images of every page view the pager holds.
     */
    public void releasePages() {
        // Each registered page frees its active page; the map is then cleared so these views are
        // not zoomed or released again.
        for (int i = 0; i < pageViews.size(); i++) {
            pageViews.valueAt(i).releaseActivePage();
        }
        pageViews.clear();
    }

    /**
     * On a configuration change the pages go back to their unzoomed size.
     */
    public void resetZoom() {
        for (int i = 0; i < pageViews.size(); i++) {
            // The zoom is applied to the first child of each page, so that child is what gets
            // reset; pages without a child are skipped.
            View pages = pageViews.valueAt(i).getChildAt(0);
            if (pages != null) {
                pages.setScaleX(1f);
                pages.setScaleY(1f);
            }
        }
        // Fling is turned back on even when no page was zoomed, so the pager can turn pages again.
        GlobalDataManager.getInstance().setFlingEnabled(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector is fed before the early returns below, so taps are still detected in pen
        // mode or while zoomed.
        tapDetector.onTouchEvent(ev);
        // The pen and a zoomed page keep the touch: only then is the page not turned.
        GlobalDataManager data = GlobalDataManager.getInstance();
        if (data.getCurrMode() == GlobalDataManager.PlayerState.PEN_ENABLE || !data.isFlingEnabled()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Example: zoomScale 1.5 with the page at scale 2 gives 3 for a positive direction and about
     * 1.33 otherwise; with zoomScale 0 the step is 2, so scale 2 becomes 4 or 1.
     */
    private float stepZoom(int direction) {
        float step = zoomScale > 1 ? zoomScale : DEFAULT_ZOOM_STEP;
        View pages = currentPages();
        // A missing page counts as scale 1.
        float current = pages != null ? pages.getScaleX() : 1f;
        return direction > 0 ? current * step : current / step;
    }

    private View currentPages() {
        // The registered ZoomablePage is used as a ViewGroup whose first child carries the scale.
        ViewGroup page = (ViewGroup) getPageView(getCurrentItem());
        return page != null ? page.getChildAt(0) : null;
    }

    /**
     * The page is never made smaller than its fitted size.
     */
    private void zoomCurrentPage(int x, int y, float scale) {
        View pages = currentPages();
        if (pages != null) {
            // Example: a zoom-out step from 1.5 with step 2 gives 0.75, which is raised to 1.
            scale = Math.max(1f, scale);
            // Only an unzoomed page allows fling, which onInterceptTouchEvent checks before
            // letting the pager turn pages.
            GlobalDataManager.getInstance().setFlingEnabled(scale == 1f);
            // With the pivot at x, y that point stays in place on screen while the page scales.
            pages.setPivotX(x);
            pages.setPivotY(y);
            pages.setScaleX(scale);
            pages.setScaleY(scale);
        }
    }
}
