/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3;

/** A track's format: the label (language) and, for video, its size. */
public final class Format {
  public final String label;
  public final int width;
  public final int height;

  public Format(String label, int width, int height) {
    this.label = label;
    this.width = width;
    this.height = height;
  }
}
