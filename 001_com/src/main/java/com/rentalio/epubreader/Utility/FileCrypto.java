/*
 * Has one public entry point, decryptInlineBlock, which finds the first marker, makes a
 * 16-character key with padKey, and returns the plain prefix joined to the decrypted remainder.
 */
package com.rentalio.epubreader.Utility;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the encrypted block of a book file. The block follows the marker "$:$" as Base64 of
 * AES/CBC/PKCS5 data whose key and IV are the key text cut or padded with "0" to 16 characters;
 * what precedes the marker is plain text and stays. Text without the marker is not encrypted
 * and comes back unchanged.
 */
public class FileCrypto {

    public static final String BLOCK_MARKER = "$:$";

    public static String decryptInlineBlock(String text, String key) throws Exception {
        int marker = text.indexOf(BLOCK_MARKER);
        if (marker < 0) {
            return text;
        }
        // The same 16 bytes serve as both key and IV. Example: "abc" becomes "abc0000000000000"; a
        // key with non-ASCII characters encodes to more than 16 bytes, and cipher init then
        // throws.
        byte[] keyBytes = padKey(key).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        // Whitespace around the Base64 is trimmed before decoding; everything after the first
        // marker is treated as one block, and errors from decoding or doFinal go to the caller.
        byte[] block = Base64.decode(text.substring(marker + BLOCK_MARKER.length()).trim(), Base64.DEFAULT);
        return text.substring(0, marker) + new String(cipher.doFinal(block), StandardCharsets.UTF_8);
    }

    private static String padKey(String key) {
        StringBuilder padded = new StringBuilder(key);
        while (padded.length() < 16) {
            padded.append('0');
        }
        // A key longer than 16 characters is cut to its first 16.
        return padded.substring(0, 16);
    }
}
