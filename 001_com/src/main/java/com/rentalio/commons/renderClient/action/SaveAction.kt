package com.rentalio.commons.renderClient.action

/**
 * Asks the reader to save its state.
 */
class SaveAction
