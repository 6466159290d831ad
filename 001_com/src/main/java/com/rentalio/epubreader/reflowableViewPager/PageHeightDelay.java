/*
 * Schedules a PageHeightRequest on the dummy web view 300 ms later, or does nothing when the
 * fragment has no dummy web view.
 */
package com.rentalio.epubreader.reflowableViewPager;

class PageHeightDelay implements Runnable {
    final ReflowablePlayerFragment fragment;

    PageHeightDelay(final ReflowablePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if(fragment.dummyWebView!=null) {
            fragment.dummyWebView.postDelayed(new PageHeightRequest(this) , 300);
        }
    }
}
