/*
 * Click listener that closes the dialog it was given; used for the delete popup's cancel button.
 */
package com.rentalio.bookreader.views.audiobook.views

import android.app.Dialog
import android.view.View

internal class DismissDialogClickListener : View.OnClickListener {
    private val dialog: Dialog

    constructor(dialog: Dialog) {
        this.dialog = dialog
    }

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
