/*
 * Extends UserVO with three list-row flags: enabled (true by default), selected (false by default)
 * and section (false by default), each with a plain getter and setter; it also implements
 * ParseResult.
 */
package com.rentalio.database.datamodels;

import com.rentalio.epubreader.interfaces.ParseResult;

/** 
 * 
 * @see UserVO
 * @see ParseResult
 */
public class ListItemUserDAO extends UserVO implements ParseResult {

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
