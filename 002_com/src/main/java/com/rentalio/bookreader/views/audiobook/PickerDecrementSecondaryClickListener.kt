/*
 * Steps the minute NumberPicker down by one; NumberPicker clamps or wraps values below its
 * minimum.
 */
package com.rentalio.bookreader.views.audiobook

import android.view.View
import android.widget.NumberPicker

internal class PickerDecrementSecondaryClickListener(private val minutePicker: NumberPicker): View.OnClickListener {
    override fun onClick(v: View) {
        minutePicker.value = minutePicker.value-1
    }
}
