/*
 * Two methods with no arguments; the interface sets no order between them.
 */
package com.rentalio.customui.interfaces;

/** A view that colours itself from the reader theme. */
public interface ITheme {
    void applyTheme();
    void setTheme();
}
