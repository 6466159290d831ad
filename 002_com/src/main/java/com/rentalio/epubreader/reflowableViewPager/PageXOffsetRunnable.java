/*
 * Asks the fragment's web view for window.pageXOffset and passes the answer to a
 * PageXOffsetCallback, which computes and reports page numbers.
 */
package com.rentalio.epubreader.reflowableViewPager;

class PageXOffsetRunnable implements Runnable
{
    final PageOffsetRunnable pageOffsetRunnable;

    PageXOffsetRunnable(PageOffsetRunnable pageOffsetRunnable)
    {
        this.pageOffsetRunnable = pageOffsetRunnable;
    }

    @Override
    public void run()
    {
        ((ReflowableWebView) pageOffsetRunnable.fragment.webView).evaluateJavascript("window.pageXOffset",
                new PageXOffsetCallback(this));
    }
}
