/*
 * Shows a page in a dimmed, full-size WebView with a done button above it, driven by intent
 * extras. onCreate inflates the layout, wires the button and configures the WebView. It then reads
 * the path, stream type and orientation-lock flag from the extras before loading the page and
 * laying out the view. Both the done button and the back key clear the shared popup-visible flag
 * in GlobalDataManager before the activity closes. A configuration change either finishes the
 * activity, when the lock flag was passed, or reruns the same layout step used at creation.
 */
package com.rentalio.customui.toc.standard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.bookreader.views.link.LinkWebViewPlayer;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.epubreader.R;

/**
 * Acts as its own click listener, so onClick must match the done button by id before it closes the
 * screen.
 */
public class TocStandardWebview extends Activity implements View.OnClickListener {
    WebView webView;
    Button doneButton;
    RelativeLayout webViewContainer;
    RelativeLayout buttonContainer;
    ProgressBar progressBar;
    /**
     * Read from the extra under the key isOriantationLocked; when no extras arrive it stays false,
     * so configuration changes then redo the layout instead of closing.
     */
    boolean orientationLocked = false;
    /**
     * Compared case-insensitively in loadPath to decide whether the URL is loaded or only the
     * progress bar is shown.
     */
    String streamType;

    private void initViews() {
        webView = (WebView) findViewById(R.id.linkwebviewID);
        buttonContainer = (RelativeLayout) findViewById(R.id.buttonContainerID);
        doneButton = (Button) findViewById(R.id.webviewdonebtnID);
        doneButton.setBackgroundColor(getResources().getColor(
                R.color.kitaboo_main_color));
        webViewContainer = (RelativeLayout) findViewById(R.id.webViewContainerID);
        progressBar = (ProgressBar) findViewById(R.id.webVIewProgressBar);
        TextView message = (TextView) findViewById(R.id.tv_webview_message);
    }

    private void setListeners() {
        doneButton.setOnClickListener(this);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = null;
        Bundle pathBundle = getIntent().getExtras();
        setContentView(R.layout.standardwebviewplayer);

        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the window behind this activity to 75 percent while it is on top.
        lp.dimAmount = .75f;
        getWindow().addFlags(
                android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Must follow setContentView so the lookups find the inflated views, and must come before
        // the settings below, which dereference webView.
        initViews();
        setListeners();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // File pages may read other file URLs, but universal cross-origin access from file pages
        // stays off.
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().getJavaScriptCanOpenWindowsAutomatically();
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // With LOAD_NO_CACHE the WebView does not use its cache, so each load fetches the page
        // again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient());

        // Without extras nothing is loaded and the layout step is skipped, so the WebView stays
        // blank.
        if (pathBundle != null) {
            orientationLocked = pathBundle.getBoolean("isOriantationLocked");
            path = pathBundle.getString("path");
            streamType = pathBundle.getString("streamType");
            // streamType has to be assigned first, because loadPath reads the field, not a
            // parameter.
            loadPath(path);
            resizeWebView();

        }
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                return super.onConsoleMessage(cm);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes child views and clears the cache, including disk files, before the reference is
        // dropped.
        webView.removeAllViews();
        webView.clearCache(true);
        webView = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A locked orientation closes the player instead of re-laying it out
        if (orientationLocked) {
            finish();
        } else {
            resizeWebView();
        }
    }

    @Override
    public void onClick(android.view.View v) {
        // Clears the popup-visible flag, the same step onBackPressed takes, then closes.
        if (v.getId() == R.id.webviewdonebtnID) {
            GlobalDataManager.getInstance().setAnyPopupVisible(false);
            finish();
        }
    }

    /**
     * Shows the button bar and makes the WebView container fill the parent below it. Margins and
     * padding are zero and the background is transparent.
     */
    public void resizeWebView() {

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        buttonContainer.setVisibility(View.VISIBLE);
        params.setMargins(0, 0, 0, 0);
        params.addRule(RelativeLayout.BELOW, R.id.buttonContainerID);
        webViewContainer.setPadding(0, 0, 0, 0);
        webViewContainer.setLayoutParams(params);
        webViewContainer.setBackgroundColor(Color.TRANSPARENT);

    }

    private void loadPath(String path) {
        // When streamType equals, ignoring case, the client-secured label of LinkWebViewPlayer's
        // enum, only the progress bar is shown and no URL is loaded here. For example "client
        // secured" matches, while "none" or a null type loads path directly.
        if (streamType != null
                && streamType
                .equalsIgnoreCase(LinkWebViewPlayer.SecureUrlType.SECURE_URL_TYPE_CLIENT_SECURE
                        .toString())) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            Log.d("TEST", "Path: " + path);
            webView.loadUrl(path);
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the shared flag before the default back handling finishes the activity.
        GlobalDataManager.getInstance().setAnyPopupVisible(false);
        super.onBackPressed();
    }

    /**
     * Each constant carries a display label that toString returns, so
     * SECURE_URL_TYPE_CLIENT_SECURE prints as "Client Secured"; loadPath compares against the
     * like-named enum in LinkWebViewPlayer, not this one.
     */
    public enum SecureUrlType {
        SECURE_URL_TYPE_NONE("none"), SECURE_URL_TYPE_CLIENT_SECURE("Client Secured");

        private String label;

        SecureUrlType(String type) {
            label = type;
        }

        @Override
        public String toString() {
            return this.label;
        }

    }
}
