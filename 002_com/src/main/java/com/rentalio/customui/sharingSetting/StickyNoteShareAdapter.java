package com.rentalio.customui.sharingSetting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.graphics.Color;
import android.graphics.Typeface;

import com.rentalio.database.datamodels.ListItemUserDAO;

import java.util.ArrayList;

/** Rows of the people a note can be shared with: section headings in bold, ticked people highlighted. */
public class StickyNoteShareAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<ListItemUserDAO> items = new ArrayList<ListItemUserDAO>();

    public StickyNoteShareAdapter(Context context, ArrayList<ListItemUserDAO> items) {
        this.context = context;
        this.items = items;
    }

    public void setData(ArrayList<ListItemUserDAO> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ListItemUserDAO getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(16, 16, 16, 16);
        ListItemUserDAO item = getItem(position);
        row.setText(item.getDisplayName());
        row.setTypeface(null, item.isSection() ? Typeface.BOLD : Typeface.NORMAL);
        row.setBackgroundColor(item.isSelected() ? Color.LTGRAY : Color.TRANSPARENT);
        row.setEnabled(item.isEnabled());
        return row;
    }
}
