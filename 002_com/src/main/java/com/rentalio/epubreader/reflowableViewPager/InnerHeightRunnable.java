/*
 * Posted by PageScrollListener on each tracked scroll. It evaluates window.innerHeight in the
 * listener's fragment web view and lets InnerHeightCallback store the result.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.WebView;

class InnerHeightRunnable implements Runnable {

   final PageScrollListener listener;


   InnerHeightRunnable(PageScrollListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      ((WebView)this.listener.fragment.webView).evaluateJavascript("window.innerHeight", new InnerHeightCallback(this));
   }
}
