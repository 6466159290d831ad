/*
 * Asks the dummy web view for document.documentElement.scrollWidth and hands the result to
 * ScrollWidthCallback; it returns without querying when there is no dummy web view.
 */
package com.rentalio.epubreader.reflowableViewPager;

class ScrollWidthRequest implements Runnable {
    final ReflowablePlayerFragment fragment;

    ScrollWidthRequest(final ReflowablePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.dummyWebView == null) {
            return;
        }
        fragment.dummyWebView.evaluateJavascript("document.documentElement.scrollWidth", new ScrollWidthCallback(this));
    }
}
