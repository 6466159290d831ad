package com.rentalio.commons.renderClient.action

/**
 * Turns protractor mode on or off.
 */
class ProtractorModeAction(val isActive: Boolean)
