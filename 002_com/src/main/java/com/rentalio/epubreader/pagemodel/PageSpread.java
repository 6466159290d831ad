/*
 * Pairs a start and an end PageInfo. ReaderPagerAdapter turns each pair into one two-page group
 * when it lays pages out as spreads.
 */
package com.rentalio.epubreader.pagemodel;

import com.rentalio.epubreader.datamodel.PageInfo;

public class PageSpread {
    private PageInfo start;
    private PageInfo end;

    public PageSpread() {
    }

    public PageInfo getStart() {
        return this.start;
    }

    public void setStart(PageInfo start) {
        this.start = start;
    }

    public PageInfo getEnd() {
        return this.end;
    }

    public void setEnd(PageInfo end) {
        this.end = end;
    }
}
