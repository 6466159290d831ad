package com.rentalio.bookreader.views.audiobook

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.rentalio.bookreader.views.audiobook.views.AudioBookSeekBar
import com.rentalio.commons.Constants.PlayerUIConstants
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.C
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer
import com.rentalio.exoplayer3.trackselection.DefaultTrackSelector
import com.rentalio.exoplayer3.trackselection.MappingTrackSelector
import com.rentalio.exoplayer3.util.Assertions

/**
 * Player view for audio and video media. It listens to player events and clicks, and keeps the
 * play/pause icon, seek bar, time labels and the track option lists in step with the player.
 */
class CustomAudioBookPlayers : RelativeLayout, Player.EventListener, View.OnClickListener {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: android.util.AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: android.util.AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, attrs: android.util.AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    private var isPlaying = false
    private var handlers: Handler? = null
    private lateinit var audioSeekBar: AudioBookSeekBar
    internal var currentQualityPos = 0
    internal var currentAudioPos = 0
    internal var isSubsTitleOn = false
    internal var _audioList: ArrayList<String>? = null
    internal var _ccList: ArrayList<String>? = null
    internal var _videoFrameList: ArrayList<String>? = null
    internal var simpleExoPlayer: SimpleExoPlayer? = null
    private var isMediaAudio:Boolean = false
    private var trackSelector: DefaultTrackSelector? = null
    private var hasNullCC: Boolean = false

    private fun prepareVideoData() {
        try {
            // The track lists are rebuilt only when all three are empty, so once any list holds
            // entries the player's track info is not read again. All three lists must be non-null
            // before this runs. Otherwise the `!!` throws and the catch below logs it.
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
                                // A missing label becomes the text "null" through toString(),
                                // which is why that string is filtered out along with empty
                                // labels.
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
                                    // One entry is added per format in every video group, named by
                                    // its height, for example 720 becomes "720p".
                                    _videoFrameList!!.add(trackGroup.getFormat(k).height.toString() + "p")
                                }
                            }
                        }
                        C.TRACK_TYPE_TEXT -> {
                        _ccList = ArrayList()
                            // Set when any text group has an empty or "null" label. Such groups
                            // are left out of _ccList.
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

            // The captions row is shown only when at least one labelled caption track exists, and
            // it reflects the current isSubsTitleOn state.
            if (_ccList!!.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.llCcLayout).visibility=View.VISIBLE

                if(isSubsTitleOn) {
                    setSubtitleOn()
                } else {
                    setSubtitleOff()
                }
            } else{
                findViewById<LinearLayout>(R.id.llCcLayout).visibility=View.GONE
            }

            if (_videoFrameList!!.isNotEmpty()) {
                val videoWidth = simpleExoPlayer!!.videoFormat!!.width.toString()
                val qualityPos:Int? = getCurrentQuality(videoWidth)
                // The stored quality is reapplied only when the playing width is found in the list
                // and its position differs from currentQualityPos.
                if(qualityPos!=-1 && qualityPos!=currentQualityPos)
                    setVideoFrame(currentQualityPos)
            }


            if (_audioList!!.isNotEmpty()) {
                val audioLanguage = simpleExoPlayer!!.audioFormat!!.label
                var audioLangPos:Int? = null
                if (audioLanguage != null) {
                    audioLangPos = getCurrentAudioLang(audioLanguage)
                }
                // A null position, from an unlabelled audio format, also leads to reapplying
                // currentAudioPos, just as a found position that differs does.
                if (audioLangPos == null || audioLangPos != -1)
                    if (audioLangPos == null || audioLangPos != currentAudioPos)
                        changeAudioTrack(currentAudioPos)
            }

            // The "more" option is hidden when no audio, caption or quality choices exist.
            if(_audioList!!.isEmpty() && _ccList!!.isEmpty() && _videoFrameList!!.isEmpty()) {
                findViewById<TextView>(R.id.videoMoreTextView).visibility = View.GONE
            }

        } catch (e: Exception) {
            // Any failure in this method is only logged, so the UI may be left partly updated.
            Log.e("TAG","prepareVideoData Exception: "+ e.message)
        }
    }

    /**
     * Applies the play state to the player and the UI, then tells the chapters view.
     */
    private fun setPlayPause(play: Boolean) {
        isPlaying = play
        simpleExoPlayer!!.playWhenReady = isPlaying

        if (!isPlaying) {
            if(isMediaAudio) {
                findViewById<TextView>(R.id.audioPlayPauseButtonTextView).text = PlayerUIConstants.ONLINE_VIDIEO_PLAY_IC_TEXT
                // The seek bar counts whole seconds, for example a position of 90500 ms shows as
                // 90.
                audioSeekBar.progress = (simpleExoPlayer!!.currentPosition.toInt() / 1000)
            }
            else{
                findViewById<TextView>(R.id.videoPlayPauseTextView).text = PlayerUIConstants.ONLINE_VIDIEO_PLAY_IC_TEXT
                audioSeekBar.progress = (simpleExoPlayer!!.currentPosition.toInt() / 1000)
            }
        } else {
            // This starts the refresh loop, which only keeps running while isPlaying is true, so
            // isPlaying must already be set here.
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

    private fun setProgress() {
        // The maximum is in seconds so it matches the progress units, for example 185000 ms gives
        // 185.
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

        // A single Handler is created lazily on the calling thread's looper and reused on later
        // calls.
        if (handlers == null)
            handlers = Handler()


        // Each pass reposts itself every 300 ms while isPlaying holds. Once playback is paused,
        // the next pass stops the loop. Each call to setProgress posts a separate runnable.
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
}
