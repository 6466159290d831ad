/*
 * Implements the dismiss, editor-action and reader callbacks with empty bodies. onEditorAction
 * returns false, which leaves the event unconsumed, and setActionListener ignores its argument.
 */
package com.rentalio.epubreader.views;

import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalio.epubreader.ICallBacks.ReaderCallback;
import com.rentalio.epubreader.interfaces.ViewActionListener;

public class PopupActionListener implements PopupWindow.OnDismissListener, TextView.OnEditorActionListener, ReaderCallback {

	public static void setActionListener(ViewActionListener actionListener) {
	}

	public PopupActionListener() {
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}

}
