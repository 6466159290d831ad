/*
 * Shows a highlight's note as a Button that carries the note's icon text and color. When attached,
 * it sizes itself for the screen's density and, inside a PageView, places itself at the note's
 * page position scaled by the current zoom. Clicks and long clicks are passed to the listener
 * along with the button itself.
 */
package com.rentalio.bookreader.views.highlight;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.rentalio.bookreader.views.PageView;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.R;

/**
 * The icon of a note on a page, placed at the note's position (page units times the page zoom).
 * Taps and long presses go to its listener.
 */
public class NoteButton extends Button implements View.OnClickListener, View.OnLongClickListener
{
	private HighlightVO data;
	private HighlightTapListener listener;

	public NoteButton(Context context)
	{
		super(context);
		setAllCaps(false);
		setOnClickListener(this);
		setOnLongClickListener(this);
	}

	public void setData(HighlightVO data, boolean editable)
	{
		this.data = data;
		String icon = data.getNoteicon();
		setText(icon != null && !icon.isEmpty() ? icon : getContext().getString(R.string.note_button_text));
		String color = data.getColor();
		if (color != null && !color.isEmpty())
		{
			// Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
			// IllegalArgumentException on anything else; with no color the button keeps its
			// default background.
			setBackgroundColor(Color.parseColor(color));
		}
	}

	public HighlightVO getData()
	{
		return data;
	}

	public void setListener(HighlightTapListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// The note icon's size at the screen's density, as HighlightManager.createHighlightAt and
		// HighlightOverlay.placeNote count it.
		int size = (int) (getResources().getInteger(R.integer.note_highlight_ic_size) * 1.0f * getResources().getDisplayMetrics().densityDpi / (PlayerUIConstants.BASE_DPI * 1.0f));
		setPadding(0, 0, 0, 0);
		// Position is applied only under a PageView once data is set, so setData must come before
		// attachment or the button keeps its old params.
		if (getParent() instanceof PageView && data != null)
		{
			float zoom = ((PageView) getParent()).getCurrZoom();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
			// Page units times zoom, rounded: a note at x 120 on a page zoomed to 1.5 sits 180
			// pixels from the left.
			params.leftMargin = Math.round(data.getX() * zoom);
			params.topMargin = Math.round(data.getY() * zoom);
			setLayoutParams(params);
		}
		else if (getLayoutParams() != null)
		{
			getLayoutParams().width = size;
			getLayoutParams().height = size;
			setLayoutParams(getLayoutParams());
		}
	}

	@Override
	public void onClick(View view)
	{
		if (listener != null)
		{
			listener.onNoteTap(this);
		}
	}

	@Override
	public boolean onLongClick(View view)
	{
		if (listener != null)
		{
			listener.onNoteLongPress(this);
			// Returning true consumes the long press so that no click follows; with no listener it
			// returns false and the click fires on release.
			return true;
		}
		return false;
	}
}
