package com.rentalio.commons.renderClient.action

/**
 * The font name argument is only a constructor parameter, not a property.
 */
class FontNameAction(fontName: String)
