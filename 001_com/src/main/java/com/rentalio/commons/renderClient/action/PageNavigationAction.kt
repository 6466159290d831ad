package com.rentalio.commons.renderClient.action

/**
 * Holds the index of the page to go to.
 */
class PageNavigationAction(val pageIndex: Int?)
