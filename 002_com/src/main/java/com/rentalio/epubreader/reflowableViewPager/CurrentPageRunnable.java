/*
 * Builds a getCurrentPage script call from the client fragment's horizontal, reverseOrder and
 * doublePage flags and has the fragment's chapter-offsets object evaluate it.
 */
package com.rentalio.epubreader.reflowableViewPager;

import com.rentalio.epubreader.JsCallBuilder;

class CurrentPageRunnable implements Runnable
{
    final PageWebViewClient client;
    final ReflowableFragment fragment;

    CurrentPageRunnable(PageWebViewClient pageWebViewClient, ReflowableFragment fragment)
    {
        this.client = pageWebViewClient;
        this.fragment = fragment;
    }


    @Override
    public void run()
    {
        // The offsets object is checked on this fragment, while the flags are read from the
        // client's fragment.
        if (fragment.getChapterOffsets() != null)
        {
            fragment.getChapterOffsets().evaluateCall(JsCallBuilder.buildCall("getCurrentPage", new Object[]{(boolean) client.fragment.horizontal, (boolean)client.fragment.reverseOrder, (boolean) client.fragment.doublePage}));
        }
    }
}
