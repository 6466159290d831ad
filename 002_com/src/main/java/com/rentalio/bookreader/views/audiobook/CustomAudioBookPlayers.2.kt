package com.rentalio.bookreader.views.audiobook

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.cache.StringUtils
import com.rentalio.epubreader.customview.TypefaceCache
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.bookreader.views.audiobook.views.AudioBookSeekBar
import com.rentalio.commons.Constants.PlayerUIConstants
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.Player
import androidx.core.content.ContextCompat

class CustomAudioBookPlayers(private val mContext: Context, private val audioVideoBookTheme: AudioVideoBookThemeVo) : RelativeLayout(mContext), View.OnClickListener,
        Player.EventListener {

    private lateinit var audioSeekBar: AudioBookSeekBar
    private lateinit var progreesbar: ProgressBar
    private var mAudioManager: AudioManager? = null

    // Inflates the video controller (phone or tablet layout), finds its views,
    // applies the theme font and colours, and attaches the click listeners.
    private fun initVideoLayoutView() {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The user-agent check picks the phone layout; any other result gets the tablet layout.
        // Both layouts must define every id looked up below, because findViewById with a cast
        // fails at once if an id is absent.
        val view = if (StringUtils.isMobileUserAgent(mContext)) {
            // Passing this as the root attaches the inflated controller to this RelativeLayout, so
            // the later findViewById calls on this and on view search the same tree.
            inflater.inflate(R.layout.custom_video_book_controller_view, this)
        }
        else {
            inflater.inflate(R.layout.custom_video_book_controller_view_tab, this)
        }

        // This runs before any view field is assigned, so updatePlayerButtonVisibility must not
        // depend on audioSeekBar or progreesbar, which are lateinit and would throw if read here.
        updatePlayerButtonVisibility(true)
        audioSeekBar = view.findViewById(R.id.audioSeekBar)

        //volume
        mAudioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The volume handler is called as soon as the AudioManager is fetched, before any controls
        // are styled, so the volume state is applied during setup and not on a user action.
        onVolumeDown(mAudioManager)

        // One typeface, loaded from the font file named in resources, is shared by every icon
        // TextView below. The single characters assigned to these views render as icons only in
        // this font.
        val androiditypace = TypefaceCache.loadTypeface(mContext, resources.getString(R.string.kitaboo_font_file_name))
        val videoBookMarkImageView = findViewById<View>(R.id.videoBookMarkImageView) as TextView
        videoBookMarkImageView.typeface = androiditypace
        videoBookMarkImageView.text = "\u04bc"
        // Color.parseColor throws IllegalArgumentException on a malformed or null colour string,
        // so every theme colour read in this method must be a valid colour string or setup stops
        // partway.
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
        // The previous and next chapter arrows get their glyph text here and their colour later
        // from navigationArrowColor, which is a slider colour rather than the on-player icon
        // colour.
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

        // audioSeekBar was already looked up before the volume call; this second lookup reads the
        // same id from the same inflated view, so both assignments point at one widget.
        progreesbar = view.findViewById(R.id.videoProgressbar) as ProgressBar
        audioSeekBar = view.findViewById(R.id.audioSeekBar) as AudioBookSeekBar

        //set audioSeekBar theme
        audioSeekBar.progressDrawable = ContextCompat.getDrawable(mContext, R.drawable.audio_progress_drawable)

        //set timer text time color
        val videoEndTime = findViewById<View>(R.id.videoEndTime) as TextView
        // The start and end time labels share the on-player text colour, which is separate from
        // the icon colour.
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

        // This looks up the same view as videoForwardTextView above; only its colour is set here.
        val videoForwardImageTextView = findViewById<View>(R.id.videoForwardTextView) as TextView
        videoForwardImageTextView.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.iconsColor))

        val rewindVideoImageTextView = findViewById<View>(R.id.rewindVideoTextView) as TextView
        rewindVideoImageTextView.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.iconsColor))

        val videoSpeedTextView = findViewById<View>(R.id.videoSpeedTextView) as TextView
        videoSpeedTextView.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.onVideoPlayer.iconsColor))

        // Every control sends its clicks to this class's onClick, so each id registered here must
        // be handled there. The sound, fullscreen, CC, more and navigation buttons keep the
        // layout's default colour because no theme colour is applied to them.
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


}
