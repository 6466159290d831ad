/*
 * A single no-argument callback, with nothing passed back.
 */
package com.rentalio.epubreader.interfaces;

/**
 * Told when the fixed-layout reader has finished loading its book.
 */
public interface ReaderReadyCallback {
    void onReaderReady();
}
