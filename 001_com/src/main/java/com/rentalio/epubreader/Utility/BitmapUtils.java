package com.rentalio.epubreader.Utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Helpers that shrink images to fit a bound and encode them as PNG; bitmaps are only ever scaled
 * down, never enlarged.
 */
public class BitmapUtils {
  public static byte[] scaleImageBytes(byte[] imageBytes, int reqWidth, int reqHeight) {
    if (imageBytes == null) {
      return null;
    }

    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inPurgeable = true;
    // Returns null when the bytes cannot be decoded, which is passed straight back to the caller.
    Bitmap originalBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);

    if (originalBitmap == null)
      return null;

    // The scaled bitmap may be the decoded original itself, so only this one reference is recycled
    // after encoding.
    Bitmap scaledBitmap = scaleBitmap(originalBitmap, reqWidth, reqHeight);
    byte[] scaledImage = compressToPng(scaledBitmap);
    if(scaledBitmap != null)
      scaledBitmap.recycle();
    return scaledImage;
  }

  /**
   * Scales each axis on its own, so the aspect ratio is not kept: a 2000x1000 source with a
   * 500x500 bound becomes 500x500 (0.25 by 0.5).
   */
  public static Bitmap scaleBitmap(Bitmap originalBitmap, int reqWidth, int reqHeight) {
    // Call API to get width and height of original image which is going to be set as source image and assign values to them
    int sourceWidth = originalBitmap.getWidth();
    int sourceHeight = originalBitmap.getHeight();

    // Compute the scaling factor for width and height
    float heightScale = reqHeight / (float) sourceHeight;
    float widthScale = reqWidth / (float) sourceWidth;

    // Only downscale; if neither side needs shrinking, the original is returned
    if (widthScale >= 1.0f && heightScale >= 1.0f)
      return originalBitmap;

    Matrix scaleMatrix = new Matrix();
    scaleMatrix.postScale(Math.min(widthScale, 1.0f), Math.min(heightScale, 1.0f));
    return Bitmap.createBitmap(originalBitmap, 0, 0, sourceWidth, sourceHeight, scaleMatrix, true);
  }


  /**
   * Compress bitmap into a byte array.
   *
   * @return byte array of specified bitmap, or {@code null} if
   * it cannot be compressed.
   */
  public static byte[] compressToPng(Bitmap bmp) {
    ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
    byte[] bytearray = null;
    // Returns null when compression fails rather than an empty array.
    if (bmp.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bytearrayoutputstream)) {
      bytearray = bytearrayoutputstream.toByteArray();
    }

    // Closing a ByteArrayOutputStream has no effect, so the bytes taken above stay valid.
    try {
      bytearrayoutputstream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return bytearray;
  }
}
