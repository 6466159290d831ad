/*
 * Handles cancel in a bookmark dialog: HDAudioBookMarkController cancels the bookmark, then the
 * given dialog is dismissed.
 */
package com.rentalio.bookreader.views.audiobook

import android.app.Dialog
import android.view.View

import com.rentalio.bookreader.views.audiobook.controllers.HDAudioBookMarkController

internal class CancelBookmarkClickListener(private val dialog: Dialog): View.OnClickListener {
    override fun onClick(p0: View?) {
        HDAudioBookMarkController.cancelBookMark()
        dialog.dismiss()
    }
}
