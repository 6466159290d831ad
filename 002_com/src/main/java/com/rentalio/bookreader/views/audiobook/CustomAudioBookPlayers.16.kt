package com.rentalio.bookreader.views.audiobook

import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.rentalio.bookreader.views.audiobook.controllers.HDKitabooAudioBookController
import com.rentalio.bookreader.views.audiobook.controllers.HDNarrationSpeedController
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.bookreader.views.audiobook.views.AudioBookSeekBar
import com.rentalio.commons.renderClient.action.NextChapterAction
import com.rentalio.commons.renderClient.bus.RxBus
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.epubreader.database.DatabaseManager
import com.rentalio.exoplayer3.ExoPlaybackException
import com.rentalio.exoplayer3.PlaybackParameters
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer
import com.rentalio.exoplayer3.source.TrackGroupArray
import com.rentalio.exoplayer3.trackselection.TrackSelectionArray
import com.rentalio.exoplayer3.ui.SimpleExoPlayerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Formatter
import java.util.Locale
import java.util.TimeZone

// Player view for audio and video books. Covers chapter navigation, subtitle
// and track switching, player event callbacks, bookmark saving, the sleep
// timer and playback speed.
class CustomAudioBookPlayers : RelativeLayout, View.OnClickListener, Player.EventListener {

    private val mContext: Context
    lateinit var hdAudioBookModel: HDAudioBookModel
    private var isMediaLoadingCompleted: Boolean = false
    private var isPlaying: Boolean = false
    private var sleepTimerSetListener: HDKitabooAudioBookController.OnSleepTimerSetListener? = null

    private var countDownTimer: CountDownTimer? = null

    private var bookId: Long = 0
    private var fileName: String? = null
    private lateinit var audioSeekBar: AudioBookSeekBar

    internal var simpleExoPlayer: SimpleExoPlayer? = null


    private var lastPlayedPosition: Int = 0

    private var bookMarkVOs: ArrayList<BookMarkVO> = ArrayList()
    lateinit var hdVideoBookModel: HDVideoBookModel
    private lateinit var progreesbar: ProgressBar
    private var playingChapterPosition: Int = 0
    private var isMediaAudio: Boolean = false
    private var rxBus: RxBus? = null

    internal var speedPosition: Int = 0

    constructor(context: Context) : super(context) {
        mContext = context

    }

    fun nextChapter() {

        if (isMediaAudio) {
            // Chapters run 1-based here: playingChapterPosition points one past the current
            // chapter, so toc[playingChapterPosition] is the next one. Position 0 or the last
            // chapter does nothing.
            if (playingChapterPosition > 0 && playingChapterPosition < hdAudioBookModel.toc.size) {
                if (!isPlaying) {
                    // The chapter start is read from the part of the toc url after the first "=";
                    // a value of 120 seconds seeks to 120000 ms. A url without "=" throws.
                    simpleExoPlayer!!.seekTo(
                            (hdAudioBookModel.toc[playingChapterPosition].url.split("=")[1]).toLong() * 1000
                    )
                    // The range check above already guarantees this, so the index always advances
                    // while paused.
                    if (playingChapterPosition < hdAudioBookModel.toc.size)
                        playingChapterPosition++
                    findViewById<TextView>(R.id.audioTitleTextView).text = hdAudioBookModel.toc[playingChapterPosition - 1].name
                    findViewById<TextView>(R.id.chapterOfTextView).text = mContext.getString(R.string.chapter_of,
                            playingChapterPosition,
                            hdAudioBookModel.toc.size)

                    // The seek bar counts in seconds while the player counts in milliseconds.
                    audioSeekBar.setProgress((simpleExoPlayer!!.currentPosition.toInt() / 1000))
                    updateChaptersInFragment()
                } else {
                    simpleExoPlayer!!.seekTo(
                            (hdAudioBookModel.toc[playingChapterPosition].url.split("=")[1]).toLong() * 1000
                    )
                }
            }
            // NextChapterAction is published only when the bus exists and has subscribers, and
            // only for audio.
            if (rxBus != null && rxBus?.hasSubscribers() as Boolean) {
                rxBus?.publish(NextChapterAction())
            }
        } else {
            if (playingChapterPosition > 0 &&
                    playingChapterPosition < hdVideoBookModel.content.size) {

                if (!isPlaying) {
                    // seek_time is in seconds and is scaled to milliseconds, as in the audio
                    // branch.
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

    override fun onPlayerError(error: ExoPlaybackException) {
        if (!isMediaAudio) {
            val playerView = findViewById<SimpleExoPlayerView>(R.id.videoView)
            // Attaching the player to the view again after an error keeps the video surface and
            // controls usable.
            playerView.player = simpleExoPlayer
        }
        updatePlayerButtonVisibility(true)
        findViewById<RelativeLayout>(R.id.player_controller_layout).visibility = View.VISIBLE
        progreesbar.visibility = View.VISIBLE

        // Only a source error clears the loaded flag, so the next STATE_READY runs the first-load
        // setup again.
        if (error.type == ExoPlaybackException.TYPE_SOURCE) {
            isMediaLoadingCompleted = false
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {

    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        Log.e("playerState", "Service onPlayerStateChanged $playbackState")

        when (playbackState) {
            Player.STATE_BUFFERING ->
                progreesbar.visibility = View.VISIBLE
            Player.STATE_READY -> {
                // READY can fire many times, for example after every seek or buffering stall. The
                // flag keeps onMediaReady and prepareVideoData to the first READY after a load.
                if (!isMediaLoadingCompleted) {
                    onMediaReady()
                    isMediaLoadingCompleted = true
                    prepareVideoData()
                }
                progreesbar.visibility = View.GONE
                setProgress()
                Log.e("playerState", "Service STATE_READY : " + lastPlayedPosition.toString())
            }
            // At the end of the media, playback is paused, any sleep timer is reported unset, and
            // the timer is stopped.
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

    fun saveBookMarkData(title: String, folioId: String, timeInInt: Int) {

        var bookMarkVo: BookMarkVO = BookMarkVO()
        bookMarkVo.bookmarkTitle = title
        if (isMediaAudio) {
            // Position 0 means no chapter has been entered yet, so the first chapter is used.
            // Otherwise the entry is at position minus one.
            bookMarkVo.chaptername = hdAudioBookModel.toc[if (playingChapterPosition == 0) 0 else playingChapterPosition - 1].name
        } else {
            bookMarkVo.chaptername = hdVideoBookModel.content[if (playingChapterPosition == 0) 0 else playingChapterPosition - 1].title
        }
        bookMarkVo.fileName = this.fileName
        // The bookmark is stored in whole seconds, so 65400 ms becomes 65.
        bookMarkVo.currentTime = timeInInt.toLong() / 1000
        bookMarkVo.dateTime = getDateTime()
        bookMarkVo.mode = "N"
        bookMarkVo.folioID = folioId
        // folioId must be numeric, otherwise toInt throws before anything is saved.
        bookMarkVo.bookmarkPageID = folioId.toInt()
        bookMarkVo.syncStatus = false

        val bookmarkID = DatabaseManager.getInstance(mContext)
                .insertBookMark(
                        bookMarkVo,
                        HDKitabooAudioBookController.userId,
                        bookId
                )

        // insertBookMark returns -1 on failure. In that case nothing is added, no toast is shown
        // and the tick marks stay unchanged.
        if (bookmarkID.toInt() != -1) {
            bookMarkVo.setLocalID(bookmarkID)
            Toast.makeText(mContext,
                    mContext.getString(R.string.audio_book_bookmark_saved),
                    Toast.LENGTH_SHORT).show()
            bookMarkVOs.add(bookMarkVo)
            audioSeekBar.setTickMarkCount(bookMarkVOs)
            HDKitabooAudioBookController.initAllBookMarks(bookMarkVOs)
            setIconForBookMark(bookMarkVo.currentTime)
            updateBookMarksInFragment()
        }
    }

    fun getDateTime(): String? {
        // The timestamp is formatted in UTC, for example "2000-01-01 00:00:00.000", whatever the
        // device zone is.
        val date = Calendar.getInstance(TimeZone.getTimeZone("UTC")).time
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat.format(date)
    }

    fun setCountDownTimer(
            hours: Int,
            minutes: Int,
            seconds: Int,
            isUserStarted: Boolean,
            sleepTimerSetListener: HDKitabooAudioBookController.OnSleepTimerSetListener) {
        this.sleepTimerSetListener = sleepTimerSetListener
        // The arithmetic is done in Long so large hour values cannot overflow Int. For example, 1
        // h 2 min 3 s gives 3723000 ms.
        val timeInMillis = ((hours * 60L * 60) + (minutes * 60L) + seconds) * 1000
        Log.d("tick", "new")
        // Any running timer is cancelled first, so only one sleep countdown ticks at a time.
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
        countDownTimer = SleepCountDownTimer(this,
                sleepTimerSetListener, timeInMillis, timeInMillis, 1000L)
        countDownTimer?.start()
        // Starting from a user action also resumes playback.
        if (isUserStarted)
            setPlayPause(true)
    }



    fun setAudioSpeed(position: Int) {
        // A position of -1 reapplies the stored speedPosition, for example after the player is
        // rebuilt.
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

    fun stringForTime(timeMs: Int): String? {
        val mFormatBuilder = StringBuilder()
        val  mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
        // Milliseconds are truncated to whole seconds. 3725000 shows as "1:02:05", and 65000 shows
        // as "01:05" with no hour part.
        val totalSeconds = timeMs / 1000

        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600

        mFormatBuilder.setLength(0)
        return if (hours > 0) mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() else mFormatter.format("%02d:%02d", minutes, seconds).toString()
    }

}
