/*
 * A plain holder filled by its setters. The count is stored apart from the list, so the two match
 * only if callers set both.
 */
package com.rentalio.epubreader.fixedlayout.pagemodel;

import java.util.ArrayList;

/**
 * The page files of a fixed-layout book in reading order, and their count.
 */
public class PageModel {
    private ArrayList<String> pagePaths;
    private int pageCount;

    public void setPagePaths(ArrayList<String> pagePaths) {
        this.pagePaths = pagePaths;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
