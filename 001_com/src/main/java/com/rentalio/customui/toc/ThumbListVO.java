/*
 * Holds one thumbnail list item: text, value and image source strings that default to empty, and a
 * selected flag that starts false.
 */
package com.rentalio.customui.toc;

public class ThumbListVO{

	private  String text ="";
	private  String value ="";
	private  String src ="";
	private boolean selected;
	 public void setValue(String value) {
	    this.value = value;
	 }
	public String getValue(){
		return this.value;
	}
	public String getText(){
		return this.text;
	}
	public void setText(String text) {
	 this.text = text;
	}
	 public String getSrc() {
	    return src;
	 }
	 public void setSrc(String src) {
	    this.src = src;
	 }
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
