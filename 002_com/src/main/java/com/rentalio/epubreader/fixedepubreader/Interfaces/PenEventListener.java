package com.rentalio.epubreader.fixedepubreader.Interfaces;

/**
 * A page view that takes pen strokes.
 */
public interface PenEventListener {
}
