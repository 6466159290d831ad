package com.rentalio.commons.renderClient.action

/**
 * Asks the page to show the protractor.
 */
class ShowProtractorAction
