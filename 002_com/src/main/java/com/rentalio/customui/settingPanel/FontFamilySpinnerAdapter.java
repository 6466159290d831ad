package com.rentalio.customui.settingPanel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.graphics.Typeface;

import java.util.ArrayList;

/** Rows of the font family spinner, each written in its own family. */
public class FontFamilySpinnerAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<String> items = new ArrayList<String>();

    public FontFamilySpinnerAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int position) {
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
        String item = getItem(position);
        row.setText(item);
        row.setTypeface(Typeface.create(item, Typeface.NORMAL));
        return row;
    }
}
