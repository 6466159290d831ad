/*
 * Forwards a tap on an overflow popup row to the action bar's menu click listener, then closes the
 * popup.
 */
package com.rentalio.customui.actionbar;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class OverflowItemClickListener implements AdapterView.OnItemClickListener {

    final OverflowClickListener clickListener;

    OverflowItemClickListener(OverflowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (clickListener.actionbar.menuClickListener != null) {
            // Passes the row view from the popup list, not the original action item view.
            clickListener.actionbar.menuClickListener.onMenuItemClick(view);
        }
        // Dismisses only while the window is showing and its Activity is neither finishing nor
        // destroyed; the cast requires the action bar's context to be an Activity.
        if (clickListener.window != null && clickListener.window.isShowing() &&
                !((Activity) clickListener.actionbar.getContext()).isFinishing() &&
                !((Activity) clickListener.actionbar.getContext()).isDestroyed()) {
            clickListener.window.dismiss();
        }
    }
}
