/*
 * Shows a link markup on a book page as an icon button and, when played, puts a shared inline
 * video player into its own video area with a seek bar, time labels and fading controls. The
 * constructor inflates the layout and wires a per-view InlineVideoHelper; setData or setLinkData
 * must supply the LinkVO before playback or zoom, since both read it. Clicks are passed to the
 * hosting context as OnMarkupIconClicked rather than handled here. playdefaultVideo finds the
 * video file under the book folder and converts it, then playInlineVideo detaches the single
 * shared InlinePlayer from any earlier parent and attaches it here. Helper callbacks switch the
 * spinner, icon and button text, and a 4-second timer fades the controls.
 */
package com.rentalio.bookreader.views.link;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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

import com.rentalio.bookreader.encryption.ConversionUtils;
import com.rentalio.bookreader.helper.InlineVideoHelper;
import com.rentalio.bookreader.interfaces.ZoomableBookView;
import com.rentalio.commons.utils.DialogUtils;
import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.datamodel.KitabooRalreDex;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.interfaces.LinkPlacement;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.interfaces.OnMarkupIconClicked;
import com.rentalio.epubreader.R;
import com.rentalio.renderer.utility.Utility;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class LinkVideoView extends FrameLayout implements ZoomableBookView, View.OnClickListener,
        InlineVideoHelper.PlaybackListener, View.OnTouchListener {
    private Context context;
    private View view;
    private FrameLayout videoArea;
    private Button playPauseButton;
    private Button iconButton;
    private int iconWidth;
    private int iconHeight;
    /**
     * Set by setData or setLinkData; resetPlayback, setZoomScale and the click handlers
     * dereference it, so it must be set before any of them run.
     */
    private LinkVO linkData;
    private ProgressBar progressBar;
    private InlineVideoHelper playerHelper;
    private SeekBar seekBar;
    /**
     * Checked when the hide timer finishes; while true the controls are not faded.
     */
    private boolean controlsLocked = false;
    private RelativeLayout controlLayout;
    private Button fullscreenButton = null;
    private Button close_btn = null;
    private boolean controlsVisible;
    private OnMarkupIconClicked clickListener;
    private boolean zoomable;
    private Typeface typeface;
    private String isbn;
    private boolean isFlexible;
    /**
     * Fixed at construction; in setZoomScale it picks the mobile size resource and a smaller text
     * divisor.
     */
    private final boolean isMobile;

    /**
     * Finishes 4000 ms after start(); each start or restart pushes the fade 4 seconds later, and
     * ticks do nothing.
     */
    CountDownTimer hideTimer = new CountDownTimer(4000, 1000) {
        public void onTick(long millisUntilFinished) {

        }

        public void onFinish() {
            if (!controlsLocked)
                hideControls();
        }
    };

    /**
     * The context must implement OnMarkupIconClicked or the cast throws ClassCastException;
     * isFlexible and isMobile are assigned before initView because initView hides the icon for
     * flexible layouts.
     */
    public LinkVideoView(Context context, boolean isFlexible) {
        super(context);
        this.context = context;
        this.isFlexible = isFlexible;
        this.clickListener = (OnMarkupIconClicked) context;
        isMobile = Utility.isDeviceTypeMobile(this.context);
        initView();
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void initView() {
        // A typeface already held is kept; otherwise the configured font file is loaded, with a
        // bundled font file as the fallback when no path is configured.
        String typefaceLocal = Utils.getFontFilePath();
        if (typeface == null) {
            if (typefaceLocal != null && !typefaceLocal.isEmpty()) {
                typeface = TypefaceCache.loadTypeface(context, typefaceLocal);
            } else {
                typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");
            }
        }
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below search inside this view.
        view = LayoutInflater.from(getContext()).inflate(R.layout.linkvideoview, this);
        view.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoArea = (FrameLayout) findViewById(R.id.videoPlayArea);
        videoArea.setOnClickListener(this);
        playPauseButton = (Button) findViewById(R.id.playPause);
        playPauseButton.setAllCaps(false);
        iconButton = (Button) findViewById(R.id.playPauseOneTime);
        // Flexible layouts never show the one-time play icon; every later place that shows it
        // again checks isFlexible first.
        if (isFlexible)
            iconButton.setVisibility(GONE);
        iconButton.setOnClickListener(this);
        iconButton.setAllCaps(false);
        progressBar = findViewById(R.id.progressBarInlineVideo);
        fullscreenButton = (Button) findViewById(R.id.fullscreen);
        fullscreenButton.setAllCaps(false);
        controlLayout = findViewById(R.id.controllayout);

        // Each view owns its helper; the seek bar and the two time labels are handed to it along
        // with this view, which implements PlaybackListener.
        playerHelper = new InlineVideoHelper(getContext());
        setPlayerHelper(playerHelper);
        seekBar = findViewById(R.id.seekbarcontrol);
        close_btn = (Button) findViewById(R.id.btnclose);
        close_btn.setAllCaps(false);
        getPlayerHelper().setSeekBar(seekBar, (TextView) findViewById(R.id.videotimeprogress), (TextView) findViewById(R.id.totaltime), this);
        onViewInitialized();
    }

    private void onViewInitialized() {

    }

    /**
     * Sizes the icon from the link's markup size scaled by device dpi over the base dpi, so a
     * screen at twice the base dpi doubles it. Padding is 35% of the font size, e.g. font size 20
     * gives 7; in landscape it becomes 7*2/3 = 4 by integer division, and the box and text shrink
     * to two thirds. The layout params are RelativeLayout ones, so the parent is expected to be a
     * RelativeLayout.
     */
    private void setUpIconFonts(LinkVO linkVO) {
        iconButton.setAllCaps(false);
        if (linkVO.getTypeface() != null) {
            typeface = linkVO.getTypeface();
        } else {
            // Unlike initView, this fallback has no default font when the configured path is
            // empty.
            typeface = TypefaceCache.loadTypeface(context, Utils.getFontFilePath());
        }
        iconButton.setTypeface(typeface);
        float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        float scaledDpi = densityDpi * 1.0F;
        iconWidth = (int) (linkVO.getMarkupsize() * scaledDpi / (PlayerUIConstants.BASE_DPI * 1.0F));
        iconHeight = (int) (linkVO.getMarkupsize() * scaledDpi / (PlayerUIConstants.BASE_DPI * 1.0F));
        int padding = (int) (linkVO.getFontSize() * 0.35);
        iconButton.setGravity(Gravity.CENTER);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            padding = padding * 2 / 3;
            setLayoutParams(new RelativeLayout.LayoutParams(iconWidth * 2 / 3, iconHeight * 2 / 3));
            iconButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, linkVO.getFontSize() * 2 / 3);
        } else {
            setLayoutParams(new RelativeLayout.LayoutParams(iconWidth, iconHeight));
            iconButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, linkVO.getFontSize());
        }
        setPadding(padding, padding, padding, padding);
    }

    // util methods
    public void setPropertiesToVideoPlayer(LinkVO linkVO) {
        // All buttons first take the link's own typeface; the icon and play/pause buttons are then
        // set again from the typeface field below, so those two end with the field's value.
        fullscreenButton.setTypeface(linkVO.getTypeface());
        iconButton.setTypeface(linkVO.getTypeface());
        fullscreenButton.setTypeface(linkVO.getTypeface());
        close_btn.setTypeface(linkVO.getTypeface());

        // A link given no markup text keeps the icon's text from the layout.
        if (linkVO.getMarkupText() != null)
            iconButton.setText(linkVO.getMarkupText());
        iconButton.setTypeface(typeface);
        playPauseButton.setTypeface(typeface);
    }

    /**
     * Toggles playback: a playing video is paused, the play glyph shown and the fade cancelled so
     * the controls stay; otherwise the background turns black, the helper plays for the link's
     * type and the controls fade after 4 seconds. Failures are only logged.
     */
    public void playInlineVideoPlayer() {
        try {
            // status 2: the video is playing
            if (playerHelper.getSTATUS() == 2) {
                playerHelper.pause();
                playPauseButton.setText(context.getResources().getString(R.string.inline_video_play_icon));
                hideTimer.cancel();
            } else {
                this.view.setBackgroundColor(Color.BLACK);
                playerHelper.play(linkData.getType());
                hideTimer.start();
                // The same literal marks the playing state in playInlineVideo too.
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
        // Every click on the video area or icon goes to the host, which decides whether to play;
        // this view does not toggle playback on its own click.
        clickListener.OnMarkupClick(linkData, this);
    }

    /**
     * Plays a video stored inside the book: the book folder is found by ISBN or book id, the link
     * URL is joined to it, and the file is converted through ConversionUtils under a key of ISBN
     * plus file name. A missing file, a thrown error or the conversion's error marker each show a
     * toast, hide the spinner and show the icon again unless flexible.
     */
    public void playdefaultVideo(LinkVO linkVO, long currentBookId, String currentISBN, int duration, boolean isPlaying) {
        this.isbn = currentISBN;
        String url = linkVO.getUrl();
        // Runs before the file lookup so any shared player elsewhere is stopped first;
        // playInlineVideo runs it again.
        resetPlayback(duration, isPlaying);
        // The numeric book id becomes a string so it can serve as the fallback folder name.
        String filePath = resolveBookFilePath(currentBookId + "", currentISBN);

        String absolutepath = filePath + File.separator + linkVO.getUrl();
        File file = new File(absolutepath);

        if (file.exists()) {
            try {
                String tempVideoURL = (String) ConversionUtils.getAssetFromPath(getContext(),
                        file.getAbsolutePath(), ConversionUtils.TYPE_VIDEO, isbn + file.getName());
                if (tempVideoURL == "Error: Video") {
                    DialogUtils.displayToast(getContext(), getResources().getString(R.string.msg_unable_to_play_video), Toast.LENGTH_SHORT, Gravity.CENTER);
                    progressBar.setVisibility(GONE);
                    if (!isFlexible)
                        iconButton.setVisibility(View.VISIBLE);
                } else {
                    playInlineVideo(tempVideoURL, duration, isPlaying);
                }
            } catch (Exception e) {
                DialogUtils.displayToast(getContext(), getResources().getString(R.string.msg_unable_to_play_video), Toast.LENGTH_SHORT, Gravity.CENTER);
                progressBar.setVisibility(GONE);
                if (!isFlexible)
                    iconButton.setVisibility(View.VISIBLE);
            }
        } else {
            DialogUtils.displayToast(getContext(), getResources().getString(R.string.msg_unable_to_play_video), Toast.LENGTH_SHORT, Gravity.CENTER);
            progressBar.setVisibility(GONE);
            if (!isFlexible)
                iconButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops and detaches the shared InlinePlayer from whatever parent holds it, then pauses this
     * view if it is playing. When it is not playing, the Kaltura streaming and Vimeo types check
     * connectivity and, when offline, hide the spinner and show the icon again, since those
     * sources need the network.
     */
    private void resetPlayback(int duration, boolean isPlaying) {
        iconButton.setVisibility(View.GONE);
        this.view.setBackgroundColor(Color.BLACK);
        InlinePlayer vibeoViewInstance = InlineVideoHelper.getVideoInstance(this.getContext());
        // A non-null parent means some view holds the shared player; its helper is stopped and it
        // is removed from that parent, because Android lets a view have only one parent at a time.
        if (vibeoViewInstance.getParent() != null) {
            vibeoViewInstance.getPlayerRef().getPlayerHelper().stop();
            if ((vibeoViewInstance).getParent() != null)
                ((ViewGroup) (vibeoViewInstance).getParent()).removeView(vibeoViewInstance);
            progressBar.setVisibility(GONE);
        }

        // status 2: the video is playing
        if (playerHelper.getSTATUS() == 2) {
            playerHelper.pause();
            playPauseButton.setText(context.getResources().getString(R.string.inline_video_play_icon));
            hideTimer.cancel();
            progressBar.setVisibility(GONE);
        } else {
            if (linkData.getType() == LinkVO.LinkType.KALTURASTREAMING) {
                if (!Utils.isOnline(this.getContext())) {
                    progressBar.setVisibility(GONE);
                    if (!isFlexible)
                        iconButton.setVisibility(View.VISIBLE);
                }
            } else if (linkData.getType() == LinkVO.LinkType.VIMEO_VIDEO) {
                if (!Utils.isOnline(this.getContext())) {
                    progressBar.setVisibility(GONE);
                    if (!isFlexible)
                        iconButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Needs linkData set, since resetPlayback reads its type. In sticky-note mode it only shows a
     * toast and returns, after the reset has already stopped or paused any playback.
     */
    public void playInlineVideo(String videoURL, int duration, boolean isPlaying) throws IOException {
        resetPlayback(duration, isPlaying);
        if (GlobalDataManager.getInstance().getCurrMode().toString()
                .equalsIgnoreCase(GlobalDataManager.PlayerState.STICKYNOTE.toString())) {
            DialogUtils.displayToast(context, context.getResources().getString(R.string.msg_sticky_note_cannot_placed), Toast.LENGTH_SHORT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            return;
        }
        // getVideoInstance hands back the one shared player; it must have no parent before addView
        // below, which otherwise throws IllegalStateException.
        InlinePlayer spillOverVideoInstance = InlineVideoHelper.getVideoInstance(this.getContext());
        if (spillOverVideoInstance.getParent() != null) {
            spillOverVideoInstance.getPlayerRef().getPlayerHelper().stop();
            if ((spillOverVideoInstance).getParent() != null)
                ((ViewGroup) (spillOverVideoInstance).getParent())
                        .removeView(spillOverVideoInstance);
        }

        // The source is given to this view's helper before the player view is attached and bound
        // to it.
        playerHelper.setUpVideoFrom(videoURL);

        LayoutParams playerParams = new LayoutParams(
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        // 17 is the value of Gravity.CENTER, centring the player in the video area.
        playerParams.gravity = 17;
        spillOverVideoInstance.setLayoutParams(playerParams);
        videoArea.addView(spillOverVideoInstance);
        try {
            // duration and isPlaying go to the helper; a failure here is only logged, and the
            // button text below is still set from isPlaying.
            playerHelper.setVideoPlayer(spillOverVideoInstance, duration, isPlaying);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isPlaying) {
            hideTimer.start();
            playPauseButton.setText("K");
        } else {
            playPauseButton.setText(context.getResources().getString(R.string.inline_video_play_icon));
        }
    }

    // inline markup video player control
    void hideControls() {
        // Fades the control bar to transparent over 500 ms and marks it gone only when the fade
        // ends. The listener clears itself because a view's animate() returns the same animator,
        // so a kept listener would run again on later animations of this bar.
        final ViewPropertyAnimator viewAnimator;
        (viewAnimator = controlLayout.animate().alpha(0).setDuration(500))
                .setListener(new Animator.AnimatorListener() {

                    public void onAnimationStart(Animator animation) {
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }

                    public void onAnimationEnd(Animator animation) {
                        viewAnimator.setListener(null);
                        controlsVisible = false;
                        controlLayout.setVisibility(View.GONE);
                    }

                    public void onAnimationCancel(Animator animation) {
                    }
                });

    }

    @Override
    public void onChange() {
        // Restarting rather than only starting gives each playback change a fresh 4-second delay
        // before the controls fade.
        hideTimer.cancel();
        hideTimer.start();
    }

    @Override
    public void onStop() {
        // Returns the view to its idle look: seek bar at 0, play glyph, icon shown unless
        // flexible, and controls and spinner hidden; onClose does the same.
        seekBar.setProgress(0);
        playPauseButton.setText(context.getResources().getString(R.string.inline_video_play_icon));
        if (!isFlexible)
            iconButton.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.GONE);
        progressBar.setVisibility(GONE);
    }

    @Override
    public LinkPlacement getData() {
        return this.linkData;
    }

    /**
     * The cast throws ClassCastException for any LinkPlacement that is not a LinkVO. MPO player
     * and audio links register this view in SDKManager's lists, and each call adds it once more.
     * With isClicked true the host is told of a click at once, as if the icon had been tapped.
     */
    @Override
    public void setData(LinkPlacement obj, boolean isClicked) {
        this.linkData = (LinkVO) obj;

        setPropertiesToVideoPlayer(this.linkData);
        iconButton.setGravity(Gravity.CENTER);
        iconButton.setBackgroundDrawable((this.linkData.getDrawable()));
        // Only INVISIBLE is applied here; any other markup visibility leaves the icon as it
        // already is.
        if (this.linkData.getMarkupVisibility() == View.INVISIBLE) {
            iconButton.setVisibility(INVISIBLE);
        }
        if (linkData.getType() == LinkVO.LinkType.MPO_PLAYER)
            SDKManager.getInstance().getClickedMPOList().add(this);
        if (linkData.getType().equals(LinkVO.LinkType.AUDIO_SYNC)
                || linkData.getType().equals(LinkVO.LinkType.AUDIO)) {
            SDKManager.getInstance().getClickedAudioSyncList().add(this);
        }
        if (isClicked) {
            if (clickListener != null) {
                clickListener.OnMarkupClick(linkData, this);
            }
        }
    }

    /**
     * Sets the link without typefaces, list registration or click forwarding; only invisibility is
     * applied.
     */
    public void setLinkData(LinkVO linkVO) {
        this.linkData = linkVO;
        if (this.linkData.getMarkupVisibility() == View.INVISIBLE) {
            iconButton.setVisibility(INVISIBLE);
        }
    }


    @Override
    public boolean isZoomable() {
        return this.zoomable;
    }

    @Override
    public void setZoomable(boolean isZoomable) {
        this.zoomable = isZoomable;
    }

    /**
     * Sizes the icon from a default resource, enlarged by scale only when that grows it and the
     * scale, rounded to two decimals, exceeds the SDK minimum; the result is capped at the video
     * area's shorter side. Example: default 60, scale 2, area 440×330 gives iconSize 120, maxlimit
     * about 150, n = 150, then n is brought back to 120, so the icon is 120×120; in a 100×80 area
     * it is capped at 80×80. Scale 1.004 with minimum 1.0 rounds equal, so the default stays.
     */
    @Override
    public synchronized void setZoomScale(float scale) {
        if (iconButton != null) {
            int actualSize = getContext().getResources().getInteger(R.integer.link_ic_default_size);
            if (isMobile) {
                actualSize = getContext().getResources().getInteger(R.integer.link_ic_default_size_mobile);
                actualSize = getIconSize(context, actualSize);
            }

            // The markup box is parsed, but its size does not limit the icon
            String[] size = linkData.getBox().split(";");
            float origWidthMarkup = (int) Float.parseFloat(size[2]);
            float origHeightMarkup = (int) Float.parseFloat(size[3]);
            Math.min(origWidthMarkup, origHeightMarkup);

            int iconSize = Math.min(actualSize, actualSize);

            // Before the video area has been laid out its size is 0, so m is 0 and the icon gets
            // 0×0.
            int maxlimit = (int) (Math.min(videoArea.getHeight(), videoArea.getWidth()) / 2.2);
            int m = Math.min(videoArea.getHeight(), videoArea.getWidth());
            int n = (int) (actualSize * scale);
            if (n > actualSize && roundToTwoDecimals(scale) > roundToTwoDecimals(SDKManager.getInstance().getMinimumScale())) {
                iconSize = Math.min(n, n);
            }
            if (maxlimit < iconSize) {
                n = iconSize;
            } else {
                n = maxlimit;
            }
            if (n > m) {
                iconButton.setLayoutParams(new RelativeLayout.LayoutParams(m, m));
            } else {
                if (n > iconSize) {
                    n = iconSize;
                }
                iconButton.setLayoutParams(new RelativeLayout.LayoutParams(n, n));
            }
        }

        // Posted so the size is read after the new layout params apply; the pixel side is used as
        // sp, divided by 6 on mobile and 3 otherwise, e.g. a 120 px side gives 20 sp or 40 sp.
        iconButton.post(() -> {
            if (isMobile)
                iconButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.min(iconButton.getHeight(), iconButton.getWidth()) / 6);
            else
                iconButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.min(iconButton.getHeight(), iconButton.getWidth()) / 3);
        });

        // The video area's relayout is likewise deferred until after the size change is queued.
        videoArea.post(() -> videoArea.requestLayout());
    }


    @Override
    public void setBookInfo(KitabooRalreDex bookInfo) {

    }

    public InlineVideoHelper getPlayerHelper() {
        return this.playerHelper;
    }

    public void setPlayerHelper(InlineVideoHelper playerHelper) {
        this.playerHelper = playerHelper;
    }

    @Override
    public void onStart() {
        // Playback has begun, so the spinner is hidden; Color.alpha(0) is 0, a fully transparent
        // background for the shared player.
        progressBar.setVisibility(GONE);
        InlinePlayer videoViewInstance = InlineVideoHelper.getVideoInstance(getContext());
        videoViewInstance.setBackgroundColor(Color.alpha(0));
    }

    @Override
    public void onBuffer() {
        // Shown while the helper buffers and hidden again by onPlay, onStart, onStop or onClose.
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onPlay() {
        progressBar.setVisibility(GONE);
    }

    @Override
    public void onClose() {
        seekBar.setProgress(0);
        playPauseButton.setText(context.getResources().getString(R.string.inline_video_play_icon));
        if (!isFlexible)
            iconButton.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.GONE);
        progressBar.setVisibility(GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the event go on to the touched view's own handling.
        return false;

    }

    /**
     * Forwards the same markup click as onClick, but skips it when no listener is set.
     */
    public void callAudioOnclick() {

        if (clickListener != null) {
            clickListener.OnMarkupClick(linkData, this);
        }
    }

    /**
     * On every call it also rewrites the global Constants.DATA and ALLBOOKROOTPATH from the app's
     * external files directory, so other readers of those fields see the new values. The ISBN
     * folder wins when it exists; otherwise the book id folder is returned even if missing, and
     * playdefaultVideo's exists check handles that.
     */
    private String resolveBookFilePath(String SelectedItemId, String isbn) {
        String filePath = null;

        try {
            File dir = getContext().getExternalFilesDir("");
            try {
                Constants.DATA = String.valueOf(dir);
                Constants.ALLBOOKROOTPATH = Constants.DATA + "/"
                        + Constants.ROOTFOLDER;
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (new File(Constants.ALLBOOKROOTPATH + isbn).exists()) {
            filePath = Constants.ALLBOOKROOTPATH + isbn;
        } else {
            filePath = Constants.ALLBOOKROOTPATH + SelectedItemId;
        }
        return filePath;

    }

    private double roundToTwoDecimals(double value) {
        // HALF_UP works on the exact binary value of the double: 1.005 is stored slightly below
        // itself and becomes 1.0, while 1.006 becomes 1.01.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Only normal-size screens at 560 dpi change the size, to 70 in landscape and 85 in portrait;
     * every other screen size and density returns the input unchanged.
     */
    private int getIconSize(Context context, int size) {
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            switch (context.getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                case DisplayMetrics.DENSITY_MEDIUM:
                case DisplayMetrics.DENSITY_HIGH:
                    break;
            }
        } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            switch (context.getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                case DisplayMetrics.DENSITY_MEDIUM:
                case DisplayMetrics.DENSITY_HIGH:
                    break;
                case DisplayMetrics.DENSITY_TV:
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    break;
                case DisplayMetrics.DENSITY_560:
                    if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        size = 70;
                    } else {
                        size = 85;
                    }
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    break;
            }
        } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            switch (context.getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                case DisplayMetrics.DENSITY_MEDIUM:
                case DisplayMetrics.DENSITY_HIGH:
                    break;
            }
        } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            switch (context.getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                case DisplayMetrics.DENSITY_MEDIUM:
                case DisplayMetrics.DENSITY_HIGH:
                    break;
            }
        }
        return size;
    }
}
