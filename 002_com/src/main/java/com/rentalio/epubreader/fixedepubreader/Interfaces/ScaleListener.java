/*
 * One callback that carries whether a swipe happened and its direction as a string.
 */
package com.rentalio.epubreader.fixedepubreader.Interfaces;

/**
 * Told by ReaderState when a page swipe changes the scale.
 */
public interface ScaleListener {
    void onScaleChanged(boolean swipe, String direction);
}
