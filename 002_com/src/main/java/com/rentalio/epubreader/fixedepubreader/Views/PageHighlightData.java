package com.rentalio.epubreader.fixedepubreader.Views;

import com.rentalio.epubreader.pagemodel.StringPair;

import java.util.ArrayList;

/**
 * Per-page holder for TOC entries, page hrefs and spine ids. Setters keep the list passed
 * in, not a copy, so later changes by the caller show through the getters. Getters return null
 * until set.
 */
public class PageHighlightData {

    private ArrayList<StringPair> tocEntries;
    private ArrayList<String> pageHrefs;
    private ArrayList<String> spineIds;

    public ArrayList<StringPair> getTocEntries() {
        return tocEntries;
    }

    public void setTocEntries(ArrayList<StringPair> tocEntries) {
        this.tocEntries = tocEntries;
    }

    public ArrayList<String> getPageHrefs() {
        return pageHrefs;
    }

    public void setPageHrefs(ArrayList<String> pageHrefs) {
        this.pageHrefs = pageHrefs;
    }

    public ArrayList<String> getSpineIds() {
        return spineIds;
    }

    public void setSpineIds(ArrayList<String> spineIds) {
        this.spineIds = spineIds;
    }
}
