/*
 * Stores the dummy web view's scroll width, as the raw string, in totalHeightText, which
 * PageCountUpdater divides by pageSizeDivisor; null or "null" results leave it unchanged.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.ValueCallback;

class ScrollWidthCallback implements ValueCallback<String> {
    final ScrollWidthRequest request;

    ScrollWidthCallback(final ScrollWidthRequest request) {
        this.request = request;
    }

    @Override
    public void onReceiveValue(final String value) {
        if (value == null) {
            return;
        }
        if (!value.isEmpty() && !value.equalsIgnoreCase("null")) {
            request.fragment.totalHeightText = value;
        }
    }
}
