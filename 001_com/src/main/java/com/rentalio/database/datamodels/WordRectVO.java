/*
 * Describes one laid-out word on a page: its paragraph, line and word IDs, the line's vertical
 * position and height, the word's horizontal position and width, its text, an Android RectF and
 * its page. UserPageVO sorts these objects by word ID and matches highlight index ranges against
 * that same ID.
 */
package com.rentalio.database.datamodels;

import android.graphics.RectF;

public class WordRectVO {
    private int paraId;
    private int lineId;
    /**
     * Word ID is both the sort key in UserPageVO.setWordColl and the key compared against
     * highlight start and end indexes.
     */
    private int wordId;

    private float lineY, lineH;
    private float wordX, wordWidth;

    private String wordText;

    /**
     * Stored independently of the float fields above; nothing here computes one from the other, so
     * the two can differ if set separately.
     */
    private RectF rect;


    private int pageId;


    public int getParaID() {
        return paraId;
    }

    public void setParaID(int paraID) {
        this.paraId = paraID;
    }

    public int getLineID() {
        return lineId;
    }

    public void setLineID(int lineID) {
        this.lineId = lineID;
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
        return wordId;
    }

    public void setWordID(int wordID) {
        this.wordId = wordID;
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
        return pageId;
    }

    public void setPageID(int pageID) {
        this.pageId = pageID;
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
        rect = _rect;
    }
}
