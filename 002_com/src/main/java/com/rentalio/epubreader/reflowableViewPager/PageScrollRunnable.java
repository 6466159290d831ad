/*
 * Reads document.scrollingElement.scrollTop from the fragment's web view and lets a
 * PageScrollCallback report it.
 */
package com.rentalio.epubreader.reflowableViewPager;

class PageScrollRunnable implements Runnable
{
    final PageFragment fragment;

    PageScrollRunnable(PageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.webView.evaluateJavascript("document.scrollingElement.scrollTop",
                new PageScrollCallback(this));
    }
}
