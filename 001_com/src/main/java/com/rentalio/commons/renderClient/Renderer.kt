/*
 * Declares every operation a book renderer offers the host app: setup and starting a book, text
 * search and highlighting, reading appearance settings, navigation, annotation and pen tools,
 * printing, audio sync and page modes. The host gives its own views to the renderer through setter
 * methods, such as the bookmark, print, seekbar, annotation button and equation editor button.
 * Book data goes in as value objects like HighlightVO, BookMarkVO and IPage. searchText is the
 * only method that returns an RxJava Observable. A few query methods answer synchronously with a
 * Boolean or a model object, and the rest return nothing.
 */
package com.rentalio.commons.renderClient

import android.content.Context
import android.graphics.Point
import android.view.View
import com.rentalio.commons.datamodel.IPage
import com.rentalio.commons.renderClient.action.FONT_STYLE
import com.rentalio.commons.renderClient.action.FONT_FAMILY
import com.rentalio.commons.renderClient.action.TEXT_ALIGNMENT
import com.rentalio.commons.renderClient.bus.AssetType
import com.rentalio.commons.renderClient.bus.AssetTypeForReview
import com.rentalio.commons.sdkDatamodel.ClientBookInfoInterface
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.customui.datamodel.HighlightVO
import com.rentalio.customui.datamodel.SearchItemVO
import com.rentalio.customui.iconify.IconButton
import com.rentalio.customui.interfaces.ISliderChangeListner
import com.rentalio.customui.popup.HighlightActionView
import com.rentalio.customui.printPage.PrintPageIconView
import com.rentalio.customui.textAnnotation.CustomFloatingActionButton
import com.rentalio.customui.views.ScalableEditText
import io.reactivex.Observable
import java.util.ArrayList

/**
 * This interface sets expectations for a renderer.
 */
interface Renderer {
    /**
     * Takes the Android context, a landing URL string and a float page zoom level.
     */
    fun create(context: Context, landingUrl: String, pageZoomLevel: Float)
    /**
     * Call this method to start book.
     * @param basePath - unzip book path
     * @param bookId - book id within application.
     */
    fun playBook(basePath: String, bookId: Long)

    /**
     * Call this method to start book.
     * @param basePath      - unzip book path
     * @param bookId        BookId within application.
     * @param userToken     userToken for authenticate the request.
     */
    fun playBook(basePath: String, bookId: Long, userToken: String)

    /**
     * Call this method to start book.
     * @param bookInfo - has basePath, book id, user access token etc.
     */
    fun playBook(bookInfo: ClientBookInfoInterface)

    /**
     * Call this method to start book.
     * @param bookInfo - has basePath, book id, user access token etc.
     */
    fun playBook(bookInfo: ClientBookInfoInterface, isJumpToBookInNative: Boolean)
    /**
     * Results come back through an RxJava Observable, so callers must subscribe to receive the
     * SearchItemVO list rather than getting it from the call.
     */
    fun searchText(searchText: String): Observable<List<SearchItemVO>>
    fun highlightSearchText()
    /**
     * Three overloads cover the same request: a background colour alone, text plus background
     * colour strings, or a whole HighlightVO.
     */
    fun highlightText(backgroundColor: String)
    fun highlightText(textColor: String, backgroundColor: String)
    fun highlightText(highlightObj: HighlightVO)
    /**
     * searchItemVO is nullable, so a search string can be highlighted without a chosen result
     * item. The three flags give the elastic search source, a back-button return and scroll mode.
     */
    fun highlightSearchText(searchString:String, searchItemVO: SearchItemVO?,
                            isFromElasticSearch: Boolean,
                            IsBackBtnclicked : Boolean, isScrollableMode :Boolean)
    fun drawSequesntialSearchHighlight()
    /**
     * Overloads mirror highlightText: a background colour alone, or text and background colour
     * strings.
     */
    fun setSearchHighlightColor(backgroundColor: String)
    fun setSearchHighlightColor(textColor: String, backgroundColor: String)
    fun deleteHighlight(highlightObj: HighlightVO)
    fun clearSearchHighlight()
    fun clearAllHighlights()
    fun openDefaultFontSettingsPopup()
    fun changeReaderMode(backgroundColor: String)
    fun changeReaderFontSize(textSize: Int)
    fun enableTextSelectionPopup()
    fun disableTextSelectionPopup()
    /**
     * Host-owned views are attached together with a folioId string. The same pairing is used for
     * print views and text annotation delete buttons.
     */
    fun setBookmarkView(bookmarkView: View, folioId: String)
    fun setPrintPageView(printPageView: View, folioId: String)
    fun setHighlightActionView(highlightActionView: HighlightActionView)
    /**
     * The seekbar view comes with the listener that gets its slider changes.
     */
    fun setPageScrollSeekbarView(pageScrollSeekbarView: View,
                                         sliderChangeListener: ISliderChangeListner)
    fun printCurrentChapter(view: PrintPageIconView, waterMarkText: String)
    /**
     * Both bookmark setters take a mutable java.util.ArrayList, not a read-only Kotlin List.
     */
    fun setBookmarkData(bookMarkList: ArrayList<BookMarkVO>)
    fun setNewBookmarkData(bookMarkList: ArrayList<BookMarkVO>)
    fun isElasticSearchActive(isActive: Boolean)
    fun setPrintPageData(pageData: IPage)
    /**
     * A page is given by its numeric id together with a base URL and an anchor. The flags say
     * whether the caller is mobile and whether pageId is a page index.
     */
    fun navigatePage(pageId:Int, baseUrl: String, anchor: String, isMobile: Boolean, isPageIndex: Boolean)
    fun mydataNavigatePage(highlightVo: HighlightVO)
    fun tobNavigatePage(bookMarkVO: BookMarkVO)
    fun loadLastVisitedPage(folioId: String)
    fun addTextAnnotationDeleteButton(textAnnotationButton: CustomFloatingActionButton, folioId: String)
    /**
     * Takes the search text, a temporary background colour, the colour for the currently
     * highlighted match and that match's integer position.
     */
    fun highlightTempElasticSearch(searchText:String,tmpBackgroundColor:String,searchHighlightedColor:String,
                                   searchHighlightPosition: Int)
    /**
     * Assets are chosen by an AssetType and resolved against basePath. The review variant below
     * uses AssetTypeForReview instead.
     */
    fun loadAsset(assetType: AssetType, basePath: String)
    fun onEqButtonClicked()
    fun loadAssetForReview(type: AssetTypeForReview, basePath: String)

    /**
     * Reader settings arrive as plain values: an Int font size, Boolean mode switches with colour
     * strings, and strings for font family, margin, line spacing and alignment.
     */
    fun onSettingPanelSeekBarClicked(fontSize:Int)
    fun onSettingPanelNightSwitchClicked(mode:Boolean,nightColor: String)
    fun onSettingPanelSepiaModeClicked(mode:Boolean, ghostwhite: String)
    fun setPageFontFamily(initFontFamily: String)
    fun setPageMargin(margin: String)
    fun setPageLineSpacing(initLineSpacing: String)
    fun setPageTextAlignment(alignment: String)
    fun onSettingPanelScrollSwitchClicked(mode:Boolean)
    fun pageSwipeOn()
    fun pageSwipeOff()

    // Layer Implementation
    fun onDualPageModeClicked(pageMode: String)
    fun startDragView(view: View)
    /**
     * The return type is non-null, so an implementation must give back a HighlightVO for every
     * point. There is no null result to signal a miss.
     */
    fun isPointValid(point: Point): HighlightVO
    /**
     * Like isPointValid, this must return a non-null ScalableEditText for any point.
     */
    fun isTouchPointValid(point: Point): ScalableEditText
    fun isPenMarkerActive(isAnnotation: Boolean)
    fun onNextClickElasticSearch()
    fun onPreviousClickElasticSearch()
    fun highlightAtPosition(position: Int)
    fun clearAllElasticSearchData()
    fun isStickyNoteActive(isStickyNoteCalled : Boolean)
    fun onStickyNoteCancelClick()
    fun isTextAnnotationActive(isTextAnnotationCalled: Boolean)
    fun isProtractorActive(isProtractor : Boolean)
    fun openProtractor()
    fun isHighlightActive(highlightActive : Boolean)
    fun hightlightItemClicked(isHighlightActive : Boolean)
    fun setPenColor(selectedPenColor: String)
    fun setPenSize(selectedPenSize: Int)
    fun closeHighLight()
    /**
     * Synchronous Boolean query, unlike the Unit-returning isPenMarkerActive setter above.
     */
    fun isPenActive():Boolean
    fun drawTextAnnotation(vo: ScalableEditText)
    fun startDragAnnotation(view: View)
    fun removeAnnotationView(vo: ScalableEditText, isFromDoneButton :Boolean)
    fun isAnnotationActive() :Boolean
    fun drawNote(vo:HighlightVO)
    fun setReaderBackgroundColor(backgroundColor:String)
    fun setReaderFontColor(fontColor:String)
    /**
     * Takes a free-form string. The two setters below take the typed FONT_FAMILY and
     * TEXT_ALIGNMENT enums instead.
     */
    fun setFontFamily(fontFamily:String)
    fun setReaderFontFamily(family: FONT_FAMILY)
    fun setReaderTextAlignment(align: TEXT_ALIGNMENT)
    /**
     * Takes a FONT_STYLE constant, whose style string is BOLD, ITALIC or UNDERLINE.
     */
    fun setFontStyle(style: FONT_STYLE)
    fun hideDefaultLoader()
    fun setDefaultLoaderColor(color:Int)
    fun hideDefaultActionButtons()
    fun resetFontSettings()

    fun setCurrentItem(currentItem: Int)

    fun getCurrentPageAudioSyncList(mFolioId: String)

    fun getCurrentPageAudioSyncListReadAloud(mFolioId: String)

    fun autoPageChange(currentItem: Int)

    fun setEqEditorButton(iconButton: IconButton)

    fun pageMode(currentPageMode: Int)
    fun setOnTouchlistener(onTextAnnotationTouchListener: View.OnTouchListener)

    /**
     * Both the zoom type and the zoom level are passed as Ints.
     */
    fun zoomLevel(zoomType: Int, zoomLevel: Int)

    fun setReadingTimeLeft(getReadingTimeleftShownInReader: String)

    /**
     * The single Boolean sets whether the EPUB page count is visible.
     */
    fun setEpubPagecountVisibility(b: Boolean)

}
