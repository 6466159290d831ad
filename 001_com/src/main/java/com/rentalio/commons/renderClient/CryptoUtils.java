/*
 * Static helpers for rounding doubles, hex MD5 digests, Blowfish encryption and decryption carried
 * as Base64 text, and reading a stored online time that falls back to the current UTC time. The
 * methods share no state. md5 and the Blowfish methods catch their failures and return an empty
 * string or null instead of throwing, while roundTo throws for a negative digit count.
 */
package com.rentalio.commons.renderClient;

import android.content.Context;
import android.util.Base64;

import com.rentalio.epubreader.Utility.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * Scales by 10^digits, rounds with Math.round and scales back: roundTo(3.14159, 2) gives
     * round(314.159) = 314, then 3.14; zero digits rounds to a whole number.
     */
    public static double roundTo(double value, int digits) {
        if (digits >= 0) {
            long factor = (long)Math.pow(10.0D, (double)digits);
            return (double)Math.round(value * (double)factor) / (double)factor;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed as that
            // charset encodes it.
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuilder hexString = new StringBuilder();
            byte[] bytes = messageDigest;
            int length = messageDigest.length;
            for(int i = 0; i < length; ++i) {
                int b = bytes[i];
                // Masking with 255 maps a signed byte into 0..255, so -1 becomes "ff"; the loop
                // below pads single digits, so 10 becomes "0a", which gives 32 hex characters for
                // the 16-byte digest.
                String h = Integer.toHexString(b & 255);

                while(h.length() < 2) {
                    h = "0" + h;
                }

                hexString.append(h);
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Returns an empty string when the platform has no MD5 provider.
            return "";
        }
    }


    public static String decryptBlowfish(final String encryptedBuffer, final String encryptionKey) {
        try {
            final SecretKeySpec key = new SecretKeySpec(encryptionKey.getBytes(), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            // Mode 2 is Cipher.DECRYPT_MODE, and the key bytes come from the untrimmed key string.
            cipher.init(2, key);
            // Base64 flag 0 is the default decoding.
            final byte[] decoded = Base64.decode(encryptedBuffer.getBytes("UTF-8"),0);
            final byte[] decrypted = cipher.doFinal(decoded);
            return new String(decrypted);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, such as bad Base64, a wrong key or a null argument, yields an empty
            // string.
            return "";
        }
    }

    public static String encryptBlowfish(final String plainBuffer, final String encryptionKey)
    {
        try
        {
            // Both the key and the plaintext are trimmed, so leading and trailing whitespace never
            // reaches the cipher.
            final byte[] raw = encryptionKey.trim().getBytes();
            final SecretKeySpec skeySpec = new SecretKeySpec(raw, "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, skeySpec);
            final byte[] encrypted = cipher.doFinal(plainBuffer.trim().getBytes());
            // Flag 2 is Base64.NO_WRAP, so the result is a single line with no newlines.
            return Base64.encodeToString(encrypted, 2);
        }
        catch (Exception ex) {
            // Returns null on any failure, including a null argument.
            return null;
        }
    }

    // Returns the stored online time, or the current UTC time when none has been fetched yet
    public static long getOnlineTime(Context ctx) {

        long systemTimeInMilli=0;
        // A stored value of 0 counts as having no online time.
        systemTimeInMilli = Utils.getSharedPreferenceLongValue(ctx, "kitabooSDKPreference", "ONLINE_TIME", 0L);
       boolean isGetOnline=false;
        isGetOnline=Utils.getSharedPreferenceBooleanValue(ctx, "GOT_TIME", false);

                // A zero stored time or a false GOT_TIME flag discards the stored value and falls
                // through to the current time.
                if(systemTimeInMilli==0 || isGetOnline==false) {
                    try {
                        Calendar calendar =Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                        Date date =calendar.getTime();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String currDate =formatter.format(date);
                        // Formatting and reparsing, both in UTC to the millisecond, keeps the same
                        // instant, so the result equals the current epoch milliseconds.
                        Date temp=formatter.parse(currDate);
                        systemTimeInMilli = temp.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // On a parse failure the method returns 0.
                        systemTimeInMilli = 0;
                    }
                }

        return systemTimeInMilli;
    }
}
