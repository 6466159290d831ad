/*
 * Dismisses a popup, then calls navigateVideoCcFrameUpPopUp with code 1, the video frame list and
 * the current quality position.
 */
package com.rentalio.bookreader.views.audiobook

import android.view.View
import android.widget.PopupWindow

internal class VideoFrameListPopupClickListener(
    private val popupWindow: PopupWindow,
    private val player: CustomAudioBookPlayers,
    view: View
) : View.OnClickListener {
    override fun onClick(view: View) {
        popupWindow.dismiss()

        // _videoFrameList must be non-null here, or the !! throws.
        player.navigateVideoCcFrameUpPopUp(
            1,
            player._videoFrameList!!,
            player.currentQualityPos
        )
    }
}
