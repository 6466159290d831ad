/*
 * Shows a link in a dimmed activity with a web view under a Done button bar. onCreate inflates the
 * layout, binds views and the click listener, configures the web view, then reads path, stream
 * type and orientation lock from the intent extras to load the page and lay it out. Downloads
 * started from the page are handed to the system DownloadManager. A configuration change closes
 * the activity when orientation is locked and otherwise re-applies the layout.
 */
package com.rentalio.epubreader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.res.Configuration;
import android.graphics.Color;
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
public class LinkWebViewPlayerepub extends Activity implements View.OnClickListener{
    
	WebView webView;
	Button doneButton;
	RelativeLayout buttonContainer, webViewContainer;
	boolean orientationLocked = false;
	ProgressBar progressBar;
	String streamType;
    /**
     * Stream types an intent may carry; loadContent compares the extra case-insensitively against
     * toString, which returns the display value.
     */
    public enum SecureUrlType {
        
        SECURE_URL_TYPE_NONE("none"),
        SECURE_URL_TYPE_CLIENT_SECURE("Client Secured");
        
        private String mValue;

        private SecureUrlType(String value) {

            mValue = value;
        }

        @Override
        public String toString() {

            return mValue;
        }
    }
	/**
	 * Must run after setContentView, since every lookup here searches the inflated
	 * epubwebviewplayer layout.
	 */
	private void bindViews(){
		webView=(WebView) findViewById(R.id.linkwebviewID);
		buttonContainer=(RelativeLayout) findViewById(R.id.buttonContainerID);
		doneButton=(Button) findViewById(R.id.webviewdonebtnID);
		doneButton.setBackgroundColor(getResources().getColor(R.color.kitaboo_main_color));
		webViewContainer=(RelativeLayout) findViewById(R.id.webViewContainerID);
		progressBar=(ProgressBar) findViewById(R.id.webVIewProgressBar);
		TextView tv_message = (TextView) findViewById(R.id.tv_webview_message);
	}

	private void bindListeners()
	{
		doneButton.setOnClickListener(this);
	}
	
	private void loadContent(String path)
    {
        // A client-secured stream only shows the progress bar; any other or missing stream type
        // loads the path straight into the web view.
        if (streamType != null && streamType.equalsIgnoreCase(SecureUrlType.SECURE_URL_TYPE_CLIENT_SECURE.toString())) {
              progressBar.setVisibility(View.VISIBLE);
        } else {
           webView.loadUrl(path);
        }
    }
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		
        setContentView(R.layout.epubwebviewplayer);
        getWindow().getAttributes().dimAmount = 0.75f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        
        Utils.setSecureWindowFlags(this);

        // Views are bound before the web view is configured, because the settings calls below
        // dereference the webView field.
        bindViews();
        bindListeners();
        webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
        // File URLs may not reach other files or other origins, while file and content scheme
        // access stay allowed.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().getJavaScriptCanOpenWindowsAutomatically();
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE bypasses the HTTP cache, so each load goes to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);// scroll bars drawn over the content at the view edges
	    webView.setScrollbarFadingEnabled(false);// keep the scroll bars always visible
	    // A plain WebViewClient keeps link navigation inside this web view instead of handing it
	    // to another app.
	    webView.setWebViewClient(new WebViewClient());
        
        // Without extras nothing is loaded and layoutWebView is not called, so the container keeps
        // the parameters from the XML layout.
        if(extras!=null)
        {
        	// A missing isOriantationLocked extra reads as false, so rotation then relays out
        	// instead of closing.
        	orientationLocked = extras.getBoolean("isOriantationLocked");
        	String  path = extras.getString("path");
        	streamType = extras.getString("streamType");
        	loadContent(path);
        	layoutWebView();
        }
        
        webView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimeType,
					long contentLength) {
		        // The request reuses the page's cookies and user agent so the server sees the same
		        // session; the file name is guessed from the URL, content disposition and MIME
		        // type, and the file goes to the public Downloads directory with a notification on
		        // completion.
		        DownloadManager.Request request = new DownloadManager.Request(
		                Uri.parse(url));
		 
		        request.setMimeType(mimeType);
		        String cookies = CookieManager.getInstance().getCookie(url);
		        request.addRequestHeader("cookie", cookies);
		        request.addRequestHeader("User-Agent", userAgent);
		        request.setDescription("Downloading file...");
		        request.setTitle(URLUtil.guessFileName(url, contentDisposition,
		                mimeType));
		        request.allowScanningByMediaScanner();
		        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		        request.setDestinationInExternalPublicDir(
		                Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(
		                        url, contentDisposition, mimeType));
		        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		        dm.enqueue(request);
		        Toast.makeText(getApplicationContext(), "Downloading File", //To notify the user that the file is being downloaded
		                Toast.LENGTH_LONG).show();
			}
		});
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		webView.removeAllViews();
		// Passing true also deletes cached files on disk, not only those in memory.
		webView.clearCache(true);
		webView = null;
	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		// With orientation locked, any configuration change ends the activity instead of relaying
		// out.
		if(orientationLocked)
		{
			finish();
		}
		else
		{
			layoutWebView();
		}
	}

	
    public void onClick(View v)
    {
		//close on the done button
		if(v.getId() == R.id.webviewdonebtnID)
		{
			finish();
		}
	}

	public void layoutWebView()
	{
		// The web view container fills the parent below the button bar, with margins and padding
		// reset to zero.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		buttonContainer.setVisibility(View.VISIBLE);
		layoutParams.setMargins(0, 0, 0, 0);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.buttonContainerID);
		webViewContainer.setPadding(0, 0, 0, 0);
		webViewContainer.setLayoutParams(layoutParams);
		webViewContainer.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}
	
}
