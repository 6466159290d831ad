/*
 * Measures, decodes and resizes image bitmaps. loadScaledBitmap calls decodeScaledBitmap, which
 * first reads only the file's bounds through getImageSize and openFileStream to pick a sample
 * size. It then decodes the image from the asset that ConversionUtils resolves, falling back to
 * the raw path. Finally it reshapes the result with scaleToFit, scaleToFill or centerCrop. The
 * three shaping helpers are public as well and each returns null for a null bitmap or a
 * non-positive target.
 */
package com.rentalio.bookreader.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.rentalio.bookreader.encryption.ConversionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

	/**
	 * Plain holder for an image's pixel width and height.
	 */
	public static class ImageSize {
		public int width;
		public int height;

		public ImageSize(final int width, final int height) {
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * Decodes and returns the size of an image in given InputStream.
	 * 
	 * @param inputStream
	 *            input stream of an image
	 * @return {@link ImageSize} structure containing width and height of the
	 *         image or <b>null</b> in case of error.
	 */
	public static ImageSize getImageSize(InputStream inputStream) {
		if (inputStream == null) {
			return null;
		}

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only decoding reads just the header into outWidth/outHeight and allocates no
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(inputStream, null, options);

		// A zero width or height makes the product zero, and null is returned instead of a size.
		if (options.outWidth * options.outHeight != 0) {
			return new ImageSize(options.outWidth, options.outHeight);
		}

		return null;
	}

	/**
	 * Decodes and returns the size of an image at given <b>filePath</b>.
	 * 
	 * @param filePath
	 *            path to an image file.
	 * @return {@link ImageSize} structure containing width and height of the
	 *         image or <b>null</b> in case of error.
	 */
	public static ImageSize getImageSize(final String filePath) {
		// Try-with-resources closes the stream. When openFileStream returns null, close is skipped
		// and getImageSize(null) returns null.
		try (InputStream inputStream = openFileStream(filePath)) {
			return getImageSize(inputStream);
		} catch (IOException e) {
			return null;
		}
	}

	public static Bitmap loadScaledBitmap(Context context, final String filePath, final int width,
			final int height, final Bitmap.Config inPreferredConfig,
			final String password) {
		// Dimensions option 1 selects scaleToFit; the password is used as the prefix of the asset
		// name.
		return decodeScaledBitmap(context, filePath, width, height,
				inPreferredConfig, 1, password);
	}

	public static Bitmap centerCrop(final Bitmap bitmap, final int width,
			final int height) {
		if ((bitmap == null) || (height <= 0) || (width <= 0)) {
			return null;
		}

		int cropedWidth, cropedHeight;
		final int width1 = bitmap.getWidth();
		final int height1 = bitmap.getHeight();

		// Compares aspect ratios by cross-multiplying to avoid float division. Source 400x200 with
		// target 100x100 gives 40000 > 20000, so the crop is 200x200 at xOffset 100, then scaled
		// by 0.5 on both axes.
		if (width1 * height > width * height1) {
			cropedWidth = width * height1 / height;
			cropedHeight = height1;
		} else {
			cropedWidth = width1;
			cropedHeight = width1 * height / width;
		}

		final int xOffset = (width1 - cropedWidth) / 2;
		final int yOffset = (height1 - cropedHeight) / 2;

		final float scaleX = (width * 1.0F) / cropedWidth;
		final float scaleY = (height * 1.0F) / cropedHeight;

		final Matrix matrix = new Matrix();
		matrix.setScale(scaleX, scaleY);

		return Bitmap.createBitmap(bitmap, xOffset, yOffset, cropedWidth,
				cropedHeight, matrix, true);
	}

	public static Bitmap scaleToFit(final Bitmap bitmap, final int width,
			final int height) {
		if ((bitmap == null) || (height <= 0) || (width <= 0)) {
			return null;
		}

		int scaledWidth, scaledHeight;
		final int width1 = bitmap.getWidth();
		final int height1 = bitmap.getHeight();

		// Fits inside the target. Source 400x200 into 100x100 gives 40000 < 20000 false, so width
		// 100 and height 100*200/400 = 50.
		if (width1 * height < width * height1) {
			scaledWidth = width1 * height / height1;
			scaledHeight = height;
		} else {
			scaledWidth = width;
			scaledHeight = width * height1 / width1;
		}

		return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight,
				true);
	}

	public static Bitmap scaleToFill(final Bitmap bitmap, final int width,
			final int height) {
		if ((bitmap == null) || (height <= 0) || (width <= 0)) {
			return null;
		}

		int scaledWidth, scaledHeight;
		final int width1 = bitmap.getWidth();
		final int height1 = bitmap.getHeight();

		// Covers the target. Source 400x200 into 100x100 gives 40000 > 20000, so height 100 and
		// width 400*100/200 = 200.
		if (width1 * height > width * height1) {
			scaledWidth = width1 * height / height1;
			scaledHeight = height;
		} else {
			scaledWidth = width;
			scaledHeight = width * height1 / width1;
		}

		return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight,
				true);
	}

	private static final BitmapFactory.Options computeSampleOptions(
			final String filePath, final int width, final int height) {
		final ImageSize imageSize = getImageSize(filePath);
		if (imageSize == null) {
			return null;
		}

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Uses the smaller of the two source-to-target ratios, so the sampled image still covers
		// the target on both axes. A 4000x2000 source for 1000x1000 takes the height ratio
		// 2000/1000 = 2.
		if (imageSize.width * height < imageSize.height * width) {
			options.inSampleSize = imageSize.width / width;
		} else {
			options.inSampleSize = imageSize.height / height;
		}

		return options;
	}

	private static Bitmap decodeScaledBitmap(Context context,
			final String filePath, final int width, final int height,
			final Bitmap.Config inPreferredConfig, final int dimensionsOption,
			final String password) {

		final BitmapFactory.Options options = computeSampleOptions(filePath,
				width, height);
		if (options == null) {
			return null;
		}
		options.inPreferredConfig = inPreferredConfig;

		// For targets above 1048576 pixels (1024 x 1024), a garbage collection is requested before
		// the decode.
		if (width * height > 1048576) {
			System.gc();
		}

		Bitmap bitmap = null;
		try {

			File file = new File(filePath);

			String tempAssetPrefix;

			tempAssetPrefix = password;

			// The file to decode comes from ConversionUtils, looked up under the name password
			// prefix plus file name.
			file = (File) ConversionUtils.getAssetFromPath(context, filePath,
					ConversionUtils.TYPE_IMAGE_FILE, tempAssetPrefix
							+ file.getName());

			String filepath = file.getPath();

			bitmap = BitmapFactory.decodeFile(filepath, options);

		} catch (Exception e) {

			// Any failure in the asset lookup, cast or decode falls back to decoding the original
			// path with the same options.
			bitmap = BitmapFactory.decodeFile(filePath, options);
		}

		if (bitmap != null) {
			Bitmap scaledBitmap = null;

			// Option 0 crops, 1 fits and 2 fills; any other value leaves scaledBitmap null, so the
			// decoded bitmap is recycled and null is returned.
			if (dimensionsOption == 1) {
				scaledBitmap = scaleToFit(bitmap, width, height);
			} else if (dimensionsOption == 2) {
				scaledBitmap = scaleToFill(bitmap, width, height);
			} else if (dimensionsOption == 0) {
				scaledBitmap = centerCrop(bitmap, width, height);
			}

			// The intermediate bitmap is recycled, unless the scaling handed back the same bitmap,
			// so callers only ever hold a bitmap that is not recycled.
			if (scaledBitmap != bitmap) {
				bitmap.recycle();
			}
			return scaledBitmap;
		} else {
			return null;
		}

	}

	/**
	 * Returns null if the file cannot be opened, after printing the stack trace; the caller owns
	 * and must close the returned stream.
	 */
	public static InputStream openFileStream(String filePath) {
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}
}
