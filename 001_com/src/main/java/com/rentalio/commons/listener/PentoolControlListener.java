/*
 * Two commands that let an implementer open or close the pen toolbar.
 */
package com.rentalio.commons.listener;

public interface PentoolControlListener {
    void openPentoolbar();
    void closePentoolbar();
}
