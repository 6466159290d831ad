package com.rentalio.bookreader.views.audiobook

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.rentalio.bookreader.views.audiobook.controllers.HDKitabooAudioBookController
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.bookreader.views.audiobook.views.AudioBookSeekBar
import com.rentalio.commons.Constants.PlayerUIConstants
import com.rentalio.commons.renderClient.action.PreviousChapterAction
import com.rentalio.commons.renderClient.action.PlayPauseAction
import com.rentalio.commons.renderClient.bus.RxBus
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer

// Player view for audio and video books: click dispatch, play and pause,
// rewinding and forwarding, and moving between chapters.
class CustomAudioBookPlayers : RelativeLayout, View.OnClickListener, Player.EventListener {
    private var playingChapterPosition = 0

    private lateinit var audioSeekBar: AudioBookSeekBar

    var isSubsTitleOn = false

    @JvmField
    var simpleExoPlayer: SimpleExoPlayer? = null
    private val mContext: Context

    lateinit var hdAudioBookModel: HDAudioBookModel

    lateinit var hdVideoBookModel: HDVideoBookModel

    private var rxBus: RxBus? = null
    private var isPlaying = false

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.audioBookMarkTextViewView, R.id.videoBookMarkImageView -> {
                val bookMarkTime = simpleExoPlayer!!.currentPosition
                Log.e("tickToAdd", bookMarkTime.toString() + "")
                // A position of exactly zero never creates a bookmark.
                if (bookMarkTime == 0L) return
                var isBookMarkAlreadyBooked = false

                for (i in bookMarkVOs.indices) {
                    // Positions are compared in whole seconds, so a new bookmark within one second
                    // of an existing one counts as a duplicate and is refused.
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
                navigateToBookMarkPopUp(bookMarkTimeTxt, simpleExoPlayer!!.currentPosition.toInt())
            }
            R.id.audioPlayPauseButtonTextView, R.id.videoPlayPauseTextView -> {
                if (!isMediaAudio) {
                    // A video pause started by the user is flagged, so it can be told apart from
                    // pauses that come from the player itself.
                    if (isPlaying){
                        isManualPause = true
                    }
                }
                HDKitabooAudioBookController.playAndPause()
            }
            R.id.audioForwardTextViewView, R.id.videoForwardTextView -> HDKitabooAudioBookController.forward()
            R.id.audioRewindTextView, R.id.rewindVideoTextView -> HDKitabooAudioBookController.rewind()
            R.id.audioSpeedTextView, R.id.videoSpeedTextView -> navigateToSpeedUpPopUp()
            R.id.nextChapVideoTextView -> HDKitabooAudioBookController.playNextChapter()
            R.id.prevPosVideoTextView -> HDKitabooAudioBookController.playPreviousChapter()
            R.id.videoNextTextView -> HDKitabooAudioBookController.playNextVideo()
            R.id.prevVideoTextView -> HDKitabooAudioBookController.playPreviousVideo()
            R.id.videoMoreTextView -> {
                val moreTextView = findViewById<TextView>(R.id.videoMoreTextView)
                showMoreVideoOptionPopupMenu(moreTextView)
            }
            // Each tap flips the subtitle state and passes the new value to the controller.
            R.id.videoCCTextView -> if (isSubsTitleOn) {
                isSubsTitleOn = false
                HDKitabooAudioBookController.onOffSubtitle(isSubsTitleOn)
            } else {
                isSubsTitleOn = true
                HDKitabooAudioBookController.onOffSubtitle(isSubsTitleOn)
            }
            R.id.btn_sound -> {
                val btn_sound = findViewById<TextView>(R.id.btn_sound)
                // The button text itself holds the sound state, so the label must match the
                // PlayerUIConstants values for this toggle to work.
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

    fun playPause() {
        if (isMediaAudio) {
            findViewById<View>(R.id.audioPlayPauseButtonTextView).requestFocus()
        }
        // The new state is the opposite of isPlaying, and the published action carries isPlaying
        // after that change.
        setPlayPause(!isPlaying)
        if (rxBus != null) {
            rxBus!!.publish(PlayPauseAction(isPlaying))
        }
    }

    fun retryPlaying() {
        if (isMediaAudio) {
            findViewById<View>(R.id.audioPlayPauseButtonTextView).requestFocus()
        }
        playMedia()
    }

    fun rewindChapter() {
        // Rewinding only happens when more than 16 seconds have played, so a 15 second jump back
        // can never land before the start; near the start the tap does nothing.
        if (simpleExoPlayer!!.currentPosition > 16000) {
            simpleExoPlayer!!.seekTo(simpleExoPlayer!!.currentPosition - 15000)
            // While paused the player sends no progress updates, so the seek bar is moved here by
            // hand, in seconds.
            if (!isPlaying) {
                audioSeekBar.setProgress(simpleExoPlayer!!.currentPosition.toInt() / 1000)
            }
        }
    }

    fun forwardChapter() {
        val position = simpleExoPlayer!!.currentPosition
        // Forwarding stops 16 seconds before the end, so a 15 second jump never passes the
        // duration; for example, in a 100000 ms track no jump happens past 84000 ms.
        if (position < simpleExoPlayer!!.duration.toInt() - 16000) {
            simpleExoPlayer!!.seekTo(simpleExoPlayer!!.currentPosition + 15000)
            if (!isPlaying) {
                audioSeekBar.setProgress(simpleExoPlayer!!.currentPosition.toInt() / 1000)
            }
        }
    }

    fun previousChapter() {
        if (isMediaAudio) {
            // playingChapterPosition is 1-based: toc index is position minus one, and the first
            // chapter has no previous one.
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
            // The action is only published when someone is listening, and it is sent even when no
            // earlier chapter existed.
            if (rxBus != null && rxBus!!.hasSubscribers()) {
                rxBus!!.publish(PreviousChapterAction())
            }
        } else {
            if (playingChapterPosition > 1 && playingChapterPosition <= hdVideoBookModel.content.size) {
                playingChapterPosition--
                if (!isPlaying) {
                    // seek_time is in seconds and is turned into milliseconds for the player.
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
     * Null means no play or pause tap has happened yet.
     */
    private var isManualPause: Boolean? = null
    private var isMediaAudio = false

    private var bookMarkVOs = ArrayList<BookMarkVO>()
}
