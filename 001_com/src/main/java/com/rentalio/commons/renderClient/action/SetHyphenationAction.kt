package com.rentalio.commons.renderClient.action

/**
 * Turns hyphenation on or off.
 */
class SetHyphenationAction(val isHyphenated: Boolean)
