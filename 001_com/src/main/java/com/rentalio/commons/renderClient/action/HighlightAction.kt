/*
 * Open wrapper around one HighlightVO, so subclasses can extend it.
 */
package com.rentalio.commons.renderClient.action

import com.rentalio.customui.datamodel.HighlightVO

open class HighlightAction(val highlightObj: HighlightVO)
