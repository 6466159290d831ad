/*
 * Gathers the callbacks of synced audio playback: ends of chapter and book audio, page change,
 * resume, start, pause, stop, close and speed change.
 */
package com.rentalio.epubreader.interfaces;

import com.rentalio.bookreader.views.link.LinkAudioView;

/**
 * Told when the audio sync of a chapter, or of the whole book, has played to its end, and how
 * the synced audio goes on (GlobalDataManager tells the first registered one).
 */
public interface IAudioEndListner {

    void onChapterAudioSyncEnd();

    void onAudioSyncEnd();

    void onAudioPageChanged();

    void onResumeAudioSync();

    void onAudioStart();

    void pauseAudio(boolean isPlayReq);

    void onAudioStop();

    void onAudioClose();

    /**
     * The new speed arrives as LinkAudioView's AudioSpeed value.
     */
    void onAudioSpeedChanged(LinkAudioView.AudioSpeed objSpeed);
}
