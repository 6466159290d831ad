/*
 * Gives one method that returns the item's java.util.Date.
 */
package com.rentalio.epubreader.interfaces;

import java.util.Date;

/**
 * Reader data that carries the date it was made.
 */
public interface Dated {

    Date getDate();
}
