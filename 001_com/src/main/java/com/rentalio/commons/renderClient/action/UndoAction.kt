package com.rentalio.commons.renderClient.action

/**
 * Asks the reader to undo the last change.
 */
class UndoAction
