/*
 * getInstance looks up a retained fragment by tag in the given FragmentManager, adds one if it is
 * absent, and builds the LruCache on it once; later calls, also after the activity is recreated,
 * return that same cache while the fragment is retained. Entries are weighed in kilobytes against
 * memCacheSize.
 */
package com.rentalio.bookreader.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.LruCache;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The memory cache of drawn pages. It is kept in a retained fragment, so the drawn pages survive
 * a configuration change of the activity.
 */
public class ImageCache {

    private static final String TAG = "ImageCache";

    private final LruCache<String, BitmapDrawable> memoryCache;

    private ImageCache(CacheParams cacheParams) {
        memoryCache = new LruCache<String, BitmapDrawable>(cacheParams.memCacheSize) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Size in KB with a floor of 1, so tiny bitmaps still count; for example a
                // 1000x1000 ARGB_8888 bitmap is 4000000 bytes, about 3906 KB.
                return Math.max(1, value.getBitmap().getByteCount() / 1024);
            }
        };
    }

    /**
     * The cache kept by the retained fragment of fragmentManager, made on the first call.
     */
    public static ImageCache getInstance(FragmentManager fragmentManager, CacheParams cacheParams) {
        RetainFragment retainFragment = (RetainFragment) fragmentManager.findFragmentByTag(TAG);
        if (retainFragment == null) {
            retainFragment = new RetainFragment();
            // The commit runs later, but the cache is stored on the fragment object right away, so
            // this call still returns it.
            fragmentManager.beginTransaction().add(retainFragment, TAG).commitAllowingStateLoss();
        }
        if (retainFragment.imageCache == null) {
            retainFragment.imageCache = new ImageCache(cacheParams);
        }
        return retainFragment.imageCache;
    }

    public void addBitmapToCache(String key, BitmapDrawable drawable) {
        // Null keys or drawables are ignored, since LruCache rejects nulls.
        if (key != null && drawable != null) {
            memoryCache.put(key, drawable);
        }
    }

    public BitmapDrawable getBitmapFromMemCache(String key) {
        // Returns null on a miss; a hit also marks the entry as most recently used.
        return memoryCache.get(key);
    }

    public void clearCache() {
        memoryCache.evictAll();
    }

    /**
     * Cache settings: the memory cache size in kilobytes, 5 MB unless set as a share of the app's
     * memory.
     */
    public static class CacheParams {
        public final String uniqueName;
        /**
         * 5 * 1024 KB, that is 5 MB, in the same KB units as sizeOf.
         */
        public int memCacheSize = 5 * 1024;

        public CacheParams(Context context, String uniqueName) {
            this.uniqueName = uniqueName;
        }

        /**
         * percent is a share of the maximum heap, between 0.01 and 0.8.
         */
        public void setMemCacheSizePercent(float percent) {
            if (percent < 0.01f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
            }
            // Example: 0.25 of a 256 MB heap gives 65536 KB.
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }

    /**
     * A fragment without a view that is kept across configuration changes, holding the cache.
     */
    public static class RetainFragment extends Fragment {
        private ImageCache imageCache;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance is what keeps imageCache alive across activity recreation.
            setRetainInstance(true);
        }
    }
}
