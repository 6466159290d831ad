/*
 * onCfiAnchorReceived pairs a CFI string with an anchor id; updateCfiProgress carries no data.
 */
package com.rentalio.epubreader.interfaces;

/**
 * The reflowable reader's CFI callbacks: registered with GlobalDataManager.addCFIListeners and told
 * when the book's CFI list has been parsed.
 */
public interface ScrollCallback {

    void onCfiAnchorReceived(String cfi, String anchorId);

    void updateCfiProgress();
}
