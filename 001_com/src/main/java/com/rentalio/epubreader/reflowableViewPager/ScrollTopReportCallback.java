/*
 * Forwards the reported scrollTop to the fragment's scroll listener with the web view's loaded
 * file name, ignoring null, empty or "null" results.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.ValueCallback;

class ScrollTopReportCallback implements ValueCallback<String> {
    final ScrollTopReport report;

    ScrollTopReportCallback(final ScrollTopReport report) {
        this.report = report;
    }

    @Override
    public void onReceiveValue(String value) {
        if (value == null)
            return;
        if (!value.isEmpty() && !value.equalsIgnoreCase("null")) {

            {
                // Only values beyond a nonzero maxScroll get PageFragment.scrollOffsetCorrection
                // added, and the early return keeps the listener from being called twice; with
                // maxScroll 0 every value passes through unchanged.
                if (this.report.fragment.maxScroll != 0 && Float.parseFloat(value) > this.report.fragment.maxScroll) {
                    float scrollFactor = Float.parseFloat(value) + PageFragment.scrollOffsetCorrection;
                    this.report.fragment.scrollListener.onWebPageScroll(scrollFactor, this.report.fragment.webView.getLoadedFileName());
                    return;
                }
                this.report.fragment.scrollListener.onWebPageScroll(Float.parseFloat(value), this.report.fragment.webView.getLoadedFileName());

            }
        }
    }
}
