package com.rentalio.commons.renderClient.action

/**
 * Asks the reader to reset its settings.
 */
class ResetAction
