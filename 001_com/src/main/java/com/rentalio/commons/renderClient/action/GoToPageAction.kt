package com.rentalio.commons.renderClient.action

/**
 * Holds the index of the page to go to.
 */
class GoToPageAction(val pageIndex: Int)
