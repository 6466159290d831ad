/*
 * Posted by SettingsLoadRunnable with the stored font size setting. It sends a single-argument
 * setFontSizeonDummyWebview call, built by JsCallBuilder, through the fragment's JavaScript
 * bridge.
 */
package com.rentalio.epubreader.reflowableViewPager;

import com.rentalio.epubreader.ChapterOffsets;
import com.rentalio.epubreader.JsCallBuilder;

class FontSizeRunnable implements Runnable {

   final String fontSize;
   final SettingsLoadRunnable settingsLoader;


   FontSizeRunnable(SettingsLoadRunnable settingsLoader, String fontSize) {
      this.settingsLoader = settingsLoader;
      this.fontSize = fontSize;
   }

   @Override
   public void run() {
      // The bridge is read when the handler runs, not at construction.
      ChapterOffsets bridge = this.settingsLoader.fragment.jsBridge;
      Object[] args = new Object[1];
      args[0] = this.fontSize;
      bridge.executeJavascript(JsCallBuilder.buildCall("setFontSizeonDummyWebview", args));
   }
}
