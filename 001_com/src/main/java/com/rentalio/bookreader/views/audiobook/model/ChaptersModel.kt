/*
 * Mutable pair of a chapter title and an integer duration.
 */
package com.rentalio.bookreader.views.audiobook.model

data class ChaptersModel(var chapterTitle: String, var chapterAudioDuration: Int)
