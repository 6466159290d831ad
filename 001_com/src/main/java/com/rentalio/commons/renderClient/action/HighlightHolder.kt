/*
 * Wraps one HighlightVO; declared open so subclasses can add more fields.
 */
package com.rentalio.commons.renderClient.action

import com.rentalio.customui.datamodel.HighlightVO

open class HighlightHolder(val highlight: HighlightVO)
