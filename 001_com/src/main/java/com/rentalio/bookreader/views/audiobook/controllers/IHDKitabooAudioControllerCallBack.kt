/*
 * Declares the player's host callbacks: orientation and screen-mode switches, a zoom flag,
 * media-loaded and aspect-ratio notifications, and a sleep-timer hook that receives a listener.
 */
package com.rentalio.bookreader.views.audiobook.controllers

/**
 * Callbacks for the audio book player's actions.
 */
interface IHDKitabooAudioControllerCallBack {
    fun didTapOnBackButton();
    fun setOrientationToLandReq();
    fun setOrientationToLand();
    fun setOrientationLandHalf();
    fun setOrientationToPort();
    fun setOrientationSensor();
    fun clickOnZoomInOut(status: Boolean);
    fun setFullScreenMode();
    fun setDefaultSCreenMode();
    fun onMediaLoaded();
    /**
     * Height comes before width, so check the argument order at every call.
     */
    fun updateMediaAspectRatio(mediaHeight: Int, mediaWidth: Int);
    fun onSleepTimerClicked(sleepTimerSetListener: HDKitabooAudioBookController.OnSleepTimerSetListener);
}
