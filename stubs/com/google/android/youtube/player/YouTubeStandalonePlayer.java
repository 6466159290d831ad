// Stand-in for com.google.android.youtube.player.YouTubeStandalonePlayer (the YouTube Android
// Player API, which no registry serves): intents that open a video or playlist in the YouTube app.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {

    private YouTubeStandalonePlayer() {
    }

    /**
     * Both methods ignore developerKey, autoplay and lightboxMode, which the library passes to the
     * YouTube app.
     */
    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId, int timeMillis, boolean autoplay, boolean lightboxMode) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId + "?t=" + timeMillis / 1000));
    }

    public static Intent createPlaylistIntent(Activity activity, String developerKey, String playlistId, int startIndex, int timeMillis, boolean autoplay, boolean lightboxMode) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/playlist?list=" + playlistId + "&index=" + startIndex));
    }
}
