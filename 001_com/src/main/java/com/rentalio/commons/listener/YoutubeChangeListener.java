/*
 * Single callback that asks the implementer to close the YouTube player.
 */
package com.rentalio.commons.listener;

public interface YoutubeChangeListener {
    void closeYoutubePlayer();
}
