package com.rentalio.commons.renderClient.action

/**
 * Turns the pen on.
 */
class PenModeAction
