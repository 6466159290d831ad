/*
 * Shows a list of option strings as selectable rows in a RecyclerView, marking one row as chosen
 * with a check glyph, bold text and the theme's selected color. The constructor's currentSelected
 * seeds selectedPosition. Each bind compares the row's position to it, and a row tap stores that
 * position and reports it through the listener set by setOnClick.
 */
package com.rentalio.bookreader.views.audiobook.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.rentalio.epubreader.customview.TypefaceCache
import com.rentalio.bookreader.views.audiobook.CustomAudioBookPlayers
import com.rentalio.bookreader.views.audiobook.theme.PopUpAudioVideo
import com.rentalio.epubreader.R

import kotlinx.android.synthetic.main.audio_speed_row.view.*

class VideoCCAndFrameAdapter(
    val activity: CustomAudioBookPlayers,
    private val audioNarrationSpeedList: ArrayList<String>,
    val currentSelected: Int,
    val popupTheme: PopUpAudioVideo
) : RecyclerView.Adapter<VideoCCAndFrameAdapter.ViewHolder>() {
    // Row index drawn as chosen. A value outside 0 until the item count matches no row, so no row
    // gets the check.
    var selectedPosition = 0
    // Must be set through setOnClick before any row is tapped, otherwise reading this lateinit
    // property throws.
    private lateinit var itemClick: ItemClickListener

    init {
        selectedPosition = currentSelected
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.audio_speed_row, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return audioNarrationSpeedList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.audioSpeedTextView.text = audioNarrationSpeedList[position]
        val myCustomFont =
            TypefaceCache.loadTypeface(activity.context, activity?.resources?.getString(R.string.kitaboo_font_file_name))
        holder.itemView.selectedSpeedTextView.typeface = myCustomFont
        // check mark glyph from the custom icon font
        holder.itemView.selectedSpeedTextView.text = "F"
        // Color.parseColor throws IllegalArgumentException if the theme string is not a color it
        // can parse, such as #RRGGBB.
        holder.itemView.selectedSpeedTextView.setTextColor(Color.parseColor(popupTheme.checkIconColor))

        // With currentSelected 2, row 2 shows the check and the bold selected color while rows 0
        // and 1 hide the check. INVISIBLE keeps the check's space, so the row text stays aligned.
        if (position == selectedPosition) {
            holder.itemView.selectedSpeedTextView.visibility = View.VISIBLE
            holder.itemView.audioSpeedTextView.typeface = Typeface.DEFAULT_BOLD
            holder.itemView.audioSpeedTextView.setTextColor(Color.parseColor(popupTheme.selectedSpeedTextColor))
        } else {
            holder.itemView.selectedSpeedTextView.visibility = View.INVISIBLE
            holder.itemView.audioSpeedTextView.typeface = Typeface.DEFAULT
            holder.itemView.audioSpeedTextView.setTextColor(Color.parseColor(popupTheme.speedTextColor))
        }

        holder.itemView.setOnClickListener {
            // position is the value captured when this row was last bound.
            selectedPosition = position
            itemClick.onSpeedClick(selectedPosition)
        }
    }

    fun setOnClick(onSpeedClick: ItemClickListener) {
        itemClick = onSpeedClick
    }

    interface ItemClickListener {
        fun onSpeedClick(position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
