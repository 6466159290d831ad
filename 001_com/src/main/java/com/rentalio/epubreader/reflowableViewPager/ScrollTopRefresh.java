/*
 * Reads document.scrollingElement.scrollTop from the page fragment's web view and passes it to
 * ScrollTopRefreshCallback; webView must be non-null.
 */
package com.rentalio.epubreader.reflowableViewPager;

class ScrollTopRefresh implements Runnable {
    final PageFragment fragment;

    ScrollTopRefresh(final PageFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {
        fragment.webView.evaluateJavascript("document.scrollingElement.scrollTop", new ScrollTopRefreshCallback(this));
    }
}
