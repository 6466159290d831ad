/*
 * Sends the vertical scroll position reported by the web view to the fragment's scroll listener,
 * together with the loaded file name. Null, empty and "null" results are ignored.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.ValueCallback;

class PageScrollCallback implements ValueCallback<String>
{
    final PageScrollRunnable runnable;

    PageScrollCallback(PageScrollRunnable pageScrollRunnable)
    {
        this.runnable = pageScrollRunnable;
    }

    @Override
    public void onReceiveValue(String value)
    {
        if (value != null && !value.isEmpty() && !value.equalsIgnoreCase("null"))
        {
            // Past a nonzero maxScroll the correction is added. With maxScroll 3000, a value of
            // 3200 is sent as 3200 plus PageFragment.scrollOffsetCorrection, while 2800 is sent
            // unchanged.
            if (runnable.fragment.maxScroll != 0 && Float.parseFloat(value) > runnable.fragment.maxScroll)
            {
                float scrollDiff = Float.parseFloat(value) + PageFragment.scrollOffsetCorrection;

                runnable.fragment.scrollListener.onWebPageScroll(scrollDiff ,
                        runnable.fragment.webView.getLoadedFileName());
            }
            else
            {
                runnable.fragment.scrollListener.onWebPageScroll(Float.parseFloat(value) ,
                        runnable.fragment.webView.getLoadedFileName());
            }
        }
    }
}
