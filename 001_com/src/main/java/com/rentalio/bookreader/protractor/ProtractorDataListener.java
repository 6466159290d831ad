/*
 * Two callbacks: raw data strings as sent, and a separate close notice.
 */
package com.rentalio.bookreader.protractor;

/**
 * Receives what the protractor page sends through ProtractorJsBridge.
 */
public interface ProtractorDataListener {
    void onProtractorDataReceived(String data);

    void onProtractorClosed();
}
