/*
 * Three callbacks: one at the start, one on failure with its exception, and one with the parsed
 * book.
 */
package com.rentalio.epubreader.fixedepubreader.Interfaces;

import com.rentalio.epubreader.datamodel.BookVO;

/**
 * Progress of BookLoader: started, failed, and the parsed book.
 */
public interface SearchResultListener {
    void onLoadingStarted();

    void onLoadingFailed(Exception exception);

    void onBookParsed(BookVO book);
}
