package com.rentalio.epubreader.interfaces;

/**
 * Marks reader data kinds; it has no members of its own.
 */
public interface Reference {
}
