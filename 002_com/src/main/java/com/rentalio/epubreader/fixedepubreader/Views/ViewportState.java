/*
 * A single static value, shared by every caller in the process, that starts at 0.
 */
package com.rentalio.epubreader.fixedepubreader.Views;

/**
 * Which page web view of the fixed-layout reader is the active one.
 */
public class ViewportState {
    private static int activePageViewId;

    public static int getActivePageViewId() {
        return activePageViewId;
    }
}
