/*
 * Steps the seek NumberPicker down by one; NumberPicker clamps or wraps values below its minimum.
 */
package com.rentalio.bookreader.views.audiobook

import android.view.View
import android.widget.NumberPicker

internal class PickerDecrementClickListener(private val seekPicker: NumberPicker): View.OnClickListener {
    override fun onClick(v: View) {
        seekPicker.value = seekPicker.value-1
    }
}
