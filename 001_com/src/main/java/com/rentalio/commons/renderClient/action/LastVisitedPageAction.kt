/*
 * Carries a folio id for a last-visited-page load request.
 */
package com.rentalio.commons.renderClient.action

class LastVisitedPageAction(val folioId: String) {
}
