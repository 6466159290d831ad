/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3.trackselection;

import com.rentalio.exoplayer3.source.TrackGroupArray;

/** Keeps the track groups of the prepared media, one entry per renderer type. */
public abstract class MappingTrackSelector extends TrackSelector {
  private MappedTrackInfo currentMappedTrackInfo;

  public final MappedTrackInfo getCurrentMappedTrackInfo() {
    return currentMappedTrackInfo;
  }

  /** Set by the player once the media is prepared (null when it is released). */
  public final void setCurrentMappedTrackInfo(MappedTrackInfo mappedTrackInfo) {
    // The library has no such public setter and fills this from its own track selection.
    currentMappedTrackInfo = mappedTrackInfo;
  }

  public static final class MappedTrackInfo {
    private final int[] rendererTypes;
    private final TrackGroupArray[] trackGroups;

    public MappedTrackInfo(int[] rendererTypes, TrackGroupArray[] trackGroups) {
      this.rendererTypes = rendererTypes;
      this.trackGroups = trackGroups;
    }

    public int getRendererCount() {
      return rendererTypes.length;
    }

    public int getRendererType(int rendererIndex) {
      return rendererTypes[rendererIndex];
    }

    public TrackGroupArray getTrackGroups(int rendererIndex) {
      return trackGroups[rendererIndex];
    }
  }
}
