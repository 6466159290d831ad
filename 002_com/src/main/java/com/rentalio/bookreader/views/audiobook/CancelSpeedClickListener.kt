/*
 * Cancels the speed change through HDNarrationSpeedController, then dismisses the given dialog;
 * the clicked view may be null.
 */
package com.rentalio.bookreader.views.audiobook

import android.app.Dialog
import android.view.View

import com.rentalio.bookreader.views.audiobook.controllers.HDNarrationSpeedController

internal class CancelSpeedClickListener(private val dialog: Dialog): View.OnClickListener {
    override fun onClick(p0: View?) {
        HDNarrationSpeedController.cancelSpeed()
        dialog.dismiss()
    }
}
