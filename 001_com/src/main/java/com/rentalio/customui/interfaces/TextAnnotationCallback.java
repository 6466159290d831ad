/*
 * Receives touch events, long presses on a ScalableEditText annotation, and requests to remove a
 * view.
 */
package com.rentalio.customui.interfaces;

import android.view.MotionEvent;

import com.rentalio.customui.views.ScalableEditText;

public interface TextAnnotationCallback {
	
	public void touchEventCalled(MotionEvent event);
	public void onAnnotationLongPressed(ScalableEditText annotation);
	public void removeView();
}
