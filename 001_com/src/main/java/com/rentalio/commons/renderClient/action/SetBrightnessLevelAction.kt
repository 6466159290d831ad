package com.rentalio.commons.renderClient.action

/**
 * Asks the reader to set its brightness level.
 */
class SetBrightnessLevelAction(val level: Int)
