package com.rentalio.epubreader.fixedepubreader.Interfaces;

/**
 * The fixed-layout reader that ReaderState is given while a book loads.
 */
public interface FixedEpubCallback {
}
