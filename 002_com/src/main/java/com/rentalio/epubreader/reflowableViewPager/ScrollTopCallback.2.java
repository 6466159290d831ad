/*
 * Takes the scroll top that ScrollTopRunnable reads and reports it to the fragment's web page
 * listener, together with the file name loaded in the fragment's web view.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.ValueCallback;

class ScrollTopCallback implements ValueCallback<String> {

   final ScrollTopRunnable runnable;

   ScrollTopCallback(ScrollTopRunnable runnable) {
      this.runnable = runnable;
   }

   @Override
   public void onReceiveValue(String value) {
      // A "null" or empty result is ignored, so nothing is reported for it.
      if(value != null && !value.isEmpty() && !value.equalsIgnoreCase("null")) {
         // The threshold is the quarter page height set by PageScrollListener; 0 means none has
         // been set.
         if(this.runnable.listener.fragment.scrollThreshold != 0 && Float.parseFloat(value) > this.runnable.listener.fragment.scrollThreshold) {
            this.runnable.listener.fragment.webPageListener.onWebPageScroll(Float.parseFloat(value), this.runnable.listener.fragment.webView.getLoadedFileName());
         } else {
            this.runnable.listener.fragment.webPageListener.onWebPageScroll(Float.parseFloat(value), this.runnable.listener.fragment.webView.getLoadedFileName());
         }
      }
   }
}
