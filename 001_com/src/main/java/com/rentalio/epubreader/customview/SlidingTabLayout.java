/*
 * Only the colour callback lives here; it is asked once per tab position, so each tab can get its
 * own indicator and divider colours.
 */
package com.rentalio.epubreader.customview;

/**
 * The sliding tab row that SlidingTabStrip draws the indicator and dividers for; its colours come from a
 * TabColorizer.
 */
public class SlidingTabLayout {

    /** Gives the indicator and divider colour of each tab position. */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }
}
