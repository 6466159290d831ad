/*
 * Shows a book resource in a full-screen WebView and decrypts protected files as the WebView
 * requests them. onCreate reads the path and stream type from the intent extras, parses the
 * encryption.xml beside that path into a list of type/value pairs, and then loads the path. Each
 * request through ResourceWebViewClient is matched against that list by substring. A "full" or
 * "header" match sends the file through the matching decrypt helper and serves the bytes as the
 * response; anything else returns null, so the WebView fetches it normally. Keys join the current
 * book's ISBN with the file name, and encryptionList is filled before loadContent starts any
 * request.
 */
package com.rentalio.bookreader.views.link;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

import com.rentalio.bookreader.encryption.EncryptionManager;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.customui.datamodel.EncryptionVO;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressLint("SetJavaScriptEnabled")
public class PortoWebViewPlayer extends Activity implements View.OnClickListener {

	WebView webView;
	/**
	 * When true, any configuration change closes the activity instead of redoing the layout.
	 */
	boolean isOrientationLocked = false;
	RelativeLayout buttonContainer, webViewContainer;
	Button doneButton;
	/**
	 * Compared case-insensitively with the SecureUrlType label in loadContent; a null value takes
	 * the plain-load branch.
	 */
	String streamType;
	ProgressBar progressBar;
	String path = "";
	/**
	 * Stays null if encryption.xml cannot be parsed; findEncryptionType then returns "" for every
	 * URL, so nothing is decrypted.
	 */
	private ArrayList<EncryptionVO> encryptionList;

	/**
	 * Must run after setContentView, because every lookup resolves against the inflated
	 * webviewplayer layout.
	 */
	private void findViews() {
		webView = (WebView) findViewById(R.id.linkwebviewID);
		buttonContainer = (RelativeLayout) findViewById(R.id.buttonContainerID);
		doneButton = (Button) findViewById(R.id.buttonDone);
		webViewContainer = (RelativeLayout) findViewById(R.id.webViewContainerID);
		progressBar = (ProgressBar) findViewById(R.id.webVIewProgressBar);
		TextView textView = (TextView) findViewById(R.id.tv_webview_message);
	}

	/**
	 * Walks only the direct element children of xml and skips text and comment nodes. For each
	 * child, the text of its first attribute becomes the type and the text of its first child node
	 * becomes the value. For example, <x kind="full">ch1.html</x> yields type "full" and value
	 * "ch1.html". A child with no attributes or no content still adds an entry, with that field
	 * left unset.
	 */
	public static ArrayList<EncryptionVO> createMap(String _xml, Node xml) {
		ArrayList<EncryptionVO> aList = new ArrayList<EncryptionVO>();
		NodeList test = xml.getChildNodes();
		for (int i = 0; i < test.getLength(); i++) {
			Node child = (Node) test.item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			EncryptionVO encryptionVO = new EncryptionVO();
			if (child.hasAttributes()) {
				// Only item(0) is read, so the type comes from a single attribute.
				encryptionVO.setmType(child.getAttributes().item(0).getTextContent());
			}
			if (child.getFirstChild() != null) {
				encryptionVO.setmValue(child.getFirstChild().getTextContent());
			}
			aList.add(encryptionVO);
		}
		return aList;
	}

	private String findEncryptionType(String value) {
		String type = "";
		if (encryptionList != null) {
			for (EncryptionVO encryptionVO : encryptionList) {
				if (value.contains(encryptionVO.getmValue())) {
					type = encryptionVO.getmType();
					break;
				}
			}
		}

		return type;
	}

	/**
	 * Reads the whole file into memory and decrypts it with the key ISBN + file name, so for ISBN
	 * X and ch1.html the key is "Xch1.html". Returns null when the activity is finishing or on any
	 * error. getResource then fails while building its stream and returns no response.
	 */
	private byte[] decryptFile(File file) {
		try {
			if (isFinishing()) {return null;}
			byte[] buffer;
			String key = GlobalDataManager.getInstance().getLocalBookData().getIsbnNO() + file.getName();
			buffer = new byte[(int) file.length()];
			FileInputStream is = new FileInputStream(file);
			is.read(buffer);
			is.close();
			byte[] decrypted;
			decrypted = EncryptionManager.decrypt(buffer, key, 128);
			return decrypted;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("e", "" + e + " file" + file);
		}
		return null;
	}

	/**
	 * Uses the same ISBN-plus-name key as decryptFile, but the actual work is done by
	 * decryptHeaderToByte from the file's absolute path. Returns null when finishing or on error.
	 */
	private byte[] decryptHeaderFile(File file) {
		try {
			if (isFinishing()) {return null;}
			byte[] buffer;
			String key = GlobalDataManager.getInstance().getLocalBookData().getIsbnNO() + file.getName();
			buffer = new byte[(int) file.length()];
			FileInputStream is = new FileInputStream(file);
			is.read(buffer);
			is.close();
			return EncryptionManager.decryptHeaderToByte(this, file.getAbsolutePath(), key, 128);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("e", "" + e + " file" + file);
		}
		return null;
	}

	private void bindDoneButton() {

		doneButton.setOnClickListener(this);

	}

	/**
	 * For the "Client Secured" stream type only the progress bar is shown and nothing is loaded;
	 * any other type loads path directly.
	 */
	private void loadContent(String path) {

		if (streamType != null && streamType.equalsIgnoreCase(SecureUrlType.SECURE_URL_TYPE_CLIENT_SECURE.toString())) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			Log.d("TEST", "Path: " + path);
			webView.loadUrl(path);
		}

	}

	private void onDone() {

	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setSecureWindowFlags(this);

		Bundle bundle = getIntent().getExtras();

		setContentView(R.layout.webviewplayer);

		getWindow().getAttributes().dimAmount = .75f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		findViews();

		bindDoneButton();

		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setLoadWithOverviewMode(true);

		webView.setFocusable(true);

		webView.setFocusableInTouchMode(true);
		webView.getSettings().setAllowFileAccessFromFileURLs(true);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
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
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);
		webView.getSettings().setSupportMultipleWindows(true);
		// Installed before loadContent, so the first page request already passes through
		// decryption.
		webView.setWebViewClient(new ResourceWebViewClient());
		if (bundle != null) {
			try {
				// The extra key is read as spelled, and the sender has to use the same string.
				isOrientationLocked = bundle.getBoolean("isOriantationLocked");
				path = bundle.getString("path");
				streamType = bundle.getString("streamType");
				// encryption.xml is looked up in the folder of the loaded file: for
				// /b/x/index.html it is /b/x/encryption.xml.
				String encryptFileName = new File(path).getParent()+"/encryption.xml";
				encryptionList = convertNodesFromXml(encryptFileName);
				loadContent(path);
				resizeWebView();
			} catch (Exception e) {
				loadContent(path);
				resizeWebView();
				e.printStackTrace();
			}
		}
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
					return super.onConsoleMessage(consoleMessage);
			}
		});
	}

	/**
	 * DocumentBuilder.parse(String) takes its argument as a URI, here the encryption.xml path.
	 * Returns one EncryptionVO per element child of the root. It throws on a missing or malformed
	 * file, and onCreate catches that.
	 */
	public ArrayList<EncryptionVO> convertNodesFromXml(String _xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// keep external entities of the book's XML from being resolved
		factory.setExpandEntityReferences(false);
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		String domXml = _xml;
		Document doc = builder.parse(domXml);
		// doc is XML document
		Element docEle = doc.getDocumentElement();

		ArrayList<EncryptionVO> tree = createMap(_xml, docEle);
		return tree;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is torn down and the reference is dropped, so the destroyed instance is not
		// reached again through this field.
		if (webView != null) {
			webView.removeAllViews();
			webView.clearCache(true);
			webView.destroy();
		}
		webView = null;

	}

	public WebResourceResponse getResource(String encryptionType, String url) {
		if (isFinishing()) {return null;}

		WebResourceResponse response = null;
		String resourceUrl = url;
		if (url.contains("?r")) {
			resourceUrl = url.substring(0, url.indexOf("?r"));
		}

		if (encryptionType.equalsIgnoreCase("full")) {
			try {
				File file = new File(resourceUrl.replace("file://", ""));
				response = new WebResourceResponse(getMimeType(resourceUrl), "UTF-8", new ByteArrayInputStream(decryptFile(file)));
			} catch (Exception e) {
				// no response when the file could not be decrypted
			}
		} else if (encryptionType.equalsIgnoreCase("header")) {
			try {
				File file = new File(resourceUrl.replace("file://", ""));
				response = new WebResourceResponse(getMimeType(resourceUrl), "UTF-8", new ByteArrayInputStream(decryptHeaderFile(file)));
			} catch (Exception e) {
				Log.e("e", "" + e + " url" + url);
			}
		}
		return response;
	}

	/**
	 * Returns null when finishing or when the URL's extension has no known MIME type; that null is
	 * then passed into the response.
	 */
	public String getMimeType(String url) {
		if (isFinishing()) {return null;}
		String type = null;
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		if (extension != null) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		}
		return type;
	}

	/**
	 * Every path returns null once the activity is finishing, so no decryption starts during
	 * teardown; a null result lets the WebView fetch the URL normally.
	 */
	private class ResourceWebViewClient extends WebViewClient {

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			if (isFinishing()) {return null;}

			if (URLUtil.isValidUrl(request.getUrl().toString())) {
				String type = null;
				if (isFinishing()) {
					type = null;
				} else {
					type = findEncryptionType(request.getUrl().toString());
				}

				// An empty type means no encryption entry matched this URL.
				if (type != null && !type.isEmpty()) {
					if (isFinishing()) {return null;}

					return getResource(type, request.getUrl().toString());
				}
			}

			return null;
		}

		/**
		 * Passes an empty type, which neither getResource branch matches, so this overload always
		 * ends in a null response.
		 */
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String urlNewString) {
			if (URLUtil.isValidUrl(urlNewString)) {
				if (isFinishing()) {return null;}

				return getResource("", urlNewString);
			}
			return null;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration arg) {
		super.onConfigurationChanged(arg);
		if (isOrientationLocked) {
			finish();
		} else {
			resizeWebView();
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonDone) {
			onDone();
			finish();
		}
	}

	/**
	 * Makes the button bar visible and stretches the transparent web container to fill the space
	 * below it. It runs after every load and on each unlocked configuration change.
	 */
	public void resizeWebView() {
		RelativeLayout.LayoutParams paramsWebView;
		paramsWebView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		buttonContainer.setVisibility(View.VISIBLE);
		paramsWebView.setMargins(0, 0, 0, 0);
		paramsWebView.addRule(RelativeLayout.BELOW, R.id.buttonContainerID);
		webViewContainer.setPadding(0, 0, 0, 0);
		webViewContainer.setLayoutParams(paramsWebView);
		webViewContainer.setBackgroundColor(0x00000000);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Requests transient audio focus for the music stream when the activity pauses, so the current
	 * focus holder gets a transient loss. The listener ignores every focus change.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {

			@Override
			public void onAudioFocusChange(int focusChange) {

			}
		}, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
	}

	/**
	 * toString returns the label, and loadContent compares that label with the streamType extra.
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

}
