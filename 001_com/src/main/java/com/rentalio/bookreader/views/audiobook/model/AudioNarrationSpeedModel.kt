package com.rentalio.bookreader.views.audiobook.model

/**
 * A data model class
 * For saving speed information
 * @param speed: Speed string to show on the view
 * @param speedInfo: Float value for the speed
 */
data class AudioNarrationSpeedModel(var speed: String, var speedInfo: Float)
