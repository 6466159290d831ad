/*
 * Converts the web view's pageXOffset into a current page and a book total for the fragment. Page
 * width comes from the cached innerWidth, and chapter start offsets come from a map in shared
 * preferences chosen by book and font size.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.ValueCallback;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.Utility.Utils;

import java.util.LinkedHashMap;

class PageXOffsetCallback implements ValueCallback<String>
{
    final PageXOffsetRunnable runnable;

    PageXOffsetCallback(PageXOffsetRunnable pageXOffsetRunnable)
    {
        this.runnable = pageXOffsetRunnable;
    }

    @Override
    public void onReceiveValue(String value)
    {
        // Null, empty or "null" results skip everything, so the page display keeps its last
        // values.
        if (value != null && !value.isEmpty() && !value.equalsIgnoreCase("null"))
        {
            // The font-size setting is keyed by user ID, the SDK's local book ID and font_size.
            // Its default is textSizeOne.
            String fontSize = KitabooSDKModel.getInstance().getUserID() + "_"
                    + SDKManager.getInstance().getLocalBookData().getBookID()
                    + "_" + "font_size";
            String selectedFontSize = "";
            if (runnable.pageOffsetRunnable.fragment.getContext() != null)
            {
                selectedFontSize = Utils.getSharedPreferenceStringValue(runnable.pageOffsetRunnable.fragment.getContext(),
                        "setting_panel_pref", fontSize, "textSizeOne");
            }
            // Offsets map key: the fragment's bookInfo ID, then the selected font size, then
            // Hrmode;. A missing context leaves the font part empty.
            LinkedHashMap<String, PageRange> currentOffsets = Utils.getMapObjFromSP(runnable.pageOffsetRunnable.fragment.getContext(),
                    "fontPrefs",
                    runnable.pageOffsetRunnable.fragment.bookInfo.getBookID() +
                            selectedFontSize +
                            "Hrmode;");
            int pageCount = 0;
            int pageWidth = 0;
            // Double-page or reversed layouts count a full viewport per page, and other layouts
            // count half of it. For example, an innerWidth of 1080 gives 540.
            if (runnable.pageOffsetRunnable.fragment.doublePage || runnable.pageOffsetRunnable.fragment.reverseOrder)
            {
                pageWidth = runnable.pageOffsetRunnable.fragment.innerWidth;
            }
            else
            {
                pageWidth = runnable.pageOffsetRunnable.fragment.innerWidth/2;
            }

            // On the last spine item, shift the offset by half the viewport width
            if (runnable.pageOffsetRunnable.fragment.bookSpines != null &&
                    runnable.pageOffsetRunnable.fragment.bookSpines.getSpines().size() > 0 &&
                    runnable.pageOffsetRunnable.fragment.webView != null && runnable.pageOffsetRunnable.fragment.webView.loadedFile != null &&
                    runnable.pageOffsetRunnable.fragment.bookSpines.getSpines().get(runnable.pageOffsetRunnable.fragment.bookSpines.getSpines().size() - 1).equalsIgnoreCase
                            (runnable.pageOffsetRunnable.fragment.webView.loadedFile))
            {

                // Example: an offset of 2160 with an innerWidth of 1080 becomes 2700.0, and that
                // text is parsed again below.
                float pageXOffset = Float.parseFloat(value) + (  runnable.pageOffsetRunnable.fragment.innerWidth/2);

                value = pageXOffset + "";
            }


            int totalPages = 0;
            // The total is the last spine item's saved length over pageWidth, rounded, so 21600 /
            // 540 gives 40. It stays 0 when that entry is absent.
            if (currentOffsets != null && runnable.pageOffsetRunnable.fragment.bookSpines != null && runnable.pageOffsetRunnable.fragment.bookSpines.getSpines() != null && currentOffsets.get(runnable.pageOffsetRunnable.fragment.bookSpines.getSpines().get(runnable.pageOffsetRunnable.fragment.bookSpines.getSpines().size() - 1)) != null)
            {
                totalPages = Math.round(currentOffsets.get(runnable.pageOffsetRunnable.fragment.bookSpines.getSpines().get(runnable.pageOffsetRunnable.fragment.bookSpines.getSpines().size() - 1)).getLength() / pageWidth);
            }

            if (currentOffsets != null && runnable.pageOffsetRunnable.fragment.webView != null && runnable.pageOffsetRunnable.fragment.webView.loadedFile != null && currentOffsets.get(runnable.pageOffsetRunnable.fragment.webView.loadedFile) != null)
            {
                // The page is the chapter start plus the offset, over pageWidth: (5400 + 1080) /
                // 540 rounds to 12. It is then clamped so it never exceeds the total.
                pageCount = Math.round((currentOffsets.get(runnable.pageOffsetRunnable.fragment.webView.loadedFile).getStart() +
                        Float.parseFloat(value)) / pageWidth);
                if(pageCount > totalPages){
                    pageCount = totalPages;
                }
                runnable.pageOffsetRunnable.fragment.updatePages(pageCount, totalPages, true);
            }
            else
            {
                // A loaded file with no saved range reports zeros and false.
                runnable.pageOffsetRunnable.fragment.updatePages(0, 0, false);
            }


        }
    }
}
