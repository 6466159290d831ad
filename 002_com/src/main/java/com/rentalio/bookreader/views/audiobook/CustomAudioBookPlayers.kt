/*
 * Shows an audio or video book player: it inflates a controller layout, binds to AudioBookService
 * for the service-owned ExoPlayer and track selector, and turns clicks, seek bar moves and player
 * states into UI updates and controller calls. After construction the host calls initAudio or
 * initVideo, which store the media, bookmarks and chapter data, then bind the service or publish a
 * MediaPlayEvent. The first STATE_READY of each load runs onMediaReady and prepareVideoData to
 * restore position, speed, play state and track choices. Chapters come from start seconds in toc
 * urls or seek_time values. Bookmarks, speed and the sleep timer live in fields, the database and
 * per-book preferences.
 */
package com.rentalio.bookreader.views.audiobook

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.PopupMenu
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentalio.bookreader.views.audiobook.adapter.NarrationSpeedAdapter
import com.rentalio.bookreader.views.audiobook.adapter.SleepTimerAdapter
import com.rentalio.bookreader.views.audiobook.adapter.VideoCCAndFrameAdapter
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioBookMarkController
import com.rentalio.bookreader.views.audiobook.controllers.HDKitabooAudioBookController
import com.rentalio.bookreader.views.audiobook.controllers.HDNarrationSpeedController
import com.rentalio.bookreader.views.audiobook.model.AudioNarrationSpeedModel
import com.rentalio.bookreader.views.audiobook.model.AudioSleepTimerModel
import com.rentalio.bookreader.views.audiobook.model.Content
import com.rentalio.bookreader.views.audiobook.model.ContentItem
import com.rentalio.bookreader.views.audiobook.model.FolioTimeIndex
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.bookreader.views.audiobook.model.TocItem
import com.rentalio.bookreader.views.audiobook.services.AudioBookService
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.bookreader.views.audiobook.views.AudioBookMarkFragment
import com.rentalio.bookreader.views.audiobook.views.AudioBookSeekBar
import com.rentalio.bookreader.views.audiobook.views.AudioChaptersFragment
import com.rentalio.commons.Constants.PlayerUIConstants
import com.rentalio.commons.renderClient.action.ChapterChangedAction
import com.rentalio.commons.renderClient.action.MediaPlayEvent
import com.rentalio.commons.renderClient.action.NextChapterAction
import com.rentalio.commons.renderClient.action.PlayPauseAction
import com.rentalio.commons.renderClient.action.PlayStateEvent
import com.rentalio.commons.renderClient.action.PreviousChapterAction
import com.rentalio.commons.renderClient.bus.RxBus
import com.rentalio.epubreader.Utility.Utils
import com.rentalio.epubreader.customview.TypefaceCache
import com.rentalio.renderer.utility.Utility
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.epubreader.database.DatabaseManager
import com.rentalio.exoplayer3.C
import com.rentalio.exoplayer3.ExoPlaybackException
import com.rentalio.exoplayer3.PlaybackParameters
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer
import com.rentalio.exoplayer3.source.TrackGroupArray
import com.rentalio.exoplayer3.trackselection.DefaultTrackSelector
import com.rentalio.exoplayer3.trackselection.DefaultTrackSelector.SelectionOverride
import com.rentalio.exoplayer3.trackselection.MappingTrackSelector
import com.rentalio.exoplayer3.trackselection.TrackSelectionArray
import com.rentalio.exoplayer3.ui.SimpleExoPlayerView
import com.rentalio.exoplayer3.util.Assertions
import com.squareup.picasso.Picasso
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Formatter
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import org.apache.commons.io.FilenameUtils

/**
 * The isAudio constructor argument only picks which controller layout the init block inflates.
 * Whether the loaded media is audio is decided later by the isAudio argument of initAudio or
 * initVideo, so the two must agree. If they differ, lookups such as audioSpeedTextView or
 * videoSpeedTextView target views that the inflated layout does not contain. mContext is used for
 * every system service, dialog, preference and database access in this class.
 */
@SuppressLint("ViewConstructor")
class CustomAudioBookPlayers constructor(
    val mContext: Context,
    private val audioVideoBookTheme: AudioVideoBookThemeVo,
    isAudio: Boolean
) :
    RelativeLayout(mContext), View.OnClickListener, Player.EventListener {

    /**
     * Set by prepareVideoData when a text track group has an empty or "null" label. Such a group
     * is left out of _ccList, so list positions sit one below the matching track group indexes.
     * setSubtitleOn and setSubtitles add one to the group index when this flag is set.
     */
    private var hasNullCC: Boolean = false
    /**
     * Position in _ccList of the chosen subtitle language. initVideo reads it from the preference
     * key AUDIO_SUBTITLE_<bookId>, and setSubtitles writes it back there under the
     * "currentSubTitle" file.
     */
    var currentSubtitlePos: Int = 0
    /**
     * Position of the chosen audio language, used directly as the audio track group index by
     * changeAudioTrack. It is persisted under AUDIO_TRACK_<bookId> and restored by initVideo, with
     * 0 as the default.
     */
    var currentAudioPos: Int = 0
    /**
     * Position of the chosen video quality in _videoFrameList. It is restored from
     * VIDEO_FRAME_<bookId> in initVideo and saved by setVideoFrame. prepareVideoData compares it
     * with the quality that is actually playing.
     */
    var currentQualityPos: Int = 0
    /**
     * Subtitle on or off state. initVideo restores it from SUBTITLE_STATUS_<bookId>, setSubtitleOn
     * and setSubtitleOff set it and persist it, and a tap on the CC icon flips it before asking
     * the controller to apply it.
     */
    var isSubsTitleOn: Boolean = false
    /**
     * Assigned only in initVideoLayoutView. setSoundOff and setSoundOn dereference it with !!, so
     * the sound button and the volume callbacks work only on an instance built with the video
     * layout.
     */
    var mAudioManager: AudioManager? = null
    /**
     * Play-state hint from the host. onMediaReady starts playback when the value is -1 or 1 and
     * leaves the player paused for any other value.
     */
    private var isPlayingSong: Int = 0

    /**
     * Key for every per-book preference, for the bookmark database query and insert, and for the
     * service intent and MediaPlayEvent.
     */
    private var bookId: Long = 0
    /**
     * Audio language labels found by prepareVideoData. initVideo empties this list and the two
     * below it, so the next first STATE_READY rebuilds all three for the new media.
     */
    var _audioList: ArrayList<String> = ArrayList()
    /**
     * Subtitle labels, which exclude unlabelled groups (see hasNullCC). When the list is
     * non-empty, the CC row and the subtitle entry of the more-options popup are shown.
     */
    var _ccList: ArrayList<String> = ArrayList()
    /**
     * Quality labels of the form "<height>p", one for every format of every video track group, in
     * track order.
     */
    var _videoFrameList: ArrayList<String> = ArrayList()
    /**
     * Full-screen toggle state for video. setFullScreenforVideo flips it on every tap, and
     * setFullScreenValue lets the host force it, for example after a rotation.
     */
    private var mIsFullScreenClicked: Boolean = false
    private var isFullScreen: Boolean = false
    /**
     * Records where full screen was entered from: 0 for landscape and 1 for portrait. On tablets
     * setPreviousMode uses it to choose between portrait mode and landscape-half mode when full
     * screen ends. initVideo sets it to 1 when fullScreen is 1.
     */
    private var preMode: Int = 0
    /**
     * Last sleep-timer listener, kept so that the end of playback and stopTimeOnExoStateEnd can
     * report isTimeSet(false) to it.
     */
    private var sleepTimerSetListener: HDKitabooAudioBookController.OnSleepTimerSetListener? = null
    /**
     * Written to the "position" preference when a custom sleep timer is applied, so the preset
     * list can highlight that row on its next opening.
     */
    var selectedMode: Int = 0;
    /**
     * At most one countdown runs at a time. setCountDownTimer cancels any existing one before
     * creating a SleepCountDownTimer.
     */
    private var countDownTimer: CountDownTimer? = null;
    var sleepTimeModel: AudioSleepTimerModel? = null;
    /**
     * Set to true when the user pauses a playing video through the play button. The init block
     * resets it to false.
     */
    private var isManualPause: Boolean? =null
    /**
     * Assigned only by initAudio. onMediaReady and doProgressChange check isInitialized, but
     * navigateToBookMarkPopUp, fetchFolioFromTime, saveBookMarkData and the chapter methods read
     * it whenever isMediaAudio is true.
     */
    lateinit var hdAudioBookModel: HDAudioBookModel;
    /**
     * Per-chapter folio entries. Each entry has a chapterTitle and content items whose time is a
     * "from-to" range of seconds; fetchFolioFromTime searches these entries.
     */
    lateinit var folioTimeIndexList: List<FolioTimeIndex>;
    /**
     * Progress spinner, shown while buffering, on player errors and at the start of initVideo, and
     * hidden in STATE_READY.
     */
    private lateinit var progreesbar: ProgressBar
    /**
     * Counts whole seconds: its max is the duration divided by 1000 and its progress is the
     * position divided by 1000. Its tick marks are drawn from bookMarkVOs.
     */
    private lateinit var audioSeekBar: AudioBookSeekBar
    /**
     * Kept so that onDestroyCalled can stop the same started service that startBoundService
     * launched.
     */
    private var intent: Intent? = null;
    /**
     * Created by startAndInflateService immediately before binding. unbindService checks
     * isInitialized, so a destroy before any init does not try to unbind.
     */
    private lateinit var connection: ServiceConnection
    lateinit var hdVideoBookModel: HDVideoBookModel;
    /**
     * Stays null until the service connects. playMedia and the other publishers use null-safe
     * calls, so events sent before the connection are dropped.
     */
    private var rxBus: RxBus? = null;
    /**
     * Makes onMediaReady run once per media load. initAudio, initVideo and source errors reset it.
     * The more-options popup also refuses to open while it is false.
     */
    private var isMediaLoadingCompleted: Boolean = false;
    /**
     * Index into the narration speed list of HDNarrationSpeedController. The init block sets it to
     * 2, and initAudio and initVideo replace it unless they are given -1.
     */
    var speedPosition: Int = 0;

    /**
     * Initial selection handed to SleepTimerAdapter. The adapter is immediately reselected from
     * the stored "position" preference.
     */
    private var defaultTimerSelectedPosition: Int = 0;

    /**
     * Set when the service connects. onResume and getPlaying read its playStatus to bring the UI
     * in line with the service.
     */
    private var mAudioBookService: AudioBookService? = null;

    /**
     * One-based index of the playing chapter, with 0 meaning that no chapter has matched yet.
     * Lookups use position - 1, and a position of 0 is mapped to the first chapter wherever a
     * title is needed.
     */
    private var playingChapterPosition: Int = 0;

    /**
     * The player belongs to the service and comes from its binder. Most methods dereference it
     * with !!, so they must not run before onServiceConnected.
     */
    var simpleExoPlayer: SimpleExoPlayer? = null;

    /**
     * Created lazily by setProgress on the calling thread's looper. It runs the 300 ms refresh
     * loop, and onDestroyCalled clears its callbacks.
     */
    private var handlers: Handler? = null;

    /**
     * Mirrors the playWhenReady value set through setPlayPause. The refresh runnable stops
     * rescheduling itself once this is false.
     */
    private var isPlaying: Boolean = false;

    /**
     * Fragment last given to setCurrentFragmentData. Only AudioChaptersFragment and
     * AudioBookMarkFragment receive updates from this class.
     */
    private var currentFragment: Fragment? = null;

    /**
     * Forwarded to the service as the "isOnline" extra and inside every MediaPlayEvent.
     */
    private var isOnlineVideoPlaying: Boolean = false;

    /**
     * Live bookmark list. It drives the seek bar tick marks, the duplicate check in onClick and
     * the bookmark icon state. It is loaded from the database when the list passed in is empty.
     */
    private var bookMarkVOs: ArrayList<BookMarkVO> = ArrayList()


    private var trackSelector: DefaultTrackSelector? = null;


    /**
     * Builds the ServiceConnection and then binds. The connection callbacks arrive later, so
     * simpleExoPlayer, trackSelector and rxBus stay null until onServiceConnected runs.
     */
    private fun startAndInflateService() {
        connection = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName?) {
                Log.e("TAg", "onServiceDisconnected");


            }

            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // Any other binder type is ignored, and the player then stays null.
                if (service is AudioBookService.AudioBookServiceBinder) {
                    val binder: AudioBookService.AudioBookServiceBinder = (service)
                    mAudioBookService = binder.getServiceInstance();
                    simpleExoPlayer = binder.getExoPlayerInstance();
                    trackSelector = binder.getTrackSelector();
                    // The listener is registered as soon as the player is known, so this view sees
                    // the STATE_READY that triggers onMediaReady for the first load.
                    addExoplayerControlListener()
                    rxBus = RxBus.getInstance();

                }


            }
        }
        // This call must come after the assignment above, because startBoundService passes
        // connection to bindService.
        startBoundService()

    }

    /**
     * Media path or URL. fileName is its last path segment, and onDestroyCalled derives the
     * "_encrypt" sibling file from it.
     */
    private var mMediaUrl: String = ""
    private var isMediaAudio: Boolean = false;
    /**
     * Thumbnail location. It is loaded into the chapter image by Picasso and sent to the service
     * and in MediaPlayEvent.
     */
    private var audioImageUrl: String = ""
    private var fullScreen: Int = 0;
    /**
     * Last path segment of mMediaUrl, stored in every saved bookmark.
     */
    private var fileName: String? = null;

    /**
     * Resume point in milliseconds. onMediaReady seeks to it, and resets it to 0 when it is at or
     * past the duration.
     */
    private var lastPlayedPosition: Int = 0;

    /**
     * Asks the bound service, through the bus, to load new media without binding again. initVideo
     * uses it for next or previous items, and retryPlaying uses it as well. Only audio events
     * carry the chapter model. Video events pass null for it.
     */
    private fun playMedia() {
        Log.e("TAG", "Service playMedia: Custom ");
        if (isMediaAudio)
            rxBus?.publish(
                MediaPlayEvent(
                    mMediaUrl,
                    isOnlineVideoPlaying,
                    audioImageUrl,
                    bookId,
                    isMediaAudio,
                    hdAudioBookModel
                )
            );
        else
            rxBus?.publish(
                MediaPlayEvent(
                    mMediaUrl,
                    isOnlineVideoPlaying,
                    audioImageUrl,
                    bookId,
                    isMediaAudio,
                    null
                )
            );
    }

    /**
     * Runs once per load from the first STATE_READY. For video it attaches the player to the
     * SimpleExoPlayerView, reports the view height and width to the controller, and shows the
     * buttons that were hidden at inflation.
     */
    private fun onMediaReady() {

        if (!isMediaAudio) {
            val view: SimpleExoPlayerView =
                (findViewById(R.id.videoView))
            view.setPlayer(simpleExoPlayer);
            HDKitabooAudioBookController.updateMediaAspectRatio(
                findViewById<SimpleExoPlayerView>(R.id.videoView).height,
                findViewById<SimpleExoPlayerView>(R.id.videoView).width
            );

            updatePlayerButtonVisibility(false)


        }

        // The rest is posted to the current looper, so it runs after the state-change callback
        // returns. The !! requires the calling thread to have a looper, which the player callback
        // thread provides here.
        Handler(Looper.myLooper()!!).post {


            // initSeekBar runs first because it sets the listener and the max that setProgress and
            // the seek rely on.
            initSeekBar();
            setProgress();
            Log.e("TAG", "onMediaReady: lastPlayedPosition"+lastPlayedPosition)
            // Example: with a duration of 600,000 ms and a saved position of 600,000 ms, playback
            // restarts at 0 instead of seeking to the very end.
            if (lastPlayedPosition >= simpleExoPlayer!!.duration) {
                lastPlayedPosition = 0
            }
            simpleExoPlayer!!.seekTo(lastPlayedPosition.toLong())
            // -1 and 1 both mean playback should continue
            isPlaying = (isPlayingSong == -1 || isPlayingSong == 1);
            // New media starts with default playback parameters, so the chosen speed index is
            // applied again here.
            setAudioSpeed(speedPosition);
            setPlayPause(isPlaying);

            // Passes seconds with fromUser false, so the chapter labels and arrows are recomputed
            // without a second seek. Example: 125,400 ms becomes 125 s.
            doProgressChange(lastPlayedPosition / 1000, false)
            HDKitabooAudioBookController.audioSeekBarDragged(lastPlayedPosition / 1000, false);
            if (isMediaAudio) {


                // Chapter labels are set here only when the one-based position is at least 1 and
                // less than the toc size, and the title is read at position - 1.
                if (this::hdAudioBookModel.isInitialized && playingChapterPosition > 0 && playingChapterPosition < hdAudioBookModel.toc.size) {
                    findViewById<TextView>(R.id.audioTitleTextView).text =
                        hdAudioBookModel.toc.get(playingChapterPosition - 1).name

                    findViewById<TextView>(R.id.chapterOfTextView).text =
                        mContext.getString(
                            R.string.chapter_of,
                            playingChapterPosition,
                            hdAudioBookModel.toc.size
                        )

                }
            } else {
                if (this::hdVideoBookModel.isInitialized && playingChapterPosition > 0 && playingChapterPosition < hdVideoBookModel.content.size) {
                    findViewById<TextView>(R.id.videoTitleTextView).text =
                        hdVideoBookModel.content.get(playingChapterPosition - 1).title;

                    findViewById<TextView>(R.id.chapterOfVideoTextView).text =
                        mContext.getString(
                            R.string.chapter_of,
                            playingChapterPosition,
                            hdVideoBookModel.content.size
                        )
                }
            }
            // Tells bus subscribers the starting play state of the new media.
            rxBus?.publish(PlayStateEvent(isPlaying));


        }

    }

    /**
     * The speed controller needs resources before any speed label is read. The layout is then
     * inflated according to isAudio, and the defaults below apply until initAudio or initVideo
     * override them.
     */
    init {
        HDNarrationSpeedController.resources = mContext.resources
        if (isAudio)
        initAudioLayoutView()
        else initVideoLayoutView()
        isManualPause = false
        speedPosition = 2
        bookMarkVOs = ArrayList()
        mMediaUrl = ""
        audioImageUrl = ""
    }

    // Inflates the video controller (phone or tablet layout), finds its views,
    // applies the theme font and colours, and attaches the click listeners.
    private fun initVideoLayoutView() {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = if (Utility.isDeviceTypeMobile(mContext)) {
            inflater.inflate(R.layout.custom_video_book_controller_view, this)
        }
        else {
            inflater.inflate(R.layout.custom_video_book_controller_view_tab, this)
        }

        // The video controls stay hidden until onMediaReady shows them. At this point audioSeekBar
        // is not assigned yet, which is why updatePlayerButtonVisibility checks isInitialized.
        updatePlayerButtonVisibility(true)
        audioSeekBar = view.findViewById(R.id.audioSeekBar)

        //volume
        mAudioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Checked once at start: if the music stream volume is already 0, the view is marked muted
        // and the sound button shows the SOUND_OFF text.
        onVolumeDown(mAudioManager)

        // The icon buttons render characters of this font, so every icon TextView below gets this
        // typeface before its text is set.
        val androiditypace = TypefaceCache.loadTypeface(mContext, resources.getString(R.string.kitaboo_font_file_name))
        val videoBookMarkImageView = findViewById<View>(R.id.videoBookMarkImageView) as TextView
        videoBookMarkImageView.typeface = androiditypace
        videoBookMarkImageView.text = "\u04bc"
        videoBookMarkImageView.setTextColor(android.graphics.Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.iconsColor))

        val videoForwardTextView = findViewById<View>(R.id.videoForwardTextView) as TextView
        videoForwardTextView.typeface = androiditypace
        videoForwardTextView.text = "\u04b8"

        val rewindVideoTextView = findViewById<View>(R.id.rewindVideoTextView) as TextView
        rewindVideoTextView.typeface = androiditypace
        rewindVideoTextView.text = "\u04b4"

        val backButtonTextView = findViewById<View>(R.id.backButtonTextView) as TextView
        backButtonTextView.typeface = androiditypace
        backButtonTextView.text = "\u02c2"

        val videoSound = findViewById<View>(R.id.btn_sound) as TextView
        videoSound.typeface = androiditypace

        val videofullscreen = findViewById<View>(R.id.fullscreen) as TextView
        videofullscreen.typeface = androiditypace

        val vidioCCtextview = findViewById<View>(R.id.videoCCTextView) as TextView
        vidioCCtextview.typeface = androiditypace
        vidioCCtextview.text = PlayerUIConstants.CC_SUBTITLE_VIDEO_IC_TEXT

        val videomoretv = findViewById<View>(R.id.videoMoreTextView) as TextView
        videomoretv.typeface = androiditypace
        videomoretv.text = PlayerUIConstants.TB_MENU_ICON

        val prevChar = findViewById<View>(R.id.prevPosVideoTextView) as TextView
        prevChar.typeface =
            androiditypace
        val nextChar = findViewById<View>(R.id.nextChapVideoTextView) as TextView
        nextChar.typeface =
            androiditypace
        val playTextview = findViewById<View>(R.id.videoPlayPauseTextView) as TextView
        playTextview.typeface = androiditypace
        val previTextView = findViewById<View>(R.id.prevVideoTextView) as TextView
        previTextView.typeface = androiditypace
        val nxtVdoTextView = findViewById<View>(R.id.videoNextTextView) as TextView
        nxtVdoTextView.typeface = androiditypace

        previTextView.text = PlayerUIConstants.PREV_VIDEO_PLAY_IC_TEXT
        nxtVdoTextView.text = PlayerUIConstants.NEXT_VIDEO_PLAY_IC_TEXT
        prevChar.text = PlayerUIConstants.AUDIO_BOOK_PREV_CHAPTER
        nextChar.text = PlayerUIConstants.AUDIO_BOOK_NEXT_CHAPTER

        progreesbar = view.findViewById(R.id.videoProgressbar) as ProgressBar
        audioSeekBar = view.findViewById(R.id.audioSeekBar) as AudioBookSeekBar

        //set audioSeekBar theme
        audioSeekBar.progressDrawable = ContextCompat.getDrawable(mContext, R.drawable.audio_progress_drawable)

        //set timer text time color
        val videoEndTime = findViewById<View>(R.id.videoEndTime) as TextView
        videoEndTime.setTextColor(android.graphics.Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.textColor))
        val videoStartTime = findViewById<View>(R.id.videoStartTime) as TextView
        videoStartTime.setTextColor(android.graphics.Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.textColor))

        //set theme color
        val videoTitleTextView = findViewById<View>(R.id.videoTitleTextView) as TextView
        videoTitleTextView.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider.chapterTitleColor))

        val chapterOfVideoTextView = findViewById<View>(R.id.chapterOfVideoTextView) as TextView
        chapterOfVideoTextView.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider.chapterCountTextColor))

        val nextChapVideoTextView = findViewById<View>(R.id.nextChapVideoTextView) as TextView
        nextChapVideoTextView.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider.navigationArrowColor))

        val prevPosVideoTextView = findViewById<View>(R.id.prevPosVideoTextView) as TextView
        prevPosVideoTextView.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider.navigationArrowColor))

        //set color for controller icons theme
        val videoPlayPauseTextView = findViewById<View>(R.id.videoPlayPauseTextView) as TextView
        videoPlayPauseTextView.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.iconsColor))

        val videoForwardImageTextView = findViewById<View>(R.id.videoForwardTextView) as TextView
        videoForwardImageTextView.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.iconsColor))

        val rewindVideoImageTextView = findViewById<View>(R.id.rewindVideoTextView) as TextView
        rewindVideoImageTextView.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.iconsColor))

        val videoSpeedTextView = findViewById<View>(R.id.videoSpeedTextView) as TextView
        videoSpeedTextView.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.iconsColor))

        findViewById<View>(R.id.videoBookMarkImageView).setOnClickListener(this)
        findViewById<View>(R.id.videoSpeedTextView).setOnClickListener(this)
        findViewById<View>(R.id.btn_sound).setOnClickListener(this)
        findViewById<View>(R.id.prevPosVideoTextView).setOnClickListener(this)
        findViewById<View>(R.id.nextChapVideoTextView).setOnClickListener(this)
        findViewById<View>(R.id.videoPlayPauseTextView).setOnClickListener(this)
        findViewById<View>(R.id.rewindVideoTextView).setOnClickListener(this)
        findViewById<View>(R.id.videoForwardTextView).setOnClickListener(this)
        findViewById<View>(R.id.backButtonTextView).setOnClickListener(this)
        findViewById<View>(R.id.fullscreen).setOnClickListener(this)
        findViewById<View>(R.id.videoCCTextView).setOnClickListener(this)
        findViewById<View>(R.id.prevVideoTextView).setOnClickListener(this)
        findViewById<View>(R.id.videoMoreTextView).setOnClickListener(this)
    } // initVideoLayoutView



    /**
     * Picks the layout by device type, and on phones also by orientation; tablets use one layout
     * for both orientations. It then finds the views, attaches this class as the click listener,
     * sets the icon font and glyphs, and applies the slider colours from the theme.
     */
    private fun initAudioLayoutView() {
        val inflator = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val currentOrientation = this.resources.configuration.orientation
        if (Utility.isDeviceTypeMobile(mContext)) {
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                inflator.inflate(R.layout.custom_audio_book_controller_view_mob_land, this)
            } else {
                inflator.inflate(R.layout.custom_audio_book_controller_view, this)
            }
        } else {
            inflator.inflate(R.layout.custom_audio_book_controller_view_tab, this)
        }
        // The !! checks here and below mean that every audio layout variant must contain all of
        // these ids.
        audioSeekBar = findViewById<AudioBookSeekBar>(R.id.audioSeekBar)!!
        val progressDrawable: Drawable = ContextCompat.getDrawable(
            mContext,
            R.drawable.audio_progress_drawable
        )!!
        progressDrawable.setColorFilter(
            Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.sliderColor),
            PorterDuff.Mode.SRC_ATOP
        )
        audioSeekBar.progressDrawable = ContextCompat.getDrawable(mContext, R.drawable.audio_progress_drawable)
        progreesbar = findViewById<ProgressBar>(R.id.videoProgressbar)!!
        val bookMarkTextView = findViewById<TextView>(R.id.audioBookMarkTextViewView)
        val audioSpeedTextView = findViewById<TextView>(R.id.audioSpeedTextView)
        val recollectTextview = findViewById<TextView>(R.id.audioRewindTextView)
        val playTextview = findViewById<TextView>(R.id.audioPlayPauseButtonTextView)
        val fastforwardTextview = findViewById<TextView>(R.id.audioForwardTextViewView)
        val nextAudioTextView = findViewById<TextView>(R.id.nextAudioTextView)
        val previousAudioTextView = findViewById<TextView>(R.id.previousAudioTextView)
        bookMarkTextView!!.setOnClickListener(this)
        playTextview!!.setOnClickListener(this)
        fastforwardTextview!!.setOnClickListener(this)
        recollectTextview!!.setOnClickListener(this)
        audioSpeedTextView!!.setOnClickListener(this)
        nextAudioTextView!!.setOnClickListener(this)
        previousAudioTextView!!.setOnClickListener(this)
        findViewById<TextView>(R.id.audioSleepTimerTextView)!!.setOnClickListener(this)
        val totalDurationTextView = findViewById<TextView>(R.id.endTimeTextView)
        val audioTitleTextView = findViewById<TextView>(R.id.audioTitleTextView)
        val chapterOfTextView = findViewById<TextView>(R.id.chapterOfTextView)
        val currentTimeTextView = findViewById<TextView>(R.id.currentTimeTextView)
        val typeface: Typeface = TypefaceCache.loadTypeface(
            mContext,
            resources.getString(R.string.kitaboo_font_file_name)
        )
        playTextview!!.typeface = typeface
        fastforwardTextview!!.typeface = typeface
        recollectTextview!!.typeface = typeface
        bookMarkTextView!!.typeface = typeface
        nextAudioTextView!!.typeface = typeface
        previousAudioTextView!!.typeface = typeface
        fastforwardTextview!!.text = "\u04b8"
        recollectTextview!!.text = "\u04b4"
        bookMarkTextView!!.text = "\u04bc"
        bookMarkTextView!!.setTextColor(ContextCompat.getColor(mContext, R.color.kitaboo_main_color))
        previousAudioTextView!!.text = PlayerUIConstants.AUDIO_BOOK_PREV_CHAPTER
        nextAudioTextView!!.text = PlayerUIConstants.AUDIO_BOOK_NEXT_CHAPTER
        totalDurationTextView!!.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.defaultTimetextColor))
        currentTimeTextView!!.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider!!.currentTimetextColor))
        audioTitleTextView!!.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider!!.chapterTitleColor))
        chapterOfTextView!!.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider!!.chapterCountTextColor))
        nextAudioTextView!!.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider!!.navigationArrowColor))
        previousAudioTextView!!.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider!!.navigationArrowColor))

        playTextview!!.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider!!.selectedIconColor))
        recollectTextview!!.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider!!.iconColor))
        fastforwardTextview!!.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider!!.iconColor))
        audioSpeedTextView!!.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider!!.iconColor))

        // The circle background replaces the previous one and is then cast to GradientDrawable to
        // fill it with the theme colour, so the drawable resource must be a shape.
        playTextview!!.setBackgroundResource(R.drawable.audio_play_circle)
        val myGrad = playTextview.background as GradientDrawable
        myGrad.setColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider!!.selectedIconBg))
    }

    /**
     * Called only from onMediaReady, after the duration is known. The listener forwards every
     * progress change to the controller, and user drags also seek the player.
     */
    private fun initSeekBar() {
        audioSeekBar.requestFocus()
        audioSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The seek bar counts seconds; the player seeks in milliseconds.
                if (fromUser) {
                    simpleExoPlayer?.seekTo(progress * 1000L)
                }
                // Every progress, dragged or played, goes to the host, which keeps the chapter shown in step.
                HDKitabooAudioBookController.audioSeekBarDragged(progress, false)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        audioSeekBar.progress = 0
        // Example: a duration of 3,725,400 ms gives a max of 3,725 seconds.
        audioSeekBar.max = simpleExoPlayer!!.duration.toInt() / 1000
        // One tick is drawn per bookmark, so the seek bar reflects whatever list is current at
        // this moment.
        audioSeekBar.setTickMarkCount(bookMarkVOs)
    }

    private fun updateBookMarkIcon(chapterStartTime: Long, chapterEndTime: Long) {
        Log.e("sets", "$chapterStartTime $chapterEndTime")
        var isBookMarkAvailable = false
        for (bookMarkVO in bookMarkVOs) {
            val progress = java.lang.Long.parseLong(bookMarkVO.folioID)
            if (chapterStartTime <= progress && chapterEndTime >= progress) {
                isBookMarkAvailable = true
                break
            }
        }

        if (isBookMarkAvailable) {

            if (isMediaAudio) {

                findViewById<TextView>(R.id.audioBookMarkTextViewView).text = "\u018f"
                findViewById<TextView>(R.id.audioBookMarkTextViewView).setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.kitaboo_main_color
                    )
                )
                Log.e("set", "blue")
            } else {
                findViewById<TextView>(R.id.videoBookMarkImageView).text = "\u018f"
                findViewById<TextView>(R.id.videoBookMarkImageView).setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.kitaboo_main_color
                    )
                )
            }
        } else {
            if (isMediaAudio) {
                findViewById<TextView>(R.id.audioBookMarkTextViewView).text = "\u04bc"
                findViewById<TextView>(R.id.audioBookMarkTextViewView).setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.kitaboo_main_color
                    )
                )
                Log.e("set", "kitaboo_main_color")
            } else {
                findViewById<TextView>(R.id.videoBookMarkImageView).text = "\u04bc"
                findViewById<TextView>(R.id.videoBookMarkImageView).setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.kitaboo_main_color
                    )
                )

                Log.e("set", "kitaboo_main_color")
            }
        }
    }


    /**
     * currentTime is in seconds, matching the currentTime that saveBookMarkData stores. The method
     * switches the bookmark icon between its filled and empty glyphs according to whether a match
     * is found.
     */
    private fun setIconForBookMark(currentTime: Long) {
        Log.e("currentprogress", "$currentTime")
        // A bookmark within one unit of the current time counts as a match.
        val startRangeValue = currentTime - 1
        val endRangeValue = currentTime + 1

        // Example: at 120 s the range is 119 to 121, so a bookmark saved at 121 s turns the icon
        // to the filled glyph.
        var isBookMarkAvailable = false
        for (bookMarkVO in bookMarkVOs) {
            if (startRangeValue <= bookMarkVO.currentTime && endRangeValue >= bookMarkVO.currentTime) {
                isBookMarkAvailable = true
                break
            }
        }

        // Audio always uses the main colour resource and video always uses the theme icon colour.
        // Only the glyph changes with the bookmark state.
        if (isMediaAudio) {
            if (isBookMarkAvailable) {
                findViewById<TextView>(R.id.audioBookMarkTextViewView).text = "\u018f"
                findViewById<TextView>(R.id.audioBookMarkTextViewView).setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.kitaboo_main_color
                    )
                )
                Log.e("set", "blue")
            } else {
                findViewById<TextView>(R.id.audioBookMarkTextViewView).text = "\u04bc"
                findViewById<TextView>(R.id.audioBookMarkTextViewView).setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.kitaboo_main_color
                    )
                )
                Log.e("set", "kitaboo_main_color")
            }
        } else {
            if (isBookMarkAvailable) {
                findViewById<TextView>(R.id.videoBookMarkImageView).text = "\u018f"
                findViewById<TextView>(R.id.videoBookMarkImageView).setTextColor(
                    Color.parseColor(
                        audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.iconsColor
                    )
                )
                Log.e("set", "blue")
            } else {
                findViewById<TextView>(R.id.videoBookMarkImageView).text = "\u04bc"
                findViewById<TextView>(R.id.videoBookMarkImageView).setTextColor(
                    Color.parseColor(
                        audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.iconsColor
                    )
                )
                Log.e("set", "kitaboo_main_color")
            }
        }

    }

    /**
     * The current volume is saved as "last_audio_volume" before muting, and isSoundMute lives in
     * the companion, so every instance sees the mute state. Android M and later use ADJUST_MUTE,
     * and older versions use setStreamMute.
     */
    private fun setSoundOff() {
        isSoundMute = true
        val lastVolume = mAudioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        Utils.insertSharedPrefernceIntValues(
            mContext,
            "kitabooSDKPreference",
            "last_audio_volume",
            lastVolume
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAudioManager!!.adjustStreamVolume(
                AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE,
                0
            )
        } else {
            mAudioManager!!.setStreamMute(AudioManager.STREAM_MUSIC, true)
        }
    }

    /**
     * Clears the shared mute flag and unmutes the music stream. On Android M and later
     * FLAG_SHOW_UI also shows the system volume panel.
     */
    private fun setSoundOn() {
        isSoundMute = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAudioManager!!.adjustStreamVolume(
                AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE,
                AudioManager.FLAG_SHOW_UI
            )
        } else {
            mAudioManager!!.setStreamMute(AudioManager.STREAM_MUSIC, false)
        }
        mAudioManager!!.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            mAudioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC),
            0
        )
    }

    /**
     * Toggles the video area between match-parent full screen and a fixed height in dp, which
     * depends on device type and orientation. The auto-rotate setting decides which branch runs;
     * only the branch without auto-rotate also reports zoom status to the controller.
     */
    private fun setFullScreenforVideo() {
        val orientation = resources.configuration.orientation
        val autoRotateOn =
            Settings.System.getInt(
                mContext.contentResolver,
                Settings.System.ACCELEROMETER_ROTATION, 0
            ) == 1
        if (autoRotateOn) {
            // On a phone already in landscape with auto-rotate on, the flag is forced to true, so
            // this tap always takes the exit branch below.
            if (Utility.isDeviceTypeMobile(mContext) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mIsFullScreenClicked = true
            }
            if (!mIsFullScreenClicked) {
                mIsFullScreenClicked = true
                val playAreaLayoutParams =
                    findViewById<RelativeLayout>(R.id.videoPlayArea).layoutParams as RelativeLayout.LayoutParams
                playAreaLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                playAreaLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                findViewById<RelativeLayout>(R.id.videoPlayArea).layoutParams =
                    playAreaLayoutParams
                findViewById<RelativeLayout>(R.id.videoChapterTitlesRelativeLayout).visibility =
                    View.GONE
                // preMode records the orientation in which full screen began, so setPreviousMode
                // can return to it later.
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    HDKitabooAudioBookController.setLandScapeMode()
                    preMode = 0
                } else {
                    HDKitabooAudioBookController.setLandReqMode()
                    preMode = 1
                }
            } else {
                mIsFullScreenClicked = false
                setPreviousMode()
                val orientation1 = resources.configuration.orientation
                val playAreaLayoutParams =
                    findViewById<RelativeLayout>(R.id.videoPlayArea).layoutParams as RelativeLayout.LayoutParams
                playAreaLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                if (Utility.isDeviceTypeMobile(mContext)) {
                    if (orientation1 == Configuration.ORIENTATION_LANDSCAPE) {
                        // Example: at density 2.0, 220 dp becomes 440 px. The other heights are
                        // 300 dp for phone portrait, 400 dp for tablet landscape and 350 dp for
                        // tablet portrait.
                        val scale: Float = mContext.resources.displayMetrics.density
                        playAreaLayoutParams.height = (220 * scale).toInt()
                    } else {
                        val scale: Float = mContext.resources.displayMetrics.density
                        playAreaLayoutParams.height = (300 * scale).toInt()
                    }
                } else {
                    if (orientation1 == Configuration.ORIENTATION_LANDSCAPE) {
                        val scale: Float = mContext.resources.displayMetrics.density
                        playAreaLayoutParams.height = (400 * scale).toInt()
                    } else {
                        val scale: Float = mContext.resources.displayMetrics.density
                        playAreaLayoutParams.height = (350 * scale).toInt()
                    }
                }
                findViewById<RelativeLayout>(R.id.videoPlayArea).layoutParams =
                    playAreaLayoutParams
                findViewById<RelativeLayout>(R.id.videoChapterTitlesRelativeLayout).visibility =
                    View.VISIBLE
            }
            Handler(Looper.getMainLooper()).postDelayed({}, 1500)
        } else {
            if (!mIsFullScreenClicked) {
                mIsFullScreenClicked = true
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    HDKitabooAudioBookController.setLandScapeMode()
                    preMode = 0
                } else {
                    HDKitabooAudioBookController.setLandReqMode()
                    preMode = 1
                }
                // The controller is told that zoom is on only on this path, where auto-rotate is
                // off.
                HDKitabooAudioBookController.setZoomInOutStatus(true)
                val playAreaLayoutParams =
                    findViewById<RelativeLayout>(R.id.videoPlayArea).layoutParams as RelativeLayout.LayoutParams
                playAreaLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                playAreaLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                findViewById<RelativeLayout>(R.id.videoPlayArea).layoutParams =
                    playAreaLayoutParams
                findViewById<RelativeLayout>(R.id.videoChapterTitlesRelativeLayout).visibility =
                    View.GONE
            } else {
                mIsFullScreenClicked = false
                setPreviousMode()
                val orientation1 = resources.configuration.orientation
                val playAreaLayoutParams =
                    findViewById<RelativeLayout>(R.id.videoPlayArea).layoutParams as RelativeLayout.LayoutParams
                playAreaLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                if (Utility.isDeviceTypeMobile(mContext)) {
                    if (orientation1 == Configuration.ORIENTATION_LANDSCAPE) {
                        val scale: Float = mContext.resources.displayMetrics.density
                        playAreaLayoutParams.height = (220 * scale).toInt()
                    } else {
                        val scale: Float = mContext.resources.displayMetrics.density
                        playAreaLayoutParams.height = (300 * scale).toInt()
                    }
                } else {
                    if (orientation1 == Configuration.ORIENTATION_LANDSCAPE) {
                        val scale: Float = mContext.resources.displayMetrics.density
                        playAreaLayoutParams.height = (400 * scale).toInt()
                    } else {
                        val scale: Float = mContext.resources.displayMetrics.density
                        playAreaLayoutParams.height = (350 * scale).toInt()
                    }
                }
                findViewById<RelativeLayout>(R.id.videoPlayArea).layoutParams =
                    playAreaLayoutParams
                findViewById<RelativeLayout>(R.id.videoChapterTitlesRelativeLayout).visibility =
                    View.VISIBLE
            }
        }
    }

    /**
     * Phones always return to portrait. Tablets return to portrait when preMode is 1, and
     * otherwise to landscape-half mode with the chapter titles shown again.
     */
    private fun setPreviousMode() {
        if (Utility.isDeviceTypeMobile(mContext)) {
            HDKitabooAudioBookController.setPortMode()
        } else {
            if (preMode == 1) {
                HDKitabooAudioBookController.setPortMode()
            } else {
                HDKitabooAudioBookController.setLandHalfMode()
                findViewById<RelativeLayout>(R.id.videoChapterTitlesRelativeLayout).visibility =
                    View.VISIBLE
            }
        }
    }


    /**
     * Registers this class as the Player.EventListener. It is called only from onServiceConnected,
     * after the player is known.
     */
    private fun addExoplayerControlListener() {
        simpleExoPlayer!!.addListener(this)
    }

    /**
     * Returns the index of the first label that contains the given text, or -1. Example: with
     * ["360p","720p"] and "720", the result is 1.
     */
    private fun getCurrentQuality(currentBitRate: String): Int {
        for ((videoIndex, result) in _videoFrameList!!.withIndex()) {
            if (result.contains(currentBitRate)) {
                return videoIndex
            }
        }
        return -1
    }

    /**
     * Same first-substring search over the audio language labels, returning -1 when no label
     * contains the text.
     */
    private fun getCurrentAudioLang(currentAudioLang: String): Int {
        for ((audioIndex, result) in _audioList!!.withIndex()) {
            if (result.contains(currentAudioLang)) {
                return audioIndex
            }
        }
        return -1
    }


    /**
     * The lists are built only when all three are empty, which happens once per load after
     * initVideo cleared them. The method then shows or hides the CC row, reapplies the stored
     * quality, audio and subtitle choices, and hides the more button when there are no options.
     * Any exception, such as checkNotNull failing on missing track info, is logged and ignored.
     */
    private fun prepareVideoData() {
        try {
            if(_videoFrameList!!.isEmpty() && _audioList!!.isEmpty() && _ccList!!.isEmpty()) {
                // Obtains the current mappedTrackInfo.
                val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo = Assertions.checkNotNull(
                    trackSelector!!.currentMappedTrackInfo
                )
                trackSelector!!.parameters.buildUpon()
                for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
                    when (mappedTrackInfo.getRendererType(rendererIndex)) {
                        C.TRACK_TYPE_AUDIO -> {
                            _audioList = ArrayList()
                            for(j in 0 until mappedTrackInfo.getTrackGroups(rendererIndex).length) {
                                val trackGroup = mappedTrackInfo.getTrackGroups(rendererIndex)[j]
                                // Only the first format of each group supplies the label. Empty or
                                // "null" labels are skipped, so list positions can drift from the
                                // group indexes.
                                val str = trackGroup.getFormat(0).label.toString()
                                if(!TextUtils.isEmpty(str)) {
                                    if(str != "null") {
                                        _audioList!!.add(trackGroup.getFormat(0).label.toString())
                                    }
                                }
                            }
                        }
                        C.TRACK_TYPE_VIDEO -> {
                        _videoFrameList = ArrayList()
                            for (j in 0 until mappedTrackInfo.getTrackGroups(rendererIndex).length) {
                                val trackGroup = mappedTrackInfo.getTrackGroups(rendererIndex)[j]
                                for (k in 0 until trackGroup.length) {
                                    // Every format of every video group becomes "<height>p".
                                    // Example: heights 360 and 720 give "360p" and "720p".
                                    _videoFrameList!!.add(trackGroup.getFormat(k).height.toString() + "p")
                                }
                            }
                        }
                        C.TRACK_TYPE_TEXT -> {
                        _ccList = ArrayList()
                            // Reset for each build, then set when any text group has no usable
                            // label.
                            hasNullCC = false
                            for (j in 0 until mappedTrackInfo.getTrackGroups(rendererIndex).length) {
                                val trackGroup = mappedTrackInfo.getTrackGroups(rendererIndex)[j]
                                val str:String = trackGroup.getFormat(0).label.toString()
                                if(!TextUtils.isEmpty(str)) {
                                    if(str != "null") {
                                        _ccList!!.add(trackGroup.getFormat(0).label.toString())
                                    } else{
                                        hasNullCC = true
                                    }
                                } else {
                                    hasNullCC = true
                                }
                            }
                        }
                    }
                }
            }

            if (_ccList!!.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.llCcLayout).visibility=View.VISIBLE

                // Subtitle state restored from preferences is applied again now that the text
                // tracks exist.
                if(isSubsTitleOn) {
                    setSubtitleOn()
                } else {
                    setSubtitleOff()
                }
            } else{
                findViewById<LinearLayout>(R.id.llCcLayout).visibility=View.GONE
            }

            if (_videoFrameList!!.isNotEmpty()) {
                // Holds the height of the format now playing, in the same form as the numbers
                // inside the quality labels.
                val videoWidth = simpleExoPlayer!!.videoFormat!!.height.toString()
                val qualityPos:Int? = getCurrentQuality(videoWidth)
                // The stored quality is reapplied only when the playing height is found in the list
                // and its position differs from currentQualityPos.
                if(qualityPos!=-1 && qualityPos!=currentQualityPos)
                    setVideoFrame(currentQualityPos)
            }


            if (_audioList!!.isNotEmpty()) {
                val audioLanguage = simpleExoPlayer!!.audioFormat!!.label
                var audioLangPos:Int? = null
                // When the playing audio format has no label, audioLangPos stays null and the
                // stored audio position is applied unconditionally.
                if (audioLanguage != null) {
                    audioLangPos = getCurrentAudioLang(audioLanguage)
                }
                if (audioLangPos == null || audioLangPos != -1)
                    if (audioLangPos == null || audioLangPos != currentAudioPos)
                        changeAudioTrack(currentAudioPos)
            }

            // With no audio, quality or subtitle options, the more-options button is hidden.
            if(_audioList!!.isEmpty() && _ccList!!.isEmpty() && _videoFrameList!!.isEmpty()) {
                findViewById<TextView>(R.id.videoMoreTextView).visibility = View.GONE
            }

        } catch (e: Exception) {
            Log.e("TAG","prepareVideoData Exception: "+ e.message)
        }
    }

    /**
     * The central play-state setter. It sets playWhenReady, the play or pause glyph and the seek
     * bar, starts the refresh loop when playing, and updates the chapter list fragment. Most play,
     * pause, timer and restore paths go through it.
     */
    private fun setPlayPause(play: Boolean) {
        isPlaying = play
        simpleExoPlayer!!.playWhenReady = isPlaying

        if (!isPlaying) {
            if(isMediaAudio) {
                findViewById<TextView>(R.id.audioPlayPauseButtonTextView).text = PlayerUIConstants.ONLINE_VIDIEO_PLAY_IC_TEXT
                // On pause the seek bar jumps to the exact current second, because the refresh
                // loop stops updating it.
                audioSeekBar.progress = (simpleExoPlayer!!.currentPosition.toInt() / 1000)
            }
            else{
                findViewById<TextView>(R.id.videoPlayPauseTextView).text = PlayerUIConstants.ONLINE_VIDIEO_PLAY_IC_TEXT
                audioSeekBar.progress = (simpleExoPlayer!!.currentPosition.toInt() / 1000)
            }
        } else {
            // Starting playback restarts the refresh loop, which had ended on the previous pause.
            setProgress()
            if (importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_YES) {

            }
            if(isMediaAudio) {
                findViewById<TextView>(R.id.audioPlayPauseButtonTextView).text = PlayerUIConstants.DOWNLOAD_PAUSE_IC_TEXT
            }
            else
            {
                findViewById<TextView>(R.id.videoPlayPauseTextView).text = PlayerUIConstants.DOWNLOAD_PAUSE_IC_TEXT
            }
        }
        updateChaptersInFragment()
    }

    /**
     * Sets the max and both time labels at once, then posts a runnable that repeats every 300 ms
     * while isPlaying is true. The loop ends by itself after a pause because the runnable
     * reschedules only while playing.
     */
    private fun setProgress() {
        audioSeekBar.max = (simpleExoPlayer!!.duration.toInt() / 1000)

        if(isMediaAudio) {
            findViewById<TextView>(R.id.currentTimeTextView).text =
                stringForTime(simpleExoPlayer!!.currentPosition.toInt())
            findViewById<TextView>(R.id.endTimeTextView).text =
                stringForTime(simpleExoPlayer!!.duration.toInt())
        } else {
            findViewById<TextView>(R.id.videoStartTime).text =
                stringForTime(simpleExoPlayer!!.currentPosition.toInt())
            findViewById<TextView>(R.id.videoEndTime).text =
                stringForTime(simpleExoPlayer!!.duration.toInt())
        }

        if (handlers == null)
            // A Handler made with no arguments uses the looper of the thread that first calls this
            // method.
            handlers = Handler()


        handlers!!.post(object : Runnable {
            override fun run() {
                if (isPlaying) {
                    audioSeekBar.progress = (simpleExoPlayer!!.currentPosition.toInt() / 1000)

                    if(isMediaAudio) {
                        findViewById<TextView>(R.id.currentTimeTextView).text =
                            stringForTime(simpleExoPlayer!!.currentPosition.toInt())
                        findViewById<TextView>(R.id.endTimeTextView).text =
                            stringForTime(simpleExoPlayer!!.duration.toInt())
                    } else {
                        findViewById<TextView>(R.id.videoStartTime).text =
                            stringForTime(simpleExoPlayer!!.currentPosition.toInt())

                        findViewById<TextView>(R.id.videoEndTime).text =
                            stringForTime(simpleExoPlayer!!.duration.toInt())
                    }

                    handlers!!.postDelayed(this, 300)
                }
            }
        })
    }

    /**
     * progress is the formatted time label and timeInInt is the position in milliseconds. With no
     * player the method returns before building anything. The dialog shows the time, pre-fills the
     * chapter name and themes its buttons from the popup theme.
     */
    private fun navigateToBookMarkPopUp(progress: String, timeInInt: Int) {
        if (simpleExoPlayer == null) return
        val dialog = Dialog(mContext, R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflatedView = View.inflate(mContext, R.layout.audio_bookmark_dialog_layout, null)
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        val insetValue = 20
        val insetDrawable = InsetDrawable(colorDrawable, insetValue)
        dialog.window?.setBackgroundDrawable(insetDrawable)
        dialog.setContentView(inflatedView)
        dialog.setCanceledOnTouchOutside(true)
        val titleTextView: TextView = inflatedView.findViewById(R.id.bookMarkTextView)
        titleTextView.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.titleTextColor))
        val bookMarkEditText: EditText = inflatedView.findViewById(R.id.audioBookMarkEditText)
        bookMarkEditText.setHintTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.hintTextColor))
        bookMarkEditText.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.inputTextColor))
        val cancelBookMarkButton: Button = inflatedView.findViewById(R.id.cancelBookMarkButton)

        cancelBookMarkButton.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.cancel.textColor))
        cancelBookMarkButton.setBackgroundResource(R.drawable.roundedwhitebuttons)
        val drawableCancel: GradientDrawable = cancelBookMarkButton.background as GradientDrawable
        drawableCancel.setStroke(3, Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.cancel.borderColor))

        val addBookMarkButton: Button = inflatedView.findViewById(R.id.addBookMarkButton)
        addBookMarkButton.setBackgroundColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.background))
        addBookMarkButton.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.textColor))
        addBookMarkButton.setBackgroundResource(R.drawable.blue_rounded_square)
        val drawable: GradientDrawable =  addBookMarkButton.background as GradientDrawable
        drawable.setColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.background))

        val audioBookMarkDurationTextView: TextView = inflatedView.findViewById(R.id.audioBookMarkDurationTextView)
        audioBookMarkDurationTextView.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.timeTextColor))

        // Pre-fill the bookmark name with the title of the current chapter
        if(isMediaAudio)
            bookMarkEditText.setText(hdAudioBookModel.toc[if(playingChapterPosition == 0) 0 else  playingChapterPosition - 1].name)
        else
            bookMarkEditText.setText(hdVideoBookModel.content[if(playingChapterPosition == 0) 0 else  playingChapterPosition - 1].title)
        bookMarkEditText.requestFocus()
        audioBookMarkDurationTextView.text = progress
        cancelBookMarkButton.setOnClickListener(CancelBookmarkClickListener(dialog))
        addBookMarkButton.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                // The folio is looked up for the current second. Example: 95,600 ms gives second
                // 95, and the controller receives the typed name, that folio and the milliseconds.
                HDAudioBookMarkController.addBookMark(bookMarkEditText.text.toString(),
                    fetchFolioFromTime(timeInInt / 1000 ), timeInInt.toInt()
                )
                dialog.dismiss()
            }
        })
        // The bottom gravity is set on the window attributes before show, so the dialog opens
        // anchored to the bottom.
        dialog.window!!.attributes.gravity = Gravity.BOTTOM
        dialog.show()
    }

    /**
     * Both branches inflate the same layout. The adapter starts on speedPosition. Tapping a row
     * only moves the selection, and ApplySpeedClickListener applies it while
     * CancelSpeedClickListener just closes the dialog.
     */
    private fun navigateToSpeedUpPopUp() {
        val narrationSpeec = Dialog(mContext, R.style.Theme_Dialog)
        narrationSpeec.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = if (Utility.isDeviceTypeMobile(mContext)) {
            View.inflate(mContext, R.layout.audio_speed_pop_up_layout, null)
        } else {
            View.inflate(mContext, R.layout.audio_speed_pop_up_layout, null)
        }

        // transparent window background, inset by 20px
        val mBorder = ColorDrawable(Color.TRANSPARENT)
        val inset = InsetDrawable(mBorder, 20)

        narrationSpeec.window?.setBackgroundDrawable(inset)
        // set the dialog content
        narrationSpeec.setContentView(view)
        // dialog closes when tapped outside its bounds
        narrationSpeec.setCanceledOnTouchOutside(true)
        val titleTextView = view.findViewById<TextView>(R.id.speedTitleTextView)
        titleTextView.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.titleTextColor))
        val speedRecyclerView = view.findViewById<View>(R.id.speedRecyclerView) as RecyclerView
        val cancelSpeedButton = view.findViewById<Button>(R.id.cancelSpeedButton)
        cancelSpeedButton.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.cancel.textColor))
        cancelSpeedButton.setBackgroundResource(R.drawable.roundedwhitebuttons)
        (cancelSpeedButton.background as GradientDrawable).setStroke(3, Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.cancel.borderColor))

        val applySpeedButton = view.findViewById<Button>(R.id.applySpeedButton)
        applySpeedButton.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.textColor))
        applySpeedButton.setBackgroundColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.background))
        applySpeedButton.setBackgroundResource(R.drawable.blue_rounded_square)
        (applySpeedButton.background as GradientDrawable).setColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.background))

        speedRecyclerView.layoutManager = LinearLayoutManager(mContext)
        val narrationSpeedAdapter = NarrationSpeedAdapter(this,
                HDNarrationSpeedController.audioNarrationSpeedList, speedPosition, audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup)
        speedRecyclerView.adapter = narrationSpeedAdapter
        narrationSpeedAdapter.setOnSpeedClick { position, _ -> narrationSpeedAdapter.setSelectedSpeed(position) }
        cancelSpeedButton.setOnClickListener(CancelSpeedClickListener(narrationSpeec))
        applySpeedButton.setOnClickListener(ApplySpeedClickListener(this, narrationSpeedAdapter, narrationSpeec))
        narrationSpeec.setCanceledOnTouchOutside(true)
        val window: Window? = narrationSpeec.window
        val wlp = window?.attributes!!
        wlp.gravity = Gravity.BOTTOM
        narrationSpeec.show()
    }

    /**
     * On tablets the dialog is replaced by one with the tablet timer theme before any content is
     * set, so the first dialog is never shown. A preset applies as soon as it is tapped.
     */
    private fun openSleepTimer(sleepTimerSetListener: HDKitabooAudioBookController.OnSleepTimerSetListener) {
        var dialog = Dialog(mContext, R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Set different layouts for mobile and tablet

        val dialogView: View = if(Utility.isDeviceTypeMobile(mContext))
        {
            View.inflate(mContext, R.layout.audio_timer_pop_up_layout_mobile, null)
        }
        else{
            dialog = Dialog(mContext, R.style.Theme_timer_Dialog_tab)
            View.inflate(mContext, R.layout.audio_timer_pop_up_layout_tab, null)
        }
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        val insetDrawable = InsetDrawable(colorDrawable, 20)
        dialog.window?.setBackgroundDrawable(insetDrawable)
        dialog.setContentView(dialogView)
        dialog.setCanceledOnTouchOutside(true)

        val tvTimer= dialogView.findViewById<TextView>(R.id.tvTimer)
        val popupTheme=audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup
        tvTimer.setTextColor(Color.parseColor(popupTheme.titleTextColor))
        val clCustomTimer =
            dialogView.findViewById(R.id.clCustomTimer) as ConstraintLayout

        val npHours: NumberPicker = dialogView.findViewById(R.id.npHours)
        val npMinutes: NumberPicker = dialogView.findViewById(R.id.npMinutes)
        npHours.maxValue = 24
        npHours.minValue = 0
        npMinutes.maxValue = 60
        npMinutes.minValue = 0

        val recyclerView: RecyclerView = dialogView.findViewById(R.id.rvTimer)
        val btnCancel = dialogView.findViewById<Button>(R.id.cancelTimerButton)
        val cancelTheme=audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.cancel
        btnCancel.setTextColor(Color.parseColor(cancelTheme.textColor))
        // Set rounded corners
        btnCancel.setBackgroundResource(R.drawable.roundedwhitebuttons)
        (btnCancel.background as GradientDrawable).setStroke(3,Color.parseColor(cancelTheme.borderColor))

        val btnApply = dialogView.findViewById<Button>(R.id.applyTimerButton)
        val applyTheme=audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main
        btnApply.setTextColor(Color.parseColor(applyTheme.textColor))
        btnApply.setBackgroundColor(Color.parseColor(applyTheme.background))
        btnApply.setBackgroundResource(R.drawable.blue_rounded_square)
        (btnApply.background as GradientDrawable).setColor(Color.parseColor(applyTheme.background))
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        val timerList = HDNarrationSpeedController.sleepTimerModeList
        val dialogTheme=audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup
        val adapter = SleepTimerAdapter(this,timerList, defaultTimerSelectedPosition,dialogTheme)
        recyclerView.adapter = adapter
        // The stored "position" preference highlights the preset chosen last time, and the value
        // resets to 0 when the timer is cleared.
        adapter.setSelected(Utils.getSharedPreferenceIntValue(mContext, "position", "position", 0))
        adapter.setListener(object : SleepTimerAdapter.OnTimerModeClickListener {
            override fun onTimerSelected(position: Int, audioSleepTimerModel: AudioSleepTimerModel) {
                // apply the chosen preset and close the dialog
                adapter.setSelected(position)
                Utils.insertSharedPrefernceIntValues(mContext, "position", "position", position)
                setSleepTimer(HDNarrationSpeedController.sleepTimerModeList[position], sleepTimerSetListener)
                dialog.dismiss()
            }
        })

        // allow user to cancel all action
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        // the click is only handled after a real touch on the button
        var isClickable = false
        btnApply.setOnTouchListener { _, _ ->
            isClickable = true
            false
        }

        // Applies the preset stored in the "position" preference. A failure, such as an index
        // outside the timer list, is printed and leaves the dialog open.
        btnApply.setOnClickListener {
            if (isClickable) {
                try {
                    val position = Utils.getSharedPreferenceIntValue(
                        mContext,
                        "position",
                        "position",
                        0
                    )
                    setSleepTimer(HDNarrationSpeedController.sleepTimerModeList[position], sleepTimerSetListener)
                    adapter.setSelected(position)
                    adapter.notifyDataSetChanged()
                    dialog.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        dialog.setCanceledOnTouchOutside(true)
        val attributes = dialog.window?.attributes
        // Align at the bottom
        attributes!!.gravity = Gravity.BOTTOM
        dialog.show()
    }

    /**
     * Stores hours, minutes and seconds so the custom picker can reopen with them, then starts a
     * countdown with isUserStarted true, which also resumes playback.
     */
    private fun setSleepTimer(hr: Int, mins: Int,seconds: Int, sleepTimerSetListener: HDKitabooAudioBookController.OnSleepTimerSetListener) {
        stopCountDownTimer()

        Utils.insertSharedPrefernceIntValues(mContext, "sleep_hours", "sleep_hours", hr)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_mins", "sleep_mins", mins)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_secs", "sleep_secs", seconds)
        setCountDownTimer(hr, mins,seconds, true, sleepTimerSetListener)
    }

    fun setSleepTimer(
        audioSleepTimerModel: AudioSleepTimerModel,
        sleepTimerSetListener: HDKitabooAudioBookController.OnSleepTimerSetListener
    ) {
        // The custom entry (-1) has no preset duration: its own pop-up asks for hours and minutes.
        if (audioSleepTimerModel.value == -1) {
            openCustomTimerPopUp(sleepTimerSetListener)
            return
        }

        // A value of 0 turns the timer off: it cancels the countdown, hides the label, zeroes all
        // stored parts and the preset position, and reports that no timer is set.
        if (audioSleepTimerModel.value == 0) {

            countDownTimer?.cancel()
            Log.d("tick", "cancelled")
            val tvSleepTime = findViewById(R.id.tvSleepTime) as TextView
            tvSleepTime.visibility = View.GONE

            Utils.insertSharedPrefernceIntValues(mContext, "sleep_hours", "sleep_hours", 0)
            Utils.insertSharedPrefernceIntValues(mContext, "sleep_mins", "sleep_mins", 0)
            Utils.insertSharedPrefernceIntValues(mContext, "sleep_secs", "sleep_secs", 0)
            Utils.insertSharedPrefernceIntValues(mContext, "position", "position", 0)

            sleepTimerSetListener.isTimeSet(false)
            return
        }
        // get the timer value
        if (audioSleepTimerModel.value != 0) {
            stopCountDownTimer()
            Utils.insertSharedPrefernceIntValues(mContext, "sleep_hours", "sleep_hours", 0)
            Utils.insertSharedPrefernceIntValues(mContext, "sleep_mins", "sleep_mins", audioSleepTimerModel.value)
            Utils.insertSharedPrefernceIntValues(mContext, "sleep_secs", "sleep_secs", 0)
            setCountDownTimer(0, audioSleepTimerModel.value, 0, true, sleepTimerSetListener)
        }

    }

    /**
     * Clears the timer, its label and every stored part, then pauses. STATE_ENDED calls it, and it
     * is public so that other code can also call it when a countdown finishes.
     */
    fun sleepTimeFinished(){
        com.rentalio.exoplayer3.util.Log.d("tick","gone")
        stopCountDownTimer()
        Log.d("tick", "cancelled")
        // findViewById can return null when the inflated layout has no tvSleepTime, so the label
        // is hidden only when found.
        if (findViewById<TextView>(R.id.tvSleepTime)!= null) {
            val tvSleepTime = findViewById(R.id.tvSleepTime) as TextView
            tvSleepTime.visibility = View.GONE
        }
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_hours", "sleep_hours", 0)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_mins", "sleep_mins", 0)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_secs", "sleep_secs", 0)
        Utils.insertSharedPrefernceIntValues(mContext, "position", "position", 0)
        setPlayPause(false)
    }

    /**
     * Shows the remaining time in tvSleepTime and persists it, so a reopened custom timer starts
     * from what is left. Example: 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3,725 - 3,720 = 5 s,
     * shown as "01:02:05".
     */
    fun onTimeElapsed(millisUntilFinished: Long){
        val remainingTime = String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
            ), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
            )
        )
        val tvSleepTime = findViewById(R.id.tvSleepTime) as TextView
        tvSleepTime.visibility = VISIBLE
        val tvSleepTimeText = findViewById(R.id.tvSleepTime) as TextView
        tvSleepTimeText.text = remainingTime
        com.rentalio.exoplayer3.util.Log.d("tick","visible")
        // store the remaining hours, minutes and seconds
        var hours = 0
        var minutes = 0
        var seconds = 0
        // The formatted text is split on ":" and each part parsed back into a number for the
        // preferences.
        hours = if (remainingTime.split(":")[0] == "00") {
            0
        }else
            remainingTime.split(":")[0].toInt()


        minutes = if (remainingTime.split(":")[1] == "00") {
            0
        } else
            remainingTime.split(":")[1].toInt()


        seconds = if (remainingTime.split(":")[2] == "00") {
            0
        }else
            remainingTime.split(":")[2].toInt()
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_hours", "sleep_hours", hours)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_mins", "sleep_mins", minutes)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_secs", "sleep_secs", seconds)
    }


    // Builds and shows the custom sleep timer pop-up, fills in its pickers and buttons from the theme,
    // and applies the chosen timer.
    internal fun openCustomTimerPopUp(sleepTimerSetListener: HDKitabooAudioBookController.OnSleepTimerSetListener) {
        //Dialog box for custom timer pop-up
        val customTimerDialog = Ref.ObjectRef<Dialog>()
        // Ref.ObjectRef lets the tablet branch swap in a new dialog, while the click listeners
        // created later still dismiss whichever dialog was finally shown.
        customTimerDialog.element = Dialog(mContext, R.style.Theme_Dialog)
        customTimerDialog.element.requestWindowFeature(Window.FEATURE_NO_TITLE)
        //Checking mobile or tab
        var dialogView:View
        if (Utility.isDeviceTypeMobile(mContext)) {
            dialogView = View.inflate(mContext, R.layout.audio_custom_timer_pop_up_layout_mobile, null)
        }else{
            customTimerDialog.element = Dialog(mContext, R.style.Theme_timer_Dialog_tab)
            dialogView = View.inflate(mContext, R.layout.audio_custom_timer_pop_up_layout_tab, null)
        }
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        val insetDrawable = InsetDrawable(colorDrawable, 20)
        customTimerDialog.element.window?.setBackgroundDrawable(insetDrawable)
        customTimerDialog.element.setContentView(dialogView)
        customTimerDialog.element.setCanceledOnTouchOutside(true)
        val tvTimer = dialogView.findViewById<TextView>(R.id.tvTimer)
        tvTimer.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.titleTextColor))
        val clCustomTimer =dialogView.findViewById<ConstraintLayout>(R.id.clCustomTimer)
        val npHours = dialogView.findViewById<NumberPicker>(R.id.npHours)
        val npMinutes = dialogView.findViewById<NumberPicker>(R.id.npMinutes)
        val ivHrUp = dialogView.findViewById<ImageView>(R.id.ivHrUp)
        val ivHrDown = dialogView.findViewById<ImageView>(R.id.ivHrDown)
        val ivMinDown = dialogView.findViewById<ImageView>(R.id.ivMinDown)
        val ivMinUp = dialogView.findViewById<ImageView>(R.id.ivMinUp)
        // The arrow images step the pickers through small listener classes, as an alternative to
        // scrolling the NumberPicker.
        ivHrDown.setOnClickListener(PickerDecrementClickListener(npHours))
        ivHrUp.setOnClickListener(PickerIncrementClickListener(npHours))
        ivMinDown.setOnClickListener(PickerDecrementSecondaryClickListener(npMinutes))
        ivMinUp.setOnClickListener(PickerIncrementSecondaryClickListener(npMinutes))
        npHours.maxValue = 24
        npHours.minValue = 0
        npMinutes.maxValue = 60
        npMinutes.minValue = 0
        // Restored after the ranges are set, since NumberPicker clamps values to its range
        npHours.value=Utils.getSharedPreferenceIntValue(mContext,"sleep_hours","sleep_hours",0)
        npMinutes.value=Utils.getSharedPreferenceIntValue(mContext,"sleep_mins","sleep_mins",0)
        val cancelTimerButton = dialogView.findViewById<Button>(R.id.cancelTimerButton)
        cancelTimerButton.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.cancel.textColor))
        cancelTimerButton.setBackgroundResource(R.drawable.roundedwhitebuttons)
        val gradientDrawable = cancelTimerButton.getBackground() as GradientDrawable
        gradientDrawable.setStroke(3, Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.cancel.borderColor))
        val applyTimerButton = dialogView.findViewById<Button>(R.id.applyTimerButton)
        applyTimerButton.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.textColor))
        applyTimerButton.setBackgroundColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.background))
        applyTimerButton.setBackgroundResource(R.drawable.blue_rounded_square)

        val drawable = applyTimerButton.background as GradientDrawable
        drawable.setColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.background))
        cancelTimerButton.setOnClickListener(CancelSpeedRefDialogClickListener(customTimerDialog))

        // Set on ACTION_DOWN and never cleared. It only decides whether the error callback fires
        // when the timer cannot be set.
        val isTouched = Ref.BooleanRef()
        isTouched.element=false
        applyTimerButton.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when(event!!.action){

                    MotionEvent.ACTION_DOWN -> isTouched.element=true
                }
                return false
            }
        })

        applyTimerButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both times are compared as hh:mm:ss text. Example: a duration of 600,000 ms and
                // a position of 600,000 ms both read "00:10:00", so no timer is set.
                val endTime = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(simpleExoPlayer!!.duration),
                    TimeUnit.MILLISECONDS.toMinutes(simpleExoPlayer!!.duration) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(
                            simpleExoPlayer!!.duration
                        )
                    ),
                    TimeUnit.MILLISECONDS.toSeconds(simpleExoPlayer!!.duration) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(
                            simpleExoPlayer!!.duration
                        )
                    )
                )
                val currentTime = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(simpleExoPlayer!!.currentPosition),
                    TimeUnit.MILLISECONDS.toMinutes(simpleExoPlayer!!.currentPosition) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(
                            simpleExoPlayer!!.currentPosition
                        )
                    ),
                    TimeUnit.MILLISECONDS.toSeconds(simpleExoPlayer!!.currentPosition) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(
                            simpleExoPlayer!!.currentPosition
                        )
                    )
                )

                if (!endTime.equals(currentTime)) {
                    // Stores selectedMode as the preset position and tells the listener before the
                    // countdown starts. The seconds part is always 0: 1 h 30 m becomes 5,400,000
                    // ms in setCountDownTimer.
                    Utils.insertSharedPrefernceIntValues(mContext,"position","position",selectedMode)
                    sleepTimerSetListener.isTimeSet(true)
                    setSleepTimer(
                        npHours.value,
                        npMinutes.value,
                        0,
                        sleepTimerSetListener
                    )
                    customTimerDialog.element.dismiss()
                } else {
                    if(isTouched.element) {
                        sleepTimerSetListener.onSleepTimeSetError()
                    }
                    customTimerDialog.element.dismiss()
                }
            }
        })
        customTimerDialog.element.setCanceledOnTouchOutside(true)
        val window = customTimerDialog.element.window
        val layoutParams = window!!.attributes
        layoutParams.gravity = (Gravity.BOTTOM )
        customTimerDialog.element.show()
    }

    /**
     * Sends the zero-based chapter index, which is -1 before any chapter matches, together with
     * the play state, so the list can mark the playing row.
     */
    private fun updateChaptersInFragment() {
        if (currentFragment != null) {
            if (currentFragment is AudioChaptersFragment) {
                (currentFragment as AudioChaptersFragment).updateList(playingChapterPosition-1,isPlaying)
            }
        }
    }

    /**
     * Asks an open bookmark fragment to reload its list. Other fragment types are left alone.
     */
    private fun updateBookMarksInFragment() {
        if (currentFragment != null) {
            if (currentFragment is AudioBookMarkFragment) {
                (currentFragment as AudioBookMarkFragment).updateBookMarks()
            }
        }
    }

    /**
     * The extras give the service the media URL, online flag, thumbnail, book id and media type;
     * audio also carries the chapter model as "chapters", so hdAudioBookModel must already be set.
     * Because the service is both bound and started, it keeps running after unbinding until
     * onDestroyCalled stops it.
     */
    private fun startBoundService() {
        Log.e("TAG","Service startBoundService: "+mMediaUrl)
        intent = Intent(mContext, AudioBookService::class.java)
        intent?.putExtra("audioUrl", mMediaUrl)
        intent?.putExtra("isOnline", isOnlineVideoPlaying)
        intent?.putExtra("imageThumbnail", audioImageUrl)
        intent?.putExtra("bookId", bookId)
        intent?.putExtra("isAudio", isMediaAudio)
        val audioBookModelBundle = Bundle()
        if(isMediaAudio){
            audioBookModelBundle.putParcelable("chapters", hdAudioBookModel)
        }
        intent?.putExtras(audioBookModelBundle)
        mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        mContext.startService(intent)
    }

    /**
     * Unbinding without an initialized connection would throw, and the guard covers a destroy
     * before any init.
     */
    private fun unbindService() {
        Log.e("TAG","Service unbindService: "+mMediaUrl)
        if (::connection.isInitialized)
        mContext.unbindService(connection)
    }

    /**
     * Full timer reset used on a real destroy. It cancels the countdown, hides the label and
     * zeroes every stored part and the preset position.
     */
    private fun dissolvedTimer() {
        stopCountDownTimer()
        Log.d("tick", "cancelled")
        if (findViewById<TextView>(R.id.tvSleepTime) != null) {
            findViewById<TextView>(R.id.tvSleepTime).visibility = View.GONE
        }
        Utils.insertSharedPrefernceIntValues(
            mContext, "sleep_hours", "sleep_hours",
            0
        )
        Utils.insertSharedPrefernceIntValues(
            mContext, "sleep_mins", "sleep_mins",
            0
        )
        Utils.insertSharedPrefernceIntValues(
            mContext, "sleep_secs", "sleep_secs",
            0
        )
        Utils.insertSharedPrefernceIntValues(
            mContext, "position", "position",
            0
        )
    }

    /**
     * aCurrentTime is in seconds. The chapter name comes from the current position, and the first
     * folio entry whose chapterTitle matches it is searched. The method returns "0" when there is
     * no entry, when the first item lacks a folio or time, or when that time has no dash.
     */
    private fun fetchFolioFromTime(aCurrentTime:Int):String{
        var chapterName:String = if(isMediaAudio) {
            hdAudioBookModel.toc[if(playingChapterPosition == 0) 0 else playingChapterPosition-1].name
        } else {
            hdVideoBookModel.content[if(playingChapterPosition == 0) 0 else playingChapterPosition-1].title
        }

        //get folio list for selected chapter
        val folioTimeIndex = folioTimeIndexList.filter { it.chapterTitle == chapterName }

        if(folioTimeIndex.isEmpty() || TextUtils.isEmpty(folioTimeIndex[0].content?.get(0)?.folio)
            || TextUtils.isEmpty(folioTimeIndex[0].content?.get(0)?.time)){
            return "0"
        }

        if (folioTimeIndex[0].content?.get(0)?.time?.contains("-") != true) {
            return "0"
        }

        // Example: items with times "0-59" and "60-119" and folios "12" and "13", at 75 s, give
        // "13". With no matching range the result is "0".
        return folioTimeIndex[0].content?.filterNotNull()?.let { folioList: List<ContentItem> ->
            val folioFiltered: List<ContentItem> =
                folioList.filter {
                        v: ContentItem ->
                    val fromToTime = v.time?.split("-")
                    // Each time value is read as two integers on either side of the dash, and the
                    // first item whose range holds the current time supplies the folio.
                    fromToTime?.get(0)!!.toInt() <= aCurrentTime && fromToTime[1].toInt() >= aCurrentTime
                }
            if (folioFiltered.isNotEmpty()) {
                folioFiltered[0].folio!!
            } else "0"
        }.toString()
    }

    /**
     * The database replaces the list only when the list is empty or a reload is forced. Otherwise
     * the list passed in by the host stays in use.
     */
    private fun fetchAndSetBookMarkFromDB(aIsAfterResponseSelection: Boolean) {
        if (bookMarkVOs == null || bookMarkVOs!!.isEmpty() || aIsAfterResponseSelection) {
            bookMarkVOs = DatabaseManager.getInstance(mContext).getBookMarks(HDKitabooAudioBookController.userId, bookId)
        }
    }

    private fun showMoreVideoOptionPopupMenu(aMenuItem: View) {
        val menuPopupHelper: PopupMenu
        menuPopupHelper = PopupMenu(aMenuItem.context, aMenuItem)

        // The popup opens only after the first STATE_READY of this load and when at least one
        // option list has entries.
        if (isMediaLoadingCompleted) {
            if (_audioList!!.isEmpty() && _ccList!!.isEmpty() && _videoFrameList!!.isEmpty()) {
                return
            }
        } else {
            return
        }

        val inflater:LayoutInflater = LayoutInflater.from(mContext)
        val customView:View = inflater.inflate(R.layout.custom_video_more_option, null)
        // The popup is 500 px wide whatever the screen density, with its height wrapping the rows.
        val rlViewParams:RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(500, RelativeLayout.LayoutParams.WRAP_CONTENT)
        rlViewParams.setMargins(16, 16, 16, 0)
        customView.layoutParams = rlViewParams
        val popupMoreOptionMenu:PopupWindow = PopupWindow(customView, 500, RelativeLayout.LayoutParams.WRAP_CONTENT)

        val llLangLayout = customView.findViewById<LinearLayout>(R.id.llLangLayout)
        val llQualityLayout = customView.findViewById<LinearLayout>(R.id.llQualityLayout)
        val llSubtitleLayout = customView.findViewById<LinearLayout>(R.id.llSubtitleLayout)

        val mediaTypeface: Typeface = TypefaceCache.loadTypeface(mContext, resources.getString(R.string.kitaboo_font_file_name))

        // Each row is shown only for a non-empty list. Its listener receives the popup, so it can
        // dismiss it, and the anchor view, for placing the follow-up dialog.
        if (_audioList!!.isNotEmpty()) {
            llLangLayout.visibility = View.VISIBLE
            val iconlang = customView.findViewById<TextView>(R.id.iconlang)
            iconlang.typeface = mediaTypeface
            iconlang.text = PlayerUIConstants.LANGUAGE_IC_TEXT
            llLangLayout.setOnClickListener(AudioListPopupClickListener(popupMoreOptionMenu,this, aMenuItem))
        }

        if (_videoFrameList!!.isNotEmpty()) {
            llQualityLayout.visibility = View.VISIBLE
            val iconQuality = customView.findViewById<TextView>(R.id.iconQuality)
            iconQuality.typeface = mediaTypeface
            iconQuality.text = PlayerUIConstants.QUALITY_VIDEO_IC_TEXT
            llQualityLayout.setOnClickListener(VideoFrameListPopupClickListener(popupMoreOptionMenu,this, aMenuItem))
        }

        if (_ccList!!.isNotEmpty()) {
            llSubtitleLayout.visibility = View.VISIBLE

            val iconSubtitle = customView.findViewById<TextView>(R.id.iconSubtitle)
            iconSubtitle.typeface = mediaTypeface
            iconSubtitle.text = PlayerUIConstants.CC_SUBTITLE__1_VIDEO_IC_TEXT
            llSubtitleLayout.setOnClickListener(CcListPopupClickListener(popupMoreOptionMenu,this, aMenuItem))
        }

        // The popup is focusable and closes on outside touches. Any exception from showing it is
        // printed, not rethrown.
        try {
            popupMoreOptionMenu.isOutsideTouchable = true
            popupMoreOptionMenu.isFocusable = true

            popupMoreOptionMenu.showAsDropDown(aMenuItem,0, 0)
        } catch (errorCase: java.lang.Exception) {
            errorCase.printStackTrace()
        }

    }

    /**
     * Reuses the speed dialog's view ids for a list of quality or language labels. currentPos
     * marks the preselected row, and the dialog is anchored at the bottom like the other popups.
     */
    internal fun navigateVideoCcFrameUpPopUp(viewType: Int, dataList: ArrayList<String>, currentPos: Int) {
        // viewType 1: quality list, 2: subtitle language list with the CC switch

        val dialog = Dialog(mContext, R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogView = inflate(mContext, R.layout.cc_videoframe_pop_up_layout, null)
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        val insetDrawable = InsetDrawable(colorDrawable, 20)
        dialog.window?.setBackgroundDrawable(insetDrawable)
        dialog.setContentView(dialogView)
        dialog.setCanceledOnTouchOutside(true)

        val title = dialogView.findViewById<TextView>(R.id.speedTitleTextView)

        title.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer?.allPopups?.popup?.titleTextColor))
        val speed = if (viewType == 1) "Quality" else "Select Language"
        title.text = speed


        if (viewType == 2) {
            val switchCC = dialogView.findViewById<View>(R.id.switch_cc) as SwitchCompat
            val ccStatus = dialogView.findViewById<TextView>(R.id.ccStatus)
            val llSubtitleLayout = dialogView.findViewById<LinearLayout>(R.id.llSubtitleLayout)
            llSubtitleLayout.visibility = View.VISIBLE

            // Thumb and track get separate colours for the unchecked and checked states: white and
            // the main colour for the thumb, grey and a translucent main colour for the track.
            val states = arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked))
            val thumbColors = intArrayOf(Color.WHITE, ContextCompat.getColor(mContext, R.color.kitaboo_main_color))
            val trackColors = intArrayOf(Color.GRAY, resources.getColor(R.color.transparent_kitaboo_main_color))
            DrawableCompat.setTintList(DrawableCompat.wrap(switchCC.thumbDrawable), ColorStateList(states, thumbColors))
            DrawableCompat.setTintList(DrawableCompat.wrap(switchCC.trackDrawable), ColorStateList(states, trackColors))
            switchCC.isChecked = isSubsTitleOn
            ccStatus.text = if (isSubsTitleOn) "ON" else "OFF"
            // The switch turns subtitles on or off at once; it does not wait for the apply button.
            switchCC.setOnCheckedChangeListener { _, isChecked ->
                ccStatus.text = if (isChecked) "ON" else "OFF"
                if (isChecked) setSubtitleOn() else setSubtitleOff()
            }
        }


        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.speedRecyclerView)
        val cancel = dialogView.findViewById<Button>(R.id.cancelSpeedButton)
        cancel.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer?.allPopups?.popup?.actionButton?.cancel?.textColor))
        cancel.setBackgroundResource(R.drawable.roundedwhitebuttons)
        var drawable = cancel.background as GradientDrawable
        drawable.setStroke(3, Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer?.allPopups?.popup?.actionButton?.cancel?.borderColor))

        val applyButton = dialogView.findViewById<Button>(R.id.applySpeedButton)
        applyButton.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer?.allPopups?.popup?.actionButton?.main?.textColor))
        applyButton.setBackgroundColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer?.allPopups?.popup?.actionButton?.main?.background))
        applyButton.setBackgroundResource(R.drawable.blue_rounded_square)

        drawable = applyButton.background as GradientDrawable
        drawable.setColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer?.allPopups?.popup?.actionButton?.main?.background))

        recyclerView.layoutManager = LinearLayoutManager(mContext)

        val adapter = VideoCCAndFrameAdapter(this, dataList, currentPos, audioVideoBookTheme.audioVideoBookPlayer?.allPopups?.popup!!)
        recyclerView.adapter = adapter

        // A row click only redraws the list, and the adapter keeps the selection for the apply
        // listener to read.
        adapter.setOnClick(
            object : VideoCCAndFrameAdapter.ItemClickListener {
                override fun onSpeedClick(position: Int) {
                    adapter.notifyDataSetChanged()
                }
            }
        )

        cancel.setOnClickListener {
            dialog.dismiss()
        }

        // The chosen row is applied through the controller: 0 audio language, 1 quality, 2 subtitles.
        applyButton.setOnClickListener(TrackSelectionClickListener(this, viewType, adapter, dialog))

        dialog.setCanceledOnTouchOutside(true)
        val wlp = dialog.window?.attributes!!
        wlp.gravity = Gravity.BOTTOM
        dialog.show()
    }

    /**
     * Updates the CC icon and line, enables every text renderer with an override for the chosen
     * group, and then persists SUBTITLE_STATUS_<bookId>.
     */
    private fun setSubtitleOn() {
        try {
            isSubsTitleOn = true
            val vccTxt = findViewById<TextView>(R.id.videoCCTextView)
            vccTxt.text = PlayerUIConstants.CC_SUBTITLE_VIDEO_IC_TEXT_FILL

            val vccLnTxt = findViewById<TextView>(R.id.videoCCLineTextView)
            vccLnTxt.visibility = View.VISIBLE

            val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo = Assertions.checkNotNull(trackSelector!!.currentMappedTrackInfo)

            val builder: DefaultTrackSelector.ParametersBuilder = trackSelector!!.parameters.buildUpon()

            for (i in 0 until mappedTrackInfo.rendererCount) {
                if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                    builder.clearSelectionOverrides(i).setRendererDisabled(i, false)
                    // Selects group currentSubtitlePos (+ 1 past an unlabelled group), track 0 of
                    // every text renderer. If that group index is out of range, the exception is
                    // swallowed by the catch below and subtitles stay disabled, while
                    // isSubsTitleOn and the icon text are already set to on.
                    val override = SelectionOverride(if (hasNullCC) currentSubtitlePos + 1 else currentSubtitlePos, 0)
                    builder.setSelectionOverride(i, mappedTrackInfo.getTrackGroups(i), override)
                }
            }

            trackSelector!!.setParameters(builder)

            // The preference is written only after the selector accepted the new parameters,
            // because any earlier exception skips this line.
            Utils.insertSharedPreferenceBooleanValue(mContext, "SUBTITLE_STATUS_$bookId", true)

        } catch (ignored: Exception) {

        }
    }

    /**
     * Resets the icon, disables every text renderer and persists the off state. The override for
     * group 0 is kept while the renderer stays disabled.
     */
    internal fun setSubtitleOff() {
        try {
            isSubsTitleOn = false
            val vccTxt = findViewById<TextView>(R.id.videoCCTextView)
            vccTxt.text = PlayerUIConstants.CC_SUBTITLE_VIDEO_IC_TEXT

            val vccLnTxt = findViewById<TextView>(R.id.videoCCLineTextView)
            vccLnTxt.visibility = View.INVISIBLE

            val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo = Assertions.checkNotNull(trackSelector!!.currentMappedTrackInfo)

            val builder: DefaultTrackSelector.ParametersBuilder = trackSelector!!.parameters.buildUpon()

            for (i in 0 until mappedTrackInfo.rendererCount) {
                if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                    builder.clearSelectionOverrides(i).setRendererDisabled(i, true)
                    val override = SelectionOverride(0, 0)
                    builder.setSelectionOverride(i, mappedTrackInfo.getTrackGroups(i), override)
                }
            }
            trackSelector!!.setParameters(builder)

            Utils.insertSharedPreferenceBooleanValue(mContext, "SUBTITLE_STATUS_$bookId", false)

        } catch (ignored: Exception) {
        }
    }

    /**
     * Enables the text renderers with a new language. Unlike setSubtitleOn, the one-step offset
     * applies only when there is more than one label and an unlabelled group exists. Example:
     * groups [unlabelled, English, French] give _ccList [English, French], so position 1 selects
     * group 2.
     */
    private fun setSubtitles(track: Int) {
        try {
            currentSubtitlePos = track
            val ccVideoTextView = findViewById<TextView>(R.id.videoCCTextView)
            ccVideoTextView.text = PlayerUIConstants.CC_SUBTITLE_VIDEO_IC_TEXT_FILL
            val videoCCLineTextView = findViewById<TextView>(R.id.videoCCLineTextView)
            videoCCLineTextView.visibility = View.VISIBLE
            val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo =
                Assertions.checkNotNull(trackSelector!!.currentMappedTrackInfo)
            val parameters = trackSelector!!.parameters
            val parametersBuilder = parameters.buildUpon()
            for (i in 0 until mappedTrackInfo.rendererCount) {
                if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                    parametersBuilder.clearSelectionOverrides(i).setRendererDisabled(i, false)
                    val trackGroupArray = mappedTrackInfo.getTrackGroups(i)
                    var originalGroupIndex = currentSubtitlePos
                    if (_ccList!!.size != 1 && hasNullCC) {
                        originalGroupIndex = currentSubtitlePos + 1
                    }
                    val override = DefaultTrackSelector.SelectionOverride(originalGroupIndex, 0)
                    parametersBuilder.setSelectionOverride(i, trackGroupArray, override)
                }
            }
            trackSelector!!.setParameters(parametersBuilder)
            // The position in the label list is persisted, not the group index, so restoring it
            // runs the same offset rule again.
            Utils.insertSharedPrefernceIntValues(
                mContext,
                "currentSubTitle",
                "AUDIO_SUBTITLE_" + bookId,
                currentSubtitlePos
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Remembers the chosen quality position, applies an override on every video renderer and
     * persists the position under VIDEO_FRAME_<bookId>. Exceptions are ignored.
     */
    private fun setVideoFrame(track: Int) {
        try {
            currentQualityPos = track
            val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo =
                Assertions.checkNotNull(trackSelector!!.currentMappedTrackInfo)
            val parameters = trackSelector!!.parameters
            val parametersBuilder = parameters.buildUpon()
            for (i in 0 until mappedTrackInfo.rendererCount) {
                if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                    parametersBuilder.clearSelectionOverrides(i).setRendererDisabled(i, false)
                    val trackGroupArray = mappedTrackInfo.getTrackGroups(i)
                    val override = DefaultTrackSelector.SelectionOverride(i, currentQualityPos)
                    parametersBuilder.setSelectionOverride(i, trackGroupArray, override)
                }
            }
            trackSelector!!.setParameters(parametersBuilder)

            Utils.insertSharedPrefernceIntValues(
                mContext,
                "currentVideoFrame",
                "VIDEO_FRAME_" + bookId,
                currentQualityPos
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Uses the position as the audio track group index with track 0 on every audio renderer, then
     * persists it under AUDIO_TRACK_<bookId>. Exceptions are ignored.
     */
    private fun changeAudioTrack(track: Int) {
        try {
            currentAudioPos = track
            val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo =
                Assertions.checkNotNull(trackSelector!!.currentMappedTrackInfo)
            val parameters = trackSelector!!.parameters
            val parametersBuilder = parameters.buildUpon()
            for (i in 0 until mappedTrackInfo.rendererCount) {
                if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                    parametersBuilder.clearSelectionOverrides(i).setRendererDisabled(i, false)
                    val trackGroupArray = mappedTrackInfo.getTrackGroups(i)
                    val override = DefaultTrackSelector.SelectionOverride(currentAudioPos, 0)
                    parametersBuilder.setSelectionOverride(i, trackGroupArray, override)
                }
            }
            trackSelector!!.setParameters(parametersBuilder)
            Utils.insertSharedPrefernceIntValues(
                mContext,
                "currentAudioTrack",
                "AUDIO_TRACK_" + bookId,
                track
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Entry point for an audio book. It stores the media, chapter and folio data, restores speed
     * and bookmarks, shows the speed label and thumbnail, and only then binds and starts the
     * service. It must follow construction with the audio layout, because it looks up
     * audioSpeedTextView.
     */
    fun initAudio(
        bookId: Long,
        isOnlinePlaying: Boolean,
        lastPlayedPosition: Int,
        mediaUrl: String,
        audioImageUrl: String?,
        isPlayingSong: Int,
        speed: Int,
        isAudio: Boolean,
        lastBookMarkVOs: ArrayList<BookMarkVO>,
        hdAutoBookModel: HDAudioBookModel,
        folioTimeIndexList :List<FolioTimeIndex>

    ) {
        isMediaAudio = isAudio
        this.bookId = bookId
        this.isOnlineVideoPlaying=isOnlinePlaying
        mMediaUrl = mediaUrl
        // The !! means audioImageUrl must not be null here.
        this.audioImageUrl = audioImageUrl!!
        this.isPlayingSong = isPlayingSong
        this.lastPlayedPosition = lastPlayedPosition
        this.bookMarkVOs = lastBookMarkVOs
        this.hdAudioBookModel = hdAutoBookModel
        this.folioTimeIndexList= folioTimeIndexList
        isMediaLoadingCompleted = false
        // A value of -1 keeps the current speed index.
        if (speed != -1) {
            speedPosition = speed
        }

        //Set if audio/video is playing
        if (isPlayingSong != -1) {
            this.isPlayingSong = isPlayingSong
        }

        // The database fallback runs only when the list passed in is empty, and the controller and
        // tick marks then get the resulting list.
        fetchAndSetBookMarkFromDB(false)

        HDKitabooAudioBookController.initAllBookMarks(bookMarkVOs!!)
        audioSeekBar.setTickMarkCount(bookMarkVOs!!)

        val currentAudioSpeed = findViewById<TextView>(R.id.audioSpeedTextView)
        currentAudioSpeed.text = HDNarrationSpeedController.audioNarrationSpeedList[speedPosition].speed

        Picasso.with(mContext).load(audioImageUrl)
            .placeholder(R.drawable.placeholder)
            .into(findViewById<View>(R.id.chapterThumbnailImageView) as ImageView)

        // Keeps the text after the last "/". Example: "a/b/track.mp3" gives "track.mp3", and a URL
        // with no slash is kept whole.
        fileName = mMediaUrl.substring(mMediaUrl.lastIndexOf("/") + 1, mMediaUrl.length)
        startAndInflateService()
    }

    // get speed
    fun getCurrentPlaybackSpeed(): Int {
        return speedPosition
    }

    /**
     * Entry point for a video item. The disable flags dim the previous and next video buttons and
     * detach their listeners. Per-book track and subtitle choices are restored from preferences.
     * playNextPrev 0 binds the service, and any other value publishes a MediaPlayEvent to the
     * service that is already bound.
     */
    fun initVideo(disablePrevious: Boolean, disableNext: Boolean, playNextPrev: Int, bookId: Long, isOnlinePlaying: Boolean,
                  lastPlayedPosition: Int, mAudioUrl: String, audioImageUrl: String?, isPlayingSong: Int, speed: Int, fullScreen: Int,
                  isAudio: Boolean, lastBookMarkVOs: ArrayList<BookMarkVO>, hdVideoBookModel: HDVideoBookModel, videoTimeIndexItem: List<FolioTimeIndex>) {
        Log.e("TAG", "playNextPrev: " + playNextPrev + " isPlayingSong: " + isPlayingSong)
        progreesbar.visibility = View.VISIBLE
        this.isMediaAudio = isAudio
        this.bookId = bookId
        this.isOnlineVideoPlaying = isOnlinePlaying
        this.mMediaUrl = mAudioUrl
        this.audioImageUrl = audioImageUrl!!
        this.isPlayingSong = isPlayingSong
        bookMarkVOs = lastBookMarkVOs
        this.hdVideoBookModel = hdVideoBookModel
        this.folioTimeIndexList = videoTimeIndexItem
        this.fullScreen = fullScreen
        isMediaLoadingCompleted = false
        this.lastPlayedPosition = lastPlayedPosition
        // The lists are emptied so that prepareVideoData rebuilds them from the new media's
        // tracks.
        this._audioList = ArrayList()
        this._ccList = ArrayList()
        this._videoFrameList = ArrayList()
        currentSubtitlePos = Utils.getSharedPreferenceIntValue(mContext, "currentSubTitle", "AUDIO_SUBTITLE_" + bookId, 0)
        currentQualityPos = Utils.getSharedPreferenceIntValue(mContext, "currentVideoFrame", "VIDEO_FRAME_" + bookId, 0)
        currentAudioPos = Utils.getSharedPreferenceIntValue(mContext, "currentAudioTrack", "AUDIO_TRACK_" + bookId, 0)
        isSubsTitleOn = Utils.getSharedPreferenceBooleanValue(mContext, "SUBTITLE_STATUS_" + bookId, false)
        if (speed != -1)
            speedPosition = speed
        if (isPlayingSong != -1)
            this.isPlayingSong = isPlayingSong
        // A fullScreen value of 1 marks zoom on and records portrait as the mode to return to.
        if (fullScreen == 1) {
            HDKitabooAudioBookController.setZoomInOutStatus(true)
            preMode = 1
        }
        if (disablePrevious) {
            findViewById<TextView>(R.id.prevVideoTextView).alpha = 0.5f
            findViewById<TextView>(R.id.prevVideoTextView).isEnabled = false
            findViewById<TextView>(R.id.prevVideoTextView).setOnClickListener(null)
        } else {
            findViewById<TextView>(R.id.prevVideoTextView).alpha = 1f
            findViewById<TextView>(R.id.prevVideoTextView).isEnabled = true
            findViewById<TextView>(R.id.prevVideoTextView).setOnClickListener(this)
        }
        if (disableNext) {
            findViewById<TextView>(R.id.videoNextTextView).alpha = 0.5f
            findViewById<TextView>(R.id.videoNextTextView).isEnabled = false
            findViewById<TextView>(R.id.videoNextTextView).setOnClickListener(null)
        } else {
            findViewById<TextView>(R.id.videoNextTextView).alpha = 1f
            findViewById<TextView>(R.id.videoNextTextView).isEnabled = true
            findViewById<TextView>(R.id.videoNextTextView).setOnClickListener(this)
        }
        findViewById<TextView>(R.id.videoSpeedTextView).text = (HDNarrationSpeedController.audioNarrationSpeedList[speedPosition] as AudioNarrationSpeedModel).speed
        fetchAndSetBookMarkFromDB(false)
        HDKitabooAudioBookController.initAllBookMarks(bookMarkVOs)
        audioSeekBar.setTickMarkCount(bookMarkVOs)
        val index = mMediaUrl.lastIndexOf("/") + 1
        val length = mMediaUrl.length
        this.fileName = mMediaUrl.substring(index, length)
        if (playNextPrev == 0)
            startAndInflateService()
        else
            playMedia()
    }

    /**
     * true hides the CC row, bookmark, speed and more buttons, the controller and bottom layouts
     * and the seek bar; false shows them all.
     */
    fun updatePlayerButtonVisibility(disable: Boolean) {
        findViewById<LinearLayout>(R.id.llCcLayout).visibility = if (disable) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.videoBookMarkImageView).visibility = if (disable) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.videoSpeedTextView).visibility = if (disable) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.videoMoreTextView).visibility = if (disable) View.GONE else View.VISIBLE
        findViewById<RelativeLayout>(R.id.player_controller_layout).visibility = if (disable) View.GONE else View.VISIBLE
        findViewById<RelativeLayout>(R.id.videoBottomRelativeLayout).visibility = if (disable) View.GONE else View.VISIBLE
        // The seek bar is checked because this method runs from initVideoLayoutView before
        // audioSeekBar is assigned.
        if (::audioSeekBar.isInitialized) {
            audioSeekBar.visibility = if (disable) View.GONE else View.VISIBLE
        }
    }


    /**
     * Marks sound off when the music stream is at zero. Example: volume 0 out of 15 gives 0.0. A
     * non-null AudioManager is required.
     */
    fun onVolumeDown(audioManager: AudioManager?) {
        if ((audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / audioManager.getStreamMaxVolume(
                AudioManager.STREAM_MUSIC
            )) == 0.0f
        ) {
            setSoundOff()
            findViewById<TextView>(R.id.btn_sound)!!.text = PlayerUIConstants.SOUND_OFF
        }
    }
    /**
     * Restores sound only when the button currently shows the SOUND_OFF text, so a volume key
     * press ends a mute.
     */
    fun onVolumeUp() {
        if (findViewById<TextView>(R.id.btn_sound)!!.text == PlayerUIConstants.SOUND_OFF) {
            setSoundOn()
            findViewById<TextView>(R.id.btn_sound)!!.text = PlayerUIConstants.SOUND_ON
        }
    }

    // Seeks the player when the user moves the slider, then updates the chapter title, the
    // chapter counter and the previous and next navigation arrow colours for audio or video books.
    fun doProgressChange(progress: Int, fromUser: Boolean) {
        if (fromUser) {
            // progress is in seconds. Example: 125 seeks to 125,000 ms.
            simpleExoPlayer!!.seekTo((progress * 1000).toLong())
            audioSeekBar.setProgress(progress)
        }

        if (isMediaAudio) {
            if (::hdAudioBookModel.isInitialized) {
                // A chapter's start time is the value after "=" in its toc url
                if (progress.toLong() <= hdAudioBookModel.toc[0].url.split("=")[1].toLong() && currentFragment is AudioChaptersFragment) {
                    (currentFragment as AudioChaptersFragment).updateList(-1, isPlaying)
                }

                // Chapter i matches when progress is above its start minus one and below the next
                // chapter's start; the last chapter has no end. Example: starts 0, 300 and 900:
                // progress 300 gives chapter 2 and 299 gives chapter 1.
                for (i in 0 until hdAudioBookModel.toc.size) {
                    val startTime = hdAudioBookModel.toc[i].url.split("=")[1].toLong() - 1
                    val endTime: Long
                    if (i == hdAudioBookModel.toc.size - 1) {
                        endTime = 0
                    } else {
                        endTime = hdAudioBookModel.toc[i + 1].url.split("=")[1].toLong()
                    }
                    if (progress > startTime && (endTime == 0L || progress < endTime)) {
                        playingChapterPosition = i + 1
                        findViewById<TextView>(R.id.audioTitleTextView).text = hdAudioBookModel.toc[i].name
                        findViewById<TextView>(R.id.chapterOfTextView).text = mContext.getString(R.string.chapter_of, playingChapterPosition, hdAudioBookModel.toc.size)
                        if (null != rxBus && rxBus!!.hasSubscribers()) {
                            rxBus!!.publish(ChapterChangedAction())
                        }
                        updateChaptersInFragment()
                        setIconForBookMark(progress.toLong());
                    }
                }

                // The previous arrow is greyed on the first chapter and the next arrow on the last
                // one, using the disabled arrow colour from the theme.
                if (playingChapterPosition == 1) {
                    findViewById<TextView>(R.id.previousAudioTextView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider.disabledNavigationArrowColor))
                } else {
                    findViewById<TextView>(R.id.previousAudioTextView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider.navigationArrowColor))
                }

                if (playingChapterPosition == hdAudioBookModel.toc.size) {
                    findViewById<TextView>(R.id.nextAudioTextView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider.disabledNavigationArrowColor))
                } else {
                    findViewById<TextView>(R.id.nextAudioTextView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider.navigationArrowColor))
                }
            }
        } else {
            if (::hdVideoBookModel.isInitialized) {
                // Same chapter matching as for audio, with each chapter's start taken from content
                // seek_time.
                if (progress.toLong() <= hdVideoBookModel.content[0].seek_time.toLong() && currentFragment is AudioChaptersFragment) {
                    (currentFragment as AudioChaptersFragment).updateList(-1, isPlaying)
                }

                for (i in 0 until hdVideoBookModel.content.size) {
                    val startTime = hdVideoBookModel.content[i].seek_time.toLong() - 1
                    val endTime: Long
                    if (i == hdVideoBookModel.content.size - 1) {
                        endTime = 0
                    } else {
                        endTime = hdVideoBookModel.content[i + 1].seek_time.toLong()
                    }
                    if (progress > startTime && (endTime == 0L || progress < endTime)) {
                        playingChapterPosition = i + 1
                        findViewById<TextView>(R.id.videoTitleTextView).text = hdVideoBookModel.content[i].title
                        findViewById<TextView>(R.id.chapterOfVideoTextView).text = mContext.getString(R.string.chapter_of, playingChapterPosition, hdVideoBookModel.content.size)
                        if (null != rxBus && rxBus!!.hasSubscribers()) {
                            rxBus!!.publish(ChapterChangedAction())
                        }
                        updateChaptersInFragment()
                        // For video the bookmark icon is updated only after the first two seconds.
                        if (progress > 2) {
                            setIconForBookMark(progress.toLong());
                        }
                    }
                }

                if (playingChapterPosition == 1) {
                    findViewById<TextView>(R.id.prevPosVideoTextView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider.disabledNavigationArrowColor))
                } else {
                    findViewById<TextView>(R.id.prevPosVideoTextView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider.navigationArrowColor))
                }

                if (playingChapterPosition == hdVideoBookModel.content.size) {
                    findViewById<TextView>(R.id.nextChapVideoTextView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider.disabledNavigationArrowColor))
                } else {
                    findViewById<TextView>(R.id.nextChapVideoTextView).setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider.navigationArrowColor))
                }
            }
        }

    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.audioBookMarkTextViewView, R.id.videoBookMarkImageView -> {
                // Position in milliseconds. No bookmark is added at exactly 0.
                val bookMarkTime = simpleExoPlayer!!.currentPosition
                Log.e("tickToAdd", bookMarkTime.toString() + "")
                if (bookMarkTime == 0L) return
                var isBookMarkAlreadyBooked = false

                for (i in bookMarkVOs.indices) {
                    // A bookmark within one second either way counts as a duplicate. Example: at
                    // 61,500 ms, bookmarks at 60, 61 or 62 s block the new one.
                    if (bookMarkTime.toInt() / 1000 == bookMarkVOs[i].currentTime
                        || bookMarkTime.toInt() / 1000 == bookMarkVOs[i].currentTime - 1
                        || bookMarkTime.toInt() / 1000 == bookMarkVOs[i].currentTime + 1
                    ) {
                        isBookMarkAlreadyBooked = true
                        break
                    }
                }

                if (isBookMarkAlreadyBooked) {
                    Toast.makeText(mContext, mContext.getString(R.string.audio_book_bookmark_already_exist), Toast.LENGTH_SHORT).show()
                    return
                }
                val bookMarkTimeTxt = stringForTime(simpleExoPlayer!!.currentPosition.toInt())
                navigateToBookMarkPopUp(bookMarkTimeTxt!!, simpleExoPlayer!!.currentPosition.toInt())
            }
            R.id.audioPlayPauseButtonTextView, R.id.videoPlayPauseTextView -> {
                if (!isMediaAudio) {
                    if (isPlaying){
                        isManualPause = true
                    }
                }
                // Play and pause go through the controller, which later calls back into this
                // class, rather than calling setPlayPause directly.
                HDKitabooAudioBookController.playAndPause()
            }
            R.id.audioForwardTextViewView, R.id.videoForwardTextView -> HDKitabooAudioBookController.forward()
            R.id.audioRewindTextView, R.id.rewindVideoTextView -> HDKitabooAudioBookController.rewind()
            R.id.audioSpeedTextView, R.id.videoSpeedTextView -> navigateToSpeedUpPopUp()
            // The timer's countdown shows on tvSleepTime; the player needs no more from its listener.
            R.id.audioSleepTimerTextView -> HDKitabooAudioBookController.onSleepTimerClicked(object : HDKitabooAudioBookController.OnSleepTimerSetListener {
                override fun isTimeSet(isTimerSet: Boolean) {}
                override fun onSleepTimeSetError() {}
            })
            R.id.nextAudioTextView, R.id.nextChapVideoTextView -> HDKitabooAudioBookController.playNextChapter()
            R.id.previousAudioTextView, R.id.prevPosVideoTextView -> HDKitabooAudioBookController.playPreviousChapter()
            R.id.videoNextTextView -> HDKitabooAudioBookController.playNextVideo()
            R.id.prevVideoTextView -> HDKitabooAudioBookController.playPreviousVideo()
            R.id.videoMoreTextView -> {
                val moreTextView = findViewById<TextView>(R.id.videoMoreTextView)
                showMoreVideoOptionPopupMenu(moreTextView)
            }
            // The flag is flipped first, and the controller then applies the new state through
            // onOffSubtitle.
            R.id.videoCCTextView -> if (isSubsTitleOn) {
                isSubsTitleOn = false
                HDKitabooAudioBookController.onOffSubtitle(isSubsTitleOn)
            } else {
                isSubsTitleOn = true
                HDKitabooAudioBookController.onOffSubtitle(isSubsTitleOn)
            }
            R.id.btn_sound -> {
                val btn_sound = findViewById<TextView>(R.id.btn_sound)
                // The button text shows the current sound state and decides which way the toggle
                // goes.
                if (btn_sound.text == PlayerUIConstants.SOUND_ON) {
                    setSoundOff()
                    findViewById<TextView>(R.id.btn_sound).text = PlayerUIConstants.SOUND_OFF
                } else {
                    setSoundOn()
                    findViewById<TextView>(R.id.btn_sound).text = PlayerUIConstants.SOUND_ON
                }
            }
            R.id.backButtonTextView -> HDKitabooAudioBookController.backButtonPressed()
            R.id.fullscreen -> setFullScreenforVideo()
        }
    }

    /**
     * Flips the play state and publishes PlayPauseAction with the new value. The publish is
     * skipped before the service connects.
     */
    fun playPause() {
        if (isMediaAudio) {
            findViewById<View>(R.id.audioPlayPauseButtonTextView).requestFocus()
        }
        setPlayPause(!isPlaying)
        if (rxBus != null) {
            rxBus!!.publish(PlayPauseAction(isPlaying))
        }
    }

    /**
     * Publishes the same media again through the bus, without binding again.
     */
    fun retryPlaying() {
        if (isMediaAudio) {
            findViewById<View>(R.id.audioPlayPauseButtonTextView).requestFocus()
        }
        playMedia()
    }

    /**
     * Jumps back 15 s only when more than 16 s have played. Example: 20,000 ms goes to 5,000 ms,
     * and at 16,000 ms nothing happens.
     */
    fun rewindChapter() {
        if (simpleExoPlayer!!.currentPosition > 16000) {
            simpleExoPlayer!!.seekTo(simpleExoPlayer!!.currentPosition - 15000)
            // While paused the refresh loop is stopped, so the seek bar is moved here.
            if (!isPlaying) {
                audioSeekBar.setProgress(simpleExoPlayer!!.currentPosition.toInt() / 1000)
            }
        }
    }

    /**
     * Jumps ahead 15 s only when more than 16 s remain. Example: with a duration of 600,000 ms, a
     * position of 590,000 ms does not move.
     */
    fun forwardChapter() {
        val position = simpleExoPlayer!!.currentPosition
        if (position < simpleExoPlayer!!.duration.toInt() - 16000) {
            simpleExoPlayer!!.seekTo(simpleExoPlayer!!.currentPosition + 15000)
            if (!isPlaying) {
                audioSeekBar.setProgress(simpleExoPlayer!!.currentPosition.toInt() / 1000)
            }
        }
    }

    /**
     * Decrements the one-based position and seeks to that chapter's start in seconds times 1000.
     * Example: going from position 3 to 2 with toc[1] ending in "=300" seeks to 300,000 ms. While
     * paused the labels, seek bar and list are also updated, because the refresh loop is not
     * running.
     */
    fun previousChapter() {
        if (isMediaAudio) {
            if (playingChapterPosition > 1 && playingChapterPosition <= hdAudioBookModel.toc.size) {
                playingChapterPosition--
                if (!isPlaying) {
                    simpleExoPlayer!!.seekTo(
                        hdAudioBookModel.toc[playingChapterPosition - 1].url.split("=").toTypedArray()[1].toLong() * 1000
                    )
                    findViewById<TextView>(R.id.audioTitleTextView).text = hdAudioBookModel.toc[playingChapterPosition - 1].name
                    findViewById<TextView>(R.id.chapterOfTextView).text = mContext.getString(R.string.chapter_of, playingChapterPosition, hdAudioBookModel.toc.size)
                    audioSeekBar.setProgress(simpleExoPlayer!!.currentPosition.toInt() / 1000)
                    updateChaptersInFragment()
                } else {
                    simpleExoPlayer!!.seekTo(hdAudioBookModel.toc[playingChapterPosition - 1].url.split("=").toTypedArray()[1].toLong() * 1000)
                }
            }
            // Audio publishes PreviousChapterAction only when the bus has subscribers. Video
            // publishes nothing here.
            if (rxBus != null && rxBus!!.hasSubscribers()) {
                rxBus!!.publish(PreviousChapterAction())
            }
        } else {
            if (playingChapterPosition > 1 && playingChapterPosition <= hdVideoBookModel.content.size) {
                playingChapterPosition--
                if (!isPlaying) {
                    simpleExoPlayer!!.seekTo(hdVideoBookModel.content[playingChapterPosition - 1].seek_time.toLong() * 1000)
                    findViewById<TextView>(R.id.videoTitleTextView).text = hdVideoBookModel.content[playingChapterPosition - 1].title
                    findViewById<TextView>(R.id.chapterOfVideoTextView).text = mContext.getString(R.string.chapter_of, playingChapterPosition, hdVideoBookModel.content.size)
                    audioSeekBar.setProgress(simpleExoPlayer!!.currentPosition.toInt() / 1000)
                    updateChaptersInFragment()
                } else {
                    simpleExoPlayer!!.seekTo(hdVideoBookModel.content[playingChapterPosition - 1].seek_time.toLong() * 1000)
                }
            }
        }
    }

    /**
     * Because the position is one-based, toc[position] is already the next chapter. Example:
     * position 2 seeks to the start of the third chapter. While paused the position and labels are
     * advanced here as well.
     */
    fun nextChapter() {

        if (isMediaAudio) {
            if (playingChapterPosition > 0 && playingChapterPosition < hdAudioBookModel.toc.size) {
                if (!isPlaying) {
                    simpleExoPlayer!!.seekTo(
                            (hdAudioBookModel.toc[playingChapterPosition].url.split("=")[1]).toLong() * 1000
                    )
                    if (playingChapterPosition < hdAudioBookModel.toc.size)
                        playingChapterPosition++
                    findViewById<TextView>(R.id.audioTitleTextView).text = hdAudioBookModel.toc[playingChapterPosition - 1].name
                    findViewById<TextView>(R.id.chapterOfTextView).text = mContext.getString(R.string.chapter_of,
                            playingChapterPosition,
                            hdAudioBookModel.toc.size)

                    audioSeekBar.setProgress((simpleExoPlayer!!.currentPosition.toInt() / 1000))
                    updateChaptersInFragment()
                } else {
                    simpleExoPlayer!!.seekTo(
                            (hdAudioBookModel.toc[playingChapterPosition].url.split("=")[1]).toLong() * 1000
                    )
                }
            }
            if (rxBus != null && rxBus?.hasSubscribers() as Boolean) {
                rxBus?.publish(NextChapterAction())
            }
        } else {
            if (playingChapterPosition > 0 &&
                    playingChapterPosition < hdVideoBookModel.content.size) {

                if (!isPlaying) {
                    simpleExoPlayer!!.seekTo(
                            hdVideoBookModel.content[playingChapterPosition].seek_time.toLong() * 1000
                    )
                    if (playingChapterPosition < hdVideoBookModel.content.size)
                        playingChapterPosition++
                    findViewById<TextView>(R.id.videoTitleTextView).text = hdVideoBookModel.content[playingChapterPosition - 1].title
                    findViewById<TextView>(R.id.chapterOfVideoTextView).text = mContext.getString(R.string.chapter_of,
                            playingChapterPosition,
                            hdVideoBookModel.content.size)
                    audioSeekBar.setProgress((simpleExoPlayer!!.currentPosition.toInt() / 1000))
                    updateChaptersInFragment()
                } else {
                    simpleExoPlayer!!.seekTo(
                            hdVideoBookModel.content[playingChapterPosition].seek_time.toLong() * 1000
                    )
                }
            }
        }
    }

    /**
     * Thin entry points through which the controller applies subtitle, audio and quality choices.
     */
    fun onOffSubtitle(isOn: Boolean) {
        if (isOn)
            setSubtitleOn()
        else setSubtitleOff()
    }

    fun changeAudio(lang: Int) {
        changeAudioTrack(lang)
    }

    fun changeMediaQuality(quality: Int) {
        setVideoFrame(quality)
    }

    fun changeSubTitle(lang: Int) {
        setSubtitles(lang)
    }

    /**
     * Reattaches the video view, shows the spinner and controller layout while hiding the buttons.
     * A source error clears the load flag, so the next STATE_READY runs onMediaReady again.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        if (!isMediaAudio) {
            val playerView = findViewById<SimpleExoPlayerView>(R.id.videoView)
            playerView.player = simpleExoPlayer
        }
        updatePlayerButtonVisibility(true)
        findViewById<RelativeLayout>(R.id.player_controller_layout).visibility = View.VISIBLE
        progreesbar.visibility = View.VISIBLE

        if (error.type == ExoPlaybackException.TYPE_SOURCE) {
            isMediaLoadingCompleted = false
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {

    }

    /**
     * BUFFERING shows the spinner. READY runs the one-time setup and then refreshes the time
     * labels on every ready state. ENDED pauses, updates the chapter list and clears the sleep
     * timer.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        Log.e("playerState", "Service onPlayerStateChanged $playbackState")

        when (playbackState) {
            Player.STATE_BUFFERING ->
                progreesbar.visibility = View.VISIBLE
            Player.STATE_READY -> {
                if (!isMediaLoadingCompleted) {
                    // onMediaReady posts most of its work, so prepareVideoData runs first, before
                    // the restored position and speed are applied.
                    onMediaReady()
                    isMediaLoadingCompleted = true
                    prepareVideoData()
                }
                progreesbar.visibility = View.GONE
                setProgress()
                Log.e("playerState", "Service STATE_READY : " + lastPlayedPosition.toString())
            }
            Player.STATE_ENDED -> {
                setPlayPause(false)
                updateChaptersInFragment()
                sleepTimerSetListener?.isTimeSet(false)
                sleepTimeFinished()

                Log.d("tick STATE_ENDED", "cancelled")
                stopTimeOnExoStateEnd()

            }
        }
    }

    /**
     * Builds a bookmark for the current chapter, with the time in seconds, a UTC timestamp, mode
     * "N" and the folio as both folio id and page id. toInt throws when the folio is not numeric,
     * but fetchFolioFromTime defaults to "0".
     */
    fun saveBookMarkData(title: String, folioId: String, timeInInt: Int) {

        var bookMarkVo: BookMarkVO = BookMarkVO()
        bookMarkVo.bookmarkTitle = title
        if (isMediaAudio) {
            bookMarkVo.chaptername = hdAudioBookModel.toc[if (playingChapterPosition == 0) 0 else playingChapterPosition - 1].name
        } else {
            bookMarkVo.chaptername = hdVideoBookModel.content[if (playingChapterPosition == 0) 0 else playingChapterPosition - 1].title
        }
        bookMarkVo.fileName = this.fileName
        bookMarkVo.currentTime = timeInInt / 1000
        bookMarkVo.dateTime = getDateTime()
        bookMarkVo.mode = "N"
        bookMarkVo.folioID = folioId
        bookMarkVo.bookmarkPageID = folioId.toInt()
        bookMarkVo.syncStatus = false

        val bookmarkID = DatabaseManager.getInstance(mContext)
                .insertBookMark(
                        bookMarkVo,
                        HDKitabooAudioBookController.userId,
                        bookId
                )

        // An id of -1 means the insert failed, and then nothing in memory changes.
        if (bookmarkID.toInt() != -1) {
            bookMarkVo.setLocalID(bookmarkID)
            Toast.makeText(mContext,
                    mContext.getString(R.string.audio_book_bookmark_saved),
                    Toast.LENGTH_SHORT).show()
            // On success the list, tick marks, controller copy, icon and bookmark fragment are all
            // updated together.
            bookMarkVOs.add(bookMarkVo)
            audioSeekBar.setTickMarkCount(bookMarkVOs)
            HDKitabooAudioBookController.initAllBookMarks(bookMarkVOs)
            setIconForBookMark(bookMarkVo.currentTime.toLong())
            updateBookMarksInFragment()
        }
    }

    /**
     * Formats the current UTC time as "yyyy-MM-dd HH:mm:ss.SSS". The formatter's zone is set to
     * UTC as well, so the text is UTC on any device.
     */
    fun getDateTime(): String? {
        val date = Calendar.getInstance(TimeZone.getTimeZone("UTC")).time
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat.format(date)
    }

    /**
     * The total is ((hours × 3600) + (minutes × 60) + seconds) × 1000. Example: 1 h 30 m gives
     * 5,400,000 ms, passed with a 1,000 ms interval. isUserStarted true also resumes playback.
     */
    fun setCountDownTimer(
            hours: Int,
            minutes: Int,
            seconds: Int,
            isUserStarted: Boolean,
            sleepTimerSetListener: HDKitabooAudioBookController.OnSleepTimerSetListener) {
        this.sleepTimerSetListener = sleepTimerSetListener
        val timeInMillis = ((hours * 60L * 60) + (minutes * 60L) + seconds) * 1000
        Log.d("tick", "new")
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
        countDownTimer = SleepCountDownTimer(this,
                sleepTimerSetListener, timeInMillis, timeInMillis, 1000L)
        countDownTimer?.start()
        if (isUserStarted)
            setPlayPause(true)
    }



    /**
     * -1 keeps the current index. The entry's speedInfo becomes the player's playback parameters,
     * and the label of the active layout shows its text. With no player only the label changes.
     */
    fun setAudioSpeed(position: Int) {
        if (position != -1) {
            speedPosition = position
        }
        simpleExoPlayer?.playbackParameters = PlaybackParameters(HDNarrationSpeedController.audioNarrationSpeedList[speedPosition].speedInfo)
        if (isMediaAudio)
            findViewById<TextView>(R.id.audioSpeedTextView).text = HDNarrationSpeedController.audioNarrationSpeedList[speedPosition].speed
        else
            findViewById<TextView>(R.id.videoSpeedTextView).text = HDNarrationSpeedController.audioNarrationSpeedList[speedPosition].speed
    }

    fun speedSetCancel() {
        Log.e("used in future", "")
    }

    /**
     * Example: 3,725,000 ms gives "1:02:05", while 125,000 ms gives "02:05", because the hours
     * part appears only when it is above zero.
     */
    fun stringForTime(timeMs: Int): String? {
        val mFormatBuilder = StringBuilder()
        val  mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
        val totalSeconds = timeMs / 1000

        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600

        mFormatBuilder.setLength(0)
        return if (hours > 0) mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() else mFormatter.format("%02d:%02d", minutes, seconds).toString()
    }


    /**
     * Tapping the selected row toggles play and pause. Any other row starts playback at that
     * chapter's start, the "=" value in seconds times 1000, and stores the position as given.
     */
    fun tapOnPlayPause(content: TocItem, position: Int, selected : Boolean) {
        if (selected && isPlaying) {
            setPlayPause(false)
        } else if (selected && !isPlaying) {
            setPlayPause(true)

        } else {
            setPlayPause(true)
            var array = content.url.split("=")
            simpleExoPlayer!!.seekTo(array[1].toLong() * 1000)
            playingChapterPosition = position

            if(isMediaAudio){
                findViewById<TextView>(R.id.audioTitleTextView).text = content.name
                findViewById<TextView>(R.id.chapterOfTextView).text = resources.getString(R.string.chapter_of, playingChapterPosition, hdAudioBookModel.toc.size)
            }
        }
    }

    /**
     * Video form of the same tap handling, using seek_time for the start and updating the video
     * labels.
     */
    fun tapOnVideoPlayPause(content: Content, position: Int, selected: Boolean){
        if (selected && isPlaying) {
            setPlayPause(false)
        } else if (selected && !isPlaying) {
            setPlayPause(true)

        } else {
            setPlayPause(true)
            var seekTime = content.seek_time
            simpleExoPlayer!!.seekTo(seekTime.toLong() * 1000)
            playingChapterPosition = position
            findViewById<TextView>(R.id.videoTitleTextView).text = content.title
            findViewById<TextView>(R.id.chapterOfVideoTextView).text = resources.getString(R.string.chapter_of, playingChapterPosition, hdVideoBookModel.content.size)

        }
    }

    /**
     * Returns 0 before the service provides a player.
     */
    fun getCurrentPosition(): Long {
        var currentPos = 0L
        if (simpleExoPlayer != null) {
            currentPos = simpleExoPlayer!!.currentPosition
        }
        return currentPos
    }

    /**
     * A bookmark fragment is refreshed at once. A chapters fragment waits for the next play-state
     * or progress update.
     */
    fun setCurrentFragmentData(fragment: Fragment) {
        this.currentFragment = fragment
        if (currentFragment is AudioBookMarkFragment) {
            HDKitabooAudioBookController.initAllBookMarks(bookMarkVOs)
            (currentFragment as AudioBookMarkFragment).updateBookMarks()
        }
    }

    /**
     * -1 moves to the next chapter and -2 to the previous one unless already on the first. Other
     * values either apply the given play state or copy the player's own playWhenReady into the UI.
     */
    fun updatePlayAndProgress(playPauseAction: Boolean, playPause: Boolean, seekTime: Long, nextPreviousIndex: Int) {
        if (nextPreviousIndex == -1) {

            nextChapter()

        } else if (nextPreviousIndex == -2) {
            if (playingChapterPosition != 1) {
                previousChapter()
            }
        } else {
            if (playPauseAction) {
                setPlayPause(playPause)
            } else {
                if (simpleExoPlayer!!.playWhenReady) {
                    setPlayPause(true)
                } else {
                    setPlayPause(false)
                }
            }
        }
    }

    /**
     * Brings the view in line with the service's play status after the host resumes. Nothing
     * happens before the connection.
     */
    fun onResume() {
        if (mAudioBookService != null) {
            setPlayPause(mAudioBookService!!.playStatus)
        }
    }

    /**
     * Applies the saved play state and speed only when the player already exists.
     */
    fun onRestoreInstanceState(isPlaying: Boolean, speedPos: Int, pLastPlayedPosition: Int) {
        if (simpleExoPlayer != null) {
            setPlayPause(isPlaying)
            setAudioSpeed(speedPos)
        }
    }

    val speed: Int
        get() = speedPosition

    /**
     * Callers get the live list when it has entries and a new empty list otherwise.
     */
    val bookMarkList: ArrayList<BookMarkVO>
        get() = if (bookMarkVOs.isNotEmpty()) bookMarkVOs else ArrayList()

    /**
     * Reports the service's play status, and false while no service is bound.
     */
    fun getPlaying(): Boolean {

        if (mAudioBookService != null) {
            return mAudioBookService!!.playStatus
        }
        simpleExoPlayer?.playWhenReady
        return false
    }

    /**
     * Only video pauses when the host stops; audio keeps playing in the service.
     */
    fun onStopCalled() {
        if (!isMediaAudio) {
            simpleExoPlayer?.playWhenReady = false
        }
    }

    /**
     * On a real destroy it deletes the "<name>_encrypt.<ext>" sibling of the media path, for
     * example "a/ch1.mp4" gives "a/ch1_encrypt.mp4", stops the service and resets the timer fully.
     * On a configuration change only the countdown stops, and the stored remaining time is kept.
     */
    fun onDestroyCalled(configChange: Boolean) {
        if (!configChange) {
            val file = File(FilenameUtils.removeExtension(mMediaUrl) + "_encrypt" + "." + FilenameUtils.getExtension(mMediaUrl))
            if (file.exists()) {
                file.delete()
            }
        }
        handlers?.removeCallbacksAndMessages(null)
        unbindService()
        if (!configChange && intent != null) {
            mContext.stopService(intent)
        }
        if (configChange) {
            stopCountDownTimer()
        } else {
            dissolvedTimer()
        }
    }

    /**
     * Starts playback if needed, then seeks to the bookmark's second times 1000.
     */
    fun playBookMark(bookMark: BookMarkVO) {
        if (simpleExoPlayer != null) {
            if (!isPlaying) {
                simpleExoPlayer!!.playWhenReady = true
                isPlaying = true
            }
            setPlayPause(isPlaying)
            simpleExoPlayer!!.seekTo(bookMark.currentTime * 1000L)
        }
    }

    /**
     * Changes only the in-memory list, then recomputes the icon at the deleted time and refreshes
     * the controller copy and tick marks.
     */
    fun deleteBookMark(bookMark: BookMarkVO) {
        bookMarkVOs.remove(bookMark)
        Log.e("after delete", "" + bookMarkVOs.size)
        setIconForBookMark(bookMark.currentTime.toLong())
        HDKitabooAudioBookController.initAllBookMarks(bookMarkVOs)
        audioSeekBar.setTickMarkCount(bookMarkVOs)
    }

    /**
     * Forces a reload from the database, then passes the result on to the controller and the seek
     * bar.
     */
    fun updateBookmark() {
        fetchAndSetBookMarkFromDB(true)
        HDKitabooAudioBookController.initAllBookMarks(bookMarkVOs)
        audioSeekBar.setTickMarkCount(bookMarkVOs)
    }

    fun setFullScreenIconToZoomOut() {

        findViewById<TextView>(R.id.fullscreen)!!.text = "("

    }

    fun setFullScreenValue(`val`: Boolean) {
        mIsFullScreenClicked = `val`
    }

    /**
     * The zoom-out icon is set only in landscape.
     */
    fun setFullScreenIcon() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreenIconToZoomOut()
        }
    }

    /**
     * Cancels the countdown only. The label and stored parts stay, unlike in dissolvedTimer and
     * stopTimeOnExoStateEnd.
     */
    fun stopCountDownTimer() {
        val message = "cancelled"
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            Log.d("tick", message)
        }
    }

    /**
     * Called when playback ends. It cancels the countdown, hides the label, zeroes the stored
     * parts and preset position, and tells the last listener that no timer is set.
     */
    fun stopTimeOnExoStateEnd() {
        val message = "cancelled"
        countDownTimer?.cancel()
        Log.d("tick", message)
        if (findViewById<TextView>(R.id.tvSleepTime) != null) {
            findViewById<TextView>(R.id.tvSleepTime).visibility = GONE
        }
        // Reset the stored sleep timer values
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_hours", "sleep_hours", 0)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_mins", "sleep_mins", 0)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_secs", "sleep_secs", 0)
        Utils.insertSharedPrefernceIntValues(mContext, "position", "position", 0)
        if(sleepTimerSetListener !=null){
            sleepTimerSetListener?.isTimeSet(false)
        }


    }

    /**
     * The listener is stored after the dialog opens, so later timer ends and playback ends report
     * to it.
     */
    fun onSleepTimerClicked(sleepTimerSetListener : HDKitabooAudioBookController.OnSleepTimerSetListener) {
        openSleepTimer(sleepTimerSetListener)
        this.sleepTimerSetListener = sleepTimerSetListener
    }


    companion object {
        /**
         * Lives in the companion, so the mute state set by setSoundOff and setSoundOn is shared by
         * every player instance.
         */
        var isSoundMute: Boolean = false

        private const val LANGUAGE_CODE = 0
        private const val VIDEO_QUALITY = 2
        private const val VIDEO_CC = 3
    }
}
