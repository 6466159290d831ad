package com.rentalio.commons.renderClient.action

/**
 * Asks the reader to go back.
 */
class PreviousAction
