package com.rentalio.commons.renderClient.action

import com.rentalio.commons.renderClient.bus.AssetType

/**
 * Holds an asset canvas change on its folio.
 */
class AssetCanvasAction(val assetType: AssetType, val folioId: String)
