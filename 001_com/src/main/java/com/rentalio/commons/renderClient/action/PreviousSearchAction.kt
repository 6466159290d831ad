package com.rentalio.commons.renderClient.action

/**
 * Moves to the previous search match.
 */
class PreviousSearchAction
