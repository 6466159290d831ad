package com.rentalio.commons.renderClient.action

/**
 * Holds the page number (as text) to go to.
 */
class PageNumberAction(val pageNumber: String)
