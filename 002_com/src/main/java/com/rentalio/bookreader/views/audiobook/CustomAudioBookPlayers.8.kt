package com.rentalio.bookreader.views.audiobook

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.utils.device.DeviceTypeUtils
import com.rentalio.bookreader.views.audiobook.adapter.SleepTimerAdapter
import com.rentalio.bookreader.views.audiobook.controllers.HDKitabooAudioBookController
import com.rentalio.bookreader.views.audiobook.controllers.HDNarrationSpeedController
import com.rentalio.bookreader.views.audiobook.model.AudioSleepTimerModel
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.epubreader.Utility.Utils
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.Player
import java.util.concurrent.TimeUnit

// Audio book player view; the members below handle the sleep timer: opening the
// sleep timer dialog, applying or clearing the timer, and updating the countdown display.
class CustomAudioBookPlayers : RelativeLayout, View.OnClickListener, Player.EventListener {

    private lateinit var countDownTimer: CountDownTimer
    private var defaultTimerSelectedPosition = -1
    private val mContext: Context
    private val audioVideoBookTheme: AudioVideoBookThemeVo

    private fun openSleepTimer(sleepTimerSetListener: HDKitabooAudioBookController.OnSleepTimerSetListener) {
        var dialog = Dialog(mContext, R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Set different layouts for mobile and tablet

        val dialogView: View = if(DeviceTypeUtils.isMobileUserAgent(mContext))
        {
            View.inflate(mContext, R.layout.audio_timer_pop_up_layout_mobile, null)
        }
        else{
            // On tablets the dialog is rebuilt with the tab theme, so requestWindowFeature above
            // applied only to the discarded mobile dialog.
            dialog = Dialog(mContext, R.style.Theme_timer_Dialog_tab)
            View.inflate(mContext, R.layout.audio_timer_pop_up_layout_tab, null)
        }
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        // The transparent background is inset by 20 pixels on every side, so the content sits away
        // from the window edges.
        val insetDrawable = InsetDrawable(colorDrawable, 20)
        dialog.window?.setBackgroundDrawable(insetDrawable)
        dialog.setContentView(dialogView)
        dialog.setCanceledOnTouchOutside(true)

        val tvTimer= dialogView.findViewById<TextView>(R.id.tvTimer)
        val popupTheme=audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup
        tvTimer.setTextColor(Color.parseColor(popupTheme.titleTextColor))
        val clCustomTimer =
            dialogView.findViewById(R.id.clCustomTimer) as ConstraintLayout

        val npHours: NumberPicker = dialogView.findViewById(R.id.npHours)
        val npMinutes: NumberPicker = dialogView.findViewById(R.id.npMinutes)
        npHours.maxValue = 24
        npHours.minValue = 0
        npMinutes.maxValue = 60
        npMinutes.minValue = 0

        val recyclerView: RecyclerView = dialogView.findViewById(R.id.rvTimer)
        val btnCancel = dialogView.findViewById<Button>(R.id.cancelTimerButton)
        val cancelTheme=audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.cancel
        btnCancel.setTextColor(Color.parseColor(cancelTheme.textColor))
        // Set rounded corners
        btnCancel.setBackgroundResource(R.drawable.roundedwhitebuttons)
        (btnCancel.background as GradientDrawable).setStroke(3,Color.parseColor(cancelTheme.borderColor))

        val btnApply = dialogView.findViewById<Button>(R.id.applyTimerButton)
        val applyTheme=audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main
        btnApply.setTextColor(Color.parseColor(applyTheme.textColor))
        btnApply.setBackgroundColor(Color.parseColor(applyTheme.background))
        // setBackgroundResource replaces the plain colour set just before, so the theme colour is
        // applied again to the rounded drawable that now forms the background.
        btnApply.setBackgroundResource(R.drawable.blue_rounded_square)
        (btnApply.background as GradientDrawable).setColor(Color.parseColor(applyTheme.background))
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        val timerList = HDNarrationSpeedController.sleepTimerModeList
        val dialogTheme=audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup
        val adapter = SleepTimerAdapter(this,timerList, defaultTimerSelectedPosition,dialogTheme)
        recyclerView.adapter = adapter
        // The saved index marks the selected row when the dialog opens; it falls back to 0 when
        // nothing is stored.
        adapter.setSelected(Utils.getSharedPreferenceIntValue(mContext, "position", "position", 0))
        adapter.setListener(object : SleepTimerAdapter.OnTimerClickListener {
            override fun onTimer(position: Int, timerTitle: String) {
                // apply the chosen preset and close the dialog
                adapter.setSelected(position)
                // The chosen index is persisted so the Apply button and the next opening of the
                // dialog see the same selection.
                Utils.insertSharedPrefernceIntValues(mContext, "position", "position", position)
                setSleepTimer(HDNarrationSpeedController.sleepTimerModeList[position], sleepTimerSetListener)
                dialog.dismiss()
            }
        })

        // allow user to cancel all action
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        // the click is only handled after a real touch on the button
        var isClickable = false
        // The touch listener only records that a real touch happened and returns false so the
        // button still receives its normal click; the click handler below ignores clicks that
        // arrive without a prior touch.
        btnApply.setOnTouchListener { _, _ ->
            isClickable = true
            false
        }

        btnApply.setOnClickListener {
            if (isClickable) {
                try {
                    // The applied preset is whatever index was last stored under "position", not a
                    // value read from the hour and minute pickers; a stored index outside
                    // sleepTimerModeList throws, which the catch swallows, leaving the dialog
                    // open.
                    val position = Utils.getSharedPreferenceIntValue(
                        mContext,
                        "position",
                        "position",
                        0
                    )
                    setSleepTimer(HDNarrationSpeedController.sleepTimerModeList[position], sleepTimerSetListener)
                    adapter.setSelected(position)
                    adapter.notifyDataSetChanged()
                    dialog.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        dialog.setCanceledOnTouchOutside(true)
        val attributes = dialog.window?.attributes
        // Align at the bottom
        attributes!!.gravity = Gravity.BOTTOM
        dialog.show()
    }

    /**
     * Stops any running countdown before saving the new hours, minutes and seconds, so only one
     * timer is ever counting down.
     */
    private fun setSleepTimer(hr: Int, mins: Int,seconds: Int, sleepTimerSetListener: HDKitabooAudioBookController.OnSleepTimerSetListener) {
        stopCountDownTimer()

        Utils.insertSharedPrefernceIntValues(mContext, "sleep_hours", "sleep_hours", hr)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_mins", "sleep_mins", mins)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_secs", "sleep_secs", seconds)
        setCountDownTimer(hr, mins,seconds, true, sleepTimerSetListener)
    }

    fun setSleepTimer(
        audioSleepTimerModel: AudioSleepTimerModel,
        sleepTimerSetListener: HDKitabooAudioBookController.OnSleepTimerSetListener
    ) {

        // A preset value of 0 means "off": the countdown is cancelled, the display hidden, every
        // stored sleep value and the selected index reset to 0, and the listener told no timer is
        // set.
        if (audioSleepTimerModel.value == 0) {

            // countDownTimer is lateinit, so it is cancelled only if a countdown was ever started.
            if (::countDownTimer.isInitialized) {
                countDownTimer.cancel()
            }
            Log.d("tick", "cancelled")
            val tvSleepTime = findViewById(R.id.tvSleepTime) as TextView
            tvSleepTime.visibility = View.GONE

            Utils.insertSharedPrefernceIntValues(mContext, "sleep_hours", "sleep_hours", 0)
            Utils.insertSharedPrefernceIntValues(mContext, "sleep_mins", "sleep_mins", 0)
            Utils.insertSharedPrefernceIntValues(mContext, "sleep_secs", "sleep_secs", 0)
            Utils.insertSharedPrefernceIntValues(mContext, "position", "position", 0)

            sleepTimerSetListener.isTimeSet(false)
            return
        }
        // get the timer value
        if (audioSleepTimerModel.value != 0) {
            stopCountDownTimer()
            Utils.insertSharedPrefernceIntValues(mContext, "sleep_hours", "sleep_hours", 0)
            Utils.insertSharedPrefernceIntValues(mContext, "sleep_mins", "sleep_mins", audioSleepTimerModel.value)
            Utils.insertSharedPrefernceIntValues(mContext, "sleep_secs", "sleep_secs", 0)
            setCountDownTimer(0, audioSleepTimerModel.value, 0, true, sleepTimerSetListener)
        }

    }

    /**
     * Called when the countdown ends; clears the stored timer state and the selected index the
     * same way as the "off" preset, then pauses playback.
     */
    fun sleepTimeFinished(){
        com.rentalio.exoplayer3.util.Log.d("tick","gone")
        stopCountDownTimer()
        Log.d("tick", "cancelled")
        // The view lookup is null-checked here, unlike the other lookups of tvSleepTime, so this
        // path tolerates a layout without it.
        if (findViewById<TextView>(R.id.tvSleepTime)!= null) {
            val tvSleepTime = findViewById(R.id.tvSleepTime) as TextView
            tvSleepTime.visibility = View.GONE
        }
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_hours", "sleep_hours", 0)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_mins", "sleep_mins", 0)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_secs", "sleep_secs", 0)
        Utils.insertSharedPrefernceIntValues(mContext, "position", "position", 0)
        setPlayPause(false)
    }

    /**
     * Formats the remaining time as HH:MM:SS and stores each part so the timer can be restored
     * later; for example, 3,725,000 ms gives "01:02:05", and 1, 2 and 5 are saved as hours,
     * minutes and seconds.
     */
    fun onTimeElapsed(millisUntilFinished: Long){
        val s2 = String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
            ), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
            )
        )
        val tvSleepTime = findViewById(R.id.tvSleepTime) as TextView
        tvSleepTime.visibility = VISIBLE
        val tvSleepTimeText = findViewById(R.id.tvSleepTime) as TextView
        tvSleepTimeText.text = s2
        com.rentalio.exoplayer3.util.Log.d("tick","visible")
        // store the remaining hours, minutes and seconds
        var h1 = 0
        var h2 = 0
        var h3 = 0
        // Each field is read back from the formatted string; "00" maps to 0, which toInt() would
        // also give.
        h1 = if (s2.split(":")[0] == "00") {
            0
        }else
            s2.split(":")[0].toInt()


        h2 = if (s2.split(":")[1] == "00") {
            0
        } else
            s2.split(":")[1].toInt()


        h3 = if (s2.split(":")[2] == "00") {
            0
        }else
            s2.split(":")[2].toInt()
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_hours", "sleep_hours", h1)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_mins", "sleep_mins", h2)
        Utils.insertSharedPrefernceIntValues(mContext, "sleep_secs", "sleep_secs", h3)
    }


}
