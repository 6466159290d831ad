/*
 * Evaluates document.documentElement.scrollWidth in the fragment's web view and has
 * ScrollWidthCallback store it as text. If the fragment has no web view, nothing happens.
 */
package com.rentalio.epubreader.reflowableViewPager;

class ScrollWidthRunnable implements Runnable {

   final ReflowPageFragment fragment;

   ScrollWidthRunnable(ReflowPageFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      if(this.fragment.webView == null) {
         return;
      }
      this.fragment.webView.evaluateJavascript("document.documentElement.scrollWidth", new ScrollWidthCallback(this));
   }
}
