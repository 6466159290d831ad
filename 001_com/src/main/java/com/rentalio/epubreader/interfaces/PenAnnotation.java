/*
 * Ties a stroke to a page id and reads or sets its style as an int.
 */
package com.rentalio.epubreader.interfaces;

/**
 * A pen stroke drawn on a page: the page it belongs to and its line style.
 */
public interface PenAnnotation {

    void setPageId(String pageId);

    int getStyle();

    void setStyle(int style);
}
