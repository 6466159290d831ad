/*
 * A one-method callback that hands a finished page's data, as a BookOpenAsyncData, back to its
 * listener.
 */
package com.rentalio.epubreader.fixedepubreader.Interfaces;

import com.rentalio.epubreader.fixedepubreader.Views.BookOpenAsyncData;

/**
 * Receives a page whose HTML FixedPageLoadTask has built.
 */
public interface FixedEpubPageListener {
    void onPageLoaded(BookOpenAsyncData pageData);
}
