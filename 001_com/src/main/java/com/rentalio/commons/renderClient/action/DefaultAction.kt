package com.rentalio.commons.renderClient.action

/**
 * Asks the reader to return to its default state.
 */
class DefaultAction
