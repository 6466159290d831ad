/*
 * Holds the layout of one word on a page: its paragraph, line, word and page ids, the line's y
 * position and height, the word's x position and width, its text and a RectF. It has no logic of
 * its own. UserClassVO sorts these by wordID and attaches each one whose wordID lies in a
 * highlight's start-to-end range to that highlight.
 */
package com.rentalio.customui.datamodel;

import android.graphics.RectF;

public class WordRectVO {
	private int paraID;
	private int lineID;
	private int wordID;
	private int pageID;
	private float lineY;
	private float lineH;
	private float wordX;
	private float wordWidth;
	private String wordText;	
	/**
	 * Stored separately from the float fields; no setter here keeps the two in step.
	 */
	private RectF rect;

	public int getParaID() {
		return paraID;
	}

	public void setParaID(int paraID) {
		this.paraID = paraID;
	}

	public int getLineID() {
		return lineID;
	}

	public void setLineID(int lineID) {
		this.lineID = lineID;
	}

	public float getLineY() {
		return lineY;
	}

	public void setLineY(float lineY) {
		this.lineY = lineY;
	}

	public float getLineH() {
		return lineH;
	}

	public void setLineH(float lineH) {
		this.lineH = lineH;
	}

	public int getWordID() {
		return wordID;
	}

	public void setWordID(int wordID) {
		this.wordID = wordID;
	}

	public float getWordX() {
		return wordX;
	}
	public void setWordX(float wordX) {
		this.wordX = wordX;
	}
	public float getWordWidth() {
		return wordWidth;
	}

	public void setWordWidth(float wordWidth) {
		this.wordWidth = wordWidth;
	}

	public int getPageID() {
		return pageID;
	}

	public void setPageID(int pageID) {
		this.pageID = pageID;
	}

	public String getWordText() {
		return wordText;
	}

	public void setWordText(String _wordText) {
		this.wordText = _wordText;
	}
	public RectF getRect() {
		return rect;
	}

	public void setRect(RectF _rect) {
		this.rect = _rect;
	}
}
