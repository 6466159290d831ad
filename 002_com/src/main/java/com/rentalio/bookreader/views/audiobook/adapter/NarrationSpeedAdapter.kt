/*
 * Lists the narration speeds and highlights the one at speedPosition with a check glyph, bold text
 * and the theme's selected colour. Every other row gets the plain style. A tap reports its
 * position and speed model to the NarrationSpeedsClick listener, which must be set through
 * setOnSpeedClick first because it is lateinit. The adapter never moves the highlight by itself;
 * the caller does that through setSelectedSpeed, which redraws all rows.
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
import com.rentalio.bookreader.views.audiobook.model.AudioNarrationSpeedModel
import com.rentalio.bookreader.views.audiobook.theme.PopUpAudioVideo
import com.rentalio.epubreader.R
import android.widget.TextView

open class NarrationSpeedAdapter(val activity: CustomAudioBookPlayers, private val audioNarrationSpeedList: ArrayList<AudioNarrationSpeedModel>, val playingSpeed: Int, val popupTheme: PopUpAudioVideo) : RecyclerView.Adapter<NarrationSpeedAdapter.ViewHolder>() {

    private lateinit var speedClick: NarrationSpeedsClick
    /**
     * This is the index of the highlighted row. It starts as the playingSpeed passed in and
     * changes only through setSelectedSpeed.
     */
    var speedPosition = playingSpeed

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.audio_speed_row, parent, false))
    }

    override fun getItemCount(): Int {
        return audioNarrationSpeedList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).text = audioNarrationSpeedList[position].speed
        val font = TypefaceCache.loadTypeface(activity.context, activity?.resources?.getString(R.string.kitaboo_font_file_name))
        holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).typeface = font
        holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).text = "F"
        holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).setTextColor(Color.parseColor(popupTheme.checkIconColor))

        // Both branches set visibility, typeface and colour because row views are recycled.
        // Without the else branch, a reused row could keep an old check mark. For example, with
        // speedPosition 2 only row 2 shows the check and every other row hides it with INVISIBLE,
        // so the layout width stays the same.
        if (position == speedPosition) {
            holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).setTypeface(Typeface.DEFAULT_BOLD)
            holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).setTextColor(Color.parseColor(popupTheme.selectedSpeedTextColor))
        } else {
            holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).visibility = View.INVISIBLE
            holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).setTypeface(Typeface.DEFAULT)
            holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).setTextColor(Color.parseColor(popupTheme.speedTextColor))
        }

        holder.itemView.setOnClickListener {
            // Tapping does not change speedPosition here. The row stays highlighted as before
            // until the listener calls setSelectedSpeed.
            speedClick.onSpeedClick(position, audioNarrationSpeedList[holder.adapterPosition])
        }
    }

    fun setSelectedSpeed(position: Int) {
        speedPosition = position
        notifyDataSetChanged()
    }

    fun setOnSpeedClick(onSpeedClick: NarrationSpeedsClick) {
        this.speedClick = onSpeedClick
    }

    /**
     * As a fun interface, it can be passed to setOnSpeedClick as a Kotlin lambda.
     */
    fun interface NarrationSpeedsClick {
        fun onSpeedClick(position: Int, audioNarrationSpeedModel: AudioNarrationSpeedModel)
    }
}
