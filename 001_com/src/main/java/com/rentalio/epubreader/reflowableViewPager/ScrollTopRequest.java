/*
 * Queries document.scrollingElement.scrollTop on the page fragment's web view and passes the
 * asynchronous result to a new ScrollTopRequestCallback.
 */
package com.rentalio.epubreader.reflowableViewPager;

class ScrollTopRequest implements Runnable {
    final PageFragment fragment;

    ScrollTopRequest(final PageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.webView.evaluateJavascript(
                "document.scrollingElement.scrollTop",
                new ScrollTopRequestCallback(this)
        );
    }
}
