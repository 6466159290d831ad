package com.rentalio.commons.renderClient.action

/**
 * Asks the reader to close.
 */
class CloseAction
