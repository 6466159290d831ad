/*
 * A video player view that inflates its own controls, resolves the video source on a worker
 * thread, and runs playback, progress display, muting and a linked chapter list. setVideoPath
 * stores the source and starts the worker thread. The thread hands the resolved path to
 * VideoPathHandler, which passes it to the VideoPlayer on the handler's thread. setProgress
 * refreshes the seek bar and time labels, hides idle controls, and re-posts itself every 500 ms
 * while playback runs. CURRENT_POSITION is a saved position in milliseconds shared by seeking,
 * pausing, completion and destroy, with -1 meaning none; seek bar changes highlight the matching
 * row of the media list, and list clicks seek through onProgressChanged.
 */
package com.rentalio.bookreader.views.audiovideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.rentalio.bookreader.interfaces.AVPlayerlistner;
import com.rentalio.bookreader.listener.VplayerListeners;
import com.rentalio.bookreader.encryption.ConversionUtils;
import com.rentalio.bookreader.views.audiobook.model.Content;
import com.rentalio.bookreader.views.link.VideoPlayer;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CustomVideoMediaPlayer extends RelativeLayout implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener,
		MediaPlayer.OnCompletionListener,IDestroyable,
		MediaPlayer.OnErrorListener,
		View.OnTouchListener,
		MediaPlayer.OnInfoListener, OnMediaListItemClickListener {

	/**
	 * Found in initVideoView from R.id.videoview; every playback call goes through getVideoPlayer
	 * rather than this field.
	 */
	private VideoPlayer mVideoPlayer;
	private RelativeLayout mControllerPanel = null;
	/**
	 * True when the last toggle showed the bars, so the next toggle hides them; reset to false
	 * when setProgress auto-hides the controls.
	 */
	private boolean mIsTap;
	/**
	 * Starts equal to mIsInline (set in initializeComponentListeners), then changed by zoomVideo
	 * and setFullScreenIcon; reported by isInfullScreen.
	 */
	private boolean mIsfullScreen = false;
	Button mPlayPause = null;
	Button mFullScreen = null;
	private Button mBtnSound = null;
	CustomMediaSeekbar mSeekBar = null;
	private TextView mVideoTimeProgress;
	private TextView mTotalTime;
	/**
	 * Elapsed-realtime stamp of the last user action; 0 means no action yet, which keeps
	 * setProgress from auto-hiding the controls.
	 */
	long mLastActionTime = 0;
	/**
	 * Compared with the time since mLastActionTime: an action at 10,000 ms and a refresh at 15,500
	 * ms gives 5,500 > 5000, so the controls hide.
	 */
	private int mDefaultTimeOut = 5000; // TODO Replace it with a constant
	private String mVideoUrl;
	private RelativeLayout mContainer;
	private RelativeLayout ParentContainer;
	private int SHOW_PROGRESS = 0;
	/**
	 * Holds the local path given to setVideoPath; the worker thread overwrites it with the
	 * resolved asset path, or with mVideoUrl when online.
	 */
	String mVideoPath;
	private ProgressBar mProgessBar;
	private ScaleGestureDetector _mScaleDetector;
	float startScaleValue = 1.0f;
	float endScaleValue = 1.0f;
	int videoWidth = 0;
	int videoHeight = 0;
	/**
	 * Saved playback position in milliseconds, -1 when none; setProgress shows it while the player
	 * still reports position 0.
	 */
	int CURRENT_POSITION = -1;
	private Context mContext;
	AVPlayerlistner _callback;
	private final int REFRESH_DURATION = 500;
	boolean mIsOnline, mIsInline, mIsPlaying;
	private TextView mTvMessage;
	/**
	 * Fallback duration in milliseconds, used by setProgress whenever the player reports a
	 * duration of -1.
	 */
	int mTotalDuration = -1;
	private boolean mIsBookshelfLaunch = false;
	private String mIsbnNo;
	private long mBookId;
	private Typeface typeFace;
	private String mBookTitle;
	private RelativeLayout mTopButtonContainer;
	private TextView mTxtBookTitle;
	private TextView mBackToBookShelfIcon;
	/**
	 * Resolves the playable path off the main thread. Offline sources are looked up through
	 * ConversionUtils by file name, prefixed with mIsbnNo unless launched from the bookshelf: path
	 * "/x/clip.mp4" with ISBN "123" looks up "123clip.mp4". Any exception is printed and the
	 * message is still sent, so the handler then uses whatever mVideoPath holds.
	 */
	private Thread thread = new Thread() {
		@Override
		public void run() {

			try {
				if(!mIsOnline){
					File file = new File(mVideoPath);
					if (mIsBookshelfLaunch) {
						mVideoPath = (String) ConversionUtils.getAssetFromPath(CustomVideoMediaPlayer.this.getContext(),mVideoPath,ConversionUtils.TYPE_VIDEO, file.getName());
					} else {
						mVideoPath = (String) ConversionUtils.getAssetFromPath(CustomVideoMediaPlayer.this.getContext(),mVideoPath,ConversionUtils.TYPE_VIDEO, mIsbnNo+file.getName());
					}
				}else{
					mVideoPath = mVideoUrl;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// VideoPathHandler does not inspect the message code; any message applies the path.
			handler.sendEmptyMessage(100);
		}
	};
	/**
	 * Created with the Looper of the thread constructing this view, so the path hand-off and the
	 * progress runnable both run there.
	 */
	private Handler handler = new VideoPathHandler(this);
	/**
	 * A single tap toggles the bars; a double tap forces them visible without changing mIsTap.
	 */
	private VplayerListeners tapup = new VplayerListeners() {
		@Override
		public void singleTapListener(MotionEvent event) {
			toggleControlBars();
		}

		@Override
		public void DoubleTapListener(MotionEvent event) {
			mControllerPanel.setVisibility(View.VISIBLE);
			mPlayPause.setVisibility(View.VISIBLE);
			mTopButtonContainer.setVisibility(View.VISIBLE);
		}
	};
	private Runnable runnable;
	private final RecyclerView mVideoListView;
	private final List<Content> mContentList;
	private final boolean mIsInsight;

	/**
	 * Static so every player instance starts with the sound icon matching the last mute toggle
	 * made in onClick.
	 */
	public static boolean isSoundMute =false;
	/**
	 * initVideoView runs first because it finds the views used everywhere else. mMediaListView
	 * must not be null, and a non-null adapter must be a MediaMarkupAdapter, which then reports
	 * clicks to changeProgressOnMediaItemClick.
	 */
	public CustomVideoMediaPlayer(Context context, boolean isInline, int totalDuration
			, long bookId, String isbnNo, List<Content> contentList, RecyclerView mMediaListView, String bookTitle, boolean isInsight) {
		super(context);
		mContext = context;
		mIsInline = isInline;
		mTotalDuration = totalDuration;
		mIsbnNo = isbnNo;
		mBookId = bookId;
		mContentList = contentList;
		mVideoListView = mMediaListView;
		mBookTitle = bookTitle;
		mIsInsight = isInsight;
		initVideoView();
		if (mVideoListView.getAdapter() != null) {
			((MediaMarkupAdapter) mVideoListView.getAdapter()).setListner(this);
		}
	}

	/**
	 * Holds the player only weakly so a queued message does not keep the view alive; if the view
	 * has been collected the message is dropped.
	 */
	static class VideoPathHandler extends Handler {
		private final WeakReference<CustomVideoMediaPlayer> mPlayer;

		public VideoPathHandler(CustomVideoMediaPlayer mediaPlayer) {
			mPlayer = new WeakReference<CustomVideoMediaPlayer>(mediaPlayer);
		}

		@Override
		public void handleMessage(Message msg) {
			CustomVideoMediaPlayer player = mPlayer.get();
			if (player == null) {
				return;
			}
			player.getVideoPlayer()
					.setVideoPath(player.mVideoPath);
			// Puts the video surface above the window's other content.
			player.getVideoPlayer().setZOrderOnTop(true);
		}
	}

	/**
	 * Must run after the views are found, since it dereferences the buttons, seek bar and video
	 * player; the info listener is attached only on API 17 and above.
	 */
	@SuppressLint("NewApi")
	private void initializeComponentListeners() {

		mIsTap = false;
		mIsfullScreen=mIsInline;
		mBtnSound.setOnClickListener(this);
		mPlayPause.setOnClickListener(this);
		mSeekBar.setProgress(0);
		mSeekBar.setOnSeekBarChangeListener(this);
		getVideoPlayer()
				.setOnCompletionListener(this);
		getVideoPlayer()
				.setOnErrorListener(this);
		if (Build.VERSION.SDK_INT >= 17) {
			getVideoPlayer()
					.setOnInfoListener(this);
		}
		_mScaleDetector = new ScaleGestureDetector(this.getContext(),
				new PinchZoomListener());
	}

	/**
	 * Loads the typeface, either the configured font file or a bundled default, then inflates the
	 * layout, binds every child view, styles the buttons and seek bar, and wires listeners. The
	 * controls start visible and hide once after 5000 ms.
	 */
	private void initVideoView() {
		String fontFilePath = Utils.getFontFilePath();
		if(fontFilePath!=null && !fontFilePath.isEmpty()){
			typeFace = TypefaceCache.loadTypeface(mContext, fontFilePath);
		}else {
			typeFace = TypefaceCache.loadTypeface(mContext, "kitabooread.ttf");
		}
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.custom_media_player_view, this);
		mTopButtonContainer = (RelativeLayout) this.findViewById(R.id.buttonContainerID);
		mBackToBookShelfIcon = (TextView) this.findViewById(R.id.buttonBookshelf);
		mBackToBookShelfIcon.setTypeface(typeFace);
		if(mIsInsight){
			mBackToBookShelfIcon.setText("Ọ");
		}else {
			mBackToBookShelfIcon.setText("a");
		}
		mBackToBookShelfIcon.setTextColor(getResources().getColor(R.color.white));
		mBackToBookShelfIcon.setTextSize(25);
		mBackToBookShelfIcon.setOnClickListener(this);
		mTxtBookTitle = (TextView) this.findViewById(R.id.title);
		mTxtBookTitle.setTextColor(getResources().getColor(R.color.white));
		mTxtBookTitle.setText(mBookTitle);
		mContainer = (RelativeLayout) this.findViewById(R.id.videoPlayArea);
		ParentContainer = (RelativeLayout) this.findViewById(R.id.mediaplayerParent);

		// Inline mode gives the video area a fixed height from the dimension resource and centers
		// it.
		if (mIsInline) {
			RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.link_video_minimize_height));
			rlparams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			mContainer.setLayoutParams(rlparams);
		}
		mProgessBar=(ProgressBar)this.findViewById(R.id.progressbar);
		mVideoPlayer = (VideoPlayer) this.findViewById(R.id.videoview);
		mTvMessage = (TextView)this.findViewById(R.id.tv_mediaplayer_message);
		mControllerPanel = (RelativeLayout) this.findViewById(R.id.controllayout);
		mPlayPause = (Button) this.findViewById(R.id.playPause);

		mPlayPause.setTypeface(typeFace);
		mPlayPause.setAllCaps(false);

		mBtnSound = (Button) this.findViewById(R.id.btn_sound);
		mBtnSound.setTypeface(typeFace);
		mBtnSound.setAllCaps(false);
		mBtnSound.setText(PlayerUIConstants.SOUND_ON);

		// Chooses the sound icon and size from the static mute flag, so the larger size goes with
		// the muted icon.
		if(isSoundMute){
			mBtnSound.setText(PlayerUIConstants.SOUND_OFF);
			mBtnSound.setTextSize(36);
		}else {
			mBtnSound.setText(PlayerUIConstants.SOUND_ON);
			mBtnSound.setTextSize(26);
		}

		mFullScreen = (Button) this.findViewById(R.id.fullscreen);
		mFullScreen.setTypeface(typeFace);
		mFullScreen.setAllCaps(false);
		mFullScreen.setText(PlayerUIConstants.FULL_SCREEN);

		mSeekBar = (CustomMediaSeekbar) this.findViewById(R.id.seekbarcontrol);
		// Tick marks on the seek bar come from the chapter list.
		mSeekBar.setTickMarkCount(mContentList);
		// Thumb is a 20 by 20 oval, filled and stroked in the main color.
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.OVAL);
		gd.setStroke(2, getResources().getColor(R.color.kitaboo_main_color));
		gd.setColor(getResources().getColor(R.color.kitaboo_main_color));
		gd.setSize(20, 20);
		mSeekBar.setThumb(gd);
		mSeekBar.setProgressDrawable(((Context)mContext).getResources().getDrawable(R.drawable.media_seekbar_track));
		mControllerPanel.setVisibility(View.VISIBLE);
		mPlayPause.setVisibility(View.VISIBLE);
		mTopButtonContainer.setVisibility(View.VISIBLE);


		// This one-shot hide does not touch mIsTap; it stays false, so the next tap shows the bars
		// again.
		final Handler api = new Handler();
		api.postDelayed(new Runnable()
			{
				public void run()
				{
					mControllerPanel.setVisibility(View.INVISIBLE);
					mPlayPause.setVisibility(View.INVISIBLE);
					mTopButtonContainer.setVisibility(View.INVISIBLE);
				}
			}, 5000);

		mVideoTimeProgress = (TextView) this.findViewById(R.id.videotimeprogress);
		mTotalTime = (TextView) this.findViewById(R.id.totaltime);
		mVideoTimeProgress.setTextSize(15);
		mTotalTime.setTextSize(15);
		mVideoPlayer.setVisibility(View.GONE);
		initializeComponentListeners();
		// Any touch on the parent toggles the bars. Returning false leaves the event for other
		// handlers.
		ParentContainer.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				toggleControlBars();
				return false;
			}
		});

	}

	/**
	 * Stamps the action time so the auto-hide countdown in setProgress restarts from this toggle.
	 */
	private void toggleControlBars() {
		mLastActionTime = SystemClock.elapsedRealtime();
		if (mIsTap) {
			mControllerPanel.setVisibility(View.INVISIBLE);
			mPlayPause.setVisibility(View.INVISIBLE);
			mTopButtonContainer.setVisibility(View.INVISIBLE);
		} else {
			mControllerPanel.setVisibility(View.VISIBLE);
			mPlayPause.setVisibility(View.VISIBLE);
			mTopButtonContainer.setVisibility(View.VISIBLE);
		}
		mIsTap = !mIsTap;
	}

	/**
	 * With a saved position and the player still at 0, the saved value is shown instead. For
	 * example, CURRENT_POSITION 65,000 with a player duration of -1 and mTotalDuration 120,000
	 * gives max 120,000, progress 65,000 and the label "01:05 / ".
	 */
	final void setProgress() {
		if (CURRENT_POSITION != -1 && getVideoPlayer().getCurrentPosition() == 0) {
			// Playback is still at the start, so show the saved position instead
			if (getVideoPlayer().getDuration() == -1) {
				mSeekBar.setMax(mTotalDuration);
			} else {
				mSeekBar.setMax(getVideoPlayer().getDuration());
			}
			mSeekBar.setProgress(CURRENT_POSITION);
			mVideoTimeProgress.setText( "" + getUpdatedTime(CURRENT_POSITION) + " / ");
		} else {
			mSeekBar.setMax(getVideoPlayer().getDuration());
			mSeekBar.setProgress(getVideoPlayer().getCurrentPosition());
			mVideoTimeProgress.setText("" + getUpdatedTime(getVideoPlayer().getCurrentPosition()) + " / ");

		}

		// A reported duration of -1 falls back to the duration passed to the constructor.
		if (getVideoPlayer().getDuration() == -1) {
			mTotalTime.setText("" + getUpdatedTime(mTotalDuration));
		} else {
			mTotalTime.setText("" + getUpdatedTime(getVideoPlayer().getDuration()));

		}

		// Check if we need to hide the controllers
		if (mLastActionTime > 0
				&& SystemClock.elapsedRealtime() - mLastActionTime > mDefaultTimeOut) {
			mControllerPanel.setVisibility(View.INVISIBLE);
			mPlayPause.setVisibility(View.INVISIBLE);

            mIsTap = false;
		}

		// A fresh runnable is built on each call and kept in the field so onProgressChanged can
		// re-post it. It only recurses while playing, so pausing ends the loop until playAndPause
		// or resumeVideo calls setProgress again.
		runnable = new Runnable() {
			public void run() {
				if (getVideoPlayer().isPlaying()) {
					setProgress();
				}
			}
		};
		handler.postDelayed(runnable, REFRESH_DURATION);
	}

	/**
	 * Zooming in sets full screen only when not already set; every other case clears it, so a
	 * zoom-in while in full screen also clears it. _callback must be set, since it is called
	 * without a null check.
	 */
	private void zoomVideo(boolean isZoomIn) {
		if (isZoomIn && !mIsfullScreen)
			mIsfullScreen = true;
		else
			mIsfullScreen = false;

		_callback.resizeVideoPlayer();
		_callback.setLayoutParamsToVideoPlayer();
	}

	public void setCallback(AVPlayerlistner _callback) {
		this._callback = _callback;
	}

	/**
	 * In landscape, when a callback exists, enters full screen (passing true) on a black
	 * background, and the full-screen button is always hidden. In portrait the button shows unless
	 * the argument asks to hide it.
	 */
	public void setMediaLayout(boolean disableFullScrnIfTocNotPresentForInsight) {
		boolean isPortrait = false;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (_callback != null) {
				isPortrait = true;
				ParentContainer.setBackgroundColor(Color.BLACK);
				_callback.enterFullScreen(isPortrait);
			}
			mFullScreen.setVisibility(View.GONE);
		} else {
			if (disableFullScrnIfTocNotPresentForInsight) {
				mFullScreen.setVisibility(View.GONE);
			} else {
				mFullScreen.setVisibility(View.VISIBLE);
			}
		}
	}

	public void makeFullScreenVisible(boolean mIsfullScreenVisible) {
		if (mIsfullScreenVisible)
			mFullScreen.setVisibility(View.VISIBLE);
		else
			mFullScreen.setVisibility(View.GONE);
	}
	/**
	 * Keeps the source in mVideoUrl or mVideoPath depending on isOnline, shows the spinner until
	 * buffering ends or an error occurs, and starts the worker thread that resolves the path.
	 */
	public void setVideoPath(String filePath, Boolean isOnline,
			Boolean inLine, int currentPosition, Boolean isPlaying,Boolean isFromBookShelf) {
		mIsOnline = isOnline;
		mIsInline = inLine;
		mIsPlaying = isPlaying;
		CURRENT_POSITION = currentPosition;
		mIsBookshelfLaunch = isFromBookShelf;
		getVideoPlayer().setBackgroundColor(Color.BLACK);
		getProgreesbar().setVisibility(View.VISIBLE);
		if (mIsOnline) {
			this.mVideoUrl = filePath;
		} else {
			this.mVideoPath = filePath;
		}
		thread.start();
	}


	/**
	 * Splits milliseconds into hours, minutes and seconds and drops any remaining milliseconds.
	 * 3,725,000 gives 1 h, then 125,000 leaves 2 min and 5 s, so "01:02:05"; 65,000 gives "01:05",
	 * since a zero hour is omitted.
	 */
	public String getUpdatedTime(long milliseconds) {
		StringBuffer time = new StringBuffer();
		int hr = (int) (milliseconds / 3600000);
		long milli = milliseconds % 3600000;
		int min = (int) (milli / 60000);
		milli = milli % 60000;
		int sec = (int) (milli / 1000);
		if (hr > 0) {
			time = time.append(String.format("%02d", hr)).append(":");
		}

		time = time.append(String.format("%02d", min)).append(":");
		time = time.append(String.format("%02d", sec));
		return time.toString();

	}

	/**
	 * Dispatches by view id. The bookshelf button returns RESULT_OK with the book id and finishes
	 * the hosting Activity, so the context must be an Activity.
	 */
	public void onClick(View view) {
		int curid = view.getId();

		if (curid == R.id.buttonBookshelf) {

			GlobalDataManager.getInstance().setAnyPopupVisible(false);
			Intent iResult = new Intent();
			iResult.putExtra("Trackingdata", "");
			iResult.putExtra("bookID", mBookId);
			((Activity)getContext()).setResult(Activity.RESULT_OK, iResult);
			((Activity)getContext()).finish();
		} else if (curid == R.id.btnclose) {
			Intent iResult = new Intent();
			Bundle b = new Bundle();
			b.putLong("bookID", mBookId);
			iResult.putExtras(b);
			_callback.onCloseAVPlayer();
		} else if (curid == R.id.btn_sound) {
			// The button text is the mute state. Muting stores the current music-stream volume in
			// shared preferences before muting, using ADJUST_MUTE on API 23+ and setStreamMute
			// below that.
			AudioManager audioManager = (AudioManager) mContext.getSystemService(Activity.AUDIO_SERVICE);
			if (mBtnSound.getText().equals(PlayerUIConstants.SOUND_ON)) {
				isSoundMute = true;
				int cutrrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				Utils.insertSharedPrefernceIntValues(getContext(), "kitabooSDKPreference", "last_audio_volume", cutrrentVolume);
				if (Build.VERSION.SDK_INT >= 23) {
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
				} else {
					audioManager.setStreamMute(AudioManager.STREAM_MUSIC,true);
				}

				mBtnSound.setText(PlayerUIConstants.SOUND_OFF);
				mBtnSound.setTextSize(36);

			} else {
				// Unmuting restores the stored volume, defaulting to the stream's maximum when
				// nothing has been stored.
				int mLastVolume = Utils.getSharedPreferenceIntValue(getContext(), "kitabooSDKPreference", "last_audio_volume", audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				isSoundMute=false;
				if (Build.VERSION.SDK_INT >= 23) {
					// This unmutes the stream. The volume is then set explicitly on the next line.
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_SHOW_UI);
				} else {
					audioManager.setStreamMute(AudioManager.STREAM_MUSIC,false);
				}
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mLastVolume, 0);
				mBtnSound.setText(PlayerUIConstants.SOUND_ON);
				mBtnSound.setTextSize(26);
			}
		} else if (curid == R.id.fullscreen) {
			if (_callback != null) {
				ParentContainer.setBackgroundColor(Color.BLACK);
				_callback.enterFullScreen(true);
			}
		}else if (curid == R.id.playPause) {
			// Restarts the auto-hide countdown before toggling playback.
			mLastActionTime = SystemClock.elapsedRealtime();
			playAndPause(true);
		}
	}

	/**
	 * When playing, starts first, then seeks, then restarts the refresh loop. When paused, the
	 * seek time becomes the saved position, so -1 means no seek and clears it. The sound icon
	 * follows the isSoundMute argument, not the static field.
	 */
	public void resumeVideo(long seekTime, boolean isPlaying,boolean isSoundMute) {
		if (isPlaying) {
			getVideoPlayer().start();
			if (seekTime != -1)
				getVideoPlayer()
						.seekTo((int) seekTime);
			setProgress();
			mPlayPause.setText("K");

		} else {
			CURRENT_POSITION = (int) seekTime;
			if (seekTime != -1)
				getVideoPlayer()
						.seekTo(CURRENT_POSITION);
			getVideoPlayer().pause();
			setProgress();
			mPlayPause.setText(PlayerUIConstants.AUDIO_PLAY);
		}
		if(isSoundMute){
			mBtnSound.setText(PlayerUIConstants.SOUND_OFF);
			mBtnSound.setTextSize(36);
		}else {
			mBtnSound.setText(PlayerUIConstants.SOUND_ON);
			mBtnSound.setTextSize(26);
		}

	}

	public void setFullScreenIcon(boolean isFull) {
		if (isFull)
			mIsfullScreen = true;
		else {
			mIsfullScreen = false;
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * For a user seek, stores the position, seeks, and re-posts the existing refresh runnable
	 * after 300 ms. The chapter highlight below runs for every progress change, including the
	 * periodic refreshes.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			CURRENT_POSITION = progress;
			mSeekBar.setProgress(progress);
			mVideoTimeProgress.setText("" + getUpdatedTime(getVideoPlayer()
							.getCurrentPosition()) + " / ");
			getVideoPlayer().seekTo(progress);
			if (runnable != null) {
				handler.postDelayed(runnable, 300);
			}

		}

		// Converts progress to whole seconds to match the chapter seek times: 65,400 ms becomes
		// 65.
		long currentMillis = TimeUnit.MILLISECONDS.toSeconds(progress);

		if (mContentList != null && mVideoListView!=null) {

			// Resets every row currently laid out to black; rows off screen return null and are
			// skipped.
			for (int i = 0; i <= mContentList.size() - 1; i++) {
				View v = mVideoListView.getLayoutManager().findViewByPosition(i);
				if (v != null) {
					TextView title = (TextView) v
							.findViewById(R.id.tv_media_title);
					title.setTextColor(Color.BLACK);
				}
			}

			// Highlights the first visible row where seek time < current < next seek time, with 0
			// as the next value for the last row. With seek times 0, 60 and 120, second 65
			// highlights row 1. At exactly 60 no row matches, because both comparisons are strict.
			for (int i = 0; i <= mContentList.size() - 1; i++) {
				View v = mVideoListView.getLayoutManager().findViewByPosition(i);
				if (v != null) {
					TextView title = (TextView) v
							.findViewById(R.id.tv_media_title);
					long seekTime = Long.parseLong(mContentList.get(i)
							.getSeekTime() != null ? mContentList.get(i).getSeekTime() : "");
					long seekTimeNext = 0;
					if (i != mContentList.size() - 1) {
						seekTimeNext = Long.parseLong(mContentList.get(i + 1)
								.getSeekTime() != null ? mContentList.get(i + 1).getSeekTime() : "");
					}
					if (currentMillis > seekTime
							&& (seekTimeNext == 0 || currentMillis < seekTimeNext)) {
						title.setTextColor(getResources().getColor(R.color.kitaboo_main_color));
						break;
					}

				}
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Releasing the seek bar restarts the auto-hide countdown.
		mLastActionTime = SystemClock.elapsedRealtime();
	}

	/**
	 * Rewinds to 0, pauses and clears the saved position, so setProgress then shows the real
	 * position.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (getVideoPlayer() != null) {
			getVideoPlayer().seekTo(0);
			getVideoPlayer().pause();
			CURRENT_POSITION = -1;
		}
		mPlayPause.setText(PlayerUIConstants.AUDIO_PLAY);
		mSeekBar.setProgress(0);
		mVideoTimeProgress.setText(""
				+ getUpdatedTime(0) + " / ");
	}


	@Override
	public void destroy() {
		CURRENT_POSITION=-1;
	}


	/**
	 * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
	 * Online sources show the message inside the view; offline sources show a toast.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		getVideoPlayer().stopPlayback();
		if (mIsOnline) {
			getProgreesbar().setVisibility(View.GONE);
			getTextView().setVisibility(View.VISIBLE);
			getTextView().setText(getResources().getString(R.string.alert_video_player_initialisation_error));

		} else {
			Toast.makeText(this.getContext(), getResources().getString(R.string.alert_video_player_initialisation_error), Toast.LENGTH_LONG).show();

		}
		return true;
	}

	/**
	 * Chapter seek times are in seconds: "90" becomes 90,000 ms and goes through onProgressChanged
	 * as a user seek. Playback then starts if paused, so the re-posted refresh runnable finds the
	 * player playing.
	 */
	@Override
	public void changeProgressOnMediaItemClick(Content content) {
		onProgressChanged(mSeekBar, Integer.parseInt(content.getSeekTime())*1000, true);
		if (getVideoPlayer()!=null && !getVideoPlayer().isPlaying()) {
			mPlayPause.setText("K");
			getVideoPlayer().start();
		}
	}


	/**
	 * Compares the pinch span at the start and end of the gesture; a growing span zooms in, a
	 * shrinking one zooms out, and an equal span changes nothing.
	 */
	private class PinchZoomListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			endScaleValue = detector.getCurrentSpan();
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			startScaleValue = detector.getCurrentSpan();
			endScaleValue = detector.getCurrentSpan();

			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			endScaleValue = detector.getCurrentSpan();

			if (startScaleValue > endScaleValue) {
				zoomVideo(false);

			} else if (startScaleValue < endScaleValue) {
				zoomVideo(true);
			}
		}

	}

	/**
	 * Every event goes to the scale detector and is consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		_mScaleDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
	}

	// Getters
	public boolean isInfullScreen() {
		return mIsfullScreen;
	}

	public VideoPlayer getVideoPlayer() {
		return mVideoPlayer;
	}

	public RelativeLayout getContainer() {
		return mContainer;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	/**
	 * Pausing saves the position and notifies the callback. Playing starts the video, restarts the
	 * refresh loop and notifies the callback; _callback must be set. When not called from the
	 * button, the video is then dimmed to dark gray at 50% alpha in either branch.
	 */
	public void playAndPause(boolean btnClick) {
		if (getVideoPlayer().isPlaying()) {
			getVideoPlayer().pause();
			CURRENT_POSITION = getVideoPlayer().getCurrentPosition();
			mPlayPause.setText(PlayerUIConstants.AUDIO_PLAY);
			getVideoPlayer().setBackgroundColor(Color.TRANSPARENT);;
			getVideoPlayer().setAlpha(1f);
			_callback.pausePlayingVideo();

		} else {
			getVideoPlayer().start();
			setProgress();
			mPlayPause.setText("K");
			getVideoPlayer().setBackgroundColor(Color.TRANSPARENT);;
			getVideoPlayer().setAlpha(1f);
			_callback.startPlayingVideo();

		}
		if (!btnClick) {
			getVideoPlayer().setBackgroundColor(Color.DKGRAY);
			getVideoPlayer().setAlpha(0.50f);
		}
	}

	public ProgressBar getProgreesbar(){
		return mProgessBar;
	}

	/**
	 * Forces white text each time the message view is fetched.
	 */
	public TextView getTextView() {
		mTvMessage.setTextColor(Color.WHITE);
		return mTvMessage;
	}

	/**
	 * Shows the spinner while buffering and hides it when buffering ends; every info code is
	 * reported as handled.
	 */
	@Override
	@SuppressLint("NewApi")
	public boolean onInfo(MediaPlayer mp, int what, int extra) {

		switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				getProgreesbar().setVisibility(View.VISIBLE);
				break;

			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				getProgreesbar().setVisibility(View.GONE);
				break;

			default:
				break;
		}
		return true;

	}

	/**
	 * The container fills its parent, but the minimum sizes come from the container's last
	 * laid-out size, because new layout params take effect only on the next layout pass.
	 */
	public void setLayout() {
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mContainer.setLayoutParams(rlp);
		getVideoPlayer().setMinimumHeight(mContainer.getHeight());
		getVideoPlayer().setMinimumWidth(mContainer.getWidth());
	}

}
