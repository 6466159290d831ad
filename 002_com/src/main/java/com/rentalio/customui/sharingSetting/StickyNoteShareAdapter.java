/*
 * Lists share candidates from the given list, which setData can later replace. Each row's look
 * comes from the item's own section, selected and enabled flags.
 */
package com.rentalio.customui.sharingSetting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.rentalio.customui.TextRowAdapter;
import com.rentalio.database.datamodels.ListItemUserDAO;

import java.util.ArrayList;

/** Rows of the people a note can be shared with: section headings in bold, ticked people highlighted. */
public class StickyNoteShareAdapter extends TextRowAdapter<ListItemUserDAO> {

    public StickyNoteShareAdapter(Context context, ArrayList<ListItemUserDAO> items) {
        super(context);
        this.items = items;
    }

    public void setData(ArrayList<ListItemUserDAO> items) {
        this.items = items;
    }

    @Override
    protected void bind(TextView row, ListItemUserDAO item, int position) {
        row.setText(item.getDisplayName());
        // A null typeface keeps the row's current family and changes only its style.
        row.setTypeface(null, item.isSection() ? Typeface.BOLD : Typeface.NORMAL);
        // Both branches set a colour, so a reused row never keeps an old highlight.
        row.setBackgroundColor(item.isSelected() ? Color.LTGRAY : Color.TRANSPARENT);
        // Set on every bind for the same reason, so a reused row takes this item's enabled state.
        row.setEnabled(item.isEnabled());
    }
}
