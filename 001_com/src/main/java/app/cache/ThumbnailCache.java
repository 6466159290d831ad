/*
 * Builds the thumbnail folder path under the app cache directory once, and deletes the files
 * directly inside it on request.
 */
package app.cache;

import android.content.Context;

import java.io.File;

/**
 * The book thumbnails kept on disk: Picasso's cache folder in the app's cache directory.
 */
public class ThumbnailCache {

	private final File cacheFolder;

	public ThumbnailCache(Context context) {
		cacheFolder = new File(context.getCacheDir(), "picasso-cache");
	}

	/** Deletes the cached thumbnails, so a refreshed book list fetches them again. */
	public void clearCache() {
		// listFiles gives null when the folder does not exist yet, so clearing is then a no-op.
		File[] files = cacheFolder.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
