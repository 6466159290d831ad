package com.rentalio.bookreader.views.audiobook

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.media.AudioManager
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.rentalio.bookreader.views.audiobook.controllers.HDKitabooAudioBookController
import com.rentalio.bookreader.views.audiobook.controllers.HDNarrationSpeedController
import com.rentalio.bookreader.views.audiobook.model.AudioSleepTimerModel
import com.rentalio.bookreader.views.audiobook.model.FolioTimeIndex
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.bookreader.views.audiobook.services.AudioBookService
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.bookreader.views.audiobook.views.AudioBookSeekBar
import com.rentalio.commons.Constants.PlayerUIConstants
import com.rentalio.epubreader.Utility.Utils
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.C
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.trackselection.DefaultTrackSelector
import com.rentalio.exoplayer3.trackselection.MappingTrackSelector
import com.rentalio.exoplayer3.util.Assertions
import com.squareup.picasso.Picasso

class CustomAudioBookPlayers(
    private val mContext: Context,
    private val audioVideoBookTheme: AudioVideoBookThemeVo,
    isAudio: Boolean
) :
    RelativeLayout(mContext), View.OnClickListener, Player.EventListener {


    private lateinit var audioSeekBar: AudioBookSeekBar
    var mAudioManager: AudioManager? = null
    private var playingChapterPosition = 0
    private var handlers: Handler? = null
    private var bookId: Long = 0
    private var bookMarkVOs: ArrayList<BookMarkVO>? = null
    var playerSeekBarLayout: RelativeLayout? = null

    private var isMediaLoadingCompleted = false
    var currentSubtitlePos = 0
    var currentAudioPos = 0
    var currentQualityPos = 0
    private var isOnlineVideoPlaying=false
    private var _audioList: ArrayList<String>? = null
    private var _ccList: ArrayList<String>? = null
    private var _videoFrameList: ArrayList<String>? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var hasNullCC = false
    private lateinit var sleepTimerSetListener: HDKitabooAudioBookController.OnSleepTimerSetListener
    private lateinit var countDownTimer: CountDownTimer
    private lateinit var sleepTimeModel: AudioSleepTimerModel
    var isManualPause: Boolean? = false
    private lateinit var connection: ServiceConnection
    var speedPosition = 0
    private var mAudioBookService: AudioBookService? = null

    private var isPlayingSong = 0

    private var lastPlayedPosition = 0
    private var fileName: String? = null

    private var mMediaUrl: String = ""
    private var isMediaAudio = false
    private var audioImageUrl: String = ""
    lateinit var hdAudioBookModel: HDAudioBookModel
    lateinit var folioTimeIndexList : List<FolioTimeIndex>
    lateinit var hdVideoBookModel: HDVideoBookModel

    init {
        if (isAudio)
        initAudioLayoutView()
        else initVideoLayoutView()
        isManualPause = false
        // Index 2 is the default narration speed until initAudio sets another one.
        speedPosition = 2
        bookMarkVOs = ArrayList()
        mMediaUrl = ""
        audioImageUrl = ""
    }

    /* Audio Sleep Timer */
    private val sleepTimerView: Unit
        get() {
            getSleepTimeData()
            val dialog: Dialog = Dialog(mContext)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            run { dialog.setContentView(R.layout.audio_sleep_time_timer_layout) }
            val sleepTimeLisitng = dialog.findViewById<ListView>(R.id.sleepTimeListView)
            val sleepTimerSwitch = dialog.findViewById<SwitchCompat>(R.id.sleepTimeSwitch)

            sleepTimerSwitch.tag = false
            // The switch can only be used while media is playing, where isPlayingSong equals 1.
            sleepTimerSwitch.isEnabled = isPlayingSong == 1
            val adapter =
                ArrayAdapter<String>(mContext, R.layout.audio_sleep_timer_list_txt, sleepTimerList)
            sleepTimeLisitng.adapter = adapter
            val selectedValue = sleepTimeModel.selectedValue
            // The list row matching the stored selection index starts checked, so index 0 marks
            // "Off".
            sleepTimeLisitng.setItemChecked(selectedValue, true)
            sleepTimerSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                // Set Timer View
                setTimerView(sleepTimerSwitch.isChecked)
                sleepTimerSwitch.tag = sleepTimerSwitch.isChecked
                if (closeListener != null) {
                    closeListener.closeLinkPopup()
                }
            }
            sleepTimeLisitng.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                // Update SleepTimer Dialog from selected SleepTime(Min)
                setTimerUtilsGUI(sleepTimerList[position], sleepTimerSwitch)
                closeListener.closeLinkPopup()
            }
            dialog.show()
        }

    /* Automatic Sleep Time */
    private fun setTimerView(isEnable: Boolean) {
        setTimer(countDownTimer, isEnable)
    }

    protected fun getSleepTimeData() {
        // A fresh model is created on every call, so the null check below never runs and the
        // selection always starts at its default.
        sleepTimeModel= AudioSleepTimerModel()

        if (sleepTimeModel == null) {
            sleepTimeModel = AudioSleepTimerModel()
            sleepTimeModel.isEnable(false)

            sleepTimeModel.setSelectedValue(0)
        }
    }

    val sleepTimerList: MutableList<String>
        get() {
            val sleepTimerList: MutableList<String> = ArrayList()
            sleepTimerList.add("Off")
            sleepTimerList.add("5 Minutes")
            sleepTimerList.add("10 minutes")
            sleepTimerList.add("15 minutes")
            sleepTimerList.add("30 minutes")
            sleepTimerList.add("45 minutes")
            sleepTimerList.add("1 hour")
            return sleepTimerList
        }

    private fun setTimerUtilsGUI(numString: String, sleepTimerSwitch: SwitchCompat) {
        val num: Int
        // Each label maps to a minute count: "Off" is 0, "1 hour" splits to "1" and becomes 60,
        // and "15 minutes" splits to "15". Labels must keep the number first and use "hour" or
        // lowercase "minutes", or toInt throws.
        num = if (numString.equals("Off", ignoreCase = true)) {
            0
        } else if (numString.contains("hour")) {
            val time = numString.split("hour".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            time[0].trim { it <= ' ' }.toInt() * 60
        } else {
            val time = numString.split("minutes".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            time[0].trim { it <= ' ' }.toInt()
        }
        // All four names hold the same one-minute value, so total_millisecond is num minutes in
        // milliseconds and is also the tick interval.
        val second: Long =60000 * 1
        val minute = second
        val hour = minute
        val day = hour
        val total_millisecond = num * minute
        // The timer runs for num minutes and ticks once a minute; "1 hour" gives 60 * 60000 =
        // 3,600,000 ms, and "Off" gives a zero-length timer that finishes at once when started.
        countDownTimer = object : CountDownTimer((total_millisecond).toLong(), second) {
            override fun onTick(millisUntilFinished: Long) {
                val totalTimeInSeconds = millisUntilFinished / 1000
                val hour = totalTimeInSeconds / 3600
                var minute =
                    toMinute(totalTimeInSeconds, totalTimeInSeconds - hour * 3600) / 60 + 1
                var seconds = totalTimeInSeconds - hour * 3600 - minute * 60

                // At one minute or more the whole minutes are recomputed directly; under one
                // minute the remaining seconds are shown as they are.
                if (totalTimeInSeconds >= 60) {
                    minute = totalTimeInSeconds / 60
                    seconds = 10
                } else {
                    seconds =
                        totalTimeInSeconds
                }
            }

            override fun onFinish() {
                // When the timer ends it pauses only while audio is playing and the service is
                // bound; the play/pause icon is then refreshed from the service's new state.
                if (isAudioPlaying) {
                    if (mAudioBookService != null) {
                        handlePauseResumeAudio()
                        handlePlayPauseAudio(mAudioBookService!!.isAudioPlaying()!!)
                    }
                }
            }
        }
        setTimer(countDownTimer, sleepTimerSwitch.isChecked)
    }

    private fun setTimer(countdown: CountDownTimer, checked: Boolean) {
        val sleepTimerPrefs = SleepTimerPrefs(mContext)
        sleepTimerPrefs.putInt(
            SleepTimerConstant.SLEEP_TIMER_ENABLED,
            if (checked) 1 else 0
        )
        SharedPrefernceManager.insertSharedPrefernceIntValues(
            mContext,
            SLEEP_TIMER_LAST_BOOK_READ_PAGE,
            SLEEP_TIMER_LAST_BOOK_READ_PAGE_VALUE,
            lastPlayedPosition
        )
        SharedPrefernceManager.insertSharedPrefernceIntValues(
            mContext,
            SLEEP_TIMER_SELECTED_VALUE,
            SLEEP_TIMER_SELECTED_VALUE_VALUE,
            sleepTimerPrefs.getInt(SleepTimerConstant.SELECTED_VALUE, 0)
        )
        SharedPrefernceManager.insertSharedPrefernceBooleanValues(
            mContext, SLEEP_TIMER_ENABLED,
            SLEEP_TIMER_ENABLED_VALUE_VALUE, sleepTimeModel.isEnable
        )

        // The stored values are written before the timer starts or stops, so the saved state
        // follows the switch even if starting fails.
        if (checked) countdown.start() else countdown.cancel()
    }

    private fun toMinute(totalSeconds: Long, totalSecondsInHour: Long): Long {
        return (totalSeconds - totalSecondsInHour * 3600)
    }


    fun animationFadeInAndOut(isFadeOut: Boolean) {
        if (isFadeOut) playerSeekBarLayout?.visibility =
            View.GONE else playerSeekBarLayout?.visibility = View.VISIBLE

        if (isMediaAudio) {
            // A fade-out with the page arrows showing hides the arrows and shows the audio layout;
            // every other case does the reverse.
            if (leftOnlinePageControlImage?.visibility == View.VISIBLE && isFadeOut) {
                audioRootLayout?.visibility = VISIBLE
                leftOnlinePageControlImage?.visibility = View.GONE
                rightOnlinePageControlImage?.visibility = View.GONE
            } else {
                audioRootLayout?.visibility = GONE
                leftOnlinePageControlImage?.visibility = View.VISIBLE
                rightOnlinePageControlImage?.visibility = View.VISIBLE
            }
        } else {
            if (onlinerightClickArrow?.visibility == View.VISIBLE && isFadeOut) {
                audioRootLayout?.visibility = VISIBLE
                onlinerightClickArrow?.visibility = View.GONE
                onlineLeftClickArrow?.visibility = View.GONE
            } else {
                audioRootLayout?.visibility = GONE
                onlinerightClickArrow?.visibility = View.VISIBLE
                onlineLeftClickArrow?.visibility = View.VISIBLE
            }
        }
    }

    fun updateSeekbarData(uiSeekBarData: UISeekBarData) {
        // The seek bar follows playback only until loading is marked complete.
        if (!isMediaLoadingCompleted) {
            audioSeekBar?.setDurationNTotalTime(uiSeekBarData)
            audioSeekBar?.progress = uiSeekBarData.currentTime
        }
        // When playback reaches the total, the controls are hidden as for a fade-out.
        if (uiSeekBarData.currentTime == uiSeekBarData.total) {
            animationFadeInAndOut(true)
        }
    }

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
            // Only renderers of the matching type are changed; their earlier overrides are cleared
            // and the renderer is enabled again before the new selection is applied.
            for (i in 0 until mappedTrackInfo.rendererCount) {
                if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                    parametersBuilder.clearSelectionOverrides(i).setRendererDisabled(i, false)
                    val trackGroupArray = mappedTrackInfo.getTrackGroups(i)
                    var originalGroupIndex = 0
                    // When the subtitle list carries a leading null entry and has more than one
                    // item, group 0 is that null entry, so the chosen position is shifted by one
                    // to reach the matching text track group.
                    if (_ccList!!.size != 1 && hasNullCC) {
                        originalGroupIndex = currentSubtitlePos + 1
                    }
                    val override = DefaultTrackSelector.SelectionOverride(originalGroupIndex, 0)
                    parametersBuilder.setSelectionOverride(i, trackGroupArray, override)
                }
            }
            trackSelector!!.setParameters(parametersBuilder)
            Utils.insertSharedPrefernceIntValues(
                mContext,
                "currentSubTitle",
                "AUDIO_SUBTITLE_" + bookId,
                currentSubtitlePos
            )
        } catch (e: Exception) {
        }
    }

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
                    // The renderer index is passed as the group index here, and currentQualityPos
                    // selects the track inside that group.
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
                    // For audio the chosen position picks the track group, and track 0 inside it
                    // is used.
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
        // A null image url throws here, so callers must always pass one.
        this.audioImageUrl = audioImageUrl!!
        this.isPlayingSong = isPlayingSong
        this.lastPlayedPosition = lastPlayedPosition
        this.bookMarkVOs = lastBookMarkVOs
        this.hdAudioBookModel = hdAutoBookModel
        this.folioTimeIndexList= folioTimeIndexList
        isMediaLoadingCompleted = false
        // A value of -1 means no value was given, so the current setting is kept: speed index 2
        // from init, or the earlier value.
        if (speed != -1) {
            speedPosition = speed
        }

        //Set if audio/video is playing
        if (isPlayingSong != -1) {
            this.isPlayingSong = isPlayingSong
        }

        // Bookmarks are loaded from storage before they are handed to the controller and seek bar,
        // so the tick marks match the loaded list.
        fetchAndSetBookMarkFromDB(false)

        HDKitabooAudioBookController.initAllBookMarks(bookMarkVOs!!)
        audioSeekBar.setTickMarkCount(bookMarkVOs!!)

        val currentAudioSpeed = findViewById<TextView>(R.id.audioSpeedTextView)
        // speedPosition indexes the narration speed list, so it must stay inside that list's
        // range.
        currentAudioSpeed.text = HDNarrationSpeedController.audioNarrationSpeedList[speedPosition].speed

        Picasso.with(mContext).load(audioImageUrl)
            .placeholder(R.drawable.placeholder)
            .into(findViewById<View>(R.id.chapterThumbnailImageView) as ImageView)

        // The file name is the text after the last slash, or the whole url when there is none.
        fileName = mMediaUrl.substring(mMediaUrl.lastIndexOf("/") + 1, mMediaUrl.length)
        // The service is started only after every field above is set, so it sees the new book's
        // values.
        startAndInflateService()
    }

    // get speed
    fun getCurrentPlaybackSpeed(): Int {
        return speedPosition
    }

    /**
     * Set Service Connection
     */
    fun initAudioBookService() {
        connection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                if (service is AudioBookService.AudioServiceBinder) {
                    mAudioBookService = service.service
                }
                // Without a bound service there is nothing to set up, so the session data is
                // skipped.
                if (mAudioBookService == null || audioVideoBookTheme == null) {
                    return
                }
                mAudioBookService!!.setSession(bookTitle, chapterName)
                mAudioBookService!!.setThumbnailUrl(fontAwesomeThumbnailUrl)
                mAudioBookService!!.setPlayerTheme(audioVideoBookTheme)
                // The service receives the same bookmark list object this view holds.
                mAudioBookService!!.bundleData = bookMarkVOs
            }

            override fun onServiceDisconnected(arg0: ComponentName) {}
        }
    }


}
