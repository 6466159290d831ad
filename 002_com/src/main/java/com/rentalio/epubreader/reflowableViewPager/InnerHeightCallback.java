/*
 * Parses the window.innerHeight value that InnerHeightRunnable evaluates and stores it as the
 * SDK's inner height. The runnable argument is not kept.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.ValueCallback;

import com.rentalio.commons.sdkDatamodel.SDKManager;

class InnerHeightCallback implements ValueCallback<String> {

   InnerHeightCallback(InnerHeightRunnable runnable) {
   }

   @Override
   public void onReceiveValue(String value) {
      int innerHeight = Integer.parseInt(value);
      SDKManager.getInstance().setInnerheight(innerHeight);
   }
}
