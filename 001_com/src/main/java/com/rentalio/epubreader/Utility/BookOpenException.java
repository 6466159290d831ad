/*
 * A checked exception, so callers must handle it; the two-argument form keeps the underlying
 * parser or I/O error as its cause.
 */
package com.rentalio.epubreader.Utility;

/**
 * A book that cannot be opened: its container, OPF or a chapter cannot be read.
 */
public class BookOpenException extends Exception {

    public BookOpenException(String message) {
        super(message);
    }

    public BookOpenException(String message, Throwable cause) {
        super(message, cause);
    }
}
