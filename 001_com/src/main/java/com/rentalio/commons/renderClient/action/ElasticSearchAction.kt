package com.rentalio.commons.renderClient.action

/**
 * Turns the search over the whole book on or off.
 */
class ElasticSearchAction(val isActive: Boolean)
