/*
 * A link view binds its seek bar and labels with setSeekBar, records a path with setUpVideoFrom,
 * then hands the shared player to setVideoPlayer; the player's prepared callback seeks to the
 * start position, fills the labels and starts playing if asked. The status field follows these
 * steps and gates a main-thread runnable that refreshes progress every 500 ms while playing. Each
 * change is reported to the PlaybackListener, and getVideoInstance gives one InlinePlayer per
 * Context through a weak map.
 */
package com.rentalio.bookreader.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rentalio.bookreader.views.link.InlinePlayer;
import com.rentalio.commons.datamodel.LinkVO;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.WeakHashMap;

/**
 * Plays the video of one link view in the screen's shared InlinePlayer, with its seek bar and
 * time labels. Status: 0 stopped, 1 set up, 2 playing, 3 paused, 4 closed by the user.
 */
public class InlineVideoHelper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /** A link view that plays through a helper. */
    public interface PlaybackListener {
        void onBuffer();

        void onStart();

        void onPlay();

        void onChange();

        void onStop();

        void onClose();

        InlineVideoHelper getPlayerHelper();
    }

    /**
     * Weak keys and weak values: neither the Context nor the player is kept alive by this map, so
     * a new player is made once the old one has been collected.
     */
    private static final WeakHashMap<Context, WeakReference<InlinePlayer>> VIDEO_INSTANCES = new WeakHashMap<>();

    /**
     * Bound to the main looper, so progress updates touch the seek bar and labels on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InlinePlayer player;
    private String videoPath;
    private int status;
    private int startPosition;
    private boolean autoPlay;
    private SeekBar seekBar;
    private TextView elapsedText;
    private TextView totalText;
    private PlaybackListener listener;

    /**
     * Reschedules itself every 500 ms only while status is 2; pause changes the status and stop or
     * close remove it, which ends the loop.
     */
    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            if (player != null && status == 2) {
                showProgress();
                handler.postDelayed(this, 500);
            }
        }
    };

    public InlineVideoHelper(Context context) {
    }

    /** The screen's shared video view, made on the first call. */
    public static InlinePlayer getVideoInstance(Context context) {
        // A cleared reference is treated like a missing one, so a collected player is replaced.
        WeakReference<InlinePlayer> ref = VIDEO_INSTANCES.get(context);
        InlinePlayer instance = ref != null ? ref.get() : null;
        if (instance == null) {
            instance = new InlinePlayer(context);
            VIDEO_INSTANCES.put(context, new WeakReference<>(instance));
        }
        return instance;
    }

    public int getSTATUS() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Binds the seek bar and the elapsed and total time labels; moving the bar seeks the video.
     */
    public void setSeekBar(SeekBar seekBar, TextView elapsedText, TextView totalText, PlaybackListener listener) {
        this.seekBar = seekBar;
        this.elapsedText = elapsedText;
        this.totalText = totalText;
        this.listener = listener;
        // Only drags by the user seek; setProgress from showProgress reports fromUser false, so
        // the refresh does not seek the video back.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /**
     * Only records the path and sets status 1; nothing loads until setVideoPlayer.
     */
    public void setUpVideoFrom(String videoPath) {
        this.videoPath = videoPath;
        status = 1;
    }

    /**
     * Loads the video set up before into the player, from position in milliseconds, and starts it
     * once prepared when autoPlay is set.
     */
    public void setVideoPlayer(InlinePlayer player, int position, boolean autoPlay) {
        this.player = player;
        this.startPosition = position;
        this.autoPlay = autoPlay;
        // Uses the listener stored by setSeekBar, so setSeekBar has to come first for the player
        // and the buffer callback to get it.
        player.setPlayerRef(listener);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        // Setting the path starts loading; onPrepared continues from here once the video is ready.
        player.setVideoPath(videoPath);
        if (listener != null) {
            listener.onBuffer();
        }
    }

    public void play(LinkVO.LinkType type) {
        if (player != null) {
            player.start();
            status = 2;
            // Status 2 lets progressUpdate run, and posting it starts the refresh loop at once.
            handler.post(progressUpdate);
            if (listener != null) {
                listener.onPlay();
            }
        }
    }

    public void pause() {
        if (player != null) {
            // Status 3 makes the pending progress update stop at its next run.
            player.pause();
            status = 3;
            if (listener != null) {
                listener.onChange();
            }
        }
    }

    public void stop() {
        if (player != null) {
            player.stopPlayback();
        }
        // Status goes to 0 and the refresh loop is removed even when there is no player.
        status = 0;
        handler.removeCallbacks(progressUpdate);
        if (listener != null) {
            listener.onStop();
        }
    }

    /** Stops the video and takes the shared view off the link view. */
    public void close() {
        // The shared view is detached from whatever parent holds it, so another link view can add
        // it.
        InlinePlayer closed = player;
        if (closed != null) {
            closed.stopPlayback();
            if (closed.getParent() != null) {
                ((ViewGroup) closed.getParent()).removeView(closed);
            }
        }
        // After close, play and pause do nothing until setVideoPlayer gives a new player.
        player = null;
        status = 0;
        handler.removeCallbacks(progressUpdate);
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (seekBar != null) {
            // The bar's range is the duration in milliseconds, the same unit used by seekTo and
            // setProgress.
            seekBar.setMax(mediaPlayer.getDuration());
        }
        // Resumes from the position passed to setVideoPlayer; 0 plays from the start.
        player.seekTo(startPosition);
        showProgress();
        if (listener != null) {
            listener.onStart();
        }
        if (autoPlay) {
            play(null);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Completion goes through stop, so status returns to 0 and the listener gets onStop.
        stop();
    }

    private void showProgress() {
        int position = player.getCurrentPosition();
        if (seekBar != null) {
            seekBar.setProgress(position);
        }
        if (elapsedText != null) {
            elapsedText.setText(time(position));
        }
        if (totalText != null) {
            totalText.setText(time(player.getDuration()));
        }
    }

    private static String time(int milliseconds) {
        // Negative positions show as 00:00; example: 125400 ms gives 125 s, shown as 02:05.
        // Minutes are not wrapped into hours.
        int seconds = Math.max(0, milliseconds) / 1000;
        // Locale.US keeps the digits ASCII whatever the device locale.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
