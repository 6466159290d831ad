/*
 * Builds a vertical, centred column that holds a PageScrollSeekbar above a percentage TextView.
 * The column width is fixed by device type and screen density. The constructor sizes and orients
 * the column. setViewDetails then creates and adds both children, and the getters return null
 * until that call.
 */
package com.rentalio.customui.pagescrollseekbar;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalio.epubreader.R;
import com.rentalio.renderer.utility.Utility;

/**
 * Parent view holding the page scroll seekbar and its percent text.
 *
 */
public class ParentPageScrollSeekbarView extends LinearLayout {

    private Context context;
    private TextView percentTextView;
    private PageScrollSeekbar seekbar;

    public ParentPageScrollSeekbarView(Context context) {
        super(context);
        this.context = context;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int dpi = displayMetrics.densityDpi;
        // Widths are in pixels, with full parent height. Mobiles use 150, except 120 at 420 dpi.
        // Other devices use 90 at XHIGH and 360 dpi, and 65 otherwise.
        if (Utility.isDeviceTypeMobile(context)) {
            switch (dpi) {
                case DisplayMetrics.DENSITY_560:
                    LayoutParams lpActionBar = new LayoutParams(150, ViewGroup.LayoutParams.FILL_PARENT);
                    this.setLayoutParams(lpActionBar);
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    lpActionBar = new LayoutParams(150, ViewGroup.LayoutParams.FILL_PARENT);
                    this.setLayoutParams(lpActionBar);
                    break;
                case DisplayMetrics.DENSITY_420:
                    lpActionBar = new LayoutParams(120, ViewGroup.LayoutParams.FILL_PARENT);
                    this.setLayoutParams(lpActionBar);
                    break;
                default:
                    lpActionBar = new LayoutParams(150, ViewGroup.LayoutParams.FILL_PARENT);
                    this.setLayoutParams(lpActionBar);
            }
        } else {
            switch (dpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    LayoutParams lpActionBar = new LayoutParams(65, ViewGroup.LayoutParams.FILL_PARENT);
                    this.setLayoutParams(lpActionBar);
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    lpActionBar = new LayoutParams(90, ViewGroup.LayoutParams.FILL_PARENT);
                    this.setLayoutParams(lpActionBar);
                    break;
                case DisplayMetrics.DENSITY_360:
                    lpActionBar = new LayoutParams(90, ViewGroup.LayoutParams.FILL_PARENT);
                    this.setLayoutParams(lpActionBar);
                    break;
                default:
                    lpActionBar = new LayoutParams(65, ViewGroup.LayoutParams.FILL_PARENT);
                    this.setLayoutParams(lpActionBar);
            }
        }
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Each call creates and appends a new seekbar and text view, so a second call leaves two of
     * each while the getters return only the latest. The argument reaches the seekbar as a colour
     * resource id. The text always takes kitaboo_main_color from the resources.
     */
    public void setViewDetails(int kitaboo_main_color) {
        LinearLayout ll = this;

        seekbar = new PageScrollSeekbar(context);
        seekbar.setViewDetails(kitaboo_main_color);
        ll.addView(seekbar);

        percentTextView = new TextView(context);
        percentTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        percentTextView.setTextColor(getResources().getColor(R.color.kitaboo_main_color));
        // Sixteen scaled pixels, the default unit of TextView.setTextSize(float).
        percentTextView.setTextSize(16);
        ll.addView(percentTextView);
    }

    public TextView getPercentTextView() {
        return this.percentTextView;
    }

    public PageScrollSeekbar getPageScrollSeekbar() {
        return this.seekbar;
    }

}
