/*
 * Takes the body scroll height that BodyHeightRunnable reads from a web view, stores it in the
 * SDK's vertical page height map under the view's tag, and passes it to the fragment to resize
 * that page.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.ValueCallback;

import androidx.fragment.app.Fragment;

import com.rentalio.commons.sdkDatamodel.SDKManager;

class BodyHeightCallback implements ValueCallback<String> {

   final BodyHeightRunnable runnable;

   BodyHeightCallback(BodyHeightRunnable runnable) {
      this.runnable = runnable;
   }

   @Override
   public void onReceiveValue(String value) {
      // Script results arrive as JSON text, so a missing value shows up as the literal "null".
      // That case and empty input are skipped before parsing.
      if(value != null && !value.isEmpty() && !value.equalsIgnoreCase("null")) {
         SDKManager.getInstance().getUpdatedPageHeightVert()
               .put(this.runnable.webView.getTag().toString(), Float.parseFloat(value));
         // The height is only applied while the fragment still has a context; a detached page
         // records its height but is not resized.
         if(((Fragment)this.runnable.client.fragment).getContext() != null) {
            this.runnable.client.fragment.adjustPageHeight(Float.parseFloat(value), this.runnable.webView);
         }
      }

   }
}
