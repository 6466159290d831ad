package com.rentalio.bookreader.views.audiobook

import android.content.Context
import android.media.AudioManager
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.rentalio.bookreader.views.audiobook.controllers.HDKitabooAudioBookController
import com.rentalio.bookreader.views.audiobook.controllers.HDNarrationSpeedController
import com.rentalio.bookreader.views.audiobook.model.AudioNarrationSpeedModel
import com.rentalio.bookreader.views.audiobook.model.FolioTimeIndex
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.bookreader.views.audiobook.views.AudioBookSeekBar
import com.rentalio.commons.Constants.PlayerUIConstants
import com.rentalio.epubreader.Utility.Utils
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.Player

class CustomAudioBookPlayers constructor(private val mContext: Context) : RelativeLayout(mContext), View.OnClickListener, Player.EventListener {

    private var isPlayingSong: Int = 0
    private var bookId: Long = 0
    private var isMediaLoadingCompleted = false
    private var currentSubtitlePos: Int = 0
    private var currentAudioPos: Int = 0
    private var currentQualityPos: Int = 0
    private var isSubsTitleOn: Boolean = false
    private lateinit var _audioList: ArrayList<String>
    private lateinit var _ccList: ArrayList<String>
    private lateinit var _videoFrameList: ArrayList<String>
    private lateinit var progreesbar: ProgressBar
    private var speedPosition: Int = 0
    private var isOnlineVideoPlaying: Boolean = false
    private var bookMarkVOs: ArrayList<BookMarkVO> = ArrayList()
    private lateinit var audioSeekBar: AudioBookSeekBar
    private var preMode: Int = 0
    private var fileName: String = ""
    private var lastPlayedPosition: Int = 0
    private var mMediaUrl: String = ""
    private var isMediaAudio: Boolean = false
    private var audioImageUrl: String = ""
    private var fullScreen: Int = 0
    lateinit var folioTimeIndexList: List<FolioTimeIndex>
    lateinit var hdVideoBookModel: HDVideoBookModel

    fun initVideo(disablePrevious: Boolean, disableNext: Boolean, playNextPrev: Int, bookId: Long, isOnlinePlaying: Boolean,
                  lastPlayedPosition: Int, mAudioUrl: String, audioImageUrl: String?, isPlayingSong: Int, speed: Int, fullScreen: Int,
                  isAudio: Boolean, lastBookMarkVOs: ArrayList<BookMarkVO>, hdVideoBookModel: HDVideoBookModel, videoTimeIndexItem: List<FolioTimeIndex>) {
        Log.e("TAG", "playNextPrev: " + playNextPrev + " isPlayingSong: " + isPlayingSong)
        progreesbar.visibility = View.VISIBLE
        this.isMediaAudio = isAudio
        this.bookId = bookId
        this.isOnlineVideoPlaying = isOnlinePlaying
        this.mMediaUrl = mAudioUrl
        // The non-null assertion throws if no image URL is passed, even for video, so callers must
        // supply at least an empty string.
        this.audioImageUrl = audioImageUrl!!
        this.isPlayingSong = isPlayingSong
        bookMarkVOs = lastBookMarkVOs
        this.hdVideoBookModel = hdVideoBookModel
        this.folioTimeIndexList = videoTimeIndexItem
        this.fullScreen = fullScreen
        // Cleared before loading starts so that events from the previous media are not taken as
        // completion of this one.
        isMediaLoadingCompleted = false
        this.lastPlayedPosition = lastPlayedPosition
        this._audioList = ArrayList()
        this._ccList = ArrayList()
        this._videoFrameList = ArrayList()
        // Subtitle, quality and audio track choices are stored per book, so each book restores its
        // own selection and defaults to index 0.
        currentSubtitlePos = Utils.getSharedPreferenceIntValue(mContext, "currentSubTitle", "AUDIO_SUBTITLE_" + bookId, 0)
        currentQualityPos = Utils.getSharedPreferenceIntValue(mContext, "currentVideoFrame", "VIDEO_FRAME_" + bookId, 0)
        currentAudioPos = Utils.getSharedPreferenceIntValue(mContext, "currentAudioTrack", "AUDIO_TRACK_" + bookId, 0)
        isSubsTitleOn = Utils.getSharedPreferenceBooleanValue(mContext, "SUBTITLE_STATUS_" + bookId, false)
        // A value of -1 means "keep the current value", so a replayed or next item keeps the
        // user's chosen speed.
        if (speed != -1)
            speedPosition = speed
        // isPlayingSong was already assigned unconditionally above, so this check only matters if
        // that assignment is removed.
        if (isPlayingSong != -1)
            this.isPlayingSong = isPlayingSong
        // Only the value 1 switches to zoomed mode and records it in preMode; other values leave
        // the zoom state as it was.
        if (fullScreen == 1) {
            HDKitabooAudioBookController.setZoomInOutStatus(true)
            preMode = 1
        }
        // Disabling also removes the click listener, so a disabled control cannot trigger
        // navigation even if its enabled flag changes elsewhere.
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
        // speedPosition indexes the narration speed list directly, so a stored speed outside that
        // list's range throws here. The value -1 is filtered out above and leaves the previous
        // position.
        findViewById<TextView>(R.id.videoSpeedTextView).text = (HDNarrationSpeedController.getAudioNarrationSpeedList()[speedPosition] as AudioNarrationSpeedModel).speed
        fetchAndSetBookMarkFromDB(false)
        HDKitabooAudioBookController.initAllBookMarks(bookMarkVOs)
        audioSeekBar.setTickMarkCount(bookMarkVOs)
        // Takes the text after the last "/" as the file name; with no "/" in the URL, lastIndexOf
        // gives -1, so index is 0 and the whole URL is kept. For "a/b/track.mp3", index is 4 and
        // fileName is "track.mp3".
        val index = mMediaUrl.lastIndexOf("/") + 1
        val length = mMediaUrl.length
        this.fileName = mMediaUrl.substring(index, length)
        // A value of 0 starts and binds the playback service for a fresh open; any other value
        // reuses the running player for next or previous.
        if (playNextPrev == 0)
            startAndInflateService()
        else
            playMedia()
    }

    fun updatePlayerButtonVisibility(disable: Boolean) {
        findViewById<LinearLayout>(R.id.llCcLayout).visibility = if (disable) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.videoBookMarkImageView).visibility = if (disable) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.videoSpeedTextView).visibility = if (disable) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.videoMoreTextView).visibility = if (disable) View.GONE else View.VISIBLE
        findViewById<RelativeLayout>(R.id.player_controller_layout).visibility = if (disable) View.GONE else View.VISIBLE
        findViewById<RelativeLayout>(R.id.videoBottomRelativeLayout).visibility = if (disable) View.GONE else View.VISIBLE
        // The seek bar is lateinit and may not be assigned yet when this runs, so it is checked to
        // avoid an UninitializedPropertyAccessException.
        if (::audioSeekBar.isInitialized) {
            audioSeekBar.visibility = if (disable) View.GONE else View.VISIBLE
        }
    }


    fun onVolumeDown(audioManager: AudioManager?) {
        // The volume ratio is exactly zero only when the current stream volume is 0, so the player
        // is muted just at the bottom step.
        if ((audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / audioManager.getStreamMaxVolume(
                AudioManager.STREAM_MUSIC
            )) == 0.0f
        ) {
            setSoundOff()
            findViewById<TextView>(R.id.btn_sound)!!.text = PlayerUIConstants.SOUND_OFF
        }
    }
    fun onVolumeUp() {
        // Sound is switched back on only if the button shows the off state, so raising the volume
        // does not override an unmuted state.
        if (findViewById<TextView>(R.id.btn_sound)!!.text == PlayerUIConstants.SOUND_OFF) {
            setSoundOn()
            findViewById<TextView>(R.id.btn_sound)!!.text = PlayerUIConstants.SOUND_ON
        }
    }
}
