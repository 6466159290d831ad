package com.rentalio.commons.renderClient.action

/**
 * Turns the auto-hiding of the reader bars on or off.
 */
class SetAutoHideAction(val isAutoHide: Boolean)
