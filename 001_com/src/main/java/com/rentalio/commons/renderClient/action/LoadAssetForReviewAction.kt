/*
 * Pairs an AssetTypeForReview with a folio id for a review load.
 */
package com.rentalio.commons.renderClient.action

import com.rentalio.commons.renderClient.bus.AssetTypeForReview

class LoadAssetForReviewAction(val assetTypeForReview: AssetTypeForReview, val folioId:String) {
}
