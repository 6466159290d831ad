/*
 * Mutable pair of a mode string and an integer value.
 */
package com.rentalio.bookreader.views.audiobook.model

data class AudioSleepTimerModel(var mode: String,var value: Int)
