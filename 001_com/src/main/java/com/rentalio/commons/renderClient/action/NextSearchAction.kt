package com.rentalio.commons.renderClient.action

/**
 * Moves to the next search match.
 */
class NextSearchAction
