/*
 * Asks the fragment's chapter-offsets object to evaluate a getCurrentPage call whose arguments are
 * the client fragment's horizontal, reverseOrder and doublePage flags, in that order.
 */
package com.rentalio.epubreader.reflowableViewPager;

import com.rentalio.epubreader.JsCallBuilder;

class CurrentPageNotifyRunnable implements Runnable
{
    final PageWebViewClient client;
    final ReflowableFragment fragment;

    CurrentPageNotifyRunnable(PageWebViewClient client, ReflowableFragment fragment)
    {
        this.client = client;
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        // Without a chapter-offsets object the run does nothing.
        if (fragment.getChapterOffsets() != null)
        {
            fragment.getChapterOffsets().evaluateCall(JsCallBuilder.buildCall("getCurrentPage", new Object[]
                    {client.fragment.horizontal, client.fragment.reverseOrder, client.fragment.doublePage}));
        }
    }
}
