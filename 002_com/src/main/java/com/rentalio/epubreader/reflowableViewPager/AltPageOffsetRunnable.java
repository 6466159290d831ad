/*
 * Starts a page-number refresh for a horizontal fragment, but only when the old page's chapter
 * offsets exist. If the viewport width is still 0, it first queues a width query. It then always
 * queues the pageXOffset query, whose callback works out the page numbers.
 */
package com.rentalio.epubreader.reflowableViewPager;

class AltPageOffsetRunnable implements Runnable
{
    final ReflowableFragment target;
    final  ReflowableFragment fragment;

    AltPageOffsetRunnable(ReflowableFragment fragment, ReflowableFragment oldPage)
    {
        this.fragment = fragment;
        this.target = oldPage;
    }


    @Override
    public void run()
    {


        if (target.getChapterOffsets() != null)
        {
            if (fragment.horizontal)
            {
                if (fragment.innerWidth== 0)
                {
                    try
                    {
                        ((ReflowableWebView) fragment.webView).post(new AltInnerWidthRunnable(this));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                ((ReflowableWebView) fragment.webView).post(new AltPageXOffsetRunnable(this));
            }
        }
    }
}
