package com.rentalio.commons.renderClient.action

/**
 * Holds the index of the page to select.
 */
class PageSelectAction(val pageIndex: Int)
