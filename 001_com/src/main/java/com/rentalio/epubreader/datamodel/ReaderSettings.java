/*
 * Holds a reader's display and playback preferences: font scale, page mode, columns and column
 * gap, four margins, brightness, volume, font family, writing mode, highlight and background
 * colours, and scroll and animation speeds. Each stored setting is a private field with a matching
 * getter and setter. The class keeps values only; it does not apply, save or validate them.
 */
package com.rentalio.epubreader.datamodel;

public class ReaderSettings {
    /**
     * Font scale and page mode are stored as text rather than numbers; a new instance reports "1"
     * and "0".
     */
    private String fontScale = "1";
    private String pageMode = "0";
    /**
     * The numeric settings all start at 0. Stored ints are taken exactly as given, with no range
     * check, so negative margins or speeds are kept.
     */
    private int columns = 0;
    private int marginTop = 0;
    private int marginBottom = 0;
    private int marginLeft = 0;
    private int marginRight = 0;
    private int brightness = 0;
    private int volume = 0;
    /**
     * These string settings start as null, unlike the two text defaults above, so a caller must
     * allow for null until a value is set.
     */
    private String fontFamily;
    private String writingMode;
    private String highlightColor;
    private String backgroundColor;
    private int scrollSpeed = 0;
    private int columnGap = 0;
    private int animationSpeed = 0;

    public String getFontScale() {
        return fontScale;
    }

    public void setFontScale(String fontScale) {
        this.fontScale = fontScale;
    }

    public String getPageMode() {
        return pageMode;
    }

    public void setPageMode(String pageMode) {
        this.pageMode = pageMode;
    }

    public int getColumns() {
        return columns;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getVolume() {
        return volume;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setMarginTop(int top) {
        this.marginTop = top;
    }

    public void setMarginLeft(int left) {
        this.marginLeft = left;
    }

    public void setMarginRight(int right) {
        this.marginRight = right;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setTheme(int theme) {
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public String getWritingMode() {
        return writingMode;
    }

    public void setWritingMode(String writingMode) {
        this.writingMode = writingMode;
    }

    public void setMarginBottom(int bottom) {
        this.marginBottom = bottom;
    }

    public void setSpacing(int spacing) {
    }

    public String getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(String color) {
        this.highlightColor = color;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String color) {
        this.backgroundColor = color;
    }

    public void setLanguage(String language) {
    }

    public int getScrollSpeed() {
        return scrollSpeed;
    }

    public void setScrollSpeed(int speed) {
        this.scrollSpeed = speed;
    }

    public void setColumnGap(int gap) {
        this.columnGap = gap;
    }

    public int getColumnGap() {
        return columnGap;
    }

    public void setAnimationSpeed(int speed) {
        this.animationSpeed = speed;
    }

    public int getAnimationSpeed() {
        return animationSpeed;
    }
}
