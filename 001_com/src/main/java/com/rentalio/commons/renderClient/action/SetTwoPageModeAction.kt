package com.rentalio.commons.renderClient.action

/**
 * Turns the two-page spread on or off.
 */
class SetTwoPageModeAction(val isTwoPage: Boolean)
