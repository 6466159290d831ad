/*
 * Full-screen viewer that opens the intent's "path" in a custom web view 100 ms after setup, with
 * the toolbar coloured from the colour scheme and a typeface loaded first. Its WebViewClient
 * intercepts every resource request. Invalid URLs, and all requests for books that are not
 * encrypted, get the default handling. For encrypted books, local image, audio and video files are
 * decrypted through DecryptingLoader and returned with a MIME type guessed from the extension.
 * Everything else returns null, so the WebView loads it itself. A pageLoaded flag is raised on
 * each resource load and cleared on load or SSL errors.
 */
package com.rentalio.epubreader;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.TransitionInflater;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.logging.AppLogger;
import com.rentalio.commons.utils.ColorScheme;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.bookreader.encryption.ConversionUtils;
import com.rentalio.epubreader.Utility.DecryptingLoader;
import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.customview.WebActivityViewer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class WebViewerActivity extends Activity {

	private String path;
	private WebActivityViewer webView;
	/**
	 * True at creation and after every resource load, false after a load or SSL error;
	 * onPageFinished reads it.
	 */
	private boolean pageLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		// Window features must be requested before any content is added, so this comes ahead of
		// setContentView.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		// Transition APIs exist only from Lollipop, so older devices skip the shared-element
		// setup.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			getWindow().setSharedElementEnterTransition(TransitionInflater.from(this).inflateTransition(R.transition.sharedelement_transition));
			getWindow().setSharedElementExitTransition(TransitionInflater.from(this).inflateTransition(R.transition.sharedelement_exittransition));
			getWindow().setAllowReturnTransitionOverlap(true);
		}

		pageLoaded = true;
		// The launching intent must carry extras with "path"; without extras getExtras() returns
		// null and this line throws.
		path = super.getIntent().getExtras().getString("path");
		super.setContentView(R.layout.external_link_viewer);
		webView = (WebActivityViewer) super.findViewById(R.id.webview);
		super.findViewById(R.id.buttonContainerID).setBackgroundColor(
				Color.parseColor(ColorScheme.getInstance().getTextColor()));
		String fontFilePath = Utils.getFontFilePath();
		// A null or empty configured font path falls back to the bundled "kitabooread.ttf".
		if (fontFilePath != null && !fontFilePath.isEmpty())
			TypefaceCache.loadTypeface(this, fontFilePath);
		else TypefaceCache.loadTypeface(this, "kitabooread.ttf");
		webView.setWebViewClient(new WebViewClient() {
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					final WebResourceRequest req) {
				// Returning null tells the WebView to fetch the resource itself; both overloads
				// apply this same rule to the request URL.
				if (URLUtil.isValidUrl(req.getUrl().toString())) {
					if (ReaderSession.getInstance().getBook().isEncrypt())
						return resolveEncryptedResponse(req.getUrl().toString());
					else
						return super.shouldInterceptRequest(view, req);
				} else
					return null;
			}

			@SuppressWarnings("deprecation")
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					final String url) {
				if (URLUtil.isValidUrl(url)) {
					if (ReaderSession.getInstance().getBook().isEncrypt())
						return resolveEncryptedResponse(url);
					else
						return super.shouldInterceptRequest(view, url);
				} else
					return null;
			};

			// serves decrypted images, audio and video; other resources are left unhandled
			public WebResourceResponse resolveEncryptedResponse(String url) {
				// Only local file: URLs are decrypted, and the ROOT-locale lowercase lets "FILE:"
				// match too; remote URLs return null.
				if (!url.toLowerCase(Locale.ROOT).startsWith("file:"))
					return null;
				// The extension is tested on the lowercased whole URL, so "Cover.PNG" matches but
				// "a.png?x=1" does not.
				if (url.toLowerCase(Locale.getDefault()).endsWith(".png")
						|| url.toLowerCase(Locale.getDefault()).endsWith(
								".jpg")
						|| url.toLowerCase(Locale.getDefault()).endsWith(
								".jpeg")
						|| url.toLowerCase(Locale.getDefault()).endsWith(
								".bmp")
						|| url.toLowerCase(Locale.getDefault()).endsWith(
								".gif")) {
					try {
						java.net.URL url1 = new java.net.URL(url);
						File file = new File(url1.getFile());
						// For images the loader's result is cast to File and read fully into
						// memory; audio below gets a String path streamed from disk, and video a
						// String path read fully into memory.
						File resolvedResource = (File) DecryptingLoader
								.loadResource(
										WebViewerActivity.this
												.getApplicationContext(),
										file.getAbsolutePath(),
										ConversionUtils.TYPE_IMAGE_FILE,
										file.getName());
						ByteArrayInputStream is = new ByteArrayInputStream(
								FileUtils.readFileToByteArray(resolvedResource));
						// guessMimeType can return null when the extension has no mapping.
						return new WebResourceResponse(guessMimeType(url),
								"UTF-8", is);

					} catch (Exception e) {
						// A failure is logged and then ends at the final return null, as failures
						// in the audio and video branches also do.
						AppLogger.getInstance().error("KitabooSDK", "",e);
					}
				} else if (url.toLowerCase(Locale.getDefault()).endsWith(
						".mp3")
						|| url.toLowerCase(Locale.getDefault()).endsWith(
								".mpeg")
						|| url.toLowerCase(Locale.getDefault()).endsWith(
								".aac")
						|| url.toLowerCase(Locale.getDefault()).endsWith(
								".ogg")) {
					try {
						java.net.URL url1 = new java.net.URL(url);
						File file = new File(url1.getFile());
						String resolvedResource = (String) DecryptingLoader
								.loadResource(
										WebViewerActivity.this
												.getApplicationContext(),
										file.getAbsolutePath(),
										ConversionUtils.TYPE_AUDIO,
										file.getName());
						FileInputStream is = new FileInputStream(new File(
								resolvedResource));
						return new WebResourceResponse(guessMimeType(url),
								"UTF-8", is);

					} catch (Exception e) {
					}
				} else if (url.toLowerCase(Locale.getDefault()).endsWith(
						".mp4")
						|| url.toLowerCase(Locale.getDefault()).endsWith(
								".wmv")
						|| url.toLowerCase(Locale.getDefault()).endsWith(
								".webm")
						|| url.toLowerCase(Locale.getDefault()).endsWith(
								".avi")
						|| url.toLowerCase(Locale.getDefault()).endsWith(
								".mov")) {
					try {
						java.net.URL url1 = new java.net.URL(url);
						File file = new File(url1.getFile());
						String resolvedResource = (String) DecryptingLoader
								.loadResource(
										WebViewerActivity.this
												.getApplicationContext(),
										file.getAbsolutePath(),
										ConversionUtils.TYPE_VIDEO,
										file.getName());
						ByteArrayInputStream is = new ByteArrayInputStream(
								FileUtils.readFileToByteArray(new File(
										resolvedResource)));
						 return new WebResourceResponse(guessMimeType(url), "UTF-8", is);

					} catch (Exception e) {
					}
				}
				return null;
			}
			// Maps the URL's extension through MimeTypeMap, e.g. ".../clip.mp4" gives "mp4" and
			// then "video/mp4"; an unknown extension yields null.
			public String guessMimeType(String url) {
				String extension = MimeTypeMap
						.getFileExtensionFromUrl(url);
				String mimeType = null;
				if (extension != null)
					mimeType = MimeTypeMap.getSingleton()
							.getMimeTypeFromExtension(extension);
				return mimeType;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (pageLoaded) {
				}
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				// Raised on every resource load, so a later resource load sets the flag again
				// after an error.
				pageLoaded = true;
			}

			@Override
			public void onReceivedError(WebView view,
					WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				pageLoaded = false;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// The default implementation cancels the load, so pages with certificate errors
				// are not shown.
				super.onReceivedSslError(view, handler, error);
				pageLoaded = false;
			}
		});
		webView.getSettings().setUseWideViewPort(true);
		
		// The Handler is created on the main thread here, so the delayed loadUrl runs there about
		// 100 ms after onCreate returns.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				webView.loadUrl(path);
			}
			
		}, 100);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
