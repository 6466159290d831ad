package com.rentalio.bookreader.views.audiobook

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.cache.resources.EncryptedResources
import com.rentalio.bookreader.views.audiobook.controllers.HDKitabooAudioBookController
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.epubreader.Utility.Utils
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer

/**
 * Media player view that switches between audio and video layouts on isMediaAudio. It keeps the
 * bookmark icon in step with playback and toggles video full screen.
 */
class CustomAudioBookPlayers : RelativeLayout, View.OnClickListener, Player.EventListener {
    private var mAudioManager: AudioManager? = null
    private var bookMarkVOs = ArrayList<BookMarkVO>()

    private val audioVideoBookTheme: AudioVideoBookThemeVo

    /**
     * Shows the filled bookmark glyph when any bookmark falls inside the chapter's inclusive time
     * range [chapterStartTime, chapterEndTime], and the outline glyph otherwise. Both glyphs use
     * the same colour, so only the character tells the two states apart.
     */
    private fun updateBookMarkIcon(chapterStartTime: Long, chapterEndTime: Long) {
        Log.e("sets", "$chapterStartTime $chapterEndTime")
        var isBookMarkAvailable = false
        for (bookMarkVO in bookMarkVOs) {
            // folioID is parsed as the bookmark's position. A folioID that is not a plain decimal
            // long throws NumberFormatException, and that exception ends the whole update.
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
     * Unlike updateBookMarkIcon, this matches on bookMarkVO.currentTime rather than folioID. It
     * also colours the video icon from the theme instead of kitaboo_main_color.
     */
    private fun setIconForBookMark(currentTime: Long) {
        Log.e("currentprogress", "$currentTime")
        // A bookmark within one unit of the current time counts as a match.
        val startRangeValue = currentTime - 1
        val endRangeValue = currentTime + 1

        var isBookMarkAvailable = false
        for (bookMarkVO in bookMarkVOs) {
            // The window is inclusive on both ends. With currentTime 10, bookmarks at 9, 10 and 11
            // match and one at 12 does not.
            if (startRangeValue <= bookMarkVO.currentTime && endRangeValue >= bookMarkVO.currentTime) {
                isBookMarkAvailable = true
                break
            }
        }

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
     * The volume is stored before muting because a muted stream can report 0. It is kept under
     * "last_audio_volume" in "kitabooSDKPreference".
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
        // ADJUST_MUTE exists only from API 23 (M). Older releases fall back to the deprecated
        // setStreamMute.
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
     * The saved "last_audio_volume" is not read here. The stream is unmuted and set to whatever
     * volume it reports now.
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
        // Writing the current volume back with flag 0 keeps the level unchanged without showing
        // the system volume UI a second time.
        mAudioManager!!.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            mAudioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC),
            0
        )
    }

    var isMediaAudio = false
    /**
     * Toggles the video between full screen and an inline box. mIsFullScreenClicked holds the
     * current state, and preMode records the orientation full screen was entered from: 0 for
     * landscape, 1 for otherwise.
     */
    private fun setFullScreenforVideo() {
        val orientation = resources.configuration.orientation
        val autoRotateOn =
            Settings.System.getInt(
                mContext.contentResolver,
                Settings.System.ACCELEROMETER_ROTATION, 0
            ) == 1
        // Auto-rotate is read from ACCELEROMETER_ROTATION, and 1 means on. Only the branch where
        // auto-rotate is off calls setZoomInOutStatus(true).
        if (autoRotateOn) {
            // On a phone already held in landscape, the flag is forced to true, so this call takes
            // the exit branch and restores the inline layout instead of entering full screen.
            if (EncryptedResources.isMobileUserAgent(mContext) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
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
                // Orientation is read again after setPreviousMode, so that the inline height below
                // is chosen from the orientation that call leaves in effect.
                val orientation1 = resources.configuration.orientation
                val playAreaLayoutParams =
                    findViewById<RelativeLayout>(R.id.videoPlayArea).layoutParams as RelativeLayout.LayoutParams
                playAreaLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                if (EncryptedResources.isMobileUserAgent(mContext)) {
                    if (orientation1 == Configuration.ORIENTATION_LANDSCAPE) {
                        // Inline heights are given in dp and converted with the screen density. On
                        // a phone in landscape at density 2.0, 220 dp gives 440 px.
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
            // The posted runnable is empty, so this delay schedules no work.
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
                if (EncryptedResources.isMobileUserAgent(mContext)) {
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
     * Phones always return to portrait. On other devices, preMode decides: 1 restores portrait,
     * and 0 restores the landscape half layout with chapter titles shown.
     */
    private fun setPreviousMode() {
        if (EncryptedResources.isMobileUserAgent(mContext)) {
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


    private fun addExoplayerControlListener() {
        simpleExoPlayer!!.addListener(this)
    }

    var _videoFrameList: ArrayList<String>? = null
    var _audioList: ArrayList<String>? = null

    /**
     * Returns the index of the first entry containing currentBitRate as a substring, or -1 if none
     * does. It throws if _videoFrameList is null. Because the match is by substring, "100" also
     * matches an entry holding "1000".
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
     * Matches the same way as getCurrentQuality, but over _audioList. It returns -1 when nothing
     * matches and throws if the list is null.
     */
    private fun getCurrentAudioLang(currentAudioLang: String): Int {
        for ((audioIndex, result) in _audioList!!.withIndex()) {
            if (result.contains(currentAudioLang)) {
                return audioIndex
            }
        }
        return -1
    }


    var simpleExoPlayer: SimpleExoPlayer? = null

    var mIsFullScreenClicked = false
    var preMode = 1
    private val mContext: Context

    companion object {

        /**
         * This flag is in the companion object, so it is shared by every instance of the player.
         * It records the mute state set by setSoundOff and setSoundOn.
         */
        var isSoundMute = false

    }
}
