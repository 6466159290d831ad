/*
 * Single callback that asks the implementer to close its pop-up.
 */
package com.rentalio.commons.listener;

public interface PopUpVisibilityListener {
    void closePopUp();
}
