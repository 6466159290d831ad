package com.rentalio.bookreader.views.audiobook

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.resource.util.EncryptedResources
import com.rentalio.bookreader.views.audiobook.adapter.NarrationSpeedAdapter
import com.rentalio.bookreader.views.audiobook.controllers.HDNarrationSpeedController
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.Player

/**
 * Shows the narration speed popup and remembers the last applied speed row.
 */
class CustomAudioBookPlayers(context: Context) : RelativeLayout(context), View.OnClickListener, Player.EventListener {

    var speedPosition = 0
    private val mContext: Context = context
    private lateinit var audioVideoBookTheme: AudioVideoBookThemeVo

    private fun navigateToSpeedUpPopUp() {
        val narrationSpeec = Dialog(mContext, R.style.Theme_Dialog)
        narrationSpeec.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Both branches inflate the same layout, so the result does not depend on the user agent.
        val view = if (EncryptedResources.isMobileUserAgent(mContext)) {
            View.inflate(mContext, R.layout.audio_speed_pop_up_layout, null)
        } else {
            View.inflate(mContext, R.layout.audio_speed_pop_up_layout, null)
        }

        // transparent window background, inset by 20px
        val mBorder = ColorDrawable(Color.TRANSPARENT)
        val inset = InsetDrawable(mBorder, 20)

        narrationSpeec.window?.setBackgroundDrawable(inset)
        // set the dialog content
        narrationSpeec.setContentView(view)
        // dialog closes when tapped outside its bounds
        narrationSpeec.setCanceledOnTouchOutside(true)
        val titleTextView = view.findViewById<TextView>(R.id.speedTitleTextView)
        // Color.parseColor throws IllegalArgumentException when a theme colour string is
        // malformed. audioVideoBookTheme must also be initialised before the popup opens, or this
        // access throws.
        titleTextView.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.titleTextColor))
        val speedRecyclerView = view.findViewById<View>(R.id.speedRecyclerView) as RecyclerView
        val cancelSpeedButton = view.findViewById<Button>(R.id.cancelSpeedButton)
        cancelSpeedButton.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.cancel.textColor))
        cancelSpeedButton.setBackgroundResource(R.drawable.roundedwhitebuttons)
        (cancelSpeedButton.background as GradientDrawable).setStroke(3, Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.cancel.borderColor))

        val applySpeedButton = view.findViewById<Button>(R.id.applySpeedButton)
        applySpeedButton.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.textColor))
        applySpeedButton.setBackgroundColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.background))
        // setBackgroundResource replaces the colour set on the line above, so the theme colour is
        // applied again below by tinting the rounded drawable.
        applySpeedButton.setBackgroundResource(R.drawable.blue_rounded_square)
        (applySpeedButton.background as GradientDrawable).setColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.background))

        speedRecyclerView.layoutManager = LinearLayoutManager(mContext)
        // The adapter starts with speedPosition highlighted, and that value must be a valid index
        // into audioNarrationSpeedList.
        val narrationSpeedAdapter = NarrationSpeedAdapter(this,
                HDNarrationSpeedController.audioNarrationSpeedList, speedPosition, audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup)
        speedRecyclerView.adapter = narrationSpeedAdapter
        // Tapping a row only moves the selection. Playback speed changes only when Apply is
        // pressed.
        narrationSpeedAdapter.setOnSpeedClick { position -> narrationSpeedAdapter.setSelectedSpeed(position) }
        cancelSpeedButton.setOnClickListener(CancelSpeedClickListener(narrationSpeec))
        applySpeedButton.setOnClickListener(ApplySpeedClickListener(narrationSpeedAdapter, narrationSpeec))
        narrationSpeec.setCanceledOnTouchOutside(true)
        val window: Window? = narrationSpeec.window
        // The window exists once content is set, so the non-null assertion holds. The attributes
        // object is changed in place to dock the dialog at the bottom before show().
        val wlp = window?.attributes!!
        wlp.gravity = Gravity.BOTTOM
        narrationSpeec.show()
    }

    private class CancelSpeedClickListener(private val mMarkerPopup: Dialog) : View.OnClickListener {
        override fun onClick(view: View) {
            mMarkerPopup.dismiss()
        }

    }

    private inner class ApplySpeedClickListener(private val narrationSpeedAdapter: NarrationSpeedAdapter, private val narrationSpeec: Dialog) : View.OnClickListener {
        override fun onClick(view: View) {
            // The adapter's selected position is zero-based, and doSetNarrationSpeed is passed
            // that position plus one, so list row 0 becomes 1 and row 2 becomes 3.
            doSetNarrationSpeed(narrationSpeedAdapter.selectedSpeedPosition + 1)
            // Saving the applied row means the next popup opens with that row preselected. Cancel
            // leaves speedPosition unchanged, so a choice made and then cancelled is not kept.
            speedPosition = narrationSpeedAdapter.selectedSpeedPosition
            narrationSpeec.dismiss()
        }

    }
}
