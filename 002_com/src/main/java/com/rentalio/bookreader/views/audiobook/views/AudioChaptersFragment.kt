/*
 * Builds a chapter list whose adapter takes its data from the TOC controller's static state: TOC
 * items for audio, or contents plus server URLs for video, chosen by the audio book controller's
 * isAudio flag. A tap goes back to the TOC controller with a 1-based chapter number and a flag
 * that says whether the tapped row is the current chapter. The host pushes the current chapter and
 * play state in through updateList, which may run before the list exists, so the values are also
 * kept in fields for the adapter to start with.
 */
package com.rentalio.bookreader.views.audiobook.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentalio.bookreader.views.audiobook.adapter.AudioBookChaptersAdapter
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController
import com.rentalio.bookreader.views.audiobook.controllers.HDKitabooAudioBookController
import com.rentalio.bookreader.views.audiobook.model.Content
import com.rentalio.bookreader.views.audiobook.model.TocItem
import com.rentalio.epubreader.R

/**
 * Lists the chapters of the audio or video book held by the controllers; a tap plays the chapter
 * (or pauses it when it is the one playing). Positions given to the TOC controller count from 1.
 */
class AudioChaptersFragment : Fragment() {

    private lateinit var chaptersAdapter: AudioBookChaptersAdapter
    /**
     * Stays -1 until updateList names a chapter, and is handed to the adapter when
     * onActivityCreated builds it.
     */
    private var playingPosition = -1
    private var isPlaying = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.audio_book_chapter, container, false)
    }

    /**
     * Makes a fresh fragment on each call and carries no state over from the one it is called on.
     */
    fun newInstance(): AudioChaptersFragment? {
        return AudioChaptersFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val isAudio = HDKitabooAudioBookController.isAudio
        // The mode is read only once, here, so a later change of isAudio does not rebuild the
        // adapter.
        chaptersAdapter = if (isAudio) {
            AudioBookChaptersAdapter(activity!!, playingPosition, isPlaying, HDAudioTOCController.getTheme(), true,
                HDAudioTOCController.getAudioChapterData()?.toMutableList())
        } else {
            AudioBookChaptersAdapter(activity!!, playingPosition, isPlaying, HDAudioTOCController.getTheme(), false,
                HDAudioTOCController.getVideoChapterData(), HDKitabooAudioBookController.contentServerUrls)
        }
        chaptersAdapter.setChaptersClick(object : AudioBookChaptersAdapter.AudioChaptersClick {
            override fun onAudioChapterClick(position: Int, content: TocItem) {
                // The comparison with the adapter's chapterPosition marks a tap on the current
                // chapter: tapping row 2 while chapterPosition is 2 sends chapter 3 with true.
                HDAudioTOCController.playPause(content, position + 1, position == chaptersAdapter.chapterPosition)
            }

            override fun onVideoChapterClick(position: Int, content: Content) {
                HDAudioTOCController.playPauseVideoFromToC(content, position + 1, position == chaptersAdapter.chapterPosition)
            }
        })
        val recyclerView: RecyclerView = view!!.findViewById(R.id.chaptersRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.adapter = chaptersAdapter
    }

    /**
     * Marks the chapter at this list position (-1 for none) as the one playing or paused.
     */
    fun updateList(position: Int, playing: Boolean) {
        playingPosition = position
        isPlaying = playing
        // updateList can arrive before onActivityCreated; the isInitialized check avoids a crash
        // then, and the fields set above carry the state into the adapter when it is built.
        if (this::chaptersAdapter.isInitialized) {
            chaptersAdapter.chapterPosition = position
            chaptersAdapter.isPlaying = playing
            chaptersAdapter.notifyDataSetChanged()
        }
    }
}
