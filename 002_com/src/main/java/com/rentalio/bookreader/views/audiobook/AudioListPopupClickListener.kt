/*
 * Dismisses a popup, then calls navigateVideoCcFrameUpPopUp with code 0, the audio list and the
 * current audio position.
 */
package com.rentalio.bookreader.views.audiobook

import android.view.View
import android.widget.PopupWindow

internal class AudioListPopupClickListener(
    private val popupWindow: PopupWindow,
    private val player: CustomAudioBookPlayers,
    view: View
) : View.OnClickListener {
    override fun onClick(view: View) {
        popupWindow.dismiss()

        // _audioList must be non-null here, or the !! throws.
        player.navigateVideoCcFrameUpPopUp(
            0,
            player._audioList!!,
            player.currentAudioPos
        )
    }
}
