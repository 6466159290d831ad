/*
 * Lists classes by name for the review bar. setdata swaps in the caller's list, and the caller
 * must notify the list to redraw.
 */
package com.rentalio.customui.teacherassesment;

import android.content.Context;
import android.widget.TextView;

import com.rentalio.customui.TextRowAdapter;
import com.rentalio.customui.interfaces.IClass;

import java.util.ArrayList;

/** Rows of the class list of the teacher review bar. */
public class ClassAdapater extends TextRowAdapter<IClass> {

    public ClassAdapater(Context context) {
        super(context);
    }

    public void setdata(ArrayList<IClass> items) {
        this.items = items;
    }

    @Override
    protected void bind(TextView row, IClass item, int position) {
        row.setText(item.getName());
    }
}
