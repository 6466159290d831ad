/*
 * Single callback for a dialog's OK click, which receives a View.
 */
package com.rentalio.commons.listener;

import android.view.View;

public interface OnDialogOkActionListner {
    void onOKClick(View view);
}
