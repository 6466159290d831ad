/*
 * Starts a page-number refresh for a horizontal fragment once the old page has chapter offsets.
 * When innerWidth is still 0, a width query is queued ahead of the pageXOffset query, and only the
 * width post is wrapped in a try block.
 */
package com.rentalio.epubreader.reflowableViewPager;

class PageOffsetRunnable  implements Runnable{
    final ReflowableFragment target;
    final ReflowableFragment fragment;


    PageOffsetRunnable(ReflowableFragment reflowableFragment, ReflowableFragment oldPage)
    {
        this.fragment = reflowableFragment;
        this.target = oldPage;

    }


    @Override
    public void run()
    {


        if (target.getChapterOffsets() != null) {
            if (fragment.horizontal) {
                if (fragment.innerWidth == 0) {
                    try {
                        ((ReflowableWebView) fragment.webView).post(new InnerWidthRunnable(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ((ReflowableWebView) fragment.webView).post(new PageXOffsetRunnable(this));
            }
        }
    }
}
