/*
 * Lists the kinds of book content the reader can be set to open.
 */
package com.rentalio.epubreader.fixedepubreader.enums;

public enum BOOK_TYPE {
    EPUB, TEXT, HTML, DEFAULT, FIXED_EPUB_IMAGE
}
