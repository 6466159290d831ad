/*
 * One callback carries both the new state and the book it belongs to, so one listener can serve
 * several books.
 */
package com.rentalio.downloadbook.listener;

import com.rentalio.commons.datamodel.IDownloadable;
import com.rentalio.epubreader.fixedepubreader.enums.BookState;

/**
 * Told each time a downloadable book's state changes (BookVO.setDownloadStateListener).
 */
public interface SDKDownloadListener {

	void stateUpdated(BookState state, IDownloadable book);

}
