/*
 * Bridges a worker thread to the UI: a message sent here runs handleMessage on the main looper,
 * which reads the player's videoPath field at that moment.
 */
package com.rentalio.bookreader.views.link;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Gets the media player's message once its path thread has resolved the video path, and hands the
 * path to its video view on the main thread. The player is held weakly, so a pending message does
 * not keep a closed player alive.
 */
class PlayerHandler extends Handler {
    private final WeakReference<MediaPlayer> player;

    PlayerHandler(MediaPlayer mediaPlayer) {
        // Bound to the main looper whatever thread builds it, so setVideoPath always runs on the
        // UI thread.
        super(Looper.getMainLooper());
        player = new WeakReference<>(mediaPlayer);
    }

    @Override
    public void handleMessage(Message msg) {
        // The message's contents are never read, so videoPath must already be set when the message
        // is sent.
        MediaPlayer mediaPlayer = player.get();
        // Null once the player has been collected; the message is then dropped.
        if (mediaPlayer != null) {
            mediaPlayer.getVideoPlayer().setVideoPath(mediaPlayer.videoPath);
        }
    }
}
