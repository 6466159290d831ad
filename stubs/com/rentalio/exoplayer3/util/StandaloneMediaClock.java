/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3.util;

import com.rentalio.exoplayer3.PlaybackParameters;

/** A clock that advances with the given clock, at the playback speed, while started. */
public final class StandaloneMediaClock implements MediaClock {
  private final Clock clock;
  private boolean started;
  private long baseUs;
  private long baseElapsedMs;
  private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;

  public StandaloneMediaClock(Clock clock) {
    this.clock = clock;
  }

  public void start() {
    if (!started) {
      baseElapsedMs = clock.elapsedRealtime();
      started = true;
    }
  }

  public void stop() {
    if (started) {
      resetPosition(getPositionUs());
      started = false;
    }
  }

  public void resetPosition(long positionUs) {
    baseUs = positionUs;
    if (started) {
      baseElapsedMs = clock.elapsedRealtime();
    }
  }

  @Override
  public long getPositionUs() {
    long positionUs = baseUs;
    if (started) {
      positionUs += (long) ((clock.elapsedRealtime() - baseElapsedMs) * 1000 * playbackParameters.speed);
    }
    return positionUs;
  }

  @Override
  public PlaybackParameters setPlaybackParameters(PlaybackParameters playbackParameters) {
    if (started) {
      resetPosition(getPositionUs());
    }
    this.playbackParameters = playbackParameters;
    return playbackParameters;
  }

  @Override
  public PlaybackParameters getPlaybackParameters() {
    return playbackParameters;
  }
}
