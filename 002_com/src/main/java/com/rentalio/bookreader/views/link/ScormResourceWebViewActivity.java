/*
 * Shows one web page, given by the "path" extra, in a full-screen window with FLAG_SECURE, a Done
 * button and a progress bar that hides when the page finishes. Done and Back both clear the global
 * popup-visible flag, finish the activity and then tear down the WebView.
 */
package com.rentalio.bookreader.views.link;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.downloadbook.controller.UserController;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.Utils;

public class ScormResourceWebViewActivity extends Activity implements View.OnClickListener
{

	Button doneButton;
	private String resourcePath;
	ProgressBar progressBar;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		Utils.setSecureWindowFlags(this);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Bundle extras = getIntent().getExtras();
		setContentView(R.layout.scorm_resource_webview_activity);
		
		webView = (WebView) findViewById(R.id.linkwebviewID);
		RelativeLayout buttonContainer = (RelativeLayout) findViewById(R.id.buttonContainerID);
		doneButton = (Button) findViewById(R.id.webviewdonebtnID);
		// Color.parseColor throws IllegalArgumentException when the user-settings colour string is
		// not a colour it can parse.
		doneButton.setBackgroundColor(Color.parseColor(UserController.getInstance(this).getUserSettings().get_reader_icon_color()));
		doneButton.setOnClickListener(this);
		RelativeLayout webViewContainer = (RelativeLayout) findViewById(R.id.webViewContainerID);
		progressBar = (ProgressBar) findViewById(R.id.webVIewProgressBar);
		TextView tv_web_view_msg = (TextView) findViewById(R.id.tv_webview_message);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new ResourceWebViewClient());
	
		// Without extras, resourcePath keeps its default value.
		if (extras != null)
		{
			try
			{	
				resourcePath =  extras.getString("path");
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		webView.loadUrl(resourcePath);
	}

	@Override
	public void onBackPressed() {
		// The flag is cleared before finishing so other screens see no popup as open once this one
		// goes.
		GlobalDataManager.getInstance().setAnyPopupVisible(false);
		super.onBackPressed();
		if (webView != null)
		{
			// Teardown follows super.onBackPressed; the check skips it when the view was never
			// found.
			webView.removeAllViews();
			webView.clearCache(true);
			webView.destroy();

		}
	}

	@Override
	public void onClick(View v)
	{
		// Only the Done button is handled; clicks from any other view are ignored.
		if (v.getId() == R.id.webviewdonebtnID)
		{
			GlobalDataManager.getInstance().setAnyPopupVisible(false); 
			this.finish();
			if(webView != null){
				webView.removeAllViews();
				webView.clearCache(true);
				webView.destroy();
			}
		}
	}

	private class ResourceWebViewClient extends WebViewClient
	{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Returning false makes the WebView load every followed link itself, so navigation
			// stays inside this activity.
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			// Hidden on the first page finish and never shown again, so later navigations show no
			// progress.
			progressBar.setVisibility(View.GONE);
		}
	}

}
