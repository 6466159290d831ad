/*
 * Open holder pairing an AssetType with a folio id for loading.
 */
package com.rentalio.commons.renderClient.action

import com.rentalio.commons.renderClient.bus.AssetType

open class LoadAssetAction(val assetType: AssetType, val folioId:String) {
}
