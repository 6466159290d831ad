package com.rentalio.commons.renderClient.action

/**
 * Asks the reader for its second choice.
 */
class SecondAction
