package com.rentalio.epubreader.reflowableViewPager;

import android.util.Log;
import android.webkit.ValueCallback;

import androidx.fragment.app.Fragment;

import com.rentalio.commons.sdkDatamodel.SDKManager;

/**
 * Records the measured horizontal document width under the web view's tag and resizes the page.
 */
class PageHeightCallback implements ValueCallback<String> {

   final PageHeightRunnable runnable;

   PageHeightCallback(PageHeightRunnable runnable) {
      this.runnable = runnable;
   }

   @Override
   public void onReceiveValue(String value) {
      Log.i("pageHeightTag1", "pageHeight" + value);
      if(value != null && !value.isEmpty() && !value.equalsIgnoreCase("null")) {
         // The web view's tag must be non-null, since it becomes the map key.
         SDKManager.getInstance().getUpdatedPageHeightHoriZontal()
               .put(this.runnable.delayed.fragment.webView.getTag().toString(), Float.parseFloat(value));
         // Resizing is skipped once the fragment is detached from its context.
         if(((Fragment)this.runnable.delayed.fragment).getContext() != null) {
            this.runnable.delayed.fragment.adjustPageHeight(Float.parseFloat(value), this.runnable.delayed.fragment.webView);
         }
      }

   }
}
