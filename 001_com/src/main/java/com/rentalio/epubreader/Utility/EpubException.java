/*
 * Has only a one-argument constructor, so no cause can be attached; catching BookOpenException
 * also catches it.
 */
package com.rentalio.epubreader.Utility;

/**
 * The 002 readers' name for a book that cannot be opened or read: a {@link BookOpenException}.
 */
public class EpubException extends BookOpenException {

    public EpubException(String message) {
        super(message);
    }
}
