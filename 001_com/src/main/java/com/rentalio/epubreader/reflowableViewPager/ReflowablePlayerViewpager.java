/*
 * Wraps ViewPager so chapters turn sideways or top to bottom. The direction field, HORIZONTAL at
 * start, picks the mode: setDirection installs or removes the vertical transformer, and both touch
 * handlers check it on every event. In vertical mode a touch point is rescaled across axes, so
 * ViewPager's horizontal drag logic follows a vertical finger while the transformer turns the
 * horizontal slide into a vertical one.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The chapter pager of the reflowable reader. It pages sideways, or, in the VERTICAL direction,
 * up and down: each page is moved back over its slot and shifted vertically, and touch events
 * have their axes swapped.
 */
public class ReflowablePlayerViewpager extends ViewPager {

    public enum PageDirection {
        HORIZONTAL, VERTICAL
    }

    /**
     * The pager's page callbacks under the names the reader uses.
     */
    public interface PageChangeListener extends ViewPager.OnPageChangeListener {
    }

    private PageDirection direction = PageDirection.HORIZONTAL;

    public ReflowablePlayerViewpager(Context context) {
        super(context);
    }

    public ReflowablePlayerViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageDirection getDirection() {
        return direction;
    }

    public void setDirection(PageDirection direction) {
        this.direction = direction;
        // Vertical mode draws pages in reverse order (the true argument) and turns off over-scroll
        // effects.
        if (direction == PageDirection.VERTICAL) {
            setPageTransformer(true, new VerticalPageTransformer());
            setOverScrollMode(OVER_SCROLL_NEVER);
        } else {
            // Horizontal mode removes the transformer.
            setPageTransformer(false, null);
        }
    }

    /**
     * Clears earlier listeners first, so after this call only this listener is registered.
     */
    public void setOnPageChangeListener(PageChangeListener listener) {
        clearOnPageChangeListeners();
        addOnPageChangeListener(listener);
    }

    /**
     * Moves to a search result's chapter straight away, without the paging animation.
     */
    public void setCurrentItemForSearch(int item) {
        setCurrentItem(item, false);
    }

    /**
     * Maps the point across axes in proportion: on a 1000 wide, 2000 high pager, x 250, y 400
     * becomes x (400/2000)*1000 = 200 and y (250/1000)*2000 = 500. The event is changed in place
     * and returned; before layout a zero width or height leaves it untouched, keeping NaN or
     * infinite coordinates out.
     */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            event.setLocation((event.getY() / height) * width, (event.getX() / width) * height);
        }
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (direction != PageDirection.VERTICAL) {
            return super.onInterceptTouchEvent(event);
        }
        // ViewPager decides on the swapped point; the second swap maps it back (200, 500 returns
        // to 250, 400), so child views given this event next see their own coordinates.
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (direction != PageDirection.VERTICAL) {
            return super.onTouchEvent(event);
        }
        // Unlike interception, the event is not swapped back after ViewPager handles it.
        return super.onTouchEvent(swapXY(event));
    }

    /**
     * Cancels the pager's sideways slide and replaces it with a vertical one.
     */
    private static class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Pages more than one slot away from the current one are hidden.
            if (position < -1 || position > 1) {
                page.setAlpha(0);
            } else {
                page.setAlpha(1);
                // Position 0 is the current page and 1 the next; translationX cancels the sideways
                // offset and translationY moves the page down. Example: position 0.5 on a 1080 by
                // 1920 page gives x -540 and y 960, so the next page sits half way up from the
                // bottom.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        }
    }
}
