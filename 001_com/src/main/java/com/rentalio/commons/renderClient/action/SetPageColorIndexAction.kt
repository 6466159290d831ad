package com.rentalio.commons.renderClient.action

/**
 * Asks the reader to use the page colour at this index.
 */
class SetPageColorIndexAction(val index: Int)
