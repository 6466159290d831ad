/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.rentalio.exoplayer3.SimpleExoPlayer;

/** A surface that shows the player's video. */
public class SimpleExoPlayerView extends FrameLayout {
  private final SurfaceView surfaceView;
  private SimpleExoPlayer player;

  public SimpleExoPlayerView(Context context) {
    this(context, null);
  }

  public SimpleExoPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    surfaceView = new SurfaceView(context);
    addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public SimpleExoPlayer getPlayer() {
    return player;
  }

  public void setPlayer(SimpleExoPlayer player) {
    if (this.player != null && this.player != player) {
      this.player.setVideoSurfaceHolder(null);
    }
    this.player = player;
    if (player != null) {
      player.setVideoSurfaceHolder(surfaceView.getHolder());
    }
  }
}
