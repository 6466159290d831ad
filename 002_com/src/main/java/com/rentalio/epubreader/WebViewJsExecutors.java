/*
 * Wraps a WebView in a ScriptExecutor that runs JavaScript strings. create picks
 * evaluateJavascript when SdkVersions reports support for it, and otherwise a javascript: URL
 * load. The shared base logs each script through AnalyticsLogger and runs it only while isRunning
 * is false.
 */
package com.rentalio.epubreader;

import android.webkit.WebView;

import com.rentalio.commons.logging.AnalyticsLogger;

/**
 * Use this to create instances of {@link ScriptExecutor}
 */
public class WebViewJsExecutors {

    public static ScriptExecutor create(WebView webView) {
        if (SdkVersions.supportsEvaluateJavascript()) {
            return new EvaluateJsExecutor(webView);
        } else {
            return new LoadUrlExecutor(webView);
        }
    }

    private static abstract class BaseJsExecutor implements ScriptExecutor {

        private boolean running = false;

        private final WebView webView;

        BaseJsExecutor(WebView webView) {
            this.webView = webView;
        }

        /**
         * Subclasses only decide how the script reaches the view; logging and the running check
         * stay in execute.
         */
        protected abstract void runOnView(WebView webView, String scriptToRun);

        @Override
        public void execute(String scriptToRun) {
            if (!isRunning()) {
                AnalyticsLogger.getInstance().log(getClass().getName(), scriptToRun);
                runOnView(webView, scriptToRun);
            }
        }

        public boolean isRunning() {
            return running;
        }
    }


    private static class EvaluateJsExecutor extends BaseJsExecutor {

        EvaluateJsExecutor(WebView webView) {
            super(webView);
        }

        @Override
        protected void runOnView(WebView webView, String scriptToRun) {
            try {
                webView.evaluateJavascript(scriptToRun, null);
            } catch (IllegalStateException e) {
                webView.loadUrl("javascript:" + scriptToRun);
            }
        }
    }

    private static class LoadUrlExecutor extends BaseJsExecutor {

        LoadUrlExecutor(WebView webView) {
            super(webView);
        }

        @Override
        protected void runOnView(WebView webView, String scriptToRun) {
            webView.loadUrl("javascript:" + scriptToRun);
        }
    }
}
