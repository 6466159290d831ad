/*
 * Callback with one method that reports that search parsing has finished.
 */
package com.rentalio.epubreader;

public interface SearchParseStatus {
    public void IsearchParseCompleted();
}
