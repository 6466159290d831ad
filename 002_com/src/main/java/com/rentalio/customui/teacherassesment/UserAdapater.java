package com.rentalio.customui.teacherassesment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.graphics.Color;

import com.rentalio.customui.interfaces.IUser;

import java.util.ArrayList;

/** Rows of the student list of the teacher review bar; the selected student is drawn highlighted. */
public class UserAdapater extends BaseAdapter {

    private final Context context;
    private ArrayList<IUser> items = new ArrayList<IUser>();
    private int selected = -1;

    public UserAdapater(Context context) {
        this.context = context;
    }

    public void setdata(ArrayList<IUser> items) {
        this.items = items;
    }

    /** position -1 selects no row. */
    public void setSelected(int position) {
        this.selected = position;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public IUser getItem(int position) {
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
        IUser item = getItem(position);
        row.setText(item.getDisplayName());
        row.setBackgroundColor(position == selected ? Color.LTGRAY : Color.TRANSPARENT);
        return row;
    }
}
