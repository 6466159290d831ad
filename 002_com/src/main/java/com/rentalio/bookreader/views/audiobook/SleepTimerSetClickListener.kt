/*
 * Confirms the sleep timer chosen in a dialog. It formats the player's duration and current
 * position as hh:mm:ss strings and compares them. If they differ, the selected mode is saved to
 * the "position" preference, read back to pick an AudioSleepTimerModel, and handed to the player
 * with the listener. If they match, the error callback fires only when isError is set. Either way,
 * the dialog held in a Ref.ObjectRef is dismissed.
 */
package com.rentalio.bookreader.views.audiobook

import android.app.Dialog
import android.view.View

import com.rentalio.bookreader.views.audiobook.adapter.SleepTimerAdapter
import com.rentalio.bookreader.views.audiobook.controllers.HDKitabooAudioBookController
import com.rentalio.bookreader.views.audiobook.controllers.HDNarrationSpeedController
import com.rentalio.bookreader.views.audiobook.model.AudioSleepTimerModel
import com.rentalio.epubreader.Utility.Utils

import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

internal class SleepTimerSetClickListener(
    private val player: CustomAudioBookPlayers,
    private val listener: HDKitabooAudioBookController.OnSleepTimerSetListener,
    private val sleepTimerAdapter: SleepTimerAdapter,
    private val dialog: Ref.ObjectRef<Dialog>,
    private val isError: Ref.BooleanRef
) : View.OnClickListener {
    override fun onClick(p0: View?) {

        // Splits milliseconds into whole hours, minutes left over after the hours, and seconds
        // left over after the minutes. For example, 3,725,400 ms gives 1 h, 62 - 60 = 2 min and
        // 3725 - 3720 = 5 s, so 01:02:05. simpleExoPlayer must be non-null, or !! throws.
        val durationText = String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(
                player.simpleExoPlayer?.duration!!
            ),
            TimeUnit.MILLISECONDS.toMinutes(
                player.simpleExoPlayer?.duration!!
            ) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(
                    player.simpleExoPlayer?.duration!!
                )
            ),
            TimeUnit.MILLISECONDS.toSeconds(
                player.simpleExoPlayer?.duration!!
            ) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(
                    player.simpleExoPlayer?.duration!!
                )
            )
        )

        // Both strings drop the milliseconds, so a position within the last second of the duration
        // counts as the end.
        val positionText = String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(
                player.simpleExoPlayer?.currentPosition!!
            ),
            TimeUnit.MILLISECONDS.toMinutes(
                player.simpleExoPlayer?.currentPosition!!
            ) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(
                    player.simpleExoPlayer?.currentPosition!!
                )
            ),
            TimeUnit.MILLISECONDS.toSeconds(
                player.simpleExoPlayer?.currentPosition!!
            ) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(
                    player.simpleExoPlayer?.currentPosition!!
                )
            )
        )
        // The timer is only set while playback has not reached the end
        if (durationText != positionText) {
            // The mode is written before the read below, so the index into sleepTimerModeList
            // comes from this write.
            Utils.insertSharedPrefernceIntValues(
                player.mContext,
                "position",
                "position",
                player.selectedMode
            )
            player.sleepTimeModel =
                HDNarrationSpeedController.sleepTimerModeList[Utils.getSharedPreferenceIntValue(
                    player.mContext,
                    "position",
                    "position",
                    0
                )] as AudioSleepTimerModel
            listener.isTimeSet(true)
            player.setSleepTimer(player.sleepTimeModel!!, listener)
            player.speedPosition = sleepTimerAdapter.timePosition
            dialog.element.dismiss()
            return
        } else {
            // At the end of playback with isError false, the dialog just closes and no callback is
            // made.
            if (isError.element) {
                listener.onSleepTimeSetError()
            }
            dialog.element.dismiss()
        }
    }
}
