/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3;

import com.rentalio.exoplayer3.util.MediaClock;

public interface Renderer {
  MediaClock getMediaClock();

  boolean hasReadStreamToEnd();

  boolean isReady();

  boolean isEnded();
}
