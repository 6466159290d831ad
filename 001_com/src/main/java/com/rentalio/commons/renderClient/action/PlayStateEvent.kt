package com.rentalio.commons.renderClient.action

/**
 * The player's play state is the FlagHolder that the audio service sets playWhenReady from.
 */
fun PlayStateEvent(isPlaying: Boolean) = FlagHolder(isPlaying)
