/*
 * Second step of page counting: when the dummy web view exists, it schedules a PageCountUpdater on
 * that view 1000 ms later.
 */
package com.rentalio.epubreader.reflowableViewPager;

class PageCountPostDelay implements Runnable {
    final PageCountUpdateTask task;

    PageCountPostDelay(final PageCountUpdateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        {
            if (task.fragment.dummyWebView != null) {
                task.fragment.dummyWebView.postDelayed(new PageCountUpdater(this), 1000);
            }
        }
    }
}
