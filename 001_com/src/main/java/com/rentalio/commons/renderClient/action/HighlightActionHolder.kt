/*
 * Wraps a HighlightActionView popup; declared open so subclasses can extend it.
 */
package com.rentalio.commons.renderClient.action

import com.rentalio.customui.popup.HighlightActionView

open class HighlightActionHolder(val highlightActionView: HighlightActionView)
