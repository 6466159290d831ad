/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3.util;

import com.rentalio.exoplayer3.PlaybackParameters;

public interface MediaClock {
  long getPositionUs();

  PlaybackParameters setPlaybackParameters(PlaybackParameters playbackParameters);

  PlaybackParameters getPlaybackParameters();
}
