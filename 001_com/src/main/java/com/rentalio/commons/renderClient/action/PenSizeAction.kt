/*
 * penSize returns size, so both names read one value.
 */
package com.rentalio.commons.renderClient.action

/**
 * Holds the pen size.
 */
class PenSizeAction(val size: Int) {
    val penSize: Int
        get() = size
}
