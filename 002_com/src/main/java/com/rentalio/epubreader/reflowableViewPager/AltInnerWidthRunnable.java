/*
 * Asks the fragment's web view for window.innerWidth and hands the answer to an
 * AltInnerWidthCallback, which writes it into the fragment's innerWidth field.
 */
package com.rentalio.epubreader.reflowableViewPager;

class AltInnerWidthRunnable implements Runnable
{
    final AltPageOffsetRunnable pageOffsetRunnable;

    AltInnerWidthRunnable(AltPageOffsetRunnable pageOffsetRunnable)
    {
        this.pageOffsetRunnable = pageOffsetRunnable;
    }

    @Override
    public void run()
    {
        ((ReflowableWebView) pageOffsetRunnable.fragment.webView).evaluateJavascript("window.innerWidth",
                new AltInnerWidthCallback(this));
    }
}
