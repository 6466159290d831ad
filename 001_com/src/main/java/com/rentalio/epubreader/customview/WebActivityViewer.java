/*
 * Adds no behaviour to WebView; the (Context, AttributeSet) constructor is the one layout
 * inflation calls, and the other serves creation from code.
 */
package com.rentalio.epubreader.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the full-screen link viewer (WebViewerActivity), declared in its layout.
 */
public class WebActivityViewer extends WebView {

    public WebActivityViewer(Context context) {
        super(context);
    }

    public WebActivityViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
