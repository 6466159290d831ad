/*
 * Holds a pen colour string, and color is a read-only alias for penColor.
 */
package com.rentalio.commons.renderClient.action

class PenColorAction (val penColor:String) {
    val color: String
        get() = penColor
}
