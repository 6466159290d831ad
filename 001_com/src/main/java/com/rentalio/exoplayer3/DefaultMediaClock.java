/*
 * Supplies playback position and parameters from an enabled renderer's own clock when that clock
 * is usable, and otherwise from a standalone clock driven by the given Clock. enable and disable
 * attach and detach at most one renderer clock. While that clock is in use, syncClocks copies its
 * position and parameters into the standalone clock, so switching back continues from the same
 * point. The listener hears about parameter changes from both the caller and the renderer.
 */
package com.rentalio.exoplayer3;

import androidx.annotation.Nullable;

import com.rentalio.exoplayer3.util.Clock;
import com.rentalio.exoplayer3.util.MediaClock;
import com.rentalio.exoplayer3.util.StandaloneMediaClock;

final class DefaultMediaClock implements MediaClock {

  
  public interface PlaybackParameterListener {

    
    void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

  }

  private final StandaloneMediaClock standaloneClock;
  private final PlaybackParameterListener listener;

  @Nullable private Renderer renderer;
  @Nullable private MediaClock rendererClock;

  
  public DefaultMediaClock(PlaybackParameterListener listener, Clock clock) {
    this.listener = listener;
    this.standaloneClock = new StandaloneMediaClock(clock);
  }

  
  public void start() {
    standaloneClock.start();
  }

  
  public void stop() {
    standaloneClock.stop();
  }

  
  public void resetPosition(long positionUs) {
    standaloneClock.resetPosition(positionUs);
  }

  
  public void enable(Renderer renderer) throws ExoPlaybackException {
    MediaClock rendererMediaClock = renderer.getMediaClock();
    // Re-enabling the same clock does nothing, while enabling a second, different renderer clock
    // throws as long as one is held.
    if (rendererMediaClock != null && rendererMediaClock != rendererClock) {
      if (rendererClock != null) {
        throw ExoPlaybackException.createForUnexpected(
            new IllegalStateException("Multiple renderer media clocks enabled."));
      }
      this.rendererClock = rendererMediaClock;
      this.renderer = renderer;
      // The new renderer clock starts with the standalone clock's parameters, and the sync then
      // copies its position back.
      rendererClock.setPlaybackParameters(standaloneClock.getPlaybackParameters());
      syncClocks();
    }
  }

  
  public void disable(Renderer renderer) {
    // Only the renderer that supplied the clock can release it; disabling any other renderer
    // changes nothing.
    if (renderer == this.renderer) {
      rendererClock = null;
      this.renderer = null;
    }
  }

  
  public long syncAndGetPositionUs() {
    if (isUsingRendererClock()) {
      syncClocks();
      return rendererClock.getPositionUs();
    } else {
    	return standaloneClock.getPositionUs();
    }
  }

  @Override
  public long getPositionUs() {
    return isUsingRendererClock() ? rendererClock.getPositionUs() : standaloneClock.getPositionUs();
  }

  @Override
  public PlaybackParameters setPlaybackParameters(PlaybackParameters playbackParameters) {
    // The renderer clock may adjust the requested parameters. Its returned value is what the
    // standalone clock stores, the listener receives and the caller gets back.
    if (rendererClock != null) {
      playbackParameters = rendererClock.setPlaybackParameters(playbackParameters);
    }
    standaloneClock.setPlaybackParameters(playbackParameters);
    listener.onPlaybackParametersChanged(playbackParameters);
    return playbackParameters;
  }

  @Override
  public PlaybackParameters getPlaybackParameters() {
    return rendererClock != null
        ? rendererClock.getPlaybackParameters()
        : standaloneClock.getPlaybackParameters();
  }

  private void syncClocks() {
    long rendererClockPositionUs = rendererClock.getPositionUs();
    standaloneClock.resetPosition(rendererClockPositionUs);
    PlaybackParameters rendererClockPlaybackParameters = rendererClock.getPlaybackParameters();
    // The listener is told only when the renderer's parameters differ from those already held, so
    // repeated syncs do not repeat the event.
    if (!rendererClockPlaybackParameters.equals(standaloneClock.getPlaybackParameters())) {
      standaloneClock.setPlaybackParameters(rendererClockPlaybackParameters);
      listener.onPlaybackParametersChanged(rendererClockPlaybackParameters);
    }
  }

  private boolean isUsingRendererClock() {
    // We are using the renderer clock unless it's disabled or it's providing us with a
    // non-advancing position.
    return renderer != null
        && !renderer.isEnded()
        && (renderer.isReady() || !renderer.hasReadStreamToEnd());
  }

}
