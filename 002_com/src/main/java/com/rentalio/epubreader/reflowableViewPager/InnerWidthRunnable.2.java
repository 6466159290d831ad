/*
 * Evaluates window.innerWidth in the fragment's web view and passes the result to
 * InnerWidthCallback. When the fragment has no web view, it does nothing.
 */
package com.rentalio.epubreader.reflowableViewPager;

class InnerWidthRunnable implements Runnable {

   final ReflowPageFragment fragment;

   InnerWidthRunnable(ReflowPageFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      if(this.fragment.webView == null) {
         return;
      }
      this.fragment.webView.evaluateJavascript("window.innerWidth", new InnerWidthCallback(this));
   }
}
