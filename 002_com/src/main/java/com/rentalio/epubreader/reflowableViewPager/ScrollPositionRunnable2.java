/*
 * Evaluates document.scrollingElement.scrollTop in the PageFragment's web view and passes the
 * result to ScrollPositionCallbackAlt, which receives this runnable.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.WebView;

class ScrollPositionRunnable2 implements Runnable {

   final PageFragment fragment;

   ScrollPositionRunnable2(PageFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      ((WebView)this.fragment.webView).evaluateJavascript("document.scrollingElement.scrollTop", new ScrollPositionCallbackAlt(this));
   }
}
