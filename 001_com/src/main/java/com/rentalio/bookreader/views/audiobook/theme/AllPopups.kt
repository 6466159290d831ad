package com.rentalio.bookreader.views.audiobook.theme

/**
 * Colours of the player's pop-ups (bookmark, speed, timers, tracks, delete).
 */
data class AllPopups(val popup: PopUpAudioVideo = PopUpAudioVideo())
