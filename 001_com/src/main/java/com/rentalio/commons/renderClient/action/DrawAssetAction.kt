package com.rentalio.commons.renderClient.action

import com.rentalio.commons.renderClient.bus.AssetType

/**
 * Holds an asset type to draw on its folio.
 */
class DrawAssetAction(val assetType: AssetType, val folioId: String)
