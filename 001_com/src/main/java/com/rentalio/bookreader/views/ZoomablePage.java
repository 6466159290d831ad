/*
 * A pager item is filled by setPages, which rebuilds the row from an array of pages. Each slot
 * gets an equal share of the width, and empty slots get a plain view so one page of a spread keeps
 * its side. Each player-state callback fans out to every PdfPageView in the row and skips the
 * blank slots. This class fixes which helper call each broadcast becomes. setLoaderColor must run
 * before setPages to affect the new views.
 */
package com.rentalio.bookreader.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rentalio.bookreader.listener.PageEventListener;
import com.rentalio.bookreader.renderer.PdfPageView;
import com.rentalio.bookreader.utils.RenderSettings;
import com.rentalio.commons.datamodel.KitabooRalreDex;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.listener.PlayerStateChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One pager item of a fixed-layout book: a row (its first child) holding a PdfPageView for each
 * page of the item, or a blank view for the empty half of a spread (page ID 0). The player state
 * broadcasts of GlobalDataManager are handed to the page views.
 */
public class ZoomablePage extends FrameLayout implements PlayerStateChangedListener {

    /**
     * Given to every page view built in setPages.
     */
    private final PageEventListener pageListener;
    private final LinearLayout pagesRow;
    /**
     * Read only while setPages builds views. It defaults to 0, which as an Android colour is
     * transparent.
     */
    private int loaderColor;

    public ZoomablePage(Context context, PageEventListener pageListener) {
        super(context);
        this.pageListener = pageListener;
        pagesRow = new LinearLayout(context);
        pagesRow.setOrientation(LinearLayout.HORIZONTAL);
        pagesRow.setGravity(Gravity.CENTER);
        addView(pagesRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The colour shown behind a page until it is drawn.
     */
    public void setLoaderColor(int color) {
        loaderColor = color;
    }

    /**
     * Builds the page views of the item; each page is drawn when it is laid out.
     */
    public void setPages(Context context, int position, PDFPage[] pages, RenderSettings settings, KitabooRalreDex book, boolean initialPage) {
        // Clears the previous views so a reused item never keeps old pages; those views are not
        // recycled here.
        pagesRow.removeAllViews();
        for (PDFPage page : pages) {
            // Zero width with weight 1 gives every slot the same share, so a two-page spread shows
            // each page at half the width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            // Example: pages [ID 0, ID 5] give a blank left half and page 5 on the right.
            if (page == null || page.getPageID() == 0) {
                pagesRow.addView(new View(context), params);
                continue;
            }
            PdfPageView pageView = new PdfPageView(context, settings);
            pageView.setBackgroundColor(loaderColor);
            pageView.showPage(page, book);
            pagesRow.addView(pageView, params);
            pageView.setPage(page, settings, pageListener);
        }
    }

    /**
     * Drops the page images of the item; the pager's adapter then clears and releases its page views.
     */
    public void releaseActivePage() {
        // Only page views are recycled and blank slots are skipped; the views stay in the row.
        for (int i = 0; i < pagesRow.getChildCount(); i++) {
            View child = pagesRow.getChildAt(i);
            if (child instanceof PdfPageView) {
                ((PdfPageView) child).recycle();
            }
        }
    }

    @Override
    public void playerStateChanged() {
        // Every broadcast reaches all page views in the row. Here a state change releases the
        // helper, while playerPageRefresh and refreshReviewPage both resume it.
        for (PdfPageView pageView : pageViews()) {
            pageView.releaseHelper();
        }
    }

    @Override
    public void playerPageRefresh() {
        for (PdfPageView pageView : pageViews()) {
            pageView.resumeHelper();
        }
    }

    @Override
    public void playerHighlightRefresh() {
        for (PdfPageView pageView : pageViews()) {
            pageView.pauseHelper();
        }
    }

    @Override
    public void AudioPageRefresh(boolean visibility) {
        for (PdfPageView pageView : pageViews()) {
            // The visibility flag is passed unchanged as the zoom-enabled switch.
            pageView.setZoomEnabled(visibility);
        }
    }

    @Override
    public void RemoveMarkupsFromPage() {
        for (PdfPageView pageView : pageViews()) {
            pageView.refreshHelper();
        }
    }

    @Override
    public void AddViews() {
        for (PdfPageView pageView : pageViews()) {
            pageView.cancelHelper();
        }
    }

    @Override
    public void refreshReviewPage() {
        for (PdfPageView pageView : pageViews()) {
            pageView.resumeHelper();
        }
    }

    @Override
    public void playerAudioSyncRefresh(String link, boolean visibility) {
        for (PdfPageView pageView : pageViews()) {
            pageView.highlightText(link, visibility);
        }
    }

    @Override
    public void playerAudioSyncAdd(LinkVO link) {
        for (PdfPageView pageView : pageViews()) {
            pageView.openLink(link);
        }
    }

    /**
     * A fresh list is built on each call, so the loops are not affected if the row's children
     * change.
     */
    private List<PdfPageView> pageViews() {
        List<PdfPageView> pageViews = new ArrayList<>();
        for (int i = 0; i < pagesRow.getChildCount(); i++) {
            if (pagesRow.getChildAt(i) instanceof PdfPageView) {
                pageViews.add((PdfPageView) pagesRow.getChildAt(i));
            }
        }
        return pageViews;
    }
}
