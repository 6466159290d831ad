/*
 * Playback actions a player exposes to its controls: play or pause, chapter and video stepping,
 * forward, rewind, seeking, and subtitle, audio-language and quality selection.
 */
package com.rentalio.bookreader.views.audiobook.controllers

interface HDAudioBookPlayer {

    fun playOrPause()

    fun playNextChapter()

    fun playPreviousChapter()

    fun forwardAudio()

    fun rewindAudio()

    fun seekBarDragged(progress: Int, fromUser: Boolean)

    fun playNextVideo()

    fun playPreviousVideo()

    fun onOffSubtitle(isOn: Boolean)

    fun changeSubTitle(lang : Int)

    fun changeAudioLanguage(lang: Int)

    fun changeVideoQuality(quality: Int)
}
