/*
 * isActive returns isEnabled, so both names read one flag.
 */
package com.rentalio.commons.renderClient.action

/**
 * Turns highlight mode on or off.
 */
class HighlightModeAction(val isEnabled: Boolean) {
    val isActive: Boolean
        get() = isEnabled
}
