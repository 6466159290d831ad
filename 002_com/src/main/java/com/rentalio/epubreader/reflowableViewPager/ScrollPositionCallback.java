/*
 * Takes the scrollTop string produced by ScrollPositionRunnable and reports it, together with the
 * loaded file name, to the fragment's scroll listener, adding PageFragment.scrollOffsetCorrection
 * once the value passes maxScroll.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.ValueCallback;

class ScrollPositionCallback implements ValueCallback<String> {
    /**
     * The runnable gives access to its PageFragment and so to maxScroll, the scroll listener and
     * the WebView.
     */
    final ScrollPositionRunnable runnable;

    ScrollPositionCallback(ScrollPositionRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onReceiveValue(String scroll_offset) {
        // An empty result, or the JSON text "null", produces no report.
        if (scroll_offset != null && !scroll_offset.isEmpty() && !scroll_offset.equalsIgnoreCase("null")) {
            // Past a nonzero maxScroll, the static scrollOffset is added; for example 900
            // with offset 50 reports 950. A non-numeric string makes parseFloat throw.
            if (runnable.fragment.maxScroll != 0 && Float.parseFloat(scroll_offset) > runnable.fragment.maxScroll) {
                float scroll_val = Float.parseFloat(scroll_offset) + PageFragment.scrollOffsetCorrection;
                runnable.fragment.scrollListener.onWebPageScroll(scroll_val, runnable.fragment.webView.getLoadedFileName());
            }
            else {
                runnable.fragment.scrollListener.onWebPageScroll(Float.parseFloat(scroll_offset), runnable.fragment.webView.getLoadedFileName());
            }
        }
    }
}
