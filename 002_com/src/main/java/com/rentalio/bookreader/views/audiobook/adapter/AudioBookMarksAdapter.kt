/*
 * Shows an audiobook's bookmarks as a list, one row per BookMarkVO, with its title and its time
 * formatted by stringForTime. Text and icon colours come from the Sidepanel theme strings and are
 * parsed on every bind. Taps on a row or on its delete glyph are passed, with the row's position
 * and bookmark, to the AudioBookMarkClick listener. That listener must be set through
 * setBookMarkDeleteClick before the first tap. updateBookMark swaps in a whole new list and
 * redraws every row.
 */
package com.rentalio.bookreader.views.audiobook.adapter

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.rentalio.epubreader.customview.TypefaceCache
import com.rentalio.bookreader.views.audiobook.theme.Sidepanel
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import android.widget.TextView
import java.util.Formatter
import java.util.Locale

open class AudioBookMarksAdapter(
    val activity: FragmentActivity,
    private var bookMarkList: ArrayList<BookMarkVO>,
    val theme: Sidepanel
) : RecyclerView.Adapter<AudioBookMarksAdapter.ViewHolder>() {

    /**
     * This is lateinit, so a tap before setBookMarkDeleteClick has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var audioBookMarkClick: AudioBookMarkClick

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.audio_bookmarks_row, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return bookMarkList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.bookMarkTitleTextView).text = bookMarkList[position].bookmarkTitle
        holder.itemView.findViewById<TextView>(R.id.bookMarkDurationTextView).text =
            stringForTime(bookMarkList[position].currentTime)
        // Color.parseColor throws IllegalArgumentException if a theme colour string is not a
        // parseable colour, so the bind fails.
        holder.itemView.findViewById<TextView>(R.id.bookMarkTitleTextView).setTextColor(
            Color.parseColor(
                theme.selectedChapter.titleColor
            )
        )
        holder.itemView.findViewById<TextView>(R.id.bookMarkDurationTextView).setTextColor(
            Color.parseColor(
                theme.selectedChapter.chapterTimeColor
            )
        )
        // The icon typeface is fetched through TypefaceCache on each bind. The delete text view
        // shows a single glyph in that font, not a readable letter.
        val iconName = activity.resources.getString(R.string.kitaboo_font_file_name)
        val font = TypefaceCache.loadTypeface(
            activity, iconName
        )
        holder.itemView.findViewById<TextView>(R.id.deleteBookMarkTextView).typeface = font
        holder.itemView.findViewById<TextView>(R.id.deleteBookMarkTextView).text = "C"
        holder.itemView.findViewById<TextView>(R.id.deleteBookMarkTextView).setTextColor(
            Color.parseColor(
                theme.deleteIconColor
            )
        )
        // Both click handlers read holder.adapterPosition when the tap happens, not the bind-time
        // position. The position and bookmark they pass therefore follow the row even after items
        // have moved.
        holder.itemView.findViewById<TextView>(R.id.deleteBookMarkTextView).setOnClickListener {
            audioBookMarkClick.onBookMarkDeleteClick(
                holder.adapterPosition,
                bookMarkList[holder.adapterPosition]
            )
            Log.e("ids", "${bookMarkList[holder.adapterPosition].localID}")
        }
        holder.itemView.setOnClickListener {
            audioBookMarkClick.playBookMark(
                holder.adapterPosition,
                bookMarkList[holder.adapterPosition]
            )
        }
    }

    fun setBookMarkDeleteClick(deleteBookMarkClick: AudioBookMarkClick) {
        this.audioBookMarkClick = deleteBookMarkClick
    }

    /**
     * This keeps the caller's list itself rather than a copy. It then rebinds all rows, because no
     * per-item change is reported.
     */
    fun updateBookMark(bookMarkList: ArrayList<BookMarkVO>) {
        this.bookMarkList = bookMarkList
        notifyDataSetChanged()
    }

    // Formats the value as h:mm:ss or mm:ss, treating it as whole seconds.
    fun stringForTime(timeMs: Int): String? {
        val mFormatBuilder: java.lang.StringBuilder = java.lang.StringBuilder()
        val mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
        // Worked example: 3725 gives seconds 3725 % 60 = 5, minutes 62 % 60 = 2 and hours 1, so
        // the result is "1:02:05". An input of 125 has 0 hours, so the result is "02:05".
        val seconds: Int = timeMs % 60
        val minutes: Int = timeMs / 60 % 60
        val hours: Int = timeMs / 3600
        mFormatBuilder.setLength(0)
        return if (hours > 0) {
            mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            mFormatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    interface AudioBookMarkClick {
        fun onBookMarkDeleteClick(position: Int, bookMark: BookMarkVO)
        fun playBookMark(position: Int, bookMark: BookMarkVO)
    }
}
