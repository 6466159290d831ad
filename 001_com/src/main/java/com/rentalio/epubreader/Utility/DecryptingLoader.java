/*
 * Adds nothing to ConversionUtils.getAssetFromPath: the arguments pass through unchanged, and any
 * exception reaches the caller. The caller must cast the Object result according to assetType.
 */
package com.rentalio.epubreader.Utility;

import android.content.Context;

import com.rentalio.bookreader.encryption.ConversionUtils;

/**
 * Decrypts a book's media file for the reader: type 4 gives the decrypted image File, 0 (audio)
 * and 1 (video) the path of the decrypted copy. The work is ConversionUtils.getAssetFromPath's.
 */
public class DecryptingLoader {

    public static Object loadResource(Context context, String filePath, int assetType, String key) throws Exception {
        return ConversionUtils.getAssetFromPath(context, filePath, assetType, key);
    }
}
