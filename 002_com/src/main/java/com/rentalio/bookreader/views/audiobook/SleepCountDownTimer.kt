/*
 * Drives the sleep timer by subclassing the Android CountDownTimer, which calls onTick every
 * countDownInterval until millisInFuture has run out and then calls onFinish once.
 */
package com.rentalio.bookreader.views.audiobook

import android.os.CountDownTimer
import com.rentalio.bookreader.views.audiobook.controllers.HDKitabooAudioBookController

/**
 * The sleep timer: each tick shows the time left on the player, and at the end the player pauses
 * and the listener learns that no timer is set any more.
 */
class SleepCountDownTimer(
    private val player: CustomAudioBookPlayers,
    private val sleepTimerSetListener: HDKitabooAudioBookController.OnSleepTimerSetListener,
    val timeInMillis: Long,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        player.onTimeElapsed(millisUntilFinished)
    }

    override fun onFinish() {
        // The player is told first and the listener second, so the listener's false comes after
        // the player's own end-of-timer step.
        player.sleepTimeFinished()
        sleepTimerSetListener.isTimeSet(false)
    }
}
