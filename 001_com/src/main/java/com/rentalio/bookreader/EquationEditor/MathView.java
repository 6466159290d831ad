/*
 * A WebView whose two constructors both set a transparent background (colour 0); setDisplayText
 * wraps the HTML-escaped text in a minimal page and loads it as UTF-8 from the app's asset base.
 */
package com.rentalio.bookreader.EquationEditor;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Shows the equation answer of a fill-in-the-blank link, as given in TeX between $$ marks, on a
 * transparent page.
 */
public class MathView extends WebView {

    public MathView(Context context) {
        super(context);
        setBackgroundColor(0);
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0);
    }

    public void setDisplayText(String text) {
        loadDataWithBaseURL("file:///android_asset/", "<html><body>" + Html.escapeHtml(text) + "</body></html>", "text/html", "UTF-8", null);
    }
}
