/*
 * Runs the page lifecycle of one reflowable chapter WebView and the loading of the book resources
 * behind it. onPageStarted records the loaded file name in SDKManager's shared webview list and
 * map (map value false), shows the progress bar and tells the page listener that loading began.
 * onPageFinished measures the document through JavaScript, pushes direction, margin, theme and
 * image settings into the page's JS engine, and restores the saved position, bookmark, link or
 * search through delayed main-thread tasks. It then starts a ReflowableLoadTask, sets the map
 * value to true and schedules a one-time reload. State is shared through the SDKManager,
 * ReaderSession and GlobalDataManager singletons, the static view pager of
 * ReflowablePlayerFragment and the fields of the owning fragment, which every callback reads and
 * writes.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.JsCallBuilder;
import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.Utility.Utils;

import org.jetbrains.annotations.NotNull;

class PageWebViewClient extends WebViewClient {
    /**
     * The owning page fragment; callbacks read and update its ishorizontal, engine, pageIndex,
     * pendingTask and related fields directly.
     */
    final ReflowableFragment fragment;
    /**
     * Stays false until the delayed reload task runs; once it is true, later finishes handled by
     * this client schedule no further reload, so the reload cannot repeat itself.
     */
    private boolean reloaded;

    PageWebViewClient(ReflowableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The map entry stays false from here until the end of onPageFinished sets it to true, so
        // it marks the file as still loading.
        SDKManager.getInstance().getWebviewList().add(((ReflowableWebView) view).getLoadedFileName());
        SDKManager.getInstance().getWebviewMap().put(((ReflowableWebView) view).getLoadedFileName(), false);


        // The direction is read again from SDKManager on each callback rather than cached, so a
        // change takes effect on the next page event; any value other than "HORIZONTAL", in any
        // case, counts as vertical.
        this.fragment.ishorizontal = SDKManager.getInstance().getReflowableEpubDirection().equalsIgnoreCase("HORIZONTAL");
        ((ReflowableWebView) view).getProgressBar().setVisibility(View.VISIBLE);


        // The view is shown right away with the progress bar visible; onPageFinished hides the bar
        // again.
        view.setVisibility(View.VISIBLE);
        view.requestLayout();

        // The listener gets the page entry at this fragment's pageIndex, so the index must be
        // within the size of the page list or get throws.
        if (this.fragment.pageListener != null && ReaderSession.getInstance().getPageList() != null) {
            this.fragment.pageListener.onPageLoadingStart(ReaderSession.getInstance().getPageList().get(this.fragment.pageIndex));
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {


        // Both engine calls need the view's JS engine; they pass the folio id and the selection
        // colour held by SDKManager.
        if (((ReflowableWebView) view).getEngine() != null) {
            ((ReflowableWebView) view).getEngine().evaluate(JsCallBuilder.buildCall("updateimages", ((ReflowableWebView) view).getFolioId()));
            ((ReflowableWebView) view).getEngine().evaluate(JsCallBuilder.buildCall("updateSelectionRule", SDKManager.getInstance().getmSelectionRangeColor()));

        }

        // deviceHeight is used only by the fallback resize call on API levels below 19.
        final DisplayMetrics metrics = new DisplayMetrics();
        ((android.app.Activity) this.fragment.activity).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int deviceHeight = metrics.heightPixels;


        this.fragment.ishorizontal = SDKManager.getInstance().getReflowableEpubDirection().equalsIgnoreCase("HORIZONTAL");


        // Horizontal pages are measured by total document width and vertical pages by body height;
        // PageHeightCallback receives the result along with this client and the view.
        String str_calculation;
        if (this.fragment.ishorizontal) {
            str_calculation = "document.documentElement.scrollWidth";
        } else {
            str_calculation = "document.body.scrollHeight";
        }

        // evaluateJavascript only exists from API 19, so older devices skip this measurement.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            view.evaluateJavascript(str_calculation, new PageHeightCallback(this, view));

        }


        // In vertical mode the body height is stored under the view's tag string, so the view
        // needs a non-null tag or toString throws.
        if (!SDKManager.getInstance().getReflowableEpubDirection().equalsIgnoreCase("HORIZONTAL")) {
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                view.evaluateJavascript("document.body.scrollHeight", s -> {
                    // evaluateJavascript hands back a JSON-encoded result, so a missing value
                    // arrives as the text "null"; that and the empty string are skipped before
                    // parseFloat.
                    if (s != null && !s.isEmpty() && !s.equalsIgnoreCase("null")) {
                        SDKManager.getInstance().getUpdatedPageHeightHoriZontal().put(view.getTag().toString(), Float.parseFloat(s));
                    }
                });
            } else {
                // Below API 19 no result comes back to Java, so a javascript: URL passes the
                // device height and body metrics to the page's AndroidFunction.resize instead.
                view.loadUrl("javascript:AndroidFunction.resize(" + deviceHeight + "" + ",document.body.scrollHeight,document.body.getClientHeight,"
                        + "document.body.scrollHeight" +
                        "/window.innerHeight)");
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= 19) {

                // In horizontal mode the current window.scrollX is stored in SDKManager as a raw
                // string.
                view.evaluateJavascript("window.scrollX", s -> {
                    if (s != null && !s.isEmpty() && !s.equalsIgnoreCase("null")) {
                        SDKManager.getInstance().setScrollX(s);
                    }
                });
            } else {
                view.loadUrl("javascript:AndroidFunction.resize(" + deviceHeight + "" + ",document.body.scrollHeight,document.body.getClientHeight,"
                        + "document.body.scrollHeight" +
                        "/window.innerHeight)");
            }
        }


        // The page reported here is the view pager's current item, which can differ from this
        // fragment's pageIndex when a neighbouring page finishes loading.
        if (this.fragment.pageListener != null && ReaderSession.getInstance().getPageList() != null) {


            if (!SDKManager.getInstance().getReflowableEpubDirection().equalsIgnoreCase("HORIZONTAL")) {

                // Vertical mode switches the page-scroll feature on; that flag later gates the
                // seek-offset restore and the getDocumentDetails call.
                SDKManager.getInstance().setPageScrollFeatureOn(true);
            }


            SDKManager.getInstance().setCurrentPageVO(ReaderSession.getInstance().getPageList().get(ReflowablePlayerFragment.getViewPager().getCurrentItem()));
            this.fragment.pageListener.onPageFinished(ReaderSession.getInstance().getPageList().get(ReflowablePlayerFragment.getViewPager().getCurrentItem()));


        } else {


            // With no listener or no page list, the only step taken is making the global scroll
            // bar visible.
            GlobalDataManager.getInstance().makeScrollBarVisible();
        }


        ReflowableFragment.updatePageState(fragment, (ReflowableWebView) view);


        // Page index 0 counts as a fixed page. A chapter whose file name contains cover.xhtml,
        // cover.html or title.html counts as a spread page; for example "OEBPS/cover.xhtml" at
        // index 3 gives spread true and fixed false. The size check keeps the get call in range.
        final boolean isFixedLayoutfixedPageMode = this.fragment.pageIndex == 0;
        boolean isFixedLayoutspreadPageMode = false;
        if (this.fragment.tableOfContent.getChapterList().size() > this.fragment.pageIndex) {

            if (this.fragment.tableOfContent.getChapterList().get(this.fragment.pageIndex).getFileName().contains("cover.xhtml")
                    || this.fragment.tableOfContent.getChapterList().get(this.fragment.pageIndex).getFileName().contains("cover.html")
                    || this.fragment.tableOfContent.getChapterList().get(this.fragment.pageIndex).getFileName().contains("title.html")) {
                isFixedLayoutspreadPageMode = true;
            }
        }

        String margin = "";
        // Settings are stored under keys of the form userId_bookId_setting; the margin defaults to
        // "0" and stays "" when there is no activity.
        String key = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "page_margin";
        if (this.fragment.activity != null) {
            margin = Utils.getSharedPreferenceStringValue(this.fragment.activity, "setting_panel_pref", key, "0");
        }


        if (this.fragment.ishorizontal && ((ReflowableWebView) view).getEngine() != null) {
            // A null or empty margin becomes "25" before parseInt; a stored value that is not
            // numeric makes parseInt throw out of onPageFinished.
            if (margin == null) {
                margin = "";
            }
            if (margin.isEmpty()) {
                margin = "25";
            }
            ((ReflowableWebView) view).getEngine().evaluate(JsCallBuilder.buildCall("initHorizontalDirectionUpdate", this.fragment.fixedPageMode,
                    this.fragment.spreadPageMode, isFixedLayoutfixedPageMode,
                    isFixedLayoutspreadPageMode, Integer.parseInt(margin),
                    ((ReflowableWebView) view).getLoadedFileName(),
                    ((ReflowableWebView) view).getFolioId(),
                    SDKManager.getInstance().isTwoPageLineEnabled()));
        }


        // Once the settings are applied, the view is laid out and shown, and the progress bar and
        // logo are hidden.
        view.requestLayout();
        view.setVisibility(View.VISIBLE);
        ((ReflowableWebView) view).getProgressBar().setVisibility(View.GONE);
        ((ReflowableWebView) view).getProducLogo().setVisibility(View.GONE);
        // The theme defaults to "Day" and is later passed to setClickEventForElementModal.
        String theam = "";
        String theam_key = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "day_night_mode";
        theam = Utils.getSharedPreferenceStringValue(this.fragment.activity, "setting_panel_pref", theam_key, "Day");
        String font_size = "";
        String font_key = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
        font_size = Utils.getSharedPreferenceStringValue(this.fragment.activity, "setting_panel_pref", font_key, "textSizeOne");

        // A seekOffset of -1 means no seek is pending. For example, with the scroll feature on and
        // seekOffset 1200, the fragment restores its scroll and then posts scrollTo(0,1200) for
        // the next frame.
        if (SDKManager.getInstance().isPageScrollFeatureOn() && ReflowablePlayerFragment.seekOffset != -1) {


            if (fragment.currentWebView != null) {
                fragment.restoreScroll();

                // The stored offset is reset below, before the posted scroll runs
                final float savedOffset = ReflowablePlayerFragment.seekOffset;
                ((WebView) fragment.currentWebView).post(new Runnable() {
                    @Override
                    public void run() {


                        ((WebView) fragment.currentWebView).evaluateJavascript("document.scrollingElement.scrollTo(0," + savedOffset + ")", value -> {

                        });

                    }
                });

                ReflowablePlayerFragment.seekOffset = -1;

            }
        }


        if (ReaderSession.getInstance().getContinuedSelection() != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 500L);
        }
        // onPageLoadingCompleted is given this fragment's own page entry, not the view pager's
        // current item as onPageFinished was above.
        if (this.fragment.pageListener != null && ReaderSession.getInstance().getPageList() != null && ReaderSession.getInstance().getPageList().get(this.fragment.pageIndex) != null) {
            this.fragment.pageListener.onPageLoadingCompleted(ReaderSession.getInstance().getPageList().get(this.fragment.pageIndex));
        }

        // Horizontal mode adds 25 to the stored margin: a stored "10" sends setMargin(35) and the
        // default "0" sends 25. Vertical mode sends the stored value unchanged.
        if (this.fragment.ishorizontal && ((ReflowableWebView) view).getEngine() != null) {
            if (margin.isEmpty()) {
                margin = "25";
            }
            this.fragment.engine.evaluate(JsCallBuilder.buildCall("setMargin", (Integer.parseInt(margin) + 25)));
        } else {
            if (((ReflowableWebView) view).getEngine() != null) {
                this.fragment.engine.evaluate(JsCallBuilder.buildCall("setMargin", (Integer.parseInt(margin))));
            }
        }

        // Asks the page for its page count, given the direction, spread mode and loaded file name.
        if (((ReflowableWebView) view).getEngine() != null) {
            ((ReflowableWebView) view).getEngine().evaluate(JsCallBuilder.buildCall("getLoadedFilePageCount", this.fragment.ishorizontal, this.fragment.spreadPageMode,
                    ((ReflowableWebView) view).getLoadedFileName()));
        }

        // Restoring position only happens for the fragment whose chapter name matches the pager's
        // current page, ignoring case; other pages only clear the TOC-click flag in the else
        // branch.
        String last_book_key = "";
        if (((ReflowablePagerAdapter) ReflowablePlayerFragment.getViewPager().getAdapter() != null) && ReaderSession.getInstance().getPageList() != null
                && ReaderSession.getInstance().getPageList().get(ReflowablePlayerFragment.getViewPager().getCurrentItem()).getChapterName().equalsIgnoreCase(this.fragment.chapterName)) {
            this.fragment.pageEngine = ((ReflowableWebView) view).getEngine();
            last_book_key = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "last_page_reflowable";
            // The last reading position is saved under userId_bookId_last_page_reflowable; an
            // empty string means none is saved.
            String bookmark_cfi_path = Utils.getSharedPreferenceStringValue(fragment.getContext(), "setting_panel_pref", last_book_key, "");

            try {
                // The saved position is used only when the page was not opened from a TOC item.
                // The checks run in this order: elastic search at start orientation restores the
                // page and then refreshes after 500 ms; elastic search on its own only refreshes;
                // a pending link click opens the link once and clears its flag and path; otherwise
                // WebEngineRunnable runs after 500 ms.
                if (!bookmark_cfi_path.isEmpty() && !SDKManager.getInstance().isOnTobitemclick() && !GlobalDataManager.getInstance().isClickedFromTOCItem()) {


                    if (GlobalDataManager.getInstance().isElasticSearchActive() && GlobalDataManager.getInstance().isStartOrientation()) {
                        //loading current page that stored in pref
                        ReflowableFragment.restoreLastPage(this.fragment, bookmark_cfi_path, last_book_key, ((ReflowableWebView) view).getEngine());
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fragment.refreshElasticSearch();
                                GlobalDataManager.getInstance().setStartOrientation(false);

                            }
                        }, 500L);

                    } else if (GlobalDataManager.getInstance().isElasticSearchActive()) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fragment.refreshElasticSearch();
                            }
                        }, 500L);
                    } else if (SDKManager.getInstance().onLinkClick()) {
                        SDKManager.getInstance().setOnLinkClick(false);
                        if (!ReaderSession.getInstance().getLinkPath().isEmpty()) {
                            this.fragment.openLink(ReaderSession.getInstance().getLinkPath());
                            ReaderSession.getInstance().setLinkPath("");
                        }
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(
                                new WebEngineRunnable(this, bookmark_cfi_path, last_book_key, view),
                                500L);
                    }
                } else {
                    // After a TOC click with a link path pending, nothing is done here. In every
                    // other case a session bookmark is applied first and then a pending search.
                    if (GlobalDataManager.getInstance().isClickedFromTOCItem() && !SDKManager.getInstance().onLinkClick() && !ReaderSession.getInstance().getLinkPath().isEmpty()) {
                    } else {


                        if (ReaderSession.getInstance().getBookmark() != null) {

                            // A CFI bookmark is jumped to after 1500 ms, and only if the pager
                            // still shows this chapter by then; this path does not clear the
                            // session bookmark.
                            if (ReaderSession.getInstance().getBookmark().getCFIBookMarkPath() != null && !ReaderSession.getInstance().getBookmark().getCFIBookMarkPath().isEmpty()) {
                                SDKManager.getInstance().setOnTobitemclick(false);


                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ReaderSession.getInstance().getPageList().get(ReflowablePlayerFragment.getViewPager().getCurrentItem()).getChapterName().equalsIgnoreCase(fragment.chapterName)) {

                                            if (fragment.engine != null) {
                                                fragment.engine.evaluate(JsCallBuilder.buildCall("jumpToBookmarkWithCFI",
                                                        ReaderSession.getInstance().getBookmark().getCFIBookMarkPath(), fragment.ishorizontal,
                                                        fragment.bookPath, fragment.spreadPageMode,
                                                        fragment.fixedPageMode));
                                            }


                                        }
                                    }
                                }, 1500);

                            } else {
                                // A path bookmark uses the fragment's jumpToBookmark in horizontal
                                // mode and the jumptobookmark script in vertical mode; the
                                // bookmark is then cleared so it is applied only once.
                                if (this.fragment.ishorizontal) {
                                    this.fragment.jumpToBookmark(ReaderSession.getInstance().getBookmark().getBookmarkPath());
                                } else {
                                    if (this.fragment.engine != null) {
                                        this.fragment.engine.evaluate(JsCallBuilder.buildCall("jumptobookmark", ReaderSession.getInstance().getBookmark().getBookmarkPath()));
                                    }
                                }
                                ReaderSession.getInstance().setBookmark(null);
                                SDKManager.getInstance().setOnTobitemclick(false);
                            }

                        }


                        // The session search is applied only when its stored page index matches
                        // the current item as a string, for example "4" for item 4; the text is
                        // cleared afterwards.
                        if (!ReaderSession.getInstance().getSearchText().isEmpty() && ReaderSession.getInstance().getSearchPageIndex().equalsIgnoreCase(String.valueOf((ReflowablePlayerFragment.getViewPager().getCurrentItem())))) {
                            this.fragment.applySearch(ReaderSession.getInstance().getSearchText(), "");
                            ReaderSession.getInstance().setSearchText("");
                        }

                    }
                }
                // After 1500 ms, any non-empty global search text is run again on this fragment.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (!GlobalDataManager.getInstance().getSearchText().isEmpty()) {
                            ReflowableFragment.onSearchResult(fragment, "", GlobalDataManager.getInstance().getSearchInput(), GlobalDataManager.getInstance().getSearchText());
                        }
                    }
                }, 1500);


            } catch (Exception e) {
                // Any exception in the restore steps is logged, and the rest of onPageFinished
                // still runs.
                e.printStackTrace();
            }

            // After 500 ms, asks the page for its current position string and its bookmark
            // position in the current direction.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fragment.engine != null) {
                        fragment.engine.evaluate(JsCallBuilder.buildCall("stringRet", fragment.ishorizontal));
                        fragment.engine.evaluate(JsCallBuilder.buildCall("currentPositionForBookMark", fragment.ishorizontal));
                    }


                }
            }, 500);

            // PageSelectionRunnable is handed the fragment that the adapter returns for the
            // pager's current item, together with this client.
            ReflowableFragment fr = (ReflowableFragment) ((ReflowablePagerAdapter) ReflowablePlayerFragment.getViewPager().getAdapter()).getItem(ReflowablePlayerFragment.getViewPager().getCurrentItem());
            new Handler(Looper.getMainLooper()).postDelayed(new PageSelectionRunnable(this, fr), 500);

        } else {
            SDKManager.getInstance().setOnTobitemclick(false);
        }

        if (((ReflowablePagerAdapter) ReflowablePlayerFragment.getViewPager().getAdapter() != null) && ReaderSession.getInstance().getPageList() != null) {

            // This posts the same position queries again for the page whose chapter matches the
            // pager's current page.
            if (ReaderSession.getInstance().getPageList().get(ReflowablePlayerFragment.getViewPager().getCurrentItem()).getChapterName().equalsIgnoreCase(this.fragment.chapterName)) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (fragment.engine != null) {
                            fragment.engine.evaluate(JsCallBuilder.buildCall("stringRet", fragment.ishorizontal));
                            fragment.engine.evaluate(JsCallBuilder.buildCall("currentPositionForBookMark", fragment.ishorizontal));
                        }

                    }
                }, 500);
            }

        }


        // PageChangeRunnable is posted for any finished page whenever the pager and its adapter
        // exist, and it targets the current item's fragment.
        if (ReflowablePlayerFragment.getViewPager() != null && ((ReflowablePagerAdapter) ReflowablePlayerFragment.getViewPager().getAdapter()) != null) {

            ReflowableFragment fr = (ReflowableFragment) ((ReflowablePagerAdapter) ReflowablePlayerFragment.getViewPager().getAdapter()).getItem(ReflowablePlayerFragment.getViewPager().getCurrentItem());
            new Handler(Looper.getMainLooper()).postDelayed(new PageChangeRunnable(this, fr), 500);


        }
        // The chapter load result is passed on to ReflowableFragment.onChapterLoadedResult for
        // this fragment.
        ReflowableLoadTask load = new ReflowableLoadTask(false, this.fragment.activity, new ChapterLoadListener() {
            @Override
            public void onChapterLoaded(@NotNull String chapterHref, boolean isListen) {

                ReflowableFragment.onChapterLoadedResult(PageWebViewClient.this.fragment, chapterHref, isListen);
            }
        });

        // SERIAL_EXECUTOR runs the tasks one at a time in submission order, so chapter loads
        // started by several pages do not overlap.
        load.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, String.valueOf(this.fragment.pageIndex));

        // Cover and title pages switch the chapter mode to "2". In fixed, non-spread mode the
        // images and their widths are updated; in vertical spread mode only the images are.
        if (isFixedLayoutspreadPageMode) {
            this.fragment.setChapterMode("2");


            if (this.fragment.fixedPageMode && !this.fragment.spreadPageMode) {
                if (this.fragment.engine != null) {


                    this.fragment.engine.evaluate(JsCallBuilder.buildCall("updateimages"));
                    this.fragment.engine.evaluate(JsCallBuilder.buildCall("updateimageWidth"));

                }

            } else if (!this.fragment.ishorizontal) {
                if (this.fragment.spreadPageMode && this.fragment.engine != null) {

                    this.fragment.engine.evaluate(JsCallBuilder.buildCall("updateimages"));


                }
            }


        }

        // When elastic search is inactive it is marked done at once; when it is active, the
        // delayed task below seeks to its stored position after 3000 ms.
        if (!GlobalDataManager.getInstance().isElasticSearchActive()) {
            this.fragment.onElasticSearchDone();
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (GlobalDataManager.getInstance().isElasticSearchActive()) {
                    fragment.elasticSearchPosition = GlobalDataManager.getInstance().getCurrentElasticSearchPositionReflow();
                    fragment.seekToElasticPosition(fragment.elasticSearchPosition);
                }

            }
        }, 3000L);


        // getDocumentDetails is requested only while the page-scroll feature is on.
        if (SDKManager.getInstance().isPageScrollFeatureOn() && this.fragment.engine != null) {
            this.fragment.engine.evaluate(JsCallBuilder.buildCall("getDocumentDetails"));
        }


        if (this.fragment.engine != null) {
            this.fragment.engine.evaluate(JsCallBuilder.buildCall("setClickEventForElementModal", theam));
        }


        // Marks the file as loaded, matching the false value that onPageStarted stored.
        SDKManager.getInstance().getWebviewMap().put(((ReflowableWebView) view).getLoadedFileName(), true);


        // Cancelling any earlier pending task first leaves at most one delayed task waiting on
        // this fragment.
        if (fragment.pendingTask != null) {
            this.fragment.pendingTask.cancel();

        }

        // Reload the page once the content has settled
        if (!reloaded) {
            // The flag is set before reloadPage runs, so the finish that follows the reload finds
            // it true and schedules nothing.
            this.fragment.pendingTask = this.fragment.new DelayedTask(() -> {
                reloaded = true;
                fragment.reloadPage();
            }, 2000);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.isEmpty()) {
            return true;
        }
        // Only local book files are loaded by the WebView itself
        if (!url.isEmpty() && (url.contains("file:///storage/emulated/0/Android/data") && url.contains("html"))) {
            return false;
        } else if (url.contains("file:///storage/emulated/0/Android/data") && url.contains("htm")) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // An invalid URL returns null, so the WebView loads it itself.
        if (URLUtil.isValidUrl(url)) {
            // Decryption is attempted only for an encrypted book that has an activity and a
            // non-empty manifest ID list.
            if (ReaderSession.getInstance().getBookData().isEncrypt() && url != null && this.fragment.activity != null && SDKManager.getInstance().getManifestIDsList() != null
                    && SDKManager.getInstance().getManifestIDsList().size() > 0
            ) {

                // Resources the fragment marks as encrypted, and any URL containing "cover", are
                // served decrypted through EncryptedResources using the fragment's context;
                // everything else loads as usual.
                if (fragment.isEncryptedResource(url) || url.contains("cover")) {

                    return EncryptedResources.Companion.getDecryptedResponse(url, fragment.getContext());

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
     * Applies the same rules as the URL-only variant to the request-based callback that
     * WebResourceRequest needs, except that decryption uses the activity as its context.
     */
    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        if (URLUtil.isValidUrl(request.getUrl().toString())) {
            if (ReaderSession.getInstance().getBookData().isEncrypt() && request.getUrl() != null && this.fragment.activity != null && SDKManager.getInstance().getManifestIDsList() != null
                    && SDKManager.getInstance().getManifestIDsList().size() > 0
            ) {

                if (fragment.isEncryptedResource(request.getUrl().toString()) || request.getUrl().toString().contains("cover")) {

                    return EncryptedResources.Companion.getDecryptedResponse(request.getUrl().toString(), this.fragment.activity);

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
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);

        // The direction is refreshed from SDKManager, and in vertical mode each loaded resource is
        // passed on to the scroll listener.
        this.fragment.ishorizontal = SDKManager.getInstance().getReflowableEpubDirection().equalsIgnoreCase("HORIZONTAL");


        if (this.fragment.scrollListener != null) {
            if (!this.fragment.ishorizontal) {

                this.fragment.scrollListener.onResourceLoaded(view);
            }
        }
    }
}
