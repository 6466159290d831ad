/*
 * Passes the scrollTop value returned by the web view to the fragment's scroll listener along with
 * the loaded file name. Null, empty or "null" results are dropped.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.ValueCallback;

class ScrollTopCallback implements ValueCallback<String>
{
    final ScrollTopRunnable runnable;

    ScrollTopCallback(ScrollTopRunnable scrollTopRunnable)
    {
        this.runnable = scrollTopRunnable;
    }

    @Override
    public void onReceiveValue(String value)
    {
        if (value != null && !value.isEmpty() && !value.equalsIgnoreCase("null"))
        {
            // Only values above a nonzero maxScroll get the correction added. For maxScroll 3000,
            // a value of 3500 is sent as 3500 plus PageFragment.scrollOffsetCorrection, while 2500
            // is sent as is.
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
