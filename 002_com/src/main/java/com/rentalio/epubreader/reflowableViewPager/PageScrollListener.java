/*
 * Handles scrolls of the fragment's web view. When the SDK's page scroll feature is on, a page
 * listener exists and tracking is enabled, it marks page scrolling active and sets a threshold of
 * a quarter of the page height. It then posts InnerHeightRunnable and ScrollTopRunnable to read
 * the view's height and scroll top. In every case it then refreshes the fragment's page state and
 * views.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.WebView;

import com.rentalio.commons.sdkDatamodel.SDKManager;

class PageScrollListener implements ReflowableWebView.ScrollListener {

   final ReflowableFragment fragment;

   PageScrollListener(ReflowableFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onScrollChanged2(int scroll) {
      if(SDKManager.getInstance().isPageScrollFeatureOn()) {
         if(this.fragment.webPageListener != null) {
            if(this.fragment.scrollTrackingEnabled) {
               ReflowPageFragment.pageScrollActive = true;
               ReflowableFragment target = this.fragment;
               // A page height of 800 gives a threshold of 200, which ScrollTopCallback compares
               // against the scroll top.
               target.scrollThreshold = target.pageHeight / 4;

               try {
                  ((WebView)this.fragment.webView).post(new InnerHeightRunnable(this));
               } catch (Exception e) {
                  e.printStackTrace();
               }

               ((WebView)this.fragment.webView).post(new ScrollTopRunnable(this));
            }
         }
      }

      // Runs after every scroll, whether or not tracking applied.
      this.fragment.updatePageState();
      this.fragment.updateViews();
   }
}
