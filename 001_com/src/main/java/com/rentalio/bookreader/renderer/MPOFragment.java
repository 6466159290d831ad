/*
 * Shows the page named by the "mpo_url" argument in a WebView and turns messages posted by that
 * page into calls on the hosting activity, which must implement MPOLayoutSizeChangeCallback. After
 * each load a script is injected that forwards message events to the "android" interface, whose
 * handler reads width, height, prev, next, jumpTo and close fields and maps them to enlarge,
 * shrink, previous, next, jump and close callbacks.
 */
package com.rentalio.bookreader.renderer;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.rentalio.bookreader.interfaces.MPOLayoutSizeChangeCallback;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MPOFragment extends Fragment {

    /**
     * Read in onCreate; stays null when the fragment has no arguments.
     */
    private String url;
    private WebView webView;
    /**
     * Set in onAttach; used only for the cache directory path in setupWebView.
     */
    private Context context;
    /**
     * The host cast to the callback interface, so onAttach throws ClassCastException if the host
     * does not implement it.
     */
    private MPOLayoutSizeChangeCallback sizeChangeCallback;

    private void setupWebView() {
        // The name "android" must match the object the injected script calls as
        // android.mpogetmessage.
        webView.addJavascriptInterface(new MpoJsBridge(), "android");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setInitialScale(1);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        // 1024 * 1024 * 5 = 5,242,880 bytes, stored in the context's cache directory.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 5);
        webView.getSettings().setAppCachePath(context.getCacheDir().getAbsolutePath());
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            url = getArguments().getString("mpo_url");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mpo_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.web);
        // Zero alpha makes the WebView transparent until the page paints.
        webView.setBackgroundColor(0x00000000);
        setupWebView();
        webView.setWebViewClient(new MpoWebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.sizeChangeCallback = (MPOLayoutSizeChangeCallback) context;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Stores the base context rather than the activity, but the same callback cast applies.
        this.context = context.getBaseContext();
        this.sizeChangeCallback = (MPOLayoutSizeChangeCallback) context;
    }

    public void closeWebview() {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("");
                }
            });
        }
    }

    private class MpoWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Defines a global injectscript function that appends a script tag to document.head;
            // that tag adds a message listener on window.top passing JSON.stringify(event.data) to
            // the bridge.
            String JsStatements = "injectscript = function(){\n" + "var dochead = document.head;\n" + "var stringdata = \"window.top.addEventListener('message', function(event){android.mpogetmessage(JSON.stringify(event.data)); });\";\n" + "var scripttag = document.createElement('script');\n" + "var textdata = document.createTextNode(stringdata);\n" + "scripttag.appendChild(textdata);\n" + "dochead.appendChild(scripttag);\n" + "\n" + "return document}";
            webView.evaluateJavascript(JsStatements, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
            // Runs the function just defined; its returned document is ignored by the empty
            // callback.
            webView.evaluateJavascript("injectscript()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }

    private class MpoJsBridge {

        /**
         * Runs on a WebView background thread, which is why the WebView loads below are posted to
         * the view.
         */
        @JavascriptInterface
        public void mpogetmessage(String message) {
            // Each stays empty unless its key is present, and only messages with both empty reach
            // the close check.
            String height = "", width = "";
            try {
                JSONObject objMessage = new JSONObject(message);
                if (objMessage.has("width")) {
                    width = objMessage.getString("width");
                }
                if (objMessage.has("height")) {
                    height = objMessage.getString("height");
                }
                // prev and next are checked separately, so a message with both "true" fires both
                // callbacks, prev first.
                if (objMessage.has("prev")) {
                    String prev = objMessage.getString("prev");
                    if (prev.equalsIgnoreCase("true")) {
                        if (sizeChangeCallback != null)
                            sizeChangeCallback.onPrevNextCall("prev");
                    }
                }
                if (objMessage.has("next")) {
                    String next = objMessage.getString("next");
                    if (next.equalsIgnoreCase("true")) {
                        if (sizeChangeCallback != null)
                            sizeChangeCallback.onPrevNextCall("next");
                    }
                }
                if (objMessage.has("jumpTo")) {
                    String jumpTo = "";
                    if (sizeChangeCallback != null)
                        jumpTo = objMessage.getString("jumpTo");
                    sizeChangeCallback.onJumpToPage(jumpTo);
                }

                // Examples: width and height both "100%" enlarge; width "100%" with height "50px"
                // shrinks; width "100%" with height "100px" matches neither test and does nothing.
                if (width.equals("100%") && height.equals("100%")) {
                    if (sizeChangeCallback != null)
                        sizeChangeCallback.onLayoutSizeIncrease();
                } else {
                    if (width.equals("100%") && !height.equals("100px")) {
                        if (sizeChangeCallback != null) {
                            // The first shrink request after launch only clears the SDK's
                            // first-launch flag; later ones call onLayoutSizeDecrease.
                            if (SDKManager.getInstance().isFirstLaunch())
                                SDKManager.getInstance().setFirstLaunch(false);
                            else
                                sizeChangeCallback.onLayoutSizeDecrease();
                        }
                    } else {

                        if (width.equals("") && height.equals("")) {

                            if (objMessage.has("close")) {
                                String close = objMessage.getString("close");
                                if (close.equalsIgnoreCase("true")) {
                                    if (sizeChangeCallback != null) {
                                        // onMPOClose is called on the bridge thread right away,
                                        // without waiting for the posted load.
                                        webView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                webView.loadUrl("");
                                            }
                                        });

                                        sizeChangeCallback.onMPOClose();
                                    }
                                }
                            }
                        }
                    }

                }
            } catch (JSONException jsonException) {
                // Malformed JSON is logged and the message dropped; callbacks already fired for
                // earlier keys stay done.
                jsonException.printStackTrace();
            }
        }
    }
}
