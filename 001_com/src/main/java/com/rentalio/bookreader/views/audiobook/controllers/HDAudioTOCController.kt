/*
 * Singleton store for audio and video table-of-contents data, the bookmark list, and the side
 * panel and popup theme. It also relays chapter, play-pause and bookmark taps to one registered
 * callback. Every field is lateinit, so each setter or addCallBack must run before its matching
 * getter or forwarding call, or Kotlin throws UninitializedPropertyAccessException. State is
 * shared process-wide, and a later set replaces the earlier value for all callers.
 */
package com.rentalio.bookreader.views.audiobook.controllers

import com.rentalio.bookreader.views.audiobook.model.ChaptersModel
import com.rentalio.bookreader.views.audiobook.model.Content
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.bookreader.views.audiobook.model.TocItem
import com.rentalio.bookreader.views.audiobook.theme.AllPopups
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.bookreader.views.audiobook.theme.Sidepanel
import com.rentalio.customui.datamodel.BookMarkVO

object HDAudioTOCController {

    private lateinit var audioTOCCallBack: IHDAudioTOCControllerCallBacks

    private lateinit var audioMediaToc: HDAudioBookModel

    private lateinit var videoMediaToc: HDVideoBookModel

    private lateinit var chapterBookMarksList: ArrayList<ChaptersModel>

    private lateinit var bookMarkList: ArrayList<BookMarkVO>

    private lateinit var audioToCSidePanel: Sidepanel

    private lateinit var allPopups: AllPopups

    fun addCallBack(ihc: IHDAudioTOCControllerCallBacks) {
        audioTOCCallBack = ihc
    }

    fun setAudioChapterData(hdAutoBookModel: HDAudioBookModel?) {
        // The !! throws NullPointerException when null is passed, so the field is never set to
        // null.
        audioMediaToc = hdAutoBookModel!!

    }
    fun setVideoChapterData(hdVideoBookModel: HDVideoBookModel) {
        videoMediaToc = hdVideoBookModel
    }

    fun getAudioChapterData(): List<TocItem>? {
        // Although the return type is nullable, a null toc throws here instead of returning null.
        return audioMediaToc.toc!!
    }

    fun getVideoChapterData(): ArrayList<Content> {
        return videoMediaToc.content!!
    }

    fun setBookMarkData(bookMarkVOs : ArrayList<BookMarkVO>) {
        // Stores the caller's list itself, so the sort in getBookMArkData reorders that same list.
        bookMarkList = bookMarkVOs

    }
    fun getBookMArkData(): ArrayList<BookMarkVO> {
        // Sorts in place by currentTime, ascending, so times 30 then 10 become 10 then 30. Lists
        // of zero or one entry are returned unchanged.
        if (bookMarkList.size > 1) bookMarkList.sortBy { it.currentTime }
        return bookMarkList
    }

    fun setTranscriptData() {

    }


    fun getBookId() {

    }

    fun tapOnChapter() {
        audioTOCCallBack.tapOnChapter()
    }

    fun playPauseVideoFromToC(
        content: Content,
        position: Int,
        isSelected: Boolean
    ) {
        audioTOCCallBack.tapOnVideoPlayPauseToC(content,
            position, isSelected)
    }

    fun playPause(content: TocItem, position: Int, isSelected: Boolean) {
        audioTOCCallBack.tapOnPlayPause(content, position, isSelected)
    }

    fun deleteBookMark(chapter: BookMarkVO) {
        audioTOCCallBack.tapOnBookMarkDelete(chapter)
    }
    fun playBookMark(chapter: BookMarkVO) {
        audioTOCCallBack.tapOnBookMark(chapter)
    }

    fun getAllPopUpTheme(): AllPopups {
        return allPopups
    }

    fun setTheme(audioVideoBookTheme: AudioVideoBookThemeVo) {
        // Both theme parts come from audioVideoBookPlayer. getTheme and getAllPopUpTheme throw
        // until this runs.
        audioToCSidePanel = audioVideoBookTheme.audioVideoBookPlayer.sidepanel

        allPopups = audioVideoBookTheme.audioVideoBookPlayer.allPopups

    }

    fun getTheme() = audioToCSidePanel

}
