/*
 * One method that implementers use to release what they hold.
 */
package com.rentalio.customui.interfaces;

/** A view that drops what it holds when the reader closes. */
public interface IDestroyer {
    void clearMemory();
}
