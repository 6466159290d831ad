package com.rentalio.bookreader.views.audiobook

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.cache.StringUtils
import com.rentalio.epubreader.customview.TypefaceCache
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.bookreader.views.audiobook.views.AudioBookSeekBar
import com.rentalio.commons.Constants.PlayerUIConstants
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer
import java.util.ArrayList

// Audio book player view: inflates the controller layout, applies the theme's colours
// and icon font to the controls, and sets up the seek bar.
@SuppressLint("ViewConstructor")
class CustomAudioBookPlayers
@JvmOverloads
constructor(private val mContext: Context, private val audioVideoBookTheme: AudioVideoBookThemeVo) :
    RelativeLayout(mContext), View.OnClickListener, Player.EventListener {
    var singleClickListner: PausePlayIconOnClick? = null
    private var handler: Handler? = null
    private lateinit var audioSeekBar: AudioBookSeekBar
    private var updatAudioSpeed: UpdatAudioSpeed? = null
    private var progreesbar: ProgressBar? = null
    var simpleExoPlayer: SimpleExoPlayer? = null
    private var bookmarkCallback: OnBookMarkListner? = null
    private var bookMarkVOs: ArrayList<BookMarkVO>? = null
    private fun initAudioLayoutView() {
        val inflator = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val currentOrientation = this.resources.configuration.orientation
        // Phones pick the layout by orientation, while every other device uses the tablet layout
        // whatever the orientation. All three layouts must define every view id looked up below,
        // or the !! calls throw.
        if (StringUtils.isMobileUserAgent(mContext)) {
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                inflator.inflate(R.layout.custom_audio_book_controller_view_mob_land, this)
            } else {
                inflator.inflate(R.layout.custom_audio_book_controller_view, this)
            }
        } else {
            inflator.inflate(R.layout.custom_audio_book_controller_view_tab, this)
        }
        // The seek bar is found here, before initSeekBar uses it. The lateinit field throws if it
        // is read before this assignment.
        audioSeekBar = findViewById<AudioBookSeekBar>(R.id.audioSeekBar)!!
        val progressDrawable: Drawable = ContextCompat.getDrawable(
            mContext,
            R.drawable.audio_progress_drawable
        )!!
        // parseColor throws IllegalArgumentException on a colour string it cannot parse. The
        // theme's player and slider must be non-null, or the !! calls throw.
        progressDrawable.setColorFilter(
            Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.sliderColor),
            PorterDuff.Mode.SRC_ATOP
        )
        // The seek bar receives a fresh drawable from the resource, so the slider colour filter
        // applied to progressDrawable above is not what it shows.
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
        // These glyphs come from the icon font set just above, so changing the typeface changes
        // the icons shown.
        fastforwardTextview!!.text = "\u04b8"
        recollectTextview!!.text = "\u04b4"
        bookMarkTextView!!.text = "\u04bc"
        bookMarkTextView!!.setTextColor(ContextCompat.getColor(mContext, R.color.kitaboo_main_color))
        // The chapter arrows take their text from shared constants, and their colour comes from
        // the theme's navigationArrowColor.
        previousAudioTextView!!.text = PlayerUIConstants.AUDIO_BOOK_PREV_CHAPTER
        nextAudioTextView!!.text = PlayerUIConstants.AUDIO_BOOK_NEXT_CHAPTER
        // Every theme colour below must be a string Color.parseColor accepts, such as "#RRGGBB" or
        // "#AARRGGBB". An unparseable string makes inflation fail.
        totalDurationTextView!!.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer!!.audioVideoSlider!!.defaultTimetextColor))
        currentTimeTextView!!.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider!!.currentTimetextColor))
        audioTitleTextView!!.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider!!.chapterTitleColor))
        chapterOfTextView!!.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider!!.chapterCountTextColor))
        nextAudioTextView!!.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider!!.navigationArrowColor))
        previousAudioTextView!!.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider!!.navigationArrowColor))

        // The play button uses the selected-icon colour, while rewind, forward and speed use the
        // plain icon colour.
        playTextview!!.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider!!.selectedIconColor))
        recollectTextview!!.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider!!.iconColor))
        fastforwardTextview!!.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider!!.iconColor))
        audioSpeedTextView!!.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider!!.iconColor))

        playTextview!!.setBackgroundResource(R.drawable.audio_play_circle)
        // The cast holds only while audio_play_circle inflates to a GradientDrawable. The play
        // button's circle is then filled with the theme's selected-icon background colour.
        val myGrad = playTextview.background as GradientDrawable
        myGrad.setColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.audioVideoSlider!!.selectedIconBg))
    }

    private fun initSeekBar() {
        // Focus goes to the seek bar so it can take key input for seeking.
        audioSeekBar.requestFocus()
        audioSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The seek bar counts seconds; the player seeks in milliseconds.
                if (fromUser) {
                    // Multiplying by 1000L keeps the arithmetic in Long, so a large second count
                    // cannot overflow Int.
                    simpleExoPlayer?.seekTo(progress * 1000L)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        audioSeekBar.progress = 0
        // Duration is in milliseconds and the seek bar counts whole seconds, so a 125,400 ms track
        // gives max 125. The player's duration must be known before this runs, and simpleExoPlayer
        // must already be set or this throws.
        audioSeekBar.max = simpleExoPlayer!!.duration.toInt() / 1000
        // The tick marks come from the bookmark list, which may still be null at this point.
        audioSeekBar.setTickMarkCount(bookMarkVOs)
    }
}
