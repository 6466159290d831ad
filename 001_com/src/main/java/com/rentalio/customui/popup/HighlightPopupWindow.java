package com.rentalio.customui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.rentalio.epubreader.R;

/**
 * The Class HighlightPopupWindow.
 */
public abstract class HighlightPopupWindow {
	
	/** The popup window. */
	protected PopupWindow popupWindow;
	
	/** The context. */
	protected Context context;
	
	/** The window manager. */
	protected WindowManager windowManager;
	
	/** The content view. */
	protected View contentView;
	
	/** The dialog. */
	protected Dialog dialog;

	/**
	 * Instantiates a new highlight pop up window.
	 * 
	 * @param context
	 *            the context
	 */
	public HighlightPopupWindow(Context context) {
		this.context = context;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		popupWindow = new PopupWindow(this.context);

		// Touches outside the popup dismiss it and are consumed. ACTION_OUTSIDE arrives only once
		// setupPopup has made the popup outside-touchable.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();

					return true;
				}
				return false;
			}
		});

		// The dialog is shown only by setAnchor; the popup window never uses it.
		dialog = new Dialog(context, R.style.DialogThemeTransparent);
		DialogInterface.OnDismissListener dialogOnDismiss = new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		};
		dialog.setOnDismissListener(dialogOnDismiss);
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Set up window popup.
	 */
	protected void setupPopup() {
		popupWindow.setOutsideTouchable(true);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		// The content view is reapplied on every show, so setContentView must have been called
		// first.
		popupWindow.setContentView(contentView);
	}

	/**
	 * Setter for view to pop up window.
	 * 
	 * @param v
	 *            the new content view
	 */
	public void setContentView(View v) {
		this.contentView = v;
		this.popupWindow.setContentView(v);
	}

	/**
	 * return true if popup showing.
	 * 
	 * @return true, if successful
	 */
	public boolean popupShowing() {
		return popupWindow.isShowing();
	}

	/**
	 * Closes popup window.
	 */
	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Sets the on dismiss listener.
	 * 
	 * @param listener
	 *            the new on dismiss listener
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}

	/**
	 * Clear highlight selection.
	 */
	public abstract void clearHighlightSelection();

	/**
	 * Sets the anchor.
	 * 
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 */
	public void setAnchor(int x, int y) {
		// setAnchor positions and shows the dialog, not the popup window.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		lp.x = x;
		lp.y = y;
		// With LEFT | TOP gravity, x and y are offsets from the top-left corner.
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
	}
}
