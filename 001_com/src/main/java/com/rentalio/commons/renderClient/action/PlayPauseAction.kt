package com.rentalio.commons.renderClient.action

/**
 * A play or pause from the player controls is the FlagHolder that the audio service sets
 * playWhenReady from.
 */
fun PlayPauseAction(isPlaying: Boolean) = FlagHolder(isPlaying)
