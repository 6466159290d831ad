package com.rentalio.epubreader.interfaces;

/**
 * Listener for actions taken in the reader's popups; PopupActionListener.setActionListener takes it.
 */
public interface ViewActionListener {
}
