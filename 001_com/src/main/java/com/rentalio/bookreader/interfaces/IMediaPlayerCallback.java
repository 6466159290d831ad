/*
 * Two callbacks: the playback position and playing state on close, and the zoom toggle state.
 */
package com.rentalio.bookreader.interfaces;

/** The host of a link's media player (views/link/MediaPlayer): told when the player closes or zooms. */
public interface IMediaPlayerCallback {
    void finishWithResults(int seekPosition, boolean playing);

    void clickOnZoomInOut(boolean status);
}
