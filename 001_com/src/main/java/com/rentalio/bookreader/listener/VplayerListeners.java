/*
 * Callback contract receiving single-tap and double-tap touch events as MotionEvent objects.
 */
package com.rentalio.bookreader.listener;

import android.view.MotionEvent;

public interface VplayerListeners {

	public void singleTapListener(MotionEvent e);
	public void DoubleTapListener(MotionEvent e);
}
