/*
 * Bridges JavaScript running in a WebView to the Java reader. Each @JavascriptInterface method can
 * be called from page script. Where a method has a body, it either forwards its arguments to a
 * ReaderCallback listener or stores scroll metrics in the shared ViewportState singleton. Most
 * forwarding methods test the listener for null first, and several bridge methods have empty
 * bodies that accept the call and do nothing. The scroll width and height written here, and the
 * position the two-argument getScrollWidth divides by, all live in that singleton.
 */
package com.rentalio.epubreader.BackgroundWorker;

import android.webkit.JavascriptInterface;

import app.reader.listener.ReaderCallback;

public class ReaderJsInterface {

    /**
     * Receiver for the events forwarded from script; the forwarding methods that check it do
     * nothing while it is null.
     */
    private ReaderCallback listener;

    @JavascriptInterface
    public void getChapterPages(final int i, final int j) {
        if(listener!=null){
            // Passes the chapter index and page count on unchanged, through the same callback the
            // two-argument getScrollWidth uses.
            listener.onChapterPages(i,j);
        }
    }

    @JavascriptInterface
    public void getPage(final int ipages, final int v, final String htmlContent) {

    }

    @JavascriptInterface
    public void loadPopup(final String id, final String title, final String path) {

    }

    @JavascriptInterface
    public void glossaryBlob(final String range,final int left,final int top) {

    }

    @JavascriptInterface
    public void jsError(final String msg) {

    }

    @JavascriptInterface
    public void highlightTaped(String text, String startId, String endId, int left, int top, int right, int bottom, int viewportWidth, int viewportHeight) {
        if(listener!=null){
            // The tapped highlight's text, its start and end ids, its bounding box and the
            // viewport size are passed through unchanged and in the same order.
            listener.onHighlightTapped(text,startId,endId,left,top,right,bottom,viewportWidth,viewportHeight);
        }
    }

    @JavascriptInterface
    public void noteTaped(final String rangeCFI, final String noteId) {
        if(listener!=null){
            listener.onNoteTapped(rangeCFI, noteId);
        }
    }

    @JavascriptInterface
    public void pageEndReached() {

    }

    @JavascriptInterface
    public void pageStartReached() {

    }

    @JavascriptInterface
    public void pageScrolling() {

    }

    @JavascriptInterface
    public void selectionRect(float startX, float startY, float endX,
                              float endY, float viewWidth, float viewHeight) {
        if(listener!=null){
            // The six coordinates go through as given, and an empty string is supplied as the
            // callback's first argument.
            listener.onSelectionRect("", startX,startY,endX,endY,viewWidth,viewHeight);
        }
    }

    @JavascriptInterface
    public void selectionRange(String range) {
        if(listener!=null){
            listener.onSelectionRange(range);
        }

    }

    @JavascriptInterface
    public void selectionText(final String dataStr) {
        if(listener!=null){
            listener.onSelectionText(dataStr);
        }
    }

    /**
     * <p/>
     * Called from javascript to pass the current range selection.
     *
     * @param dataString the current selected range in string format.
     * @param text the text passed along with the range.
     */
    @JavascriptInterface
    public void selectionRangeForNote(final String dataString, String text) {
        if(listener!=null){
            listener.onSelectionRangeForNote(dataString,text);
        }

    }

    @JavascriptInterface
    public void textHighlighted(String dataString) {
        if(listener!=null){
            listener.onTextHighlighted(dataString);
        }
    }

    @JavascriptInterface
    public void highlightedTextForNote(final String highlightedRange) {
        if(listener!=null){
            listener.onHighlightedTextForNote(highlightedRange);
        }
    }

    /**
     * Method calling if mathjax rendering is complete
     */
    @JavascriptInterface
    public void mathJaxRenderingComplete(){
        if(listener!=null){
            listener.onMathJaxRenderingComplete();
        }
    }

    @JavascriptInterface
    public void getScrollWidth(int _scrollWidth) {
        // Records the page's scroll width in ViewportState for later reads; nothing is sent to the
        // listener.
        ViewportState.getInstance().setScrollWidth(_scrollWidth);
    }

    /**
     * @param chapterIndex index of the chapter
     * @param width scroll width, divided by the viewport value to get the page count
     */
    @JavascriptInterface
    public void getScrollWidth(int chapterIndex, int width) {
        // Integer division turns width into a page count. For example, a width of 3200 with a
        // position of 800 gives 4, and 3300 also gives 4 because the remainder is dropped.
        int position = width / ViewportState.getInstance().getPosition();

        // Reports the computed count as the chapter's page total.
        listener.onChapterPages(chapterIndex, position);
    }

    @JavascriptInterface
    public void getScrollHeight(int _scrollHeight) {
        // Records the scroll height in ViewportState, the same way the one-argument getScrollWidth
        // records the width.
        ViewportState.getInstance().setScrollHeight(_scrollHeight);
    }

    @JavascriptInterface
    public void noteloaded() {
        if(listener!=null){
            listener.onNotesLoaded();
        }
    }

}
