package com.rentalio.commons.renderClient.action

import com.rentalio.commons.renderClient.bus.AssetType

/**
 * An asset to add to its folio; a LoadAssetAction for the readers that listen to that.
 */
class AddAssetAction(assetType: AssetType, folioId: String) : LoadAssetAction(assetType, folioId)
