package com.rentalio.commons.renderClient.action

/**
 * Tells that the folio with this id is removed.
 */
class RequestFolioRemoveAction(val folioId: String)
