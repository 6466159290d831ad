/*
 * Runs 300 ms after PageHeightDelayedRunnable and reads document.documentElement.scrollWidth from
 * the fragment's web view for PageHeightCallback. The view is rechecked because it may be gone
 * after the delay.
 */
package com.rentalio.epubreader.reflowableViewPager;

class PageHeightRunnable implements Runnable {

   final PageHeightDelayedRunnable delayed;

   PageHeightRunnable(PageHeightDelayedRunnable delayed) {
      this.delayed = delayed;
   }

   @Override
   public void run() {
      if(this.delayed.fragment.webView == null) {
         return;
      }
      this.delayed.fragment.webView.evaluateJavascript("document.documentElement.scrollWidth", new PageHeightCallback(this));
   }
}
