package com.rentalio.commons.renderClient.action

import com.rentalio.customui.datamodel.HighlightVO

/**
 * A highlight (or note) to take off the page; a HighlightHolder for the readers that listen to that.
 */
class DeleteHighlightAction(highlight: HighlightVO) : HighlightHolder(highlight)
