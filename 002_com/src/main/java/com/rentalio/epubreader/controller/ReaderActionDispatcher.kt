/*
 * Forwards reader commands (settings, navigation, bookmarks, search, highlights, annotations,
 * assets and print) to the reader as action objects on one shared RxBus, and records a book-open
 * analytics event. Almost every method follows the same two steps: it checks that the bus has
 * subscribers, then it wraps its arguments in one action object and publishes it. The class keeps
 * no state of its own apart from the context and the bus, so it does no ordering, deduplication or
 * validation. Whatever arrives on the bus comes only from the order in which callers invoke these
 * methods. The two book-open methods differ from the rest: they send analytics before the
 * subscriber check, so the event is recorded even when the action is dropped.
 */
package com.rentalio.epubreader.controller

import android.content.Context
import android.view.View

import com.rentalio.Analytics.AnalyticsManager
import com.rentalio.Analytics.EventName
import com.rentalio.commons.datamodel.IPage
import com.rentalio.commons.renderClient.action.AddAssetAction
import com.rentalio.commons.renderClient.action.AnnotationHolder
import com.rentalio.commons.renderClient.action.AnnotationViewState
import com.rentalio.commons.renderClient.action.BookmarkListAction
import com.rentalio.commons.renderClient.action.BookmarkViewInfo
import com.rentalio.commons.renderClient.action.BottomBarAction
import com.rentalio.commons.renderClient.action.CloseAction
import com.rentalio.commons.renderClient.action.ColorFlagState
import com.rentalio.commons.renderClient.action.ColorToggleState
import com.rentalio.commons.renderClient.action.CustomHighlightViewAction
import com.rentalio.commons.renderClient.action.DefaultAction
import com.rentalio.commons.renderClient.action.DeleteHighlightAction
import com.rentalio.commons.renderClient.action.DrawHighlightAction
import com.rentalio.commons.renderClient.action.EqEditorButtonAction
import com.rentalio.commons.renderClient.action.FirstAction
import com.rentalio.commons.renderClient.action.FontNameAction
import com.rentalio.commons.renderClient.action.FontSizeAction
import com.rentalio.commons.renderClient.action.HideViewAction
import com.rentalio.commons.renderClient.action.IntPair
import com.rentalio.commons.renderClient.action.LineSpacingAction
import com.rentalio.commons.renderClient.action.LoadAssetForReviewAction
import com.rentalio.commons.renderClient.action.NavigatePageAction
import com.rentalio.commons.renderClient.action.PageMarginAction
import com.rentalio.commons.renderClient.action.PageModeAction
import com.rentalio.commons.renderClient.action.PageScrollSeekbarAction
import com.rentalio.commons.renderClient.action.PenColorAction
import com.rentalio.commons.renderClient.action.PlayBookAction
import com.rentalio.commons.renderClient.action.PreviousAction
import com.rentalio.commons.renderClient.action.PrintChapterAction
import com.rentalio.commons.renderClient.action.PrintPageAction
import com.rentalio.commons.renderClient.action.PrintPageViewAction
import com.rentalio.commons.renderClient.action.ReaderModeAction
import com.rentalio.commons.renderClient.action.ReaderThemeChangeAction
import com.rentalio.commons.renderClient.action.RedoAction
import com.rentalio.commons.renderClient.action.RefreshPagesAction
import com.rentalio.commons.renderClient.action.RemoveBookmarkAction
import com.rentalio.commons.renderClient.action.RemoveBookmarksAction
import com.rentalio.commons.renderClient.action.RequestFolioAction
import com.rentalio.commons.renderClient.action.RequestFolioChangeAction
import com.rentalio.commons.renderClient.action.RequestFolioRemoveAction
import com.rentalio.commons.renderClient.action.ResetAction
import com.rentalio.commons.renderClient.action.SaveAction
import com.rentalio.commons.renderClient.action.ScrollModeAction
import com.rentalio.commons.renderClient.action.SearchAction
import com.rentalio.commons.renderClient.action.SearchHighlightAction
import com.rentalio.commons.renderClient.action.SecondAction
import com.rentalio.commons.renderClient.action.SetAutoHideAction
import com.rentalio.commons.renderClient.action.SetBoldTextAction
import com.rentalio.commons.renderClient.action.SetBrightnessLevelAction
import com.rentalio.commons.renderClient.action.SetHyphenationAction
import com.rentalio.commons.renderClient.action.SetIntOptionAction
import com.rentalio.commons.renderClient.action.SetJustifyTextAction
import com.rentalio.commons.renderClient.action.SetLayoutFlagAction
import com.rentalio.commons.renderClient.action.SetPageColorIndexAction
import com.rentalio.commons.renderClient.action.SetSpaceSizeAction
import com.rentalio.commons.renderClient.action.SetTwoPageModeAction
import com.rentalio.commons.renderClient.action.SetZoomLevelAction
import com.rentalio.commons.renderClient.action.ShowTextAnnotationAction
import com.rentalio.commons.renderClient.action.ShowViewAction
import com.rentalio.commons.renderClient.action.SyncAction
import com.rentalio.commons.renderClient.action.TempElasticSearchAction
import com.rentalio.commons.renderClient.action.TimeLeftText
import com.rentalio.commons.renderClient.action.UndoAction
import com.rentalio.commons.renderClient.action.UpdateHighlightAction
import com.rentalio.commons.renderClient.bus.AssetType
import com.rentalio.commons.renderClient.bus.AssetTypeForReview
import com.rentalio.commons.renderClient.bus.RxBus
import com.rentalio.commons.sdkDatamodel.ClientBookInfoInterface
import com.rentalio.epubreader.Utility.Utils
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.customui.datamodel.HighlightVO
import com.rentalio.customui.datamodel.SearchItemVO
import com.rentalio.customui.iconify.IconButton
import com.rentalio.customui.interfaces.ISliderChangeListner
import com.rentalio.customui.popup.HighlightActionView
import com.rentalio.customui.printPage.PrintPageIconView
import com.rentalio.customui.textAnnotation.CustomFloatingActionButton
import com.rentalio.customui.views.ScalableEditText

import org.json.JSONException
import org.json.JSONObject

/**
 * Publishes reader UI actions on the RxBus, but only while the bus has subscribers.
 */
class ReaderActionDispatcher(
    private val context: Context
) {

    /**
     * RxBus.create() is the reader's one bus (the same instance as RxBus.getInstance() and
     * RxEventBus.getInstance()), and every method checks it for subscribers. An action published while nothing is subscribed is dropped, not
     * queued. So callers that fire before a subscriber attaches, such as settings applied during
     * startup, have no effect and are not replayed later.
     */
    private val rxBus = RxBus.create()

    // -------------------------------------------------------------------------
    // Settings
    // -------------------------------------------------------------------------
    fun setIntOption(id: Int) {
        // Like every method here, this returns nothing. A caller cannot tell whether the action
        // was published or dropped because no subscriber was attached.
        if (rxBus.hasSubscribers())
            rxBus.publish(SetIntOptionAction(id))
    }

    /**
     * Both strings are passed through unvalidated in text-then-background order, so swapping them
     * compiles but changes the colours.
     */
    fun setTextAndBackgroundColors(textColor: String, backgroundColor: String) {
        if (rxBus.hasSubscribers())
            // This is the two-colour form of SearchHighlightAction. setBackgroundColor below uses
            // the one-argument form, which sends the default text colour.
            rxBus.publish(SearchHighlightAction(textColor, backgroundColor))
    }

    /**
     * This publishes the same SearchHighlightAction type as setTextAndBackgroundColors. A
     * subscriber to that type receives both forms and cannot tell them apart by type alone.
     */
    fun setBackgroundColor(backgroundColor: String) {
        if (rxBus.hasSubscribers())
            rxBus.publish(SearchHighlightAction(backgroundColor))
    }

    /**
     * No range check is made here, so a level such as -5 or 500 reaches subscribers exactly as
     * given.
     */
    fun setBrightnessLevel(level: Int) {
        if (rxBus.hasSubscribers())
            rxBus.publish(SetBrightnessLevelAction(level))
    }

    /**
     * This is equivalent to setNightModeColor(isNightMode, ""). Both publish ColorFlagState, and
     * this form only fixes the second argument to an empty string.
     */
    fun setNightMode(isNightMode: Boolean) {
        if (rxBus.hasSubscribers())
            rxBus.publish(ColorFlagState(isNightMode, ""))
    }

    fun setNightModeColor(flag: Boolean, nightModeColor: String) {
        if (rxBus.hasSubscribers())
            rxBus.publish(ColorFlagState(flag, nightModeColor))
    }

    /**
     * Sepia uses ColorToggleState, a different type from the ColorFlagState used by the night-mode
     * methods. A subscriber listening for one of these types does not receive the other.
     */
    fun setSepiaModeColor(flag: Boolean, sepiaModeColor: String) {
        if (rxBus.hasSubscribers())
            rxBus.publish(ColorToggleState(flag, sepiaModeColor))
    }

    /**
     * The index is passed through unchanged, with no bounds check against any colour list.
     */
    fun setPageColorIndex(i: Int) {
        if (rxBus.hasSubscribers())
            rxBus.publish(SetPageColorIndexAction(i))
    }

    fun setBoldText(flag: Boolean) {
        if (rxBus.hasSubscribers())
            rxBus.publish(SetBoldTextAction(flag))
    }

    fun setJustifyText(flag: Boolean) {
        if (rxBus.hasSubscribers())
            rxBus.publish(SetJustifyTextAction(flag))
    }

    fun setHyphenation(flag: Boolean) {
        if (rxBus.hasSubscribers())
            rxBus.publish(SetHyphenationAction(flag))
    }

    /**
     * LineSpacingAction is given a String, so the Int is converted to its decimal text; for
     * example, setLineSpacing(2) publishes LineSpacingAction("2").
     */
    fun setLineSpacing(spacing: Int) {
        if (rxBus.hasSubscribers())
            rxBus.publish(LineSpacingAction(spacing.toString()))
    }

    fun setFontFamily(fontFamilyName: String) {
        if (rxBus.hasSubscribers())
            rxBus.publish(FontNameAction(fontFamilyName))
    }

    /**
     * The index is forwarded as is. Negative or out-of-range values are not rejected here.
     */
    fun setFontSizeIndex(fontSizeIndex: Int) {
        if (rxBus.hasSubscribers())
            rxBus.publish(FontSizeAction(fontSizeIndex))
    }

    fun setReadingMode(mode: String) {
        if (rxBus.hasSubscribers())
            rxBus.publish(ReaderModeAction(mode))
    }

    /**
     * Display mode and reading mode travel as different action types (PageModeAction here,
     * ReaderModeAction above), even though both take a plain string.
     */
    fun setDisplayMode(mode: String) {
        if (rxBus.hasSubscribers())
            rxBus.publish(PageModeAction(mode))
    }

    /**
     * This and setPageMargin both publish PageMarginAction. setMarginSize("12") and
     * setPageMargin(12) put the same text on the bus.
     */
    fun setMarginSize(margin: String) {
        if (rxBus.hasSubscribers())
            rxBus.publish(PageMarginAction(margin))
    }

    /**
     * The visibility value is a string passed straight into TimeLeftText. This class does not
     * interpret it as a boolean.
     */
    fun setTimeLeftVisibility(mTimeLeftShowing: String) {
        if (rxBus.hasSubscribers())
            rxBus.publish(TimeLeftText(mTimeLeftShowing))
    }

    fun setAutoHide(flag: Boolean) {
        if (rxBus.hasSubscribers())
            rxBus.publish(SetAutoHideAction(flag))
    }

    /**
     * Scroll mode and two-page mode are independent actions. Nothing here stops a caller from
     * enabling both, so any exclusivity has to be handled by the subscribers.
     */
    fun setScrollMode(flag: Boolean) {
        if (rxBus.hasSubscribers())
            rxBus.publish(ScrollModeAction(flag))
    }

    fun setTwoPageMode(flag: Boolean) {
        if (rxBus.hasSubscribers())
            rxBus.publish(SetTwoPageModeAction(flag))
    }

    fun setLayoutFlag(flag: Boolean) {
        if (rxBus.hasSubscribers())
            rxBus.publish(SetLayoutFlagAction(flag))
    }

    fun setSpaceSize(space: String) {
        if (rxBus.hasSubscribers())
            rxBus.publish(SetSpaceSizeAction(space))
    }

    fun setThemeValue(v: String) {
        if (rxBus.hasSubscribers())
            rxBus.publish(ReaderThemeChangeAction(v))
    }

    /**
     * The Int is turned into text before it is wrapped; for example, 8 becomes
     * PageMarginAction("8"), the same as setMarginSize("8").
     */
    fun setPageMargin(margin: Int) {
        if (rxBus.hasSubscribers())
            rxBus.publish(PageMarginAction(margin.toString()))
    }

    // -------------------------------------------------------------------------
    // Navigation
    // -------------------------------------------------------------------------
    fun openBook(book: ClientBookInfoInterface) {
        // The analytics payload is built first. On success it holds two keys: the open time from
        // Utils.getDateTime() and SuspendData set to the string "0".
        val jsonObject = JSONObject()
        try {
            jsonObject.put("bookOpenTimestamp", Utils.getDateTime())
            jsonObject.put("SuspendData", "0")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Tracking happens before the subscriber check, so a BOOKOPEN event is recorded even when
        // the PlayBookAction below is dropped. The book id is sent as text, and the third argument
        // is always empty.
        AnalyticsManager.getInstance(context).TrackEvent(
            EventName.BOOKOPEN.toString(),
            book.bookID.toString(),
            "",
            jsonObject.toString()
        )
        // The flag is fixed to false, so this method behaves exactly like openBookWithFlag(book,
        // false).
        if (rxBus.hasSubscribers())
            rxBus.publish(PlayBookAction(book, false))
    }

    /**
     * This repeats openBook step for step, including the analytics event, and differs only in
     * passing the caller's flag to PlayBookAction.
     */
    fun openBookWithFlag(book: ClientBookInfoInterface, flag: Boolean) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("bookOpenTimestamp", Utils.getDateTime())
            jsonObject.put("SuspendData", "0")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        AnalyticsManager.getInstance(context).TrackEvent(
            EventName.BOOKOPEN.toString(),
            book.bookID.toString(),
            "",
            jsonObject.toString()
        )
        if (rxBus.hasSubscribers())
            rxBus.publish(PlayBookAction(book, flag))
    }

    /**
     * Each call publishes a fresh, argument-free action. This class keeps no page position, so it
     * cannot know whether a previous page exists.
     */
    fun requestPrevious() {
        if (rxBus.hasSubscribers())
            rxBus.publish(PreviousAction())
    }

    fun requestFirstAction() {
        if (rxBus.hasSubscribers())
            rxBus.publish(FirstAction())
    }

    fun requestSecondAction() {
        if (rxBus.hasSubscribers())
            rxBus.publish(SecondAction())
    }

    fun requestDefault() {
        if (rxBus.hasSubscribers())
            rxBus.publish(DefaultAction())
    }

    /**
     * RefreshPagesAction carries no data. Subscribers decide what to redraw.
     */
    fun requestRefreshLayout() {
        if (rxBus.hasSubscribers())
            rxBus.publish(RefreshPagesAction())
    }

    /**
     * No check that start <= end is made, so setRange(10, 3) is published as IntPair(10, 3).
     */
    fun setRange(start: Int, end: Int) {
        if (rxBus.hasSubscribers())
            rxBus.publish(IntPair(start, end))
    }

    /**
     * Close, reset, sync and save are independent signals. Calling requestClose does not first
     * trigger requestSave, so callers must call them in the order they need.
     */
    fun requestClose() {
        if (rxBus.hasSubscribers())
            rxBus.publish(CloseAction())
    }

    fun requestReset() {
        if (rxBus.hasSubscribers())
            rxBus.publish(ResetAction())
    }

    fun requestSync() {
        if (rxBus.hasSubscribers())
            rxBus.publish(SyncAction())
    }

    fun requestSave() {
        if (rxBus.hasSubscribers())
            rxBus.publish(SaveAction())
    }

    // -------------------------------------------------------------------------
    // Zoom
    // -------------------------------------------------------------------------
    fun setZoomLevel(zoomLevel: Int) {
        // The zoom level is passed through unchanged, with no clamping to a minimum or maximum.
        if (rxBus.hasSubscribers())
            rxBus.publish(SetZoomLevelAction(zoomLevel))
    }

    // -------------------------------------------------------------------------
    // UI Highlights / Pen
    // -------------------------------------------------------------------------
    fun setIconButtonState(button: IconButton) {
        // The IconButton itself is put on the bus, so subscribers receive a reference to the live
        // view, not a copy of its state.
        if (rxBus.hasSubscribers())
            rxBus.publish(EqEditorButtonAction(button))
    }

    fun setPenColor(selectedPenColor: String) {
        if (rxBus.hasSubscribers())
            rxBus.publish(PenColorAction(selectedPenColor))
    }

    // -------------------------------------------------------------------------
    // Bookmarks
    // -------------------------------------------------------------------------
    fun addBookmark(bookmarkview: View, folioid: String) {
        // Despite the method name, the published action is BookmarkViewInfo, which carries the
        // bookmark view and folio id rather than a BookMarkVO.
        if (rxBus.hasSubscribers())
            rxBus.publish(BookmarkViewInfo(bookmarkview, folioid))
    }

    /**
     * Only a single BookMarkVO is wrapped; removeBookmarks below handles lists with a separate
     * action type.
     */
    fun removeBookmark(vo: BookMarkVO) {
        if (rxBus.hasSubscribers())
            rxBus.publish(RemoveBookmarkAction(vo))
    }

    /**
     * The list is not checked for emptiness, so an empty list is still published as a
     * BookmarkListAction.
     */
    fun addBookmarks(bookmarkVos: ArrayList<BookMarkVO>) {
        if (rxBus.hasSubscribers())
            rxBus.publish(BookmarkListAction(bookmarkVos))
    }

    /**
     * This uses RemoveBookmarksAction, a different type from the single-item RemoveBookmarkAction.
     * A subscriber must listen for both to see every removal.
     */
    fun removeBookmarks(bookmarkVos: ArrayList<BookMarkVO>) {
        if (rxBus.hasSubscribers())
            rxBus.publish(RemoveBookmarksAction(bookmarkVos))
    }

    // -------------------------------------------------------------------------
    // Search
    // -------------------------------------------------------------------------
    fun searchBook(searchQuery: String, searchItem: SearchItemVO?, isSearchAll: Boolean, isSequential: Boolean, isHighlightAll: Boolean) {
        if (rxBus.hasSubscribers())
            // searchItem may be null and is passed through unchanged, so subscribers of SearchAction
            // must accept a null search item. The three booleans go to the action in the order
            // given, so callers must keep that positional order.
            rxBus.publish(SearchAction(searchQuery, searchItem, isSearchAll, isSequential, isHighlightAll))
    }

    fun searchHighlight(searchWord: String, tmpBackgroundColor: String, searchHighlightedColor: String, searchHighlightPosition: Int) {
        if (rxBus.hasSubscribers())
            // The arguments go to TempElasticSearchAction in the order given: word, temporary
            // background colour, highlighted colour, then the match's position. Swapping the two string
            // colours compiles but changes the result.
            rxBus.publish(TempElasticSearchAction(searchWord, tmpBackgroundColor, searchHighlightedColor, searchHighlightPosition))
    }

    // -------------------------------------------------------------------------
    // Pagination / Folio
    // -------------------------------------------------------------------------
    fun openPage(pageVo: IPage) {
        // The action published is PrintPageAction, not a navigation action. It differs from
        // printPage below, which publishes PrintPageViewAction with a view.
        if (rxBus.hasSubscribers())
            rxBus.publish(PrintPageAction(pageVo))
    }

    /**
     * The folio id is not checked here, so an empty string is published as is.
     */
    fun requestFolio(folioid: String) {
        if (rxBus.hasSubscribers())
            rxBus.publish(RequestFolioAction(folioid))
    }

    /**
     * The id is forwarded as is inside RequestFolioChangeAction. Whether it matches a loaded folio
     * is up to the subscriber.
     */
    fun requestFolioChange(mFolioId: String) {
        if (rxBus.hasSubscribers())
            rxBus.publish(RequestFolioChangeAction(mFolioId))
    }

    /**
     * The id is forwarded unchecked inside RequestFolioRemoveAction, as with the other folio
     * requests above.
     */
    fun requestFolioRemove(mFolioId: String) {
        if (rxBus.hasSubscribers())
            rxBus.publish(RequestFolioRemoveAction(mFolioId))
    }

    fun postTimedPath(path: String, timeStamp: Long) {
        if (rxBus.hasSubscribers())
            // This reuses PlayBookAction with a path and timestamp instead of a book object.
            // Subscribers to PlayBookAction see both this form and the book form from openBook,
            // and must handle each constructor variant.
            rxBus.publish(PlayBookAction(path, timeStamp))
    }

    fun postTimedPathWithToken(path: String, timeStamp: Long, usertoken: String) {
        if (rxBus.hasSubscribers())
            // Same as postTimedPath, with the user token added as a third argument. This is the
            // third PlayBookAction shape a subscriber may receive.
            rxBus.publish(PlayBookAction(path, timeStamp, usertoken))
    }

    // -------------------------------------------------------------------------
    // Links
    // -------------------------------------------------------------------------
    fun openLink(linkType: Int, baseUrl: String, anchor: String, isExternal: Boolean, isNavigationRequired: Boolean) {
        // All five values keep their positional order. The two trailing booleans have the same
        // type, so swapping isExternal and isNavigationRequired compiles but changes behaviour.
        if (rxBus.hasSubscribers())
            rxBus.publish(NavigatePageAction(linkType, baseUrl, anchor, isExternal, isNavigationRequired))
    }

    // -------------------------------------------------------------------------
    // Undo / Redo
    // -------------------------------------------------------------------------
    fun requestUndo() {
        // Undo and redo keep no history in this class. Each call is a bare signal, and any history
        // is held by whoever subscribes.
        if (rxBus.hasSubscribers())
            rxBus.publish(UndoAction())
    }

    fun requestRedo() {
        if (rxBus.hasSubscribers())
            rxBus.publish(RedoAction())
    }

    // -------------------------------------------------------------------------
    // Highlights
    // -------------------------------------------------------------------------
    fun addHighlight(highlightObj: HighlightVO) {
        // The HighlightVO is wrapped in DrawHighlightAction. A matching update goes through
        // updateHighlight and a removal through removeHighlight or deleteHighlight.
        if (rxBus.hasSubscribers())
            rxBus.publish(DrawHighlightAction(highlightObj))
    }

    fun updateHighlight(highlightObj: HighlightVO) {
        if (rxBus.hasSubscribers())
            // UpdateHighlightAction is also a HighlightAction, so the readers that redraw a page on
            // HighlightAction get it too.
            rxBus.publish(UpdateHighlightAction(highlightObj))
    }

    /**
     * This publishes the same DeleteHighlightAction as deleteHighlight below, so subscribers
     * cannot tell which of the two methods was called.
     */
    fun removeHighlight(highlightObj: HighlightVO) {
        if (rxBus.hasSubscribers())
            rxBus.publish(DeleteHighlightAction(highlightObj))
    }

    /**
     * Same effect as removeHighlight: one DeleteHighlightAction wrapping the given HighlightVO.
     */
    fun deleteHighlight(vo: HighlightVO) {
        if (rxBus.hasSubscribers())
            rxBus.publish(DeleteHighlightAction(vo))
    }

    /**
     * The popup view object itself is sent, so subscribers act on the caller's HighlightActionView
     * instance.
     */
    fun showHighlightActions(highlightActionView: HighlightActionView) {
        if (rxBus.hasSubscribers())
            rxBus.publish(CustomHighlightViewAction(highlightActionView))
    }

    // -------------------------------------------------------------------------
    // Annotations
    // -------------------------------------------------------------------------
    fun addAnnotation(annotationText: ScalableEditText) {
        // The editable annotation view is wrapped in AnnotationHolder. Later changes to the same
        // view go through updateAnnotation.
        if (rxBus.hasSubscribers())
            rxBus.publish(AnnotationHolder(annotationText))
    }

    /**
     * The boolean goes into AnnotationViewState next to the view; true and false publish the same
     * action type with a different flag.
     */
    fun updateAnnotation(annotationView: ScalableEditText, toBeAdded: Boolean) {
        if (rxBus.hasSubscribers())
            rxBus.publish(AnnotationViewState(annotationView, toBeAdded))
    }

    /**
     * The floating button view and its folio id are sent together, so the subscriber can attach
     * the annotation to the right folio.
     */
    fun showTextAnnotation(textView: CustomFloatingActionButton, folioId: String) {
        if (rxBus.hasSubscribers())
            rxBus.publish(ShowTextAnnotationAction(textView, folioId))
    }

    // -------------------------------------------------------------------------
    // UI Actions
    // -------------------------------------------------------------------------
    fun showView(view: View) {
        // Show and hide are separate action types wrapping the same View, not one action with a
        // visibility flag.
        if (rxBus.hasSubscribers())
            rxBus.publish(ShowViewAction(view))
    }

    fun hideView(view: View) {
        if (rxBus.hasSubscribers())
            rxBus.publish(HideViewAction(view))
    }

    /**
     * Hiding and showing the toolbar publish the same BottomBarAction type, with false for hide
     * and true for show.
     */
    fun requestHideToolbar() {
        if (rxBus.hasSubscribers())
            rxBus.publish(BottomBarAction(false))
    }

    fun requestShowToolbar() {
        if (rxBus.hasSubscribers())
            rxBus.publish(BottomBarAction(true))
    }

    // -------------------------------------------------------------------------
    // Assets
    // -------------------------------------------------------------------------
    fun openAsset(type: AssetType, folioId: String) {
        // AssetType and AssetTypeForReview lead to different actions, AddAssetAction here and
        // LoadAssetForReviewAction below.
        if (rxBus.hasSubscribers())
            rxBus.publish(AddAssetAction(type, folioId))
    }

    /**
     * The review path uses its own asset enum and action type, so subscribers to AddAssetAction do
     * not receive these requests.
     */
    fun openReviewAsset(type: AssetTypeForReview, folioId: String) {
        if (rxBus.hasSubscribers())
            rxBus.publish(LoadAssetForReviewAction(type, folioId))
    }

    // -------------------------------------------------------------------------
    // Seek bar
    // -------------------------------------------------------------------------
    fun bindScrollSeekbar(pageScrollSeekbar: View, iSliderChangeListner: ISliderChangeListner) {
        // The seek bar view and its listener travel in one action, so the subscriber receives both
        // and can wire them together.
        if (rxBus.hasSubscribers())
            rxBus.publish(PageScrollSeekbarAction(pageScrollSeekbar, iSliderChangeListner))
    }

    // -------------------------------------------------------------------------
    // Print
    // -------------------------------------------------------------------------
    fun printPage(printPageView: View, folioid: String) {
        // The view and folio id are wrapped in PrintPageViewAction, a different type from the
        // PrintPageAction published by openPage.
        if (rxBus.hasSubscribers())
            rxBus.publish(PrintPageViewAction(printPageView, folioid))
    }

    /**
     * The view parameter is nullable and is passed through unchanged, so subscribers of
     * PrintChapterAction must accept a null view alongside the watermark text.
     */
    fun setWatermark(view: PrintPageIconView?, watermarktext: String) {
        if (rxBus.hasSubscribers())
            rxBus.publish(PrintChapterAction(view, watermarktext))
    }
}
