/*
 * The static handle method, the dismiss listener and the editor-action listener all have empty
 * bodies, so registering this handler changes nothing.
 */
package com.rentalio.epubreader.views;

import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalio.epubreader.ICallBacks.ReaderCallback;
import com.rentalio.epubreader.interfaces.ViewActionListener;

public class PopupActionHandler implements PopupWindow.OnDismissListener,TextView.OnEditorActionListener,ReaderCallback{

	public static void handle(ViewActionListener listener) {
		
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves the editor action unconsumed, so the default handling still runs.
		return false;
	}

}
