/*
 * Declares four callbacks that take no arguments and return nothing, so they carry no playback
 * data.
 */
package com.rentalio.bookreader.views.audiobook.controllers

interface IHDAudioBookPlayerCallbacks {
    fun audioStateChanged()
    fun audioPlayFailed()
    fun audioPlayingAt()
    fun audioFinishedPlaying()
}
