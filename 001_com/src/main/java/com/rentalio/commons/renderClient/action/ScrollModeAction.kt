package com.rentalio.commons.renderClient.action

/**
 * Vertical (true) or horizontal page scrolling.
 */
class ScrollModeAction(val isVertical: Boolean)
