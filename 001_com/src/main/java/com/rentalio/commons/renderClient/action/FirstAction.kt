package com.rentalio.commons.renderClient.action

/**
 * Asks the reader for its first choice.
 */
class FirstAction
