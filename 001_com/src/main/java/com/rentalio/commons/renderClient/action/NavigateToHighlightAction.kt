/*
 * The highlight getter only reads the inherited highlightObj, so the subclass adds a name but no
 * state.
 */
package com.rentalio.commons.renderClient.action

import com.rentalio.customui.datamodel.HighlightVO

/**
 * A highlight to go to; a HighlightObjAction for the readers that listen to that.
 */
class NavigateToHighlightAction(highlight: HighlightVO) : HighlightObjAction(highlight) {
    val highlight: HighlightVO
        get() = highlightObj
}
