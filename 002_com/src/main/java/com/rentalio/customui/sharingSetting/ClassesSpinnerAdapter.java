/*
 * Shows each class by its name. setData swaps in the caller's list without notifying the spinner,
 * so the caller has to trigger the refresh.
 */
package com.rentalio.customui.sharingSetting;

import android.content.Context;
import android.widget.TextView;

import com.rentalio.customui.TextRowAdapter;
import com.rentalio.customui.interfaces.IClass;

import java.util.ArrayList;

/** Rows of the class spinner of the sharing screens. */
public class ClassesSpinnerAdapter extends TextRowAdapter<IClass> {

    public ClassesSpinnerAdapter(Context context) {
        super(context);
    }

    public void setData(ArrayList<IClass> items) {
        this.items = items;
    }

    @Override
    protected void bind(TextView row, IClass item, int position) {
        row.setText(item.getName());
    }
}
