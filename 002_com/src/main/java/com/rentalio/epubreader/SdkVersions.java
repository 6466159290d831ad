/*
 * Holds static checks of the running Android version against API levels, so callers branch on a
 * feature rather than compare numbers.
 */
package com.rentalio.epubreader;

import android.os.Build;

/**
 * The platform features that depend on the Android version.
 */
public class SdkVersions {

    /** WebView.evaluateJavascript exists from API 19 (KitKat). */
    public static boolean supportsEvaluateJavascript() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
