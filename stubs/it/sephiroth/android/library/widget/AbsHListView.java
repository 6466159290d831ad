/*
 * Lays every adapter item out at once as a child of one horizontal row inside a scroll view,
 * rebuilds the row whenever the adapter reports a change, and works out scroll callbacks from the
 * positions of the row's children.
 */
package it.sephiroth.android.library.widget;

/*
 * Stand-in for it.sephiroth.android.library.widget.AbsHListView (the HListView library, which no
 * registry serves): a horizontal list that builds one child per adapter item in a horizontal
 * scroll view, and reports taps and scrolling. Only the members this project calls.
 */

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public abstract class AbsHListView extends AdapterView<ListAdapter> {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;

        void onScrollStateChanged(AbsHListView view, int scrollState);

        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private final HorizontalScrollView scrollView;
    private final LinearLayout row;
    private ListAdapter adapter;
    private OnScrollListener onScrollListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }
    };

    public AbsHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new HorizontalScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                notifyScroll();
            }
        };
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(row);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillRow();
    }

    private void fillRow() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // Views are never recycled: getView always gets null and every item is built, unlike
            // the library's list.
            final View child = adapter.getView(i, null, row);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(child, position, adapter.getItemId(position));
                }
            });
            row.addView(child);
        }
        notifyScroll();
    }

    /** Shows the item at position at the left edge. */
    @Override
    public void setSelection(int position) {
        View child = row.getChildAt(position);
        if (child != null) {
            scrollView.scrollTo(child.getLeft(), 0);
        }
    }

    public void smoothScrollToPosition(int position) {
        View child = row.getChildAt(position);
        if (child != null) {
            scrollView.smoothScrollTo(child.getLeft(), 0);
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    /** The index of the first child whose right edge is past the scroll position. */
    public int getFirstVisiblePosition() {
        int x = scrollView.getScrollX();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getRight() > x) {
                return i;
            }
        }
        return 0;
    }

    /**
     * onScrollStateChanged is never called here, unlike in the library.
     */
    private void notifyScroll() {
        if (onScrollListener == null) {
            return;
        }
        int first = getFirstVisiblePosition();
        int right = scrollView.getScrollX() + scrollView.getWidth();
        int visible = 0;
        for (int i = first; i < row.getChildCount() && row.getChildAt(i).getLeft() < right; i++) {
            visible++;
        }
        onScrollListener.onScroll(this, first, visible, row.getChildCount());
    }
}
