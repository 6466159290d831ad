/*
 * Builds the option lists for the narration-speed and sleep-timer pickers and relays the user's
 * speed choice to a registered IHDNarrationSpeedCallBack. Each list getter clears its backing
 * ArrayList and refills it. Every read therefore returns the same list instance with fresh
 * contents, and a list kept from an earlier read is rebuilt in place. addCallBack must run before
 * applySpeed or cancelSpeed, because the callback is lateinit.
 */
package com.rentalio.bookreader.views.audiobook.controllers

import android.content.res.Resources
import android.graphics.Color

import com.rentalio.bookreader.views.audiobook.model.AudioNarrationSpeedModel
import com.rentalio.bookreader.views.audiobook.model.AudioSleepTimerModel
import com.rentalio.epubreader.R

import java.util.ArrayList

object HDNarrationSpeedController {

    private lateinit var speedNarrationCallBack: IHDNarrationSpeedCallBack
    private val narrationSpeedList = ArrayList<AudioNarrationSpeedModel>()
    private val sleepTimerModesList = ArrayList<AudioSleepTimerModel>()
    // The app's resources, for the labels; set by the player that shows the lists.
    var resources: Resources = Resources.getSystem()

    fun initializer(
        currentSpeed: Float,
        color: Color
    ) {
    }

    /**
     * Seven entries from 0.5f to 3.0f, each pairing a label with a multiplier; for example, 1x
     * sits at index 2.
     */
    val audioNarrationSpeedList: ArrayList<AudioNarrationSpeedModel> get() {
        narrationSpeedList.clear()
        narrationSpeedList.add(AudioNarrationSpeedModel("0.5x", 0.5f))
        narrationSpeedList.add(AudioNarrationSpeedModel("0.8x", 0.8f))
        narrationSpeedList.add(AudioNarrationSpeedModel("1x", 1.0f))
        narrationSpeedList.add(AudioNarrationSpeedModel("1.2x", 1.2f))
        narrationSpeedList.add(AudioNarrationSpeedModel("1.5x", 1.5f))
        narrationSpeedList.add(AudioNarrationSpeedModel("2x", 2.0f))
        narrationSpeedList.add(AudioNarrationSpeedModel("3x", 3.0f))
        return narrationSpeedList
    }

    fun addCallBack(speedCallBack: IHDNarrationSpeedCallBack) {
        speedNarrationCallBack = speedCallBack
    }

    /**
     * The position is passed as is; turning it into a speed is left to the callback.
     */
    fun applySpeed(speedPosition: Int) {
        speedNarrationCallBack.didTapOnApply(speedPosition)
    }

    fun cancelSpeed() {
        speedNarrationCallBack.didTapOnCancelSpeed()
    }

    /**
     * Five entries, each pairing a label with a number: 0 for off, 15, 30 and 45 for the timed
     * ones, and -1 for custom at index 4.
     */
    val sleepTimerModeList: ArrayList<AudioSleepTimerModel> get() {
        sleepTimerModesList.clear()
        // Labels are loaded from the app's resources on every call.
        sleepTimerModesList.add(
            AudioSleepTimerModel(
                resources.getString(R.string.audio_sleepmode_off),
                0
            )
        )
        sleepTimerModesList.add(
            AudioSleepTimerModel(
                resources.getString(R.string.audio_sleepmode_15_min),
                15
            )
        )
        sleepTimerModesList.add(
            AudioSleepTimerModel(
                resources.getString(R.string.audio_sleepmode_30_min),
                30
            )
        )
        sleepTimerModesList.add(
            AudioSleepTimerModel(
                resources.getString(R.string.audio_sleepmode_45_min),
                45
            )
        )

        sleepTimerModesList.add(
            AudioSleepTimerModel(
                resources.getString(R.string.audio_sleepmode_custom),
                -1
            )
        )

        // Returns the shared backing list itself, not a snapshot.
        return sleepTimerModesList
    }
}
