package com.rentalio.commons.renderClient.action

/**
 * Clears the current page.
 */
class ClearPageAction
