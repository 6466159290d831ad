/*
 * Two kinds of asset events for review; the empty constructor adds no data to either constant.
 */
package com.rentalio.commons.renderClient.bus;

public enum  AssetTypeForReview {
    HighlightNote,
    Resource;

    AssetTypeForReview() { }
}
