/*
 * Single callback: scrollY is the offset and tag names the loaded file.
 */
package com.rentalio.epubreader.reflowableViewPager;

/**
 * Receives a page's vertical scroll offset with the file name the page has loaded.
 */
public interface WebPageScrollListener {

    void onWebPageScroll(float scrollY, String tag);
}
