/*
 * An Animation that resizes a panel's layout height on each frame. The constructor measures the
 * target height; for OPEN it also collapses the panel to zero and makes it visible.
 * applyTransformation then scales the height, and requestLayout applies it. The parent must
 * already have a width when this is built, since that width bounds the measurement.
 */
package com.rentalio.customui.teacherassesment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens (OPEN) or closes (CLOSE) a panel of the teacher review bar by growing or shrinking its
 * height over the given time; a closed panel ends GONE.
 */
public class AnimationClass extends Animation {

    public static final int OPEN = 0;
    public static final int CLOSE = 1;

    private final View view;
    private final int type;
    private final int fullHeight;

    public AnimationClass(Context context, View view, int duration, int type) {
        this.view = view;
        this.type = type;
        setDuration(duration);
        // Measures at most the parent's width and any height, which gives the content's natural
        // height even while the panel is collapsed.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // OPEN grows to the measured height, while CLOSE shrinks from the height currently laid
        // out.
        fullHeight = type == OPEN ? view.getMeasuredHeight() : view.getHeight();
        if (type == OPEN) {
            view.getLayoutParams().height = 0;
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: with fullHeight 200 at interpolatedTime 0.25, OPEN sets the height to 50 and
        // CLOSE sets it to 150.
        float shown = type == OPEN ? interpolatedTime : 1 - interpolatedTime;
        // On the last frame the height returns to WRAP_CONTENT, so an open panel follows later
        // content changes; a closed panel is made GONE so that height takes no space.
        if (interpolatedTime == 1) {
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (type == CLOSE)
                view.setVisibility(View.GONE);
        } else {
            view.getLayoutParams().height = (int) (fullHeight * shown);
        }
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
