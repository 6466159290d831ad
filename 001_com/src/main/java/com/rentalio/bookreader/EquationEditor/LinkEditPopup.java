/*
 * Shows an invisible, zero-width, full-height popup over the activity's content view so that the
 * soft keyboard resizes its window. Each layout pass of that window turns into a keyboard-height
 * measurement. A nonzero height is remembered for the current orientation. The height, the visible
 * bottom and the screen height then go to an optional listener.
 */
package com.rentalio.bookreader.EquationEditor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.rentalio.epubreader.R;

public class LinkEditPopup extends PopupWindow {

	private Activity activity;
	private View contentView;
	private int portraitKeyboardHeight;
	private int landscapeKeyboardHeight;
	private View anchorView;
	private KeyboardAwareListener listener;

	public LinkEditPopup(Activity activity) 
	{
		super(activity);
		this.activity = activity;
		setupPopup();
	}
	
	private int getOrientation() 
	{
		return activity.getResources().getConfiguration().orientation;
	}

	// The keyboard height is the part of the screen below the visible window frame
	private void measureKeyboardHeight() 
	{
		Point screenSize = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
		Rect rect = new Rect();
		contentView.getWindowVisibleDisplayFrame(rect);
		int orientation = getOrientation();
		// Example: a 1920-pixel-high screen whose visible frame ends at 1200 gives 720, stored as
		// the portrait height. A result of zero means no keyboard and leaves both stored heights
		// unchanged.
		int keyboardHeight = screenSize.y - rect.bottom;
		if (keyboardHeight == 0) 
		{
			notifyKeyboardHeightChanged(0, orientation,rect.bottom,screenSize.y);
		} 
		else 
		{
			if (orientation == Configuration.ORIENTATION_PORTRAIT) 
			{
				portraitKeyboardHeight = keyboardHeight;
				notifyKeyboardHeightChanged(portraitKeyboardHeight, orientation,rect.bottom,screenSize.y);
			} 
			else 
			{
				landscapeKeyboardHeight = keyboardHeight;
				notifyKeyboardHeightChanged(landscapeKeyboardHeight, orientation,rect.bottom,screenSize.y);
			}
		}
	}

	private void notifyKeyboardHeightChanged(int height, int orientation,int visible, int screen) 
	{
		if (listener != null) 
		{
			listener.onKeyboardHeightChanged(height, orientation,visible,screen);
		}

	}

	public void show() 
	{
		// Shows once, and only after the anchor is attached to a window, because showing without a
		// window token throws. The fully transparent background keeps the popup invisible.
		if (!isShowing() && anchorView.getWindowToken() != null) 
		{
			setBackgroundDrawable(new ColorDrawable(0));
			showAtLocation(anchorView, 0, 0, 0);

		}
	}

	public void setListener(KeyboardAwareListener listener) 
	{
		this.listener = listener;
	}
	
	private void setupPopup()
	{
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.link_edit_fib_view, null, false);
		setContentView(contentView);
		// Adjust-resize plus the needed input mode let the keyboard shrink this popup's window,
		// which is what exposes the keyboard height through the visible frame.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		anchorView = activity.findViewById(android.R.id.content);
		setWidth(0);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// Fires on every layout of the content, not only when the keyboard shows or hides, so the
		// listener may receive the same height repeatedly.
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
		{

			@Override
			public void onGlobalLayout() 
			{
				if (contentView != null) 
				{
					measureKeyboardHeight();
				}
			}
		});

	}
}
