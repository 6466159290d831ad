/*
 * Shows one prepared book page in a WebView and sends it to the Android print system. onCreate
 * sets up the WebView for the reader type, installs PrintWebViewClient and loads the page HTML
 * cached in SDKManager under the "path" extra. When loading finishes, the client schedules
 * printing. Fixed ePub pages are captured from the drawing cache, watermarked by addWatermark and
 * printed as a bitmap; other pages get a JavaScript watermark and are printed as a WebView
 * document. Encrypted resources are served through interceptResource or ResourceInterceptor, and
 * the intent extras serve as a lifecycle flag that onPause clears and onResume checks.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.print.PrintHelper;

import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.JsCallBuilder;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.WebViewJsExecutors;
import com.rentalio.bookreader.encryption.ConversionUtils;
import com.rentalio.epubreader.Utility.DecryptingLoader;
import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.Utility.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class WebViewPrintActivity extends Activity implements View.OnClickListener {

	/**
	 * WebView holding the page to print; the delayed print task also reads it through myInstance.
	 */
	WebView webView;

	private Bundle actBundle;
	/**
	 * The same object as this, set in onCreate; used by the print task and passed as the Context
	 * to DecryptingLoader.
	 */
	private WebViewPrintActivity myInstance;
	/**
	 * Text from the "watermarktext" extra, drawn either by the addWaterMark script or by
	 * addWatermark.
	 */
	private String watermarkText;
	private ProgressBar bar;
	private String bookPath;
	/**
	 * Result of Utils.isDeviceTypeMobile, passed as the first argument of the addWaterMark script.
	 */
	private boolean mobile_device;
	/**
	 * True only when the orientation at creation was portrait; it picks the layout and is passed
	 * to the watermark script.
	 */
	private boolean portrait = false;
	private com.rentalio.epubreader.ScriptExecutor jsScriptRunner;
	/**
	 * The "readerType" extra, compared case-insensitively with "fixedePub" to choose between the
	 * fixed-layout path and the reflowable path throughout the class.
	 */
	private String readerType;

	/**
	 * Limits navigation, serves encrypted book resources and starts printing once the page has
	 * finished loading.
	 */
	private class PrintWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// For fixed ePub, any non-empty URL loads in place; returning true cancels the load,
			// so an empty URL is dropped.
			if (readerType.equalsIgnoreCase("fixedePub")) {
				if (url.isEmpty()) {
					return true;
				} else {
					return false;
				}
			}

			if (url.isEmpty()) {
				return true;
			}
			// Reflowable pages may only navigate to local files under the app data directory whose
			// URL contains "htm", which also matches "html"; returning true blocks every other
			// URL.
			if (!url.isEmpty() && url.contains("file:///storage/emulated/0/Android/data") && url.contains("html")) {
				return false;
			}
			else if (url.contains("file:///storage/emulated/0/Android/data") && url.contains("htm")) {
				return false;
			}

			return true;
		}

		/**
		 * String-URL overload with the same routing as the request overload below; returning null,
		 * as the superclass default also does, lets the WebView load the URL itself.
		 */
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			if (readerType.equalsIgnoreCase("fixedePub")) {
				if (URLUtil.isValidUrl(url)) {
					// Encrypted fixed ePub resources go through interceptResource, which decrypts
					// media by file extension and returns null for anything else, so other files
					// load from disk as usual.
					if (ReaderSession.getInstance().getCurrentBook().isEncrypt()) {
						return interceptResource(url);
					} else {
						return super.shouldInterceptRequest(view, url);
					}
				} else {
					return null;
				}
			}

			if (URLUtil.isValidUrl(url)) {

				if (ReaderSession.getInstance().getCurrentBook().isEncrypt()) {
					// For encrypted reflowable books, ResourceInterceptor decrypts only
					// manifest-listed files or URLs containing "cover", and only when SDKManager
					// holds a non-empty manifest ID list.
					if (url != null && SDKManager.getInstance().getManifestIDsList() != null
							&& SDKManager.getInstance().getManifestIDsList().size() > 0) {
						if (isManifestFile(url) || url.contains("cover")) {
							return ResourceInterceptor.Companion.loadResource(url, getApplicationContext());
						} else {
							return super.shouldInterceptRequest(view, url);
						}
					} else {
						return super.shouldInterceptRequest(view, url);
					}
				} else {
					return super.shouldInterceptRequest(view, url);
				}
			} else {
				return null;
			}
		}


		/**
		 * Request-based overload; it repeats the routing of the string overload, using the
		 * request's URL as a string.
		 */
		@SuppressLint("NewApi")
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			if (readerType.equalsIgnoreCase("fixedePub")) {
				if (URLUtil.isValidUrl(request.getUrl().toString())) {
					if (ReaderSession.getInstance().getCurrentBook().isEncrypt()) {
						return interceptResource(request.getUrl().toString());
					} else {
						return super.shouldInterceptRequest(view, request);
					}
				} else {
					return null;
				}
			}

			if (URLUtil.isValidUrl(request.getUrl().toString())) {

				if (ReaderSession.getInstance().getCurrentBook().isEncrypt()) {
					if (request.getUrl() != null && SDKManager.getInstance().getManifestIDsList() != null
							&& SDKManager.getInstance().getManifestIDsList().size() > 0) {
						if (isManifestFile(request.getUrl().toString()) || request.getUrl().toString().contains("cover")) {
							return ResourceInterceptor.Companion.loadResource(request.getUrl().toString(), getApplicationContext());

						} else {
							return super.shouldInterceptRequest(view, request);
						}
					} else {
						return super.shouldInterceptRequest(view, request);
					}
				} else {
					return super.shouldInterceptRequest(view, request);
				}
			} else {
				return null;
			}
		}

		@Override
		public void onPageFinished(final WebView view, String url) {
			super.onPageFinished(view, url);
			// Reflowable pages get their watermark from the page's addWaterMark script, queued 200
			// ms after load, which is ahead of the 400 ms print task below.
			if (!readerType.equalsIgnoreCase("fixedePub")) {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {

						if (jsScriptRunner != null) {
							jsScriptRunner
									.execute(JsCallBuilder.buildCall("addWaterMark", mobile_device, watermarkText, portrait));
						}
					}
				}, 200);
			}


			// Printing waits 400 ms after load and runs on the main thread; for reflowable pages
			// the watermark call has already been queued by then.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {

					if (readerType.equalsIgnoreCase("fixedePub")) {
						// Copies the drawing cache, which onCreate enables for fixed ePub, so the
						// snapshot holds the rendered page; addWatermark draws the text on a copy,
						// and PrintHelper scales the result to fit the paper.
						Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());

						PrintHelper photoPrinter = new PrintHelper(WebViewPrintActivity.this);
						photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
						photoPrinter.printBitmap("jobTest", addWatermark(bitmap, watermarkText, new Point(0, 500), Color.parseColor("#668A96"), 70, 70, true));

					} else {
						// Reflowable pages are printed from the live WebView, so a watermark added
						// by the script is part of the printed document.
						printDocument(myInstance.webView);
					}
				}
			}, 400);
		}

	}

	/**
	 * Hands the WebView's print adapter to PrintManager with default attributes, which opens the
	 * system print dialog. Below Lollipop nothing happens, and any exception is discarded, so the
	 * caller never sees a failure.
	 */
	private void printDocument(WebView webview) {
		try {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				PrintManager printManager = (PrintManager) WebViewPrintActivity.this
						.getSystemService(Context.PRINT_SERVICE);

				PrintDocumentAdapter printAdapter = webview.createPrintDocumentAdapter("MyDocument");
				printManager.print(" My Print Job", printAdapter, new PrintAttributes.Builder().build());
			}
		} catch (Exception e) {

		}
	}

	private boolean isManifestFile(String path) {
		path = path.replace("file:/", "");
		File file = new File(path);
		if (file.exists()) {
			if (SDKManager.getInstance().getManifestIDsMap() != null && SDKManager.getInstance().getManifestIDsMap().size() > 0 &&
					SDKManager.getInstance().getManifestIDsMap().get(file.getName()) != null) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setSecureWindowFlags(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		actBundle = getIntent().getExtras();
		readerType = actBundle.getString("readerType");
		int currentOrientation = getResources().getConfiguration().orientation;
		if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			portrait = true;
		}

		// Fixed ePub pages shown in landscape use their own layout; every other case shares
		// webview_print_activity. Both layouts must contain linkwebviewID and progresbar.
		if (readerType.equalsIgnoreCase("fixedePub") && !portrait) {
			setContentView(R.layout.fixed_land_webview_print_activity);
		} else {
			setContentView(R.layout.webview_print_activity);
		}
		mobile_device = Utils.isDeviceTypeMobile((Activity)this);

		webView = (WebView) findViewById(R.id.linkwebviewID);
		myInstance = WebViewPrintActivity.this;
		bar = (ProgressBar) findViewById(R.id.progresbar);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(RenderPriority.HIGH);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Scripts in file pages cannot read other file URLs or reach other origins; the page's own
		// resources still load through the base URL and shouldInterceptRequest.
		webView.getSettings().setAllowFileAccessFromFileURLs(false);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.setHapticFeedbackEnabled(false);
		// Fixed ePub needs the drawing cache for the bitmap snapshot in onPageFinished, and
		// enableSlowWholeDocumentDraw makes the WebView draw the whole document rather than only
		// its visible part.
		if (readerType.equalsIgnoreCase("fixedePub")) {
			webView.setDrawingCacheEnabled(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					WebView.enableSlowWholeDocumentDraw();
				}
			}
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			// An initial scale of 1, together with overview mode and a wide viewport, zooms out so
			// the whole fixed-layout page fits the view width before the snapshot.
			webView.setInitialScale(1);

			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
		}
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			// Remote WebView debugging is turned on only when the app is built debuggable.
			WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		}

		// Script runner bound to this WebView; the delayed watermark call in onPageFinished goes
		// through it.
		jsScriptRunner = WebViewJsExecutors.create(webView);
		// Set before the load below, so that loading, interception and the print trigger all pass
		// through PrintWebViewClient.
		webView.setWebViewClient(new PrintWebViewClient());

		if (actBundle != null) {
			try {
				bookPath = actBundle.getString("path");
				watermarkText = actBundle.getString("watermarktext");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (SDKManager.getInstance().getLoadedFileMap() != null
				&& !SDKManager.getInstance().getLoadedFileMap().isEmpty()) {
			String data = SDKManager.getInstance().getLoadedFileMap().get(bookPath);
			if (data != null) {
				if (data.contains("BASE_PATH")) {
					webView.loadDataWithBaseURL("file://" + data.split("BASE_PATH")[1],
							data.split("BASE_PATH")[0], "text/html",
							"UTF-8", null);
				}

			}
		}
	}

	/**
	 * Back presses are ignored; the activity ends through onResume after onPause has cleared the
	 * extras.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause clears actBundle, so the activity finishes on any later resume, for example on
		// returning from the system print dialog; the first resume after onCreate still has the
		// extras.
		if (actBundle.isEmpty()) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the progress bar and empties the extras that onResume checks.
		bar.setVisibility(View.GONE);
		if (actBundle != null) {
			actBundle.clear();
		}
	}

	@Override
	public void onClick(View v) {
		// The done button sends the live WebView to the print dialog again, whatever the reader
		// type.
		if (v.getId() == R.id.webviewdonebtnID) {
			printDocument(webView);
		}    
	}

	/**
	 * Returns a new bitmap with the same size and config as src, with src drawn first and the
	 * watermark text on top. The text is 14 dp and wraps at the bitmap width minus 16 dp.
	 */
	public Bitmap addWatermark(Bitmap src, String watermark, Point location, int color, int alpha, int size, boolean underline) {
		int w = src.getWidth();
		int h = src.getHeight();

		float density = getResources().getDisplayMetrics().density;
		Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(src, 0, 0, null);

		TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(color);
		textPaint.setTextSize((int) (14 * density));

		//		Get the watermark text width
		int textWidth = canvas.getWidth() - (int)(16 * density);

		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.LEFT);

		StaticLayout mTextLayout = new StaticLayout(watermark, textPaint, (canvas.getWidth() - (int) (16 * density)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

		//		Get text dimensions
		int textHeight = mTextLayout.getHeight();

		//		Offsets that center the text layout on the bitmap
		float xTileCount = (src.getWidth()-textWidth)/2;
		// Integer division runs before the float assignment. With density 2 on a 1080x1920 bitmap,
		// the text is 28 px and the layout is 1048 px wide, so x is (1080 - 1048) / 2 = 16; a
		// layout 66 px high gives y = (1920 - 66) / 2 = 927.
		float yTileCount = (src.getHeight()-textHeight)/2;

		// Rotating by -45 degrees around (w/2, y offset) tilts the text counter-clockwise; save
		// and restore keep the transform limited to this one draw.
		canvas.save();
		//rotate -45 degrees
		canvas.rotate(-45, w/2, yTileCount);
		canvas.translate(xTileCount, yTileCount);
		mTextLayout.draw(canvas);
		canvas.restore();
		return result;

	}

	/**
	 * Serves decrypted media for encrypted fixed ePub books and handles only file: URLs. The
	 * extension picks the DecryptingLoader type; images, video and SVG are read fully into memory,
	 * while audio is streamed from the returned path. Any other extension, or any exception,
	 * returns null so the WebView loads the original file.
	 */
	public WebResourceResponse interceptResource(String url) {
		if (!url.toLowerCase(Locale.ROOT).startsWith("file:"))
			return null;
		try {
			if (url.toLowerCase(Locale.getDefault()).endsWith(".png") || url.toLowerCase(Locale.getDefault()).endsWith(".jpg") || url.toLowerCase(Locale.getDefault()).endsWith(".jpeg") || url.toLowerCase(Locale.getDefault()).endsWith(".bmp") || url.toLowerCase(Locale.getDefault()).endsWith(".gif")) {
				URL url1 = new URL(url);
				String filePath = url1.getFile();
				File tempfile = new File(filePath);
				File imageFile = new File("");
				String type = ReaderSession.getInstance().getCurrentBook().getEpubEncryptionType();
				if (!(type.equals("V3"))) {
					// For images and SVG, DecryptingLoader is cast to a File; for audio and video,
					// to a path String. Each cast must match what it returns for that type
					// constant.
					imageFile = (File) DecryptingLoader.loadResource(myInstance, tempfile.getAbsolutePath(), ConversionUtils.TYPE_IMAGE_FILE, tempfile.getName());
				}
				InputStream is = new ByteArrayInputStream(FileUtils.readFileToByteArray(imageFile));
				// getMimeType derives the MIME type from the URL extension; the SVG branch below
				// uses a fixed type instead.
				return new WebResourceResponse(getMimeType(url), "UTF-8", is);
			} else if (url.toLowerCase(Locale.getDefault()).endsWith(".mp3") || url.toLowerCase(Locale.getDefault()).endsWith(".mpeg") || url.toLowerCase(Locale.getDefault()).endsWith(".aac") || url.toLowerCase(Locale.getDefault()).endsWith(".ogg")) {
				URL url1 = new URL(url);
				String filePath = url1.getFile();
				File tempfile = new File(filePath);
				String audioPath = "";
				String type = ReaderSession.getInstance().getCurrentBook().getEpubEncryptionType();
				if (!(type.equals("V3"))) {
					audioPath = (String) DecryptingLoader.loadResource(myInstance, tempfile.getAbsolutePath(), ConversionUtils.TYPE_AUDIO, tempfile.getName());

				}
				// Audio is streamed from the decrypted file rather than copied into memory.
				InputStream is = new FileInputStream(new File(audioPath));
				return new WebResourceResponse(getMimeType(url), "UTF-8", is);
			} else if (url.toLowerCase(Locale.getDefault()).endsWith(".mp4") || url.toLowerCase(Locale.getDefault()).endsWith(".wmv") || url.toLowerCase(Locale.getDefault()).endsWith(".webm") || url.toLowerCase(Locale.getDefault()).endsWith(".avi") || url.toLowerCase(Locale.getDefault()).endsWith(".mov")) {
				URL url1 = new URL(url);
				String filePath = url1.getFile();
				File tempfile = new File(filePath);
				String videoPath = "";
				String type = ReaderSession.getInstance().getCurrentBook().getEpubEncryptionType();
				if (!(type.equals("V3"))) {
					videoPath = (String) DecryptingLoader.loadResource(myInstance, tempfile.getAbsolutePath(), ConversionUtils.TYPE_VIDEO, tempfile.getName());

				}
				InputStream is = new ByteArrayInputStream(FileUtils.readFileToByteArray(new File(videoPath)));
				return new WebResourceResponse(getMimeType(url), "UTF-8", is);
			} else if (url.toLowerCase(Locale.getDefault()).endsWith(".svg")){

				URL url1 = new URL(url);
				String filePath = url1.getFile();
				File tempfile = new File(filePath);
				File svgFile = new File("");
				String type = ReaderSession.getInstance().getCurrentBook().getEpubEncryptionType();
				if (!(type.equals("V3"))) {
					svgFile = (File) DecryptingLoader.loadResource(myInstance, tempfile.getAbsolutePath(), 5, tempfile.getName());
				}
				InputStream is = new ByteArrayInputStream(FileUtils.readFileToByteArray(svgFile));
				return new WebResourceResponse("image/svg+xml","UTF-8", is);

			}

		} catch (Exception ex) {

		}
		return null;
	}

	public String getMimeType(String url) {
		String type = null;
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		if (extension != null) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		}
		return type;
	}
}
