/*
 * Yes/no dialog listener that acts on the link view held by the EquationResultRunnable it is
 * given.
 */
package com.rentalio.bookreader.views.link;

import com.rentalio.commons.listener.OnDialogYesNoActionListner;

/**
 * The answer to "switch keyboards?" asked when the equation editor sends a keyboard change for a
 * field that holds an equation: yes drops the equation and goes back to the text field, no keeps
 * it and puts the focus back in the field.
 */
class KeyboardSwitchConfirmListener implements OnDialogYesNoActionListner {

    final EquationResultRunnable runnable;

    KeyboardSwitchConfirmListener(EquationResultRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onPostiveClick(Object object) {
        runnable.linkView.restoreTextInput();
    }

    @Override
    public void onNegativeClick(Object object) {
        // The flag is set before the focus call, so it is already true when the focus returns to
        // the field.
        runnable.linkView.keyboardSwitchPending = true;
        runnable.linkView.focusTextInput();
    }
}
