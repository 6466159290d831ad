package com.rentalio.commons.renderClient.action

/**
 * Tells that the page state changed.
 */
class PageStateAction
