/*
 * Names the steps of a book's download and unzip, from not started through finished and error
 * states.
 */
package com.rentalio.epubreader.fixedepubreader.enums;

/**
 * Download state of a book (stored by name in UsersAndBooksMapping.bookState).
 */
public enum BookState {
    NOT_STARTED, INITIALIZE, WAITING_TO_BE_IN_QUEUE, IN_QUEUE, STARTED, DOWNLOADING, DOWNLOADED, COMPLETED,
    DOWNLOAD_ERROR, UNZIPPING, UNZIPPED, UNZIP_ERROR
}
