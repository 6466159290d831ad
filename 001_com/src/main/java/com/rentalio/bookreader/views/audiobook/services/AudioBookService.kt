package com.rentalio.bookreader.views.audiobook.services

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.rentalio.bookreader.views.audiobook.adapter.AudioBookDescAdapter
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.commons.renderClient.action.AudioBookItem
import com.rentalio.commons.renderClient.action.FlagHolder
import com.rentalio.commons.renderClient.action.InvalidateNotificationEvent
import com.rentalio.commons.renderClient.bus.RxEventBus
import com.rentalio.epubreader.Utility.Utils
import com.rentalio.epubreader.R
import com.rentalio.exoplayer3.ControlDispatcher
import com.rentalio.exoplayer3.DefaultLoadControl
import com.rentalio.exoplayer3.DefaultRenderersFactory
import com.rentalio.exoplayer3.ExoPlayerFactory
import com.rentalio.exoplayer3.Player
import com.rentalio.exoplayer3.SimpleExoPlayer
import com.rentalio.exoplayer3.source.ExtractorMediaSource
import com.rentalio.exoplayer3.source.hls.HlsMediaSource
import com.rentalio.exoplayer3.trackselection.AdaptiveTrackSelection
import com.rentalio.exoplayer3.trackselection.DefaultTrackSelector
import com.rentalio.exoplayer3.ui.PlayerNotificationManager
import com.rentalio.exoplayer3.upstream.DataSource
import com.rentalio.exoplayer3.upstream.DefaultAllocator
import com.rentalio.exoplayer3.upstream.DefaultDataSourceFactory
import com.rentalio.exoplayer3.util.Util
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver

/**
 * This class manages play the music from exo player
 * and shows the player notification
 */
class AudioBookService : Service(), PlayerNotificationManager.NotificationListener,
    AudioManager.OnAudioFocusChangeListener, ControlDispatcher {

    companion object {
        // Action of the local broadcast sent by updateUI.
        const val ACTIVITY_UPDATE_ACTION: String = "com.rentalio.audio.NotificationUpdate"
    }

    private var playingChapterPosition = 0
    private val notificationId: Int = 898
    private var focusRequest: AudioFocusRequest? = null
    private var audioManager: AudioManager? = null
    private var rxBus: RxEventBus? = null
    private var playerNotificationManager: PlayerNotificationManager? = null
    private var simpleExoPlayer: SimpleExoPlayer? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var mediaDataSourceFactory: DataSource.Factory? = null
    private var hdAutoBookModel: HDAudioBookModel? = null
    private var compositeDisposable: CompositeDisposable? = null
    private var notificationManager: NotificationManager? = null

    private var bookId: Long = 0
    private var isAudio: Boolean = false
    private var isOnline: Boolean = false

    private var protectedFromGarbageCollectorTargets = HashSet<Target>()

    private var mMessenger: Messenger? = null

    /**
     * Create the single instance of objects
     * - SimpleExoPlayer for play media
     * - RxBus for observable pattern objects
     * - AudioManager for get audio focus for listen audio
     */
    private fun preparePlayer() {
        if (simpleExoPlayer == null) {
            Log.e("TAG", "Service simpleExoPlayer")
            prepareBookPlayer()
        }

        if (rxBus == null || compositeDisposable == null) {
            Log.e("TAG", "Service rxBus")
            prepareRxBusObservable()
        }

        if (audioManager == null) {
            Log.e("TAG", "Service audioManager")
            handleAudioFocus()
        }
    }

    /**
     * - This method creates the compositeDisposable object.
     * - Subscribes the observer to the rx bus on the main thread and
     *   adds the subscription to compositeDisposable so it can be disposed later.
     */
    private fun prepareRxBusObservable() {
        rxBus = RxEventBus.getInstance()
        compositeDisposable = CompositeDisposable()
        compositeDisposable!!.add(
            rxBus!!.observe().observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(getObserver())
        )
    }

    /**
     * Observer of the rx bus events.
     * - AudioBookItem : stops the player and loads and plays the given media
     * - FlagHolder : sets playWhenReady of the player
     * - InvalidateNotificationEvent : invalidates the player notification
     *
     * onComplete and onError do nothing.
     */
    private fun getObserver(): DisposableObserver<Any> {
        return object : DisposableObserver<Any>() {
            override fun onError(e: Throwable) {

            }

            override fun onComplete() {
            }

            override fun onNext(value: Any) {
                when (value) {
                    is AudioBookItem -> {
                        simpleExoPlayer?.run {
                            // Playback is stopped before the fields change so the next media
                            // source is prepared on an idle player.
                            stop()
                            bookId = value.bookId
                            val audioUrl = value.audioUrl
                            val imageUri = value.imageThumbnail
                            isAudio = value.isAudio
                            // The item's online flag selects the HLS data source used in
                            // playMedia.
                            isOnline = value.isOnline
                            if (isAudio) hdAutoBookModel = value.bookModel
                            // Creates only the parts still missing, for example after onDestroy
                            // has cleared them.
                            preparePlayer()
                            loadAndPlayMedia(
                                Uri.parse(imageUri),
                                Uri.parse(audioUrl)
                            )
                        }
                    }

                    is FlagHolder -> {
                        simpleExoPlayer?.playWhenReady = value.isPlaying
                    }

                    is InvalidateNotificationEvent -> {
                        playerNotificationManager?.invalidate()
                    }
                }
            }
        }
    }

    /**
     * Create SimpleExoPlayer
     */
    private fun prepareBookPlayer() {
        val loadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 16))
            .setBufferDurationsMs(1000, 5000, 500, 1000)
            .setTargetBufferBytes(-1)
            .setPrioritizeTimeOverSizeThresholds(true).createDefaultLoadControl()


        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        val parameters = trackSelector!!.buildUponParameters().build()
        trackSelector!!.setParameters(parameters)

        mediaDataSourceFactory = DefaultDataSourceFactory(
            this,
            Util.getUserAgent(this, resources.getString(R.string.app_name))
        )

        val renderersFactory: DefaultRenderersFactory = DefaultRenderersFactory(this)
        val defaultLoadControl: DefaultLoadControl = DefaultLoadControl()
        val mediaDataSourceFactory: DefaultRenderersFactory = DefaultRenderersFactory(this)
        // Which factory and load control are used depends on isAudio as it stands at creation
        // time; onCreate runs before any intent sets it, so the first player always takes the else
        // branch.
        if (isAudio) simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(
            this,
            mediaDataSourceFactory,
            trackSelector!!,
            defaultLoadControl
        )
        else simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(
            this,
            renderersFactory,
            trackSelector!!,
            loadControl,
            null
        )
        // This replaces rxBus and compositeDisposable without disposing the earlier ones, so an
        // earlier subscription keeps receiving events.
        prepareRxBusObservable()
    }

    /**
     * @param imageUri: thumbnail url
     * @param mediaUri: media url
     *
     * Load the thumbnail from picasso and then show the thumbnail on notification image
     */
    private fun loadAndPlayMedia(imageUri: Uri, mediaUri: Uri) {
        playMedia(mediaUri)
        if (isAudio) {
            @Suppress("DEPRECATION")
            val target = object : Target {
                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                }

                override fun onBitmapFailed(errorDrawable: Drawable?) {
                    protectedFromGarbageCollectorTargets.remove(this)
                    // A failed thumbnail still shows the notification, just without artwork.
                    showAudioNotification(null)
                }

                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    showAudioNotification(bitmap)
                    protectedFromGarbageCollectorTargets.remove(this)
                }
            }
            // Picasso keeps only a weak reference to its target; holding it in this set keeps it
            // alive until a callback removes it.
            protectedFromGarbageCollectorTargets.add(target)

            Picasso.with(this).load(imageUri).into(target)
        }
    }

    /**
     * This method create the instance of notification
     * - checks notification manager is null or not
     * - create PlayerNotificationManager using notification channel
     * - add icon , title , button listeners ( controles) to bind notification
     * - display artwork /bitmap to notification
     * - set color to notification
     */
    private fun showAudioNotification(bitmap: Bitmap?) {
        Log.e("TAG", "Service showNotification")
        if (isAudio) {
            notificationManager ?: run {
                notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            // Every call builds a new manager. The earlier one is not detached from the player.
            playerNotificationManager = PlayerNotificationManager.createWithNotificationChannel(
                this, "Channel_Id",
                R.string.exo_download_notification_channel_name,
                notificationId, AudioBookDescAdapter(this, bitmap, hdAutoBookModel)
            )

            playerNotificationManager?.setPlayer(simpleExoPlayer)
            playerNotificationManager?.setNotificationListener(this)

            // Colorizing needs a bitmap to sample.
            if (bitmap != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                playerNotificationManager?.setColorized(true)
                playerNotificationManager?.setColor(getDominantColor(bitmap))
            }

            playerNotificationManager?.setControlDispatcher(this)
        }
    }

    /**
     * Set DataSourceFactory to play audio file using SimpleExoPlayer
     */
    private fun playMedia(uri: Uri) {
        Log.e("TAG", "Service playMedia: $uri")
        when {
            // Only urls ending in ".m3u8" are played as HLS; every other url uses the extractor
            // source.
            uri.toString().endsWith(".m3u8") -> {
                val mediaSource = if (isOnline)
                    HlsMediaSource.Factory(AudioBookHlsDataSourceFactory(this))
                        .setAllowChunklessPreparation(true).createMediaSource(uri)
                else HlsMediaSource.Factory(mediaDataSourceFactory)
                    .setAllowChunklessPreparation(true)
                    .createMediaSource(uri)
                simpleExoPlayer?.prepare(mediaSource)
            }
            else -> {
                val videoSource =
                    ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri)
                simpleExoPlayer?.prepare(videoSource)
            }
        }
    }

    /**
     * Sets playWhenReady of the player to the current play status
     */
    private fun doPlayPause() {
        simpleExoPlayer?.playWhenReady = playStatus
    }

    /**
     * @ isPlayPauseAction : Is Action of play pause notification using this call play pause method
     * @ isPlayPause : is play pause non notification action
     * @ audio SeekValue : Seek Value
     * @ nextPreviousIndex: using this call Previous  and Next Method
     *
     * Put the value of some operation which are isPlayPauseAction, isPlayPause, seek, nextPreviousIndex
     * Send these value to activity using Local Broadcast Manager method send broadcast
     */
    private fun updateUI(
        isPlayPauseAction: Boolean,
        isPlayPause: Boolean?,
        seekTo: Long,
        nextPreviousIndex: Int
    ) {
        val intent = Intent(ACTIVITY_UPDATE_ACTION)
        intent.putExtra("isPlayPause", isPlayPause)
        intent.putExtra("isPlayPauseAction", isPlayPauseAction)
        intent.putExtra("SeekValue", seekTo)
        intent.putExtra("nextPreviousIndex", nextPreviousIndex)
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(intent)
    }

    /**
     * Set Color to the player notification
     * Scale the Dominate color
     */
    private fun getDominantColor(bitmap: Bitmap): Int {
        // Scaling to 1x1 with filtering mixes every pixel into one colour. The temporary bitmap is
        // recycled before the colour is returned.
        return Bitmap.createScaledBitmap(bitmap, 1, 1, true).run {
            val color = getPixel(0, 0)
            recycle()
            color
        }
    }

    /**
     * Requests audio focus for playback.
     */
    private fun handleAudioFocus() {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest =
                AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).run {
                    setAudioAttributes(AudioAttributes.Builder().run {
                        // Sets the usage and content type of the playback stream.
                        setUsage(AudioAttributes.USAGE_GAME)
                        setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        build()
                    })
                    setAcceptsDelayedFocusGain(true)
                    setOnAudioFocusChangeListener(this@AudioBookService, Handler())
                    build()
                }
            // Returns without acting if the builder produced no request.
            focusRequest?.let(audioManager!!::requestAudioFocus)
        } else {
            audioManager!!.requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
    }

    /**
     * @isNext: true if user clicked next button, false for previous button
     *
     * The start time of each chapter is read in seconds from the toc url after "=".
     * The chapter containing the current playing time is stored in playingChapterPosition (1-based).
     *
     * Next: if the position is > 0 and less than the toc size, seek to the start of the next chapter;
     * when the player is not playing, the chapter position is also advanced.
     *
     * Previous: if the position is > 1 and not more than the toc size, the chapter position
     * is decreased and the player seeks to the start of the previous chapter.
     */
    private fun updateChapterPosition(isNext: Boolean) {
        val player = simpleExoPlayer ?: kotlin.run { return@updateChapterPosition }
        // Both player and chapter list must be present; without either the request is ignored and
        // playingChapterPosition keeps its last value.
        val toc = hdAutoBookModel ?: kotlin.run { return@updateChapterPosition }
        val playingTime = player.currentPosition / 1000
        for (j in 0 until toc.toc.size) {
            // Each toc url must hold a number after its first "=", read as seconds; a url without
            // "=" throws here. One is subtracted so a position exactly on a chapter's start still
            // counts as inside it.
            val startTime = toc.toc[j].url.split("=")[1].toLong() - 1

            // The last chapter has no successor, so 0 marks it as open-ended.
            val nextPlayingTime = if (j != toc.toc.size - 1) toc.toc[j + 1].url.split("=")[1].toLong() else 0L

            // No break: the last matching chapter wins. If none matches, playingChapterPosition
            // keeps its previous value, not zero.
            if (playingTime > startTime && (nextPlayingTime == 0L || playingTime < nextPlayingTime)) {
                playingChapterPosition =  (j + 1)
            }
        }

        // playingChapterPosition is 1-based, so toc[playingChapterPosition] is the next chapter.
        // With 4 chapters and position 2, this seeks to the start of toc[2], the third chapter.
        if (isNext && playingChapterPosition > 0 && playingChapterPosition < toc.toc.size) {
            if (!player.playWhenReady) {
                // Toc seconds are multiplied by 1000 because seekTo takes milliseconds.
                player.seekTo(toc.toc[playingChapterPosition].url.split("=")[1].toLong() * 1000)
                // The inner check always holds because the outer condition already requires
                // position < size; position is advanced only while paused, since the player's
                // position is not re-read until the next call.
                playingChapterPosition = if (playingChapterPosition < toc.toc.size) playingChapterPosition + 1 else playingChapterPosition
            } else {
                player.seekTo(toc.toc[playingChapterPosition].url.split("=")[1].toLong() * 1000)
            }
        } else if (!isNext && playingChapterPosition > 1 && playingChapterPosition <= toc.toc.size) {
            // After decrementing, toc[position - 1] is the previous chapter. From position 3 this
            // becomes 2 and seeks to toc[1].
            playingChapterPosition -= 1
            if (!player.playWhenReady) {
                player.seekTo(
                    (toc.toc[playingChapterPosition - 1].url.split("=")[1].toLong()) * 1000
                )
            } else {
                player.seekTo((toc.toc[playingChapterPosition - 1].url.split("=")[1].toLong()) * 1000)
            }
        }
    }

    /**
     * @param isRunning: whether the service is running
     *
     * Stores the running state of the service in the shared preferences
     */
    private fun setRunning(isRunning: Boolean) {
        Utils.insertSharedPreferenceBooleanValue(this, "AudioServiceState", isRunning)
    }

    /**
     * onBind is called, when we want to bind any component to service
     * The functioning of onBind is that, when a service is bound with the activity,
     * using this Bind method the activity gets a reference of the service you started
     */
    override fun onBind(intent: Intent?): IBinder {
        Log.e("TAG", "Service onBind")
        intent?.run {
            bookId = getLongExtra("bookId", 0)
            // These values are read but discarded; binding only prepares the player, while
            // playback starts in onStartCommand.
            getStringExtra("audioUrl")
            getStringExtra("imageThumbnail")
            isAudio = getBooleanExtra("isAudio", false)
            isOnline = getBooleanExtra("isOnline", false)
            extras?.run { if (isAudio) hdAutoBookModel = getParcelable("chapters") }
            preparePlayer()
        }
        return AudioBookServiceBinder()
    }

    inner class AudioBookServiceBinder : Binder() {
        fun getServiceInstance(): AudioBookService {
            return this@AudioBookService
        }

        fun getExoPlayerInstance(): SimpleExoPlayer {
            // Throws after onDestroy or before any player has been created.
            return simpleExoPlayer!!
        }

        fun getTrackSelector(): DefaultTrackSelector {
            return this@AudioBookService.getTrackSelector()
        }
    }

    /**
     * set the Service running to true
     * Create and Start exoplayer Instance
     */
    override fun onCreate() {
        super.onCreate()
        Log.e("TAG", "Service onCreate")
        setRunning(true)
        prepareBookPlayer()
    }

    fun getTrackSelector(): DefaultTrackSelector {
        return trackSelector!!
    }

    /**
     * Called when clients bind again after all of them had unbound; only logs.
     */
    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
        Log.e("TAG", "Service onRebind")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.e("TAG", "Service onStartCommand")
        if (intent != null) {
            bookId = intent.getLongExtra("bookId", 0)
            val audioUrl = intent.getStringExtra("audioUrl")
            val imageUri = intent.getStringExtra("imageThumbnail")
            isAudio = intent.getBooleanExtra("isAudio", false)
            isOnline = intent.getBooleanExtra("isOnline", false)
            val b = intent.extras
            // Chapters are kept only for audio books, and only if the intent has extras.
            if (isAudio && b != null) hdAutoBookModel = b.getParcelable("chapters")
            preparePlayer()
            // A missing "audioUrl" or "imageThumbnail" extra makes Uri.parse throw.
            loadAndPlayMedia(Uri.parse(imageUri), Uri.parse(audioUrl))
        }
        // START_STICKY lets the system recreate the service with a null intent, which skips
        // playback.
        return Service.START_STICKY
    }

    /**
     * Stops the service when the notification is dismissed
     */
    override fun onNotificationCancelled(notificationId: Int) {
        // Stops the service regardless of how many times it was started.
        stopSelf()
    }

    /**
     * Start service on foreground with the player notification
     */
    override fun onNotificationStarted(notificationId: Int, notification: Notification?) {
        // Foreground status is taken only once the player notification is posted.
        startForeground(notificationId, notification)
    }

    /**
     *@param focusChange : is status of audio focus
     *
     * AUDIOFOCUS_LOSS: the player is paused.
     *
     * AUDIOFOCUS_LOSS_TRANSIENT (loss of audio focus for a short time):
     * the player is paused; while the phone is ringing it is also
     * moved back by 5 seconds.
     *
     * AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: the volume is lowered.
     *
     * AUDIOFOCUS_GAIN: the volume is raised and the player resumes.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                // These !! calls throw if focus changes arrive after onDestroy has cleared the
                // player.
                simpleExoPlayer!!.playWhenReady = false
                dispatchSetPlayWhenReady(simpleExoPlayer, false)
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                simpleExoPlayer!!.playWhenReady = false
                // Only while the phone is ringing the player is moved back 5 seconds, clamped at
                // 0, after 100 ms, so a 3000 ms position goes to 0.
                if (audioManager != null && audioManager!!.mode == AudioManager.MODE_RINGTONE) {
                    Handler().postDelayed({
                        simpleExoPlayer?.let {
                            it.seekTo(if (it.currentPosition > 5000) it.currentPosition - 5000 else 0L)
                        }
                        dispatchSetPlayWhenReady(simpleExoPlayer, false)
                    }, 100)
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                audioManager?.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND)
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                audioManager?.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND)
                simpleExoPlayer!!.playWhenReady = true
                dispatchSetPlayWhenReady(simpleExoPlayer, true)
            }
        }
    }

    override fun dispatchSeekTo(player: Player?, windowIndex: Int, positionMs: Long): Boolean {
        when (windowIndex) {
            // -2: previous chapter, -1: next chapter
            -2 -> updateChapterPosition(false)
            -1 -> updateChapterPosition(true)
            else -> {
                // Out-of-range positions are still reported as handled, but no seek and no UI
                // update happen.
                if (positionMs < 0) return true
                val duration = player!!.duration
                if (positionMs > duration) return true
                simpleExoPlayer?.seekTo(positionMs)
            }
        }
        // The broadcast carries the raw window index, so receivers get -2 or -1 for chapter moves
        // and the requested position even when it was not applied.
        updateUI(false, false, positionMs, windowIndex)
        return true
    }

    override fun dispatchSetShuffleModeEnabled(
        player: Player?,
        shuffleModeEnabled: Boolean
    ): Boolean {
        // Shuffle, repeat and stop are reported without acting on the player.
        return shuffleModeEnabled
    }

    /**
     * Media player play i.f. playWhenReady= true;
     * Media player pause i.e. playWhenReady= false;
     */
    override fun dispatchSetPlayWhenReady(player: Player?, playWhenReady: Boolean): Boolean {
        simpleExoPlayer?.playWhenReady = playWhenReady
        // player must be non-null here; onAudioFocusChange passes simpleExoPlayer, which throws if
        // the player has already been released.
        updateUI(true, playWhenReady, player!!.currentPosition, 0)
        return playWhenReady
    }

    override fun dispatchSetRepeatMode(player: Player?, repeatMode: Int): Boolean {
        return repeatMode != Player.REPEAT_MODE_OFF
    }

    override fun dispatchStop(player: Player?, reset: Boolean): Boolean {
        return reset
    }


    /**
     * Clean up all the service ,
     * Releases the resources and depends on each system resource once the service is done to perform
     * Kill the service object
     */
    override fun onDestroy() {
        Log.e("TAG", "Service onDestroy: ")
        setRunning(false)

        simpleExoPlayer?.release()
        simpleExoPlayer = null

        playerNotificationManager?.setPlayer(null)
        playerNotificationManager = null

        // Cancelled before the reference is dropped, so the player notification does not outlive
        // the service.
        notificationManager?.cancel(notificationId)
        notificationManager = null
        trackSelector = null
        mediaDataSourceFactory = null
        hdAutoBookModel = null

        // Disposing stops bus events from reaching a released player; the observer's null-safe
        // calls also cover late events.
        compositeDisposable?.dispose()
        compositeDisposable = null


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // focusRequest is set only when handleAudioFocus ran on API 26 or later; if
            // audioManager is set but no request exists, !! throws.
            audioManager?.abandonAudioFocusRequest(focusRequest!!)
        } else {
            audioManager?.abandonAudioFocus(this)
        }
        audioManager = null
        rxBus = null
        super.onDestroy()
    }

    /**
     * When media is ready to play i.e. then it will return true
     */
    val playStatus: Boolean
        get() = simpleExoPlayer?.playWhenReady ?: false

    class IncomingHandler
    /*
    This handler service is created
     */(
        context: Context,
        private val applicationContext: Context = context.applicationContext
    ) : Handler() {

        /*
        Handles the incoming messages.
         */
        override fun handleMessage(msg: Message) {
            // No message codes are handled; everything falls through to the default handling.
            when (msg.what) {
            }
            super.handleMessage(msg)
        }
    }
}
