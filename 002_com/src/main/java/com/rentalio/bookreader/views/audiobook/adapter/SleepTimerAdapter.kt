/*
 * Shows sleep-timer options as rows of one layout, marking the row at timePosition with a visible
 * check glyph and bold, theme-colored text. Each row's text is its model's mode, and its colors
 * come from the PopUpAudioVideo theme. A tap only reports the choice to the
 * OnTimerModeClickListener. The highlight moves once the caller passes the new index to
 * setSelected.
 */
package com.rentalio.bookreader.views.audiobook.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import com.rentalio.epubreader.customview.TypefaceCache
import com.rentalio.bookreader.views.audiobook.CustomAudioBookPlayers
import com.rentalio.bookreader.views.audiobook.model.AudioSleepTimerModel
import com.rentalio.bookreader.views.audiobook.theme.PopUpAudioVideo
import com.rentalio.epubreader.R

open class SleepTimerAdapter(
	val activity: CustomAudioBookPlayers, private val audioNarrationSpeedList: ArrayList<AudioSleepTimerModel>, val timeSelected: Int,
	val popupTheme: PopUpAudioVideo
) :
	RecyclerView.Adapter<SleepTimerAdapter.ViewHolder>() {


	/**
	 * Index of the marked row, seeded from timeSelected; an index outside the list leaves every
	 * row unmarked.
	 */
	var timePosition = 0

	init {
		timePosition = timeSelected
	}

	/**
	 * setListener must run before the first tap, because reading an unset lateinit property
	 * throws.
	 */
	private lateinit var listener: OnTimerModeClickListener

	class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
		ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.audio_speed_row, parent, false))

	override fun getItemCount(): Int = audioNarrationSpeedList.size

	@RequiresApi(Build.VERSION_CODES.M)
	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		holder.itemView.findViewById<TextView>(R.id.audioSpeedTextView).text =
			audioNarrationSpeedList[position].mode


		val typeface: Typeface = TypefaceCache.loadTypeface(
			activity.context,
			activity.resources?.getString(R.string.kitaboo_font_file_name)
		)
		// "F" is drawn as the check icon by the app's icon font
		holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).typeface = typeface
		holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView).text = "F"
		// Color.parseColor throws IllegalArgumentException when a theme string is not a parseable
		// color.
		holder.itemView.findViewById<TextView>(R.id.selectedSpeedTextView)
			.setTextColor(Color.parseColor(popupTheme.checkIconColor))

		// With timePosition 2 in a four-item list, row 2 shows the check and bold selected color
		// while rows 0, 1 and 3 get the plain style. Both branches set every property because
		// recycled rows keep the last bind's look, and INVISIBLE keeps the check's space so the
		// texts stay aligned.
		if (position == timePosition){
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


		// The callback gets the position captured at bind time, paired with the model at the
		// holder's current adapter position.
		holder.itemView.setOnClickListener {
			listener.onTimerSelected(
				position, audioNarrationSpeedList[holder.adapterPosition]
			)
		}
	}

	fun setListener(listener: OnTimerModeClickListener) {
		this.listener = listener
	}

	interface OnTimerModeClickListener {
		fun onTimerSelected(position: Int, audioSleepTimerModel: AudioSleepTimerModel)
	}

	/**
	 * notifyDataSetChanged rebinds every row, so the old check is hidden and the new one shown.
	 */
	fun setSelected(position: Int){
		timePosition = position
		notifyDataSetChanged()
	}
}
