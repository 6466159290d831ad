/*
 * Does the same cancel-and-dismiss step as CancelSpeedClickListener, but here onClick takes a
 * non-null view.
 */
package com.rentalio.bookreader.views.audiobook

import android.app.Dialog
import android.view.View

import com.rentalio.bookreader.views.audiobook.controllers.HDNarrationSpeedController

internal class CancelSpeedDialogClickListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(p0: View) {
        HDNarrationSpeedController.cancelSpeed()
        dialog.dismiss()
    }
}
