package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.ValueCallback;

/**
 * Stores the page width measured from window.innerWidth.
 */
class InnerWidthCallback implements ValueCallback<String> {

   final InnerWidthRunnable runnable;

   InnerWidthCallback(InnerWidthRunnable runnable) {
      this.runnable = runnable;
   }

   @Override
   public void onReceiveValue(String value) {
      if(value != null && !value.isEmpty() && !value.equalsIgnoreCase("null")) {
         this.runnable.fragment.pageWidth = (int)Float.parseFloat(value);
         // Paged mode without spread shows two columns, so 1200 becomes 600.
         if(!this.runnable.fragment.isSpreadMode && !this.runnable.fragment.isScrollMode) {
            ReflowPageFragment fragment = this.runnable.fragment;
            fragment.pageWidth = fragment.pageWidth / 2;
         }
      }
   }
}
