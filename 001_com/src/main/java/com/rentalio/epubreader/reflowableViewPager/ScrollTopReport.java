/*
 * Reads document.scrollingElement.scrollTop from the page fragment's web view and hands the result
 * to ScrollTopReportCallback, which reports it to the scroll listener.
 */
package com.rentalio.epubreader.reflowableViewPager;

class ScrollTopReport implements Runnable {
    final PageFragment fragment;

    ScrollTopReport(final PageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.webView.evaluateJavascript(
                "document.scrollingElement.scrollTop",
                new ScrollTopReportCallback(this)
        );
    }
}
