package com.rentalio.commons.renderClient.action

/**
 * Tells that the folio with this id changed.
 */
class RequestFolioChangeAction(val folioId: String)
