/*
 * Open HighlightVO wrapper, a separate type shaped like HighlightAction.
 */
package com.rentalio.commons.renderClient.action

import com.rentalio.customui.datamodel.HighlightVO

open class HighlightObjAction(val highlightObj: HighlightVO)
