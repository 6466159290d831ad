/*
 * Listens for focus on one fill-in-the-blank input. On gaining focus it takes the shared
 * focused-field slot and shows the equation editor; on losing focus it copies the trimmed text
 * into the link data and reports it through the link view's callback.
 */
package com.rentalio.bookreader.views.link;

import android.content.Context;
import android.view.View;

/**
 * The text field of a fill-in-the-blank link: while it has the focus, the reader's equation
 * button belongs to it and the keyboard watcher runs; when it loses the focus, its answer is saved.
 */
class FibFocusChangeListener implements View.OnFocusChangeListener {

    final LinkEditFIBView linkView;
    final Context context;

    FibFocusChangeListener(LinkEditFIBView linkView, Context context) {
        this.linkView = linkView;
        this.context = context;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            LinkEditFIBView.focusedEditText = linkView.fibInput;
            linkView.setEqButtonClickListener2();
            linkView.equationEditor.show();
        } else if (linkView.linkData != null && !linkView.linkData.ismIsMathView()) {
            String answer = linkView.fibInput.getText().toString().trim();
            linkView.linkData.setUserAnswer(answer);
            linkView.callbackListener.onSavingTheUserAnswer(linkView.linkData, answer, false);
        }
    }
}
