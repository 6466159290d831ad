/*
 * Renders one fixed-layout EPUB page in a WebView, serves encrypted book files to it, and links
 * the page's script to native highlight, note and search handling. The constructors configure the
 * WebView and register a JsBridge whose listener is this view, so script events arrive in the
 * ReaderCallback methods here; calls into the page go through the ScriptExecutor as named function
 * calls built by JsCallBuilder. Highlight work runs as a small state machine over shared fields
 * (currentHighlight, startWordId, endWordId, important, noteText, pendingHighlightJson): callbacks
 * fill them and post a code to messageHandler, whose handler reads them and issues the next script
 * call. setListener, setCurrentPageVO and the two progress-view setters must be called before
 * pages load or are touched, since those paths dereference them without checks.
 */
package com.rentalio.epubreader.fixedepubreader.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.popup.HighlightActionView;
import com.rentalio.epubreader.ScriptExecutor;
import com.rentalio.epubreader.JsCallBuilder;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.WebViewJsExecutors;
import com.rentalio.bookreader.encryption.ConversionUtils;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.customview.HighlightPopupView;
import com.rentalio.epubreader.datamodel.PageInfo;
import com.rentalio.epubreader.datamodel.GroupInfo;
import com.rentalio.epubreader.fixedepubreader.Interfaces.FixedPageListener;
import com.rentalio.epubreader.fixedepubreader.Interfaces.JsBridge;
import com.rentalio.epubreader.fixedlayout.state.ReaderState;
import com.rentalio.epubreader.fixedepubreader.Interfaces.ReaderCallback;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FixedEpubWebView extends WebView implements ReaderCallback {

    /**
     * Receives touches from onTouchEvent only while the reader is in navigation mode; its
     * single-tap and long-press callbacks drive page taps and selection clearing.
     */
    GestureDetector gestureDetector;
    /**
     * Bound to the main looper; delays the search replay in onPageRendered and runs getPageCount
     * after a page-height callback.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String highlightedText = "";
    private Context context;
    private float zoom = 1;
    /**
     * Word-id range of the highlight being edited or drawn, with -1 meaning no range;
     * EDIT_HIGHLIGHT and removeHighlight reset both to -1. EDIT_HIGHLIGHT joins them into the
     * highlight name, so start 12 and end 40 give "12_40".
     */
    private int startWordId = -1, endWordId = -1;
    private boolean important = false;
    /**
     * Raw JSON from the last selection-range callback, kept so DRAW_HIGHLIGHT and
     * GET_HIGHLIGHTED_TEXT can hand it to the script after the callback has returned.
     */
    private String pendingHighlightJson;
    private String noteText = "";
    /**
     * The highlight the current operation works on; written by selection, click, tap and popup
     * paths and read by the handler and the range callbacks, several of which dereference it
     * without a null check.
     */
    private HighlightVO currentHighlight = null;
    private Timer timer = new Timer();
    private String currentFolioId = "";
    private ProgressBar progressBar;
    private float webHeight = 0, webWidth = 0;
    /**
     * Key handed to the asset decoder for books whose encryption type is "V3"; stays empty when no
     * ISBN is set.
     */
    private String bookKey = "";
    private ScrollView progressScrollView;

    private FixedPageListener listener;
    private PopupWindow popupWindow;
    private HighlightPopupView penView;
    private int popupX, popupY;
    private String highlightName;
    private boolean editMode;
    private PageInfo currentPage;

    private ScriptExecutor engine;
    private JsBridge jsBridge;

    /**
     * Builds bookKey from a fixed prefix plus the last four characters of the current ISBN, so
     * ISBN 9781234567897 yields the prefix followed by 7897. A non-empty ISBN shorter than four
     * characters makes substring throw StringIndexOutOfBoundsException out of the constructor.
     */
    private void initBookKey() {
        if (SDKManager.getInstance().getCurrentBookISBN() != null && !SDKManager.getInstance().getCurrentBookISBN().isEmpty()) {
            String lastFewDigits = SDKManager.getInstance().getCurrentBookISBN().substring(SDKManager.getInstance().getCurrentBookISBN().length() - 4);
            bookKey = "wook" + lastFewDigits;
        }
    }

    /**
     * Exposes the bridge to page script under the name ptr, with this view as its listener, then
     * creates the executor used for every call into the page. An interface added this way is
     * visible only to pages loaded afterwards, so this must run before any load.
     */
    private void initEngine() {
        jsBridge = new JsBridge();
        jsBridge.setListener(this);
        this.addJavascriptInterface(jsBridge, "ptr");

        engine = WebViewJsExecutors.create(this);
    }

    /**
     * Order matters: bookKey is derived first, then the WebView is configured and its client
     * installed, and only then are the bridge and executor created.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public FixedEpubWebView(Context context) {
        super(context);
        this.context = context;

        initBookKey();
        configureWebView(context);
        initEngine();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "ClickableViewAccessibility"})
    public FixedEpubWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initBookKey();
        configureWebView(context);
        initEngine();
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    private void configureWebView(Context context) {
        // Initial scale 1 with wide viewport and overview mode lays the page out at its own
        // declared width and shrinks it to fit. All user zoom is switched off, so gestures cannot
        // rescale the fixed layout.
        setInitialScale(1);
        // Forces software rendering for this view; the alpha fade in onPageFinished runs on top of
        // it.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // LOAD_NO_CACHE makes the WebView ignore its cache and fetch every resource from its
        // source on each load.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setDomStorageEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setJavaScriptEnabled(true);
        // File URLs may be loaded, but the two settings below stop script on a file page from
        // reading other file URLs or other origins.
        getSettings().setAllowFileAccess(true);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setLoadsImagesAutomatically(true);
        setHapticFeedbackEnabled(false);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setDisplayZoomControls(false);
        getSettings().setSupportZoom(false);
        setScrollContainer(false);

        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {

            }

            // Reports each single tap to the listener but returns false, so onTouchEvent still
            // passes the event to WebView's own handling.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                listener.onPageTapped();

                return false;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }

            // A long press clears any script-side selection rather than letting it persist.
            @Override
            public void onLongPress(MotionEvent e) {
                clearSelection();
            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }
        });

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                view.setAlpha(0.0f);
                view.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
                FixedEpubWebView bookWebView = (FixedEpubWebView) view;

                listener.onPageLoadingStart(bookWebView.getCurrentpageVO(), view);
                GlobalDataManager.getInstance().setPagesLoading(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Both progress views are dereferenced without checks, so setProgressScrollView
                // and setmProgressBar must have been called before the first page finishes.
                FixedEpubWebView bookWebView = (FixedEpubWebView) view;

                bookWebView.getProgressScrollView().setVisibility(View.GONE);
                bookWebView.getmProgressBar().setVisibility(View.GONE);

                view.setVisibility(View.VISIBLE);
                listener.onPageFinished(bookWebView.getCurrentpageVO(), view);

                // Fades from 0.2 to full opacity over 500 ms; alpha is set to 1 first so the view
                // stays visible once the animation ends.
                AlphaAnimation fadeIn = new AlphaAnimation(0.2f, 1.0f);
                fadeIn.setDuration(500);
                view.setAlpha(1.0f);
                view.startAnimation(fadeIn);

                if (GlobalDataManager.getInstance().getpHeight() != 0) {
                    GlobalDataManager.getInstance().getpWidth();
                }

                // Scale the page content to the size of the parent container once laid out
                view.post(() -> {

                    // The post defers this until layout so the parent's size is known; the parent
                    // is cast to FrameLayout, so the view must sit in one. With the divisor 1, a
                    // parent 1280 high and 800 wide sends scaleContentToContainerSize(1280.0,
                    // 800.0), height first.
                    if ((FrameLayout) view.getParent() != null) {

                        float zoom = 1;

                        FixedEpubWebView epubWebView = (FixedEpubWebView)view;

                        ScriptExecutor engine = epubWebView.getEngine();
                        engine.execute(
                                JsCallBuilder.buildCall("scaleContentToContainerSize",
                                        ((float) ((FrameLayout) view.getParent()).getHeight()) / zoom,
                                        ((float) ((FrameLayout) view.getParent()).getWidth()) / zoom
                                ));
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            // Null tells the WebView to load the request itself; that is the result for malformed
            // URLs, unencrypted books defer to the default handling, and encrypted books send
            // valid URLs to loadEncryptedResource.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (URLUtil.isValidUrl(request.getUrl().toString())) {

                    if (!ReaderSession.getInstance().getBookInfo().isEncrypt()) {
                        return super.shouldInterceptRequest(view, request);
                    } else {
                        return loadEncryptedResource(request.getUrl().toString());
                    }

                } else return null;
            }

            // Same decision as the request-based overload, for the string-URL callback the WebView
            // uses on platforms that predate that overload.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (URLUtil.isValidUrl(url)) {

                    if (!ReaderSession.getInstance().getBookInfo().isEncrypt()) {
                        return super.shouldInterceptRequest(view, url);
                    } else {
                        return loadEncryptedResource(url);
                    }
                } else return null;
            }
        });
    }

    /**
     * Returns every stored highlight of the folio whose start and end word ids both equal the
     * given ones, in the order SDKManager supplies them; an empty list means none match. Both ids
     * go through Integer.parseInt, so a non-numeric id throws NumberFormatException.
     */
    private ArrayList<HighlightVO> findHighlights(String startWordId, String endWordId, String FolioId) {

        ArrayList<HighlightVO> highlightVOArrayList = new ArrayList<>();

        for (HighlightVO highlightVO : SDKManager.getInstance().getAllHighlightVO(FolioId)) {
            if (highlightVO.getStartWordId() == Integer.parseInt(startWordId) && highlightVO.getEndWordId() == Integer.parseInt(endWordId)) {
                highlightVOArrayList.add(highlightVO);
            }
        }

        return highlightVOArrayList;
    }

    /**
     * Returns the highlight action view shared through SDKManager; selection and click paths
     * replace the highlight set on it.
     */
    private HighlightActionView getDialog() {
        return SDKManager.getInstance().getHighlightView();
    }

    /**
     * Adds one to the page's important or normal created count according to currentHighlight,
     * which must not be null. The matching group count rises too, but only when the session has at
     * least one group and the first group's id is non-empty; an important highlight in such a
     * session raises both the important and the group-important count by one.
     */
    private void setHighlightCreateCalulation(PageInfo pageVOLandscape) {

        if (currentHighlight.isImportant()) {

            pageVOLandscape.setImpHighlightCreatedCount(pageVOLandscape.getImpHighlightCreatedCount() + 1);
        } else
            pageVOLandscape.setNormHighlightCreatedCount(pageVOLandscape.getNormHighlightCreatedCount() + 1);

        if (ReaderSession.getInstance().getGroups() != null && ReaderSession.getInstance().getGroups().size() > 0
                && !((GroupInfo) ReaderSession.getInstance().getGroups().get(0)).getGroupId().isEmpty()) {
            if (currentHighlight.isImportant()) {
                pageVOLandscape.setGroupImportantCount(pageVOLandscape.getGroupImportantCount() + 1);
            } else
                pageVOLandscape.setGroupNormalCount(pageVOLandscape.getGroupNormalCount() + 1);

        }
    }

    public String getCurrentFolioId() {
        return currentFolioId;
    }

    public void setCurrentFolioId(String currentFolioId) {
        this.currentFolioId = currentFolioId;
    }

    public HighlightVO getCurrHighlightObj() {
        return currentHighlight;
    }

    public void setCurrentPageVO(PageInfo pagedata) {
        this.currentPage = pagedata;
    }

    public PageInfo getCurrentpageVO() {
        return this.currentPage;
    }

    public void setListener(FixedPageListener listener) {
        this.listener = listener;
    }

    /**
     * Outside navigation mode the view returns false and consumes nothing, leaving the event to
     * other views. In navigation mode the gesture detector sees the event first and WebView's
     * handling runs only if the detector did not consume it; the event is reported as handled
     * either way.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (GlobalDataManager.getInstance().getCurrMode() != GlobalDataManager.PlayerState.NAVIGATION)
            return false;

        if (!gestureDetector.onTouchEvent(event)) {
            super.onTouchEvent(event);
        }

        return true;
    }

    /**
     * Uses the executor passed in rather than this view's own, with the script's second argument
     * fixed to false.
     */
    public void renderHighlights(String hightlightsJson, ScriptExecutor engine) {

        if (engine != null) {
            engine.execute(JsCallBuilder.buildCall("renderAllHighlight", hightlightsJson, false));
        }
    }

    /**
     * Stores this view's size, right minus left by bottom minus top, in GlobalDataManager on every
     * layout pass, before WebView lays out its content.
     */
    @Override
    protected void onLayout(final boolean changed, final int left,
                            final int top, final int right, final int bottom) {

        GlobalDataManager.getInstance().setPWidth(right - left);
        GlobalDataManager.getInstance().setPHeight(bottom - top);

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
    }

    /**
     * Returns the platform dimension named navigation_bar_height in pixels, whatever the method
     * name says, or 0 when the platform defines no such resource.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = context.getResources().getIdentifier
                ("navigation_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * Serves one book file to the WebView, chosen by suffix: images and SVG are decrypted to a
     * File and read fully into memory, audio is streamed from the decrypted path, and video is
     * read fully into memory. Non-file URLs and unknown suffixes return null, which lets the
     * WebView load the URL by itself.
     */
    @Nullable
    public WebResourceResponse loadEncryptedResource(String url) {

        File dataFile, cachedFile;
        String cachedFilePath;
        WebResourceResponse response = null;
        // Only file: URLs are decrypted; any other scheme, such as http, returns null at once.
        if (!url.toLowerCase(Locale.ROOT).startsWith("file:")) {
            return null;
        }

        try {

            // Suffixes are checked on the lower-cased URL, so cover.JPG counts as an image; the
            // checks run image, audio, video, SVG, and a URL matching none leaves response null.
            if (url.toLowerCase(Locale.getDefault()).endsWith(".png") || url.toLowerCase(Locale.getDefault()).endsWith(".jpg") ||
                    url.toLowerCase(Locale.getDefault()).endsWith(".jpeg") || url.toLowerCase(Locale.getDefault()).endsWith(".bmp") || url.toLowerCase(Locale.getDefault()).endsWith(".gif")) {

                URL visUrl = new URL(url);

                dataFile = new File(visUrl.getFile());

                cachedFile = new File("");

                if(ReaderSession.getInstance().getBookInfo().getEpubEncryptionType().equals("V3")) {
                    // V3 books pass the per-book key; other encryption types pass the file name.
                    // TYPE_IMAGE_FILE returns a File, while the audio and video modes return a String path,
                    // hence the different casts.
                    cachedFile = (File) ConversionUtils.getAssetFromPath(context, dataFile.getAbsolutePath(), ConversionUtils.TYPE_IMAGE_FILE,bookKey);
                } else {
                    cachedFile = (File) ConversionUtils.getAssetFromPath(context, dataFile.getAbsolutePath(), ConversionUtils.TYPE_IMAGE_FILE, dataFile.getName());
                }

                // The whole decrypted image is read into a byte array before the response is
                // built.
                ByteArrayInputStream isd = new ByteArrayInputStream(FileUtils.readFileToByteArray(cachedFile));

                response = new WebResourceResponse(getMimeType(url), "UTF-8", isd);

            } else if (url.toLowerCase(Locale.getDefault()).endsWith(".mp3") || url.toLowerCase(Locale.getDefault()).endsWith(".mpeg") ||
                    url.toLowerCase(Locale.getDefault()).endsWith(".aac") || url.toLowerCase(Locale.getDefault()).endsWith(".ogg")) {

                URL audUrl = new URL(url);

                dataFile = new File(audUrl.getFile());

                if(ReaderSession.getInstance().getBookInfo().getEpubEncryptionType().equals("V3")) {
                    cachedFilePath = (String) ConversionUtils.getAssetFromPath(context, dataFile.getAbsolutePath(), ConversionUtils.TYPE_AUDIO, bookKey);
                } else {
                    cachedFilePath = (String) ConversionUtils.getAssetFromPath(context, dataFile.getAbsolutePath(), ConversionUtils.TYPE_AUDIO, dataFile.getName());
                }

                // Audio is handed over as an open file stream instead of being loaded into memory;
                // the WebView reads from it.
                FileInputStream fis = new FileInputStream(new File(cachedFilePath));
                response = new WebResourceResponse(getMimeType(url), "UTF-8", fis);

            } else if (url.toLowerCase(Locale.getDefault()).endsWith(".mp4") || url.toLowerCase(Locale.getDefault()).endsWith(".wmv") ||
                    url.toLowerCase(Locale.getDefault()).endsWith(".webm") || url.toLowerCase(Locale.getDefault()).endsWith(".avi") ||
                    url.toLowerCase(Locale.getDefault()).endsWith(".mov")) {

                URL vidUrl = new URL(url);
                dataFile = new File(vidUrl.getFile());

                if(ReaderSession.getInstance().getBookInfo().getEpubEncryptionType().equals("V3")) {
                    cachedFilePath = (String) ConversionUtils.getAssetFromPath(context, dataFile.getAbsolutePath(), ConversionUtils.TYPE_VIDEO, bookKey);
                } else {
                    cachedFilePath = (String) ConversionUtils.getAssetFromPath(context, dataFile.getAbsolutePath(), ConversionUtils.TYPE_VIDEO, dataFile.getName());
                }

                // Unlike audio, video is read fully into memory before being served.
                ByteArrayInputStream isdvid = new ByteArrayInputStream(FileUtils.readFileToByteArray(new File(cachedFilePath)));
                response = new WebResourceResponse(getMimeType(url), "UTF-8", isdvid);

            } else if (url.toLowerCase(Locale.getDefault()).endsWith(".svg")) {
                // SVG has its own branch, passing the numeric asset mode 5 and a fixed
                // image/svg+xml type instead of one looked up from the extension.
                URL visUrl = new URL(url);

                dataFile = new File(visUrl.getFile());

                cachedFile = new File("");

                if(ReaderSession.getInstance().getBookInfo().getEpubEncryptionType().equals("V3")) {
                    cachedFile = (File) ConversionUtils.getAssetFromPath(context, dataFile.getAbsolutePath(), 5, bookKey);
                } else {
                    cachedFile = (File) ConversionUtils.getAssetFromPath(context, dataFile.getAbsolutePath(), 5, dataFile.getName());
                }

                ByteArrayInputStream isdstream = new ByteArrayInputStream(FileUtils.readFileToByteArray(cachedFile));

                response = new WebResourceResponse("image/svg+xml", "UTF-8", isdstream);
            }

        } catch (Exception e) {

        }
        // Any exception in the branches above, from URL parsing through decryption and reading, is
        // dropped and the response built so far, normally null, is returned.
        return response;
    }


    /**
     * Maps the URL's extension to a MIME type through Android's MimeTypeMap; returns null when the
     * extension is unknown or cannot be taken from the URL.
     */
    public String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Waits 2000 ms on the main thread and then, if a search is still active, runs it again with
     * the stored text and id so matches are painted on the freshly rendered page.
     */
    @Override
    public void onPageRendered(int startWord, int endWord) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (ReaderState.getInstance().isSearchActive()) {

                    String query = ReaderState.getInstance().getSearchText();
                    String searchId = ReaderState.getInstance().getSearchId();
                    doSearch(query, searchId);
                }
            }
        }, 2000);
    }

    @Override
    public void onHighlightClicked(String selectedText, String startWordId, String endWordId, int x, int y, int gravity, int offsetX, int offsetY, int scrollY) {

        this.highlightedText = selectedText;
        PageInfo pageData = getCurrentpageVO();

        // When several highlights match the word range, the first is taken.
        int n = findHighlights(startWordId, endWordId, pageData.getFolioID()).size();

        // When no stored highlight matches, currentHighlight keeps whatever it held before, and
        // the method returns only if that is null. findHighlights runs twice here, once for the
        // count and once for the element.
        if (n > 0) {

            if (n > 1) {
                currentHighlight = findHighlights(startWordId, endWordId, pageData.getFolioID()).get(0);
            } else {
                currentHighlight = findHighlights(startWordId, endWordId, pageData.getFolioID()).get(0);
            }
        }

        if (currentHighlight == null) {
            return;
        }
        // The text from the script overwrites the highlight's stored text before the object goes
        // to the shared dialog and the listener.
        currentHighlight.setHighlightedText(highlightedText);
        getDialog().setHighlightObj(currentHighlight);
        listener.onHighlightClicked(currentHighlight, x, y, gravity, offsetX);

    }

    /**
     * Finds highlights on the current folio by word range and hands one to the listener as a note:
     * the first when only one matches, the second when several do. Nothing happens when none
     * match.
     */
    @Override
    public void onHighlightTouched(String startWordId, String endWordId) {
        ArrayList<HighlightVO> highlights = findHighlights(startWordId, endWordId, getCurrentpageVO().getFolioID());

        if (highlights.size() > 0) {
            currentHighlight = highlights.get(0);

            if (highlights.size() > 1)
                currentHighlight = highlights.get(1);

            listener.onNoteClicked(currentHighlight);
        }
    }

    /**
     * Starts a new highlight: a fresh HighlightVO for the current page becomes currentHighlight
     * with the selected text, and highlight mode is switched on before the listener places its UI
     * from the selection bounds.
     */
    @Override
    public void onTextSelected(String selectedText, float left, float top, float right, float bottom, float pageWidth, float pageHeight) {

        float myWidth = getResources().getDisplayMetrics().density;
        float myHeight = getResources().getDisplayMetrics().density;

        currentHighlight = getHighlightObj();
        currentHighlight.setHighlightedText(selectedText);
        // The highlight picked in the popup takes the selection's text from here (onHighlightSelected).
        this.highlightedText = selectedText;

        getDialog().setHighlightObj(currentHighlight);
        SDKManager.getInstance().setHighLightMode(true);
        listener.onTextSelected(selectedText, left, top, right, bottom, pageWidth, pageHeight);
    }

    /**
     * Builds an unsaved highlight for the current page: page, chapter and folio ids, a timestamp,
     * the session user, an empty comment list, mode "N", action status "Y", not synced.
     * currentPage must be set, or this throws NullPointerException.
     */
    public HighlightVO getHighlightObj() {

        HighlightVO highlightVO = new HighlightVO();
        highlightVO.setPageID(getCurrentpageVO().getPageID());
        highlightVO.setChapterId(getCurrentpageVO().getChapterID());
        highlightVO.setChapterName(getCurrentpageVO().getChaptertittle());
        highlightVO.setFolioID(getCurrentpageVO().getFolioID() + "");
        highlightVO.setDateTime(Utils.getDateTime());
        highlightVO.setMode("N");
        highlightVO.setSyncStatus(false);
        highlightVO.setCreatedByUserVO(ReaderSession.getInstance().getCurrentUser());
        highlightVO.setCommentVos(new ArrayList<>());
        highlightVO.setActionTakenStatus("Y");
        highlightVO.setSharedDataChanged(false);

        return highlightVO;
    }

    /**
     * In the edit branch currentHighlight keeps its identity, range and note; only the chosen
     * colour and importance come from highlightVO. Any exception is printed and the request
     * dropped.
     */
    public void onHighlightSelected(HighlightVO highlightVO) {

        try {
            // An existing highlight, meaning one with either word id not equal to -1, is
            // recoloured by EDIT_HIGHLIGHT. Otherwise the new highlight is adopted and
            // GET_SELECTION_RANGE requests its selection range.
            if (currentHighlight != null && ((currentHighlight.getStartWordId() != -1 || currentHighlight.getEndWordId() != -1))) {

                startWordId = currentHighlight.getStartWordId();
                endWordId = currentHighlight.getEndWordId();
                important = highlightVO.isImportant();
                noteText = currentHighlight.getNoteData();

                currentHighlight.setColor(highlightVO.getColor());

                // The handler reads startWordId, endWordId, important and noteText, so all four
                // are set before the message goes out.
                messageHandler.sendEmptyMessage(EpubConstants.EDIT_HIGHLIGHT);

            } else {

                currentHighlight = highlightVO;
                currentHighlight.setColor(highlightVO.getColor());
                // highlightedText was stored by the last onTextSelected or onHighlightClicked, so
                // the new highlight carries that selection's text.
                currentHighlight.setHighlightedText(highlightedText);
                getDialog().setHighlightObj(currentHighlight);
                messageHandler.sendEmptyMessage(EpubConstants.GET_SELECTION_RANGE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies a tapped highlight from the note flow; unlike onHighlightSelected, highlightVO
     * itself becomes currentHighlight in both branches. An existing highlight whose note is shared
     * is redrawn in the fixed colour #479CC3 instead of its own, while a new one asks the script
     * for a note selection range. Either way it is marked as the first highlight note, and any
     * exception, including one from a null highlightVO, is dropped.
     */
    public void onHighlightTapped(HighlightVO highlightVO) {
        try {

            currentHighlight = highlightVO;

            if (currentHighlight != null && ((currentHighlight.getStartWordId() != -1 || currentHighlight.getEndWordId() != -1))) {

                startWordId = currentHighlight.getStartWordId();
                endWordId = currentHighlight.getEndWordId();
                important = highlightVO.isImportant();
                noteText = currentHighlight.getNoteData();

                if (currentHighlight.isNoteShared()) {
                    currentHighlight.setColor("#479CC3");
                } else {
                    currentHighlight.setColor(highlightVO.getColor());
                }

                messageHandler.sendEmptyMessage(EpubConstants.EDIT_HIGHLIGHT);

            } else {

                currentHighlight = highlightVO;
                important = highlightVO.isImportant();
                noteText = currentHighlight.getNoteData();
                currentHighlight.setHighlightedText(highlightedText);
                currentHighlight.setColor(highlightVO.getColor());
                getDialog().setHighlightObj(currentHighlight);

                // GET_SELECTION_RANGE_FOR_NOTE asks the script for the note's selection range
                // instead of the plain range.
                messageHandler.sendEmptyMessage(EpubConstants.GET_SELECTION_RANGE_FOR_NOTE);
            }

            currentHighlight.setFirstHighlightNote(true);

        } catch (Exception e) {

        }
    }

    /**
     * Clears the drawn highlight named after the word range, so start 5 and end 9 clear "5_9",
     * then resets currentHighlight and both ids to their empty state. A null argument just leaves
     * currentHighlight null.
     */
    public void removeHighlight(HighlightVO highlightVO) {

        currentHighlight = highlightVO;
        if (currentHighlight != null) {
            startWordId = currentHighlight.getStartWordId();
            endWordId = currentHighlight.getEndWordId();
            clearHighlight(startWordId + "_" + endWordId);
            currentHighlight = null;
            startWordId = -1;
            endWordId = -1;

        }
    }

    /**
     * Expects JSON with "start" and "end" as strings, such as {"start":"12","end":"40"}, which set
     * 12 and 40 on the fields and on currentHighlight. The raw JSON is stored before
     * DRAW_HIGHLIGHT is posted because the handler passes it unchanged to addHighlight. Malformed
     * JSON is printed and nothing is drawn; a non-numeric value throws NumberFormatException and a
     * null currentHighlight throws NullPointerException.
     */
    @Override
    public void onSelectionRange(String visibleMediaJson) {
        pendingHighlightJson = visibleMediaJson;
        try {
            JSONObject jobj = new JSONObject(pendingHighlightJson);
            startWordId = Integer.parseInt(jobj.getString("start"));
            endWordId = Integer.parseInt(jobj.getString("end"));
            currentHighlight.setStartWordId(startWordId);
            currentHighlight.setEndWordId(endWordId);
            messageHandler.sendEmptyMessage(EpubConstants.DRAW_HIGHLIGHT);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHighlightsRendered(String hightlightsJSON) {

    }

    /**
     * Same as onSelectionRange with the range JSON in the first argument; the second argument
     * becomes currentHighlight's text before drawing.
     */
    @Override
    public void onSelectionRangeWithText(String mathML, String svgCode) {
        pendingHighlightJson = mathML;
        try {
            JSONObject jobj = new JSONObject(pendingHighlightJson);
            startWordId = Integer.parseInt(jobj.getString("start"));
            endWordId = Integer.parseInt(jobj.getString("end"));
            currentHighlight.setStartWordId(startWordId);
            currentHighlight.setEndWordId(endWordId);
            currentHighlight.setHighlightedText(svgCode);
            messageHandler.sendEmptyMessage(EpubConstants.DRAW_HIGHLIGHT);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces currentHighlight's text with the trimmed string; currentHighlight must not be null.
     */
    @Override
    public void onSelectedText(String mathML) {
        currentHighlight.setHighlightedText(mathML.trim());
    }

    @Override
    public void onContentReady() {

    }

    @Override
    public void onSelectionCleared() {

    }

    @Override
    public void onJsMessage(String s) {

    }

    /**
     * The height itself is ignored; the callback only triggers a page-count request, posted to the
     * main thread.
     */
    @Override
    public void onPageHeightReceived(String pageHeight) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                getPageCount();
            }
        });
    }

    /**
     * Puts the trimmed HTML on the pen view, if there is one, and on currentHighlight, then posts
     * EDIT_HIGHLIGHT, which redraws with whatever word ids, note and importance the fields hold at
     * that moment.
     */
    @Override
    public void onHighlightedHtml(String htmlCode) {

        if (currentHighlight != null) {

            if (penView != null) {
                penView.setHighlightedText(htmlCode.trim());
            }
            currentHighlight.setHighlightedText(htmlCode.trim());
            // EDIT_HIGHLIGHT is posted only when there is a current highlight, whose colours the
            // handler reads.
            messageHandler.sendEmptyMessage(EpubConstants.EDIT_HIGHLIGHT);
        }
    }

    /**
     * Like onSelectedText: trims the string onto currentHighlight with no null check.
     */
    @Override
    public void onSelectedSvgText(String svgCode) {
        currentHighlight.setHighlightedText(svgCode.trim());
    }

    @Override
    public void onElementPosition(String s, int i, int i1) {

    }

    /**
     * Forwards the swipe flag and direction to ReaderState's notifyScale.
     */
    @Override
    public void onSwipe(boolean isSwiped, String direction) {

        ReaderState.getInstance().notifyScale(isSwiped, direction);
    }

    @Override
    public void onElementVisibility(String isVisible) {

    }

    @Override
    public void onImageClicked(String imgUrl) {

    }

    @Override
    public void onImageLongPressed(String imgUrl) {

    }

    /**
     * Hands the listener currentHighlight as it is at this moment, which may be null.
     */
    @Override
    public void onHighlightDrawn() {
        listener.highlightDrawCompleted(currentHighlight);
    }

    @Override
    public void onLinkClicked(String url) {

    }

    @Override
    public void onExternalLinkClicked(String url) {

    }

    @Override
    public void onInternalLinkClicked(String url) {
    }

    @Override
    public void onWidgetOpened(String widgetContent) {
    }

    @Override
    public void onWidgetContent(String widgetContent) {

    }

    @Override
    public void onAudioClicked(String audioUrl) {

    }

    @Override
    public void onMediaDuration(boolean isAudio, long totalDuration) {

    }

    @Override
    public void onMediaStarted() {

    }

    @Override
    public void onMediaPaused() {

    }


    @Override
    public void onMediaCompleted() {

    }

    @Override
    public void onScrollEnded() {

    }

    @Override
    public void onTouchEnded() {

    }

    @Override
    public void onPageCountReceived(int n, int actualN) {
    }

    /**
     * Created without an explicit looper, so it runs on the looper of the thread that constructs
     * the view; callbacks post here so field reads and script calls happen on that thread in
     * posting order.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String highlightJsonStr;
            switch (msg.what) {

                // The bundle must carry HighlightString; an empty JSON array "[]", in any letter
                // case, skips rendering, and a missing key throws NullPointerException.
                case EpubConstants.RENDER_ALL_HIGHLIGHT:
                    Bundle b = msg.getData();
                    highlightJsonStr = b.getString("HighlightString");

                    if (!highlightJsonStr.equalsIgnoreCase("[]"))
                        renderAllHighlight(highlightJsonStr, true, false);

                    break;
                case EpubConstants.DRAW_HIGHLIGHT:
                    addHighlight(pendingHighlightJson);
                    break;
                case EpubConstants.CLEAR_HIGHLIGHT:
                    clearHighlight(highlightName);
                    break;
                case EpubConstants.GET_HIGHLIGHTED_TEXT:
                    getHighlightedText(pendingHighlightJson);
                    break;
                case EpubConstants.GET_SELECTION_RANGE_FOR_NOTE:

                    getSelectionRangeForNote();
                    break;
                case EpubConstants.GET_SELECTION_RANGE:

                    getSelectionRange();
                    break;
                // Builds the edit payload named start_end, for example "12_40", with colours from
                // currentHighlight, hasNote true for any non-empty noteText, and the class
                // importantHighlight or normalHighlight. currentHighlight and noteText must not be
                // null here.
                case EpubConstants.EDIT_HIGHLIGHT:

                    highlightName = startWordId + "_" + endWordId;

                    boolean highlightHasNote = !noteText.isEmpty();

                    String impColor;

                    if (important) {
                        impColor = "importantHighlight";
                    } else
                        impColor = "normalHighlight";

                    JSONObject data = new JSONObject();

                    try {
                        data.put("textColor", currentHighlight.getTextColor());
                        data.put("backgroundColor", currentHighlight.getColor());
                        data.put("name", highlightName);
                        data.put("hasNote", highlightHasNote);
                        data.put("impcolor", impColor);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    editCustomHighlight(data, highlightHasNote, impColor, true, true);

                    // Range, note and importance are reset after each edit so the next operation
                    // starts from the -1 empty state.
                    startWordId = -1;
                    endWordId = -1;
                    noteText = "";
                    important = false;

                    break;
                // Refreshes the pen popup: edit mode off, state chosen by whether a highlight is
                // current, and the important choice preselected when that highlight is important.
                // Any exception, including one from a missing popup or pen view, is printed and
                // ignored.
                case EpubConstants.SHOW_HIGHLIGHT_POPUP:

                    try {

                        editMode = false;
                        penView.setOnEditMode(editMode);

                        if (currentHighlight != null) {
                            penView.updateState(true, false);
                        } else {
                            penView.updateState(true, true);
                        }

                        if (!popupWindow.isShowing()) {

                            boolean selectImp = false;
                            if (currentHighlight != null && currentHighlight.isImportant()) {
                                selectImp = true;
                            }
                            penView.setPenUISelection(selectImp);
                        } else {

                            // PopupWindow.update with -1 width and height keeps the current size;
                            // zoom is truncated to int before dividing, so a zoom of 1 or 1.5
                            // leaves the coordinates unchanged.
                            popupWindow.update(popupX / (int) zoom, popupY / (int) zoom, -1, -1);

                            boolean selectImp = false;
                            if (currentHighlight != null && currentHighlight.isImportant()) {
                                selectImp = true;
                            }
                            penView.setPenUISelection(selectImp);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;

            }
        }
    };

    //JS methods

    public void clearSelection() {

        // Sends the same script call as clearSelectionOnEngine but through this view's own
        // executor, doing nothing while that is null.
        if (engine != null) {
            engine.execute(
                    JsCallBuilder.buildCall("clearSelection")
            );
        }
    }

    public void clearSelectionOnEngine(ScriptExecutor engine) {

        if (engine != null) {
            engine.execute(
                    JsCallBuilder.buildCall("clearSelection")
            );
        }
    }

    /**
     * Asks the script for the current selection's word range, which onSelectionRange turns into a
     * drawn highlight.
     */
    public void getSelectionRange() {

        if (engine != null) {
            engine.execute(
                    JsCallBuilder.buildCall("getSelectionRange")
            );
        }
    }

    /**
     * Falls back to #D17D00 when the payload has no backgroundColor. The script receives the
     * payload, hasNote, that colour, two fixed false flags, whether the device is a phone, and
     * whether the screen is in portrait.
     */
    public void editCustomHighlight(JSONObject currentHighlight, boolean hasNote, String mode, boolean isPenMenuToBeProvided, boolean isFreeHandMode) {

        if (engine != null) {

            String bgColor = "#D17D00";

            try {
                if (currentHighlight.has("backgroundColor")) {
                    bgColor = currentHighlight.get("backgroundColor").toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            boolean isPortrait = false;

            Configuration configuration = context.getResources().getConfiguration();
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                isPortrait = true;
            }

            engine.execute(
                    JsCallBuilder.buildCall("editCustomHighlightCurrent",
                            currentHighlight, hasNote, bgColor, false, false, Utils.isDeviceTypeMobile(context), isPortrait)
            );

        }
    }

    /**
     * Sends the selection JSON unchanged to the script's addHighlight.
     */
    public void addHighlight(String highlightJson) {

        if (engine != null) {
            engine.execute(
                    JsCallBuilder.buildCall("addHighlight", highlightJson)
            );
        }
    }

    public void getHighlightedText(String highlightJson) {

        if (engine != null) {
            engine.execute(
                    JsCallBuilder.buildCall("getHighlightedText", highlightJson)
            );
        }
    }

    public void getPageCount() {

        if (engine != null) {
            engine.execute(
                    JsCallBuilder.buildCall("getPageCount")
            );
        }
    }

    /**
     * Sends the highlights JSON with the first flag as the script's second argument; nothing is
     * sent while the executor is null.
     */
    public void renderAllHighlight(String highlightsJson, boolean param2, boolean param3) {

        if (engine != null) {
            engine.execute(
                    JsCallBuilder.buildCall("renderAllHighlight", highlightsJson, param2)
            );
        }
    }

    /**
     * The name has the start_end form built from word ids, matching the names used by
     * EDIT_HIGHLIGHT and removeHighlight.
     */
    public void clearHighlight(String highlightName) {

        if (engine != null) {
            engine.execute(
                    JsCallBuilder.buildCall("clearHighlight", highlightName)
            );
        }
    }

    public void getSelectionRangeForNote() {

        if (engine != null) {
            engine.execute(
                    JsCallBuilder.buildCall("getSelectionRangeForNote")
            );
        }
    }

    /**
     * The script takes the query and the search id in the reverse order.
     */
    public void doSearch(String query, String searchId) {

        // Reads the search_color resource and adds a leading # when it lacks one, so FFEB3B
        // becomes #FFEB3B. After the script call the reader mode is set to navigation, whether or
        // not an executor exists.
        String currentSearchColor;

        if (context != null && context.getResources().getString(R.string.search_color).contains("#")) {
            currentSearchColor = context.getResources().getString(R.string.search_color);
        } else {
            currentSearchColor = "#" + context.getResources().getString(R.string.search_color);
        }

        JSONObject theme = new JSONObject();

        try {
            theme.put("textColor", "#000000");
            theme.put("backgroundColor", currentSearchColor);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (engine != null) {
            engine.execute(
                    JsCallBuilder.buildCall("doSearch", searchId, query, currentSearchColor)
            );
        }

        GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
    }

    /**
     * Same colour rule with elastic_search_color; the script gets the query, a fixed #FFFF00, the
     * resource colour and the chapter sequence, and the mode returns to navigation afterwards.
     */
    public void highlightSearchResult(String query, String searchId, int chapterSequence) {

        String searchColorFromApk;

        if (context != null && context.getResources().getString(R.string.elastic_search_color).contains("#")) {
            searchColorFromApk = context.getResources().getString(R.string.elastic_search_color);
        } else {
            searchColorFromApk = "#" + context.getResources().getString(R.string.elastic_search_color);
        }

        JSONObject theme = new JSONObject();

        try {
            theme.put("textColor", "#000000");
            theme.put("backgroundColor", searchColorFromApk);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (engine != null) {
            engine.execute(
                    JsCallBuilder.buildCall("highlightSearchResult", query, "#FFFF00", searchColorFromApk, chapterSequence)
            );
        }

        GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
    }

    /**
     * Runs on the executor passed in, not this view's, and does nothing for null.
     */
    public void clearSearch(ScriptExecutor mEngine) {

        if (mEngine != null) {
            mEngine.execute(
                    JsCallBuilder.buildCall("clearSearch")
            );
        }
    }

    public void clearAllElasticSearchResult() {

        if (engine != null) {
            engine.execute(
                    JsCallBuilder.buildCall("clearAllElasticSearchResult")
            );
        }
    }

    /**
     * Both overloads return an inert action mode and never start the callback, so text selection
     * brings up no platform toolbar; the selection UI comes from the listener instead.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return createEmptyActionMode();
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return createEmptyActionMode();
    }

    /**
     * Every setter does nothing and every getter returns null, getMenu included, so callers
     * receive no menu to fill.
     */
    public ActionMode createEmptyActionMode() {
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

    public ScriptExecutor getEngine() {
        return engine;
    }

    public ProgressBar getmProgressBar() {
        return progressBar;
    }

    public void setmProgressBar(ProgressBar mProgressBar) {
        this.progressBar = mProgressBar;
    }

    public float getWebheight() {
        return webHeight;
    }

    public void setWebheight(float webheight) {
        this.webHeight = webheight;
    }

    public float getWebwidth() {
        return webWidth;
    }

    public void setWebwidth(float webwidth) {
        this.webWidth = webwidth;
    }

    public ScrollView getProgressScrollView() {
        return progressScrollView;
    }

    public void setProgressScrollView(ScrollView progressScrollView) {
        this.progressScrollView = progressScrollView;
    }


}
