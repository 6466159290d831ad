/*
 * Shows one person in a users list as a name plus a styled box. The constructor loads the reader
 * font, inflates the row layout and colours both views from the shared ColorScheme; setData then
 * stores the SectionVO and shows its display name. The row handles no clicks itself.
 */
package com.rentalio.epubreader.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentalio.commons.utils.ColorScheme;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.datamodel.SectionVO;

public class EUsersListItemView extends FrameLayout{

	private TextView personName;
	private TextView checkBox;
	private Context context;
	private LayoutInflater inflater;
	private View rootView;
	private SectionVO data;
	private Typeface typeface;

	public EUsersListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Called before the box is styled, since setTypeface below needs the loaded typeface.
		loadTypeface();
		// load layout
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.ugc_users_list_item, this);

		// get components
		personName = (TextView) rootView.findViewById(R.id.personName);
		personName.setTextColor(Color.parseColor(ColorScheme.getInstance().getAccentColor()));
		checkBox = (TextView) rootView.findViewById(R.id.checkBox);
		checkBox.setTypeface(typeface);
		checkBox.setAllCaps(false);
		// Gives the box the same background and colour styling as the settings rows.
		checkBox.setBackgroundDrawable(Utils.getRectAngleDrawable(0, new float[]{0,0,0,0,0,0,0,0},2, Color.parseColor(ColorScheme.getInstance().getBackgroundColor())));
		checkBox.setTextColor(Color.parseColor(ColorScheme.getInstance().getAccentColor()));
	}

	private void loadTypeface() {

		final String fontFileName = com.rentalio.epubreader.Utility.Utils
				.getFontFilePath();
		// Uses the bundled font file when the configured path is null or empty.
		if (fontFileName == null || fontFileName.isEmpty()) {
			typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");

		} else {

			typeface = TypefaceCache.loadTypeface(context, fontFileName);
		}
	}

	/**
	 * Stores the data and shows its display name in the row.
	 */
	public void setData(SectionVO data) {

		// data must not be null, since getDisplayName is called on it right away; getData returns
		// null until this has run.
		this.data = data;
		personName.setText(this.data.getDisplayName());
	}

	public SectionVO getData() {
		return data;
	}
}
