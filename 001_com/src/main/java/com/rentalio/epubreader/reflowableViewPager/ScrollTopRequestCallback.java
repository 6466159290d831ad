/*
 * Takes the scroll offset that a page's script sends back and passes it to the fragment's scroll
 * listener, together with the name of the loaded file. An offset past the fragment's nonzero
 * maxScroll gets PageFragment.scrollOffsetCorrection added first.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.ValueCallback;

class ScrollTopRequestCallback implements ValueCallback<String> {
    final ScrollTopRequest request;

    ScrollTopRequestCallback(final ScrollTopRequest request) {
        this.request = request;
    }

    @Override
    public void onReceiveValue(String value) {
        if (value == null)
            return;
        // An empty reply, or the text "null", carries no offset and is dropped.
        if (!value.isEmpty() && !value.equalsIgnoreCase("null")) {
            // A maxScroll of 0 turns the correction off. With maxScroll 1200, "1300" reports 1300
            // plus the correction, while "900" reports 900 unchanged.
            if (this.request.fragment.maxScroll != 0 && Float.parseFloat(value) > this.request.fragment.maxScroll) {
                float scrollFactor = Float.parseFloat(value) + PageFragment.scrollOffsetCorrection;
                this.request.fragment.scrollListener.onWebPageScroll(scrollFactor, this.request.fragment.webView.getLoadedFileName());
                return;
            }
            this.request.fragment.scrollListener.onWebPageScroll(Float.parseFloat(value), this.request.fragment.webView.getLoadedFileName());
        }
    }
}
