/*
 * Declares the callbacks, none of which return a value, that an implementer must provide for
 * reader events. They cover attaching, book and page loading and failures, page changes and
 * scrolling, text selection, highlights, notes and bookmarks, pen strokes, setting controls,
 * search position and CFI reports. Nothing here fixes the order in which they arrive; that is left
 * to the code that calls them.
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

public interface OnPlayerEventsListener {

    public void onReaderAttached();

    public void onPageLoadingStart(IPage iPage);

    public void onPageLoadingCompleted(IPage iPage);

    public void onPageFinished(IPage iPage);

    /**
     * The index and the page array arrive in one call, so an implementation gets the page set
     * together with the position.
     */
    public void onPageChanged(int index, IPage[] mpages);

    public void onPageScrolling();

    public void onPageTextSelected(Rect mRect, String currentText);

    public void onNoteClick(HighlightVO allnotesAndColorVO);

    public void onHighlightDrawComplete(HighlightVO allnotesAndColorVO);

    public void onStickynoteLongpress(View view);

    public void closeStickyNoteOverLay(float x, float y);

    public void closeDictionaryView();

    public void onHighlightTaped(HighlightVO allnotesAndColorVO);

    public void onBookmarkSave(BookMarkVO vo);

    public void onBookmarkTap(View view);

    public void onBookLoaded(IBook book);

    public void saveLastVisitedPage(IPage iPage);

    public void onTapofBookRenderer();

    public void onPenDrawCompleted(PentoolVO pentoolVO);

    public void onPenUndoCompleted(PentoolVO pentoolVO);

    public void onPenSelectedForDeletion(PentoolVO pentoolVO);

    /**
     * Failures arrive as the exception itself rather than as a message or code, so an
     * implementation can inspect its type.
     */
    public void onBookLoadingFailed(Exception exception);

    public void onPageLoadingFailed(Exception exception);

    public void settingPanelComponentHandling(SwitchCompat flowSwitch, SwitchCompat nightSwitch, SeekBar zoom_Seekbar);

    public void updateCurrentPositionOfPageSearchData(int currentIndexofSearch);

    /**
     * Delivers a list of CFI strings plus one separate active CFI; this signature does not require
     * the active one to be among the list.
     */
    public void onCfidReceived(ArrayList<String> cfids, String activecfid);

    public void getFirstCFIOnCurrentPage(String cfi);

    void onImageTablePopupEvent(Boolean isTapEventOnImageTablePopupLayout);

    void onPageScrollPercentage(int currentPageNumber);

    /**
     * Four integers arrive together, so an implementation gets the spine index, current page
     * number, progress and page count in one callback.
     */
    void onPageScrollVirtualPageCount(int spineIndex, int mCurrentPageNumber, int progress, int noOfXhtmlPages);

    void onAudioSyncTap(String syncValue);

    void isReflowPrintIconEnable(IPage[] mpages);

    void searchStringNotFound();
}
