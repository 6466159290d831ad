/*
 * The highlight getter reads the inherited highlightObj, so the class stores no separate copy.
 */
package com.rentalio.commons.renderClient.action

import com.rentalio.customui.datamodel.HighlightVO

/**
 * A highlight to draw; readers that update a page on HighlightAction get it too.
 */
class DrawHighlightAction(highlight: HighlightVO) : HighlightAction(highlight) {
    val highlight: HighlightVO
        get() = highlightObj
}
