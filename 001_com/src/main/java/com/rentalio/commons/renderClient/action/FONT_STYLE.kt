/*
 * Font styles, each holding a string equal to its constant's name.
 */
package com.rentalio.commons.renderClient.action

enum class FONT_STYLE(val style:String) {
    BOLD("BOLD"),
    ITALIC("ITALIC"),
    UNDERLINE("UNDERLINE")
}
