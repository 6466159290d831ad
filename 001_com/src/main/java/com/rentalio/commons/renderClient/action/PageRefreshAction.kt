package com.rentalio.commons.renderClient.action

/**
 * Asks the pages to redraw their highlights.
 */
open class PageRefreshAction
