/*
 * Reads the saved font size and page margin for the current user and book from the
 * "setting_panel_pref" preferences and turns them into JavaScript calls on the fragment's script
 * executor. run() first flags horizontal mode and works out whether the pager's current item is a
 * cover or title page. It then posts a FontSizeApplier and, only in horizontal mode with a script
 * executor, a HorizontalLayoutApplier to a new Handler. Both appliers read the fragment through
 * this loader's fragment field when they run, after run() returns.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.os.Handler;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.datamodel.TableOfContent;

class FontSettingsLoader implements Runnable {
    final ReflowablePlayerFragment fragment;

    FontSettingsLoader(final ReflowablePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
            if (fragment.scrollDirection.equals(ReflowablePlayerViewpager.PageDirection.HORIZONTAL)) {
                fragment.isHorizontalMode = true;
            }
            boolean isCoverPage = false;

            // The size check runs before each get, so a current item past the end of the chapter
            // list, or -1, leaves isCoverPage false instead of throwing; a URL containing
            // cover.xhtml, cover.html or title.html counts as a cover.
            if (fragment.tableOfContent.getChapterList().size() > ReflowablePlayerFragment.pager.getCurrentItem() && ReflowablePlayerFragment.pager.getCurrentItem() != -1 && (((TableOfContent.ChapterEntry) fragment.tableOfContent.getChapterList().get(ReflowablePlayerFragment.pager.getCurrentItem())).getUrl().contains("cover.xhtml") || ((TableOfContent.ChapterEntry) fragment.tableOfContent.getChapterList().get(ReflowablePlayerFragment.pager.getCurrentItem())).getUrl().contains("cover.html") || ((TableOfContent.ChapterEntry) fragment.tableOfContent.getChapterList().get(ReflowablePlayerFragment.pager.getCurrentItem())).getUrl().contains("title.html"))) {
                isCoverPage = true;
            }
            // The key is userID_bookID_font_size; with nothing stored the size is "textSizeOne".
            // The SDK manager gets the size at once, before the posted applier runs.
            String fontSize = Utils.getSharedPreferenceStringValue(fragment.context, "setting_panel_pref", KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size", "textSizeOne");
            new Handler().post(new FontSizeApplier(this, fontSize));
            SDKManager.getInstance().setCurrentFontSize(fontSize);

            // "25" survives only when context is null; with a context and no stored margin the
            // value becomes "0".
            String pageMargin = "25";
            if (fragment.context != null) {
                pageMargin = Utils.getSharedPreferenceStringValue(fragment.context, "setting_panel_pref", KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "page_margin", "0");
            }
            if (fragment.scrollDirection.equals(ReflowablePlayerViewpager.PageDirection.HORIZONTAL) && fragment.scriptExecutor != null) {
                new Handler().post(new HorizontalLayoutApplier(this, isCoverPage, pageMargin));
            }
        }
    }
