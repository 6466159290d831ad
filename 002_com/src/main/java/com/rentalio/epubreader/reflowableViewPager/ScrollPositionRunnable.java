/*
 * Reads document.scrollingElement.scrollTop from the fragment's WebView and hands the string
 * result to a ScrollPositionCallback bound to this runnable.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.WebView;

class ScrollPositionRunnable implements Runnable {
    final PageFragment fragment;

    ScrollPositionRunnable(PageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ((WebView) this.fragment.webView).evaluateJavascript("document.scrollingElement.scrollTop", new ScrollPositionCallback(this));
    }
}
