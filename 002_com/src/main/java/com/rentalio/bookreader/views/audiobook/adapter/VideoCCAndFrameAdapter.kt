/*
 * Lists plain strings as selectable rows in the shared row layout, showing the check glyph and
 * bold, theme-colored text only on the row at selectedPosition. A tap stores the tapped index in
 * selectedPosition and then passes it to the ItemClickListener registered through setOnClick.
 */
package com.rentalio.bookreader.views.audiobook.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentalio.epubreader.customview.TypefaceCache
import com.rentalio.bookreader.views.audiobook.CustomAudioBookPlayers
import com.rentalio.bookreader.views.audiobook.theme.PopUpAudioVideo
import com.rentalio.epubreader.R

open class VideoCCAndFrameAdapter(
	val activity: CustomAudioBookPlayers,
	private val audioNarrationSpeedList: ArrayList<String>,
	val currentSelected: Int, val popupTheme: PopUpAudioVideo
) :
	RecyclerView.Adapter<VideoCCAndFrameAdapter.ViewHolder>() {


	/**
	 * setOnClick must be called before any row is tapped, or reading this unset lateinit listener
	 * throws.
	 */
	private lateinit var itemClick: ItemClickListener

	/**
	 * Starts as currentSelected; a value outside 0 until the list size marks no row.
	 */
	var selectedPosition = 0

	init {
		selectedPosition = currentSelected
	}

	class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
		ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.audio_speed_row, parent, false))

	override fun getItemCount(): Int = audioNarrationSpeedList.size

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).text =
			audioNarrationSpeedList[position]


		// Loaded on each bind, using the font file name held in string resources.
		val typeface: Typeface = TypefaceCache.loadTypeface(
			activity.context,
			activity.resources?.getString(R.string.kitaboo_font_file_name)
		)
		// "F" is drawn as the check icon by the app's icon font
		holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).typeface = typeface
		holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).text = "F"
		holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView)
			.setTextColor(Color.parseColor(popupTheme.checkIconColor))

		// Both branches restyle the check and the text because recycled rows keep the previous
		// bind's visibility, typeface and color.
		if (position == selectedPosition){
			holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).visibility =
				View.VISIBLE
			holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).typeface = Typeface.DEFAULT_BOLD
			holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView)
				.setTextColor(Color.parseColor(popupTheme.selectedSpeedTextColor))
		}else{
			holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).visibility =
				View.INVISIBLE
			holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).typeface = Typeface.DEFAULT
			holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView)
				.setTextColor(Color.parseColor(popupTheme.speedTextColor))
		}


		// Uses the position captured when the row was bound. For example, tapping the third row
		// sets selectedPosition to 2 before the listener receives 2.
		holder.itemView.setOnClickListener {
			selectedPosition = position
			itemClick.onSpeedClick(selectedPosition)
		}
	}

	fun setOnClick(onSpeedClick: ItemClickListener) {
		this.itemClick = onSpeedClick
	}

	interface ItemClickListener {
		fun onSpeedClick(position: Int)
	}


}
