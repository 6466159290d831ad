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
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioBookMarkController
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer

class CustomAudioBookPlayers(context: Context, private val audioVideoBookTheme: AudioVideoBookThemeVo
) : RelativeLayout(context), View.OnClickListener, Player.EventListener {

    var simpleExoPlayer: SimpleExoPlayer? = null
        private set
    private val mContext: Context = context
    private var playingChapterPosition: Int = 0
    private var isMediaAudio: Boolean = false
    lateinit var  hdAudioBookModel: HDAudioBookModel
    lateinit var hdVideoBookModel: HDVideoBookModel

    private fun navigateToBookMarkPopUp(progress: String, timeInInt: Int) {
        // No dialog is shown without a player, since the bookmark records a playback position.
        if (simpleExoPlayer == null) return
        val dialog = Dialog(mContext, R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflatedView = View.inflate(mContext, R.layout.audio_bookmark_dialog_layout, null)
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        val insetValue = 20
        val insetDrawable = InsetDrawable(colorDrawable, insetValue)
        dialog.window?.setBackgroundDrawable(insetDrawable)
        dialog.setContentView(inflatedView)
        // Touching outside closes the dialog without adding a bookmark, the same as cancel.
        dialog.setCanceledOnTouchOutside(true)
        val titleTextView: TextView = inflatedView.findViewById(R.id.bookMarkTextView)
        // Color.parseColor throws on a missing or malformed theme colour, so every popup colour in
        // the theme must be a valid colour string.
        titleTextView.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.titleTextColor))
        val bookMarkEditText: EditText = inflatedView.findViewById(R.id.audioBookMarkEditText)
        bookMarkEditText.setHintTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.hintTextColor))
        bookMarkEditText.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.inputTextColor))
        val cancelBookMarkButton: Button = inflatedView.findViewById(R.id.cancelBookMarkButton)

        cancelBookMarkButton.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.cancel.textColor))
        cancelBookMarkButton.setBackgroundResource(R.drawable.roundedwhitebuttons)
        // The cast only holds because the background was just replaced with roundedwhitebuttons,
        // so setBackgroundResource must stay before it.
        val drawableCancel: GradientDrawable = cancelBookMarkButton.background as GradientDrawable
        drawableCancel.setStroke(3, Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.cancel.borderColor))

        val addBookMarkButton: Button = inflatedView.findViewById(R.id.addBookMarkButton)
        addBookMarkButton.setBackgroundColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.background))
        addBookMarkButton.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.textColor))
        addBookMarkButton.setBackgroundResource(R.drawable.blue_rounded_square)
        // setBackgroundResource replaces the colour set two lines above, so the visible fill comes
        // from setColor on this GradientDrawable, which the cast requires the drawable to be.
        val drawable: GradientDrawable =  addBookMarkButton.background as GradientDrawable
        drawable.setColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.actionButton.main.background))

        val audioBookMarkDurationTextView: TextView = inflatedView.findViewById(R.id.audioBookMarkDurationTextView)
        audioBookMarkDurationTextView.setTextColor(Color.parseColor(audioVideoBookTheme.audioVideoBookPlayer.allPopups.popup.timeTextColor))

        // Pre-fill the bookmark name with the title of the current chapter
        if(isMediaAudio)
            // The chapter index is shifted down by one, with position 0 clamped to 0, so positions
            // 0 and 1 both pre-fill from the first entry. isMediaAudio picks the list: toc names
            // for audio, content titles for video, and the matching lateinit model must already be
            // set or this throws.
            bookMarkEditText.setText(hdAudioBookModel.toc[if(playingChapterPosition == 0) 0 else  playingChapterPosition - 1].name)
        else
            bookMarkEditText.setText(hdVideoBookModel.content[if(playingChapterPosition == 0) 0 else  playingChapterPosition - 1].title)
        bookMarkEditText.requestFocus()
        audioBookMarkDurationTextView.text = progress
        cancelBookMarkButton.setOnClickListener(CancelBookmarkClickListener(dialog))
        addBookMarkButton.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                HDAudioBookMarkController.addBookMark(bookMarkEditText.text.toString(),
                    fetchFolioFromTime(timeInInt / 1000 ), timeInInt.toInt()
                )
                dialog.dismiss()
            }
        })
        // Pins the dialog to the bottom of the screen, and the 20-pixel transparent inset keeps it
        // off the screen edges.
        dialog.window!!.attributes.gravity = Gravity.BOTTOM
        dialog.show()
    }


}
