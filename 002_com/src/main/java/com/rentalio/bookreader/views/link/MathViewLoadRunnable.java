/*
 * Switches the link view from text entry to math display by reading and writing that view's fields
 * directly. Because it touches widgets, it belongs on the thread that owns them.
 */
package com.rentalio.bookreader.views.link;

import android.view.View;

/**
 * Shows a saved equation answer of a fill-in-the-blank link in its math view instead of the text
 * field.
 */
class MathViewLoadRunnable implements Runnable {

    final LinkEditFIBView linkView;

    MathViewLoadRunnable(LinkEditFIBView linkView) {
        this.linkView = linkView;
    }

    @Override
    public void run() {
        // An answer x+1 becomes $$x+1$$. The delimited form is kept in displayText as well as
        // shown.
        linkView.displayText = "$$" + linkView.linkData.getUserAnswer() + "$$";
        linkView.fibInput.setFocusable(false);
        linkView.fibInput.setFocusableInTouchMode(false);
        linkView.mathView.setVisibility(View.VISIBLE);
        linkView.mathView.setClickable(true);
        linkView.mathView.setDisplayText(linkView.displayText);
    }
}
