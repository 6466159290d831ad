package com.rentalio.commons.renderClient.action

/**
 * Turns justified text on or off.
 */
class SetJustifyTextAction(val isJustified: Boolean)
