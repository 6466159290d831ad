/*
 * Holds a BookMarkVO list; declared open so subclasses can extend it.
 */
package com.rentalio.commons.renderClient.action

import com.rentalio.customui.datamodel.BookMarkVO

import java.util.ArrayList

open class BookmarkListHolder(val bookmarks: ArrayList<BookMarkVO>)
