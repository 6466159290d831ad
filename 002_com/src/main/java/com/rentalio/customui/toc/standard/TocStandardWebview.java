/*
 * Shows a web page in a dimmed activity, with a Done button bar above the WebView. onCreate
 * inflates the layout, dims the window behind, finds the views and configures the WebView. It then
 * reads the launching intent's extras and hands the path to loadPath before laying out the
 * container with resizeWebView. The Done button and the back key both reset the shared
 * popup-visible flag before closing.
 */
package com.rentalio.customui.toc.standard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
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

public class TocStandardWebview extends Activity implements OnClickListener {

	WebView webView;
	/**
	 * Read from the "isOriantationLocked" extra; when true, any configuration change closes the
	 * activity instead of re-laying it out.
	 */
	boolean isOrientationLocked = false;
	Button doneButton;
	RelativeLayout buttonContainer, webViewContainer;
	ProgressBar progressBar;
	/**
	 * Null unless the intent supplies it; loadPath compares it case-insensitively with
	 * LinkWebViewPlayer's client-secure label.
	 */
	String streamType = null;

	/**
	 * Each constant carries a display label that toString returns, so it can be compared with
	 * plain string extras.
	 */
	public enum SecureUrlType {
		SECURE_URL_TYPE_NONE("none"),
		SECURE_URL_TYPE_CLIENT_SECURE("Client Secured");

		private String label;
		SecureUrlType(final String text) {
			this.label = text;
		}

		@Override
		public String toString() {
			return label;
		}
	}
	
	/**
	 * Must run after setContentView, because findViewById only searches the inflated layout.
	 */
	private void initViews() {
		webView = (WebView) findViewById(R.id.linkwebviewID);
		buttonContainer = (RelativeLayout) findViewById(R.id.buttonContainerID);
		doneButton = (Button) findViewById(R.id.webviewdonebtnID);
		doneButton.setBackgroundColor(getResources().getColor(R.color.kitaboo_main_color));

		webViewContainer = (RelativeLayout) findViewById(R.id.webViewContainerID);
		progressBar = (ProgressBar) findViewById(R.id.webVIewProgressBar);
		TextView messageView = (TextView) findViewById(R.id.tv_webview_message);

	}

	private void setListeners() {
		doneButton.setOnClickListener(this);

	}

	private void loadPath(String path) {

		// Client-secured streams only show the progress bar; other paths are loaded directly
		if(streamType!=null&&streamType.equalsIgnoreCase(LinkWebViewPlayer.SecureUrlType.SECURE_URL_TYPE_CLIENT_SECURE.toString())){
			progressBar.setVisibility(View.VISIBLE);
		}
		else {
			Log.d("TEST","Path: "+path);
			webView.loadUrl(path);
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle bundle = getIntent().getExtras();
		setContentView(R.layout.standardwebviewplayer);
		// Together with FLAG_DIM_BEHIND, this darkens whatever is behind this window by a factor
		// of 0.75.
		getWindow().getAttributes().dimAmount = 0.75f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		initViews();
		setListeners();

		webView.getSettings().setJavaScriptEnabled(true);


		webView.getSettings().setLoadWithOverviewMode(true);
		
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);

		webView.getSettings().setAllowFileAccessFromFileURLs(true);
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


		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);

		
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser app.
		webView.setWebViewClient(new WebViewClient());

		// With no extras, nothing is loaded and resizeWebView is skipped, so the layout parameters
		// from the XML stay in place.
		if (bundle != null) {
			// getBoolean falls back to false when the key is missing, so the orientation is
			// unlocked by default.
			isOrientationLocked = bundle
					.getBoolean("isOriantationLocked");


			String path = bundle.getString("path");
			// This must be assigned before loadPath runs, because loadPath branches on it.
			streamType =bundle.getString("streamType");



			loadPath(path);
			resizeWebView();

		}

        webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onConsoleMessage(ConsoleMessage cmsg){
				return super.onConsoleMessage(cmsg);
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        webView.removeAllViews();
        // Passing true also removes the disk cache files, not just the in-memory cache.
        webView.clearCache(true);
        webView = null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (isOrientationLocked) {
			finish();
		} else {
			resizeWebView();
		}

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.webviewdonebtnID) {
			// Clears the app-wide flag so other code sees that no popup is open; onBackPressed
			// does the same.
			GlobalDataManager.getInstance().setAnyPopupVisible(false);
			finish();
		}

	}

	/*
	 * Resize webview according to orientation.
	 */
	public void resizeWebView() {

		RelativeLayout.LayoutParams relparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// This is the same object, not a copy, so the margins and the BELOW rule set on relparams
		// reach the container.
		RelativeLayout.LayoutParams relparams2 = relparams;

		buttonContainer.setVisibility(View.VISIBLE);

		relparams.setMargins(0, 0, 0, 0);

		// Places the web view container under the button bar, filling the rest of the parent; the
		// result is the same in either orientation.
		relparams.addRule(RelativeLayout.BELOW, R.id.buttonContainerID);

		webViewContainer.setPadding(0, 0,0,0);

		webViewContainer.setLayoutParams(relparams2);
		webViewContainer.setBackgroundColor(Color.TRANSPARENT);

	}

	@Override
	public void onBackPressed() {

		GlobalDataManager.getInstance().setAnyPopupVisible(false);
		super.onBackPressed();
	}
}
