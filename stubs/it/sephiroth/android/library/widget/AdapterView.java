package it.sephiroth.android.library.widget;

/*
 * Stand-in for it.sephiroth.android.library.widget.AdapterView (the HListView library, which no
 * registry serves): a view that shows the items of an adapter and reports taps on them. Only the
 * members this project calls.
 */

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public abstract class AdapterView<T extends Adapter> extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private OnItemClickListener onItemClickListener;

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public abstract void setSelection(int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Tells the listener that the item at position was tapped; false when there is none. */
    public boolean performItemClick(View view, int position, long id) {
        // Only calls the listener here, whereas the library's version first plays the click sound
        // and sends an accessibility event.
        if (onItemClickListener == null) {
            return false;
        }
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }
}
