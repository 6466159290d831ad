package com.rentalio.bookreader.views.audiobook

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.bookreader.views.audiobook.views.AudioBookSeekBar
import com.rentalio.bookreader.views.audiobook.views.AudioChaptersFragment
import com.rentalio.commons.renderClient.action.ChapterChangedAction
import com.rentalio.commons.renderClient.bus.RxBus
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer

class CustomAudioBookPlayers(private val mContext: Context, private val audioVideoBookTheme: AudioVideoBookThemeVo) : RelativeLayout(mContext), View.OnClickListener, Player.EventListener {

    lateinit var hdAudioBookModel: HDAudioBookModel
    var simpleExoPlayer: SimpleExoPlayer? = null

    private lateinit var audioSeekBar: AudioBookSeekBar
    private var isPlaying = false
    private var isMediaAudio = false
    private var playingChapterPosition = 0
    private var currentFragment: Fragment? = null
    lateinit var hdVideoBookModel: HDVideoBookModel
    private var rxBus: RxBus? = null

    // Seeks the player when the user moves the slider, then updates the chapter title, the
    // chapter counter and the previous and next navigation arrow colours for audio or video books.
    fun doProgressChange(progress: Int, fromUser: Boolean) {
        if (fromUser) {
            // The slider works in seconds and the player in milliseconds. For example, progress 90
            // seeks to 90000 ms.
            simpleExoPlayer!!.seekTo((progress * 1000).toLong())
            audioSeekBar.setProgress(progress)
        }

        if (isMediaAudio) {
            // Reading an unset lateinit property throws, so nothing is updated until the audio
            // model is assigned. An empty toc would still fail on toc[0] below.
            if (::hdAudioBookModel.isInitialized) {
                // A chapter's start time is the value after "=" in its toc url
                if (progress.toLong() <= hdAudioBookModel.toc[0].url.split("=")[1].toLong() && currentFragment is AudioChaptersFragment) {
                    (currentFragment as AudioChaptersFragment).updateList(-1, isPlaying)
                }

                for (i in 0 until hdAudioBookModel.toc.size) {
                    // Subtracting 1 makes the start inclusive. For a chapter starting at 120,
                    // progress 120 is greater than 119 and so matches.
                    val startTime = hdAudioBookModel.toc[i].url.split("=")[1].toLong() - 1
                    val endTime: Long
                    if (i == hdAudioBookModel.toc.size - 1) {
                        // Zero marks the last chapter as having no upper bound. It runs to the end
                        // of the media.
                        endTime = 0
                    } else {
                        endTime = hdAudioBookModel.toc[i + 1].url.split("=")[1].toLong()
                    }
                    // The end is exclusive, so a progress equal to the next chapter's start
                    // belongs to the next chapter. At most one entry matches on each call.
                    if (progress > startTime && (endTime == 0L || progress < endTime)) {
                        // The position is 1-based to match the "chapter x of n" text and the arrow
                        // checks below. If no chapter matches, the previous position is kept.
                        playingChapterPosition = i + 1
                        findViewById<TextView>(R.id.audioTitleTextView).text = hdAudioBookModel.toc[i].name
                        findViewById<TextView>(R.id.chapterOfTextView).text = mContext.getString(R.string.chapter_of, playingChapterPosition, hdAudioBookModel.toc.size)
                        // The event is only published when something is listening.
                        if (null != rxBus && rxBus!!.hasSubscribers()) {
                            rxBus!!.publish(ChapterChangedAction())
                        }
                        // This runs on every progress change that falls inside a chapter, not only
                        // when the chapter changes. Everything in this block must tolerate
                        // repeated calls.
                        updateChaptersInFragment()
                        setIconForBookMark(progress.toLong());
                    }
                }

                // The previous arrow is drawn as disabled on the first chapter and the next arrow
                // on the last one. The colours come from theme strings that Color.parseColor must
                // accept, otherwise it throws.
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
            // Unlike audio, video chapter starts come straight from seek_time rather than being
            // parsed from a url.
            if (::hdVideoBookModel.isInitialized) {
                // At or before the first chapter's start, the chapter list is told to show no
                // selection, using -1.
                if (progress.toLong() <= hdVideoBookModel.content[0].seek_time.toLong() && currentFragment is AudioChaptersFragment) {
                    (currentFragment as AudioChaptersFragment).updateList(-1, isPlaying)
                }

                for (i in 0 until hdVideoBookModel.content.size) {
                    // The same inclusive-start, exclusive-end rule applies as for audio chapters.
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
                        // For video, the bookmark icon is only refreshed once playback has passed
                        // 2 seconds. Audio refreshes it at any matching progress.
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

}
