/*
 * One value names either a format or a layout, so a single field cannot hold both.
 */
package com.rentalio.commons.Constants;

/**
 * Kind of book (the server's format name) and its page layout.
 */
public enum EBookType {
    DEFAULT, FIXEDEPUB, FIXEDKITABOO, REFLOWEPUB, LANDSCAPE_ONE_PAGE, LANDSCAPE_TWO_PAGE, PORTRAIT
}
