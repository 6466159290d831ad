package com.rentalio.epubreader.interfaces;

/**
 * A reader page that marks the words read aloud by audio sync.
 */
public interface AudioHighlightListener {

    void highlightAudioText();

    void highlightFirstAudioText();

    void closeAudioSync();
}
