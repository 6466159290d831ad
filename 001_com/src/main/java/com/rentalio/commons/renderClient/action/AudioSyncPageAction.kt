package com.rentalio.commons.renderClient.action

/**
 * Holds the index of the page the audio has reached.
 */
class AudioSyncPageAction(val pageIndex: Int)
