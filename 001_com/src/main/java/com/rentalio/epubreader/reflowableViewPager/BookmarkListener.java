/*
 * One callback taking the bookmarks as a single JSON string, not parsed objects.
 */
package com.rentalio.epubreader.reflowableViewPager;

/**
 * Receives the selected page's bookmarks as the JSON array BookmarkLoader builds.
 */
public interface BookmarkListener {

    void onBookmarksLoaded(String bookmarks);
}
