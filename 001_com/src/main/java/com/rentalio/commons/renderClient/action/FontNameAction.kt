package com.rentalio.commons.renderClient.action

/**
 * Holds the font family chosen, a class name the page loaders know (sans, georgia, noto).
 */
class FontNameAction(val fontName: String)
