/*
 * When the fragment has a web view, schedules PageHeightRunnable on that view to run 300 ms later.
 * Without a web view, nothing is scheduled.
 */
package com.rentalio.epubreader.reflowableViewPager;

class PageHeightDelayedRunnable implements Runnable {

   final ReflowPageFragment fragment;

   PageHeightDelayedRunnable(ReflowPageFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      if(this.fragment.webView != null) {
         this.fragment.webView.postDelayed(new PageHeightRunnable(this), 300L);
      }
   }
}
