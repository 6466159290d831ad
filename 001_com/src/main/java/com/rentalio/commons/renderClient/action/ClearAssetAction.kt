package com.rentalio.commons.renderClient.action

import com.rentalio.commons.renderClient.bus.AssetType

/**
 * Holds an asset type to clear from its folio.
 */
class ClearAssetAction(val assetType: AssetType, val folioId: String)
