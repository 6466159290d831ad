package com.rentalio.commons.renderClient.action

import com.rentalio.customui.datamodel.BookMarkVO

/**
 * Holds the bookmark to remove.
 */
class RemoveBookmarkAction(val bookmark: BookMarkVO)
