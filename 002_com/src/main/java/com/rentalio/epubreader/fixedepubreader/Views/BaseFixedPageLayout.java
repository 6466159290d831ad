/*
 * A FrameLayout for code-built page frames. It exposes the frame's own onTouchEvent so a caller
 * can feed it events directly.
 */
package com.rentalio.epubreader.fixedepubreader.Views;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The frame that holds the page views of one pager item.
 */
public class BaseFixedPageLayout extends FrameLayout {

    public BaseFixedPageLayout(Context context) {
        super(context);
    }

    /**
     * Hands the event to this layout's own touch handling, without dispatching it to children.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        // Uses the inherited FrameLayout touch handling and returns whether that handling consumed
        // the event.
        return super.onTouchEvent(event);
    }
}
