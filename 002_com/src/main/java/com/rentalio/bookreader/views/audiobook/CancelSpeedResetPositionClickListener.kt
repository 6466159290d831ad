/*
 * Handles cancel on a speed dialog that is held in a Ref.ObjectRef. It first checks the shared
 * "position" preference on the player's context, then cancels the speed through
 * HDNarrationSpeedController, and last dismisses the dialog read from the ref at click time.
 */
package com.rentalio.bookreader.views.audiobook

import android.app.Dialog
import android.view.View

import com.rentalio.bookreader.views.audiobook.controllers.HDNarrationSpeedController
import com.rentalio.epubreader.Utility.Utils

import kotlin.jvm.internal.Ref

internal class CancelSpeedResetPositionClickListener(
    private val player: CustomAudioBookPlayers,
    private val dialog: Ref.ObjectRef<Dialog>
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        if (Utils.getSharedPreferenceIntValue(player.mContext, "position", "position", 0) == 0) Utils.insertSharedPrefernceIntValues(
            player.mContext,
            "position",
            "position",
            0
        )
        HDNarrationSpeedController.cancelSpeed()
        dialog.element.dismiss()
    }
}
