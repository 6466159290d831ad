package com.rentalio.commons.renderClient.action

/**
 * Holds the font size step (0 to 4).
 */
class FontSizeAction(val fontSize: Int)
