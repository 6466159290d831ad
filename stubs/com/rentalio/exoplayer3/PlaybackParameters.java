/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3;

public final class PlaybackParameters {
  /**
   * This stub holds only the speed; the library's parameters also carry pitch.
   */
  public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f);
  public final float speed;

  public PlaybackParameters(float speed) {
    this.speed = speed;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof PlaybackParameters && ((PlaybackParameters) other).speed == speed;
  }

  @Override
  public int hashCode() {
    return Float.floatToIntBits(speed);
  }
}
