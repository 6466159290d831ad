/*
 * A callback contract for page events. It covers load start and finish with the page and its web
 * view, taps on highlights and notes, text selection with its bounds and page size, finished
 * highlight drawing, and plain page taps.
 */
package com.rentalio.epubreader.fixedepubreader.Interfaces;

import android.webkit.WebView;

import com.rentalio.commons.datamodel.IPage;
import com.rentalio.customui.datamodel.HighlightVO;

/**
 * Page events of the fixed-layout reader: each FixedEpubWebView reports to its DualPageView,
 * which hands them on to the reader fragment.
 */
public interface FixedPageListener {
    void onPageLoadingStart(IPage page, WebView webView);

    void onPageFinished(IPage page, WebView webView);

    void onHighlightClicked(HighlightVO highlight, float left, float top, float right, float bottom);

    void onNoteClicked(HighlightVO highlight);

    void onTextSelected(String selectedText, float left, float top, float right, float bottom, float pageWidth, float pageHeight);

    void highlightDrawCompleted(HighlightVO highlight);

    void onPageTapped();
}
