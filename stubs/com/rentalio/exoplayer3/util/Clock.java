/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3.util;

public interface Clock {
  Clock DEFAULT = android.os.SystemClock::elapsedRealtime;

  long elapsedRealtime();
}
