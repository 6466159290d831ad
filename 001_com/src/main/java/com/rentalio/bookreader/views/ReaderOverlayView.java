/*
 * The overlay works out its zoom when its size changes. It reads the PDF page width from
 * GlobalDataManager for the highlight manager's page, then pushes that zoom to the highlight and
 * pen managers and uses it to place link children during layout. Touches go to the pen tool first,
 * which is switched on or off by the global mode on every event. What the pen tool does not take
 * goes to the highlight manager and a tap detector. destroy releases both managers and drops all
 * children, and every later call skips a null manager.
 */
package com.rentalio.bookreader.views;

import android.content.Context;
import android.graphics.Canvas;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.rentalio.bookreader.interfaces.ZoomableBookView;
import com.rentalio.bookreader.views.highlight.HighlightManager;
import com.rentalio.bookreader.views.pentool.PenToolView;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.notifier.GlobalDataManager;

/**
 * The overlay of a fixed-layout page, laid over the page image at its size. It draws the page's
 * highlights and pen marks, holds the link, note and annotation views, and hands touches to the
 * highlight manager or, in pen mode, to the pen tool, and a note's drag to the highlight manager. The
 * zoom is the overlay width over the PDF page width, so page units line up with the drawn page.
 */
public class ReaderOverlayView extends PageView {

    /**
     * Null until setHighlightManager runs and again after destroy; every use checks for null.
     */
    private HighlightManager highlightManager;
    private PenToolView penToolManager;
    private final GestureDetector tapDetector;

    public ReaderOverlayView(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default, so without this no highlights or pen marks would
        // appear.
        setWillNotDraw(false);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // In pen mode a single tap is not passed on as a highlight tap. The listener's
                // false return has no effect, since onTouchEvent returns true anyway.
                if (highlightManager != null && GlobalDataManager.getInstance().getCurrMode() != GlobalDataManager.PlayerState.PEN_ENABLE) {
                    highlightManager.onTap(e);
                }
                return false;
            }
        });
    }

    /**
     * The manager gets the zoom held at this moment. If no manager was present at the last size
     * change, that zoom is 1 until the size changes again, so it should be set before the overlay
     * is first sized.
     */
    public void setHighlightManager(HighlightManager highlightManager) {
        this.highlightManager = highlightManager;
        highlightManager.setPageView(this);
        highlightManager.initHighlightBuilder();
        highlightManager.setZoom(currZoom);
    }

    public HighlightManager getHighlightManager() {
        return highlightManager;
    }

    public void setPenToolManager(PenToolView penToolManager) {
        this.penToolManager = penToolManager;
        penToolManager.setView(this);
        penToolManager.setScale(currZoom);
    }

    /**
     * Both managers are destroyed and nulled, so later draws, touches and size changes skip them.
     */
    public void destroy() {
        if (highlightManager != null) {
            highlightManager.destroy();
            highlightManager = null;
        }
        if (penToolManager != null) {
            penToolManager.destroy();
            penToolManager = null;
        }
        removeAllViews();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The page ID less one is the index passed for the width. Without a manager or page the
        // width is 0.
        int pageWidth = highlightManager != null && highlightManager.getPage() != null
                ? GlobalDataManager.getInstance().getPdfiumDocWidth(highlightManager.getPage().getPageID() - 1) : 0;
        // Example: an overlay 1200 px wide over a page 600 units wide gives a zoom of 2. A width
        // of 0 keeps the zoom at 1 and avoids dividing by zero.
        currZoom = pageWidth > 0 ? w / (float) pageWidth : 1f;
        if (highlightManager != null) {
            highlightManager.setZoom(currZoom);
        }
        if (penToolManager != null) {
            penToolManager.setScale(currZoom);
        }
    }

    /**
     * Each link view stands at its link's place on the page (x, y in page units) and takes its
     * link's box (x;y;width;height) at the zoom; a link view whose size this changes (first laid
     * out, or the zoom changed) is handed the zoom.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ZoomableBookView && ((ZoomableBookView) child).getData() != null) {
                // Example: a link at x 100 with zoom 1.5 lands at 150 px.
                int x = Math.round(((ZoomableBookView) child).getData().getX() * currZoom);
                int y = Math.round(((ZoomableBookView) child).getData().getY() * currZoom);
                // Every ZoomableBookView child with data must hold a LinkVO, or the cast throws. A
                // box with fewer than four parts, or with parts that are not numbers, also throws.
                // Only parts 2 and 3 are used; the position comes from getX and getY.
                String[] box = ((LinkVO) ((ZoomableBookView) child).getData()).getBox().split(";");
                // Example: the box "10;20;80;40" at zoom 1.5 gives 120 by 60 px.
                int width = Math.round(Float.parseFloat(box[2]) * currZoom), height = Math.round(Float.parseFloat(box[3]) * currZoom);
                // The box size is kept in the view's params, so that the next measure takes it too.
                boolean resized = child.getLayoutParams().width != width || child.getLayoutParams().height != height;
                child.getLayoutParams().width = width;
                child.getLayoutParams().height = height;
                // The child is measured and placed here at absolute page positions, which
                // overrides where super.onLayout put it.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                child.layout(x, y, x + width, y + height);
                if (resized) {
                    ((ZoomableBookView) child).setZoomScale(currZoom);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Highlights are drawn first and pen marks on top of them.
        super.onDraw(canvas);
        if (highlightManager != null) {
            highlightManager.drawHighlights(canvas);
        }
        if (penToolManager != null) {
            penToolManager.draw(canvas);
        }
    }

    /** A note's icon dragged over the page (after a long press on it) is moved by the highlight manager, where it is dropped. */
    @Override
    public boolean onDragEvent(DragEvent event) {
        // Returning false when there is no manager declines the drag, so the view gets no further
        // events for it.
        return highlightManager != null && highlightManager.onDrag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        GlobalDataManager.PlayerState mode = GlobalDataManager.getInstance().getCurrMode();
        if (penToolManager != null) {
            // The global mode is read on each touch, so a mode switch takes effect with the next
            // event.
            if (mode == GlobalDataManager.PlayerState.PEN_ENABLE) {
                penToolManager.enable();
            } else {
                penToolManager.disable();
            }
            // A touch the pen tool takes is redrawn and stops here; neither the highlight manager
            // nor the tap detector sees it.
            if (penToolManager.handleTouchEvent(event)) {
                invalidate();
                return true;
            }
        }
        if (highlightManager != null) {
            // The highlight manager and the tap detector both receive every event the pen tool
            // leaves.
            highlightManager.onTouchEvent(event);
        }
        tapDetector.onTouchEvent(event);
        // The overlay keeps the touch from its start, so that a tap's release reaches the highlight
        // manager; the pager still takes a swipe from it.
        return true;
    }
}
