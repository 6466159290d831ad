/*
 * isActive returns isEnabled, so both names read one flag.
 */
package com.rentalio.commons.renderClient.action

/**
 * Turns sticky note mode on or off.
 */
class StickyNoteModeAction(val isEnabled: Boolean) {
    val isActive: Boolean
        get() = isEnabled
}
