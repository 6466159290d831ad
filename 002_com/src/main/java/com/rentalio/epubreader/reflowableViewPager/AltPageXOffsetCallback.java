/*
 * Turns the web view's horizontal scroll offset into a current page and a book total, and passes
 * both to the fragment. Page width comes from the cached viewport width. Chapter start offsets
 * come from a map kept in shared preferences for the selected font size.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.ValueCallback;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.Utility.Utils;

import java.util.LinkedHashMap;

class AltPageXOffsetCallback implements ValueCallback<String>
{
    final AltPageXOffsetRunnable runnable;

    AltPageXOffsetCallback(AltPageXOffsetRunnable pageXOffsetRunnable)
    {
        this.runnable = pageXOffsetRunnable;
    }

    @Override
    public void onReceiveValue(String value)
    {
        // A missing JavaScript result comes back as the text null, so null, empty and "null"
        // strings all skip the update.
        if (value != null && !value.isEmpty() && !value.equalsIgnoreCase("null"))
        {
            // Key of the font-size setting: the user ID, then the book ID from the SDK's local
            // book data, then font_size.
            String fontSize = KitabooSDKModel.getInstance().getUserID() + "_"
                    + SDKManager.getInstance().getLocalBookData().getBookID()
                    + "_" + "font_size";
            String selectedFontSize = "";
            if (runnable.pageOffsetRunnable.fragment.getContext() != null)
            {
                selectedFontSize = Utils.getSharedPreferenceStringValue(runnable.pageOffsetRunnable.fragment.getContext(),
                    "setting_panel_pref", fontSize, "textSizeOne");
            }
            // The offsets are stored per book and per font size, and this key uses the fragment's
            // bookInfo ID. With no context the font part stays empty.
            LinkedHashMap<String, PageRange> currentOffsets = Utils.getMapObjFromSP(runnable.pageOffsetRunnable.fragment.getContext(), "fontPrefs",
                    runnable.pageOffsetRunnable.fragment.bookInfo.getBookID() + selectedFontSize +
                            "Hrmode;");
            int pageCount = 0;
            int pageWidth = 0;
            // Double-page or reversed layouts count one full viewport per page. Otherwise a page
            // is half of it, so an innerWidth of 1080 gives a pageWidth of 540.
            if (runnable.pageOffsetRunnable.fragment.doublePage || runnable.pageOffsetRunnable.fragment.reverseOrder)
            {
                pageWidth =  runnable.pageOffsetRunnable.fragment.innerWidth;
            }
            else
            {
                pageWidth =  runnable.pageOffsetRunnable.fragment.innerWidth/2;
            }

            // On the last spine item, shift the offset by half the viewport width
            if (runnable.pageOffsetRunnable.fragment.bookSpines != null && runnable.pageOffsetRunnable.fragment.bookSpines.getSpines().size() > 0
                    && runnable.pageOffsetRunnable.fragment.webView != null && runnable.pageOffsetRunnable.fragment.webView.loadedFile != null &&
                    runnable.pageOffsetRunnable.fragment.bookSpines.getSpines().get(runnable.pageOffsetRunnable.fragment.bookSpines.getSpines().size() - 1)
                            .equalsIgnoreCase(runnable.pageOffsetRunnable.fragment.webView.loadedFile))
            {

                // Example: a value of 2160 with an innerWidth of 1080 becomes 2700.0, which is
                // written back into value as text and parsed again below.
                float pageXOffset = Float.parseFloat(value) + (runnable.pageOffsetRunnable.fragment.innerWidth/2 );

                value = pageXOffset + "";
            }


            int totalPages = 0;
            // The total is the saved length of the last spine item divided by pageWidth and
            // rounded, so 21600 / 540 gives 40. It stays 0 when that range is missing.
            if (currentOffsets != null && runnable.pageOffsetRunnable.fragment.bookSpines != null && runnable.pageOffsetRunnable.fragment.bookSpines.getSpines() != null && currentOffsets.get(runnable.pageOffsetRunnable.fragment.bookSpines.getSpines().get(runnable.pageOffsetRunnable.fragment.bookSpines.getSpines().size() - 1)) != null)
            {
                totalPages = Math.round(currentOffsets.get(runnable.pageOffsetRunnable.fragment.bookSpines.getSpines().get(runnable.pageOffsetRunnable.fragment.bookSpines.getSpines().size() - 1)).getLength() / pageWidth);
            }

            if (currentOffsets != null && runnable.pageOffsetRunnable.fragment.webView != null && runnable.pageOffsetRunnable.fragment.webView.loadedFile != null && currentOffsets.get(runnable.pageOffsetRunnable.fragment.webView.loadedFile) != null)
            {
                // The page is the chapter's saved start plus the scroll offset, divided by
                // pageWidth, so (5400 + 1080) / 540 rounds to 12. A reversed order then adds one.
                pageCount = Math.round((currentOffsets.get(runnable.pageOffsetRunnable.fragment.webView.loadedFile).getStart() +
                        Float.parseFloat(value)) / pageWidth);
                if (runnable.pageOffsetRunnable.fragment.reverseOrder)
                {
                    pageCount = pageCount + 1;
                }

                // The clamp keeps the page within the total, so 41 with a total of 40 becomes 40.
                if(pageCount > totalPages){
                    pageCount = totalPages;
                }

                runnable.pageOffsetRunnable.fragment.updatePages(pageCount, totalPages, true);
            }
            else
            {
                // When the loaded file has no saved range, zeros are reported with the flag false.
                runnable.pageOffsetRunnable.fragment.updatePages(0, 0, false);
            }
        }
    }
}
