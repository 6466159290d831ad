/*
 * Three calls: highlight the current audio text, highlight the first, or close audio sync.
 */
package com.rentalio.epubreader.interfaces;

/**
 * A page that highlights the words of the audio being read aloud (GlobalDataManager tells it).
 */
public interface AudioHighlightListener {

    void highlightAudioText();

    void highlightFirstAudioText();

    void closeAudioSync();
}
