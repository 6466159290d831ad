/*
 * Parses the window.innerWidth result as an integer and stores it on the fragment reached through
 * the page-offset runnable.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.ValueCallback;

class InnerWidthCallback implements ValueCallback<String>
{
    final InnerWidthRunnable runnable;

    InnerWidthCallback(InnerWidthRunnable innerWidthRunnable)
    {
        this.runnable = innerWidthRunnable;
    }

    @Override
    public void onReceiveValue(String value)
    {
        runnable.pageOffsetRunnable.fragment.innerWidth = Integer.parseInt(value);
    }
}
