/*
 * Lets the dialog hand its result back to whoever opened it.
 */
package com.rentalio.bookreader.views.audiobook.controllers

/**
 * Callbacks of the narration speed dialog: the chosen position in the speed list, or cancel.
 */
interface IHDNarrationSpeedCallBack {
    fun didTapOnApply(speedPosition: Int)
    fun didTapOnCancelSpeed()
}
