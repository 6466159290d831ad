/*
 * Callbacks for player state changes, for refreshing the page, highlights, audio, the review page
 * and audio-sync links, and for removing markups or adding views.
 */
package com.rentalio.commons.listener;

import com.rentalio.commons.datamodel.LinkVO;

public interface PlayerStateChangedListener {
    void playerStateChanged();

    void playerPageRefresh();

    void playerHighlightRefresh();

    void AudioPageRefresh(boolean visibility);

    void RemoveMarkupsFromPage();

    void AddViews();

    void refreshReviewPage();

    /**
     * Takes the link string and a visibility flag for that audio-sync link.
     */
    void playerAudioSyncRefresh(String link,boolean visibity);

    void playerAudioSyncAdd(LinkVO lnk);
}
