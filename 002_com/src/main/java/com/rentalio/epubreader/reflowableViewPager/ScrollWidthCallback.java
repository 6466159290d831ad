/*
 * Stores the scrollWidth text read by ScrollWidthRunnable into the fragment. PageNumberUpdater
 * divides it by the page width to get a page total. A null or empty result leaves the old value.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.ValueCallback;

class ScrollWidthCallback implements ValueCallback<String> {

   final ScrollWidthRunnable runnable;

   ScrollWidthCallback(ScrollWidthRunnable runnable) {
      this.runnable = runnable;
   }

   @Override
   public void onReceiveValue(String value) {
      if(value != null && !value.isEmpty() && !value.equalsIgnoreCase("null")) {
         this.runnable.fragment.scrollWidth = value;
      }
   }
}
