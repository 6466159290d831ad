package it.sephiroth.android.library.widget;

/*
 * Stand-in for it.sephiroth.android.library.widget.HListView (the HListView library, which no
 * registry serves): the horizontal list of AbsHListView, usable from layouts.
 */

import android.content.Context;
import android.util.AttributeSet;

/**
 * Empty body here, whereas the library's HListView measures and lays out its own items.
 */
public class HListView extends AbsHListView {

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
