package com.rentalio.commons.renderClient.action

/**
 * Clears the search marks.
 */
class ClearSearchAction
