/*
 * Asks the dummy web view for document.documentElement.scrollWidth and passes the result to
 * PageHeightCallback; it returns without querying when the view is null.
 */
package com.rentalio.epubreader.reflowableViewPager;

class PageHeightRequest implements Runnable {
    final PageHeightDelay delay;

    PageHeightRequest(final PageHeightDelay delay) {
        this.delay = delay;
    }

    @Override
    public void run() {
        {
            if (delay.fragment.dummyWebView == null) {
                return;
            }
        }
        delay.fragment.dummyWebView.evaluateJavascript("document.documentElement.scrollWidth", new PageHeightCallback(this));
    }
}
