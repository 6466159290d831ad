/*
 * Two callbacks for a dialog's positive and negative choices, each passing an untyped Object.
 */
package com.rentalio.commons.listener;

public interface OnDialogYesNoActionListner {
    void onPostiveClick(Object object);
    void onNegativeClick(Object object);
}
