/*
 * Applies the narration speed chosen in a speed dialog when its apply button is clicked, then
 * closes that dialog.
 */
package com.rentalio.bookreader.views.audiobook

import android.app.Dialog
import android.view.View

import com.rentalio.bookreader.views.audiobook.adapter.NarrationSpeedAdapter
import com.rentalio.bookreader.views.audiobook.controllers.HDNarrationSpeedController

internal class ApplySpeedClickListener(
    private val player: CustomAudioBookPlayers,
    private val narrationSpeedAdapter: NarrationSpeedAdapter,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(p0: View) {
        // The adapter's choice is stored on the player first, so HDNarrationSpeedController gets
        // the same position the player now keeps.
        player.speedPosition = narrationSpeedAdapter.speedPosition
        HDNarrationSpeedController.applySpeed(player.speedPosition)
        dialog.dismiss()
    }
}
