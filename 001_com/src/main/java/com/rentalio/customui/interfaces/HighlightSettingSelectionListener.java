/*
 * Callback pair reporting which highlight sharing option, shared or received, was selected.
 */
package com.rentalio.customui.interfaces;

public interface HighlightSettingSelectionListener {
	void highlightSharedSelected();
	
	void highlightReceiveSelected();
}
