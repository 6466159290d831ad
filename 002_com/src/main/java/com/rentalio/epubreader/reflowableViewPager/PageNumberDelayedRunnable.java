/*
 * Waits one second on the fragment's web view, then runs PageNumberUpdater to recompute the page
 * counter for the PageRangeTask's fragment. Without a web view nothing is scheduled.
 */
package com.rentalio.epubreader.reflowableViewPager;

class PageNumberDelayedRunnable implements Runnable {

   final PageRangeTask task;

   PageNumberDelayedRunnable(PageRangeTask task) {
      this.task = task;
   }

   @Override
   public void run() {
      if(this.task.fragment.webView != null) {
         this.task.fragment.webView.postDelayed(new PageNumberUpdater(this), 1000L);
      }
   }
}
