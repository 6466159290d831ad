/*
 * Builds an audio or video book screen in code from a book folder and registers itself with each
 * static player controller, so their UI events land here and are forwarded, almost all of them, to
 * the CustomAudioBookPlayers view. onCreateView reads book.json, works out the media path,
 * thumbnail, id and time index, and initializes the controller for audio or video. It then lays
 * out the player above a ViewPager of panels. Playback updates from the service reach the player
 * through a local broadcast receiver that is registered at the end of onCreateView and removed in
 * onDestroy.
 */
package com.rentalio.bookreader.views.audiobook.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.PagerTabStrip
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rentalio.bookreader.views.audiobook.CustomAudioBookPlayers
import com.rentalio.bookreader.views.audiobook.adapter.AudioBookPagerAdapter
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioBookMarkController
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioBookPlayer
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController
import com.rentalio.bookreader.views.audiobook.controllers.HDKitabooAudioBookController
import com.rentalio.bookreader.views.audiobook.controllers.HDNarrationSpeedController
import com.rentalio.bookreader.views.audiobook.controllers.IBookMarkCallBacks
import com.rentalio.bookreader.views.audiobook.controllers.IHDAudioTOCControllerCallBacks
import com.rentalio.bookreader.views.audiobook.controllers.IHDKitabooAudioControllerCallBack
import com.rentalio.bookreader.views.audiobook.controllers.IHDNarrationSpeedCallBack
import com.rentalio.bookreader.views.audiobook.model.Content
import com.rentalio.bookreader.views.audiobook.model.FolioTimeIndex
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.bookreader.views.audiobook.model.TocItem
import com.rentalio.bookreader.views.audiobook.services.AudioBookService
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import org.json.JSONObject
import java.io.File

/**
 * Host of an audio or video book: the player with its chapters and bookmarks panel below, and the
 * callbacks that the player's controllers call. The book folder holds book.json: the book model
 * (HDAudioBookModel or HDVideoBookModel fields) with "media" (the media file in the folder, or a
 * URL), and optionally "bookId", "thumbnail" and "folioTimeIndex".
 */
class AudioVideoBookFragment : Fragment(), IHDKitabooAudioControllerCallBack, HDAudioBookPlayer,
    IHDAudioTOCControllerCallBacks, IBookMarkCallBacks, IHDNarrationSpeedCallBack {

    /**
     * Created in onCreateView; the callbacks and the receiver below all call into it, so they must
     * not run before the view is made.
     */
    lateinit var player: CustomAudioBookPlayers
    private lateinit var pager: ViewPager

    /**
     * Relays play/pause, seek and chapter-step updates sent by AudioBookService; an extra that is
     * missing reads as false, 0 or 0.
     */
    private val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            player.updatePlayAndProgress(
                intent.getBooleanExtra("isPlayPauseAction", false), intent.getBooleanExtra("isPlayPause", false),
                intent.getLongExtra("SeekValue", 0), intent.getIntExtra("nextPreviousIndex", 0)
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Both arguments are set by newInstance; a fragment built any other way has no arguments,
        // and the !! throws here.
        val folder = File(arguments!!.getString(ARG_BOOK_PATH)!!)
        val video = arguments!!.getBoolean(ARG_VIDEO)
        // A missing book.json or text that is not a JSON object throws from here, out of
        // onCreateView.
        val book = JSONObject(File(folder, "book.json").readText())
        // getString throws when "media" is absent, so that key is required, unlike the optional
        // keys below.
        val media = book.getString("media")
        // Any value containing "://" is kept as it is; a plain name such as a.mp3 is resolved
        // against the folder, giving <folder>/a.mp3.
        val mediaUrl = if (media.contains("://")) media else File(folder, media).path
        // With no "thumbnail" key the path is thumbnail.png in the folder; the path is built
        // whether or not that file exists.
        val thumbnail = File(folder, book.optString("thumbnail", "thumbnail.png")).path
        // A book without "bookId" gets 0.
        val bookId = book.optLong("bookId", 0)
        // An absent array parses as "[]", so the player always gets a list, empty rather than
        // null.
        val folioTimeIndex: List<FolioTimeIndex> = Gson().fromJson(
            book.optJSONArray("folioTimeIndex")?.toString() ?: "[]", object : TypeToken<List<FolioTimeIndex>>() {}.type)
        val theme = AudioVideoBookThemeVo()

        // These registrations come before the initialize calls below, so any callback raised
        // during initialization already has a receiver.
        HDKitabooAudioBookController.addCallBack(this)
        HDKitabooAudioBookController.addPlayerCallBack(this)
        HDKitabooAudioBookController.setBookId(bookId)
        // setThumb gets the folder path, not the thumbnail file path built above.
        HDKitabooAudioBookController.setThumb(folder.path)
        HDAudioTOCController.addCallBack(this)
        HDAudioBookMarkController.addCallBack(this)
        HDNarrationSpeedController.addCallBack(this)

        // The third argument is true for an audio book.
        player = CustomAudioBookPlayers(context, theme, !video)
        if (video) {
            // The whole book.json is mapped onto the model class, which is why the model's fields
            // sit at the top level beside "media" and the other keys.
            val model = Gson().fromJson(book.toString(), HDVideoBookModel::class.java)
            HDKitabooAudioBookController.initializeVideos(model, false, theme)
            player.initVideo(true, true, 0, bookId, false, 0, mediaUrl, thumbnail, 0, -1, 0, false,
                ArrayList(), model, folioTimeIndex)
        } else {
            val model = Gson().fromJson(book.toString(), HDAudioBookModel::class.java)
            HDKitabooAudioBookController.initializeAudios(model, true, theme)
            player.initAudio(bookId, false, 0, mediaUrl, thumbnail, 0, -1, true, ArrayList(), model, folioTimeIndex)
        }

        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        // WRAP_CONTENT lets the player take its own height; the pager, with height 0 and weight 1,
        // fills whatever space is left below it.
        root.addView(player, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        pager = ViewPager(context)
        // The pager's child fragments are placed into the container by its id, so the pager needs
        // an id before its adapter is set.
        pager.id = R.id.audioBookPager
        val strip = PagerTabStrip(context)
        // A PagerTabStrip added as a child with TOP gravity becomes the pager's title bar and
        // shows the adapter's page titles.
        pager.addView(strip, ViewPager.LayoutParams().apply { height = ViewGroup.LayoutParams.WRAP_CONTENT; gravity = Gravity.TOP })
        root.addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        val pagerAdapter = AudioBookPagerAdapter(context, childFragmentManager)
        pager.adapter = pagerAdapter
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Each time the user switches page, the player is told which panel fragment is now
                // showing.
                player.setCurrentFragmentData(pagerAdapter.instantiateItem(pager, position) as Fragment)
            }
        })
        // onPageSelected does not fire for the starting page, so that page is passed once, after
        // layout, when the pager has created its pages.
        pager.post { player.setCurrentFragmentData(pagerAdapter.instantiateItem(pager, pager.currentItem) as Fragment) }
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(notificationReceiver, IntentFilter(AudioBookService.ACTIVITY_UPDATE_ACTION))
        return root
    }

    override fun onResume() {
        super.onResume()
        player.onResume()
    }

    override fun onStop() {
        super.onStop()
        player.onStopCalled()
    }

    override fun onDestroy() {
        // The receiver is removed before the player is torn down, so a late broadcast cannot reach
        // a destroyed player.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(notificationReceiver)
        // Passes true when the activity is being recreated for a configuration change such as
        // rotation, and false when it is really ending.
        player.onDestroyCalled(activity?.isChangingConfigurations == true)
        super.onDestroy()
    }

    // IHDKitabooAudioControllerCallBack
    override fun didTapOnBackButton() {
        activity?.finish()
    }

    override fun setOrientationToLandReq() {
        // Sensor landscape allows either landscape direction, following how the device is held.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    override fun setOrientationToLand() {
        // Locks one landscape direction, unlike the sensor landscape used by the other landscape
        // calls.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun setOrientationLandHalf() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        // Half-screen landscape keeps the panel pager shown, unlike full screen.
        pager.visibility = View.VISIBLE
    }

    override fun setOrientationToPort() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        pager.visibility = View.VISIBLE
    }

    override fun setOrientationSensor() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    override fun clickOnZoomInOut(status: Boolean) {
        // Zoomed in (true) hides the panels so the player has the screen; zooming out brings them
        // back.
        pager.visibility = if (status) View.GONE else View.VISIBLE
    }

    override fun setFullScreenMode() {
        pager.visibility = View.GONE
    }

    override fun setDefaultSCreenMode() {
        pager.visibility = View.VISIBLE
    }

    override fun onMediaLoaded() {}

    override fun updateMediaAspectRatio(mediaHeight: Int, mediaWidth: Int) {}

    override fun onSleepTimerClicked(sleepTimerSetListener: HDKitabooAudioBookController.OnSleepTimerSetListener) {
        player.onSleepTimerClicked(sleepTimerSetListener)
    }

    // HDAudioBookPlayer
    override fun playOrPause() = player.playPause()

    override fun playNextChapter() = player.nextChapter()

    override fun playPreviousChapter() = player.previousChapter()

    override fun forwardAudio() = player.forwardChapter()

    override fun rewindAudio() = player.rewindChapter()

    override fun seekBarDragged(progress: Int, fromUser: Boolean) = player.doProgressChange(progress, fromUser)

    // One video per book: previous and next video are disabled in initVideo.
    override fun playNextVideo() {}

    override fun playPreviousVideo() {}

    override fun onOffSubtitle(isOn: Boolean) = player.onOffSubtitle(isOn)

    override fun changeSubTitle(lang: Int) = player.changeSubTitle(lang)

    override fun changeAudioLanguage(lang: Int) = player.changeAudio(lang)

    override fun changeVideoQuality(quality: Int) = player.changeMediaQuality(quality)

    // IHDAudioTOCControllerCallBacks
    override fun tapOnChapter() {}

    override fun tapOnBookMark(chapter: BookMarkVO) = player.playBookMark(chapter)

    override fun tapOnTranscript() {}

    override fun tapOnBookMarkDelete(chapter: BookMarkVO) = player.deleteBookMark(chapter)

    override fun tapOnPlayPause(content: TocItem, position: Int, isSelected: Boolean) =
        player.tapOnPlayPause(content, position, isSelected)

    override fun tapOnVideoPlayPauseToC(content: Content, position: Int, selected: Boolean) =
        player.tapOnVideoPlayPause(content, position, selected)

    // IBookMarkCallBacks
    override fun didTapOnAdd(title: String, folioId: String, timeInInt: Int) = player.saveBookMarkData(title, folioId, timeInInt)

    override fun didTapOnCancel() {}

    // IHDNarrationSpeedCallBack
    override fun didTapOnApply(speedPosition: Int) = player.setAudioSpeed(speedPosition)

    override fun didTapOnCancelSpeed() = player.speedSetCancel()

    companion object {
        // Keys of the arguments Bundle that onCreateView reads.
        private const val ARG_BOOK_PATH = "bookPath"
        private const val ARG_VIDEO = "video"

        // Puts the book path and the mode in the arguments Bundle, which the system keeps across
        // recreation, so onCreateView can read them again later.
        @JvmStatic
        fun newInstance(bookPath: String, video: Boolean): AudioVideoBookFragment {
            val fragment = AudioVideoBookFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_BOOK_PATH, bookPath)
                putBoolean(ARG_VIDEO, video)
            }
            return fragment
        }
    }
}
