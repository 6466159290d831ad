/*
 * Shows one URL, passed in the launching intent under the "path" extra, in a full-screen WebView
 * with a Done button bar above it. onCreate reads the extra, sets the window flags, inflates the
 * layout, then initViews styles the button and configures the WebView before the URL is loaded and
 * the container is laid out. A WebViewClient swaps a progress bar and the page while each page
 * loads. Done and Back both clear the global popup-visible flag before closing, and onDestroy
 * tears the WebView down.
 */
package com.rentalio.bookreader.views.link

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.rentalio.epubreader.customview.TypefaceCache
import com.rentalio.commons.notifier.GlobalDataManager
import com.rentalio.epubreader.Utility.Utils
import com.rentalio.epubreader.R

class Webplayer : Activity(), View.OnClickListener {
    /**
     * When true, a configuration change closes the activity instead of laying the web view out
     * again.
     */
    private var shouldFinish = false
    /**
     * Assigned in initViews, and every use asserts it is non-null, so any method that touches it
     * must run after initViews.
     */
    private var webView: WebView? = null
    private lateinit var doneButton: Button
    private lateinit var topButtonContainer: RelativeLayout
    private lateinit var webViewContainer: RelativeLayout
    private lateinit var progressBar: ProgressBar
    /**
     * Holds the "path" extra read in onCreate, which is null if the extras lack that key.
     */
    private var url: String? = ""
    private val urlKey = "path"

    /**
     * Throws NullPointerException if the web view is not yet assigned or the URL is null.
     */
    private fun loadUrl(url: String?) {
        webView!!.loadUrl(url!!)
    }

    private fun initViews() {
        webView = findViewById<WebView>(R.id.linkwebviewID)
        topButtonContainer = findViewById(R.id.buttonContainerID)
        doneButton = findViewById(R.id.buttonDone)
        webViewContainer = findViewById(R.id.webViewContainerID)
        progressBar = findViewById(R.id.webVIewProgressBar)
        val webviewMessageTextView = findViewById<TextView>(R.id.tv_webview_message)
        val defaultFont = "kitabooread.ttf"
        val fontFilePath = Utils.getFontFilePath()
        // A configured font path wins only when it is non-null and non-empty; otherwise the
        // bundled default font name is loaded.
        if (fontFilePath != null && fontFilePath.isNotEmpty()) {
            TypefaceCache.loadTypeface(this, fontFilePath)
        } else {
            TypefaceCache.loadTypeface(this, defaultFont)
        }
        doneButton.setTextColor(-0x1)
        doneButton.setBackgroundColor(resources.getColor(R.color.kitaboo_main_color))
        doneButton.isAllCaps = false
        doneButton.text = resources.getString(R.string.done)
        initializeWebview()
    }

    private fun setupListeners() {
        doneButton.setOnClickListener(this) //done button click
    }

    @SuppressLint("SetJavaScriptEnabled", "NewApi")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val bundle = intent.extras
        // Extras are required: a launch without any extras crashes here.
        url = bundle!!.getString(urlKey)
        // Must come before setContentView, because Android rejects feature requests once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // FLAG_SECURE keeps the shown page out of screenshots and off non-secure displays.
        window
            .setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.webviewplayer)
        initViews()
        setupListeners()
        // initViews must run first because it assigns the web view that loadUrl uses.
        loadUrl(url)
        resizeWebView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Child views and the cache, including disk files because of true, are cleared before
        // destroy, since a destroyed WebView must not be called again.
        webView!!.removeAllViews()
        webView!!.clearCache(true)
        webView!!.destroy()
    }

    fun getMimeType(url: String): String? {
        return if (!isFinishing) {
            var type: String? = null
            val extension: String? = MimeTypeMap.getFileExtensionFromUrl(url)
            if (extension != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            }
            type
        }
        else {
            return null
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (shouldFinish) {
            finish()
        }
        else {
            resizeWebView()
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.buttonDone) {
            // Clearing the shared flag tells other screens that no popup is open any more.
            GlobalDataManager.getInstance().setAnyPopupVisible(false)
            finish()
        }
    }

    /**
     * Builds fresh match-parent params on each call, so the container fills the space below the
     * button bar with no margins or padding. It runs at creation and on each configuration change.
     */
    fun resizeWebView() {
        val webViewLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        topButtonContainer.visibility = View.VISIBLE
        webViewLayoutParams.setMargins(0, 0, 0, 0)
        webViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.buttonContainerID)
        webViewContainer.setPadding(0, 0, 0, 0)
        webViewContainer.layoutParams = webViewLayoutParams
        webViewContainer.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onBackPressed() {
        GlobalDataManager.getInstance().setAnyPopupVisible(false)
        // Starts the exit transition; the super call then performs the normal back handling.
        ActivityCompat.finishAfterTransition(this)
        super.onBackPressed()
    }

    private fun initializeWebview() {
        @Suppress("SetJavaScriptEnabled")
        webView!!.settings.javaScriptEnabled = true

        webView!!.settings.loadWithOverviewMode = true
        webView!!.isFocusable = true
        webView!!.isFocusableInTouchMode = true
        // Pages loaded from file URLs cannot read other files or other origins by script, while
        // file loading itself stays allowed two lines below.
        webView!!.settings.allowFileAccessFromFileURLs = false
        webView!!.settings.allowUniversalAccessFromFileURLs = false
        webView!!.settings.allowContentAccess = true
        webView!!.settings.allowFileAccess = true
        webView!!.settings.pluginState = WebSettings.PluginState.ON
        webView!!.settings.javaScriptCanOpenWindowsAutomatically
        webView!!.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        // Every load is fetched again rather than served from the HTTP cache.
        webView!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView!!.settings.loadsImagesAutomatically = true
        webView!!.settings.domStorageEnabled = true
        webView!!.settings.databaseEnabled = true
        webView!!.settings.setAppCacheEnabled(true)
        webView!!.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        webView!!.isScrollbarFadingEnabled = false
        webView!!.settings.setSupportMultipleWindows(true)
        // Lets media on the page start playing without a tap.
        webView!!.settings.mediaPlaybackRequiresUserGesture = false
        webView!!.webViewClient = ProgressWebViewClient()
    }

    // Shows the progress bar while a page loads and hides the web view until it is done
    private inner class ProgressWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            progressBar.visibility = View.GONE
            webView!!.visibility = View.VISIBLE
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            progressBar.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the web view's layout space, so the container does
            // not collapse while loading.
            webView!!.visibility = View.INVISIBLE
        }
    }

    override fun onPause() {
        super.onPause()

        // Each pause requests transient audio focus on the music stream with a no-op listener, so
        // other players receive a transient focus loss.
        val audioManager = getSystemService(
            AUDIO_SERVICE
        ) as AudioManager
        audioManager.requestAudioFocus(
            AudioManager.OnAudioFocusChangeListener { },
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    /**
     * toString returns the label, so SECURE_URL_TYPE_CLIENT_SECURE prints as "Client Secured".
     */
    enum class SecureUrlType(private val label: String) {
        SECURE_URL_TYPE_NONE("none"), SECURE_URL_TYPE_CLIENT_SECURE("Client Secured");

        override fun toString(): String {
            return label
        }
    }
}
