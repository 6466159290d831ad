/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3;

public final class ExoPlaybackException extends Exception {
  public static final int TYPE_SOURCE = 0;
  public static final int TYPE_UNEXPECTED = 2;
  public final int type;

  private ExoPlaybackException(int type, Throwable cause) {
    super(cause);
    this.type = type;
  }

  public static ExoPlaybackException createForSource(Exception cause) {
    return new ExoPlaybackException(TYPE_SOURCE, cause);
  }

  public static ExoPlaybackException createForUnexpected(RuntimeException cause) {
    return new ExoPlaybackException(TYPE_UNEXPECTED, cause);
  }
}
