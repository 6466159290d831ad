/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3.source;

import com.rentalio.exoplayer3.Format;

public final class TrackGroup {
  public final int length;
  private final Format[] formats;

  public TrackGroup(Format... formats) {
    this.formats = formats;
    this.length = formats.length;
  }

  public Format getFormat(int index) {
    return formats[index];
  }
}
