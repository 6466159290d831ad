package com.rentalio.bookreader.views.audiobook

import android.content.Context
import android.content.ServiceConnection
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rentalio.bookreader.utils.Typefaces
import com.rentalio.bookreader.views.audiobook.controllers.HDKitabooAudioBookController
import com.rentalio.bookreader.views.audiobook.model.ContentItem
import com.rentalio.bookreader.views.audiobook.model.FolioTimeIndex
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.bookreader.views.audiobook.services.AudioBookService
import com.rentalio.bookreader.views.audiobook.views.AudioBookMarkFragment
import com.rentalio.bookreader.views.audiobook.views.AudioChaptersFragment
import com.rentalio.commons.Constants.PlayerUIConstants
import com.rentalio.epubreader.Utility.Utils
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.epubreader.database.DatabaseManager
import com.rentalio.exoplayer3.Player

class CustomAudioBookPlayers : RelativeLayout, View.OnClickListener, Player.EventListener {

    /**
     * Selectors passed to showListFrag to choose which list to display.
     */
    companion object {
        private const val LANGUAGE_CODE = 0
        private const val VIDEO_QUALITY = 2
        private const val VIDEO_CC = 3
    }


    //variable used for media session
    private var intent: Intent? = null
    private lateinit var connection: ServiceConnection

    lateinit var folioTimeIndexList: List<FolioTimeIndex>
    private var playingChapterPosition:Int = 0

    //For Chapters and BookMarks
    private var isPlaying = false
    private var isOnlineVideoPlaying = false
    private var currentFragment: Fragment? = null
    private var bookMarkVOs: ArrayList<BookMarkVO>? = null
    private var bookId:Long = 0L
    private var mMediaUrl:String? = null
    private var isMediaAudio:Boolean = false
    private var audioImageUrl:String? = null
    lateinit var  hdAudioBookModel:HDAudioBookModel
    lateinit var  hdVideoBookModel:HDVideoBookModel


    private val mContext: Context

    var _audioList: ArrayList<String>? = null
    var _videoFrameList: ArrayList<String>? = null
    var _ccList: ArrayList<String>? = null

    /**
     * Gates the more-options popup until the media lists below have been filled.
     */
    private var isMediaLoadingCompleted = false

    private inner class CcListPopupClickListener internal constructor(
        private val aWindow: PopupWindow,
        private val aMoreOptionMenus: View,
        private val aView: View

    ) : OnClickListener {
        /**
         * Closes this popup and opens the subtitle list; the two other listeners below differ only
         * in the list kind they pass.
         */
        override fun onClick(v: View) {
            aWindow.dismiss()
            showMoreVideoOptionPopupMenu(aView)
            showListFrag(aMoreOptionMenus, VIDEO_CC)
        }
    }

    private inner class AudioListPopupClickListener internal constructor(
        private val aWindow: PopupWindow,
        private val aMoreOptionMenus: View,
        private val aView: View
    ) :
        OnClickListener {
        override fun onClick(v: View) {
            aWindow.dismiss()
            showMoreVideoOptionPopupMenu(aView)
            showListFrag(aMoreOptionMenus, LANGUAGE_CODE)
        }
    }

    private inner class VideoFrameListPopupClickListener internal constructor(
        private val aWindow: PopupWindow,
        private val aMoreOptionMenus: View,
        private val aView: View
    ) :
        OnClickListener {
        override fun onClick(v: View) {
            aWindow.dismiss()
            showMoreVideoOptionPopupMenu(aView)
            showListFrag(aMoreOptionMenus, VIDEO_QUALITY)
        }
    }

    /**
     * Chapter positions appear to count from 1, so the list receives the position minus one.
     */
    private fun updateChaptersInFragment() {
        if (currentFragment != null) {
            if (currentFragment is AudioChaptersFragment) {
                (currentFragment as AudioChaptersFragment).updateList(playingChapterPosition-1,isPlaying)
            }
        }
    }

    private fun updateBookMarksInFragment() {
        if (currentFragment != null) {
            if (currentFragment is AudioBookMarkFragment) {
                (currentFragment as AudioBookMarkFragment).updateBookMarks()
            }
        }
    }

    private fun startBoundService() {
        Log.e("TAG","Service startBoundService: "+mMediaUrl)
        intent = Intent(mContext, AudioBookService::class.java)
        intent?.putExtra("audioUrl", mMediaUrl)
        intent?.putExtra("isOnline", isOnlineVideoPlaying)
        intent?.putExtra("imageThumbnail", audioImageUrl)
        intent?.putExtra("bookId", bookId)
        intent?.putExtra("isAudio", isMediaAudio)
        val audioBookModelBundle = Bundle()
        // Only audio media sends the chapter model to the service; video media binds without one.
        if(isMediaAudio){
            audioBookModelBundle.putParcelable("chapters", hdAudioBookModel)
        }
        intent?.putExtras(audioBookModelBundle)
        // The service is both bound and started, so it keeps running after unbindService until it
        // is stopped separately.
        mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        mContext.startService(intent)
    }

    private fun unbindService() {
        Log.e("TAG","Service unbindService: "+mMediaUrl)
        // connection is lateinit, so unbinding before it is assigned would throw; the check skips
        // the call in that case.
        if (::connection.isInitialized)
        mContext.unbindService(connection)
    }

    /**
     * Cancels the sleep timer, hides its label and resets every stored sleep field and the
     * position to 0.
     */
    private fun dissolvedTimer() {
        stopCountDownTimer()
        Log.d("tick", "cancelled")
        if (findViewById<TextView>(R.id.tvSleepTime) != null) {
            findViewById<TextView>(R.id.tvSleepTime).visibility = View.GONE
        }
        Utils.insertSharedPrefernceIntValues(
            mContext, "sleep_hours", "sleep_hours",
            0
        )
        Utils.insertSharedPrefernceIntValues(
            mContext, "sleep_mins", "sleep_mins",
            0
        )
        Utils.insertSharedPrefernceIntValues(
            mContext, "sleep_secs", "sleep_secs",
            0
        )
        Utils.insertSharedPrefernceIntValues(
            mContext, "position", "position",
            0
        )
    }

    private fun fetchFolioFromTime(aCurrentTime:Int):String{
        // The chapter title comes from whichever model matches the current media type, so the
        // matching model must already be initialised.
        var chapterName:String = if(isMediaAudio) {
            // playingChapterPosition appears to count from 1, so it is shifted down by one to
            // index the table of contents; a position of 0 is clamped to the first entry.
            hdAudioBookModel.toc[if(playingChapterPosition == 0) 0 else playingChapterPosition-1].name
        } else {
            hdVideoBookModel.content[if(playingChapterPosition == 0) 0 else playingChapterPosition-1].title
        }

        //get folio list for selected chapter
        val folioTimeIndex = folioTimeIndexList.filter { it.chapterTitle == chapterName }

        // "0" is the result when no table entry matches the chapter title, or when its first item
        // has an empty folio or time.
        if(folioTimeIndex.isEmpty() || TextUtils.isEmpty(folioTimeIndex[0].content?.get(0)?.folio)
            || TextUtils.isEmpty(folioTimeIndex[0].content?.get(0)?.time)){
            return "0"
        }

        // Only a dash-separated range in the first item's time can be matched against the current
        // time; any other format gives "0".
        if (folioTimeIndex[0].content?.get(0)?.time?.contains("-") != true) {
            return "0"
        }

        // If the chapter has no content list, the null result turns into the string "null" through
        // toString().
        return folioTimeIndex[0].content?.let { folioList: List<ContentItem> ->
            val folioFiltered: List<ContentItem> =
                folioList.filter {
                        v: ContentItem ->
                    val fromToTime = v.time?.split("-")
                    // Each time value is read as two integers on either side of the dash, and the
                    // first item that passes this check supplies the folio.
                    fromToTime?.get(0)!!.toInt() >= aCurrentTime && fromToTime[1].toInt() <= aCurrentTime
                }
            if (folioFiltered.isNotEmpty()) {
                folioFiltered[0].folio!!
            } else "0"
        }.toString()
    }

    private fun fetchAndSetBookMarkFromDB(aIsAfterResponseSelection: Boolean) {
        // The database is queried only when nothing is cached yet or a response selection forces a
        // reload.
        if (bookMarkVOs == null || bookMarkVOs!!.isEmpty() || aIsAfterResponseSelection) {
            bookMarkVOs = DatabaseManager.getInstance(mContext).getBookMarks(HDKitabooAudioBookController.userId, bookId)
        }
    }

    private fun showMoreVideoOptionPopupMenu(aMenuItem: View) {
        val menuPopupHelper: PopupMenu
        menuPopupHelper = PopupMenu(aMenuItem.context, aMenuItem)

        // The menu is shown only after media loading completes and at least one of the audio,
        // quality or subtitle lists has entries.
        if (isMediaLoadingCompleted) {
            // The three lists are dereferenced with !!, so all of them must be set before loading
            // is marked complete.
            if (_audioList!!.isEmpty() && _ccList!!.isEmpty() && _videoFrameList!!.isEmpty()) {
                return
            }
        } else {
            return
        }

        val inflater:LayoutInflater = LayoutInflater.from(mContext)
        val customView:View = inflater.inflate(R.layout.custom_video_more_option, null)
        // The same fixed width of 500 is used here and for the popup window below, so change both
        // together.
        val rlViewParams:RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(500, RelativeLayout.LayoutParams.WRAP_CONTENT)
        rlViewParams.setMargins(16, 16, 16, 0)
        customView.layoutParams = rlViewParams
        val popupMoreOptionMenu:PopupWindow = PopupWindow(customView, 500, RelativeLayout.LayoutParams.WRAP_CONTENT)

        val llLangLayout = customView.findViewById<LinearLayout>(R.id.llLangLayout)
        val llQualityLayout = customView.findViewById<LinearLayout>(R.id.llQualityLayout)
        val llSubtitleLayout = customView.findViewById<LinearLayout>(R.id.llSubtitleLayout)

        val mediaTypeface: Typeface = Typefaces.get(mContext, resources.getString(R.string.kitaboo_font_file_name))

        // Each row stays hidden unless its list has entries; the click listener on that row
        // carries the matching list kind.
        if (_audioList!!.isNotEmpty()) {
            llLangLayout.visibility = View.VISIBLE
            val iconlang = customView.findViewById<TextView>(R.id.iconlang)
            iconlang.typeface = mediaTypeface
            iconlang.text = PlayerUIConstants.LANGUAGE_IC_TEXT
            llLangLayout.setOnClickListener(AudioListPopupClickListener(popupMoreOptionMenu,this, aMenuItem))
        }

        if (_videoFrameList!!.isNotEmpty()) {
            llQualityLayout.visibility = View.VISIBLE
            val iconQuality = customView.findViewById<TextView>(R.id.iconQuality)
            iconQuality.typeface = mediaTypeface
            iconQuality.text = PlayerUIConstants.QUALITY_VIDEO_IC_TEXT
            llQualityLayout.setOnClickListener(VideoFrameListPopupClickListener(popupMoreOptionMenu,this, aMenuItem))
        }

        if (_ccList!!.isNotEmpty()) {
            llSubtitleLayout.visibility = View.VISIBLE

            val iconSubtitle = customView.findViewById<TextView>(R.id.iconSubtitle)
            iconSubtitle.typeface = mediaTypeface
            iconSubtitle.text = PlayerUIConstants.CC_SUBTITLE__1_VIDEO_IC_TEXT
            llSubtitleLayout.setOnClickListener(CcListPopupClickListener(popupMoreOptionMenu,this, aMenuItem))
        }

        try {
            popupMoreOptionMenu.isOutsideTouchable = true
            popupMoreOptionMenu.isFocusable = true

            // Errors raised while showing the popup are printed and swallowed, so a failure to
            // anchor never reaches the caller.
            popupMoreOptionMenu.showAsDropDown(aMenuItem,0, 0)
        } catch (errorCase: java.lang.Exception) {
            errorCase.printStackTrace()
        }

    }
}
