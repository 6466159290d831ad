package com.rentalio.epubreader.interfaces;

/**
 * Told when the audio sync of a chapter, or of the whole book, has played to its end.
 */
public interface IAudioEndListner {

    void onChapterAudioSyncEnd();

    void onAudioSyncEnd();
}
