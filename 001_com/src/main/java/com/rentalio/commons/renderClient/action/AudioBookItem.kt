package com.rentalio.commons.renderClient.action

import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel

/**
 * The book model may be null, so receivers must handle its absence.
 */
class AudioBookItem(
    val audioUrl: String,
    val autoPlay: Boolean,
    val imageThumbnail: String,
    val duration: Long,
    val enabled: Boolean,
    val bookModel: HDAudioBookModel?
)
