/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3;

public final class C {
  public static final long TIME_UNSET = Long.MIN_VALUE + 1;
  public static final int TRACK_TYPE_VIDEO = 2;
  public static final int TRACK_TYPE_AUDIO = 1;
  public static final int TRACK_TYPE_TEXT = 3;

  private C() {}
}
