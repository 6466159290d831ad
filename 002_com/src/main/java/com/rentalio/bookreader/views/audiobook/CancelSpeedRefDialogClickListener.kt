/*
 * Cancels the speed change, then dismisses the dialog held in a Ref.ObjectRef. The element is read
 * at click time, so it can be set after this listener is built.
 */
package com.rentalio.bookreader.views.audiobook

import android.app.Dialog
import android.view.View

import com.rentalio.bookreader.views.audiobook.controllers.HDNarrationSpeedController

import kotlin.jvm.internal.Ref

internal class CancelSpeedRefDialogClickListener(private val dialog: Ref.ObjectRef<Dialog>) : View.OnClickListener {
    override fun onClick(p0: View?) {
        HDNarrationSpeedController.cancelSpeed()
        dialog.element.dismiss()
    }
}
