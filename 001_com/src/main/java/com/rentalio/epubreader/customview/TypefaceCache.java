/*
 * Loads each asset font once per path and shares it through a static table, using the table itself
 * as the lock. A failed load returns null and caches nothing, so the next call with that path
 * tries the asset again.
 */
package com.rentalio.epubreader.customview;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache {

  private static final Hashtable<String, Typeface> typefaces = new Hashtable<String, Typeface>();

  public static Typeface loadTypeface(Context context, String fontPath) {
    synchronized (typefaces) {
      if (!typefaces.containsKey(fontPath)) {
        try {
          AssetManager am = context.getAssets();
          Typeface typeface = Typeface.createFromAsset(am, fontPath);
          typefaces.put(fontPath, typeface);
        } catch (Exception e) {
          return null;
        }
      }
      return typefaces.get(fontPath);
    }
  }

}
