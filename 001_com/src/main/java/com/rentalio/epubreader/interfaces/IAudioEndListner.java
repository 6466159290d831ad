package com.rentalio.epubreader.interfaces;

import com.rentalio.bookreader.views.link.LinkAudioView;

/**
 * The audio-sync player's listener: told when the sync of a chapter, or of the whole book, has
 * played to its end, and when the audio starts, stops, pauses, resumes, closes, turns a page or
 * changes speed.
 */
public interface IAudioEndListner {

    void onChapterAudioSyncEnd();

    void onAudioSyncEnd();

    void onAudioStart();

    void onAudioStop();

    void onAudioClose();

    void onAudioPageChanged();

    void onResumeAudioSync();

    void pauseAudio(boolean isPlayRequested);

    void onAudioSpeedChanged(LinkAudioView.AudioSpeed speed);
}
