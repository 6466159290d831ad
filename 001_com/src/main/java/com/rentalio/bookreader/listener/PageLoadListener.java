/*
 * A single no-argument callback; it carries no page information.
 */
package com.rentalio.bookreader.listener;

/**
 * Told by the book data (KitabooRalreDex) when a page has loaded.
 */
public interface PageLoadListener {
    void onPageLoaded();
}
