/*
 * The highlight getter reads the inherited highlightObj, so the subclass stores no separate copy.
 */
package com.rentalio.commons.renderClient.action

import com.rentalio.customui.datamodel.HighlightVO

/**
 * A changed highlight; readers that update a page on HighlightAction get it too.
 */
class UpdateHighlightAction(highlight: HighlightVO) : HighlightAction(highlight) {
    val highlight: HighlightVO
        get() = highlightObj
}
