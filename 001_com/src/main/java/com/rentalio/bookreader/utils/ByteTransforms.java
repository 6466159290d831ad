/*
 * Static helpers with no state: encode hashes the bytes and hex-formats each digest byte, toText
 * encodes without line breaks, and convert decodes with the default flags.
 */
package com.rentalio.bookreader.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Byte conversions used for book keys: encode gives the MD5 digest as lower-case hex (32
 * characters), toText gives the bytes as Base64 text and convert turns Base64 text bytes back
 * into the raw bytes.
 */
public class ByteTransforms {

    public static String encode(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes negative bytes print as two hex digits, for example -1
                // gives ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // A missing digest algorithm gives an empty string, not null.
            return "";
        }
    }

    public static String toText(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] convert(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
