/*
 * Declares the callbacks a book renderer sends to its host: book and page loading progress and
 * failures, page changes and scrolling, text selection, highlight, note, bookmark and pen events,
 * setting-panel widgets, search and CFI results, image and table pop-ups, and audio-sync taps. The
 * host implements every method, and only the renderer decides when each one fires.
 */
package com.rentalio.commons.renderClient;

import android.graphics.Rect;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;

import com.rentalio.commons.datamodel.IBook;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;

import java.util.ArrayList;
import java.util.HashMap;

public interface OnPlayerEventsListener {
    void onReaderAttached();
    void onPageLoadingStart(IPage iPage);
    void onPageLoadingCompleted(IPage iPage);
    void onPageFinished(IPage iPage);
    /**
     * Passes the target index together with the array of pages involved.
     */
    void onPageChanged(int toPageIndex, IPage[] iPages);
    void onPageScrolling();
    void onPageTextSelected(Rect rect, String selectedText);
    void onNoteClick(HighlightVO highlightVO);
    void onHighlightDrawComplete(HighlightVO highlightVO);
    void onStickynoteLongpress(View view);
    void  closeStickyNoteOverLay(float x,float y);
    void closeDictionaryView();
    void onHighlightTaped(HighlightVO highlightVO);
    void onBookmarkSave(BookMarkVO bookMarkVO);
    void onBookmarkTap(View view);
    void onBookLoaded(IBook iBook);
    void saveLastVisitedPage(IPage currentPage);
    void onTapofBookRenderer();
    void onPenDrawCompleted(PentoolVO pentoolVO);
    void onPenUndoCompleted(PentoolVO pentoolVO);
    void onPenSelectedForDeletion(PentoolVO pentoolVO);
    void onBookLoadingFailed(Exception e);
    void onPageLoadingFailed(Exception e);
    /**
     * Hands the night-mode and reflow switches and the font-size seek bar to the implementer so it
     * can wire them up.
     */
    void settingPanelComponentHandling(SwitchCompat switchCompatNight, SwitchCompat switchCompatReflow, SeekBar fontsizeSeekbar);
    void updateCurrentPositionOfPageSearchData(int currentPosition_);
    /**
     * Receives the list of CFI id strings together with the actual parsed CFI string.
     */
    void onCfidReceived(ArrayList<String> cfId, String actualParsedCFI);

    void getFirstCFIOnCurrentPage(String firstCFI);

    void onImageTablePopupEvent(Boolean isOpen);

    void onPageScrollPercentage(int totalPercentage);
    /**
     * Reports the current position, the horizontal scroll in pixels, the page width and the last
     * page position.
     */
    void onPageScrollVirtualPageCount(int currentPosition, int mScrollXInPixel, int pageWidth, int lastPagePosition);

    void onAudioSyncTap(String link);

    void isReflowPrintIconEnable(IPage[] pages);
    void searchStringNotFound();

    /**
     * The map is a raw HashMap, so implementers must cast its keys and values themselves.
     */
    void onCFIParseCompleted(HashMap highlightCFiMap);
}
