/*
 * Shows a local HTML file full screen in a WebView and decrypts listed resources on the fly before
 * the WebView renders them. On launch it reads a file path, an isbn and an orientation flag from
 * the intent extras. It parses encryption.xml from the same folder into value/type pairs, then
 * loads the file. Each resource request passes through ResourceWebViewClient, which matches the
 * URL against those pairs and, for a type of full or header, answers with decrypted bytes keyed by
 * the isbn plus the file's name. A progress bar covers the page while it loads, and the Done
 * button or back press clears a shared popup flag and closes the screen.
 */
package com.rentalio.bookreader.views.link;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.rentalio.bookreader.encryption.EncryptionManager;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.datamodel.EncryptionVO;
import com.rentalio.epubreader.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressLint("SetJavaScriptEnabled")
public class LinkWebViewPlayer extends Activity implements View.OnClickListener {

    /**
     * Set from the intent; when true, any configuration change closes the screen instead of
     * re-laying it out.
     */
    boolean orientationLocked = false;
    WebView webView;
    Button doneButton;
    RelativeLayout buttonContainer;
    RelativeLayout webViewContainer;
    ProgressBar progressBar;
    String filePath = "";
    /**
     * Prefix of every decryption key, so resources only decrypt when the isbn matches the one used
     * to encrypt them.
     */
    private String isbn;
    /**
     * Pairs parsed from encryption.xml; stays null if parsing fails, in which case no request is
     * intercepted.
     */
    private ArrayList<com.rentalio.customui.datamodel.EncryptionVO> encryptionList;

    /**
     * Uses the font path from Utils when it is non-null and non-empty, otherwise falls back to the
     * bundled font file name.
     */
    private void applyTypeface() {
        String typefacePath = null;
        if (((typefacePath = Utils.getFontFilePath()) != null && !typefacePath.isEmpty())) {
            TypefaceCache.loadTypeface(
                    this, typefacePath);
        } else {
            TypefaceCache.loadTypeface(
                    this, "kitabooread.ttf");
        }
    }

    private void bindViews() {
        webView = findViewById(R.id.linkwebviewID);
        buttonContainer = findViewById(R.id.buttonContainerID);
        doneButton = findViewById(R.id.buttonDone);
        webViewContainer = findViewById(R.id.webViewContainerID);
        progressBar = findViewById(R.id.webVIewProgressBar);
        TextView textView = (TextView) findViewById(R.id.tv_webview_message);
    }

    /**
     * Builds one EncryptionVO per element child of the root, skipping text and comment nodes. The
     * type is the text of the element's first attribute and the value is the text of its first
     * child node; either stays unset when the element has no attributes or no children. The
     * xmlFilePath argument is not read.
     */
    public static ArrayList<EncryptionVO> createMap(String xmlFilePath,
                                                    Node rootNode) {
        Node fileNode = null;
        EncryptionVO tdArrayList = null;
        String elemValue;
        ArrayList<EncryptionVO> encryptionList = new ArrayList<EncryptionVO>();
        NodeList rsList = rootNode.getChildNodes();
        int rsCount = rsList.getLength();
        for (int rsIndex = 0; rsIndex < rsCount; rsIndex++) {
            fileNode = rsList.item(rsIndex);
            if (fileNode.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            tdArrayList = new EncryptionVO();
            if (fileNode.hasAttributes()) {
                Node typeNode = fileNode.getAttributes().item(0);
                tdArrayList.setmType(typeNode.getTextContent());
            }
            if (fileNode.getFirstChild() != null) {
                elemValue = fileNode.getFirstChild().getTextContent();
                tdArrayList.setmValue(elemValue);
            }
            encryptionList.add(tdArrayList);
        }
        return encryptionList;

    }

    private String findEncryptionType(String url) {
        String encryptionType = "";
        if (encryptionList != null) {
            for (EncryptionVO encryptionVO : encryptionList) {
                if (url.contains(encryptionVO.getmValue())) {
                    encryptionType = encryptionVO.getmType();
                    break;
                }
            }
        }
        return encryptionType;
    }

    /**
     * Reads the whole file into memory and decrypts all of it. The key is the isbn followed by the
     * bare file name, so isbn 123 and page1.html give 123page1.html. Returns null if the activity
     * is finishing or any step throws.
     */
    private byte[] decryptFile(File f) {
        byte[] decryptedData = null;
        try {
            if (isFinishing()) return null;
            String key = isbn + f.getName();
            byte[] data = new byte[(int) f
                    .length()];
            FileInputStream   fin = new FileInputStream(f);
            fin.read(data);
            fin.close();
            decryptedData = EncryptionManager.decrypt(
                    data, key, 128);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedData;
    }

    /**
     * Same key as decryptFile, but EncryptionManager is given the file's absolute path and does
     * the header decryption from that. Returns null if the activity is finishing or any step
     * throws.
     */
    private byte[] decryptHeader(File f) {
        byte[] decryptedData = null;
        try {
            if (isFinishing()) return null;
            String key = isbn + f.getName();
            byte[] data = new byte[(int) f
                    .length()];
            FileInputStream fin = null;
            fin = new FileInputStream(f);
            fin.read(data);
            fin.close();
            decryptedData = EncryptionManager.decryptHeaderToByte(this,
                    f.getAbsolutePath(), key, 128);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedData;
    }

    private void setupClickListener() {
        doneButton.setOnClickListener(this);
    }

    private void loadUrl(String filePath) {
        webView.loadUrl(filePath);
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Window features must be requested before setContentView, so the title bar removal and
        // fullscreen flag come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.webviewplayer);

        // The views must be bound before the click listener, the button styling and the WebView
        // settings below touch them.
        bindViews();
        setupClickListener();
        applyTypeface();
        doneButton.setTextColor(Color.WHITE);
        doneButton.setBackgroundColor(getResources().getColor(
                R.color.kitaboo_main_color));
        doneButton.setAllCaps(false);
        doneButton.setText(getResources().getString(R.string.done));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // File URLs may reach other file URLs, so a local page can load its sibling images and
        // scripts, while universal access from file URLs stays off.
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().getJavaScriptCanOpenWindowsAutomatically();
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Loads go to the source instead of the WebView cache, so each request goes through
        // shouldInterceptRequest again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        // The smallest initial scale, together with overview mode and the wide viewport, makes the
        // page start zoomed out to fit the screen.
        webView.setInitialScale(1);
        // The client must be set before loadUrl, so that the very first resource requests are
        // already checked for decryption.
        webView.setWebViewClient(new ResourceWebViewClient());
        if (extras != null) {
            try {
                orientationLocked = extras.getBoolean("isOriantationLocked");
                filePath = extras.getString("path");
                isbn = extras.getString("isbn");
                File encryptionFile = new File(filePath);
                String encryptionFilePath = encryptionFile.getParent() + "/" + "encryption.xml";
                encryptionList = convertNodesFromXml(encryptionFilePath);
                loadUrl(filePath);
                resizeWebView();
            } catch (Exception e) {
                loadUrl(filePath);
                resizeWebView();
                e.printStackTrace();
            }
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                return super.onConsoleMessage(cmsg);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Parses the XML with namespace awareness and hands its root element to createMap; parse and
     * I/O errors propagate to the caller in onCreate.
     */
    public ArrayList<com.rentalio.customui.datamodel.EncryptionVO> convertNodesFromXml(
            String encryptionFilePath) throws Exception {
        ArrayList<com.rentalio.customui.datamodel.EncryptionVO> nodes;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        DocumentBuilder docBldr = dbf.newDocumentBuilder();
        Document doc = docBldr.parse(encryptionFilePath);
        Element rootElement = doc.getDocumentElement();

        nodes = createMap(encryptionFilePath, rootElement);

        return nodes;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if( webView != null ){
            webView.removeAllViews();
            webView.clearCache(true);
            webView.destroy();
        }
        webView = null;
    }

    public WebResourceResponse getResource(String encryptionType, String url) {
        if (!isFinishing()) {
            WebResourceResponse response = null;
            ByteArrayInputStream data;
            if (url.contains("?r")) {
                url = url.substring(0, url.indexOf("?r"));
            }
            if (encryptionType.equalsIgnoreCase("full")) {
                File f = new File(url.replace("file://", ""));
                try {
                    data = new ByteArrayInputStream(decryptFile(f));
                    response = new WebResourceResponse(getMimeType(url),
                            "UTF-8", data);
                } catch (Exception e) {
                    // a resource that cannot be decrypted yields no response
                }

            } else if (encryptionType.equalsIgnoreCase("header")) {
                File f = new File(url.replace("file://", ""));
                try {
                    data = new ByteArrayInputStream(decryptHeader(f));
                    response = new WebResourceResponse(getMimeType(url),
                            "UTF-8", data);
                } catch (Exception e) {
                    // a resource that cannot be decrypted yields no response
                }
            }
            return response;
        } else {
            return null;
        }
    }

    /**
     * Both shouldInterceptRequest overloads follow the same path: valid URL, look up its
     * encryption type, decrypt when the type is non-empty, otherwise return null for normal
     * loading. The activity state is rechecked before each step so no decryption starts once the
     * screen is closing.
     */
    private class ResourceWebViewClient extends WebViewClient {
        /**
         * Overload used from Lollipop on, where the URL comes wrapped in a WebResourceRequest.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          WebResourceRequest request) {
            if (!isFinishing()) {
                String encryptionType = null;
                if (URLUtil.isValidUrl(request.getUrl().toString())) {
                    if (!isFinishing()) {

                        encryptionType = findEncryptionType(request.getUrl()
                                .toString());
                    }
                    if (encryptionType != null && !encryptionType.isEmpty()) {
                        if (!isFinishing()) {
                            return getResource(encryptionType, request
                                    .getUrl().toString());
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                }
            } else {
                return null;
            }
            return null;
        }

        /**
         * Overload taking the URL as a plain string, the form used before Lollipop.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String urlString) {
            String encryptionType = null;
            if (URLUtil.isValidUrl(urlString)) {
                if (!isFinishing()) {
                    if (URLUtil.isValidUrl(urlString)) {
                        if (!isFinishing()) {
                            encryptionType = findEncryptionType(urlString);
                        }
                        if (encryptionType != null && !encryptionType.isEmpty()) {
                            if (!isFinishing()) {
                                return getResource(encryptionType, urlString);
                            } else {
                                return null;
                            }

                        } else {
                            return null;
                        }
                    }

                }

            } else {
                return null;
            }
            return null;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * toString returns the label, so SECURE_URL_TYPE_CLIENT_SECURE prints as Client Secured.
     */
    public enum SecureUrlType {
        SECURE_URL_TYPE_NONE("none"), SECURE_URL_TYPE_CLIENT_SECURE("Client Secured");

        private String label;

        private SecureUrlType(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A locked orientation means the screen closes on a rotation rather than being redrawn in
        // the new shape.
        if (orientationLocked) {
            LinkWebViewPlayer.this.finish();
        } else {
            resizeWebView();
        }
    }

    @Override
    public void onClick(View v) {
        // Clears the shared popup flag and sets the SDK add-count flag before closing, so other
        // screens see the popup as gone.
        if (v.getId() == R.id.buttonDone) {
            GlobalDataManager.getInstance().setAnyPopupVisible(false);
            SDKManager.getInstance().setAddCountStart(true);
            LinkWebViewPlayer.this.finish();
        }

    }

    /**
     * Shows the button bar and makes the WebView container fill the parent below it with no
     * margins or padding; onCreate and onConfigurationChanged both call it to redo the layout.
     */
    public void resizeWebView() {

        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        buttonContainer.setVisibility(View.VISIBLE);

        lParams.setMargins(0, 0, 0, 0);
        lParams.addRule(RelativeLayout.BELOW, R.id.buttonContainerID);
        webViewContainer.setPadding(0, 0, 0, 0);
        webViewContainer.setLayoutParams(lParams);
        webViewContainer.setBackgroundColor(Color.TRANSPARENT);

    }

    public String getMimeType(String url) {
        if (!isFinishing()) {
            String type = null;
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            if (extension != null) {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                type = mime.getMimeTypeFromExtension(extension);
            }
            return type;
        } else {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        GlobalDataManager.getInstance().setAnyPopupVisible(false);
        ActivityCompat.finishAfterTransition(LinkWebViewPlayer.this);
        super.onBackPressed();
    }
}
