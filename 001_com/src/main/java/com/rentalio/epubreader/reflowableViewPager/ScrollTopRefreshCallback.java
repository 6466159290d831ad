/*
 * Reports the web view's scrollTop, parsed as a float, to the fragment's scroll listener together
 * with the loaded file name; null, empty or "null" results are dropped.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.ValueCallback;

class ScrollTopRefreshCallback implements ValueCallback<String> {
    final ScrollTopRefresh refresh;

    ScrollTopRefreshCallback(final ScrollTopRefresh refresh) {
        this.refresh = refresh;
    }

    @Override
    public void onReceiveValue(String value) {
        if (value == null)
            return;
        if (!value.isEmpty() && !value.equalsIgnoreCase("null")) {
            {
                // Past a nonzero maxScroll the value is shifted by
                // PageFragment.scrollOffsetCorrection, e.g. 1500 with maxScroll 1400 becomes 1500
                // plus that correction; a maxScroll of 0 turns the shift off.
                if (this.refresh.fragment.maxScroll != 0 && Float.parseFloat(value) > this.refresh.fragment.maxScroll) {
                    float scrollFactor = Float.parseFloat(value) + PageFragment.scrollOffsetCorrection;
                    this.refresh.fragment.scrollListener.onWebPageScroll(scrollFactor, this.refresh.fragment.webView.getLoadedFileName());
                    return;
                }
                this.refresh.fragment.scrollListener.onWebPageScroll(Float.parseFloat(value), this.refresh.fragment.webView.getLoadedFileName());
            }
        }
    }
}
