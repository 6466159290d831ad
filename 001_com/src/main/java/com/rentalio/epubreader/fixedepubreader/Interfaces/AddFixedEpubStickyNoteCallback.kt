/*
 * Callback handed the HighlightVO of a sticky note when it is dragged.
 */
package com.rentalio.epubreader.fixedepubreader.Interfaces

import com.rentalio.customui.datamodel.HighlightVO

interface AddFixedEpubStickyNoteCallback {

    fun onStickyNoteDragged(highlightVO: HighlightVO)
}
