/*
 * Children are the page image first, then, on setPage while no overlay exists, the overlay and a
 * hidden bookmark view, then any views added over the page. onMeasure and onLayout share
 * fittedSize, which scales the page's renderer size to the view while keeping its aspect ratio;
 * the image and overlay get exactly that size and are centred, other views at most that size, with
 * the bookmark pinned to the top right. A layout whose fitted size differs from the last drawn
 * size triggers drawPage, which looks up the render cache by page id and size and otherwise asks
 * the subclass for a bitmap and caches it.
 */
package com.rentalio.bookreader.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentalio.bookreader.listener.PageEventListener;
import com.rentalio.bookreader.utils.RenderSettings;
import com.rentalio.bookreader.views.ReaderOverlayView;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.interfaces.LinkPlacement;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.customui.bookmark.BookMarkView;
import com.shockwave.pdfium.PdfDocument;

/**
 * A fixed-layout page: the page drawn by the renderer into an image, fitted into the view with its
 * aspect ratio kept and centred, with the overlay (highlights, pen, links) and the page bookmark
 * laid over it at the same size. Subclasses draw the bitmap and fill the overlay.
 */
public abstract class BasePageView extends ViewGroup {

    /**
     * Taken from the subclass's renderer on each setPage when there is one; otherwise it keeps its
     * earlier value.
     */
    protected PdfDocument pdfDocument;
    protected ReaderOverlayView overlayView;
    protected BookMarkView bookmarkView;

    /**
     * FIT_XY stretches the bitmap to the view, and since this view is given the fitted page size,
     * the page ratio is kept.
     */
    private final ImageView pageImage;
    private PDFPage page;
    private RenderSettings settings;
    private PageEventListener pageListener;
    /**
     * Size of the last draw; a width of 0 forces a redraw at the next layout.
     */
    private int renderedWidth;
    private int renderedHeight;

    public BasePageView(Context context) {
        super(context);
        pageImage = new ImageView(context);
        pageImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(pageImage);
    }

    /**
     * Sets the page to show. It is drawn at once when the view already has a size, otherwise on
     * its first layout.
     */
    public void setPage(PDFPage page, RenderSettings settings, PageEventListener pageListener) {
        this.page = page;
        this.settings = settings;
        this.pageListener = pageListener;
        if (getRendererPdfium() != null) {
            pdfDocument = getRendererPdfium().getPdfDocument();
        }
        // The overlay and bookmark are created and added while overlayView is null, after the page
        // image, so they draw above it.
        if (overlayView == null) {
            overlayView = new ReaderOverlayView(getContext());
            initOverlay();
            addView(overlayView);
            bookmarkView = new BookMarkView(getContext());
            bookmarkView.setVisibility(GONE);
            addView(bookmarkView);
        }
        // Zeroing the drawn width makes the next onLayout redraw even when the fitted size is
        // unchanged.
        renderedWidth = 0;
        requestLayout();
    }

    protected abstract Bitmap renderBitmap(int pageNumber, int page_no, int w, int h, int regionWidth, int regionHeight, float fontMag);

    protected abstract Bitmap renderBitmap(int pageNumber, int page_no, int w, int h, int regionWidth, int regionHeight, float fontMag, boolean isBitmapUpdate);

    protected abstract void initOverlay();

    public abstract void applyDrawable(boolean isLowQautity, ImageView imageView, BitmapDrawable bitmapDrawable);

    protected abstract PdfiumRenderer getRendererPdfium();

    /** Called once the page is drawn, so its assets can be laid out again. */
    protected abstract void onPageCleared();

    protected abstract LinkPlacement[] getLinkInfo();

    /**
     * Adds a view over the page, above the overlay.
     */
    public void addPageView(View view) {
        // Detaching first avoids the exception addView throws for a view that already has a
        // parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view);
    }

    /**
     * Adds a view over the page, replacing the one added before under the same tag.
     */
    public void addTaggedPageView(View view, String tag) {
        // Example: adding a second view under tag X removes the first; adding the same view again
        // only moves it to the top.
        View old = findViewWithTag(tag);
        if (old != null && old != view) {
            removeView(old);
        }
        view.setTag(tag);
        addPageView(view);
    }

    /**
     * Drops the page image and the views over it.
     */
    public void release() {
        pageImage.setImageDrawable(null);
        if (bookmarkView != null) {
            removeView(bookmarkView);
            bookmarkView = null;
        }
        if (overlayView != null) {
            removeView(overlayView);
        }
        // With page null, no later layout redraws until setPage is called again.
        page = null;
    }

    /** Called when the page image has been dropped from the render cache. */
    public void recycle() {
        pageImage.setImageDrawable(null);
        // Clearing the drawn width lets the next layout draw the page again, since the page itself
        // is kept.
        renderedWidth = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes all the space offered; only its children are fitted.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int[] size = fittedSize(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Image and overlay get exactly the fitted size so overlay positions line up with the
            // page bitmap; other children may be smaller.
            if (child == pageImage || child == overlayView) {
                child.measure(MeasureSpec.makeMeasureSpec(size[0], MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size[1], MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(size[0], MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(size[1], MeasureSpec.AT_MOST));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example: a 1000x800 view with a 600x800 page fits to 600x800, so children start at left
        // 200, top 0.
        int[] size = fittedSize(r - l, b - t);
        int left = (r - l - size[0]) / 2;
        int top = (b - t - size[1]) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The bookmark's right edge meets the page's right edge, at the page top.
            if (child == bookmarkView) {
                child.layout(left + size[0] - child.getMeasuredWidth(), top, left + size[0], top + child.getMeasuredHeight());
            } else {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
        // Redraws only with a page, a non-empty fitted size and a size other than the last drawn
        // one, so repeated layouts at one size reuse the image.
        if (page != null && size[0] > 0 && size[1] > 0 && (size[0] != renderedWidth || size[1] != renderedHeight)) {
            drawPage(size[0], size[1]);
        }
    }

    /**
     * The page size in the view: the PDF page scaled to fit width by height. Without page sizes
     * from the renderer the page fills the view.
     */
    private int[] fittedSize(int width, int height) {
        // Without a page, children fill the whole view.
        if (page == null) {
            return new int[]{width, height};
        }
        // Page ids start at 1 while the renderer sizes are indexed from 0.
        int pageWidth = GlobalDataManager.getInstance().getPdfiumDocWidth(page.getPageID() - 1);
        int pageHeight = GlobalDataManager.getInstance().getPdfiumDocHeight(page.getPageID() - 1);
        if (pageWidth <= 0 || pageHeight <= 0 || width <= 0 || height <= 0) {
            return new int[]{width, height};
        }
        // Example: a 612x792 page in a 1080x1920 view takes scale min(1.765, 2.424) = 1.765,
        // giving 1080x1398.
        float scale = Math.min(width / (float) pageWidth, height / (float) pageHeight);
        return new int[]{Math.round(pageWidth * scale), Math.round(pageHeight * scale)};
    }

    /**
     * Draws the page at the fitted size, through the render cache when there is one, then tells
     * the listener and the page assets.
     */
    private void drawPage(int width, int height) {
        // The size is recorded before rendering, so a failed render is not tried again at the same
        // size until setPage or recycle resets it.
        renderedWidth = width;
        renderedHeight = height;
        // Example key: page 3 at 600x800 gives 3_600x800, so each size is cached apart.
        String key = page.getPageID() + "_" + width + "x" + height;
        BitmapDrawable drawable = settings != null ? settings.getBitmapFromCache(key) : null;
        if (drawable == null) {
            Bitmap bitmap = renderBitmap(page.getPageID() - 1, page.getPageID(), width, height, width, height, 1f);
            if (bitmap == null) {
                // A null bitmap leaves the old image, tells no listener and skips onPageCleared.
                return;
            }
            drawable = new BitmapDrawable(getResources(), bitmap);
            if (settings != null) {
                settings.addBitmapToCache(key, drawable);
            }
        }
        // The page fades in from transparent over 200 ms, including a page taken from the cache.
        if (settings != null && settings.isFadeInEnabled()) {
            TransitionDrawable fadeIn = new TransitionDrawable(new Drawable[]{new ColorDrawable(Color.TRANSPARENT), drawable});
            pageImage.setImageDrawable(fadeIn);
            fadeIn.startTransition(200);
        } else {
            pageImage.setImageDrawable(drawable);
        }
        // applyDrawable gets the plain drawable even when the image view shows the transition.
        applyDrawable(false, pageImage, drawable);
        if (pageListener != null) {
            pageListener.onPageLoaded(page);
        }
        // onPageCleared comes last, after the listener, so page assets are placed over the drawn
        // page.
        onPageCleared();
    }
}
