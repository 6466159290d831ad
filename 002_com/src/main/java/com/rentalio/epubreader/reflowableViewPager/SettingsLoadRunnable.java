/*
 * Applies a book's stored reader settings to a ReflowPageFragment. It flags horizontal layout and
 * decides whether the current pager item is a cover or title page. It then reads the per-user,
 * per-book font size and page margin from shared preferences and records the font size in the SDK.
 * FontSizeRunnable, and for horizontal layouts with a bridge HorizontalUpdateRunnable, are posted
 * to push them into the page script.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.os.Handler;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.datamodel.TableOfContent;

class SettingsLoadRunnable implements Runnable {

   final ReflowPageFragment fragment;

   SettingsLoadRunnable(ReflowPageFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      // This only sets the flag; a vertical orientation leaves whatever value it had.
      if(this.fragment.orientation.equals(ReflowablePlayerViewpager.Orientation.HORIZONTAL)) {
         this.fragment.horizontalLayout = true;
      }

      boolean isCover = false;
      // The current index is checked against the chapter list size and -1 before its href is
      // tested. An href containing cover.xhtml, cover.html or title.html marks a cover.
      if(this.fragment.tableOfContent.getChapterList().size() > ReflowPageFragment.viewPager.getCurrentItem()
            && ReflowPageFragment.viewPager.getCurrentItem() != -1
            && (((TableOfContent.ChapterEntry)this.fragment.tableOfContent.getChapterList().get(ReflowPageFragment.viewPager.getCurrentItem())).getHref()
            .contains("cover.xhtml") || ((TableOfContent.ChapterEntry)this.fragment.tableOfContent.getChapterList().get(ReflowPageFragment.viewPager.getCurrentItem()))
            .getHref().contains("cover.html") || ((TableOfContent.ChapterEntry)this.fragment.tableOfContent.getChapterList()
            .get(ReflowPageFragment.viewPager.getCurrentItem())).getHref().contains("title.html"))) {
         isCover = true;
      }

      // Keys join user ID, book ID and setting name, so user 7 and book 42 give "7_42_font_size";
      // each user and book keeps its own settings.
      String fontSizeKey = (new StringBuilder()).append(KitabooSDKModel.getInstance().getUserID()).append("_")
            .append(SDKManager.getInstance().getLocalBookData().getBookID()).append("_").append("font_size")
            .toString();
      // Falls back to "textSizeOne" when no size is stored.
      String fontSize = Utils.getSharedPreferenceStringValue(this.fragment.context, "setting_panel_pref", fontSizeKey, "textSizeOne");
      (new Handler()).post(new FontSizeRunnable(this, fontSize));
      // The Handler posts run on the current thread's looper after this method returns, so the SDK
      // font size is set before FontSizeRunnable runs.
      SDKManager.getInstance().setCurrentFontSize(fontSize);
      String marginKey = (new StringBuilder()).append(KitabooSDKModel.getInstance().getUserID()).append("_")
            .append(SDKManager.getInstance().getLocalBookData().getBookID()).append("_").append("page_margin")
            .toString();
      // The margin is "25" when there is no context, but "0" when a context exists and nothing is
      // stored.
      String margin = "25";
      if(this.fragment.context != null) {
         margin = Utils.getSharedPreferenceStringValue(this.fragment.context, "setting_panel_pref", marginKey, "0");
      }

      // The horizontal update goes through the bridge, so it is posted only when one exists.
      if(this.fragment.orientation.equals(ReflowablePlayerViewpager.Orientation.HORIZONTAL) && this.fragment.jsBridge != null) {
         (new Handler()).post(new HorizontalUpdateRunnable(this, isCover, margin));
      }
   }
}
