/*
 * One callback taking the page's audio words as a single JSON string.
 */
package com.rentalio.epubreader.reflowableViewPager;

/**
 * Receives the audio-synced words of a page as the JSON array AudioWordsLoadTask builds.
 */
public interface HighlightListener {

    void onAudioWordsLoaded(String audioWords);
}
