/*
 * Carries one view on the bus; highlightView reads the inherited highlightActionView and keeps no
 * field of its own.
 */
package com.rentalio.commons.renderClient.action

import com.rentalio.customui.popup.HighlightActionView

/**
 * The host's highlight actions view; a HighlightActionHolder for the readers that listen to that.
 */
class CustomHighlightViewAction(highlightView: HighlightActionView) : HighlightActionHolder(highlightView) {
    val highlightView: HighlightActionView
        get() = highlightActionView
}
