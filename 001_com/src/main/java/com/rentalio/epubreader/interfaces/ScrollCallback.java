package com.rentalio.epubreader.interfaces;

/**
 * Receives the CFI anchors found while the CFI index is parsed, and the request to move the
 * progress bar to the current CFI.
 */
public interface ScrollCallback {

    void onCfiAnchorReceived(String cfi, String anchorId);

    void updateCfiProgress();
}
