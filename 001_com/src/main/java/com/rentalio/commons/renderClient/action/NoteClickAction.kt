package com.rentalio.commons.renderClient.action

import com.rentalio.customui.datamodel.HighlightVO

/**
 * Holds the note that was tapped.
 */
class NoteClickAction(val highlight: HighlightVO)
