package com.rentalio.commons.renderClient.action

/**
 * Asks the reader to redo the last undone change.
 */
class RedoAction
