package com.rentalio.commons.renderClient.action

/**
 * Asks the pages to redraw; a PageRefreshAction for the readers that listen to that.
 */
class RefreshPagesAction : PageRefreshAction()
