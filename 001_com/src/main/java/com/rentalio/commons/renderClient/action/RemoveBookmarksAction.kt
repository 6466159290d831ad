package com.rentalio.commons.renderClient.action

import com.rentalio.customui.datamodel.BookMarkVO

/**
 * Holds the bookmarks to remove.
 */
class RemoveBookmarksAction(val bookmarks: ArrayList<BookMarkVO>)
