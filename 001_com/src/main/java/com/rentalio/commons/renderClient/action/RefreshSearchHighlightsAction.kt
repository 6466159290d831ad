package com.rentalio.commons.renderClient.action

/**
 * Redraws the search highlights.
 */
class RefreshSearchHighlightsAction
