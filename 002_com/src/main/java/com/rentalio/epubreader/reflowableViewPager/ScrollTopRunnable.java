/*
 * Evaluates document.scrollingElement.scrollTop in the fragment's web view and lets a
 * ScrollTopCallback report the result.
 */
package com.rentalio.epubreader.reflowableViewPager;

class ScrollTopRunnable  implements Runnable
{
    final PageFragment fragment;

    ScrollTopRunnable(PageFragment reflowableFragment)
    {
        this.fragment = reflowableFragment;
    }

    @Override
    public void run()
    {
        fragment.webView.evaluateJavascript("document.scrollingElement.scrollTop", new ScrollTopCallback(this));
    }
}
