/*
 * Tells the two EPUB layouts apart: fixed layout and reflowable.
 */
package com.rentalio.epubreader.fixedepubreader.enums;

public enum EpubType {
    FIXEDLAYOUT, REFLOWABLE
}
