/*
 * Stores the result of the window.innerWidth query as an integer on the fragment that the
 * page-offset runnable serves, so the page-width arithmetic can use it later.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.ValueCallback;

class AltInnerWidthCallback implements ValueCallback<String>
{
    final AltInnerWidthRunnable runnable;

    AltInnerWidthCallback(AltInnerWidthRunnable altInnerWidthRunnable)
    {
        this.runnable = altInnerWidthRunnable;
    }

    @Override
    public void onReceiveValue(String value)
    {
        runnable.pageOffsetRunnable.fragment.innerWidth = Integer.parseInt(value);
    }
}
