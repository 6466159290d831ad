/*
 * Carries a page mode string as a single read-only property.
 */
package com.rentalio.commons.renderClient.action

class PageModeAction(val pageMode: String)
