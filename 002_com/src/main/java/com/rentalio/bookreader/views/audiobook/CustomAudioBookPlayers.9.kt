package com.rentalio.bookreader.views.audiobook

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.device.cache.EncryptedResources
import com.rentalio.bookreader.views.audiobook.controllers.HDKitabooAudioBookController
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.epubreader.Utility.Utils
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * Audio book player view that also acts as its own click and player event listener.
 */
class CustomAudioBookPlayers : RelativeLayout,View.OnClickListener, Player.EventListener {
    private val audioVideoBookTheme: AudioVideoBookThemeVo
    val mContext: Context
    var simpleExoPlayer: SimpleExoPlayer? = null
    private var selectedMode:Int=0

    // Builds and shows the custom sleep timer pop-up, fills in its pickers and buttons from the theme,
    // and applies the chosen timer.
    internal fun openCustomTimerPopUp(sleepTimerSetListener: HDKitabooAudioBookController.OnSleepTimerSetListener) {
        //Dialog box for custom timer pop-up
        val customTimerDialog = Ref.ObjectRef<Dialog>()
        // Held in an ObjectRef so the listeners read whichever dialog is current after the tablet
        // branch swaps it out.
        customTimerDialog.element = Dialog(mContext, R.style.Theme_Dialog)
        customTimerDialog.element.requestWindowFeature(Window.FEATURE_NO_TITLE)
        //Checking mobile or tab
        var dialogView:View
        if (EncryptedResources.isMobileUserAgent(mContext)) {
            dialogView = View.inflate(mContext, R.layout.audio_custom_timer_pop_up_layout_mobile, null)
        }else{
            // On tablets this swaps in a dialog with the tablet style and tablet layout.
            customTimerDialog.element = Dialog(mContext, R.style.Theme_timer_Dialog_tab)
            dialogView = View.inflate(mContext, R.layout.audio_custom_timer_pop_up_layout_tab, null)
        }
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        // Adds a 20 px transparent margin around the dialog content.
        val insetDrawable = InsetDrawable(colorDrawable, 20)
        customTimerDialog.element.window?.setBackgroundDrawable(insetDrawable)
        customTimerDialog.element.setContentView(dialogView)
        customTimerDialog.element.setCanceledOnTouchOutside(true)
        val tvTimer = dialogView.findViewById<TextView>(R.id.tvTimer)
        tvTimer.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.titleTextColor))
        val clCustomTimer =dialogView.findViewById<ConstraintLayout>(R.id.clCustomTimer)
        val npHours = dialogView.findViewById<NumberPicker>(R.id.npHours)
        val npMinutes = dialogView.findViewById<NumberPicker>(R.id.npMinutes)
        val ivHrUp = dialogView.findViewById<ImageView>(R.id.ivHrUp)
        val ivHrDown = dialogView.findViewById<ImageView>(R.id.ivHrDown)
        val ivMinDown = dialogView.findViewById<ImageView>(R.id.ivMinDown)
        val ivMinUp = dialogView.findViewById<ImageView>(R.id.ivMinUp)
        ivHrDown.setOnClickListener(PickerDecrementClickListener(npHours))
        ivHrUp.setOnClickListener(PickerIncrementClickListener(npHours))
        ivMinDown.setOnClickListener(PickerDecrementSecondaryClickListener(npMinutes))
        ivMinUp.setOnClickListener(PickerIncrementSecondaryClickListener(npMinutes))
        // Hours range from 0 to 24 and minutes from 0 to 60, both inclusive.
        npHours.maxValue = 24
        npHours.minValue = 0
        npMinutes.maxValue = 60
        npMinutes.minValue = 0
        // Restored after the ranges are set, since NumberPicker clamps values to its range
        npHours.value=Utils.getSharedPreferenceIntValue(mContext,"sleep_hours","sleep_hours",0)
        npMinutes.value=Utils.getSharedPreferenceIntValue(mContext,"sleep_mins","sleep_mins",0)
        val cancelTimerButton = dialogView.findViewById<Button>(R.id.cancelTimerButton)
        cancelTimerButton.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.cancel.textColor))
        cancelTimerButton.setBackgroundResource(R.drawable.roundedwhitebuttons)
        // The cast assumes the roundedwhitebuttons resource inflates to a GradientDrawable. Any
        // other drawable type throws ClassCastException.
        val gradientDrawable = cancelTimerButton.getBackground() as GradientDrawable
        gradientDrawable.setStroke(3, Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.cancel.borderColor))
        val applyTimerButton = dialogView.findViewById<Button>(R.id.applyTimerButton)
        applyTimerButton.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.textColor))
        applyTimerButton.setBackgroundColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.background))
        applyTimerButton.setBackgroundResource(R.drawable.blue_rounded_square)

        // Same assumption for blue_rounded_square. The theme colour is applied to the shape
        // itself, because setBackgroundResource above replaced the earlier background.
        val drawable = applyTimerButton.background as GradientDrawable
        drawable.setColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.background))
        cancelTimerButton.setOnClickListener(CustomAudioBookPlayers.CancelSpeedRefDialogClickListener(customTimerDialog))

        // Set on ACTION_DOWN. This lets the apply click tell a finger press apart from a click
        // triggered without a touch, such as performClick().
        val isTouched = Ref.BooleanRef()
        isTouched.element=false
        applyTimerButton.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when(event!!.action){

                    MotionEvent.ACTION_DOWN -> isTouched.element=true
                }
                // Returning false leaves the event unconsumed, so the normal click still reaches
                // the OnClickListener below.
                return false
            }
        })

        applyTimerButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Splits a millisecond value into h:m:s. For example, 3,725,000 ms becomes
                // 01:02:05: 1 hour, 62 − 60 = 2 minutes, and 3725 − 3720 = 5 seconds.
                val endTime = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(simpleExoPlayer!!.duration),
                    TimeUnit.MILLISECONDS.toMinutes(simpleExoPlayer!!.duration) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(
                            simpleExoPlayer!!.duration
                        )
                    ),
                    TimeUnit.MILLISECONDS.toSeconds(simpleExoPlayer!!.duration) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(
                            simpleExoPlayer!!.duration
                        )
                    )
                )
                val currentTime = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(simpleExoPlayer!!.currentPosition),
                    TimeUnit.MILLISECONDS.toMinutes(simpleExoPlayer!!.currentPosition) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(
                            simpleExoPlayer!!.currentPosition
                        )
                    ),
                    TimeUnit.MILLISECONDS.toSeconds(simpleExoPlayer!!.currentPosition) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(
                            simpleExoPlayer!!.currentPosition
                        )
                    )
                )

                // Both times are compared as whole-second strings, so a timer is only set when
                // playback is not in the same second as the end of the track. At the end, an error
                // is only reported if the click came from a real touch.
                if (!endTime.equals(currentTime)) {
                    // The current selectedMode is saved under "position" before the timer starts.
                    Utils.insertSharedPrefernceIntValues(mContext,"position","position",selectedMode)
                    sleepTimerSetListener.isTimeSet(true)
                    // Seconds are always passed as 0, so the custom timer works in whole minutes.
                    setSleepTimer(
                        npHours.value,
                        npMinutes.value,
                        0,
                        sleepTimerSetListener
                    )
                    customTimerDialog.element.dismiss()
                } else {
                    if(isTouched.element) {
                        sleepTimerSetListener.onSleepTimeSetError()
                    }
                    customTimerDialog.element.dismiss()
                }
            }
        })
        customTimerDialog.element.setCanceledOnTouchOutside(true)
        val window = customTimerDialog.element.window
        val layoutParams = window!!.attributes
        // Changed on the live window attributes before show(), so the pop-up opens anchored to the
        // bottom.
        layoutParams.gravity = (Gravity.BOTTOM )
        customTimerDialog.element.show()
    }
}
