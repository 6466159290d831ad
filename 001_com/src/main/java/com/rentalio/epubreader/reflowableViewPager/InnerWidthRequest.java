/*
 * Runnable that asks the dummy web view for window.innerWidth and passes the result to an
 * InnerWidthCallback; it does nothing when there is no dummy web view.
 */
package com.rentalio.epubreader.reflowableViewPager;

class InnerWidthRequest implements Runnable {
    final ReflowablePlayerFragment fragment;

    InnerWidthRequest(final ReflowablePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        {
            if (fragment.dummyWebView == null) {
                return;
            }
        }
        fragment.dummyWebView.evaluateJavascript("window.innerWidth", new InnerWidthCallback(this));
    }
}
