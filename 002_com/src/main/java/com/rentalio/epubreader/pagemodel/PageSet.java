/*
 * Holds the page group views and thumbnail page views for a book as two plain lists. Both lists
 * are null until set, and the setters keep the references they are given.
 */
package com.rentalio.epubreader.pagemodel;

import com.rentalio.epubreader.fixedepubreader.Views.PageGroupView;
import com.rentalio.epubreader.fixedepubreader.Views.PageView;

import java.util.ArrayList;

public class PageSet {
    private ArrayList<PageGroupView> pageViews;
    private ArrayList<PageView> thumbnails;

    public PageSet() {
    }
    public ArrayList<PageGroupView> getPageViews() {
            return pageViews;
    }

    public void setPageViews(ArrayList<PageGroupView> _pageViews) {
        pageViews = _pageViews;
    }

    public ArrayList<PageView> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(ArrayList<PageView> _thumbnails) {
        thumbnails = _thumbnails;
    }

}
