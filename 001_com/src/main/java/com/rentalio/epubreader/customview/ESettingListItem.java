/*
 * Builds one settings row with two text views that act as share and receive check boxes for a
 * highlight. The constructor loads the reader font, inflates the row layout, and colours the name
 * and both boxes from the shared ColorScheme. A click on either box marks the SectionVO as acted
 * on, flips its matching share or receive flag, changes the box's text to show the new state, and
 * then notifies the listener if one is present.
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

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.utils.ColorScheme;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.datamodel.SectionVO;
import com.rentalio.customui.interfaces.HighlightSettingSelectionListener;

public class ESettingListItem extends FrameLayout implements
		View.OnClickListener {

	private TextView personName;
	private TextView shareCheckBox;
	private TextView receiveCheckBox;
	
	private Context context;
	private LayoutInflater inflater;
	private View rootView;
	private SectionVO highlightData;
	private HighlightSettingSelectionListener listener;
	private Typeface typeface;

	public ESettingListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Must run before the views are styled, because setTypeface below reads the typeface field
		// this method fills.
		getReaderTypeface();

		// load layout
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout inside this FrameLayout, so the
		// findViewById calls below search the row's own views.
		rootView = inflater.inflate(R.layout.settings_list_item, this);

		// get components
		personName = (TextView) rootView.findViewById(R.id.personName);
		shareCheckBox = (TextView) rootView.findViewById(R.id.sharecheckBox);
		shareCheckBox.setTypeface(typeface);
		shareCheckBox.setAllCaps(false);
		shareCheckBox
				.setTextColor(PlayerUIConstants.UD_SETTINGS_ITEM_CHECKBOX_FC);
		shareCheckBox.setOnClickListener(this);
		
		receiveCheckBox = (TextView) rootView
				.findViewById(R.id.recievecheckBox);
		receiveCheckBox.setTypeface(typeface);
		receiveCheckBox.setAllCaps(false);
		receiveCheckBox
				.setTextColor(PlayerUIConstants.UD_SETTINGS_ITEM_CHECKBOX_FC);
		receiveCheckBox.setOnClickListener(this);

		personName.setTextColor(Color.parseColor(ColorScheme.getInstance().getAccentColor()));
		shareCheckBox.setBackgroundDrawable(Utils.getRectAngleDrawable(0, new float[]{0,0,0,0,0,0,0,0},2, Color.parseColor(ColorScheme.getInstance().getBackgroundColor())));
		receiveCheckBox.setBackgroundDrawable(Utils.getRectAngleDrawable(0, new float[]{0,0,0,0,0,0,0,0},2, Color.parseColor(ColorScheme.getInstance().getBackgroundColor())));
		// These accent-colour calls come after the PlayerUIConstants text colours set above and
		// replace them, so the scheme's accent colour is what shows.
		receiveCheckBox.setTextColor(Color.parseColor(ColorScheme.getInstance().getAccentColor()));
		shareCheckBox.setTextColor(Color.parseColor(ColorScheme.getInstance().getAccentColor()));
	}

	private void getReaderTypeface() {

		final String fontFileName = com.rentalio.epubreader.Utility.Utils
				.getFontFilePath();
		// A null or empty configured path both fall back to the font file named here.
		if (fontFileName == null || fontFileName.isEmpty()) {
			typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");

		} else {

			typeface = TypefaceCache.loadTypeface(context, fontFileName);
		}
	}

	/**
	 * highlightData must be set before any click, or clicks are ignored; nothing shown here
	 * assigns it.
	 */
	private void toggleCheckBox(TextView view) {
		if (highlightData == null)
			return;

		// Set on every click that gets past the null check, before deciding which box was hit.
		highlightData.setActionTaken(true);
		// View.equals is identity, so this matches only the share box created in the constructor.
		if (view.equals(shareCheckBox)) {

			if (highlightData.ishighlightSharedWithUser())
			{
				// Unchecking clears the text but leaves the text colour as it was; checking sets
				// the mark text and switches the text colour to the scheme's background colour.
				view.setText("");
				highlightData.sethighlightSharedWithUser(false);
			}
			
			else {
				view.setText(PlayerUIConstants.UD_SHARE_ITEM_CHECKBOX_TEXT);
				view.setTextColor(Color.parseColor(ColorScheme.getInstance().getBackgroundColor()));
				highlightData.sethighlightSharedWithUser(true);
			}
			// Called after the flag changes, so the listener sees the new share state.
			if (listener != null)
				listener.highlightSharedSelected();

		} else if (view.equals(receiveCheckBox)) {
			
			if (highlightData.ishighlightRecieveWithUser())
			{
				view.setText("");
				highlightData.sethighlightRecieveWithUser(false);
			}
			else {
				view.setText(PlayerUIConstants.UD_SHARE_ITEM_CHECKBOX_TEXT);
				view.setTextColor(Color.parseColor(ColorScheme.getInstance().getBackgroundColor()));
				highlightData.sethighlightRecieveWithUser(true);
			}
			if (listener != null)
				listener.highlightReceiveSelected();
		}
	}

	@Override
	public void onClick(View view) {
		// Only the two boxes register this class as their click listener, so every click arrives
		// here and passes this check.
		if (view instanceof TextView) {
			toggleCheckBox((TextView) view);
		}

	}
}
