/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3;

import com.rentalio.exoplayer3.source.TrackGroupArray;
import com.rentalio.exoplayer3.trackselection.TrackSelectionArray;

public interface Player {
  int STATE_IDLE = 1;
  int STATE_BUFFERING = 2;
  int STATE_READY = 3;
  int STATE_ENDED = 4;
  int REPEAT_MODE_OFF = 0;

  interface EventListener {
    default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

    default void onLoadingChanged(boolean isLoading) {}

    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

    default void onPlayerError(ExoPlaybackException error) {}
  }

  void addListener(EventListener listener);

  void removeListener(EventListener listener);

  int getPlaybackState();

  void setPlayWhenReady(boolean playWhenReady);

  boolean getPlayWhenReady();

  void seekTo(long positionMs);

  long getDuration();

  long getCurrentPosition();
}
