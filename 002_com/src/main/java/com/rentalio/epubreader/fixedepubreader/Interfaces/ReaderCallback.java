/*
 * The implementer writes the abstract methods. The default methods are the entry points the
 * bridges call, and each one either passes its arguments to one abstract method or does nothing. A
 * new script name is added as a default that forwards, so implementers need no change.
 */
package com.rentalio.epubreader.fixedepubreader.Interfaces;

/**
 * Page-script callbacks of a fixed-layout page: JsBridge receives them from the "ptr" script
 * object and hands them to the page's web view. The script names JsBridge passes on lead to the
 * web view method that does that job; a name with no such method does nothing.
 */
public interface ReaderCallback {
    void onPageRendered(int startWord, int endWord);
    void onHighlightClicked(String selectedText, String startWordId, String endWordId, int x, int y, int gravity, int offsetX, int offsetY, int scrollY);
    void onHighlightTouched(String startWordId, String endWordId);
    void onTextSelected(String selectedText, float left, float top, float right, float bottom, float pageWidth, float pageHeight);
    void onSelectionRange(String visibleMediaJson);
    void onHighlightsRendered(String hightlightsJSON);
    void onSelectionRangeWithText(String mathML, String svgCode);
    void onSelectedText(String mathML);
    void onContentReady();
    void onSelectionCleared();
    void onJsMessage(String s);
    void onPageHeightReceived(String pageHeight);
    void onHighlightedHtml(String htmlCode);
    void onSelectedSvgText(String svgCode);
    void onElementPosition(String s, int i, int i1);
    void onSwipe(boolean isSwiped, String direction);
    void onElementVisibility(String isVisible);
    void onImageClicked(String imgUrl);
    void onImageLongPressed(String imgUrl);
    void onHighlightDrawn();
    void onLinkClicked(String url);
    void onExternalLinkClicked(String url);
    void onInternalLinkClicked(String url);
    void onWidgetOpened(String widgetContent);
    void onWidgetContent(String widgetContent);
    void onAudioClicked(String audioUrl);
    void onMediaDuration(boolean isAudio, long totalDuration);
    void onMediaStarted();
    void onMediaPaused();
    void onMediaCompleted();
    void onScrollEnded();
    void onTouchEnded();
    void onPageCountReceived(int n, int actualN);

    // The names JsBridge calls.

    default void onPageCount(int n, int count) {
        onPageCountReceived(n, count);
    }

    /**
     * The nine arguments go across by position, whatever their names: uuid becomes selectedText,
     * webX becomes x, webY becomes y, x becomes gravity, y becomes offsetX, pageWidth becomes
     * offsetY and pageHeight becomes scrollY.
     */
    default void onHighlightTapped(String uuid, String startWordId, String endWordId, int webX, int webY, int x, int y, int pageWidth, int pageHeight) {
        onHighlightClicked(uuid, startWordId, endWordId, webX, webY, x, y, pageWidth, pageHeight);
    }

    default void onHighlightDrawCompleted() {
        onHighlightDrawn();
    }

    /**
     * The text sent here reaches onHighlightedHtml as its htmlCode.
     */
    default void onHighlightedText(String text) {
        onHighlightedHtml(text);
    }

    /**
     * A note tap is reported as a touch on the highlight with the same word IDs.
     */
    default void onNoteTapped(String startWordId, String endWordId) {
        onHighlightTouched(startWordId, endWordId);
    }

    /**
     * The flag picks the target: true goes to onInternalLinkClicked and false to
     * onExternalLinkClicked. onLinkClicked is not called from here.
     */
    default void onLinkClick(boolean internal, String path) {
        if (internal) {
            onInternalLinkClicked(path);
        } else {
            onExternalLinkClicked(path);
        }
    }

    default void onSelectionText(String text) {
        onSelectedText(text);
    }

    /**
     * The combined height-and-width string is passed on whole and unparsed, as pageHeight.
     */
    default void onViewHeightWidth(String heightWidth) {
        onPageHeightReceived(heightWidth);
    }

    /**
     * The range arrives as mathML and the text as svgCode.
     */
    default void onSelectionRangeForNote(String range, String text) {
        onSelectionRangeWithText(range, text);
    }

    /**
     * Width and height arrive unchanged in the right and bottom parameters. For example, a
     * selection at left 10 with width 40 reports right as 40, not 50.
     */
    default void onSelectionRect(String selectedText, float left, float top, float width, float height, float pageWidth, float pageHeight) {
        onTextSelected(selectedText, left, top, width, height, pageWidth, pageHeight);
    }

    /**
     * Both a page load and a note load signal onContentReady, and the page argument is dropped.
     */
    default void onPageLoaded(String page) {
        onContentReady();
    }

    default void onNoteLoaded() {
        onContentReady();
    }

    /**
     * The uuid is passed on as the highlights JSON parameter.
     */
    default void onTextHighlighted(String uuid) {
        onHighlightsRendered(uuid);
    }

    /**
     * Shares onSelectedText with onSelectionText, so the implementer cannot tell the two calls
     * apart.
     */
    default void onHighlightedTextForNote(String text) {
        onSelectedText(text);
    }

    /**
     * The defaults with empty bodies accept their script calls and do nothing unless an
     * implementer overrides them.
     */
    default void onHighlightTextForNote(String uuid) {
    }

    default void onBookmarkAvailable(boolean available, long index) {
    }

    default void onBookmarkPageData(String cfi) {
    }

    default void onScaleValueForFixedLayout(String scale) {
    }

    default void onFling() {
    }

    // The names the reflowable ReaderJsBridge calls.

    default void onChapterPages(int chapterIndex, int pages) {
        // The chapter count goes through onPageCount, so both bridges end in onPageCountReceived;
        // chapter 3 with 12 pages gives onPageCountReceived(3, 12).
        onPageCount(chapterIndex, pages);
    }

    default void onMathJaxRenderingComplete() {
    }
}
