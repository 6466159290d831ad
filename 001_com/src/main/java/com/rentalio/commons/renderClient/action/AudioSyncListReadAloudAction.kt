/*
 * Carries a folio id for requesting the read-aloud audio sync list.
 */
package com.rentalio.commons.renderClient.action

class AudioSyncListReadAloudAction(val folioId: String) {
}
