/*
 * Defers a call to the client fragment's runEngineScript with the stored name and value, plus the
 * engine taken from the captured web view.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.WebView;

class WebEngineRunnable implements Runnable
{
    final String name;
    final String value;
    final WebView webView;
    final PageWebViewClient client;

    WebEngineRunnable(PageWebViewClient pageWebViewClient, String name, String value, WebView webView)
    {
        this.client = pageWebViewClient;
        this.name = name;
        this.value = value;
        this.webView = webView;
    }

    @Override
    public void run()
    {
        // The cast requires the captured view to be a ReflowableWebView, or a ClassCastException
        // is thrown when the runnable runs.
        client.fragment.runEngineScript(this.name, this.value, ((ReflowableWebView)this.webView).getEngine());
    }
}
