/*
 * Supplies a RecyclerView with chapter rows for either an audiobook (TocItem list) or a video
 * (Content list), and isAudio picks which list is used. Each bind sets the title and a time from
 * stringForTime. It shows either the icon text views or a thumbnail, then colours the row from the
 * Sidepanel theme, highlighting the row whose index equals chapterPosition. Thumbnails come
 * through Picasso from the content server when one was given and the device is online, otherwise
 * from files under HDKitabooAudioBookController.thumbnail. Taps on the row or its icon go to the
 * AudioChaptersClick listener, which setChaptersClick must install first.
 */
package com.rentalio.bookreader.views.audiobook.adapter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.rentalio.epubreader.customview.TypefaceCache
import com.rentalio.bookreader.views.audiobook.controllers.HDKitabooAudioBookController
import com.rentalio.bookreader.views.audiobook.model.Content
import com.rentalio.bookreader.views.audiobook.model.RingDrawable
import com.rentalio.bookreader.views.audiobook.model.TocItem
import com.rentalio.bookreader.views.audiobook.services.CookieImageDownloader
import com.rentalio.bookreader.views.audiobook.theme.Sidepanel
import com.rentalio.epubreader.Utility.Utils
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.util.Log
import com.squareup.picasso.Picasso

import java.io.File
import java.util.Formatter
import java.util.Locale

/**
 * The isAudio parameter here is not stored; only the secondary constructors assign the isAudio
 * property and fill one of the two lists that getItemCount and onBindViewHolder dereference with
 * !!.
 */
class AudioBookChaptersAdapter(
    val activity: FragmentActivity,
    var playingChapterPosition: Int,
    var audioPlaying: Boolean,
    val theme: Sidepanel,
    isAudio: Boolean

) :
    RecyclerView.Adapter<AudioBookChaptersAdapter.ViewHolder>() {

    /**
     * A new RingDrawable is made on every bind, so this field holds only the one from the latest
     * bound row.
     */
    lateinit var ring: RingDrawable
    /**
     * Set to the highlighted row's position when that row is bound and never reset; nothing in
     * this class reads it.
     */
    var selectedPosition = -1
    /**
     * Copied in init from playingChapterPosition; binding reads this property, so later changes to
     * playingChapterPosition do not move the highlight.
     */
    var chapterPosition = -1
    var isPlaying = false
    var isAudio = false

    /**
     * lateinit, so a tap before setChaptersClick has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chaptersClick: AudioChaptersClick
    private var chaptersList: MutableList<TocItem>? = null
    private var videoChapterList: ArrayList<Content>? = null

    /**
     * Stays an empty string unless the video constructor supplies a URL, which keeps the network
     * thumbnail branch off.
     */
    private var contentServerBaseUrl: String? = "";

    private var picasso: Picasso? = null

    /**
     * Runs before either secondary constructor body, so the copied play state is in place before
     * the lists are assigned.
     */
    init {
        this.chapterPosition = playingChapterPosition
        this.isPlaying = audioPlaying
    }

    constructor(
        activity: FragmentActivity,
        playingChapterPosition: Int,
        audioPlaying: Boolean, theme: Sidepanel, isAudio: Boolean, chaptersList: MutableList<TocItem>?
    ) : this(activity, playingChapterPosition, audioPlaying, theme, isAudio) {
        this.isAudio = isAudio
        this.chaptersList = chaptersList

    }

    constructor(
        activity: FragmentActivity,
        playingChapterPosition: Int,
        audioPlaying: Boolean,
        theme: Sidepanel,
        isAudio: Boolean,
        videoChapterList: ArrayList<Content>,
        contentServerBaseUrl: String?
    ) : this(activity, playingChapterPosition, audioPlaying, theme, isAudio) {
        this.isAudio = isAudio
        this.videoChapterList = videoChapterList

        this.contentServerBaseUrl = contentServerBaseUrl

        // Picasso is built only with a non-empty base URL, and its downloader is a
        // CookieImageDownloader; otherwise picasso stays null and binding falls back to local
        // files.
        if (!TextUtils.isEmpty(contentServerBaseUrl)) {
            this.picasso = Picasso.Builder(activity)
                .downloader(CookieImageDownloader(activity))
                .build()

        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.audio_book_chapter_row, parent, false)
        return ViewHolder(view)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (isAudio) {
            holder.itemView.findViewById<TextView>(R.id.chapterTitleTextView).text =
                chaptersList!![position].name
            val url: String = chaptersList!![position].url!!
            // the chapter duration follows the "=" in the url
            val split = url.split("=").toTypedArray()
            // Only the segment after the first "=" is read, so a URL such as "a?d=125" shows
            // "02:05"; a URL without "=" throws IndexOutOfBoundsException and a non-numeric
            // segment throws NumberFormatException.
            holder.itemView.findViewById<TextView>(R.id.chapterDurationTextView).text =
                stringForTime(split[1].toInt())

            // Audio rows hide the thumbnail and show both icon text views; the video branch below
            // does the reverse.
            holder.itemView.findViewById<ImageView>(R.id.thumbImageView).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.chapterPlayRingTextView).visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.chapterPlayTextView).visibility =
                View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.chapterTitleTextView).text =
                videoChapterList!![position].title
            // seek_time is truncated to Int and formatted as seconds, the same way as the audio
            // duration.
            var seekTime = videoChapterList!![position].seek_time

            holder.itemView.findViewById<TextView>(R.id.chapterDurationTextView).text =
                stringForTime(seekTime.toInt())
            holder.itemView.findViewById<TextView>(R.id.chapterPlayRingTextView).visibility =
                View.GONE
            holder.itemView.findViewById<TextView>(R.id.chapterPlayTextView).visibility =
                View.GONE
            holder.itemView.findViewById<ImageView>(R.id.thumbImageView).visibility = View.VISIBLE

            Log.e("TAG", "calling")

            // The network path needs all three conditions; the URL is the base plus "/" plus
            // chapterImageURL.
            if (Utils.isOnline(activity) && !TextUtils.isEmpty(contentServerBaseUrl) && picasso != null) {

                val chapterImageUrl: String =
                    contentServerBaseUrl + "/" + videoChapterList!![position].chapterImageURL
                picasso!!.load(chapterImageUrl).into(
                    holder.itemView.findViewById<ImageView>(R.id.thumbImageView)
                )

            } else {
                // The offline path reads the same relative chapterImageURL under the thumbnail
                // directory; if the file is absent the image view is left untouched.
                val myFile =
                    File(HDKitabooAudioBookController.thumbnail + "/" + videoChapterList!![position].chapterImageURL)

                if (myFile.exists()) {
                    val bitmap: Bitmap? = BitmapFactory.decodeFile(myFile.absolutePath)
                    holder.itemView.findViewById<ImageView>(R.id.thumbImageView)
                        .setImageBitmap(bitmap)
                }
            }


        }


        // setUseLevel(false) draws the whole ring regardless of the drawable's level.
        ring = RingDrawable(3f, 60f)
        ring.setUseLevel(false)

        // The glyph texts assigned below depend on this typeface to render as icons.
        val font_chevron = TypefaceCache.loadTypeface(
            activity,
            activity.resources.getString(R.string.kitaboo_font_file_name)
        )
        holder.itemView.findViewById<TextView>(R.id.chapterPlayTextView).typeface = font_chevron
        holder.itemView.findViewById<TextView>(R.id.chapterPlayRingTextView).typeface = font_chevron
        holder.itemView.findViewById<TextView>(R.id.chapterPlayRingTextView).text = "\u0177"

        // -1 means no chapter is marked, so no row gets the highlighted style then.
        if ((position == chapterPosition) && (chapterPosition != -1)) {

            holder.itemView.findViewById<TextView>(R.id.chapterTitleTextView)
                .setTextColor(Color.parseColor(theme.selectedChapter.titleColor))
            holder.itemView.findViewById<TextView>(R.id.chapterDurationTextView)
                .setTextColor(Color.parseColor(theme.selectedChapter.chapterTimeColor))
            holder.itemView.findViewById<ConstraintLayout>(R.id.playingChapterRelativeLayout)
                .setBackgroundColor(Color.parseColor(theme.selectedChapter.background))
            holder.itemView.findViewById<TextView>(R.id.chapterPlayTextView)
                .setTextColor(Color.parseColor(theme.selectedChapter.iconColor))
            ring.setColor(Color.parseColor(theme.selectedChapter.iconColor))
            holder.itemView.findViewById<TextView>(R.id.chapterPlayTextView)
                .setBackground(ring)
            holder.itemView.findViewById<TextView>(R.id.chapterPlayRingTextView)
                .setTextColor(Color.parseColor(theme.selectedChapter.iconColor))

            // The highlighted row shows one of two glyphs chosen by isPlaying; every other row
            // always gets "L".
            if (isPlaying) {
                holder.itemView.findViewById<TextView>(R.id.chapterPlayTextView).text = "K"
            } else {
                holder.itemView.findViewById<TextView>(R.id.chapterPlayTextView).text = "L"
            }

            selectedPosition = position
        } else {
            // Each styled property is reset here because recycled holders may still carry the
            // highlighted colours; Color.parseColor throws IllegalArgumentException on a malformed
            // theme colour.
            holder.itemView.findViewById<TextView>(R.id.chapterTitleTextView)
                .setTextColor(Color.parseColor(theme.titleColor))
            holder.itemView.findViewById<TextView>(R.id.chapterDurationTextView)
                .setTextColor(Color.parseColor(theme.timeColor))
            holder.itemView.findViewById<ConstraintLayout>(R.id.playingChapterRelativeLayout)
                .setBackgroundColor(Color.parseColor(theme.background))
            holder.itemView.findViewById<TextView>(R.id.chapterPlayTextView).text = "L"
            holder.itemView.findViewById<TextView>(R.id.chapterPlayTextView)
                .setTextColor(Color.parseColor(theme.iconsColor))
            ring.setColor(Color.parseColor(theme.iconsColor))
            holder.itemView.findViewById<TextView>(R.id.chapterPlayTextView)
                .setBackground(ring)
            holder.itemView.findViewById<TextView>(R.id.chapterPlayRingTextView)
                .setTextColor(Color.parseColor(theme.iconsColor))
        }

        // holder.adapterPosition is read when the tap happens, not the bind-time position, so the
        // callback gets the row's current index after inserts or moves.
        holder.itemView.findViewById<TextView>(R.id.chapterPlayTextView)
            .setOnClickListener {
                if (isAudio) {
                    var url = chaptersList?.get(holder.adapterPosition)

                    url?.let { it1 ->
                        chaptersClick.onAudioChapterClick(
                            holder.adapterPosition,
                            it1
                        )
                    }
                } else {
                    var chapter = videoChapterList?.get(holder.adapterPosition)
                    chapter?.let { it1 ->
                        chaptersClick.onVideoChapterClick(
                            holder.adapterPosition,
                            it1
                        )
                    }
                }
            }

        // The whole row routes taps exactly like the icon, so either target reports the same
        // position and item.
        holder.itemView.setOnClickListener {

            if (isAudio) {
                var url = chaptersList?.get(holder.adapterPosition)
                url?.let { it1 -> chaptersClick.onAudioChapterClick(holder.adapterPosition, it1) }
            } else {
                var chapter = videoChapterList?.get(holder.adapterPosition)
                chapter?.let { it1 ->
                    chaptersClick.onVideoChapterClick(
                        holder.adapterPosition,
                        it1
                    )
                }
            }
        }
    }

    /**
     * Counts whichever list isAudio selects; the other list may be null.
     */
    override fun getItemCount(): Int {

        if (isAudio) {
            return chaptersList!!.size
        } else {
            return videoChapterList!!.size
        }
    }

    /**
     * Holds no view references, so every bind looks its views up again with findViewById.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }


    /**
     * Must be called before any row can be tapped.
     */
    fun setChaptersClick(audioChaptersClick: AudioChaptersClick) {
        this.chaptersClick = audioChaptersClick
    }

    /**
     * Exactly one of the two methods is called per tap, matching the adapter's isAudio mode.
     */
    interface AudioChaptersClick {
        fun onAudioChapterClick(position: Int, content: TocItem)
        fun onVideoChapterClick(position: Int, content: Content)
    }

    /**
     * Despite the parameter name, the value is treated as whole seconds, and a fresh Formatter
     * with the default locale is built each call.
     */
    fun stringForTime(timeMs: Int): String? {
        val mFormatBuilder: StringBuilder = StringBuilder()
        val mFormatter: Formatter = Formatter(mFormatBuilder, Locale.getDefault())
        val totalSeconds = timeMs

        val seconds = totalSeconds % 60
        val minutes = (totalSeconds / 60) % 60
        val hours = totalSeconds / 3600

        mFormatBuilder.setLength(0)
        // Hours appear only when non-zero: 3725 gives 1, 2 and 5, which prints "1:02:05", while
        // 125 gives "02:05".
        return if (hours > 0) mFormatter.format(
            "%d:%02d:%02d",
            hours,
            minutes,
            seconds
        ).toString() else mFormatter.format("%02d:%02d", minutes, seconds).toString()
    }
}
