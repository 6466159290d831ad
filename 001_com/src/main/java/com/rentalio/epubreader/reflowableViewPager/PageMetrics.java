/*
 * Holds two floats marking where a spine item starts and ends in scroll space, both zero until
 * set.
 */
package com.rentalio.epubreader.reflowableViewPager;

/**
 * Start and end of one spine item in the reader's scroll range, kept per chapter name (saved to
 * preferences by Utils.insertMapObjToSP / getMapObjFromSP).
 */
public class PageMetrics {

    /**
     * No check keeps start at or below end; the setters store any value.
     */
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
