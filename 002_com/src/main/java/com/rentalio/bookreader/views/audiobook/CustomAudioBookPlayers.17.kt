package com.rentalio.bookreader.views.audiobook

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rentalio.bookreader.views.audiobook.controllers.HDKitabooAudioBookController
import com.rentalio.bookreader.views.audiobook.model.Content
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.bookreader.views.audiobook.model.TocItem
import com.rentalio.bookreader.views.audiobook.services.AudioBookService
import com.rentalio.bookreader.views.audiobook.views.AudioBookMarkFragment
import com.rentalio.bookreader.views.audiobook.views.AudioBookSeekBar
import com.rentalio.epubreader.Utility.Utils
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer
import java.io.File
import org.apache.commons.io.FilenameUtils

class CustomAudioBookPlayers(val mContext: Context) : RelativeLayout(mContext), View.OnClickListener,
    Player.EventListener {

    internal var simpleExoPlayer: SimpleExoPlayer? = null
    internal var speedPosition: Int = 0

    private var currentFragment: Fragment? = null

    private var mIsFullScreenClicked: Boolean = false
    private var bookMarkVOs: ArrayList<BookMarkVO> = ArrayList()
    private var playingChapterPosition: Int = 0

    private var isPlaying: Boolean = false
    private var countDownTimer: CountDownTimer? = null
    private var intent : Intent? = null
    private var mAudioBookService: AudioBookService? = null
    private var mMediaUrl: String? = null
    private lateinit var audioSeekBar : AudioBookSeekBar
    private var isMediaAudio : Boolean = false
    private var sleepTimerSetListener: HDKitabooAudioBookController.OnSleepTimerSetListener? = null
    lateinit var hdAudioBookModel: HDAudioBookModel
    lateinit var hdVideoBookModel: HDVideoBookModel

    fun tapOnPlayPause(content: TocItem, position: Int, selected : Boolean) {
        // When the tapped item is the one already selected, only play/pause is toggled and the
        // position is kept; any other item starts playback and jumps to that chapter.
        if (selected && isPlaying) {
            setPlayPause(false)
        } else if (selected && !isPlaying) {
            setPlayPause(true)

        } else {
            setPlayPause(true)
            // The chapter start time is taken from the part after the first "=" in the url and
            // read as whole seconds; a url without "=" throws here, and a non-numeric value throws
            // NumberFormatException.
            var array = content.url.split("=")
            // ExoPlayer seeks in milliseconds, so seconds are multiplied by 1000; a value of 90
            // seeks to 90000 ms.
            simpleExoPlayer!!.seekTo(array[1].toLong() * 1000)
            playingChapterPosition = position

            if(isMediaAudio){
                findViewById<TextView>(R.id.audioTitleTextView).text = content.name
                // The position is shown as given, so callers pass a 1-based index to get "chapter
                // 3 of 10" style text.
                findViewById<TextView>(R.id.chapterOfTextView).text = resources.getString(R.string.chapter_of, playingChapterPosition, hdAudioBookModel.toc.size)
            }
        }
    }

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

    fun getCurrentPosition(): Long {
        var currentPos = 0L
        if (simpleExoPlayer != null) {
            currentPos = simpleExoPlayer!!.currentPosition
        }
        return currentPos
    }

    fun setCurrentFragmentData(fragment: Fragment) {
        this.currentFragment = fragment
        if (currentFragment is AudioBookMarkFragment) {
            HDKitabooAudioBookController.initAllBookMarks(bookMarkVOs)
            (currentFragment as AudioBookMarkFragment).updateBookMarks()
        }
    }

    fun updatePlayAndProgress(playPauseAction: Boolean, playPause: Boolean, seekTime: Long, nextPreviousIndex: Int) {
        // -1 and -2 are reserved indexes for next and previous chapter; any other value means a
        // play/pause update.
        if (nextPreviousIndex == -1) {

            nextChapter()

        } else if (nextPreviousIndex == -2) {
            // Position 1 is treated as the first chapter, so going back from it does nothing.
            if (playingChapterPosition != 1) {
                previousChapter()
            }
        } else {
            if (playPauseAction) {
                setPlayPause(playPause)
            } else {
                // Without an explicit action, the UI is resynced to whatever the player is already
                // doing.
                if (simpleExoPlayer!!.playWhenReady) {
                    setPlayPause(true)
                } else {
                    setPlayPause(false)
                }
            }
        }
    }

    fun onResume() {
        if (mAudioBookService != null) {
            setPlayPause(mAudioBookService!!.playStatus)
        }
    }

    fun onRestoreInstanceState(isPlaying: Boolean, speedPos: Int, pLastPlayedPosition: Int) {
        if (simpleExoPlayer != null) {
            setPlayPause(isPlaying)
            setAudioSpeed(speedPos)
        }
    }

    val speed: Int
        get() = speedPosition

    /**
     * Always returns a non-null list; when empty, a new list is returned instead of the backing
     * one.
     */
    val bookMarkList: ArrayList<BookMarkVO>
        get() = if (bookMarkVOs.isNotEmpty()) bookMarkVOs else ArrayList()

    /**
     * The service's play status wins when it is bound; otherwise this always reports false.
     */
    fun getPlaying(): Boolean {

        if (mAudioBookService != null) {
            return mAudioBookService!!.playStatus
        }
        simpleExoPlayer?.playWhenReady
        return false
    }

    fun onStopCalled() {
        // Only video is paused when the view stops; audio keeps playing in the background through
        // the service.
        if (!isMediaAudio) {
            simpleExoPlayer?.playWhenReady = false
        }
    }

    /**
     * A configuration change keeps the decrypted temp file, the running service and the sleep
     * timer settings so playback can resume after recreation.
     */
    fun onDestroyCalled(configChange: Boolean) {
        if (!configChange) {
            // The temp copy sits next to the media file with "_encrypt" before the extension, e.g.
            // "book.mp3" becomes "book_encrypt.mp3".
            val file = File(FilenameUtils.removeExtension(mMediaUrl) + "_encrypt" + "." + FilenameUtils.getExtension(mMediaUrl))
            if (file.exists()) {
                file.delete()
            }
        }
        // Unbinding happens on every destroy, but the service is stopped only on a real teardown.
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

    fun playBookMark(bookMark: BookMarkVO) {
        if (simpleExoPlayer != null) {
            if (!isPlaying) {
                simpleExoPlayer!!.playWhenReady = true
                isPlaying = true
            }
            setPlayPause(isPlaying)
            // Bookmark times are stored in seconds and converted to milliseconds for the player.
            simpleExoPlayer!!.seekTo(bookMark.currentTime * 1000)
        }
    }

    fun deleteBookMark(bookMark: BookMarkVO) {
        bookMarkVOs.remove(bookMark)
        Log.e("after delete", "" + bookMarkVOs.size)
        // Refreshes the bookmark icon for the removed time before the list is pushed to the
        // controller and seek bar ticks.
        setIconForBookMark(bookMark.currentTime)
        HDKitabooAudioBookController.initAllBookMarks(bookMarkVOs)
        audioSeekBar.setTickMarkCount(bookMarkVOs)
    }

    fun updateBookmark() {
        // Reloads bookmarks before the controller and seek bar ticks are refreshed, so both see
        // the stored list.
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

    fun setFullScreenIcon() {
        // Only landscape switches the icon; portrait keeps the current one.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreenIconToZoomOut()
        }
    }

    fun stopCountDownTimer() {
        val message = "cancelled"
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            Log.d("tick", message)
        }
    }

    /**
     * Unlike stopCountDownTimer, this also hides the timer label, clears the saved timer and tells
     * the listener no timer is set.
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

    fun onSleepTimerClicked(sleepTimerSetListener : HDKitabooAudioBookController.OnSleepTimerSetListener) {
        openSleepTimer(sleepTimerSetListener)
        // The listener is stored after opening, so callbacks from stopTimeOnExoStateEnd reach the
        // most recent caller.
        this.sleepTimerSetListener = sleepTimerSetListener
    }

    companion object {
        /**
         * Shared by all instances through the companion object, so mute state outlives any single
         * player view.
         */
        var isSoundMute = false
    }
}
