/*
 * Base for the simple adapters. The subclass fills items and implements bind; getView reuses an
 * offered TextView row, pads it, and lets bind set its text and style.
 */
package com.rentalio.customui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** A list or spinner adapter that shows each item as one padded text row, filled by bind. */
public abstract class TextRowAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected ArrayList<T> items = new ArrayList<T>();

    protected TextRowAdapter(Context context) {
        this.context = context;
    }

    /** Shows the item at this position in its row. */
    protected abstract void bind(TextView row, T item, int position);

    @Override
    public int getCount() {
        // A subclass setter may leave items null. The count is then zero, so no row is asked for.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps whatever bind set on it before, so bind must set every property it
        // ever changes.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(16, 16, 16, 16);
        bind(row, getItem(position), position);
        return row;
    }
}
