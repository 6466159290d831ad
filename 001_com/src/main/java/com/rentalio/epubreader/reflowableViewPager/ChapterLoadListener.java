/*
 * The default method does nothing, so implementers override it only where they need the HTML.
 */
package com.rentalio.epubreader.reflowableViewPager;

/**
 * Receives the HTML that ChapterPathLoader built for a chapter, with the chapter's spine path.
 */
public interface ChapterLoadListener {

    default void onChapterLoaded(String html, String fileName) {
    }
}
