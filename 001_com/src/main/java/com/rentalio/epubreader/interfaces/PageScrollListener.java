/*
 * A single no-argument call; as it returns void, any answer goes back by other means.
 */
package com.rentalio.epubreader.interfaces;

/**
 * Asked by GlobalDataManager to report the page's scroll position.
 */
public interface PageScrollListener {

    void onPageScrollRequest();
}
