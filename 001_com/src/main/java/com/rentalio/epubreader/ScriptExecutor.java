/*
 * Single-method contract that takes the whole script as one string and returns nothing.
 */
package com.rentalio.epubreader;

/**
 * Runs JavaScript in the WebView it was made for (see WebViewJsExecutors.create).
 */
public interface ScriptExecutor {

    void execute(String script);
}
