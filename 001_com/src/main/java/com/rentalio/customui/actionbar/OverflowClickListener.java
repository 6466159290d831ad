/*
 * Opens the overflow popup when the overflow button is tapped, first attaching a listener that
 * forwards row taps to the action bar.
 */
package com.rentalio.customui.actionbar;

import android.view.View;
import android.widget.ListPopupWindow;

class OverflowClickListener implements View.OnClickListener {

    final KitabooActionbar actionbar;
    final ListPopupWindow window;

    OverflowClickListener(KitabooActionbar actionbar, ListPopupWindow window) {
        this.actionbar = actionbar;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        // Attaches a new item listener on each tap, replacing the previous one.
        window.setOnItemClickListener(new OverflowItemClickListener(this));
        window.show();
    }
}
