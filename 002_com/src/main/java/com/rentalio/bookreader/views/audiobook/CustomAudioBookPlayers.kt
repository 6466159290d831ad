package com.rentalio.bookreader.views.audiobook

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.AudioManager
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rentalio.bookreader.views.audiobook.controllers.HDKitabooAudioBookController
import com.rentalio.bookreader.views.audiobook.model.AudioSleepTimerModel
import com.rentalio.bookreader.views.audiobook.model.FolioTimeIndex
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.bookreader.views.audiobook.services.AudioBookService
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.bookreader.views.audiobook.views.AudioBookSeekBar
import com.rentalio.commons.renderClient.action.MediaPlayEvent
import com.rentalio.commons.renderClient.action.PlayStateEvent
import com.rentalio.commons.renderClient.bus.RxBus
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer
import com.rentalio.exoplayer3.trackselection.DefaultTrackSelector
import com.rentalio.exoplayer3.ui.SimpleExoPlayerView

class CustomAudioBookPlayers constructor(
    val mContext: Context,
    private val audioVideoBookTheme: AudioVideoBookThemeVo
) :
    RelativeLayout(mContext), View.OnClickListener, Player.EventListener {

    private var hasNullCC: Boolean = false
    var currentSubtitlePos: Int = 0
    var currentAudioPos: Int = 0
    var currentQualityPos: Int = 0
    private var isSubsTitleOn: Boolean = false
    var mAudioManager: AudioManager? = null
    private var isPlayingSong: Int = 0

    private var bookId: Long = 0
    var _audioList: ArrayList<String> = ArrayList()
    var _ccList: ArrayList<String> = ArrayList()
    var _videoFrameList: ArrayList<String> = ArrayList()
    private var mIsFullScreenClicked: Boolean = false
    private var isFullScreen: Boolean = false
    private var preMode: Int = 0
    private lateinit var sleepTimerSetListener: HDKitabooAudioBookController.OnSleepTimerSetListener;
    var selectedMode: Int = 0;
    private var countDownTimer: CountDownTimer? = null;
    var sleepTimeModel: AudioSleepTimerModel? = null;
    /**
     * Starts as null, meaning no pause has been recorded, which is separate from false.
     */
    private var isManualPause: Boolean? =null
    lateinit var hdAudioBookModel: HDAudioBookModel;
    lateinit var folioTimeIndexList: MutableList<FolioTimeIndex>;
    private var progreesbar: ProgressBar? = null;
    private var audioSeekBar: AudioBookSeekBar? = null;
    private var intent: Intent? = null;
    private var connection: ServiceConnection? = null
    lateinit var hdVideoBookModel: HDVideoBookModel;
    private var rxBus: RxBus? = null;
    private var isMediaLoadingCompleted: Boolean = false;
    var speedPosition: Int = 0;

    private var defaultTimerSelectedPosition: Int = 0;

    private var mAudioBookService: AudioBookService? = null;

    private var playingChapterPosition: Int = 0;

    var simpleExoPlayer: SimpleExoPlayer? = null;

    private var handlers: Handler? = null;

    private var isPlaying: Boolean = false;

    private var currentFragment: Fragment? = null;

    private var isOnlineVideoPlaying: Boolean = false;

    private var bookMarkVOs: ArrayList<BookMarkVO>? = null;


    private var trackSelector: DefaultTrackSelector? = null;


    private fun startAndInflateService() {
        connection = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName?) {
                // Disconnection is only logged. The player and service references keep their last
                // values.
                Log.e("TAg", "onServiceDisconnected");


            }

            // The player, track selector and bus come only from the service binder. Until this
            // runs, simpleExoPlayer and rxBus stay null, and the rxBus?.publish calls do nothing.
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                if (service is AudioBookService.AudioBookServiceBinder) {
                    val binder: AudioBookService.AudioBookServiceBinder = (service)
                    mAudioBookService = binder.getServiceInstance();
                    simpleExoPlayer = binder.getExoPlayerInstance();
                    trackSelector = binder.getTrackSelector();
                    // Listeners are attached only after simpleExoPlayer has been assigned from the
                    // binder.
                    addExoplayerControlListener()
                    rxBus = RxBus.getInstance();

                }


            }
        }
        // The connection object must exist before binding, because the bind uses it.
        startBoundService()

    }

    private var mMediaUrl: String? = null;
    private var isMediaAudio: Boolean = false;
    private var audioImageUrl: String? = null;
    private var fullScreen: Int = 0;
    private var fileName: String? = null;

    /**
     * The last played position is kept in milliseconds, the unit passed to seekTo.
     */
    private var lastPlayedPosition: Int = 0;

    /**
     * The service is never called directly here. It is reached through the bus, which does nothing
     * if rxBus is still null.
     */
    private fun playMedia() {
        Log.e("TAG", "Service playMedia: Custom ");
        if (isMediaAudio)
            // Only audio events carry the audio book model. Video events send null in its place.
            rxBus?.publish(
                MediaPlayEvent(
                    mMediaUrl,
                    isOnlineVideoPlaying,
                    audioImageUrl,
                    bookId,
                    isMediaAudio,
                    hdAudioBookModel
                )
            );
        else
            rxBus?.publish(
                MediaPlayEvent(
                    mMediaUrl,
                    isOnlineVideoPlaying,
                    audioImageUrl,
                    bookId,
                    isMediaAudio,
                    null
                )
            );
    }

    private fun onMediaReady() {

        if (!isMediaAudio) {
            val view: SimpleExoPlayerView =
                (findViewById(R.id.videoView))
            // The video view is bound to the shared player only for video. Audio has no surface to
            // attach.
            view.setPlayer(simpleExoPlayer);
            // The controller receives the view's current height and width. If layout has not run
            // yet, both can still be 0.
            HDKitabooAudioBookController.updateMediaAspectRatio(
                findViewById<SimpleExoPlayerView>(R.id.videoView).height,
                findViewById<SimpleExoPlayerView>(R.id.videoView).width
            );

            updatePlayerButtonVisibility(false)


        }

        // This work is posted to the current looper rather than run inline, so the seek bar setup
        // and seek happen after this call returns. The !! throws if the calling thread has no
        // looper.
        Handler(Looper.myLooper()!!).post {


            initSeekBar();
            setProgress();
            Log.e("TAG", "onMediaReady: lastPlayedPosition"+lastPlayedPosition)
            // A saved position at or past the end of the media would seek to the end, so playback
            // restarts from 0 instead. The comparison happens in milliseconds, before the values
            // are divided for display.
            if (lastPlayedPosition >= simpleExoPlayer!!.duration) {
                lastPlayedPosition = 0
            }
            simpleExoPlayer!!.seekTo(lastPlayedPosition.toLong())
            // -1 and 1 both mean playback should continue
            isPlaying = (isPlayingSong == -1 || isPlayingSong == 1);
            // Speed is reapplied on every media load, so the chosen speed position carries over to
            // new media.
            setAudioSpeed(speedPosition);
            setPlayPause(isPlaying);

            // The progress and dragged callbacks take whole seconds. For example, 125400 ms
            // becomes 125.
            doProgressChange(lastPlayedPosition / 1000, false)
            HDKitabooAudioBookController.audioSeekBarDragged(lastPlayedPosition / 1000, false);
            if (isMediaAudio) {


                // Only 1-based positions strictly below the TOC size pass, so the title comes from
                // the entry before the current position. With 5 entries, positions 1 to 4 show
                // "chapter N of 5", and position 5 leaves the previous text in place.
                if (this::hdAudioBookModel.isInitialized && playingChapterPosition > 0 && playingChapterPosition < hdAudioBookModel.getToc().size) {
                    findViewById<TextView>(R.id.audioTitleTextView).text =
                        hdAudioBookModel.getToc().get(playingChapterPosition - 1).getName()

                    findViewById<TextView>(R.id.chapterOfTextView).text =
                        mContext.getString(
                            R.string.chapter_of,
                            playingChapterPosition,
                            hdAudioBookModel.getToc().size
                        )

                }
            } else {
                // The video content list uses the same 1-based bounds as the audio TOC. Position 0
                // or the last position leaves the title and chapter text unchanged.
                if (this::hdVideoBookModel.isInitialized && playingChapterPosition > 0 && playingChapterPosition < hdVideoBookModel.getContent().size) {
                    findViewById<TextView>(R.id.videoTitleTextView).text =
                        hdVideoBookModel.getContent().get(playingChapterPosition - 1).title;

                    findViewById<TextView>(R.id.chapterOfVideoTextView).text =
                        mContext.getString(
                            R.string.chapter_of,
                            playingChapterPosition,
                            hdVideoBookModel.getContent().size
                        )
                }
            }
            // Listeners learn the final play state only after the seek, speed and title updates
            // are done.
            rxBus?.publish(PlayStateEvent(isPlaying));


        }

    }

    companion object {
        /**
         * This is shared by every instance, so the mute state survives when a player view is
         * recreated.
         */
        var isSoundMute: Boolean = false
    }

}
