/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3.util;

/** Hands on to android.util.Log. */
public final class Log {
  private Log() {}

  public static void d(String tag, String message) {
    android.util.Log.d(tag, message);
  }

  public static void e(String tag, String message) {
    android.util.Log.e(tag, message);
  }
}
