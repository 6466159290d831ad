/*
 * Shows an inline video link on a book page, with play/pause, seek, fullscreen and close controls
 * that fade out four seconds after the last interaction. All players share one VideoView from
 * InlineVideoHelper.getVideoInstance. Before attaching that view, a player stops the helper of
 * whichever player last held it and detaches it. Link data arrives through setData or setLinkData,
 * and taps are forwarded to the host's OnMarkupIconClicked. Playback starts through
 * setVideoPosition, playdefaultVideo or playInlineVideo: local files are resolved in the book
 * folder and converted through ConversionUtils, while streaming links use their stored video path.
 * The helper's PlaybackListener callbacks then keep the spinner, buttons and backgrounds in step
 * with playback.
 */
package com.rentalio.bookreader.views.link;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.rentalio.bookreader.encryption.ConversionUtils;
import com.rentalio.bookreader.helper.InlineVideoHelper;
import com.rentalio.bookreader.interfaces.ZoomableBookView;
import com.rentalio.commons.utils.DialogUtils;
import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.datamodel.KitabooRalreDex;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.interfaces.LinkPlacement;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.interfaces.OnMarkupIconClicked;
import com.rentalio.epubreader.R;

import java.io.File;
import java.io.IOException;

/**
 * Acts as the click listener for its own buttons and as the playback listener that its
 * InlineVideoHelper reports to, besides being a zoomable book view.
 */
public class InlineVideoPlayer extends FrameLayout implements ZoomableBookView, View.OnClickListener, InlineVideoHelper.PlaybackListener, View.OnTouchListener {
    /**
     * Only stored and returned by setZoomable and isZoomable; nothing else here reads it.
     */
    private boolean zoomable;
    /**
     * Set by setData or setLinkData. onClick, resetVideoView, launchFullscreenPlayer and
     * setVideoPosition dereference it without a null check, so one of those setters must run
     * before any tap or play request.
     */
    private LinkVO linkData;
    private View rootView;
    private RelativeLayout controlLayout;
    private FrameLayout videoPlayArea;
    private Button playPauseButton;
    private Button playPauseOneTimeButton;
    /**
     * True from a touch on the control layout or seek bar until its ACTION_UP; while it is set,
     * the timer's onFinish leaves the controls showing.
     */
    private boolean userTouching = false;
    private SeekBar seekBar;
    private ProgressBar progressBar;
    /**
     * Besides inflating views, this context is cast to OnMarkupIconClicked in the constructor and
     * to Activity when launching fullscreen.
     */
    private Context context;
    private long bookId;
    /**
     * playdefaultVideo stores isbn (with bookId) so setVideoPosition can call it again. videoPath
     * first holds the link URL, and playInlineVideo replaces it with the converted file path that
     * fullscreen playback receives.
     */
    private String isbn,videoPath;
    private Button fullscreenButton = null;
    private Button closeButton = null;
    /**
     * Changes only when a fade animation ends, so during the 500 ms fade it still reports the
     * previous state.
     */
    private boolean controlsVisible;
    private InlineVideoHelper playerHelper;
    /**
     * Loaded in initView and applied last to both play buttons, so it wins over the link's
     * typeface.
     */
    private Typeface typeface;
    private OnMarkupIconClicked markupClickListener;
    /**
     * When true, the one-time play button is hidden in initView, and every place that would show
     * it again first checks this flag.
     */
    private boolean flexible;


    /**
     * Counts 4000 ms with unused 1000 ms ticks; cancel() followed by start() restarts the full
     * four seconds.
     */
    CountDownTimer hideControlsTimer = new CountDownTimer(4000, 1000) {

        public void onTick(long millisUntilFinished) {

        }

        // If a finger is still down at the end, the controls stay up and nothing re-arms the timer
        // until the next ACTION_UP starts it.
        public void onFinish() {
            if(!userTouching)
                hideControls();
        }
    };


    /**
     * The context must implement OnMarkupIconClicked, or the cast throws ClassCastException.
     * flexible is assigned before initView because initView reads it.
     */
    public InlineVideoPlayer(Context context, boolean isFlexible) {
        super(context);
        this.context = context;
        this.flexible = isFlexible;
        markupClickListener = (OnMarkupIconClicked) context;
        initView();

    }

    /**
     * Prepares for a new play request: it reclaims the shared VideoView, then pauses this player
     * if it is playing, or restores the idle look for offline streaming links.
     */
    private void resetVideoView(int position, boolean autoPlay) {
        playPauseOneTimeButton.setVisibility(View.GONE);
        rootView.setBackgroundColor(Color.BLACK);

        // getPlayerRef returns the player that last called setPlayerRef in playInlineVideo,
        // possibly this one, so the stop reaches whichever player showed the video last.
        VideoView firstChild = InlineVideoHelper.getVideoInstance(getContext());
        if (firstChild.getParent() != null) {
            InlinePlayer player = (InlinePlayer)firstChild;
            player.getPlayerRef().getPlayerHelper().stop();
            if (firstChild.getParent() != null)
                ((ViewGroup) firstChild.getParent()).removeView(firstChild);
            progressBar.setVisibility(View.GONE);


        }

        // status 2: the video is playing
        if (playerHelper.getSTATUS() == 2) {
            // Pauses rather than stops, and puts the play glyph back on the button.
            playerHelper.pause();
            playPauseButton.setText(context.getResources().getString(R.string.inline_video_play_icon));
            hideControlsTimer.cancel();
            progressBar.setVisibility(View.GONE);




        }
        else if(linkData.getType() == LinkVO.LinkType.KALTURASTREAMING) {
            if (!Utils.isOnline(getContext())) {
                progressBar.setVisibility(View.GONE);
                if(!flexible) {
                  playPauseOneTimeButton.setVisibility(View.VISIBLE);
                }

                rootView.setBackgroundColor(Color.TRANSPARENT);
            }

        }
        else if(linkData.getType() == LinkVO.LinkType.VIMEO_VIDEO) {
            if (!Utils.isOnline(getContext())) {
                progressBar.setVisibility(View.GONE);
                if(!flexible) {
                    playPauseOneTimeButton.setVisibility(View.VISIBLE);
                }
                rootView.setBackgroundColor(Color.TRANSPARENT);
            }

        }






    }

    /**
     * Returns the book folder under the SDK's books folder (KitabooSDK.setProjectBookPath). The
     * ISBN-named folder is preferred, and the folder named by the book id is used only when the
     * ISBN folder does not exist.
     */
    private String resolveVideoPath(String bookidPath, String isbn) {
        // Example: with isbn "9781" missing from disk and book id 42, the result is
        // ALLBOOKROOTPATH + "42".
        String bookFolder = Constants.ALLBOOKROOTPATH + isbn;
        if (!(new File(Constants.ALLBOOKROOTPATH + isbn).exists())) {
            bookFolder = Constants.ALLBOOKROOTPATH + bookidPath;
        }
        return bookFolder;

    }

    /**
     * Passes the current videoPath, so after an inline play it carries the converted file path,
     * not the raw URL.
     */
    private void launchFullscreenPlayer()
    {
        try {
            final Intent intent = new Intent(context, LinkVideoPlayer.class);
            final Bundle bundle = new Bundle();

            bundle.putBoolean("isOriantationLocked", false);
            bundle.putString("videopath",videoPath);
            bundle.putString("isbnNo",isbn);
            bundle.putBoolean("error",linkData.isError());
            bundle.putBoolean("isInline",linkData.isInline());

            // isOnline is true only for the click mode "online" in any case, and the VIDEO check
            // below forces it false; a VIDEO link in mode "ONLINE" therefore sends false.
            if (linkData.getmResourceClickMode().equalsIgnoreCase("online")) {
                bundle.putBoolean("isOnline", true);
            } else {
                bundle.putBoolean("isOnline", false);
            }

            if (linkData.getType() == LinkVO.LinkType.VIDEO) {
                bundle.putBoolean("isOnline", false);
            }

            // The result returns to the hosting Activity's onActivityResult with request code
            // 1004. A context that is not an Activity throws ClassCastException, which the catch
            // only prints.
            intent.putExtras(bundle);
            ((Activity) context).startActivityForResult(intent, 1004);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * Initialize Views
     */

    public void initView() {

       // Uses the configured font file when its path is non-empty; otherwise it falls back to the
       // bundled font name.
       String fontPath = Utils.getFontFilePath();
        if(fontPath!=null && !fontPath.isEmpty()) {
            typeface = TypefaceCache.loadTypeface(context, fontPath);
        }
        else{
            typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");
        }

        LayoutInflater layoutInflater = (LayoutInflater) LayoutInflater.from(getContext());
        // Because the layout is inflated into this view with attach enabled, inflate returns this
        // FrameLayout, so rootView's background is this view's own background.
        rootView = layoutInflater.inflate(R.layout.inlinevideoplayer, this);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(lp);
        rootView.setBackgroundColor(Color.TRANSPARENT);

        videoPlayArea = (FrameLayout) findViewById(R.id.videoPlayArea);
        // Taps on the video surface go to onClick, which toggles the controls or asks the host to
        // start playback depending on the helper status.
        videoPlayArea.setOnClickListener(this);
        videoPlayArea.setBackgroundColor(Color.TRANSPARENT);

        playPauseButton = (Button) findViewById(R.id.playPause);
        playPauseButton.setOnClickListener(this);
        playPauseButton.setAllCaps(false);

        playPauseOneTimeButton = (Button) findViewById(R.id.playPauseOneTime);
        if(flexible) {
            playPauseOneTimeButton.setVisibility(View.GONE);
        }
        playPauseOneTimeButton.setOnClickListener(this);
        playPauseOneTimeButton.setAllCaps(false);

        progressBar = (ProgressBar) findViewById(R.id.progressBarInlineVideo);

        fullscreenButton = (Button) findViewById(R.id.fullscreen);
        fullscreenButton.setAllCaps(false);
        fullscreenButton.setOnClickListener(this);

        controlLayout = (RelativeLayout) findViewById(R.id.controllayout);
        // Cancels the hide timer while a finger is on the controls and restarts it on ACTION_UP.
        // Returning false lets the buttons under the finger still handle the event.
        controlLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideControlsTimer.cancel();
                userTouching = true;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    userTouching = false;
                    hideControlsTimer.start();
                }
                return false;
            }

        });
        // Must run before setSeekBar at the end of this method, which calls through
        // getPlayerHelper.
        setPlayerHelper(new InlineVideoHelper(getContext()));
        seekBar = (SeekBar) findViewById(R.id.seekbarcontrol);
        // Same hold-and-restart rule as the control layout, so dragging the seek bar keeps the
        // controls visible.
        seekBar.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideControlsTimer.cancel();
                userTouching = true;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    userTouching = false;
                    hideControlsTimer.start();
                }
                return false;
            }
        });

        closeButton = (Button) findViewById(R.id.btnclose);
        closeButton.setAllCaps(false);
        closeButton.setOnClickListener(this);
        final TextView endtime = (TextView) findViewById(R.id.videotimeprogress);
        // Hands the helper the seek bar, the elapsed and total time labels, and this view, which
        // implements PlaybackListener.
        getPlayerHelper().setSeekBar(seekBar, endtime, (TextView) findViewById(R.id.totaltime),this);

    }


    /**
     * The link's typeface goes to the fullscreen and close buttons. The one-time button gets it
     * only briefly, because the typeface loaded in initView replaces it below.
     */
    public void setPropertiesToVideoPlayer(LinkVO linkData) {
        fullscreenButton.setTypeface(linkData.getTypeface());
        playPauseOneTimeButton.setTypeface(linkData.getTypeface());

        fullscreenButton.setTypeface(linkData.getTypeface());
        closeButton.setTypeface(linkData.getTypeface());

        // A link given no markup text keeps the play button's text from the layout.
        if (linkData.getMarkupText() != null) {
            playPauseOneTimeButton.setText(linkData.getMarkupText());
        }

        playPauseOneTimeButton.setTypeface(typeface);
        playPauseButton.setTypeface(typeface);

    }

    /**
     * Toggles playback: status 2 pauses and stops the hide timer; any other status blacks the
     * background, plays by link type and starts the timer. Any exception is only printed, leaving
     * the button text unchanged.
     */
    public void playInlineVideoPlayer() {
        try {
            // status 2: the video is playing
            if (playerHelper.getSTATUS() == 2) {
                playerHelper.pause();
                playPauseButton.setText(context.getResources().getString(R.string.inline_video_play_icon));
                hideControlsTimer.cancel();


            } else {

                rootView.setBackgroundColor(Color.BLACK);
                videoPlayArea.setBackgroundColor(Color.TRANSPARENT);
                playerHelper.play(linkData.getType());
                hideControlsTimer.start();
                playPauseButton.setText("K");
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // For YOUTUBESTREAMING links, every tap on any control goes straight to the host, and none
        // of the logic below runs.
        if (linkData.getType() == LinkVO.LinkType.YOUTUBESTREAMING) {
            markupClickListener.OnMarkupClick(linkData, InlineVideoPlayer.this);
            return;
        }

        Utils.hideKeyboard(context, v);
        // Not part of the else-if chain, but no later branch matches the close button, so close
        // only closes and clears the spinner.
        if (v.getId() == R.id.btnclose) {
            playerHelper.close();
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (v.getId() == R.id.playPause) {

            playInlineVideoPlayer();


        } else if (v.getId() == R.id.playPauseOneTime) {
            if (markupClickListener != null) {
                markupClickListener.OnMarkupClick(linkData, InlineVideoPlayer.this);
            }

        } else if (v.getId() == R.id.videoPlayArea) {

            // statuses 0 and 1 mean no video has been set up yet
            if ((playerHelper.getSTATUS() != 0 && playerHelper.getSTATUS() != 1)) {
                if (playerHelper.getSTATUS() == 2) {
                    if (controlsVisible) {
                        hideControls();


                    } else {
                        showControls();


                    }

                }
                return;
            }
            // For status 1 only the spinner appears. Status 0 also asks the host to start playback
            // and sets status 4, so a second tap lands in the early return above.
            progressBar.setVisibility(View.VISIBLE);

            if (playerHelper.getSTATUS() == 0)

            {
                markupClickListener.OnMarkupClick(linkData, InlineVideoPlayer.this);
                playerHelper.setStatus(4);
            }


        } else if (v.getId() == R.id.fullscreen) {
            // Inline playback is closed first for every link type, but only VIMEO_VIDEO,
            // KALTURASTREAMING and VIDEO then open the fullscreen player.
            playerHelper.close();
            if (linkData.getType() == LinkVO.LinkType.VIMEO_VIDEO || linkData.getType() == LinkVO.LinkType.KALTURASTREAMING) {
                launchFullscreenPlayer();

            } else if (linkData.getType() == LinkVO.LinkType.VIDEO) {
                launchFullscreenPlayer();

            }
        }
    }
    /**
     * Joins the book folder and the link URL, for example folder ".../9781" and URL "media/a.mp4"
     * give ".../9781/media/a.mp4". It converts that file and plays the result; a missing file, a
     * conversion error result or an exception all show the same toast and idle look.
     */
    public void playdefaultVideo(final LinkVO mObjVO, long bookId, final String isBNNo,int position, boolean autoPlay) {
        this.bookId=bookId;
        this.isbn=isBNNo;
        videoPath=mObjVO.getUrl();
        resetVideoView(position,autoPlay);

        String bookFolder = resolveVideoPath(bookId + "", isBNNo);
        final String appPath = bookFolder + "" + File.separator + mObjVO.getUrl();
        final File fileOfAudioBook = new File(appPath);
        if (fileOfAudioBook.exists()) {

            try {
                // The last argument joins the ISBN and the file name, for example "9781" and
                // "a.mp4" give "9781a.mp4".
                String videofile = (String) ConversionUtils.getAssetFromPath(getContext(), fileOfAudioBook.getAbsolutePath(), ConversionUtils.TYPE_VIDEO, isBNNo + fileOfAudioBook.getName());
                if (videofile != "Error: Video") {
                    playInlineVideo(videofile,position,autoPlay);
                } else {
                    DialogUtils.displayToast(getContext(), getResources().getString(R.string.msg_unable_to_play_video),Toast.LENGTH_SHORT, Gravity.CENTER);
                    progressBar.setVisibility(View.GONE);
                    if(!flexible) {
                        playPauseOneTimeButton.setVisibility(View.VISIBLE);
                    }

                    rootView.setBackgroundColor(Color.TRANSPARENT);
                }

            } catch (Exception e) {
                DialogUtils.displayToast(getContext(), getResources().getString(R.string.msg_unable_to_play_video),Toast.LENGTH_SHORT, Gravity.CENTER);
                progressBar.setVisibility(View.GONE);
                if(!flexible) {
                    playPauseOneTimeButton.setVisibility(View.VISIBLE);
                }
                rootView.setBackgroundColor(Color.TRANSPARENT);
            }

        } else {
            DialogUtils.displayToast(getContext(), getResources().getString(R.string.msg_unable_to_play_video),Toast.LENGTH_SHORT, Gravity.CENTER);
            progressBar.setVisibility(View.GONE);
            if(!flexible) {
                playPauseOneTimeButton.setVisibility(View.VISIBLE);
            }
            rootView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
    /**
     * Refuses to play while the global mode is STICKYNOTE and restores the idle look instead.
     * Otherwise it claims the shared VideoView, loads the file and starts at the given position.
     */
    public void playInlineVideo(String videofile, int position, boolean autoPlay) throws IOException {
        this.videoPath=videofile;
        if (GlobalDataManager.getInstance().getCurrMode().toString().equalsIgnoreCase(GlobalDataManager.PlayerState.STICKYNOTE.toString())) {
            DialogUtils.displayToast(context, context.getResources().getString(R.string.msg_sticky_note_cannot_placed),Toast.LENGTH_SHORT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            progressBar.setVisibility(View.GONE);
            if(!flexible) {
                playPauseOneTimeButton.setVisibility(View.VISIBLE);
            }
            rootView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            resetVideoView(position,autoPlay);

            // Checked again after resetVideoView, so the view is detached even if another player
            // attached it in between.
            VideoView firstChild = InlineVideoHelper.getVideoInstance(getContext());
            if (firstChild.getParent() != null) {
                InlinePlayer player = (InlinePlayer)firstChild;
                player.getPlayerRef().getPlayerHelper().stop();
                if (firstChild.getParent() != null)
                    ((ViewGroup) firstChild.getParent()).removeView(firstChild);

            }

            // The source is set on the helper before the view is attached and handed over by
            // setVideoPlayer.
            playerHelper.setUpVideoFrom(videofile);


            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            flp.gravity = Gravity.CENTER;
            firstChild.setLayoutParams(flp);
            firstChild.setBackgroundColor(Color.TRANSPARENT);
            // The shared view fills the play area, centred. setPlayerRef then marks this player as
            // its owner, so the next player that claims it stops this one's helper.
            videoPlayArea.addView(firstChild);
            ((InlinePlayer)firstChild).setPlayerRef(this);

            try {
                // A failure here is only printed; the button text below is still updated as if
                // playback started.
                playerHelper.setVideoPlayer((InlinePlayer) firstChild, position,autoPlay);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Only autoplay starts the hide timer; otherwise the controls stay until a tap or
            // touch restarts it.
            if (autoPlay) {
                hideControlsTimer.start();
                playPauseButton.setText("K");

            } else {
                    playPauseButton.setText(context.getResources().getString(R.string.inline_video_play_icon));
            }
        }
    }

    void showControls() {
        // Visibility becomes VISIBLE only when the fade ends, so a layout that hideControls left
        // GONE appears at full alpha at that moment. The timer starts right away, not after the
        // fade.
        final ViewPropertyAnimator viewAnimator = controlLayout.animate().alpha(1f).setDuration(500);
        viewAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // view.animate() reuses one animator per view, so the listener is cleared here to
                // keep it from firing for a later fade.
                viewAnimator.setListener(null);
                controlsVisible = true;

                controlLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);


            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        hideControlsTimer.start();

    }


    void hideControls() {


        // Fades out over 500 ms and sets GONE at the end. It does not cancel the hide timer.
        final ViewPropertyAnimator viewAnimator = controlLayout.animate().alpha(0f).setDuration(500);
        viewAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                viewAnimator.setListener(null);
                controlsVisible = false;
                controlLayout.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }


    @Override
    public void onChange() {
        // Each helper call restarts the full four-second countdown.
        hideControlsTimer.cancel();
        hideControlsTimer.start();
    }

    @Override
    public void onStop() {
        // Returns the UI to its idle state after playback stops: seek bar at zero, play glyph,
        // one-time button unless flexible, controls gone, backgrounds transparent, spinner hidden.
        seekBar.setProgress(0);
        playPauseButton.setText(context.getResources().getString(R.string.inline_video_play_icon));

        if(!flexible) {
            playPauseOneTimeButton.setVisibility(View.VISIBLE);
        }

        controlLayout.setVisibility(View.GONE);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        videoPlayArea.setBackgroundColor(Color.TRANSPARENT);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public LinkPlacement getData() {
        return this.linkData;
    }

    @Override
    public void setData(LinkPlacement o, boolean isPlaying) {
        // The cast requires a LinkVO. A link with invisible markup gets a transparent one-time
        // button.
        linkData = (LinkVO) o;
        setPropertiesToVideoPlayer(linkData);
        if (linkData.getMarkupVisibility() == View.INVISIBLE) {
            playPauseOneTimeButton.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    public void setLinkData(LinkVO linkdata) {
        // Unlike setData, this applies no typefaces or markup text; it only clears backgrounds for
        // links with invisible markup.
        this.linkData = linkdata;
        if (linkdata.getMarkupVisibility() == View.INVISIBLE) {
            rootView.setBackgroundColor(Color.TRANSPARENT);
            playPauseButton.setBackgroundColor(Color.TRANSPARENT);
            videoPlayArea.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    @Override
    public boolean isZoomable() {
        return zoomable;
    }

    @Override
    public void setZoomable(boolean zommable) {
        this.zoomable = zommable;
    }

    @Override
    public void setZoomScale(float zoomscale) {
        // The scale value is not used; the relayout is posted so it runs after the current
        // UI-thread work.
        videoPlayArea.post(new Runnable() {
            @Override
            public void run() {
                videoPlayArea.requestLayout();
            }

        });
    }

    @Override
    public void setBookInfo(KitabooRalreDex mBookInfo) {

    }


    public InlineVideoHelper getPlayerHelper() {
        return this.playerHelper;
    }

    public void setPlayerHelper(InlineVideoHelper playerHelper) {
        this.playerHelper = playerHelper;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so the event is not consumed.
        return false;
    }

    @Override
    public void onStart() {
        // Hides the spinner and clears the shared VideoView's background once playback starts.
        progressBar.setVisibility(View.GONE);
        InlineVideoHelper.getVideoInstance(getContext()).setBackgroundColor(Color.TRANSPARENT);


    }

    @Override
    public void onBuffer() {
        // Shows the spinner while the helper reports buffering; onPlay hides it again.
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void onPlay() {
        progressBar.setVisibility(View.GONE);

    }


    @Override
    public void onClose() {
        // Resets the UI in the same way as onStop.
        seekBar.setProgress(0);
        playPauseButton.setText(context.getResources().getString(R.string.inline_video_play_icon));
        if(!flexible) {
            playPauseOneTimeButton.setVisibility(View.VISIBLE);
        }

        controlLayout.setVisibility(View.GONE);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        videoPlayArea.setBackgroundColor(Color.TRANSPARENT);
        progressBar.setVisibility(View.GONE);


    }

    public void setVideoPosition(int position, boolean autoPlay) throws IOException{

        // Without autoplay, the controls are shown and the helper status is set to 3 before
        // reloading.
        if(!autoPlay) {
            playPauseButton.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(VISIBLE);
            playerHelper.setStatus(3);
        }
        // YOUTUBESTREAMING links get no spinner here.
        if (linkData.getType() != LinkVO.LinkType.YOUTUBESTREAMING) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Streaming links replay from the link's stored video path. Other types reload from the
        // book folder with the bookId and isbn saved by an earlier playdefaultVideo; before that
        // call they are 0 and null.
        if(linkData.getType() == LinkVO.LinkType.VIMEO_VIDEO || linkData.getType() == LinkVO.LinkType.KALTURASTREAMING) {
            playInlineVideo(linkData.getmVideoPath(),0,true);
        }
        else{
            playdefaultVideo(linkData, bookId, isbn,0, true);
        }

    }

    public void stopVIdeo(){
        playerHelper.stop();
        // INVISIBLE keeps the spinner's space in the layout, unlike the GONE used elsewhere.
        progressBar.setVisibility(View.INVISIBLE);

    }


}
