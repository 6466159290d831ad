/*
 * Holds the display settings of one overflow menu entry: a title, an icon string, a text color, a
 * text size and an id, set together in the constructor and read or changed through plain
 * accessors.
 */
package com.rentalio.customui.actionbar;

public class OverflowItem {

	private String menuTitle = "";
	private String menuImage = "";
	private int menuSize = 0;
	private int menuId = 0;
	private int menuColor = 0;

	/**
	 * Parameter order is title, icon, color, size, id, so color comes before size here.
	 */
	public OverflowItem(String menuTitle, String menuImageRes, int menuColor,
			int menuSize, int menuId) {
		this.menuTitle = menuTitle;
		this.menuImage = menuImageRes;
		this.menuColor = menuColor;
		this.menuSize = menuSize;
		this.menuId = menuId;
	}

	public String getMenuTitle() {
		return menuTitle;
	}

	public void setMenuTitle(String menuTitle) {
		this.menuTitle = menuTitle;
	}

	public String getMenuImage() {
		return menuImage;
	}

	public void setMenuImage(String menuImageRes) {
		this.menuImage = menuImageRes;
	}

	/**
	 * Alias of getMenuImage; both getter and setter pairs read and write the same menuImage field.
	 */
	public String getMenuImageRes() {
		return menuImage;
	}

	public void setMenuImageRes(String menuImageRes) {
		this.menuImage = menuImageRes;
	}

	public int getMenuColor() {
		return menuColor;
	}

	public void setMenuColor(int menuColor) {
		this.menuColor = menuColor;
	}

	public int getMenuSize() {
		return menuSize;
	}

	public void setMenuSize(int menuSize) {
		this.menuSize = menuSize;
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

}
