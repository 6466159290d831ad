/*
 * Three no-argument callbacks; the pager shown here calls onBookTapped on confirmed single taps.
 */
package com.rentalio.bookreader.listener;

/**
 * Taps on the fixed-layout book pages, reported by the pager to the reader.
 */
public interface BookViewListener {
    void onBookTapped();

    void onBookTappedDirect();

    void onBookSelectionCleared();
}
