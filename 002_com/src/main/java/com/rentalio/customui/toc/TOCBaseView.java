/*
 * Abstract frame for table-of-contents views. Subclasses supply the view setup, depth, level
 * navigation and click handling, and this base keeps the item click listener for them. The
 * constructors only build the frame, so initializeContext must be called afterwards to inflate the
 * layout.
 */
package com.rentalio.customui.toc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Base for the table-of-contents views. initializeContext inflates the layout into this view and
 * hands it to the subclass, after the subclass has set its listener and theme.
 */
public abstract class TOCBaseView extends FrameLayout {

    /**
     * Null until setListener is called; it is read back through getListener.
     */
    private TOCEnterpriseView.TocItemClickListener listener;

    public TOCBaseView(Context context, int layoutId) {
        super(context);
    }

    public TOCBaseView(Context context, int layoutId, ArrayList<TableOfContentVO> tocList) {
        super(context);
    }

    public void initializeContext(Context context, int layoutId, ArrayList<TableOfContentVO> tocList) {
        // Inflating with this view as the root and attaching it puts the layout's contents under
        // this frame. The returned view is this frame, and initView receives it.
        View view = LayoutInflater.from(context).inflate(layoutId, this, true);
        initView(view, tocList);
    }

    public void setListener(TOCEnterpriseView.TocItemClickListener listener) {
        this.listener = listener;
    }

    public TOCEnterpriseView.TocItemClickListener getListener() {
        return listener;
    }

    /**
     * In this class, it is called only from initializeContext, with the inflated root and the
     * entries.
     */
    public abstract void initView(View view, ArrayList<TableOfContentVO> tocList);

    public abstract int getTotalDepth();

    public abstract void openNextLevel(int position);

    public abstract void OnClick(AdapterView<?> parent, View view, int position, long id);
}
