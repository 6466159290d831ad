/*
 * Draws a drag handle as an ImageView whose position and size are set through one shared
 * RelativeLayout params object. Its touches are shifted into its parent's coordinates and fed to
 * the highlight manager's scroll and touch handlers.
 */
package com.rentalio.bookreader.views.highlight;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * One of the two handles at the ends of a highlight selection. Dragging it extends the selection
 * through the highlight manager; letting go shows the highlight popup.
 */
public class SelectionHandle extends ImageView
{
	public enum HandlePosition
	{
		START, END
	}

	private final HighlightManager manager;
	private HandlePosition stickId;
	private boolean touched;
	/**
	 * Each setter below changes this single object and sets it again, so all four values always
	 * stay together.
	 */
	private final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);

	public SelectionHandle(Context context, HighlightManager manager)
	{
		super(context);
		this.manager = manager;
		setScaleType(ScaleType.FIT_XY);
		setLayoutParams(params);
	}

	public void setStickId(HandlePosition stickId)
	{
		this.stickId = stickId;
	}

	public boolean isTouched()
	{
		return touched;
	}

	public void setTouched(boolean touched)
	{
		this.touched = touched;
	}

	public void setStickX(int x)
	{
		params.leftMargin = x;
		setLayoutParams(params);
	}

	public void setStickY(int y)
	{
		params.topMargin = y;
		setLayoutParams(params);
	}

	public void setStickWidth(int width)
	{
		params.width = width;
		setLayoutParams(params);
	}

	public void setStickHeight(int height)
	{
		params.height = height;
		setLayoutParams(params);
	}

	/**
	 * The event is moved into the coordinates of the page the handle sits on before it is passed
	 * on.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		MotionEvent pageEvent = MotionEvent.obtain(event);
		// Event coordinates are relative to the handle; adding its left and top turns them into
		// parent coordinates, so a touch at 10, 4 on a handle at 200, 300 becomes 210, 304.
		pageEvent.offsetLocation(getLeft(), getTop());
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				manager.untouchHandles();
				touched = true;
				break;
			case MotionEvent.ACTION_MOVE:
				manager.onScroll(null, pageEvent, 0, 0);
				break;
			case MotionEvent.ACTION_UP:
				manager.onTouchEvent(pageEvent);
				break;
		}
		// The copy came from obtain, so it is recycled here; the original event is left to the
		// system.
		pageEvent.recycle();
		// Returning true claims the whole gesture, so MOVE and UP keep coming to this handle.
		return true;
	}
}
