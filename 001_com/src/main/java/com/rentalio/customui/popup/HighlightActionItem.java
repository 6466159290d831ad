package com.rentalio.customui.popup;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * HighlightActionItem class used to keep information of every item in highlight widget view.
 * 
 *
 */
public class HighlightActionItem {

	/** The icon. */
	private Drawable icon;

	/** The title. */
	private String title;

	/** The action id. */
	private int actionId = -1;

	/** The selected. */
	private boolean selected;

	/** The sticky. */
	private boolean sticky;

	/** The view. */
	private View view;

	/** The padding. */
	private int[] padding;

	/**
	 * Instantiates a new highlight action item.
	 * 
	 * @param actionID
	 *            the action id
	 * @param title
	 *            the title
	 * @param icon
	 *            the icon
	 * @param isSticky
	 *            the is sticky
	 */
	public HighlightActionItem(int actionID, String title, Drawable icon,
			boolean isSticky) {
		// Every other constructor delegates here, so the action id passed in always replaces the
		// field's default of -1.
		this.actionId = actionID;
		this.title = title;
		this.icon = icon;
		this.sticky = isSticky;
	}

	/**
	 * Instantiates a new highlight action item.
	 * 
	 * @param actionID
	 *            the action id
	 * @param title
	 *            the title
	 * @param isSticky
	 *            the is sticky
	 */
	public HighlightActionItem(int actionID, String title, boolean isSticky) {
		// A null icon makes HighlightActionView hide the icon image when this item is added.
		this(actionID, title, null, isSticky);
	}

	/**
	 * Instantiates a new highlight action item.
	 * 
	 * @param actionID
	 *            the action id
	 * @param icon
	 *            the icon
	 * @param isSticky
	 *            the is sticky
	 */
	public HighlightActionItem(int actionID, Drawable icon, boolean isSticky) {
		// A null title makes HighlightActionView hide the title text when this item is added.
		this(actionID, null, icon, isSticky);
	}

	/**
	 * Instantiates a new highlight action item.
	 * 
	 * @param actionID
	 *            the action id
	 * @param title
	 *            the title
	 */
	public HighlightActionItem(int actionID, String title) {
		// Not sticky, so a click on this item dismisses the popup.
		this(actionID, title, null, false);
	}

	/**
	 * Instantiates a new highlight action item.
	 * 
	 * @param actionID
	 *            the action id
	 * @param icon
	 *            the icon
	 */
	public HighlightActionItem(int actionID, Drawable icon) {
		this(actionID, null, icon, false);
	}

	/**
	 * Gets the icon.
	 * 
	 * @return the icon
	 */
	public Drawable getIcon() {
		return icon;
	}

	/**
	 * Sets the icon.
	 * 
	 * @param mIcon
	 *            the new icon
	 */
	public void setIcon(Drawable mIcon) {
		this.icon = mIcon;
	}

	/**
	 * Gets the title.
	 * 
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the title.
	 * 
	 * @param mTitle
	 *            the new title
	 */
	public void setTitle(String mTitle) {
		this.title = mTitle;
	}

	/**
	 * Gets the action id.
	 * 
	 * @return the action id
	 */
	public int getActionId() {
		return actionId;
	}

	/**
	 * Sets the action id.
	 * 
	 * @param mActionId
	 *            the new action id
	 */
	public void setActionId(int mActionId) {
		this.actionId = mActionId;
	}

	/**
	 * Checks if is selected.
	 * 
	 * @return true, if is selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Sets the selected.
	 * 
	 * @param mSelected
	 *            the new selected
	 */
	public void setSelected(boolean mSelected) {
		this.selected = mSelected;
	}

	/**
	 * Checks if is sticky.
	 * 
	 * @return true, if is sticky
	 */
	public boolean isSticky() {
		return sticky;
	}

	/**
	 * Sets the sticky.
	 * 
	 * @param mSticky
	 *            the new sticky
	 */
	public void setSticky(boolean mSticky) {
		// Stickiness is read at click time, so a change here applies to items that are already
		// added.
		this.sticky = mSticky;
	}

	/**
	 * Set action view.
	 * 
	 * @param view
	 *            the action view
	 */
	protected void setView(View view) {
		// HighlightActionView sets this when the item is added. Until then it is null, so
		// enabling, disabling or setting a background needs the item added first.
		this.view = view;
	}

	/**
	 * Get action view.
	 * 
	 * @return the view
	 */
	protected View getView() {
		return this.view;
	}

	/**
	 * Sets the padding.
	 * 
	 * @param left
	 *            the left
	 * @param top
	 *            the top
	 * @param right
	 *            the right
	 * @param bottom
	 *            the bottom
	 */
	public void setpadding(int left, int top, int right, int bottom) {
		// A new array on every call, in the same order as View.setPadding. While this was never
		// called, the item's view keeps its layout padding.
		padding = new int[4];
		padding[0] = left;
		padding[1] = top;
		padding[2] = right;
		padding[3] = bottom;
	}

	/**
	 * Gets the padding.
	 * 
	 * @return the padding
	 */
	public int[] getPadding() {
		// Returns the stored array itself, so changes made by the caller show up when the item is
		// added later.
		return padding;
	}
}
