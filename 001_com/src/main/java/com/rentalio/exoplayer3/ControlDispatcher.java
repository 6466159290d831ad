/*
 * Routes player control requests for play state, seeking, repeat, shuffle and stop through one
 * object, each method returning a boolean.
 */
package com.rentalio.exoplayer3;

public interface ControlDispatcher {

  boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady);

  
  boolean dispatchSeekTo(Player player, int windowIndex, long positionMs);

  
  boolean dispatchSetRepeatMode(Player player, int repeatMode);

  
  boolean dispatchSetShuffleModeEnabled(Player player, boolean shuffleModeEnabled);

  
  boolean dispatchStop(Player player, boolean reset);
}
