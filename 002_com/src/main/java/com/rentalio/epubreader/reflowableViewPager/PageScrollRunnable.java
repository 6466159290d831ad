package com.rentalio.epubreader.reflowableViewPager;

/**
 * Reads scrollTop through the WebView and passes the result to PageScrollCallback.
 */
class PageScrollRunnable implements Runnable
{
    final ReflowableFragment fragment;

    PageScrollRunnable(ReflowableFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        ((ReflowableWebView) fragment.webView).evaluateJavascript("document.scrollingElement.scrollTop",
                new PageScrollCallback(this));
    }
}
