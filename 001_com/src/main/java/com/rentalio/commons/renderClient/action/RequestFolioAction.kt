package com.rentalio.commons.renderClient.action

/**
 * Asks for the folio with this id.
 */
class RequestFolioAction(val folioId: String)
