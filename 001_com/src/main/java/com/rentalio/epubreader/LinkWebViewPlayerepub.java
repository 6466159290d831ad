/*
 * Shows a web page from the launching intent inside a dimmed window with a Done button above it.
 * onCreate configures the WebView, reads the path, stream type and orientation lock from the
 * extras, then hands the path to loadPath and builds the layout with applyLayout. When the stream
 * type matches the client-secured label, loadPath only shows the progress bar and does not load
 * the path. Downloads started from the page go to the system DownloadManager. A configuration
 * change either rebuilds the layout or closes the activity, depending on the orientation lock.
 */
package com.rentalio.epubreader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.epubreader.Utility.Utils;

@SuppressLint("SetJavaScriptEnabled")
 public class LinkWebViewPlayerepub extends Activity implements View.OnClickListener 
 {
  
  WebView webView;
  Button doneButton;
  RelativeLayout buttonContainer,webViewContainer;
  ProgressBar progressBar;
  /**
   * Read from the "isOriantationLocked" extra; when true, any configuration change closes the
   * activity instead of laying it out again.
   */
  boolean orientationLocked = Boolean.FALSE;
  /**
   * Compared case-insensitively with SecureUrlType labels in loadPath; null keeps the plain
   * loading branch.
   */
  String streamType;

  /**
   * Must run after setContentView because it looks views up in the inflated layout; setListeners,
   * loadPath and applyLayout all dereference these fields.
   */
  private void initViews() 
  {
    webView = (WebView) findViewById(R.id.linkwebviewID);
    buttonContainer = (RelativeLayout) findViewById(R.id.buttonContainerID);
    doneButton = (Button) findViewById(R.id.webviewdonebtnID);
    doneButton.setBackgroundColor(getResources().getColor(R.color.kitaboo_main_color));
    webViewContainer = (RelativeLayout) findViewById(R.id.webViewContainerID);
    progressBar = (ProgressBar)findViewById(R.id.webVIewProgressBar);
    TextView webViewMessage = (TextView) findViewById(R.id.tv_webview_message);
  }

  private void setListeners()
  {
    doneButton.setOnClickListener(this);
  }

  private void loadPath(String path) 
  {
    // Matching uses the enum's label, so "client secured" or "Client Secured" both take the
    // progress-bar branch, while null or "none" loads the URL.
    if(streamType != null && streamType.equalsIgnoreCase(SecureUrlType.SECURE_URL_TYPE_CLIENT_SECURE.toString()))
    {
      progressBar.setVisibility(View.VISIBLE);
    }
    else
    {
      webView.loadUrl(path);
    }
   
  }
  
  @Override
  @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
  public void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    Bundle bundle = this.getIntent().getExtras();

    this.setContentView(R.layout.epubwebviewplayer);
    // The 0.75 dim only takes effect together with FLAG_DIM_BEHIND added next, darkening what lies
    // behind this window.
    this.getWindow().getAttributes().dimAmount = 0.75f;
    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    Utils.setSecureWindowFlags(this);
    initViews();
    setListeners();

    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setLoadWithOverviewMode(true);

    webView.setFocusable(true);
    webView.setFocusableInTouchMode(true);
    
    // File URLs may load, but script in a file: page gets no access to other files or other
    // origins.
    webView.getSettings().setAllowFileAccessFromFileURLs(false);
    webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    webView.getSettings().setAllowContentAccess(true);
    webView.getSettings().setAllowFileAccess(true);
    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    webView.getSettings().getJavaScriptCanOpenWindowsAutomatically();
    webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.getSettings().setLoadsImagesAutomatically(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    webView.getSettings().setAppCacheEnabled(true);
    webView.getSettings().setUseWideViewPort(true);
    
    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    webView.setScrollbarFadingEnabled(false);
    webView.setWebViewClient(new WebViewClient());
    
    //load the path passed in the extras and lay out the view
    if (bundle != null) 
    {
      // A missing key gives false, so the layout is rebuilt on rotation by default.
      orientationLocked = bundle.getBoolean("isOriantationLocked");
      String path = bundle.getString("path");
      streamType = bundle.getString("streamType");
      loadPath(path);
      applyLayout();
    }
    webView.setDownloadListener(new DownloadListener() 
    {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength)
      {
        DownloadManager.Request request = new DownloadManager.Request(
            Uri.parse(url));
        request.setMimeType(mimeType);
        // Forwards the WebView's cookies for this URL, so the DownloadManager request carries the
        // same session as the page.
        String cookies = CookieManager.getInstance().getCookie(url);
        request.addRequestHeader("cookie", cookies);
        request.addRequestHeader("User-Agent", userAgent);
        request.setDescription("Downloading file...");
        // The name is guessed twice from the same inputs, so the notification title matches the
        // saved file name; for example ".../book.pdf" with no content disposition gives
        // "book.pdf".
        request.setTitle(URLUtil.guessFileName(url, contentDisposition,
            mimeType));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves into the shared public Downloads directory rather than app-private storage.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
            URLUtil.guessFileName(url, contentDisposition, mimeType));
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        dm.enqueue(request);
        Toast.makeText(getApplicationContext(), "Downloading File",Toast.LENGTH_LONG).show();
      }
    });
  }
  
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clearCache(true) also deletes the on-disk cache, and the field is nulled afterwards, so
        // no callback may use webView after this point.
        webView.removeAllViews();
        webView.clearCache(true);
        webView = null;
    }

    @Override
 public void onConfigurationChanged(Configuration newConfig) 
 {
   super.onConfigurationChanged(newConfig);
   
   // With the lock set, a rotation finishes the activity instead of rebuilding the layout.
   if (!orientationLocked)
   {
     applyLayout();
   } 
   else 
   {
     finish();
   }
 }

 @Override
 public void onClick(View v) 
 {
   if (v.getId() == R.id.webviewdonebtnID)
   {
     this.finish();
   }
 }

 /**
  * Called from onCreate and on each unlocked configuration change. It builds fresh full-size
  * parameters that place the web view container below the button bar, with no margin or padding
  * and a transparent background.
  */
 public void applyLayout() 
 {

   RelativeLayout.LayoutParams layoutParams;
   layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

   buttonContainer.setVisibility(View.VISIBLE);
   layoutParams.setMargins(0, 0, 0, 0);
   layoutParams.addRule(RelativeLayout.BELOW, R.id.buttonContainerID);
   webViewContainer.setPadding(0, 0, 0, 0);
   webViewContainer.setLayoutParams(layoutParams);
   webViewContainer.setBackgroundColor(0x00000000);
 }

 
  /**
   * toString returns the label rather than the constant name, so loadPath compares streamType
   * against "Client Secured".
   */
  public enum SecureUrlType {
      SECURE_URL_TYPE_NONE("none"),
      SECURE_URL_TYPE_CLIENT_SECURE("Client Secured");
      private String label;

      SecureUrlType(String label) {
          this.label = label;
      }

      @Override
      public String toString() {
          return label;
      }

  }

  @Override
  public void onBackPressed() {
      super.onBackPressed();

  }


}
