/*
 * Dismisses a popup, then calls navigateVideoCcFrameUpPopUp with code 2, the cc list and the
 * current subtitle position.
 */
package com.rentalio.bookreader.views.audiobook

import android.view.View
import android.widget.PopupWindow

internal class CcListPopupClickListener(
    private val popupWindow: PopupWindow,
    private val player: CustomAudioBookPlayers,
    view: View
) : View.OnClickListener {
    override fun onClick(view: View) {
        popupWindow.dismiss()
        // _ccList must be non-null here, or the !! throws.
        player.navigateVideoCcFrameUpPopUp(
            2,
            player._ccList!!,
            player.currentSubtitlePos
        )
    }
}
