/*
 * Applies the row picked in a track dialog to the player and closes the dialog. The adapter's
 * selectedPosition is stored on the matching player field and then passed to
 * HDKitabooAudioBookController, so the player and the controller agree on the choice.
 */
package com.rentalio.bookreader.views.audiobook

import android.app.Dialog
import android.view.View

import com.rentalio.bookreader.views.audiobook.adapter.VideoCCAndFrameAdapter
import com.rentalio.bookreader.views.audiobook.controllers.HDKitabooAudioBookController

/**
 * One listener serves three track lists; viewType picks the list and the adapter gives the chosen
 * row.
 */
internal class TrackSelectionClickListener(
    private val player: CustomAudioBookPlayers,
    private val viewType: Int,
    private val videoCCAndFrameAdapter: VideoCCAndFrameAdapter,
    private val dialog: Dialog
) :
    View.OnClickListener {
    override fun onClick(p0: View) {
        // 0 = audio language, 1 = quality, anything else = subtitles
        when (viewType) {
            0 -> {
                player.currentAudioPos = videoCCAndFrameAdapter.selectedPosition
                HDKitabooAudioBookController.changeAudioLanguage(player.currentAudioPos)
            }
            1 -> {
                player.currentQualityPos = videoCCAndFrameAdapter.selectedPosition
                HDKitabooAudioBookController.changeQuality(player.currentQualityPos)
            }
            else -> {
                // With subtitles off, the adapter's choice is ignored and currentSubtitlePos keeps
                // its old value.
                if (player.isSubsTitleOn) {
                    player.currentSubtitlePos = videoCCAndFrameAdapter.selectedPosition
                    HDKitabooAudioBookController.changeSubtitle(player.currentSubtitlePos)
                } else {
                    player.setSubtitleOff()
                }
            }
        }
        // The dialog is dismissed after the when, so it closes for every viewType, including
        // unknown values.
        dialog.dismiss()
    }
}
