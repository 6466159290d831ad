/*
 * Two click callbacks, positive and negative, each receiving an object.
 */
package com.rentalio.epubreader.ICallBacks;

public interface OnDialogYesNoActionListner {

	public void onPositiveClick(Object object);

	public void onNegativeClick(Object object);
}
