package com.rentalio.epubreader.fixedepubreader.enums;

/**
 * Download state of a book (stored by name in UsersAndBooksMapping.bookState).
 */
public enum BookState {
    NOT_STARTED, UNZIPPED, DOWNLOAD_ERROR, UNZIP_ERROR
}
