/*
 * Lists students by display name and tracks one selected position, which bind compares with each
 * row's position to pick its background.
 */
package com.rentalio.customui.teacherassesment;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.rentalio.customui.TextRowAdapter;
import com.rentalio.customui.interfaces.IUser;

import java.util.ArrayList;

/** Rows of the student list of the teacher review bar; the selected student is drawn highlighted. */
public class UserAdapater extends TextRowAdapter<IUser> {

    /**
     * setSelected does not redraw, so the caller calls notifyDataSetChanged after it.
     */
    private int selected = -1;

    public UserAdapater(Context context) {
        super(context);
    }

    public void setdata(ArrayList<IUser> items) {
        this.items = items;
    }

    /** position -1 selects no row. */
    public void setSelected(int position) {
        this.selected = position;
    }

    @Override
    protected void bind(TextView row, IUser item, int position) {
        row.setText(item.getDisplayName());
        // With selected set to 2, only the row at position 2 is grey; every other row, reused or
        // new, is reset to transparent.
        row.setBackgroundColor(position == selected ? Color.LTGRAY : Color.TRANSPARENT);
    }
}
