package com.rentalio.commons.renderClient.action

import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel

/**
 * The player's "play this media" event is the AudioBookItem that the audio service plays.
 */
fun MediaPlayEvent(
    audioUrl: String?,
    isOnline: Boolean,
    imageThumbnail: String?,
    bookId: Long,
    isAudio: Boolean,
    bookModel: HDAudioBookModel?
) = AudioBookItem(audioUrl ?: "", isOnline, imageThumbnail ?: "", bookId, isAudio, bookModel)
