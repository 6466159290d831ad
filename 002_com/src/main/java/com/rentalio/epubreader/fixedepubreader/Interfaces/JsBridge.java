/*
 * Receives calls from JavaScript running in a WebView and passes most of them on to one
 * ReaderCallback listener set through setListener. Every forwarding method drops the call when no
 * listener is set. Several methods have empty bodies, so those script calls are accepted and
 * ignored. Highlight taps and selection rectangles also record in the ReaderState singleton
 * whether the event came from the active page view, and they do this before forwarding. Methods
 * marked @JavascriptInterface are called by the WebView on its own background thread, not the main
 * thread, so listener code runs off the UI thread.
 */
package com.rentalio.epubreader.fixedepubreader.Interfaces;

import android.os.Build;
import android.webkit.JavascriptInterface;

import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.fixedepubreader.Views.FixedEpubWebView;
import com.rentalio.epubreader.fixedepubreader.Views.ViewportState;
import com.rentalio.epubreader.fixedlayout.state.ReaderState;


public final class JsBridge {
    /**
     * The only receiver of forwarded events. It is null until setListener is called, and every
     * bridge call that arrives while it is null is discarded.
     */
    private ReaderCallback listener;

    /**
     * Replaces any earlier listener, and passing null stops all forwarding. It should be set
     * before the page script starts calling the bridge, because events that arrive earlier are
     * lost rather than queued.
     */
    public void setListener(ReaderCallback listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void mathJaxRenderingComplete(){
    }

    /**
     * Passes the availability flag and index through unchanged.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void isBookMarkAvailable(boolean available ,long index){
        if (null != listener) {
            listener.onBookmarkAvailable(available, index);
        }
    }

    // This function is used to extract the total page count of the book.
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void pageCount(int count) {
        if (null != listener) {
            // The first argument is always 0 here, so only count carries data from the script.
            listener.onPageCount(0, count);
        }
    }

    /**
     * All nine values from the script are forwarded unchanged and in the same order. Coordinate
     * and size conversion is left to the listener.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void highlightTaped(String uuidString,String startCfi,String endCfi
            ,int webX,int webY,int x,int y , int webPageWidth, int webPageHeight) {
        if (null == listener) {
            return;
        }
        // The flag is true only when the listener is a FixedEpubWebView whose view id equals
        // ViewportState's active page view id. Any other listener, including one that is not a
        // FixedEpubWebView, sets it to false. For example, a tap from a second page view whose id
        // differs from the active one clears the flag. The flag is written before
        // onHighlightTapped runs, so the callback can read the current value.
        if(listener instanceof FixedEpubWebView && ((FixedEpubWebView) listener).getId() == com.rentalio.epubreader.fixedepubreader.Views.ViewportState.getActivePageViewId()){
            ReaderState.getInstance().setHighlightOnActivePage(true);
        }else{
            ReaderState.getInstance().setHighlightOnActivePage(false);
        }
        if (null != listener) {
            listener.onHighlightTapped(uuidString,startCfi,endCfi,webX,webY, x,y, webPageWidth, webPageHeight);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void highlightDrawCompleted(){
        if (null != listener){
            listener.onHighlightDrawCompleted(); 
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void highlightTextForNote(String uuidString){
        if (null != listener){
            listener.onHighlightTextForNote(uuidString);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void highlightedText(String highlightCfi){
        if (null != listener){
            listener.onHighlightedText(highlightCfi);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void highlightedTextForNote(String highlightByNoteID){
        if (null != listener){
            listener.onHighlightedTextForNote(highlightByNoteID);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void onPageLoaded(){
        if (null != listener){
            // The script sends no data with this call, so an empty string is passed to the
            // listener.
            listener.onPageLoaded("");
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void NextChapter() {
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void bookmarkPageData(String cfi) {
        if (null != listener) {
            listener.onBookmarkPageData(cfi);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void lastVisitedPageData(String cfi) {

    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void noteTaped(String uuid, String cfi){
        if (null != listener) {
            listener.onNoteTapped(uuid,cfi);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void loadlastVisitedPage(String pageNo) {

    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void WebVisibility() {

    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void scaleValueForFixedLayout(String scaleVaue) {
        if (null != listener) {
            listener.onScaleValueForFixedLayout(scaleVaue);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void PrevChapter() {
    }


    @SuppressWarnings("unused")
    @JavascriptInterface
    public void onSelectionText(String cfi) {
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void onSearchText(String pageInfo) {
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void onScrollInHorizantal(String lastelemtCFI) {
    }


    @SuppressWarnings("unused")
    @JavascriptInterface
    public void onScrollHorizantal(String firstElementcfi) {
    }


    @SuppressWarnings("unused")
    @JavascriptInterface
    public void jsError(String line) {
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void onLinkClick(boolean internal, String path) {
        if (null != listener) {
            listener.onLinkClick(internal, path);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void onFlingCalled() {
        if (null != listener) {
            listener.onFling();
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void selectionText(String serachtext) {
        // Only forwarded on API level 19 (KITKAT) or lower. On newer releases the selected text
        // from the script is ignored.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (null != listener) {
                listener.onSelectionText(serachtext);
            }
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void returnViewHeightWidth(String heightWidth) {
        if (null != listener){
            listener.onViewHeightWidth(heightWidth);
        }

    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void noteloaded(){
        if (null != listener){
            listener.onNoteLoaded();
        }
    }
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void selectionRangeForNote(String rangString, String uuid){
        if (null != listener){
            listener.onSelectionRangeForNote(rangString,uuid);
        }
    }
    /**
     * Forwards the selection's CFI, rectangle and page size as received, after updating the
     * selection flag.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void selectionRect(String cfi ,float left, float top, float width, float height, float pageWidth, float pageHeight){
        if (null == listener) {
            return;
        }
        // Uses the same active-view test as highlightTaped, but writes ReaderState's selection
        // flag instead of the highlight flag. The flag is set before onSelectionRect runs.
        if(listener instanceof FixedEpubWebView && ((FixedEpubWebView) listener).getId() == ViewportState.getActivePageViewId()){
            ReaderState.getInstance().setSelectionOnActivePage(true);
        }else{
            ReaderState.getInstance().setSelectionOnActivePage(false);
        }
        if (null != listener){
            listener.onSelectionRect(cfi, left, top, width, height, pageWidth, pageHeight );
        }
    }
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void selectionRange(String rangString){
        if (null != listener){
            listener.onSelectionRange(rangString);
        }
    }
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void textHighlighted(String uuidString){
        if (null != listener){
            listener.onTextHighlighted(uuidString);
        }
    }

}
