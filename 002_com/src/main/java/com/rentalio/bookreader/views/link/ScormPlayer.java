/*
 * Hosts locally packaged web content in a WebView that is set up once, from either constructor,
 * with script, storage, file access and zoom settings. Page script talks back through a bridge
 * named "android": its close(data) call goes to the OnPlayerCallback given to setCallBack, so the
 * callback must be set before the page calls close or the call is dropped. Links starting with
 * "http" never load in this view; they open in ScormResourceWebViewActivity or give a network
 * toast. Downloads go to an external viewer, and text selection gets an inert ActionMode so no
 * selection toolbar appears.
 */
package com.rentalio.bookreader.views.link;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.rentalio.commons.utils.DialogUtils;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.R;

import java.io.File;

public class ScormPlayer extends WebView {

    /**
     * Stays null until setCallBack runs; JavascriptBridge checks for null, so a close from script
     * before then does nothing.
     */
    private OnPlayerCallback callback;
    /**
     * Both are overwritten each time a page finishes loading, so they always describe the most
     * recent page, not the first one.
     */
    private WebView pageView;
    private int contentHeight;
    /**
     * Kept from construction for connectivity checks and starting activities; because it need not
     * be an Activity, the activity start below adds FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context context;


    public interface OnPlayerCallback {
        void onClose(String data);
    }

    public ScormPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWebView();
    }

    public ScormPlayer(Context context) {
        super(context);
        this.context = context;
        initWebView();
    }

    /**
     * Installed first in initWebView, but the later setWebViewClient call replaces it, so only the
     * anonymous client at the end of initWebView takes effect.
     */
    class DefaultWebViewClient extends WebViewClient {

    }

    class JavascriptBridge {
        @JavascriptInterface
        public void close(String data) {
            if (ScormPlayer.this.callback != null) {
                callback.onClose(data);
            }
        }
    }

    /**
     * Later calls replace earlier ones, so the final value of each setting and the last client set
     * are what apply.
     */
    private void initWebView() {
        this.setWebViewClient(new DefaultWebViewClient());
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setLoadWithOverviewMode(true);

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.getSettings().setAllowFileAccessFromFileURLs(true);
        this.getSettings().setAllowUniversalAccessFromFileURLs(true);
        this.getSettings().setAllowContentAccess(true);
        this.getSettings().setAllowFileAccess(true);
        this.getSettings().setPluginState(WebSettings.PluginState.ON);

        this.getSettings().getJavaScriptCanOpenWindowsAutomatically();

        this.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.getSettings().setLoadsImagesAutomatically(true);
        this.getSettings().setDomStorageEnabled(true);
        this.getSettings().setDatabaseEnabled(true);
        this.getSettings().setAppCacheEnabled(true);
        this.setVerticalScrollBarEnabled(true);
        this.setHorizontalScrollBarEnabled(true);
        this.getSettings().setUseWideViewPort(true);
        this.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.setScrollbarFadingEnabled(true);
        // A 1 percent initial scale with wide viewport and overview mode makes pages open zoomed
        // out to fit their full width.
        this.setInitialScale(1);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setLoadWithOverviewMode(true);
        this.getSettings().setDomStorageEnabled(true);
        this.getSettings().setAllowContentAccess(true);
        this.getSettings().setAllowFileAccess(true);
        this.setDownloadListener(new MyDownLoadListener());
        // setAllowFileAccessFromFileURLs exists only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.getSettings().setAllowFileAccessFromFileURLs(true);
        }
        // The name must match what page script calls, for example window.android.close(data).
        this.addJavascriptInterface(new JavascriptBridge(), "android");

        // Console messages get the default handling.
        this.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        });

        // This replaces DefaultWebViewClient; page-finish bookkeeping and link routing both live
        // here.
        this.setWebViewClient(new WebViewClient() {
                                  @Override
                                  public void onPageFinished(WebView view, String url) {
                                      ScormPlayer.this.pageView = view;

                                      contentHeight = view.getContentHeight();

                                  }

                                  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                                  @Override
                                  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                      // Web links open in a separate activity when online
                                      if (request.getUrl().toString().startsWith("http")) {
                                          if (com.rentalio.epubreader.Utility.Utils.isOnline(context))
                                          {
                                              Intent intent = new Intent(context, ScormResourceWebViewActivity.class);
                                              Bundle bundle = new Bundle();
                                              bundle.putBoolean("isOriantationLocked", false);
                                              // "path" is the extra that
                                              // ScormResourceWebViewActivity reads to load the
                                              // page.
                                              bundle.putString("path", request.getUrl().toString());
                                              intent.putExtras(bundle);
                                              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                              context.startActivity(intent);
                                          }
                                          else
                                          {
                                              DialogUtils.displayToast(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT, Gravity.CENTER);
                                          }
                                          return true;
                                      } else {
                                          return super.shouldOverrideUrlLoading(view, request);
                                      }
                                  }
                              }
        );
    }

    public void setCallBack(OnPlayerCallback callback) {
        this.callback = callback;
    }

    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return dummyActionMode();
    }

    public ActionMode startActionMode(ActionMode.Callback callback) {
        return dummyActionMode();
    }

    /**
     * Every setter ignores its input and every getter returns null, so a caller of getMenu on this
     * mode must handle null.
     */
    public ActionMode dummyActionMode() {
        return new ActionMode() {
            @Override
            public void setTitle(CharSequence title) {
            }

            @Override
            public void setTitle(int resId) {
            }

            @Override
            public void setSubtitle(CharSequence subtitle) {
            }

            @Override
            public void setSubtitle(int resId) {
            }

            @Override
            public void setCustomView(View view) {
            }

            @Override
            public void invalidate() {
            }

            @Override
            public void finish() {
            }

            @Override
            public Menu getMenu() {
                return null;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public CharSequence getSubtitle() {
                return null;
            }

            @Override
            public View getCustomView() {
                return null;
            }

            @Override
            public MenuInflater getMenuInflater() {
                return null;
            }
        };
    }

    /**
     * Hands a downloaded file to whichever app handles its MIME type.
     */
    public class MyDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            try {

                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String status = url.replace("file://", "").replace("%20", " ");

                    // setFlags replaces all flags, leaving only the read grant the receiving app
                    // needs for the content URI.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // The file must sit under a path that the provider with this authority
                    // declares, or FileProvider throws.
                    Uri data = FileProvider.getUriForFile(getContext(), "com.rentalio.kitaboo.provider", new File(status));

                    intent.setDataAndType(data, mimetype);
                } else {
                    // Before API 24 the raw URL is passed unchanged.
                    intent.setDataAndType(Uri.parse(url), mimetype);
                }
                context.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(getContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
            }


        }
    }
}
