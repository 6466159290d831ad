/*
 * Turns comments into single text rows by joining the writer's display name and the comment text
 * with a colon and a space.
 */
package com.rentalio.customui.sharingSetting;

import android.content.Context;
import android.widget.TextView;

import com.rentalio.customui.TextRowAdapter;
import com.rentalio.customui.datamodel.CommentsVO;

/** Rows of the comments on a shared note: who wrote it and what. */
public class UGCEnterpriseItemCommentScreenAdapter extends TextRowAdapter<CommentsVO> {

    public UGCEnterpriseItemCommentScreenAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(TextView row, CommentsVO item, int position) {
        // A writer shown as T with the comment ok gives the row "T: ok".
        row.setText(item.getDisplayName() + ": " + item.getCommentData());
    }
}
