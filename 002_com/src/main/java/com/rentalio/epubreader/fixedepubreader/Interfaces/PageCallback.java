package com.rentalio.epubreader.fixedepubreader.Interfaces;

/**
 * A holder of one fixed-layout page.
 */
public interface PageCallback {
}
