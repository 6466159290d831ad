package com.rentalio.bookreader.views.audiobook

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentalio.bookreader.views.audiobook.adapter.VideoCCAndFrameAdapter
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.commons.Constants.PlayerUIConstants
import com.rentalio.epubreader.Utility.Utils
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.C
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.trackselection.DefaultTrackSelector
import com.rentalio.exoplayer3.trackselection.DefaultTrackSelector.SelectionOverride
import com.rentalio.exoplayer3.trackselection.MappingTrackSelector
import com.rentalio.exoplayer3.util.Assertions

class CustomAudioBookPlayers : RelativeLayout, View.OnClickListener, Player.EventListener {

    private val audioVideoBookTheme: AudioVideoBookThemeVo
    private val mContext: Context
    private var bookId: Long = 0
    private var trackSelector: DefaultTrackSelector? = null
    var isSubsTitleOn: Boolean = false
    var currentSubtitlePos: Int = 0

    internal fun navigateVideoCcFrameUpPopUp(viewType: Int, dataList: ArrayList<String>, currentPos: Int) {
        // viewType 1: quality list, 2: subtitle language list with the CC switch

        val dialog = Dialog(mContext, R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogView = inflate(mContext, R.layout.cc_videoframe_pop_up_layout, null)
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        // A transparent inset of 20 px keeps the dialog off the screen edges without a visible
        // frame.
        val insetDrawable = InsetDrawable(colorDrawable, 20)
        dialog.window?.setBackgroundDrawable(insetDrawable)
        dialog.setContentView(dialogView)
        dialog.setCanceledOnTouchOutside(true)

        val title = dialogView.findViewById<TextView>(R.id.speedTitleTextView)

        // Color.parseColor throws on a null or malformed theme color, so every popup color below
        // must be present in the theme.
        title.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer?.allPopups?.popup?.titleTextColor))
        val speed = if (viewType == 1) "Quality" else "Select Language"
        title.text = speed


        if (viewType == 2) {
            val switchCC = dialogView.findViewById<View>(R.id.switch_cc) as SwitchCompat
            val ccStatus = dialogView.findViewById<TextView>(R.id.ccStatus)
            val llSubtitleLayout = dialogView.findViewById<LinearLayout>(R.id.llSubtitleLayout)
            llSubtitleLayout.visibility = View.VISIBLE

            val states = arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked))
            val thumbColors = intArrayOf(Color.WHITE, ContextCompat.getColor(mContext, R.color.kitaboo_main_color))
            val trackColors = intArrayOf(Color.GRAY, resources.getColor(R.color.transparent_kitaboo_main_color))
            DrawableCompat.setTintList(DrawableCompat.wrap(switchCC.thumbDrawable), ColorStateList(states, thumbColors))
            DrawableCompat.setTintList(DrawableCompat.wrap(switchCC.trackDrawable), ColorStateList(states, trackColors))
            // The switch is seeded before its listener is attached, so setting the initial state
            // does not call setSubtitleOn or setSubtitleOff.
            switchCC.isChecked = isSubsTitleOn
            ccStatus.text = if (isSubsTitleOn) "ON" else "OFF"
            switchCC.setOnCheckedChangeListener { _, isChecked ->
                ccStatus.text = if (isChecked) "ON" else "OFF"
                if (isChecked) setSubtitleOn() else setSubtitleOff()
            }
        }


        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.speedRecyclerView)
        val cancel = dialogView.findViewById<Button>(R.id.cancelSpeedButton)
        cancel.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer?.allPopups?.popup?.actionButton?.cancel?.textColor))
        cancel.setBackgroundResource(R.drawable.roundedwhitebuttons)
        // The cast holds only while roundedwhitebuttons is a shape drawable; another drawable type
        // throws here.
        var drawable = cancel.background as GradientDrawable
        drawable.setStroke(3, Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer?.allPopups?.popup?.actionButton?.cancel?.borderColor))

        val applyButton = dialogView.findViewById<Button>(R.id.applySpeedButton)
        applyButton.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer?.allPopups?.popup?.actionButton?.main?.textColor))
        // This color is set but replaced by the background resource on the next line; the fill is
        // applied again to the resulting GradientDrawable.
        applyButton.setBackgroundColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer?.allPopups?.popup?.actionButton?.main?.background))
        applyButton.setBackgroundResource(R.drawable.blue_rounded_square)

        drawable = applyButton.background as GradientDrawable
        drawable.setColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer?.allPopups?.popup?.actionButton?.main?.background))

        recyclerView.layoutManager = LinearLayoutManager(mContext)

        val adapter = VideoCCAndFrameAdapter(this, dataList, currentPos, audioVideoBookTheme.audioVideoBookPlayer?.allPopups?.popup!!)
        recyclerView.adapter = adapter

        adapter.setOnClick(
            object : VideoCCAndFrameAdapter.OnClick {
                override fun onClick(position: Int, viewType: String?) {
                    adapter.setSelected(position)
                }
            }
        )

        cancel.setOnClickListener {
            dialog.dismiss()
        }

        applyButton.setOnClickListener {
            when (viewType) {
                // Quality selection and viewType 3 only dismiss the dialog; only the subtitle list
                // changes the player.
                1 -> {}

                2 -> {
                    val selectedItem = adapter.getSelectedItem()
                    // The adapter position is shifted by one before becoming a track group index,
                    // matching setSubtitleOn, which uses currentSubtitlePos + 1; group 0 is
                    // skipped by both.
                    changeTrack(selectedItem + 1)
                    // Applying a language always turns subtitles on, even when the CC switch was
                    // off.
                    setSubtitleOn()
                }

                3 -> {}

            }
            dialog.dismiss()
        }

        dialog.setCanceledOnTouchOutside(true)
        // Gravity is changed on the attributes object before show(), which docks the dialog to the
        // bottom of the screen.
        val wlp = dialog.window?.attributes!!
        wlp.gravity = Gravity.BOTTOM
        dialog.show()
    }

    private fun setSubtitleOn() {
        try {
            // The flag and the icon are updated before the track selector is touched, so a failure
            // later in this block (null trackSelector, no mapped track info) still leaves the UI
            // showing subtitles on without persisting the preference.
            isSubsTitleOn = true
            val vccTxt = findViewById<TextView>(R.id.videoCCTextView)
            vccTxt.text = PlayerUIConstants.CC_SUBTITLE_VIDEO_IC_TEXT_FILL

            val vccLnTxt = findViewById<TextView>(R.id.videoCCLineTextView)
            vccLnTxt.visibility = View.VISIBLE

            // checkNotNull throws when no tracks have been mapped yet, for example before the
            // player has prepared; the catch turns that into a silent no-op for the track change.
            val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo = Assertions.checkNotNull(trackSelector!!.currentMappedTrackInfo)

            val builder: DefaultTrackSelector.ParametersBuilder = trackSelector!!.parameters.buildUpon()

            for (i in 0 until mappedTrackInfo.rendererCount) {
                if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                    // Overrides are cleared first so a leftover override from an earlier choice
                    // cannot outlive this one; the renderer is re-enabled because setSubtitleOff
                    // disables it.
                    builder.clearSelectionOverrides(i).setRendererDisabled(i, false)
                    // Selects group currentSubtitlePos + 1, track 0 of every text renderer. If
                    // that group index is out of range, the exception is swallowed by the catch
                    // below and subtitles stay disabled, while isSubsTitleOn and the icon text are
                    // already set to on.
                    val override = SelectionOverride(currentSubtitlePos + 1, 0)
                    builder.setSelectionOverride(i, mappedTrackInfo.getTrackGroups(i), override)
                }
            }

            trackSelector!!.setParameters(builder)

            // The state is stored per book, under a key built from bookId, so each book remembers
            // its own subtitle setting.
            Utils.insertSharedPreferenceBooleanValue(mContext, "SUBTITLE_STATUS_$bookId", true)

        } catch (ignored: Exception) {

        }
    }

    internal fun setSubtitleOff() {
        try {
            isSubsTitleOn = false
            val vccTxt = findViewById<TextView>(R.id.videoCCTextView)
            vccTxt.text = PlayerUIConstants.CC_SUBTITLE_VIDEO_IC_TEXT

            val vccLnTxt = findViewById<TextView>(R.id.videoCCLineTextView)
            vccLnTxt.visibility = View.INVISIBLE

            // Same precondition as in setSubtitleOn: without mapped track info this throws, and
            // the catch leaves only the UI and flag changes applied.
            val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo = Assertions.checkNotNull(trackSelector!!.currentMappedTrackInfo)

            val builder: DefaultTrackSelector.ParametersBuilder = trackSelector!!.parameters.buildUpon()

            for (i in 0 until mappedTrackInfo.rendererCount) {
                if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                    // Disabling the renderer is what hides subtitles; the group 0 override is
                    // still written, so the stored selection is reset as well.
                    builder.clearSelectionOverrides(i).setRendererDisabled(i, true)
                    val override = SelectionOverride(0, 0)
                    builder.setSelectionOverride(i, mappedTrackInfo.getTrackGroups(i), override)
                }
            }
            trackSelector!!.setParameters(builder)

            Utils.insertSharedPreferenceBooleanValue(mContext, "SUBTITLE_STATUS_$bookId", false)

        } catch (ignored: Exception) {
        }
    }
}
