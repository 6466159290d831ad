/*
 * Connects FileCrypto with the shared SDKManager state: the caller supplies the text and the path,
 * and the decrypted result overwrites the file at that path.
 */
package com.rentalio.epubreader.Utility;

import com.rentalio.commons.sdkDatamodel.SDKManager;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

/**
 * Decrypts a book file in place before the book is loaded: the file's text is decrypted with
 * FileCrypto and written back. A file that does not decrypt with the book's key marks the book as
 * tampered, and the reader then refuses to open it.
 */
public class ContentDecryptor {

    public static void decryptContent(String text, String key, String path) {
        try {
            // Text without the marker is written back unchanged. Any failure, in decryption or in
            // writing, is not rethrown; it only sets the tampered flag, and if decryption failed
            // the file is never written.
            FileUtils.writeStringToFile(new File(path), FileCrypto.decryptInlineBlock(text, key), StandardCharsets.UTF_8);
        } catch (Exception e) {
            SDKManager.getInstance().setTampered(true);
        }
    }
}
