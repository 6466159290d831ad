/*
 * Five kinds of asset events for the bus; the empty constructor adds no data to any constant.
 */
package com.rentalio.commons.renderClient.bus;

public enum  AssetType {
    HighlightNote,
    Resource,
    RefreshCanvas,
    AddCanvas,
    PentoolUndoAndDelete;

    AssetType() { }

}
