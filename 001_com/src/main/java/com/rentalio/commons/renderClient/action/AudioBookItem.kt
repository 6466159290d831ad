/*
 * Bundles audio book details: source URL, online flag, thumbnail, numeric id, audio flag and a
 * model.
 */
package com.rentalio.commons.renderClient.action

import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel

class AudioBookItem(
    val audioUrl: String,
    val isOnline: Boolean,
    val imageThumbnail: String,
    val bookId: Long,
    val isAudio: Boolean,
    val bookModel: HDAudioBookModel?
)
