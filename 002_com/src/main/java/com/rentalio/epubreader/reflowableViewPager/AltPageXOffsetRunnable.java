/*
 * Asks the fragment's web view for window.pageXOffset and passes the answer to an
 * AltPageXOffsetCallback, which turns it into page numbers.
 */
package com.rentalio.epubreader.reflowableViewPager;

class AltPageXOffsetRunnable implements Runnable
{
    final AltPageOffsetRunnable pageOffsetRunnable;

    AltPageXOffsetRunnable(AltPageOffsetRunnable pageOffsetRunnable)
    {
        this.pageOffsetRunnable = pageOffsetRunnable;
    }

    @Override
    public void run()
    {
        ((ReflowableWebView) pageOffsetRunnable.fragment.webView).evaluateJavascript("window.pageXOffset",
                new AltPageXOffsetCallback(this));
    }
}
