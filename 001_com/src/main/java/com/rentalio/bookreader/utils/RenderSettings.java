/*
 * Holds what the page views of a fixed-layout book share, with the image cache optional. Until
 * addImageCache runs, lookups return null and adds and clears do nothing, so every page is drawn
 * afresh. Fade-in starts on. The renderer and size are fixed at construction.
 */
package com.rentalio.bookreader.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import androidx.fragment.app.FragmentManager;

import com.rentalio.bookreader.renderer.PdfiumRenderer;

/**
 * What the page views of a fixed-layout book share to draw their pages: the renderer, the screen
 * size, the cache of drawn pages and whether a drawn page fades in.
 */
public class RenderSettings {

    private final Context context;
    private final int width;
    private final int height;
    private final PdfiumRenderer pdfiumRenderer;
    /**
     * Stays null until addImageCache runs, and every cache method checks for null before using it.
     */
    private ImageCache imageCache;
    private boolean fadeInEnabled = true;

    public RenderSettings(Context context, int width, int height, PdfiumRenderer pdfiumRenderer) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.pdfiumRenderer = pdfiumRenderer;
    }

    public PdfiumRenderer getPdfiumRenderer() {
        return pdfiumRenderer;
    }

    public void addImageCache(FragmentManager fragmentManager, ImageCache.CacheParams cacheParams) {
        // Calling this again replaces the held cache with whatever getInstance returns for the new
        // arguments.
        imageCache = ImageCache.getInstance(fragmentManager, cacheParams);
    }

    public void setFadeInEnabled(boolean fadeInEnabled) {
        this.fadeInEnabled = fadeInEnabled;
    }

    public boolean isFadeInEnabled() {
        return fadeInEnabled;
    }

    public BitmapDrawable getBitmapFromCache(String key) {
        // Only the memory cache is asked here, and a miss or a missing cache both give null.
        return imageCache != null ? imageCache.getBitmapFromMemCache(key) : null;
    }

    public void addBitmapToCache(String key, BitmapDrawable drawable) {
        if (imageCache != null) {
            imageCache.addBitmapToCache(key, drawable);
        }
    }

    public void clearCache() {
        if (imageCache != null) {
            imageCache.clearCache();
        }
    }
}
