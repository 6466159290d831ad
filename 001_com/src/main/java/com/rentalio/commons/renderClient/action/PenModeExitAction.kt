package com.rentalio.commons.renderClient.action

/**
 * Turns the pen off.
 */
class PenModeExitAction
