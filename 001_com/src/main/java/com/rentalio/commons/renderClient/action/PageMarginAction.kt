/*
 * Carries a page margin value as a string, as setPageMargin takes it.
 */
package com.rentalio.commons.renderClient.action

class PageMarginAction(val margin: String)
