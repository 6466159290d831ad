/*
 * Turns family names into rows. setData replaces the list by reference without notifying, so the
 * caller must call notifyDataSetChanged.
 */
package com.rentalio.customui.settingPanel;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.rentalio.customui.TextRowAdapter;

import java.util.ArrayList;

/** Rows of the font family spinner, each written in its own family. */
public class FontFamilySpinnerAdapter extends TextRowAdapter<String> {

    public FontFamilySpinnerAdapter(Context context) {
        super(context);
    }

    public void setData(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    protected void bind(TextView row, String item, int position) {
        row.setText(item);
        // Typeface.create falls back to the default family for a name the system lacks, so such a
        // row shows in the default font.
        row.setTypeface(Typeface.create(item, Typeface.NORMAL));
    }
}
