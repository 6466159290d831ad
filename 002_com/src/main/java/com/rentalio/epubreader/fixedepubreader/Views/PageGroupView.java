/*
 * A plain holder: setPagePath stores the path, and getPage returns it, null until set.
 */
package com.rentalio.epubreader.fixedepubreader.Views;

/**
 * The path of one page shown alone.
 */
public class PageGroupView {
    private String page;

    public String getPage() {
        return page;
    }

    public void setPagePath(String page) {
        this.page = page;
    }
}
