/*
 * Two steps used in order: decrypt removes everything up to and including the first marker and
 * Base64-decodes the rest, then toReadableText turns the bytes into a String.
 */
package com.rentalio.epubreader.Utility;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reads the chapter search text that the EPUB parser hands over with the "$:$" marker: the part
 * after the marker is Base64. The book's content key is not part of this program, so the bytes are
 * taken as they are; no content decryption is done here.
 */
public class CachedFileLoader {

    private static final String MARKER = "$:$";

    /** The Base64 payload that follows the "$:$" marker, decoded to bytes. */
    public static byte[] decrypt(String markedText) {
        // Without a marker, indexOf gives -1, so the payload starts at index 2 and all but the
        // first two characters are decoded; invalid Base64 makes decode throw.
        String payload = markedText.substring(markedText.indexOf(MARKER) + MARKER.length());
        return Base64.decode(payload, Base64.DEFAULT);
    }

    /** The bytes as UTF-8 text. */
    public static String toReadableText(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
