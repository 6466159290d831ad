/*
 * Declares the table-of-contents callbacks. The bookmark methods pass a BookMarkVO. The two
 * play-pause methods pass an item, its list position and a selected flag; one takes a TocItem and
 * the other a Content.
 */
package com.rentalio.bookreader.views.audiobook.controllers

import com.rentalio.bookreader.views.audiobook.model.Content
import com.rentalio.bookreader.views.audiobook.model.TocItem
import com.rentalio.customui.datamodel.BookMarkVO

/**
 * Callbacks for the user actions launched in the table of contents.
 */
interface IHDAudioTOCControllerCallBacks {
    fun tapOnChapter()
    fun tapOnBookMark(chapter: BookMarkVO)
    fun tapOnTranscript()
    fun tapOnBookMarkDelete(chapter: BookMarkVO)
    fun tapOnPlayPause(content: TocItem, position: Int, isSelected: Boolean)
    fun tapOnVideoPlayPauseToC(content: Content, position: Int, selected: Boolean)
}
