/*
 * Immutable value holding an audio's name, path and album strings.
 */
package com.rentalio.bookreader.views.audiobook.model

data class AudioModel(val audioName: String, val audioPath: String,val audioAlbum: String) {
}
