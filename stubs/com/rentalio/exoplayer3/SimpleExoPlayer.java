/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only.
 * The media device: hands playback to android.media.MediaPlayer and reports its states to the listeners. */
package com.rentalio.exoplayer3;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.view.SurfaceHolder;

import com.rentalio.exoplayer3.source.MediaSource;
import com.rentalio.exoplayer3.source.TrackGroup;
import com.rentalio.exoplayer3.source.TrackGroupArray;
import com.rentalio.exoplayer3.trackselection.DefaultTrackSelector;
import com.rentalio.exoplayer3.trackselection.MappingTrackSelector;
import com.rentalio.exoplayer3.trackselection.TrackSelectionArray;
import com.rentalio.exoplayer3.trackselection.TrackSelector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player, DefaultTrackSelector.SelectionListener {
  private static final int[] RENDERER_TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};

  private final Context context;
  private final TrackSelector trackSelector;
  private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
  /** Per renderer, the MediaPlayer track index of each track group. */
  private final List<List<Integer>> trackIndexes = new ArrayList<>();
  private MediaPlayer mediaPlayer;
  private SurfaceHolder surfaceHolder;
  private int playbackState = STATE_IDLE;
  private boolean playWhenReady;
  private long pendingSeekMs = -1;
  private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
  private Format videoFormat;
  private Format audioFormat;

  SimpleExoPlayer(Context context, TrackSelector trackSelector) {
    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    this.trackSelector = trackSelector;
    if (trackSelector instanceof DefaultTrackSelector) {
      ((DefaultTrackSelector) trackSelector).setSelectionListener(this);
    }
  }

  @Override
  public void addListener(EventListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(EventListener listener) {
    listeners.remove(listener);
  }

  @Override
  public int getPlaybackState() {
    return playbackState;
  }

  public void prepare(MediaSource mediaSource) {
    releasePlayer();
    mediaPlayer = new MediaPlayer();
    mediaPlayer.setOnPreparedListener(mp -> {
      if (pendingSeekMs >= 0) {
        mp.seekTo((int) pendingSeekMs);
        pendingSeekMs = -1;
      }
      mapTracks(mp);
      setState(STATE_READY);
      if (playWhenReady) {
        start();
      }
    });
    mediaPlayer.setOnCompletionListener(mp -> setState(STATE_ENDED));
    mediaPlayer.setOnErrorListener((mp, what, extra) -> {
      fail(new IOException("Media error " + what + "/" + extra));
      return true;
    });
    if (surfaceHolder != null) {
      mediaPlayer.setDisplay(surfaceHolder);
    }
    setState(STATE_BUFFERING);
    try {
      mediaPlayer.setDataSource(context, mediaSource.getUri());
      mediaPlayer.prepareAsync();
    } catch (IOException | RuntimeException e) {
      fail(e);
    }
  }

  private void fail(Exception cause) {
    releasePlayer();
    // Unlike the library, which also reports the move to idle, listeners here get onPlayerError
    // but no state change.
    playbackState = STATE_IDLE;
    ExoPlaybackException error = ExoPlaybackException.createForSource(cause);
    for (EventListener listener : listeners) {
      listener.onPlayerError(error);
    }
  }

  private void mapTracks(MediaPlayer mp) {
    List<List<TrackGroup>> groups = new ArrayList<>();
    trackIndexes.clear();
    for (int ignored : RENDERER_TYPES) {
      groups.add(new ArrayList<>());
      trackIndexes.add(new ArrayList<>());
    }
    MediaPlayer.TrackInfo[] infos = null;
    try {
      infos = mp.getTrackInfo();
    } catch (RuntimeException ignored) {
      // No track list from this device: the media plays with its default tracks.
    }
    videoFormat = null;
    audioFormat = null;
    for (int i = 0; infos != null && i < infos.length; i++) {
      String language = infos[i].getLanguage();
      String label = language == null || "und".equals(language) ? null : language;
      int renderer;
      Format format;
      switch (infos[i].getTrackType()) {
        case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO:
          renderer = 0;
          format = new Format(label, mp.getVideoWidth(), mp.getVideoHeight());
          if (videoFormat == null) videoFormat = format;
          break;
        case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO:
          renderer = 1;
          format = new Format(label, 0, 0);
          if (audioFormat == null) audioFormat = format;
          break;
        case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
        case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE:
          renderer = 2;
          format = new Format(label, 0, 0);
          break;
        default:
          continue;
      }
      groups.get(renderer).add(new TrackGroup(format));
      trackIndexes.get(renderer).add(i);
    }
    TrackGroupArray[] arrays = new TrackGroupArray[RENDERER_TYPES.length];
    for (int r = 0; r < arrays.length; r++) {
      arrays[r] = new TrackGroupArray(groups.get(r).toArray(new TrackGroup[0]));
    }
    if (trackSelector instanceof MappingTrackSelector) {
      ((MappingTrackSelector) trackSelector).setCurrentMappedTrackInfo(new MappingTrackSelector.MappedTrackInfo(RENDERER_TYPES, arrays));
    }
    for (EventListener listener : listeners) {
      // Listeners here get only the audio groups (renderer 1) and an empty selection array,
      // whereas the library reports every renderer's track groups with their selections.
      listener.onTracksChanged(arrays[1], new TrackSelectionArray());
    }
  }

  @Override
  public void onSelectionChanged(DefaultTrackSelector.Parameters parameters) {
    if (mediaPlayer == null || playbackState == STATE_IDLE) return;
    // Only the text renderer's disabled flag and the overrides for audio and text are acted on
    // here, and an override's group index is turned into a MediaPlayer track through trackIndexes;
    // the library applies every renderer's selection.
    for (int r = 0; r < trackIndexes.size(); r++) {
      List<Integer> indexes = trackIndexes.get(r);
      DefaultTrackSelector.SelectionOverride override = parameters.getSelectionOverride(r);
      try {
        if (r == 2 && parameters.getRendererDisabled(r)) {
          for (int index : indexes) mediaPlayer.deselectTrack(index);
        } else if (override != null && override.groupIndex < indexes.size() && r != 0) {
          mediaPlayer.selectTrack(indexes.get(override.groupIndex));
        }
      } catch (RuntimeException ignored) {
        // The device refused the track; playback goes on with the one it has.
      }
    }
  }

  private void setState(int state) {
    playbackState = state;
    for (EventListener listener : listeners) {
      listener.onPlayerStateChanged(playWhenReady, state);
    }
  }

  private boolean isPrepared() {
    return mediaPlayer != null && (playbackState == STATE_READY || playbackState == STATE_ENDED);
  }

  private void start() {
    mediaPlayer.start();
    applySpeed();
  }

  private void applySpeed() {
    // A speed set while paused would start a paused MediaPlayer, so it is applied once playing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isPrepared() && mediaPlayer.isPlaying()) {
      try {
        mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(playbackParameters.speed));
      } catch (RuntimeException ignored) {
        // This device can't change the speed.
      }
    }
  }

  @Override
  public void setPlayWhenReady(boolean playWhenReady) {
    if (this.playWhenReady == playWhenReady) return;
    this.playWhenReady = playWhenReady;
    if (playbackState == STATE_READY) {
      if (playWhenReady) start(); else mediaPlayer.pause();
    }
    for (EventListener listener : listeners) {
      listener.onPlayerStateChanged(playWhenReady, playbackState);
    }
  }

  @Override
  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  @Override
  public void seekTo(long positionMs) {
    if (isPrepared()) {
      mediaPlayer.seekTo((int) positionMs);
      if (playbackState == STATE_ENDED) {
        setState(STATE_READY);
        if (playWhenReady) start();
      }
    } else {
      pendingSeekMs = positionMs;
    }
  }

  @Override
  public long getDuration() {
    return isPrepared() ? mediaPlayer.getDuration() : C.TIME_UNSET;
  }

  @Override
  public long getCurrentPosition() {
    if (isPrepared()) return mediaPlayer.getCurrentPosition();
    return pendingSeekMs >= 0 ? pendingSeekMs : 0;
  }

  public void setPlaybackParameters(PlaybackParameters playbackParameters) {
    this.playbackParameters = playbackParameters == null ? PlaybackParameters.DEFAULT : playbackParameters;
    applySpeed();
  }

  public PlaybackParameters getPlaybackParameters() {
    return playbackParameters;
  }

  public Format getVideoFormat() {
    return videoFormat;
  }

  public Format getAudioFormat() {
    return audioFormat;
  }

  /** Called by SimpleExoPlayerView: the surface that video frames go to. */
  public void setVideoSurfaceHolder(SurfaceHolder holder) {
    surfaceHolder = holder;
    if (mediaPlayer != null) {
      mediaPlayer.setDisplay(holder);
    }
  }

  public void stop() {
    releasePlayer();
    if (playbackState != STATE_IDLE) {
      setState(STATE_IDLE);
    }
  }

  public void release() {
    releasePlayer();
    playbackState = STATE_IDLE;
    listeners.clear();
  }

  private void releasePlayer() {
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    if (trackSelector instanceof MappingTrackSelector) {
      ((MappingTrackSelector) trackSelector).setCurrentMappedTrackInfo(null);
    }
  }
}
