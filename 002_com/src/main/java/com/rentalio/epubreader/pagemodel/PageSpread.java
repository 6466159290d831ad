package com.rentalio.epubreader.pagemodel;

import com.rentalio.epubreader.datamodel.BookmarkRecord;

/**
 * The first and last page of a two-page spread; either may be null until set.
 */
public class PageSpread {
    private BookmarkRecord start;
    private BookmarkRecord end;

    public PageSpread() {
    }

    public BookmarkRecord getStart() {
        return this.start;
    }

    public void setStart(BookmarkRecord start) {
        this.start = start;
    }

    public BookmarkRecord getEnd() {
        return this.end;
    }

    public void setEnd(BookmarkRecord end) {
        this.end = end;
    }
}
