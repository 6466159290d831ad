/*
 * Holds a page's URL, stored as both the original and the current URL, plus HTML that stays null
 * until setHtml; the WebView argument is not kept.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.webkit.WebView;

public class PageContent {

	private String originalUrl;
	private String currentUrl;
	private String html;

	public PageContent(WebView webView, String url) {
		originalUrl = url;
		currentUrl = url;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

}
