/*
 * Names the two screen orientations a layout can take.
 */
package com.rentalio.epubreader.fixedepubreader.enums;

public enum Orientation {
    PORTRAIT, LANDSCAPE
}
