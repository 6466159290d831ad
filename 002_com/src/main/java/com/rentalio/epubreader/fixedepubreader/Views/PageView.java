/*
 * A plain holder for a spread's two paths. Each setter stores one path and its getter returns it;
 * both are null until set, and nothing ties the two together.
 */
package com.rentalio.epubreader.fixedepubreader.Views;

/**
 * Two consecutive page paths shown side by side; the second is null on an odd last page.
 */
public class PageView {
    private String firstPage;
    private String secondPage;

    public String getFirstPage() {
        return firstPage;
    }

    public void setFirstPagePath(String firstPage) {
        this.firstPage = firstPage;
    }

    public String getSecondPage() {
        return secondPage;
    }

    public void setSecondPagePath(String secondPage) {
        this.secondPage = secondPage;
    }
}
