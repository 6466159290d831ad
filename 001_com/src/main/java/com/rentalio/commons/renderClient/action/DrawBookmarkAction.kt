package com.rentalio.commons.renderClient.action

import com.rentalio.customui.datamodel.BookMarkVO

/**
 * Holds a bookmark to draw.
 */
class DrawBookmarkAction(val bookmark: BookMarkVO)
