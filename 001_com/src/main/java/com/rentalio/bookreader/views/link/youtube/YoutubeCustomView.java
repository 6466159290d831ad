/*
 * Shows a YouTube link on a book page as a styled play button over a player container, and plays
 * the link's video once a YouTube player reports it is ready. The constructor inflates the layout
 * and wires up the button. setData must then supply the LinkVO before the player initializes,
 * because onInitializationSuccess cues the video from that link's URL. Button clicks go to the
 * hosting context's OnMarkupIconClicked listener along with the link and this view. The player
 * handle is kept only after successful initialization, and closeYoutubePlayer releases it and
 * shows the play button again.
 */
package com.rentalio.bookreader.views.link.youtube;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.ErrorReason;
import com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener;
import com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.rentalio.bookreader.interfaces.ZoomableBookView;
import com.rentalio.commons.datamodel.KitabooRalreDex;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.interfaces.LinkPlacement;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.listener.YoutubeChangeListener;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.interfaces.OnMarkupIconClicked;
import com.rentalio.epubreader.R;

/**
 * The Class used to display Youtube links on the page.
 */
public class YoutubeCustomView extends FrameLayout implements ZoomableBookView, OnInitializedListener, OnFullscreenListener, OnClickListener, YoutubeChangeListener
{
    /**
     * Holds the result of inflating the layout into this view as its parent, which the inflater
     * returns as this view itself, so calls on it style this frame.
     */
    private View playerView;
    /**
     * Gets its tag and id from the link resource id, so each link placed on a page has its own
     * player container.
     */
    private FrameLayout youtubeContainer;
    private Button playButton;
    private Typeface typeface;

    /**
     * Stays null until onInitializationSuccess runs, and closeYoutubePlayer checks for that before
     * releasing.
     */
    private YouTubePlayer player;
    /**
     * Is page zoomable / Not.
     */
    private boolean zoomable;

    /**
     * YouTube Link.
     */
    private LinkVO link;

    /**
     * This is used for logging playback event.
     */
    private PlaybackLogger playbackLogger;

    /**
     * This is used for logging state change event.
     */
    private StateChangeLogger stateChangeLogger;

    /**
     * Receives every click on the play button together with the link and is set only once, in the
     * constructor.
     */
    private OnMarkupIconClicked markupListener;

    /**
     * Constructor with context and zoomable flag as parameter.
     *
     * @param context
     *            : Context instance
     * @param isZoomable
     *            : flag if zoomable
     */
    public YoutubeCustomView(Context context, boolean isZoomable, long linkResourceId)
    {
        super(context);
        // The cast throws ClassCastException unless the context passed in implements
        // OnMarkupIconClicked.
        markupListener = (OnMarkupIconClicked) context;
        // The child views are built here so setData can style the play button right after
        // construction.
        this.initView(linkResourceId);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rentalio.bookreader.interfaces.ZoomableBookView#setBookInfo(com.rentalio.commons.datamodel.KitabooRalreDex)
     */
    @Override
    public void setBookInfo(KitabooRalreDex book)
    {
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rentalio.bookreader.interfaces.ZoomableBookView#isZoomable()
     */
    @Override
    public boolean isZoomable()
    {
        return this.zoomable;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rentalio.bookreader.interfaces.ZoomableBookView#setZoomable(boolean)
     */
    @Override
    public void setZoomable(boolean zoomable)
    {
        this.zoomable = zoomable;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rentalio.bookreader.interfaces.ZoomableBookView#setZoomScale(float)
     */
    @Override
    public void setZoomScale(final float zoomScale)
    {
    }

    /**
     * This method is used to initialize YoutubeView.
     *
     * @param linkResourceId
     *            : id and tag given to the player container.
     */
    private void initView(long linkResourceId)
    {
        // The typeface is loaded before inflating so it is ready when setData applies it to the
        // button.
        this.getReaderTypeface();
        this.playerView = LayoutInflater.from(this.getContext()).inflate(R.layout.youtube_player, this);
        this.playerView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        this.playerView.setBackgroundColor(Color.TRANSPARENT);

        this.youtubeContainer = (FrameLayout) this.playerView.findViewById(R.id.layout_youtube_container);
        // The tag keeps the full long, but the id is narrowed to int, which keeps only the low 32
        // bits, so for example 4294967297 becomes id 1.
        this.youtubeContainer.setTag(linkResourceId);
        this.youtubeContainer.setId((int) linkResourceId);

        // The button is shown from the start and this view is its click listener, so clicks reach
        // onClick.
        this.playButton = (Button) this.findViewById(R.id.playButton);
        this.playButton.setVisibility(View.VISIBLE);
        this.playButton.setOnClickListener(this);

        // One logger of each kind is created here and reused for every player this view is given.
        this.playbackLogger = new PlaybackLogger();
        this.stateChangeLogger = new StateChangeLogger();

        TextView textView = (TextView) this.findViewById(R.id.close_btn);
    }

    private void getReaderTypeface()
    {
        // A null or empty font path falls back to the bundled kitabooread.ttf, and any other path
        // is loaded through TypefaceCache.
        String font = Utils.getFontFilePath();
        if (font == null || font.isEmpty())
        {
            this.typeface = TypefaceCache.loadTypeface(this.getContext(), "kitabooread.ttf");
        }
        else
        {
            this.typeface = TypefaceCache.loadTypeface(this.getContext(), font);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener #onFullscreen(boolean)
     */
    @Override
    public void onFullscreen(boolean fullscreen)
    {
    }

    /*
     * (non-Javadoc)
     *
     * @see com.google.android.youtube.player. YouTubePlayer.OnInitializedListener #onInitializationFailure (com.google.android.youtube.player.
     * YouTubePlayer.Provider, com.google.android.youtube.player.YouTubeInitializationResult)
     */
    @Override
    public void onInitializationFailure(Provider arg0, YouTubeInitializationResult errorReason)
    {
        // User-recoverable failures show the library's error dialog with request code 1, which
        // needs the context to be an Activity. Other failures show a long toast whose format
        // string is filled with the result's name.
        if (errorReason.isUserRecoverableError())
        {
            errorReason.getErrorDialog((Activity) this.getContext(), 1).show();
        } else
        {
            String errorMessage = String.format(this.getContext().getString(R.string.alert_youtube_player_initialisation_error), errorReason.toString());
            Toast.makeText(this.getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.google.android.youtube.player.YouTubePlayer. OnInitializedListener #onInitializationSuccess( com.google.android.youtube.player.
     * YouTubePlayer.Provider, com.google.android.youtube.player.YouTubePlayer, boolean)
     */
    @Override
    public void onInitializationSuccess(Provider arg0, YouTubePlayer player, boolean is_full_screen)
    {
        // The fullscreen button is hidden on every player handed to this view.
        player.setShowFullscreenButton(false);
        this.player = player;

        this.player.setPlaybackEventListener(this.playbackLogger);
        this.player.setPlayerStateChangeListener(this.stateChangeLogger);

        // cueVideo prepares the video without starting playback. setData must have run before
        // initialization succeeds, because the value cued is read from link here.
        player.cueVideo(this.link.getUrl());
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rentalio.commons.listener.YoutubeChangeListener#closeYoutubePlayer()
     */
    @Override
    public void closeYoutubePlayer()
    {
        // Nothing happens before a player has been initialized.
        if (this.player != null)
        {
            try
            {
                // Listeners are detached first; a released player rejects further calls.
                this.player.setPlaybackEventListener(null);
                this.player.setPlayerStateChangeListener(null);
                this.player.release();
                // Commits a transaction on the support fragment manager, which needs the context
                // to be a FragmentActivity. Any exception here, including that cast, is caught and
                // printed, and the play button is then left as it was.
                FragmentManager fragmentManager = ((FragmentActivity) this.getContext()).getSupportFragmentManager();
                fragmentManager.beginTransaction().commit();
                this.playButton.setVisibility(View.VISIBLE);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Attached to each player in onInitializationSuccess and detached in closeYoutubePlayer. Each
     * callback formats its event into a message and passes it to log.
     */
    private final class PlaybackLogger implements PlaybackEventListener
    {

        private void log(String message)
        {
        }

        @Override
        public void onBuffering(boolean isBuffering)
        {
            this.log("onBuffering(): " + String.valueOf(isBuffering));
        }

        @Override
        public void onPaused()
        {
            this.log("onPaused()");
        }

        @Override
        public void onPlaying()
        {
            this.log("onPlaying()");
        }

        @Override
        public void onSeekTo(int newPositionMillis)
        {
            this.log("onSeekTo(): " + String.valueOf(newPositionMillis));
        }

        @Override
        public void onStopped()
        {
            this.log("onStopped()");
        }
    }

    /**
     * Attached and detached together with the playback logger. It turns state changes such as
     * loading, errors and video end into messages for log.
     */
    private final class StateChangeLogger implements PlayerStateChangeListener
    {

        private void log(String message)
        {
        }

        @Override
        public void onAdStarted()
        {
            this.log("onAdStarted()");
        }

        @Override
        public void onError(ErrorReason reason)
        {
            // The message carries the ErrorReason constant's name.
            this.log("onError(): " + reason.toString());
        }

        @Override
        public void onLoaded(String videoId)
        {
            this.log("onLoaded(): " + videoId);
        }

        @Override
        public void onLoading()
        {
            this.log("onLoading()");
        }

        @Override
        public void onVideoEnded()
        {
            this.log("onVideoEnded()");
        }

        @Override
        public void onVideoStarted()
        {
            this.log("onVideoStarted()");
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rentalio.bookreader.interfaces.ZoomableBookView#getData ()
     */
    @Override
    public LinkPlacement getData()
    {
        // Returns the LinkVO stored by setData, or null before setData runs.
        return this.link;
    }

    public void setPageTrackingResource(LinkVO linkVo)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rentalio.bookreader.interfaces.ZoomableBookView#setData(com.rentalio .commons.interfaces.LinkPlacement, boolean)
     */
    @Override
    public void setData(LinkPlacement linkPlacement, boolean flag)
    {
        // The placement must be a LinkVO or the cast throws ClassCastException. The button then
        // takes the link's markup text and drawable.
        this.link = (LinkVO) linkPlacement;

        this.playButton.setTypeface(this.typeface);
        this.playButton.setAllCaps(false);
        this.playButton.setText(this.link.getMarkupText());
        this.playButton.setBackground(this.link.getDrawable());

        // When the link's markup is INVISIBLE, the frame, container and button backgrounds all
        // become transparent, which replaces the drawable just set on the button while its text
        // stays.
        if (this.link.getMarkupVisibility() == View.INVISIBLE)
        {
            this.playerView.setBackgroundColor(Color.TRANSPARENT);
            this.youtubeContainer.setBackgroundColor(Color.TRANSPARENT);
            this.playButton.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onClick(View v)
    {
        // The listener gets the click whatever view sent it, with this view's link and the view
        // itself.
        if (this.markupListener != null)
        {
            this.markupListener.OnMarkupClick(this.link, this);
        }
        if (v.getId() != this.playButton.getId())
        {
            v.getId();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }
}
