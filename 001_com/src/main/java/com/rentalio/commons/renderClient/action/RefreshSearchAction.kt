package com.rentalio.commons.renderClient.action

/**
 * Redraws the current search match.
 */
class RefreshSearchAction
