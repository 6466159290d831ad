/*
 * Declares the controls a host exposes for an embedded video player: closing it, pausing or
 * starting playback, resizing it and going full screen.
 */
package com.rentalio.bookreader.interfaces;

public interface AVPlayerlistner {

	void onCloseAVPlayer();
	void pausePlayingVideo();
	void startPlayingVideo();
	void resizeVideoPlayer();
	void setLayoutParamsToVideoPlayer();
	void enterFullScreen(boolean isMPOPageView);
}
