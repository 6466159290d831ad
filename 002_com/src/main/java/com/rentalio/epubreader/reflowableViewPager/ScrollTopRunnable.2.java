/*
 * Posted by PageScrollListener on each tracked scroll. It evaluates
 * document.scrollingElement.scrollTop in the listener's fragment web view and passes the value to
 * ScrollTopCallback.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.WebView;

class ScrollTopRunnable implements Runnable {

   final PageScrollListener listener;


   ScrollTopRunnable(PageScrollListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      ((WebView)this.listener.fragment.webView).evaluateJavascript("document.scrollingElement.scrollTop", new ScrollTopCallback(this));
   }
}
