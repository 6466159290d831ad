/*
 * Places a YouTube link on a book page as a styled play button inside a FrameLayout, and holds the
 * YouTubePlayer once the player library reports successful initialization. setData must run before
 * onInitializationSuccess, because that callback cues link.getUrl() as the video. The host context
 * must implement OnMarkupIconClicked, which receives every click; for the error dialog and close
 * it must also be an Activity or FragmentActivity. closeYoutubePlayer releases the player and
 * shows the play button again.
 */
package com.rentalio.bookreader.views.link.youtube;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.rentalio.bookreader.interfaces.InlinePlayerCallback;
import com.rentalio.commons.datamodel.KitabooRalreDex;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.interfaces.LinkDataItem;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.listener.YoutubeChangeListener;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.interfaces.OnMarkupIconClicked;
import com.rentalio.epubreader.R;

public class YoutubeCustomView extends FrameLayout implements
        InlinePlayerCallback, YouTubePlayer.OnInitializedListener, YouTubePlayer.OnFullscreenListener,
        View.OnClickListener, YoutubeChangeListener {
    private LinkVO link;
    private FrameLayout youtubeContainer;
    private Button playButton;
    /**
     * Null until onInitializationSuccess; closeYoutubePlayer does nothing while it is null.
     */
    private YouTubePlayer player;
    private View container;
    private boolean zoomable;
    private Typeface readerTypeface;
    private PlayerStateLogger stateListener;
    private PlaybackEventLogger eventListener;
    private OnMarkupIconClicked markupListener;

    /**
     * The context is cast to OnMarkupIconClicked here, so a context without that interface throws
     * ClassCastException at construction.
     */
    public YoutubeCustomView(Context context, boolean isAudioBook, long linkTag) {
        super(context);
        markupListener = (OnMarkupIconClicked) context;
        initView(linkTag);
    }

    /**
     * Inflates the layout into this view, then tags the player container with linkTag so the host
     * can find it by id.
     */
    private void initView(long linkTag) {
        getReaderTypeface();
        container = LayoutInflater.from(getContext()).inflate(
                R.layout.youtube_player, this);
        container.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.setBackgroundColor(Color.TRANSPARENT);
        youtubeContainer = (FrameLayout) container
                .findViewById(R.id.layout_youtube_container);
        youtubeContainer.setTag(linkTag);
        // The cast keeps only the low 32 bits: a tag of 4294967297L gives id 1, so two tags that
        // differ only above bit 31 share one id.
        youtubeContainer.setId((int) linkTag);
        playButton = (Button) findViewById(R.id.playButton);
        playButton.setVisibility(View.VISIBLE);
        playButton.setOnClickListener(this);
        // Created once and reattached on every successful initialization.
        eventListener = new PlaybackEventLogger();
        stateListener = new PlayerStateLogger();
        TextView close_btn = (TextView) findViewById(R.id.close_btn);


    }

    /**
     * Falls back to "kitabooread.ttf" when no reader font path is set or the path is empty.
     */
    private void getReaderTypeface() {
        String fonts = Utils.getFontFilePath();
        if (fonts == null || fonts.isEmpty())
            readerTypeface = TypefaceCache.loadTypeface(getContext(), "kitabooread.ttf");
        else readerTypeface = TypefaceCache.loadTypeface(getContext(), fonts);
    }


    /**
     * Recoverable errors show the library's dialog with request code 1 on the host Activity; all
     * others show a toast with the formatted result.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider arg0,
                                        YouTubeInitializationResult arg1) {
        if (arg1.isUserRecoverableError()) {
            arg1.getErrorDialog((Activity) getContext(), 1).show();
        } else {
            String errorMessage = String
                    .format(getContext().getString(R.string.alert_youtube_player_initialisation_error),
                            arg1.toString());
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * cueVideo loads the video without starting it, so playback waits for the user; link must
     * already be set, or this throws NullPointerException.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider arg0,
                                        YouTubePlayer youTubePlayer, boolean wasRestored) {
        this.player = youTubePlayer;
        player.setShowFullscreenButton(false);
        player.setPlaybackEventListener(eventListener);
        player.setPlayerStateChangeListener(stateListener);
        youTubePlayer.cueVideo(link.getUrl());
    }

    /**
     * Any exception here is printed and swallowed, so a failure stops the remaining steps without
     * reaching the caller.
     */
    @Override
    public void closeYoutubePlayer() {
        if (player != null) {
            try {
                player.release();
                player.setPlaybackEventListener(null);
                player.setPlayerStateChangeListener(null);
                ((FragmentActivity) getContext()).getSupportFragmentManager()
                        .beginTransaction().commit();
                playButton.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public LinkDataItem getData() {
        return link;
    }

    /**
     * The data must be a LinkVO, or the cast throws.
     */
    @Override
    public void setData(LinkDataItem data, boolean isAutoPlayEnabled) {
        this.link = (LinkVO) data;
        playButton.setTypeface(readerTypeface);
        playButton.setAllCaps(false);
        playButton.setText(link.getMarkupText());
        playButton.setBackground(link.getDrawable());
        // This runs after setBackground, so invisible markup ends with a transparent button
        // instead of the link's drawable, leaving only the text.
        if (link.getMarkupVisibility() == View.INVISIBLE) {
            container.setBackgroundColor(Color.TRANSPARENT);
            youtubeContainer.setBackgroundColor(Color.TRANSPARENT);
            playButton.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public boolean isZoomable() {
        return zoomable;
    }

    @Override
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    /**
     * Every click reaches the host listener with the link and this view; the id branches below add
     * nothing.
     */
    @Override
    public void onClick(View view) {
        if (markupListener != null) {
            markupListener.OnMarkupClick(link, this);
        }
        if (view.getId() == playButton.getId()) {
        } else {
        }
    }

    @Override
    public void onFullscreen(boolean arg0) {
    }

    private final class PlaybackEventLogger implements
            YouTubePlayer.PlaybackEventListener {
        /**
         * The body is empty, so the events logged by this class have no effect.
         */
        private void log(String value) {
        }

        @Override
        public void onBuffering(boolean isBuffering) {
            log("onBuffering(): " + String.valueOf(isBuffering));
        }

        @Override
        public void onPaused() {
            log("onPaused()");
        }

        @Override
        public void onPlaying() {
            log("onPlaying()");
        }

        @Override
        public void onSeekTo(int newPositionMillis) {
            log("onSeekTo(): " + String.valueOf(newPositionMillis));
        }

        @Override
        public void onStopped() {
            log("onStopped()");
        }
    }

    private final class PlayerStateLogger implements
            YouTubePlayer.PlayerStateChangeListener {
        /**
         * The body is also empty, so state changes such as onError are ignored.
         */
        private void log(String value) {
        }

        @Override
        public void onAdStarted() {
            log("onAdStarted()");
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
            log("onError(): " + errorReason.toString());
        }

        @Override
        public void onLoaded(String videoId) {
            log("onLoaded(): " + videoId);
        }

        @Override
        public void onLoading() {
            log("onLoading()");
        }

        @Override
        public void onVideoEnded() {
            log("onVideoEnded()");
        }

        @Override
        public void onVideoStarted() {
            log("onVideoStarted()");
        }

    }

    @Override
    public void setBookInfo(KitabooRalreDex book) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setZoomScale(float zoom) {

    }


    public void setPageTrackingResource(LinkVO videoLink) {

    }

}
