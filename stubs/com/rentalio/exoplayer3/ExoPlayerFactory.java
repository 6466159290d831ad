/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3;

import android.content.Context;

import com.rentalio.exoplayer3.trackselection.TrackSelector;

public final class ExoPlayerFactory {
  private ExoPlayerFactory() {}

  /**
   * This stub ignores renderersFactory, loadControl and drmSessionManager, which the library's
   * factory builds the player from.
   */
  public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
    return new SimpleExoPlayer(context, trackSelector);
  }

  public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl, Object drmSessionManager) {
    return new SimpleExoPlayer(context, trackSelector);
  }
}
