/*
 * Extends VideoView and also remembers one playback listener, so code that shares the single view
 * can tell which link's listener is using it now.
 */
package com.rentalio.bookreader.views.link;

import android.content.Context;
import android.widget.VideoView;

import com.rentalio.bookreader.helper.InlineVideoHelper;

/**
 * The one video view of a screen that plays inline videos of links. The link view that shows it
 * now is its player ref.
 */
public class InlinePlayer extends VideoView {

    private InlineVideoHelper.PlaybackListener playerRef;

    public InlinePlayer(Context context) {
        super(context);
    }

    public InlineVideoHelper.PlaybackListener getPlayerRef() {
        return playerRef;
    }

    /**
     * A new ref replaces the old one; only one listener is held at a time.
     */
    public void setPlayerRef(InlineVideoHelper.PlaybackListener playerRef) {
        this.playerRef = playerRef;
    }
}
