/*
 * Asks the fragment's web view for window.innerWidth and hands the answer to an
 * InnerWidthCallback, which caches it in the fragment's innerWidth field.
 */
package com.rentalio.epubreader.reflowableViewPager;

class InnerWidthRunnable implements Runnable
{
    final PageOffsetRunnable pageOffsetRunnable;

    InnerWidthRunnable(PageOffsetRunnable pageOffsetRunnable)
    {
        this.pageOffsetRunnable = pageOffsetRunnable;
    }

    @Override
    public void run()
    {
        ((ReflowableWebView) pageOffsetRunnable.fragment.webView).evaluateJavascript("window.innerWidth",
                new InnerWidthCallback(this));
    }
}
