/*
 * Carries a folio id for requesting its audio sync list.
 */
package com.rentalio.commons.renderClient.action

class AudioSyncListAction(val folioId: String) {
}
