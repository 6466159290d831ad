package com.rentalio.customui.sharingSetting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalio.customui.interfaces.IClass;

import java.util.ArrayList;

/** Rows of the class spinner of the sharing screens. */
public class ClassesSpinnerAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<IClass> items = new ArrayList<IClass>();

    public ClassesSpinnerAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<IClass> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public IClass getItem(int position) {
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
        IClass item = getItem(position);
        row.setText(item.getName());
        return row;
    }
}
