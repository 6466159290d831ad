/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3.util;

import android.content.Context;
import android.os.Build;

public final class Util {
  private Util() {}

  public static String getUserAgent(Context context, String applicationName) {
    return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
  }
}
