/*
 * Callbacks between the reader's settings panel and its host. The panel hands over its font seek
 * bar and its night and scroll mode switches, then reports font size, night, sepia and scroll
 * modes, text alignment, font family, margin and line spacing.
 */
package com.rentalio.customui.interfaces;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;

public interface IEpubSettingPanelListner {

	void settingPanelViewsCallback(SeekBar seekbarFont, SwitchCompat swNightMode, SwitchCompat swScrollMode);

	void onNightmodePressed(Boolean isPressed);

	void setPageScrollMode(Boolean isScrollPressedON);

	void fontSeekBarSize(int seekbarsize);

	void onSettingPanelPopup(final PopupWindow popup);

	void onSepiaModeClicked(boolean isSelected);

	void setPageTextAlignment(String strTextAlignPosition) ;

	void setFontFamily(String strSelectior);

	void setPageFontFamily(String fontfamilyName);

	void setPageMargin(String margintag);

	void setPageLineSpacing(String lineSpacing);

	/**
	 * Takes a listener of this same interface along with the fragment id.
	 */
	View returnSettingPanelView( String fragID, IEpubSettingPanelListner iEpubSettingPanelListener);

}
