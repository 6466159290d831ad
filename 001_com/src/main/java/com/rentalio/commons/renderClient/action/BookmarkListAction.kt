package com.rentalio.commons.renderClient.action

import com.rentalio.customui.datamodel.BookMarkVO

/**
 * Bookmarks to show; a BookmarkListHolder for the readers that listen to that.
 */
class BookmarkListAction(bookmarks: ArrayList<BookMarkVO>) : BookmarkListHolder(bookmarks)
