/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3.source;

import android.net.Uri;

/** A media item: the URI that the media device plays. */
public interface MediaSource {
  Uri getUri();
}
