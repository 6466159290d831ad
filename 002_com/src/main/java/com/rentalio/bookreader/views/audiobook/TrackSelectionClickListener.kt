package com.rentalio.bookreader.views.audiobook

import android.app.Dialog
import android.view.View

import com.rentalio.bookreader.views.audiobook.adapter.VideoCCAndFrameAdapter
import com.rentalio.bookreader.views.audiobook.controllers.HDKitabooAudioBookController

/**
 * One listener serves three track lists; positive picks the list and the adapter gives the chosen
 * row.
 */
internal class TrackSelectionClickListener(
    private val obj: CustomAudioBookPlayers,
    private val positive: Int,
    private val videoCCAndFrameAdapter: VideoCCAndFrameAdapter,
    private val dialog: Dialog
) :
    View.OnClickListener {
    override fun onClick(p0: View) {
        // 0 = audio language, 1 = quality, anything else = subtitles
        when (positive) {
            0 -> {
                obj.currentAudioPos = videoCCAndFrameAdapter.selectedPosition
                HDKitabooAudioBookController.changeAudioLanguage(obj.currentAudioPos)
            }
            1 -> {
                obj.currentQualityPos = videoCCAndFrameAdapter.selectedPosition
                HDKitabooAudioBookController.changeQuality(obj.currentQualityPos)
            }
            else -> {
                // With subtitles off the selected row is ignored and subtitles are switched off
                // instead.
                if (obj.isSubsTitleOn) {
                    obj.currentSubtitlePos = videoCCAndFrameAdapter.selectedPosition
                    HDKitabooAudioBookController.changeSubtitle(obj.currentSubtitlePos)
                } else {
                    obj.setSubtitleOff()
                }
            }
        }
        // The dialog closes in every branch, including when subtitles were switched off.
        dialog.dismiss()
    }
}
