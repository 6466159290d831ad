/*
 * One callback: the highlights as a JSON string and a refresh flag, which PageFragment ignores
 * when it draws them.
 */
package com.rentalio.epubreader.reflowableViewPager;

/**
 * Receives a page's highlights as the JSON array HighlightLoader builds.
 */
public interface PageHighlightsListener {

    void onHighlightsLoaded(String highlights, boolean isRefresh);
}
