package com.rentalio.customui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.rentalio.epubreader.R;

/**
 * Base class provides methods to show or dismiss Highlight Popup.
 * 
 */
public abstract class HighlightPopupWindow {
	protected Context context;
	protected PopupWindow popupWindow;
	protected WindowManager windowManager;
	protected View contentView;
	protected Dialog dialog;
	public HighlightPopupWindow(Context context){
		this.context = context;
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		// ACTION_OUTSIDE is only delivered because setupPopup makes the window outside-touchable.
		// The event is consumed after dismissing.
		popupWindow = new PopupWindow(this.context);

		// When a touch even happen outside of the window
		// make the window go away.
		popupWindow.setTouchInterceptor
		(
				new View.OnTouchListener() 
				{
					@Override
					public boolean onTouch(View v, MotionEvent event) 
					{
						if (event.getAction()==MotionEvent.ACTION_OUTSIDE)
						{
							popupWindow.dismiss();
							return true;
						}
						return false;
					}
				}
				);

		// This dialog is used only by setAnchor.
		dialog=new Dialog(context,R.style.DialogThemeTransparent);
		DialogInterface.OnDismissListener dismissListener=new DialogInterface.OnDismissListener() 
		{
			@Override
			public void onDismiss(DialogInterface dialog) 
			{
			}
		};
		dialog.setOnDismissListener(dismissListener);

		windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);		
	}

	/**
	 * Set up the popup window before it is shown.
	 */
	protected void setupPopup(){
		popupWindow.setOutsideTouchable(true);

		// size of highlight Popup
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setContentView(contentView);
	}

	/**
	 * Set content view of popupWindow.
	 */
	public void setContentView(View view) {
		contentView = view;
		popupWindow.setContentView(view);
	}

	/**
	 * @return true if popup is showing
	 */
	public boolean popupShowing() {
		return popupWindow.isShowing();
	}

	/**
	 * Dismiss the popup window.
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
	 * Set listener on window dismissed.
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}

	/**
	 * Clear all Hihglight rendered on current page view
	 */
	public abstract void clearHighlightSelection();
	
	/**
	 * With TOP|LEFT gravity, x and y are offsets from the window's top-left corner. Every call
	 * shows the dialog.
	 */
	public void  setAnchor(int xPos, int yPos)
	{
		WindowManager.LayoutParams layoutParams=dialog.getWindow().getAttributes(); 
		layoutParams.softInputMode=WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		layoutParams.x=xPos;
		layoutParams.y=yPos;

		layoutParams.gravity=Gravity.TOP | Gravity.LEFT;
		dialog.getWindow().setAttributes(layoutParams);
		dialog.show();
	}
}
