/*
 * Holds the position of one word on a page: its paragraph, line and word IDs, page ID, the line's
 * y position and height, the word's x position and width, its text and a rectangle. The class only
 * stores these values and computes nothing from them.
 */
package com.rentalio.commons.datamodel;

import android.graphics.RectF;

public class WordRectVO {
    private int     paraID;
    private int     lineID;
    /**
     * Identifies the word; word IDs can be compared with a highlight's start and end indexes.
     */
    private int     wordID;
    private int     pageID;
    private float   lineY;
    private float   lineH;
    private float   wordX;
    private float   wordWidth;
    private String  wordText;
    /**
     * Kept apart from the float fields; nothing here keeps the rectangle in step with the line and
     * word values.
     */
    private RectF   rect;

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

    /**
     * Stores the caller's RectF object itself, so later changes made to it through the caller's
     * reference are seen here.
     */
    public void setRect(RectF _rect) {
        this.rect = _rect;
    }

}
