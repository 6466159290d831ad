package com.rentalio.epubreader.reflowableViewPager;

/**
 * The range a spine takes in the book-wide scroll: from start to end, in pixels.
 */
public class PageMetrics {
    private float start;
    private float end;

    public float getStart() {
        return start;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public float getEnd() {
        return end;
    }

    public void setEnd(float end) {
        this.end = end;
    }
}
