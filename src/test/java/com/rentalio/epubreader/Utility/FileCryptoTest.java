/*
 * Checks FileCrypto.decryptInlineBlock against blocks built by encryptBlock. Text before
 * FileCrypto.BLOCK_MARKER stays as it is, and the Base64 after the marker is decrypted with the
 * key. Keys are cut to 16 characters, text without the marker passes through unchanged, and a
 * wrong key throws.
 */
package com.rentalio.epubreader.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The encrypted block of a book file: key padding, the plain prefix and plain files. */
@RunWith(RobolectricTestRunner.class)
public class FileCryptoTest {

    /** Encrypts as a book's packager does: AES/CBC, key and IV the key padded with "0" to 16. */
    public static String encryptBlock(String plain, String key) throws Exception {
        // Appending sixteen "0" characters and cutting to 16 pads short keys and truncates long
        // ones: "ch1.xhtml" (9 characters) becomes "ch1.xhtml0000000". The same 16 bytes serve as
        // both the AES-128 key and the IV.
        byte[] keyBytes = (key + "0000000000000000").substring(0, 16).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        // NO_WRAP keeps the Base64 on one line, so the marker and the ciphertext form one unbroken
        // block.
        return FileCrypto.BLOCK_MARKER + Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    @Test
    public void decryptsTheBlockAfterTheMarkerAndKeepsThePlainPrefix() throws Exception {
        String file = "<?xml version=\"1.0\"?>\n" + encryptBlock("<html><body>Secret</body></html>", "ch1.xhtml");
        assertEquals("<?xml version=\"1.0\"?>\n<html><body>Secret</body></html>", FileCrypto.decryptInlineBlock(file, "ch1.xhtml"));
    }

    @Test
    public void aKeyLongerThanSixteenCharactersIsCut() throws Exception {
        String key = "9781234567890123456";
        // The 19-character key and its first 16 characters give the same AES key, so the longer
        // key decrypts the block.
        assertEquals("text", FileCrypto.decryptInlineBlock(encryptBlock("text", key.substring(0, 16)), key));
    }

    @Test
    public void aFileWithoutTheMarkerIsNotEncrypted() throws Exception {
        assertEquals("<html>plain</html>", FileCrypto.decryptInlineBlock("<html>plain</html>", "any"));
    }

    @Test
    public void theWrongKeyFails() throws Exception {
        try {
            // The key here is the file name, so text encrypted for one chapter must not decrypt
            // with another chapter's name.
            FileCrypto.decryptInlineBlock(encryptBlock("<html>Secret</html>", "ch1.xhtml"), "ch2.xhtml");
            fail("decrypted with another file's key");
        } catch (Exception expected) {
            // bad padding: the text is not for this key
        }
    }
}
