/*
 * The state arrives as a plain int; no constants are declared here.
 */
package com.rentalio.customui.interfaces;

/** Told when the read aloud state changes. */
public interface ReadAloudStateControlListener {
    void ReadAloudStateChanged(int state);
}
