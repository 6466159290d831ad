/*
 * One method, with no arguments, to show the scroll bar.
 */
package com.rentalio.customui.interfaces;

/** A reader that shows its scroll bar again when asked. */
public interface IScrollBarVisibilty {
    void makeVisible();
}
