/*
 * Pairs an edit box with the fields of its stored annotation record. The setters only store
 * values; nothing reaches the screen until updateData copies text, colours, alignment, size and
 * position onto the view. Callers therefore set the fields first and then call updateData, and
 * call it again after any change.
 */
package com.rentalio.customui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;


import org.json.JSONObject;

/**
 * A text annotation on a page: the edit box the reader types in, with the record that the
 * database stores for it (ids, page, chapter, colours, font, alignment and frame).
 */
public class ScalableEditText extends AppCompatEditText {

    private int localID;
    private int ugcID;
    private String mode;
    private boolean isSynced;
    private String folioID;
    private int pageID;
    private String actionTakenStatus;
    private String dateTime;
    private String chapterName;
    private int chapterId;
    /**
     * Kept as given; updateData doesn't read it, taking position and size from x1, y1, customWidth
     * and customHeight instead.
     */
    private JSONObject annotationFrame;
    private String fontName;
    /**
     * The text updateData shows. Typing doesn't update it, so getmEnteredText returns what was
     * last set, not what the box holds now.
     */
    private String mEnteredText;
    /**
     * Null leaves the current colour in updateData; otherwise it must be a string Color.parseColor
     * accepts, or updateData throws IllegalArgumentException.
     */
    private String edittextTextColor;
    private String edittextBackgroundColor;
    /**
     * Any value other than CENTRE_ALIGN or RIGHT_ALIGN is shown as START.
     */
    private com.rentalio.customui.textAnnotation.TextAlignment customTextAlignment = com.rentalio.customui.textAnnotation.TextAlignment.LEFT_ALIGN;
    /**
     * Position in the parent's coordinates, in pixels, applied by updateData through setX and
     * setY.
     */
    private float x1;
    private float y1;
    /**
     * WRAP_CONTENT until set; the setters take pixels or a LayoutParams constant, and there is no
     * getter.
     */
    private int customWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int customHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public ScalableEditText(Context context) {
        super(context);
    }

    public ScalableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLocalID() { return localID; }
    public void setLocalID(int localID) { this.localID = localID; }
    public int getUGCID() { return ugcID; }
    public void setUgcID(int ugcID) { this.ugcID = ugcID; }
    public String getMode() { return mode; }
    public void setMode(String mode) { this.mode = mode; }
    public boolean isIsSynced() { return isSynced; }
    public void setIsSynced(boolean isSynced) { this.isSynced = isSynced; }
    public String getFolioID() { return folioID; }
    public void setFolioID(String folioID) { this.folioID = folioID; }
    public int getPageID() { return pageID; }
    public void setPageID(int pageID) { this.pageID = pageID; }
    public String getActionTakenStatus() { return actionTakenStatus; }
    public void setActionTakenStatus(String actionTakenStatus) { this.actionTakenStatus = actionTakenStatus; }
    public String getDateTime() { return dateTime; }
    public void setDateTime(String dateTime) { this.dateTime = dateTime; }
    public String getChapterName() { return chapterName; }
    public void setChapterName(String chapterName) { this.chapterName = chapterName; }
    public int getChapterId() { return chapterId; }
    public void setChapterId(int chapterId) { this.chapterId = chapterId; }
    public JSONObject getAnnotationFrame() { return annotationFrame; }
    public void setAnnotationFrame(JSONObject annotationFrame) { this.annotationFrame = annotationFrame; }
    public String getFontName() { return fontName; }
    public void setFontName(String fontName) { this.fontName = fontName; }
    public String getmEnteredText() { return mEnteredText; }
    public void setmEnteredText(String mEnteredText) { this.mEnteredText = mEnteredText; }
    public String getEdittextTextColor() { return edittextTextColor; }
    public void setEdittextTextColor(String edittextTextColor) { this.edittextTextColor = edittextTextColor; }
    public String getEdittextBackgroundColor() { return edittextBackgroundColor; }
    public void setEdittextBackgroundColor(String edittextBackgroundColor) { this.edittextBackgroundColor = edittextBackgroundColor; }
    public com.rentalio.customui.textAnnotation.TextAlignment getCustomTextAlignment() { return customTextAlignment; }
    public void setCustomTextAlignment(com.rentalio.customui.textAnnotation.TextAlignment customTextAlignment) { this.customTextAlignment = customTextAlignment; }
    public float getX1() { return x1; }
    public void setX1(float x1) { this.x1 = x1; }
    public float getY1() { return y1; }
    public void setY1(float y1) { this.y1 = y1; }
    public void setCustomWidth(int customWidth) { this.customWidth = customWidth; }
    public void setCustomHeight(int customHeight) { this.customHeight = customHeight; }

    /**
     * Only hides the caret; the box stays editable.
     */
    public void curserInvisible() {
        setCursorVisible(false);
    }

    /**
     * Shows the stored record: its text, colours and alignment, at its place (x1, y1) and size on
     * the page. Colours are "#RRGGBB" strings.
     */
    public void updateData() {
        setText(mEnteredText);
        if (edittextTextColor != null)
            setTextColor(Color.parseColor(edittextTextColor));
        if (edittextBackgroundColor != null)
            setBackgroundColor(Color.parseColor(edittextBackgroundColor));
        // Only the horizontal gravity is given; with no vertical bits, TextView places the text at
        // the top.
        if (customTextAlignment == com.rentalio.customui.textAnnotation.TextAlignment.CENTRE_ALIGN)
            setGravity(Gravity.CENTER_HORIZONTAL);
        else if (customTextAlignment == com.rentalio.customui.textAnnotation.TextAlignment.RIGHT_ALIGN)
            setGravity(Gravity.END);
        else
            setGravity(Gravity.START);
        // Replaces the layout params with a new plain ViewGroup.LayoutParams, dropping any margins
        // or parent-specific values the old ones held.
        setLayoutParams(new ViewGroup.LayoutParams(customWidth, customHeight));
        // setX and setY adjust the translation so the view lands at x1, y1 wherever the layout
        // placed it.
        setX(x1);
        setY(y1);
    }
}
