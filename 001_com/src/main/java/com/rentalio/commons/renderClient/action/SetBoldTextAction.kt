package com.rentalio.commons.renderClient.action

/**
 * Turns bold text on or off.
 */
class SetBoldTextAction(val isBold: Boolean)
