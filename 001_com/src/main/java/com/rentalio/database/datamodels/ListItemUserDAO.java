package com.rentalio.database.datamodels;

import com.rentalio.epubreader.interfaces.Sectioned;

/**
 * This class is a wrapper for {@linkplain UserVO} that adds the list state
 * (enabled, selected, section) of the item that is to be added to an adapter.
 * 
 */

public class ListItemUserDAO extends UserVO implements Sectioned {

	/**
	 * New items start enabled and unselected; section stays false until set, so an item is a plain
	 * row by default.
	 */
	private boolean enabled = true;
	private boolean selected = false;
	private boolean section;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.enabled = isEnabled;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean isSelected) {
		this.selected = isSelected;
	}

	public boolean isSection() {
		return section;
	}

	public void setSection(boolean section) {
		this.section = section;
	}

}
