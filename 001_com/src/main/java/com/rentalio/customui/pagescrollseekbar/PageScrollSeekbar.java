/*
 * Draws a standard seekbar turned on its side so that it runs from top to bottom as a page
 * scroller. Measuring and size changes pass swapped width and height to the superclass, and
 * drawing rotates the canvas a quarter turn. The superclass therefore lays out a horizontal track
 * that ends up vertical on screen. Touches are handled here rather than by the superclass. Each
 * action code is stored in the shared SDKManager before the progress is derived from the touch's
 * vertical position, and that stored code then decides how the progress is applied.
 */
package com.rentalio.customui.pagescrollseekbar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.renderer.utility.Utility;

public class PageScrollSeekbar extends AppCompatSeekBar {

    private Context context;
    private String seekbarOrientation = "verticalSeekBar";
    /**
     * Colour resource id, not a colour value. It is resolved through the resources on every draw.
     */
    private int color;

    /**
     * This constructor and the attribute-set one keep the context; the defStyle one leaves it null,
     * so measuring or drawing a seekbar built through it will fail on context use.
     */
    public PageScrollSeekbar(Context context) {
        super(context);
        this.context = context;
    }

    public PageScrollSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public PageScrollSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Returns the amount subtracted from the device height for the seekbar, by screen density.
     */
    private int computeSeekbarLength() {
        Context ctx = this.context;
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        int dpi = displayMetrics.densityDpi;
        int hieghtToBeReduce = 0;
        if (Utility.isDeviceTypeMobile(ctx)) {
            switch (dpi) {
                case DisplayMetrics.DENSITY_560:
                    hieghtToBeReduce = 495;
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    hieghtToBeReduce = 430;
                    break;
                case DisplayMetrics.DENSITY_420:
                    // In this case dpi is already 420, so only the orientation matters: portrait
                    // gives 320, and any other orientation gives 400.
                    hieghtToBeReduce = ((dpi == DisplayMetrics.DENSITY_420) && (ctx.getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_PORTRAIT)) ? 320 : 400;
                    break;
                default:
                    hieghtToBeReduce = 495;
            }
        } else {
            switch (dpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    hieghtToBeReduce = 230;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    hieghtToBeReduce = 300;
                    break;
                case DisplayMetrics.DENSITY_360:
                    hieghtToBeReduce = 350;
                    break;
                default:
                    hieghtToBeReduce = 270;
            }
        }
        return hieghtToBeReduce;
    }

    public void setViewDetails(int color) {
        this.color = color;
    }

    public void changeSeekbarOrientation(String value) {
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapping both pairs keeps the superclass geometry in the rotated frame. The calls with
        // zero old sizes from updateProgressFromTouch and updateThumb rerun this swap with the
        // current size.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with swapped specs to match the rotated drawing. It then replaces the height
        // with the device height minus the density offset, e.g. a mobile XXHIGH screen 1920 pixels
        // tall gives 1920 - 430 = 1490.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        int deviceHeight = Utils.getDeviceHeight(context);
        setMeasuredDimension(getMeasuredWidth(), deviceHeight - computeSeekbarLength());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (seekbarOrientation.equalsIgnoreCase("verticalSeekBar")) {
            // The quarter turn swings the track out to the left of the view's bounds. Translating
            // by minus the width along the rotated axis brings it back, so progress grows
            // downward.
            canvas.rotate(90);
            canvas.translate(0, -getWidth());

            int deviceHeight = Utils.getDeviceHeight(context);
            // SRC_IN recolours the progress and thumb while keeping their shapes' alpha. Both
            // filters are reapplied on each draw.
            getProgressDrawable().setColorFilter(context.getResources().getColor(color),
                    android.graphics.PorterDuff.Mode.SRC_IN);
            getThumb().setColorFilter(context.getResources().getColor(color),
                    android.graphics.PorterDuff.Mode.SRC_IN);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isEnabled()) {
            return false;
        }
        // Stored codes are 0 for down, 1 for up, 2 for move and 3 for cancel. A code must be
        // stored before updateProgressFromTouch, which reads it back. Down and cancel leave the
        // progress unchanged, yet the event is still consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                SDKManager.getInstance().setSeekbarTouchMotion(0);
                break;
            case MotionEvent.ACTION_UP:
                SDKManager.getInstance().setSeekbarTouchMotion(1);
                updateProgressFromTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                SDKManager.getInstance().setSeekbarTouchMotion(2);
                updateProgressFromTouch(event);
                break;

            case MotionEvent.ACTION_CANCEL:
                SDKManager.getInstance().setSeekbarTouchMotion(3);
                break;
        }
        return true;
    }

    /**
     * This method is used to update seekbar when user move the seekbar thumb
     *
     * @param event the touch event giving the new position
     */
    private void updateProgressFromTouch(MotionEvent event) {
        int max = getMax();
        int progress;

        // The progress is the touch's share of the on-screen length, e.g. max 100, y 150 and
        // height 300 give 50.
        progress = (int) (max * event.getY() / getHeight());

        // While moving, a value within 0..max is set one higher (50 becomes 51), and anything
        // outside that range is ignored. On release, negatives are raised to 0, and setProgress
        // limits larger values to max.
        if (SDKManager.getInstance().getSeekbarTouchMotion() == 2) {
            if ((progress >= 0) && (progress <= getMax())) {
                setProgress(progress + 1);
            }
        } else {
            if (progress < 0) {
                progress = 0;
            }
            setProgress(progress);
        }

        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    /**
     * This method is used to refresh the thumb by re-applying the current size
     */
    public void updateThumb() {
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
