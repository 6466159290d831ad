/*
 * One flag: true for a heading, false for an entry under it.
 */
package com.rentalio.epubreader.interfaces;

/**
 * A list entry that is a section heading or an item under one.
 */
public interface Sectioned {

    boolean isSection();
}
