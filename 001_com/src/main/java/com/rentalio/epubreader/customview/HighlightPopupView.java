/*
 * Builds a highlight popup of five icon-font buttons (yellow, red, note, search, delete), styles
 * them for day or night, and forwards each tap to one HighlightActionListener. Two flags drive all
 * styling: dayMode picks the MOB_HC_* or MOB_N_HC_* colors, and colorPending, while true, keeps
 * delete disabled and strips the yellow button's background. The constructor runs init, which
 * inflates the layout and finds the buttons before the first applyStyle, so styling methods rely
 * on those fields. setMode replaces both flags and restyles. A color tap clears colorPending and
 * calls setPenUISelection before telling the listener.
 */
package com.rentalio.epubreader.customview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.R;

public class HighlightPopupView extends RelativeLayout implements View.OnClickListener {
	private Context context;
	private Button yellowButton, redButton, noteButton, deleteButton, searchButton;
	/**
	 * Receives every button action; while it is null, onClick returns at once and no tap has any
	 * effect.
	 */
	private HighlightActionListener listener;
	private LinearLayout mainLayout;
	/**
	 * Chooses the day or night constant set in applyStyle, setPenUISelection and applyBackground;
	 * starts in day mode.
	 */
	private boolean dayMode = true;
	/**
	 * Text sent with the next search tap; that tap resets it to empty, so a later tap with no new
	 * text goes to onSearch instead.
	 */
	private String highlightedText = "";
	/**
	 * True until a color is picked; applyStyle and setPenUISelection read it to style delete and
	 * the yellow button.
	 */
	private boolean colorPending = true;
	private Typeface typeface;

	public interface HighlightActionListener {
		public void onDeleteRequested();

		public void onNotesRequested();

		public void onColorChosen(boolean isImportant);

		public void onSearch(String textToSearch);

		public void onSearchText(String textToSearch);
	}

	/**
	 * Loads the icon font, puts it and each glyph string on all five buttons, then applies the
	 * unselected colors for the current mode. It needs the buttons found by init. Delete is only
	 * disabled here, never enabled; setOnEditMode is what enables it.
	 */
	private void applyStyle() {
		String fontPath = Utils.getFontFilePath();
		// A null or empty path falls back to the bundled default font; if the asset cannot be
		// loaded, TypefaceCache returns null.
		if (fontPath == null || fontPath.isEmpty()) {
			typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");
		} else {
			typeface = TypefaceCache.loadTypeface(context, fontPath);
		}

		yellowButton.setTypeface(typeface);
		// All-caps is turned off so the glyph text is drawn exactly as set, not upper-cased.
		yellowButton.setAllCaps(false);
		yellowButton.setText(PlayerUIConstants.HC_IC_TEXT);

		redButton.setTypeface(typeface);
		redButton.setAllCaps(false);
		redButton.setText(PlayerUIConstants.HC_RED_IC_TEXT);

		noteButton.setTypeface(typeface);
		noteButton.setAllCaps(false);
		noteButton.setText(PlayerUIConstants.HC_NOTE_IC_TEXT);

		searchButton.setTypeface(typeface);
		searchButton.setAllCaps(false);
		searchButton.setText(PlayerUIConstants.HC_SEARCH_IC_TEXT);

		deleteButton.setTypeface(typeface);
		deleteButton.setAllCaps(false);
		deleteButton.setText(PlayerUIConstants.HC_DELETE_IC_TEXT);

		if (dayMode) {
			yellowButton.setTextColor(PlayerUIConstants.HC_YELLOW_IC_UNSELECTED_FC);
			yellowButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(
					PlayerUIConstants.MOB_HC_YELLOW_IC_UNSELECTED_BGC,
					PlayerUIConstants.MOB_HC_YELLOW_IC_UNSELECTED_BGC, 0));

			redButton.setTextColor(PlayerUIConstants.HC_RED_IC_UNSELECTED_FC);
			redButton.setBackgroundDrawable(new ColorDrawable(PlayerUIConstants.MOB_HC_RED_IC_UNSELECTED_BGC));

			noteButton.setTextColor(PlayerUIConstants.HC_NOTE_IC_UNSELECTED_FC);
			noteButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(
					PlayerUIConstants.MOB_HC_NOTE_IC_UNSELECTED_BGC, PlayerUIConstants.MOB_HC_NOTE_IC_UNSELECTED_BGC, 0));

			searchButton.setTextColor(PlayerUIConstants.HC_SEARCH_IC_UNSELECTED_FC);
			searchButton.setBackgroundColor(PlayerUIConstants.MOB_HC_SEARCH_IC_UNSELECTED_BGC);

			// Pending: delete is disabled with its disabled text color, and the yellow circle set
			// just above is removed again.
			if (colorPending) {
				deleteButton.setEnabled(false);
				deleteButton.setTextColor(PlayerUIConstants.HC_DELETE_IC_DISABLED_FC);
				yellowButton.setBackgroundDrawable(null);
			} else {
				deleteButton.setTextColor(PlayerUIConstants.HC_DELETE_IC_UNSELECTED_FC);
				deleteButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(
						PlayerUIConstants.MOB_HC_DELETE_IC_UNSELECTED_BGC, PlayerUIConstants.MOB_HC_DELETE_IC_UNSELECTED_BGC, 0));
			}
		} else {
			yellowButton.setTextColor(PlayerUIConstants.HC_YELLOW_IC_UNSELECTED_FC);
			yellowButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(
					PlayerUIConstants.MOB_N_HC_YELLOW_IC_UNSELECTED_BGC,
					PlayerUIConstants.MOB_N_HC_YELLOW_IC_UNSELECTED_BGC, 0));

			redButton.setTextColor(PlayerUIConstants.HC_RED_IC_UNSELECTED_FC);
			redButton.setBackgroundDrawable(new ColorDrawable(PlayerUIConstants.MOB_N_HC_RED_IC_UNSELECTED_BGC));

			noteButton.setTextColor(PlayerUIConstants.HC_N_NOTE_IC_UNSELECTED_FC);
			noteButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(
					PlayerUIConstants.MOB_N_HC_NOTE_IC_UNSELECTED_BGC, PlayerUIConstants.MOB_N_HC_NOTE_IC_UNSELECTED_BGC, 0));

			searchButton.setTextColor(PlayerUIConstants.HC_N_SEARCH_IC_UNSELECTED_FC);
			searchButton.setBackgroundColor(PlayerUIConstants.MOB_N_HC_SEARCH_IC_UNSELECTED_BGC);

			// Night mode dims delete to half alpha rather than using a disabled text color, and
			// gives it no background in either branch; the else branch restores full alpha.
			if (colorPending) {
				deleteButton.setEnabled(false);
				deleteButton.setAlpha((float) 0.5);
				deleteButton.setTextColor(PlayerUIConstants.HC_N_SEARCH_IC_UNSELECTED_FC);
				deleteButton.setBackgroundDrawable(null);
			} else {
				deleteButton.setAlpha((float) 1.0);
				deleteButton.setTextColor(PlayerUIConstants.HC_N_SEARCH_IC_UNSELECTED_FC);
				deleteButton.setBackgroundDrawable(null);
			}
		}
	}

	/**
	 * Keeps the context for font and resource lookups and builds the view at once.
	 */
	public HighlightPopupView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Inflates popup_highlight into this view, makes this the click handler of all five buttons,
	 * disables the popup view itself, and styles it for the default day, color-pending state.
	 */
	public void init() {
		inflate(context, R.layout.popup_highlight, this);
		yellowButton = (Button) findViewById(R.id.colorYelloIB);
		redButton = (Button) findViewById(R.id.colorRedIB);
		deleteButton = (Button) findViewById(R.id.deleteH);
		noteButton = (Button) findViewById(R.id.sNotesH);
		searchButton = (Button) findViewById(R.id.searchH);
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		yellowButton.setOnClickListener(this);
		redButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		noteButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		this.setEnabled(false);

		applyStyle();
	}

	public void setHighlightedText(String highlightext) {
		this.highlightedText = highlightext;
	}

	/**
	 * Touches only delete's enabled flag, not its colors; a later applyStyle or setPenUISelection
	 * with colorPending true disables it again.
	 */
	public void setOnEditMode(boolean show) {
		if (show) {
			deleteButton.setEnabled(true);
		} else {
			deleteButton.setEnabled(false);
		}
	}

	@Override
	public void onClick(View view) {
		if (listener == null) {
			return;
		}
		if (view.getId() == R.id.deleteH) {
			listener.onDeleteRequested();
		} else if (view.getId() == R.id.sNotesH) {
			listener.onNotesRequested();
		} else if (view.getId() == R.id.colorYelloIB) {
			// Clearing colorPending first matters: setPenUISelection reads it to style delete and
			// to decide whether to keep the yellow background. Yellow reports isImportant false,
			// red reports true.
			colorPending = false;

			setPenUISelection(false);
			listener.onColorChosen(false);

		} else if (view.getId() == R.id.colorRedIB) {
			colorPending = false;
			setPenUISelection(true);
			listener.onColorChosen(true);

		} else if (view.getId() == R.id.searchH) {
			// Stored text goes to onSearchText and is then cleared, so a second tap without new
			// text calls onSearch with an empty string.
			if (!highlightedText.isEmpty()) {
				listener.onSearchText(highlightedText);
				highlightedText = "";
			} else {
				listener.onSearch(highlightedText);
			}

		}

	}

	/**
	 * Sets both flags, then restyles buttons and popup background from them. Example:
	 * setMode(false, true) gives night colors and a disabled delete at half alpha.
	 */
	public void setMode(boolean dayMode, boolean colorPending) {
		this.dayMode = dayMode;
		this.colorPending = colorPending;
		applyStyle();
		applyBackground();

	}

	/**
	 * isImportant true gives red a selected circle and yellow its unselected circle; false gives
	 * yellow a selected circle and red a flat unselected color. Delete is then styled from dayMode
	 * and colorPending.
	 */
	public void setPenUISelection(boolean isImportant) {

		if (!isImportant) {
			if (dayMode) {
				redButton.setBackgroundDrawable(new ColorDrawable(PlayerUIConstants.MOB_HC_RED_IC_UNSELECTED_BGC));

				yellowButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(
						PlayerUIConstants.MOB_HC_YELLOW_IC_SELECTED_BGC, PlayerUIConstants.MOB_HC_YELLOW_IC_SELECTED_BGC, 0));
			} else {
				redButton.setBackgroundDrawable(new ColorDrawable(PlayerUIConstants.MOB_N_HC_RED_IC_UNSELECTED_BGC));

				yellowButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(
						PlayerUIConstants.MOB_N_HC_YELLOW_IC_SELECTED_BGC, PlayerUIConstants.MOB_N_HC_YELLOW_IC_SELECTED_BGC, 0));
			}
		} else {

			if (dayMode) {

				yellowButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(
						PlayerUIConstants.MOB_HC_YELLOW_IC_UNSELECTED_BGC,
						PlayerUIConstants.MOB_HC_YELLOW_IC_UNSELECTED_BGC, 0));

				redButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(
						PlayerUIConstants.MOB_HC_RED_IC_SELECTED_BGC, PlayerUIConstants.MOB_HC_RED_IC_SELECTED_BGC, 0));
			} else {
				yellowButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(
						PlayerUIConstants.MOB_N_HC_YELLOW_IC_UNSELECTED_BGC,
						PlayerUIConstants.MOB_N_HC_YELLOW_IC_UNSELECTED_BGC, 0));

				redButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(
						PlayerUIConstants.MOB_N_HC_RED_IC_SELECTED_BGC, PlayerUIConstants.MOB_N_HC_RED_IC_SELECTED_BGC, 0));
			}
		}

		if (!dayMode) {
			if (colorPending) {
				deleteButton.setEnabled(false);
				deleteButton.setAlpha((float) 0.5);
				deleteButton.setTextColor(PlayerUIConstants.HC_N_SEARCH_IC_UNSELECTED_FC);
				deleteButton.setBackgroundDrawable(null);
			} else {
				deleteButton.setTextColor(PlayerUIConstants.HC_N_SEARCH_IC_UNSELECTED_FC);
				deleteButton.setAlpha((float) 1.0);
			}
		} else {
			if (colorPending) {
				deleteButton.setEnabled(false);
				if (!colorPending) {
					deleteButton.setTextColor(PlayerUIConstants.HC_DELETE_IC_DISABLED_FC);
				}
			} else {
				deleteButton.setTextColor(PlayerUIConstants.HC_DELETE_IC_UNSELECTED_FC);
			}

		}

		// Runs last, so while a color is pending the yellow background chosen above is removed
		// whatever isImportant was.
		if (colorPending) {
			yellowButton.setBackgroundDrawable(null);
		}
	}

	/**
	 * Only setMode calls this, so until setMode first runs mainLayout keeps the background the
	 * inflated layout gives it.
	 */
	public void applyBackground() {
		if (dayMode) {
			mainLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.highlight_popup_day_bg));
		} else {
			mainLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.highlight_popup_night_bg));
		}
	}

	/**
	 * Only defers to the parent; mode styling is not reapplied here.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
