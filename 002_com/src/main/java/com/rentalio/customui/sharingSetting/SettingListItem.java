/*
 * A list row for one user, showing the name and two text boxes that act as toggles: one for
 * sharing highlights with that user and one for receiving them. The constructor inflates the row
 * and routes clicks on both boxes to onClick. setData then binds a ListItemUserDAO and a theme,
 * and it must run before any click, because toggling reads and writes that bound object and parses
 * the theme colour. Each toggle flips the matching flag on the user object, marks the user as
 * acted on and notifies the selection listener if one is set.
 */
package com.rentalio.customui.sharingSetting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.customui.interfaces.HighlightSettingSelectionListener;
import com.rentalio.database.datamodels.ListItemUserDAO;
import com.rentalio.customui.interfaces.ISharingSettingListner;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

public class SettingListItem extends FrameLayout implements View.OnClickListener
{

	private LayoutInflater inflater;
	private Context context;
	private TextView nameView;
	private TextView shareCheckBox;
	private TextView receiveCheckBox;
	/**
	 * The object passed to setData, held by reference. Toggles write straight into it, so whoever
	 * owns the data sees every change without a callback.
	 */
	private ListItemUserDAO userData;
	private View itemView;
	private Typeface typeface;
	/**
	 * May be null. Each toggle checks it before calling.
	 */
	private HighlightSettingSelectionListener selectionListener;
	private ThemeUserSettingVo themeSettings;

	public SettingListItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		// The typeface must be loaded before the box setup below, which applies it to both boxes.
		getReaderTyface();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemView = inflater.inflate(R.layout.settings_list_item, this);

		nameView = (TextView) itemView.findViewById(R.id.personName);
		shareCheckBox = (TextView) itemView.findViewById(R.id.sharecheckBox);
		shareCheckBox.setTypeface(typeface);
		shareCheckBox.setAllCaps(false);
		shareCheckBox.setTextColor(PlayerUIConstants.UD_SETTINGS_ITEM_CHECKBOX_FC);
		shareCheckBox.setOnClickListener(this);

		receiveCheckBox = (TextView) itemView
				.findViewById(R.id.recievecheckBox);
		receiveCheckBox.setTypeface(typeface);
		receiveCheckBox.setAllCaps(false);
		receiveCheckBox.setTextColor(PlayerUIConstants.UD_SETTINGS_ITEM_CHECKBOX_FC);
		receiveCheckBox.setOnClickListener(this);
	}

	/**
	 * Handles a click on either box. If the flag is already set, the box text is cleared and the
	 * flag becomes false. Otherwise the box gets the check text in the theme main colour and the
	 * flag becomes true. actionTaken is set to true before either branch, so unchecking also
	 * counts as an action. The listener is called after the flag changes, so it sees the new
	 * state.
	 */
	private void onCheckBoxToggled(TextView checkbox)
	{
		userData.setActionTaken(true);
		if (checkbox.equals(shareCheckBox))
		{
			if (userData.ishighlightSharedWithUser())
			{
				checkbox.setText("");
				userData.sethighlightSharedWithUser(false);

			} else
			{
				checkbox.setText(PlayerUIConstants.UD_SHARE_ITEM_CHECKBOX_TEXT);
				checkbox.setTextColor(Color.parseColor(themeSettings
						.getmKitabooMainColor()));
				userData.sethighlightSharedWithUser(true);
			}
			if (selectionListener != null)
				selectionListener.highlightSharedSelected();
		} else if (checkbox.equals(receiveCheckBox))
		{
			if (userData.ishighlightRecieveWithUser())
			{
				checkbox.setText("");
				userData.sethighlightRecieveWithUser(false);

			} else
			{
				checkbox.setText(PlayerUIConstants.UD_SHARE_ITEM_CHECKBOX_TEXT);
				checkbox.setTextColor(Color.parseColor(themeSettings
						.getmKitabooMainColor()));
				userData.sethighlightRecieveWithUser(true);
			}
			if (selectionListener != null)
				selectionListener.highlightReceiveSelected();
		}

	}

	/**
	 * Uses the app-wide font path when it is neither null nor empty. Otherwise it falls back to
	 * the bundled "kitabooread.ttf" file. Both cases load through TypefaceCache.
	 */
	private void getReaderTyface()
	{
		String fontPath = Utils.getFontFilePath();
		if (fontPath != null && !fontPath.isEmpty())
		{
			typeface = TypefaceCache.loadTypeface(context, fontPath);
		} else
		{
			typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");

		}
	}

	@Override
	public void onClick(View v)
	{
		// Both boxes that register this listener are TextViews. onCheckBoxToggled then tells them
		// apart by comparing against the two fields.
		if(v instanceof TextView)
			onCheckBoxToggled((TextView) v);
	}

	public void setData(ListItemUserDAO data,
			ISharingSettingListner _iSharingSettingListner,
			ThemeUserSettingVo themeUserSettingVo)
	{
		userData = data;
		themeSettings = themeUserSettingVo;
		nameView.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
		// Both boxes get the same background built from a transparent colour and the theme main
		// colour. Checked and unchecked differ only in their text and text colour.
		this.shareCheckBox
				.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils
						.getRectAngleDrawable(
								this.getResources().getColor(
										R.color.transparent),
								new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
										0.0f, 0.0f, 0.0f }, 2,
								Color.parseColor(themeSettings
										.getmKitabooMainColor())));

		this.receiveCheckBox
				.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils
						.getRectAngleDrawable(
								this.getResources().getColor(
										R.color.transparent),
								new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
										0.0f, 0.0f, 0.0f }, 2,
								Color.parseColor(themeSettings
										.getmKitabooMainColor())));

		// The default text colour is the reader font colour. The checked branches below override
		// it with the main colour.
		this.receiveCheckBox.setTextColor(Color.parseColor(themeSettings
				.getReaderFont()));
		this.shareCheckBox.setTextColor(Color.parseColor(themeSettings
				.getReaderFont()));

		// An empty display name falls back to the first and last names joined by a space. A null
		// display name is not handled here.
		if (data.getDisplayName().isEmpty())
		{
			nameView.setText(data.getFirstName() + " " + data.getLastName());
		} else
		{
			nameView.setText(data.getDisplayName());
		}

		// A flag that is already set shows the check text in the main colour and marks the user as
		// acted on. Alpha is reset to 1 in every branch, so a row dimmed by the instructor case
		// below becomes opaque again when it is bound to another user.
		if (data.ishighlightSharedWithUser())
		{
			this.setAlpha(1.0f);
			shareCheckBox.setText(PlayerUIConstants.UD_SETTINGS_ITEM_CHECKBOX_TEXT);
			shareCheckBox.setTextColor(Color.parseColor(themeSettings
					.getmKitabooMainColor()));
			userData.setActionTaken(true);
		} else
		{
			this.setAlpha(1.0f);
			shareCheckBox.setText("");
		}

		if (userData.ishighlightRecieveWithUser())
		{
			this.setAlpha(1.0f);
			receiveCheckBox.setText(PlayerUIConstants.UD_SETTINGS_ITEM_CHECKBOX_TEXT);
			receiveCheckBox.setTextColor(Color.parseColor(themeSettings
					.getmKitabooMainColor()));
			userData.setActionTaken(true);
		} else
		{
			this.setAlpha(1.0f);
			receiveCheckBox.setText("");
		}

		// Instructor rows hide both boxes, so they cannot be toggled, and are drawn at half
		// opacity.
		if (data.getRoleName().equals("INSTRUCTOR"))
		{
			shareCheckBox.setVisibility(View.GONE);
			receiveCheckBox.setVisibility(View.GONE);
			if (!data.getRoleName().equals("LEARNER"))
				this.setAlpha(0.5f);
		}
	}

}
