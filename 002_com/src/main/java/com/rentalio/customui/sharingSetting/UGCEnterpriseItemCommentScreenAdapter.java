package com.rentalio.customui.sharingSetting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalio.customui.datamodel.CommentsVO;

import java.util.ArrayList;

/** Rows of the comments on a shared note: who wrote it and what. */
public class UGCEnterpriseItemCommentScreenAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<CommentsVO> items = new ArrayList<CommentsVO>();

    public UGCEnterpriseItemCommentScreenAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CommentsVO getItem(int position) {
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
        CommentsVO item = getItem(position);
        row.setText(item.getDisplayName() + ": " + item.getCommentData());
        return row;
    }
}
