package com.rentalio.bookreader.views.audiobook

import android.view.View
import android.widget.PopupWindow

internal class VideoFrameListPopupClickListener(
    private val popupWindow: PopupWindow,
    private val obj: CustomAudioBookPlayers,
    view: View
) : View.OnClickListener {
    override fun onClick(view: View) {
        popupWindow.dismiss()

        // 1 selects the quality list; _videoFrameList must be non-null here or the click throws.
        obj.navigateVideoCcFrameUpPopUp(
            1,
            obj._videoFrameList!!,
            obj.currentQualityPos
        )
    }
}
