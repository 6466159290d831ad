/*
 * Posted by SettingsLoadRunnable for horizontal layouts. It builds a seven-argument
 * initHorizontalDirectionUpdate call from the fragment's spread and scroll flags, the cover flag,
 * the page margin and the SDK two-page-line setting, then runs it through the fragment's
 * JavaScript bridge.
 */
package com.rentalio.epubreader.reflowableViewPager;

import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.ChapterOffsets;
import com.rentalio.epubreader.JsCallBuilder;

class HorizontalUpdateRunnable implements Runnable {

   final boolean isCover;
   final String margin;
   final SettingsLoadRunnable settingsLoader;


   HorizontalUpdateRunnable(SettingsLoadRunnable settingsLoader, boolean isCover, String margin) {
      this.settingsLoader = settingsLoader;
      this.isCover = isCover;
      this.margin = margin;
   }

   @Override
   public void run() {
      ChapterOffsets bridge = this.settingsLoader.fragment.jsBridge;
      // Arguments are positional and must stay in the order the script function expects.
      Object[] args = new Object[7];
      args[0] = this.settingsLoader.fragment.isSpreadMode;
      args[1] = this.settingsLoader.fragment.isScrollMode;
      args[2] = false;
      args[3] = this.isCover;
      // The margin arrives as a preference string such as "25", and parseInt turns it into the
      // number passed to the script.
      args[4] = Integer.parseInt(this.margin);
      args[5] = null;
      args[6] = SDKManager.getInstance().isTwoPageLineEnabled();
      bridge.executeJavascript(JsCallBuilder.buildCall("initHorizontalDirectionUpdate", args));
   }
}
