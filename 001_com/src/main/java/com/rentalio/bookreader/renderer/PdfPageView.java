/*
 * Page view for one PDF page: bitmaps come from the PdfiumRenderer held by the RenderSettings, and
 * the overlay view gets a HighlightManager and a PenToolView bound to the current page. showPage
 * stores the PDFPage and creates a PageAssetLoader, to which eight public methods delegate, each
 * skipping the call while the loader is null. release cancels the loader's tasks and the sizing
 * task, destroys the overlay and nulls the page, the loader and the overlay.
 */
package com.rentalio.bookreader.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.rentalio.bookreader.helper.PageAssetLoader;
import com.rentalio.bookreader.utils.RenderSettings;
import com.rentalio.bookreader.views.ReaderOverlayView;
import com.rentalio.bookreader.views.highlight.HighlightManager;
import com.rentalio.bookreader.views.pentool.PenToolView;
import com.rentalio.commons.datamodel.KitabooRalreDex;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.interfaces.LinkPlacement;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.WordRectVO;

import app.event.PageEventDispatcher;

import java.util.ArrayList;

public class PdfPageView extends BasePageView
{

    /**
     * Set by showPage and nulled by release; the render, overlay and search-highlight methods read
     * it without a null check, so they must run between those two calls.
     */
    private PDFPage page;
    private PageAssetLoader pageHelper;
    /**
     * Only stored and returned through the getter and setter below.
     */
    private ArrayList<Integer> pageIds;
    /**
     * Taken from RenderSettings at construction; when null, renderBitmap returns a blank
     * device-sized bitmap instead.
     */
    private PdfiumRenderer pdfiumRenderer;

    public PdfPageView(Context context, RenderSettings settings)
    {
        super(context);
        pdfiumRenderer = settings.getPdfiumRenderer();
    }

    /**
     * Held only so release can cancel it; it is set from outside through setSizingTask.
     */
    private ExecutorAsyncTask<Void, Void, PointF> sizingTask = null;

    public void setSizingTask(ExecutorAsyncTask<Void, Void, PointF> sizingTask)
    {
        this.sizingTask = sizingTask;
    }

    @Override
    public void release()
    {
        super.release();
        if(pageHelper != null)
        {
            pageHelper.cancelTasks();
            pageHelper = null;
        }

        page = null;
        if(sizingTask != null)
        {
            // cancel(true) may interrupt the running thread; clearing the field keeps a second
            // release from cancelling again.
            sizingTask.cancel(true);
            sizingTask = null;
        }
        if(overlayView != null)
        {
            // overlayView is inherited; after this, initOverlay and the overlay getter see null
            // until the base class sets it again.
            overlayView.destroy();
            overlayView= null;
        }
    }

    @Override
    protected Bitmap renderBitmap(int pageNumber, int page_no, int w, int h, int regionWidth, int regionHeight, float fontMag)
    {
        if(pdfiumRenderer!=null)
        {
            // Size, region and magnification are forwarded unchanged, together with the page's
            // printable flag.
            return pdfiumRenderer.renderPage(pdfDocument, pageNumber, page_no, w, h, regionWidth, regionHeight, fontMag, page.getPrintable());
        }
        else
        {
            // Fallback bitmap: at 1080 by 1920 pixels and 4 bytes each for ARGB_8888 it takes
            // 8,294,400 bytes.
            return Bitmap.createBitmap(Utils.getDeviceWidth(getContext()),Utils.getDeviceHeight(getContext()), Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    protected Bitmap renderBitmap(int pageNumber, int page_no, int w, int h, int regionWidth, int regionHeight, float fontMag, boolean isBitmapUpdate)
    {
        if(pdfiumRenderer!=null)
        {
            // Same as the overload above, but isBitmapUpdate is also passed to the renderer.
            return pdfiumRenderer.renderPage(pdfDocument, pageNumber, page_no, w, h, regionWidth, regionHeight, fontMag, isBitmapUpdate, page.getPrintable());
        }
        else
        {
            return Bitmap.createBitmap(Utils.getDeviceWidth(getContext()),Utils.getDeviceHeight(getContext()), Bitmap.Config.ARGB_8888);
        }
    }


    public void showPage(PDFPage data, KitabooRalreDex book)
    {
        this.page = data;
        // Each call replaces the loader, so call release first to cancel the previous loader's
        // tasks.
        pageHelper = new PageAssetLoader(this, book);
        pageHelper.loadWordCollection();
    }

    public PDFPage getData()
    {
        return page;
    }

    public ReaderOverlayView getAssetsViewGroup()
    {
        return overlayView;
    }

    @Override
    protected void initOverlay()
    {
        // Both managers take the current page, so showPage has to come before the overlay is
        // initialised.
        HighlightManager highlightManager = new HighlightManager(getContext());
        highlightManager.setPage(page);
        overlayView.setHighlightManager(highlightManager);

        PenToolView penToolView = new PenToolView(getContext());
        penToolView.setPage(page);
        overlayView.setPenToolManager(penToolView);
    }

    @Override
    public void applyDrawable(boolean isLowQautity, ImageView imageView, BitmapDrawable bitmapDrawable)
    {

    }

    public void showBookmark(BookMarkVO bookMark)
    {
        // bookmarkView is inherited and cast to Button to show it; any other view type would fail
        // the cast.
        bookmarkView.setData(bookMark);
        ((Button) (bookmarkView)).setVisibility(VISIBLE);
    }

    public void attachView(View view)
    {
        super.addPageView(view);
    }

    public void attachViewWithTag(View view, String tag)
    {
        super.addTaggedPageView(view, tag);
    }

    @Override
    protected PdfiumRenderer getRendererPdfium()
    {
        return pdfiumRenderer;
    }

    @Override
    public void postInvalidate()
    {
        // The overlay is invalidated too, so highlights and pen strokes redraw with the page.
        if(overlayView!=null)
        {
            overlayView.postInvalidate();
        }

        super.postInvalidate();
    }


    @Override
    protected void onPageCleared()
    {
        // A non-null page implies a loader, since showPage sets both and release clears both.
        if(getData() != null)
        {
            pageHelper.startClearTask();
            PageEventDispatcher.getInstance().dispatchPage(page);
        }
    }


    @Override
    protected LinkPlacement[] getLinkInfo()
    {
        // An empty array, so this view reports no link placements to the base class.
        return new LinkPlacement[0];
    }

    public void releaseHelper()
    {
        if(pageHelper != null)
        {
            // Delegates to startAutoPlayLinks; like the next six helpers, it does nothing before
            // showPage or after release.
            pageHelper.startAutoPlayLinks();
        }
    }

    public void highlightText(String textToHighLight, boolean isAnimationEnabled)
    {
        // Text and animation flag go to loadFolioLinks unchanged.
        if(pageHelper!=null)
            pageHelper.loadFolioLinks(textToHighLight, isAnimationEnabled);
    }

    public void openLink(LinkVO link)
    {
        if(pageHelper != null)
        {
            pageHelper.loadSelectedLink(link);
        }
    }

    public void setZoomEnabled(boolean stopAudio)
    {
        if(pageHelper != null)
        {
            // The flag is passed to startAutoPlayAudio as is.
            pageHelper.startAutoPlayAudio(stopAudio);
        }
    }

    public void refreshHelper()
    {
        if(pageHelper != null)
        {
            pageHelper.startAudioSync();
        }
    }

    public void cancelHelper()
    {
        if(pageHelper != null)
        {
            pageHelper.startAudioLinks();
        }
    }

    public void pauseHelper()
    {
        if(pageHelper!=null)
        {
            pageHelper.startAnnotations();
        }
    }


    public void resumeHelper()
    {
        if(pageHelper!=null)
        {
            pageHelper.refresh();
        }
    }


    public ArrayList<Integer> getmPageCollPageID() {
        return pageIds;
    }

    public void setmPageCollPageID(ArrayList<Integer> mPageCollPageID) {
        this.pageIds = mPageCollPageID;
    }

    public void clearSearchHighlights()
    {
        // This and setSearchHighlightRects act on the PDFPage directly and need a page set by
        // showPage.
        page.cleareSearchHighlightsRects();
    }

    public void setSearchHighlightRects(ArrayList<WordRectVO> wordRects)
    {
        page.setSearchHighlightRects(wordRects);
    }



}
