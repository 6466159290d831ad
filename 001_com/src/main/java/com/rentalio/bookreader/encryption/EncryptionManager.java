/*
 * AES helpers for ConversionUtils. encrypt and decrypt run AES/CBC/PKCS5Padding, using
 * keyPadding's 16-character result as both key and IV, so both sides need the same key string.
 * encryptHeader writes a 4-byte big-endian length, then the encrypted first part of up to 512
 * bytes, then the rest in plain form. decryptHeader and decryptHeaderToByte reverse that layout
 * into a cache temp file. decryptForkey instead uses ECB with a key that getKey derives from
 * SHA-1, on data passed through ByteTransforms.convert.
 */
package com.rentalio.bookreader.encryption;

import android.content.Context;

import com.rentalio.bookreader.utils.ByteTransforms;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Used to encrypt and decrypt files with AES encryption.
 * 
 * 
 */
public class EncryptionManager {


	/**
	 * This sets how many leading bytes encryptHeader encrypts.
	 */
	public static final int ENCRYPTION_BYTE_SIZE = 512;

	public static final int STRONG_ENCRYPTION_SIZE = 512;

	public static final int LIGHT_ENCRYPTION_SIZE = 128;

	/**
	 * Applies AES to the first 512 bytes of the data and prefixes the result
	 * with the length of the encrypted header.
	 * 
	 * @param data bytes to encrypt
	 * @param myKey encryption key
	 * @param encryption_type encryption type
	 * @return encrypted bytes
	 */
	public static byte[] encryptHeader(byte[] data, String myKey, int encryption_type) throws Exception {

		// split file to 2 section, header, and body
		byte[] prechar = new byte[Math.min(ENCRYPTION_BYTE_SIZE, data.length)];

		// copy up to the first 512 bytes to a pre char header array
		System.arraycopy(data, 0, prechar, 0, prechar.length);

		// create the remaining body
		byte[] postchar = new byte[data.length - prechar.length];

		// copy the remaining bytes to the second half of the array
		System.arraycopy(data, prechar.length, postchar, 0, postchar.length);

		// get the pre char encrypted
		prechar = encrypt(prechar, myKey, encryption_type);

		// combine the array
		byte[] fullbyte = new byte[prechar.length + postchar.length];

		System.arraycopy(prechar, 0, fullbyte, 0, prechar.length);
		System.arraycopy(postchar, 0, fullbyte, prechar.length, postchar.length);

		// Example: for a 2000-byte input, the 512-byte head pads to 528 encrypted bytes, because
		// PKCS5 adds a full 16-byte block to a multiple of 16. The body is 1488 bytes, so the
		// output is 4 + 528 + 1488 = 2020. A 100-byte input becomes 112 encrypted bytes with no
		// body, for 116 in total.
		byte[] intLength = toBytes(prechar.length);
		byte[] concat = new byte[intLength.length + fullbyte.length];
		System.arraycopy(intLength, 0, concat, 0, intLength.length);
		System.arraycopy(fullbyte, 0, concat, intLength.length, fullbyte.length);

		return concat;
	}

	/**
	 * Encrypts data using AES with the padded key as key and iv. The key is
	 * padded until it fits into the 16 byte range
	 * 
	 * @param data bytes to encrypt
	 * @param myKey encryption key
	 * @param encryption_type encryption type
	 * @return encrypted bytes
	 */
	public static byte[] encrypt(byte[] data, String myKey, int encryption_type) throws Exception {
		byte[] bencrypted = null;
		// Key bytes and IV must both be 16 bytes for AES-128 in CBC. The padded string gives that
		// when each of its characters encodes as one byte.
		myKey = keyPadding(myKey);
		SecretKeySpec skeySpec = new SecretKeySpec(myKey.getBytes(), "AES");
		IvParameterSpec ivSpec = new IvParameterSpec(myKey.getBytes());
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);

		bencrypted = cipher.doFinal(data);

		return bencrypted;

	}

	/**
	 * Transforms a byte array to a hex representation.
	 * 
	 * @param buf
	 *            - A byte array to be transformed to a hex representation as a
	 *            string.
	 * 
	 * @return The hexadecimal conversion of the byte array.
	 */
	public static String getHexString(byte[] buf) throws Exception {
		String hash = "";

		for (int i = 0; i < buf.length; i++) {
			// Masking turns a negative byte into 0..255. For example, -1 becomes 255, giving "ff",
			// and 10 gets a leading zero, giving "0a".
			int intVal = buf[i] & 0xff;
			if (intVal < 0x10)
				hash += "0";
			hash += Integer.toString(intVal, 16);
		}

		return hash;
	}

	/**
	 * Decrypts the header of a file written by encryptHeader into a temp file
	 * and copies the rest of the file after it.
	 * 
	 * @param c context
	 * @param filepath path of the encrypted file
	 * @param key encryption key
	 * @param encryption_type encryption type
	 * @return The decrypted file.
	 */
	public static File decryptHeader(Context c, String filepath, String key, int encryption_type) throws Exception {

		// The temp file lives in the cache dir and is removed at JVM exit. Until then the caller
		// owns it.
		File tmp = File.createTempFile(UUID.randomUUID().toString().replace("-", ""), "dat", c.getCacheDir());
		if (tmp.exists())
			tmp.delete();

		tmp.createNewFile();

		RandomAccessFile tempFile = new RandomAccessFile(filepath,"r");
		RandomAccessFile secondaryTempFile = new RandomAccessFile(tmp,"rw");
		try {
			tmp.deleteOnExit();

			byte[] firstFourBytesToGetOffset = new byte[4];
			tempFile.read(firstFourBytesToGetOffset, 0, firstFourBytesToGetOffset.length);
			// The length prefix tells how many encrypted header bytes follow, so the file must be
			// in encryptHeader's layout.
			int offsetLength = byteArrayToInt(firstFourBytesToGetOffset, 0);

			byte[] headerByteContent = new byte[offsetLength];

			tempFile.seek(firstFourBytesToGetOffset.length);
			tempFile.read(headerByteContent, 0, offsetLength);
			System.gc();
			byte[] decryptedHeaderContent = decrypt(headerByteContent, key, encryption_type);
			System.gc();

			secondaryTempFile.write(decryptedHeaderContent);
			int bytelength = 10240;
			// Copying starts just after the prefix and header, in 10240-byte chunks. With the
			// 2020-byte example, one read from position 532 copies 1488 bytes, then 10772 exceeds
			// the length and the loop ends. If the position equals the length exactly, the read
			// returns -1 and nothing is written.
			long startofbytetobeRead = firstFourBytesToGetOffset.length + offsetLength;
			while(startofbytetobeRead<=tempFile.length()){
				byte[] temp = new byte[bytelength];
				tempFile.seek(startofbytetobeRead);
				int read = tempFile.read(temp,0,temp.length);
				if (read > 0)
					secondaryTempFile.write(temp, 0, read);
				System.gc();
				startofbytetobeRead+=bytelength;
			}
			System.gc();
			tempFile.close();
			secondaryTempFile.close();

			return tmp;
		}catch (Exception e){
			tempFile.close();
			secondaryTempFile.close();
			throw  e;
		}
	}
	
	/**
	 * Decrypts data using AES with the padded key as key and iv
	 * @param data bytes to be decrypted
	 * @param myKey encryption key
	 * @param encryption_type encryption type
	 * @return decrypted byte array
	 */
	public static byte[] decrypt(byte[] data, String myKey, int encryption_type) throws Exception {
		myKey = keyPadding(myKey);
		SecretKeySpec skeySpec = new SecretKeySpec(myKey.getBytes(), "AES");
		IvParameterSpec ivSpec = new IvParameterSpec(myKey.getBytes());
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
		return cipher.doFinal(data);
	}

	/**
	 * Unlike decrypt, this uses ECB with no IV and takes its key from getKey.
	 */
	public static byte[] decryptForkey(byte[] data, String myKey, int encryption_type) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
		cipher.init(Cipher.DECRYPT_MODE, getKey(myKey));
		return cipher.doFinal(ByteTransforms.convert(data));
	}

	/**
	 * Builds an AES key from the SHA-1 digest of the given string
	 * @param myKey
	 */
	public static SecretKeySpec getKey(String myKey) {
		SecretKeySpec skeySpec = null;
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-1");

			byte[] key = (myKey).getBytes("UTF-8");
			// SHA-1 yields 20 bytes, and only the first 16 are kept.
			key = md.digest(key);

			key = Arrays.copyOf(key, 16); // use only first 128 bit

			skeySpec = new SecretKeySpec(key, "AES");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// This returns null if SHA-1 or UTF-8 is unavailable.
		return skeySpec;
	}

	private static byte[] toBytes(int i) {
		byte[] result = new byte[4];

		// This is big-endian, most significant byte first. For example, 528 becomes 00 00 02 10,
		// and byteArrayToInt reads that back as 2 << 8 + 16 = 528.
		result[0] = (byte) (i >> 24);
		result[1] = (byte) (i >> 16);
		result[2] = (byte) (i >> 8);
		result[3] = (byte) i;

		return result;
	}


	public static  int byteArrayToInt(byte[] b, int offset)
	{
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int shift = (4 - 1 - i) * 8;
			// Masking stops sign extension, so a byte such as 0x90 adds 144 rather than a negative
			// value.
			value += (b[i + offset] & (int)0x000000FF) << shift;
		}
		return value;
	}

	/**
	 * Takes a key for customized encryption. Pads the key to fit within the
	 * 16/byte encryption range.
	 * @param isbnandfilename
	 * @return the 16 character key
	 */
	public static String keyPadding(String isbnandfilename) {
		isbnandfilename = ByteTransforms.toText(isbnandfilename.getBytes());

		StringBuilder sb = new StringBuilder(isbnandfilename);
		// If the converted text is "abc", it becomes "abc" followed by 13 zeros. Text longer than
		// 16 characters is cut to its first 16.
		if (sb.length() < 16) {
			int needed = 16 - sb.length();

			for (int i = 0; i < needed; i++) {
				sb.append("0");
			}
			return sb.toString();
		} else {
			return sb.substring(0, 16);
		}
	}

	/**
	 * This works like decryptHeader, then reads the whole temp file back into memory and returns
	 * its bytes. The temp file stays on disk until exit.
	 */
	public static byte[] decryptHeaderToByte(Context c, String filepath, String key, int encryption_type) throws Exception {

		File tmp = File.createTempFile(UUID.randomUUID().toString().replace("-", ""), "dat", c.getCacheDir());
		if (tmp.exists())
			tmp.delete();

		tmp.createNewFile();

		RandomAccessFile tempFile = new RandomAccessFile(filepath,"r");
		RandomAccessFile secondaryTempFile = new RandomAccessFile(tmp,"rw");
		try {
			tmp.deleteOnExit();

			byte[] firstFourBytesToGetOffset = new byte[4];
			tempFile.read(firstFourBytesToGetOffset, 0, firstFourBytesToGetOffset.length);
			int offsetLength = byteArrayToInt(firstFourBytesToGetOffset, 0);

			byte[] headerByteContent = new byte[offsetLength];

			tempFile.seek(firstFourBytesToGetOffset.length);
			tempFile.read(headerByteContent, 0, offsetLength);
			System.gc();
			byte[] decryptedHeaderContent = decrypt(headerByteContent, key, encryption_type);
			System.gc();

			secondaryTempFile.write(decryptedHeaderContent);
			int bytelength = 10240;
			long startofbytetobeRead = firstFourBytesToGetOffset.length + offsetLength;
			while(startofbytetobeRead<=tempFile.length()){
				byte[] temp = new byte[bytelength];
				tempFile.seek(startofbytetobeRead);
				int read = tempFile.read(temp,0,temp.length);
				if (read > 0)
					secondaryTempFile.write(temp, 0, read);
				System.gc();
				startofbytetobeRead+=bytelength;
			}
			System.gc();
			tempFile.close();
			secondaryTempFile.close();
		}catch (Exception e){
			tempFile.close();
			secondaryTempFile.close();
			throw  e;
		}

		byte[] fileData = new byte[(int) tmp.length()];

		FileInputStream inputStream = new FileInputStream(tmp);

		inputStream.read(fileData);
		inputStream.close();

		return fileData;
	}

}
