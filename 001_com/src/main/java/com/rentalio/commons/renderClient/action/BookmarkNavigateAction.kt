/*
 * Wraps one BookMarkVO so bookmark navigation travels as one object.
 */
package com.rentalio.commons.renderClient.action

import com.rentalio.customui.datamodel.BookMarkVO

class BookmarkNavigateAction(val bookmarkObj: BookMarkVO)
