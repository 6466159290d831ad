/*
 * Opens the overflow popup when the overflow button is tapped; tapping a row clicks the matching
 * action-bar item and then closes the popup.
 */
package com.rentalio.customui.actionbar;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

class OverflowClickListener implements View.OnClickListener {
    final KitabooActionbar kitabooActionbar;
    final ListPopupWindow window;

    OverflowClickListener(KitabooActionbar kitabooActionbar, final ListPopupWindow window) {
        this.kitabooActionbar = kitabooActionbar;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        window.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is cast to int and looked up with getItem, so it must equal an item
                // view's id; otherwise getItem returns null and the call fails.
                kitabooActionbar.getItem((int) id).performClick();
                window.dismiss();
            }
        });

        window.show();
    }
}
