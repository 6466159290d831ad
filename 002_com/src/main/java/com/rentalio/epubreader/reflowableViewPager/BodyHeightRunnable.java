/*
 * Reads document.body.scrollHeight from the given web view and hands the result to
 * BodyHeightCallback. The callback uses this runnable's view and client to store the height and
 * resize the page.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.WebView;

class BodyHeightRunnable implements Runnable {

   final WebView webView;
   final ReflowPageFragment.ReflowWebViewClient client;

   BodyHeightRunnable(ReflowPageFragment.ReflowWebViewClient client, WebView webView) {
      this.client = client;
      this.webView = webView;
   }

   @Override
   public void run() {
      WebView view = this.webView;
      // A null view skips the query, so no callback fires.
      if(view != null) {
         view.evaluateJavascript("document.body.scrollHeight", new BodyHeightCallback(this));
      }
   }
}
