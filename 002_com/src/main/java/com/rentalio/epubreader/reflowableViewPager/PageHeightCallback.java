/*
 * Records a page height reported by the web view in one of two SDK-wide maps, keyed by the view's
 * tag text. Horizontal fragments use the horizontal map and other fragments use the vertical one.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.rentalio.commons.sdkDatamodel.SDKManager;

class PageHeightCallback implements ValueCallback<String>
{
    final WebView view;
    final PageWebViewClient client;

    PageHeightCallback(PageWebViewClient pageWebViewClient, WebView webView)
    {
        this.client = pageWebViewClient;
        this.view = webView;
    }

    @Override
    public void onReceiveValue(String value)
    {
        // A null, empty or "null" result leaves both maps unchanged.
        if (value != null && !value.isEmpty() && !value.equalsIgnoreCase("null"))
        {
            if (client.fragment.horizontal)
            {
                // The view's tag must be set, because its text is the map key.
                SDKManager.getInstance().getUpdatedPageHeightHoriZontal().put(view.getTag().toString(), Float.parseFloat(value));
            }
            else
            {
                SDKManager.getInstance().getUpdatedPageHeightVert().put(view.getTag().toString(), Float.parseFloat(value));
            }
        }
    }
}
