package com.rentalio.epubreader.BackgroundWorker;

import android.webkit.JavascriptInterface;

import com.rentalio.epubreader.fixedepubreader.Interfaces.ReaderCallback;

/**
 * Methods annotated with JavascriptInterface are called from page script on a WebView background
 * thread, not the UI thread.
 */
public class ReaderJsBridge {

	private ReaderCallback				listener;

	public ReaderJsBridge(ReaderCallback listener) {
		this.listener = listener;
	}

	/**
	 * Method to get highlighted text when user taps on it.
	 * 
	 * @param text
	 *            Highlighted text.
	 * @param startId
	 * @param endId
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 * @param width
	 * @param height
	 */
	@JavascriptInterface
	public void highlightTaped(String text, String startId, String endId, int left, int top, int right, int bottom, int width, int height) {

		// Tap callbacks are ignored while no listener is attached.
		if (listener != null)
			listener.onHighlightTapped(text, startId, endId, left, top, right, bottom, width, height);

	}

	/**
	 * Method to get note when user taps on it.
	 * 
	 * @param startId
	 * @param endId
	 */
	@JavascriptInterface
	public void noteTaped(String startId, String endId) {

		if (listener != null)
			listener.onNoteTapped(startId, endId);
	}

	/**
	 * Method to get JS exception.
	 * 
	 * @param error
	 */
	@JavascriptInterface
	public void jsError(String error) {

	}

	@JavascriptInterface
	public void glossaryBlob(String data, int x, int y) {

	}
	/**
	 * The annotation sits before the Javadoc, so the method is still exposed to script.
	 */
	@JavascriptInterface
	/**
	 * Receives the data of a page of a chapter.
	 * 
	 * @param chapterno
	 * @param pageno
	 * @param pagedata
	 */
	public void getPage(int chapterno,int pageno,String pagedata) {
		
	}
	@JavascriptInterface
	public void getChapterPages(int chapterno,int pageno) {
		if (listener != null)
			listener.onChapterPages(chapterno,pageno);
	}
	
	@JavascriptInterface
	public void loadPopup(String id, String title, String path) {

	}

	/**
	 * Despite its name, this forwards the scroll height to onIndexSelected on the shared loader.
	 */
	@JavascriptInterface
	public void getScrollHeight(int height) {
		BookDataLoader.getInstance().onIndexSelected(height);

	}

	@JavascriptInterface
	public void getScrollWidth(int width) {

		// Stores the page width as the loader's current index; the two-argument overload divides
		// by it.
		BookDataLoader.getInstance().setCurrentIndex(width);
	}

	/**
	 * Page count is the chapter width divided by the stored page width, for example 4800 / 600
	 * gives 8; it truncates, and a stored value of zero throws.
	 */
	@JavascriptInterface
	public void getScrollWidth(int chapterIndex,int width) {

		int totalPages = width / BookDataLoader.getInstance().getCurrentIndex();
		listener.onChapterPages(chapterIndex,totalPages);
	}
	
	/**
	 * Unlike the tap callbacks, this and the selection callbacks below call the listener without a
	 * null check.
	 */
	@JavascriptInterface
	public void selectionRect(float left, float top, float right, float bottom, float width, float height) {

		listener.onSelectionRect("", left, top, right, bottom, width, height);

	}

	@JavascriptInterface
	public void mathJaxRenderingComplete() {

		listener.onMathJaxRenderingComplete();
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
	public void selectionRange(String rangeObj) {
		listener.onSelectionRange(rangeObj);

	}

	@JavascriptInterface
	public void selectionText(String rangeObj) {
		listener.onSelectionText(rangeObj);
	}

	@JavascriptInterface
	public void selectionRangeForNote(String rangeObj, String text) {
		listener.onSelectionRangeForNote(rangeObj, text);
	}

	@JavascriptInterface
	public void noteloaded() {
		if (listener != null)
			listener.onNoteLoaded();
	}
	
	@JavascriptInterface
	public void textHighlighted(String highlightText) {
		listener.onTextHighlighted(highlightText);
	}

	@JavascriptInterface
	public void highlightedTextForNote(String highlightText) {
		listener.onHighlightedTextForNote(highlightText);
	}
}
