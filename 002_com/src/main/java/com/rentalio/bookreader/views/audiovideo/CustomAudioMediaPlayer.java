/*
 * Plays one audio track through a MediaPlayer and keeps a seek bar, two time labels and a chapter
 * list shown in a RecyclerView in step with playback. The caller constructs the view and then
 * calls setAudioPath, which starts a background thread to resolve the playable path and then posts
 * message 100 to a handler that sets the data source and prepares the player asynchronously. Once
 * prepared, playback starts and setProgress begins a refresh that reposts itself every 500 ms
 * while playing. CURRENT_POSITION is shared state in milliseconds, with -1 meaning nothing is
 * saved; pauses, seeks, completion and destroy all update it. Button jumps, list clicks and
 * resumeVideo all seek through onProgressChanged, which also highlights the current chapter row.
 */
package com.rentalio.bookreader.views.audiovideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalio.bookreader.interfaces.AVPlayerlistner;
import com.rentalio.bookreader.listener.VplayerListeners;
import com.rentalio.bookreader.encryption.ConversionUtils;
import com.rentalio.bookreader.views.audiobook.model.Content;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.R;
import com.rentalio.renderer.utility.Utility;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CustomAudioMediaPlayer extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener, IDestroyable, View.OnTouchListener, MediaPlayer.OnInfoListener, OnMediaListItemClickListener {

	/**
	 * Chapter entries whose seek times are read as whole seconds. The constructor stores them
	 * before initAudioView, which passes them to the seek bar for tick marks.
	 */
	private final List<Content> mContentList;

	/**
	 * Chapter list view. The constructor casts its adapter to MediaMarkupAdapter, so any adapter
	 * set on it must be of that type.
	 */
	private final RecyclerView mVideoListView;
	private RelativeLayout mControllerPanel = null;
	/**
	 * Flipped by toggleControlBars; while true, the next toggle hides the controller panel.
	 */
	private boolean mIsTap;
	private boolean mIsfullScreen = false;
	Button btn_playpause_audio = null;
	private Button btn_forward_audio = null;
	private Button btn_reverse_audio = null;
	CustomMediaSeekbar mSeekBar = null;
	private TextView tv_current_time;
	private TextView tv_total_time;
	/**
	 * Set from SystemClock.elapsedRealtime() on play/pause taps, seek-bar release and control
	 * toggles.
	 */
	long mLastActionTime = 0;
	private int mDefaultTimeOut = 5000;//5000msec
	/**
	 * Online source, stored by setAudioPath and copied into mVideoPath by the resolver thread.
	 */
	private String mVideoUrl;
	Boolean mIsOnline;
	Boolean mIsInline;
	private RelativeLayout mContainer;
	private RelativeLayout ParentContainer;
	private int SHOW_PROGRESS = 0;
	/**
	 * For offline playback it first holds the input path; the thread then replaces it with the
	 * path ConversionUtils returns, and the handler reads it.
	 */
	String mVideoPath;
	private ProgressBar mProgessBar;

	private ScaleGestureDetector _mScaleDetector;
	float startScaleValue = (float) 1.0;
	float endScaleValue = (float) 1.0;
	int videoWidth = 0, videoHeight = 0;
	/**
	 * Saved playback position in milliseconds, or -1 when none is saved; setProgress shows it
	 * while the player still reports position 0.
	 */
	int CURRENT_POSITION = -1;
	private Context mContext;
	AVPlayerlistner _callback;
	private final int REFRESH_DURATION = 500;
	Boolean mIsPlaying;
	private TextView mTvMessage;
	/**
	 * Fallback duration in milliseconds, used whenever MediaPlayer.getDuration() returns -1.
	 */
	int mTotalDuration = -1;
	private boolean mIsBookshelfLaunch = false;
	private String mIsbnNo;
	private long mBookId;
	private Typeface typeFace;
	ImageView img_audio_thumbnail;
	MediaPlayer mediaPlayer;
	/**
	 * One Thread instance, started by setAudioPath. A Java Thread can be started only once, so
	 * setAudioPath can run only once per view.
	 */
	private Thread thread = new Thread() {
		@Override
		public void run() {
			try {
				// Offline files go through ConversionUtils. TYPE_AUDIO is used for names containing
				// ".mp3" and TYPE_VIDEO for everything else. Outside a bookshelf launch, the ISBN is
				// prefixed to the file name.
				if (!mIsOnline) {
					File file = new File(mVideoPath);
					if (file.getName().contains(".mp3")) {
						if(mIsBookshelfLaunch)
							mVideoPath = (String) ConversionUtils.getAssetFromPath(getContext(), mVideoPath, ConversionUtils.TYPE_AUDIO, file.getName());
						else {
							mVideoPath = (String) ConversionUtils.getAssetFromPath(getContext(), mVideoPath, ConversionUtils.TYPE_AUDIO, mIsbnNo + file.getName());
						}
					} else
					{
						if(mIsBookshelfLaunch)
							mVideoPath = (String) ConversionUtils.getAssetFromPath(getContext(), mVideoPath, ConversionUtils.TYPE_VIDEO, file.getName());
						else {
							mVideoPath = (String) ConversionUtils.getAssetFromPath(getContext(), mVideoPath, ConversionUtils.TYPE_VIDEO, mIsbnNo + file.getName());
						}
					}
				} else {
					mVideoPath = mVideoUrl;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Sent even if resolution threw, so the handler still attempts playback with whatever
			// mVideoPath holds.
			handler.sendEmptyMessage(100);
		}
	};

	// Starts playback once the background thread has resolved the audio path
	private static class MediaHandler extends android.os.Handler {
		/**
		 * A weak reference lets pending messages avoid keeping a discarded view alive.
		 */
		private WeakReference<CustomAudioMediaPlayer> _mediaPlayer;

		MediaHandler(CustomAudioMediaPlayer _customAudioMediaPlayer) {
			_mediaPlayer = new WeakReference<CustomAudioMediaPlayer>(_customAudioMediaPlayer);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			CustomAudioMediaPlayer _customAudioMediaPlayer = _mediaPlayer.get();
			// The view has been collected, so the message is dropped.
			if (_customAudioMediaPlayer == null) {
				return;
			}

			switch (msg.what) {

				case 100:
					try {
						// The order matters: the data source must be set before prepareAsync(), and
						// preparation must finish before start(). setProgress() comes last so it
						// reads the real duration and begins the refresh loop.
						final CustomAudioMediaPlayer player = _customAudioMediaPlayer;
						player.mediaPlayer.setDataSource(player.mVideoPath);
						player.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								try {
									player.getProgreesbar().setVisibility(View.GONE);
									player.mediaPlayer.start();
									player.setProgress();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						player.mediaPlayer.prepareAsync();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	}

	/**
	 * A double tap makes the controller panel visible; a single tap does nothing.
	 */
	private VplayerListeners tapup = new VplayerListeners() {
		@Override
		public void DoubleTapListener(MotionEvent event) {
			mControllerPanel.setVisibility(View.VISIBLE);
		}

		@Override
		public void singleTapListener(MotionEvent event) {
		}
	};

	/**
	 * Built during field initialisation, bound to the looper of the constructing thread. It also
	 * carries the progress refresh posts, so playback start and refresh ticks run on the same
	 * looper.
	 */
	private Handler handler = new MediaHandler(this);

	/**
	 * Fields are assigned before initAudioView because that method reads mIsInline and
	 * mContentList.
	 */
	public CustomAudioMediaPlayer(Context context, boolean isInlineCreation, int duration, long bookId, String isbnNo, List<Content> contentList, RecyclerView audioListView) {
		super(context);
		this.mContext = context;
		this.mIsInline = isInlineCreation;
		this.mTotalDuration = duration;
		this.mIsbnNo = isbnNo;
		this.mBookId = bookId;
		this.mContentList = contentList;
		this.mVideoListView = audioListView;
		initAudioView();
		// Registers this view for list clicks, which arrive in changeProgressOnMediaItemClick.
		if (mVideoListView.getAdapter() != null) {
			((MediaMarkupAdapter) mVideoListView.getAdapter()).setListner(this);
		}
	}

	@SuppressLint("NewApi")
	private void initializeComponentListeners() {
		mIsTap = false;
		btn_playpause_audio.setOnClickListener(this);
		btn_reverse_audio.setOnClickListener(this);
		btn_forward_audio.setOnClickListener(this);
		mSeekBar.setProgress(0);
		mSeekBar.setOnSeekBarChangeListener(this);
		mediaPlayer.setOnCompletionListener(this);
		// Buffering callbacks are registered only on API 17 and later, so onInfo never fires on
		// older devices.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mediaPlayer.setOnInfoListener(this);
		}
		// The detector is fed by onTouch and reports to ScaleListener.
		_mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
	}

	private void initAudioView() {
		String commonFontPath;
		// A font path from Utils takes priority; the bundled font is used when it is null or
		// empty.
		if ((commonFontPath = Utils.getFontFilePath()) != null && !commonFontPath.isEmpty()) {
			typeFace = TypefaceCache.loadTypeface(mContext, commonFontPath);
		} else {
			typeFace = TypefaceCache.loadTypeface(mContext, "kitabooread.ttf");
		}
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Mobile devices get their own layout; both layouts must define the same view ids.
		if (Utility.isDeviceTypeMobile(getContext())) {
			inflater.inflate(R.layout.custom_audio_player_view_mob, this);
		} else {
			inflater.inflate(R.layout.custom_audio_player_view, this);
		}

		mContainer = (RelativeLayout) findViewById(R.id.rl_audio_player_container);
		ParentContainer = (RelativeLayout) findViewById(R.id.rl_audioplayer_parent);

		// Inline players get a fixed height from a dimension resource and are centred in their
		// parent.
		if (mIsInline) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.link_video_minimize_height));
			params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			mContainer.setLayoutParams(params);
		}

		// Created here, before initializeComponentListeners attaches completion and info listeners
		// to it.
		mediaPlayer = new MediaPlayer();

		mProgessBar = (ProgressBar) findViewById(R.id.progressbar);
		img_audio_thumbnail = (ImageView) findViewById(R.id.img_audio_thumbnail);
		mTvMessage = (TextView) findViewById(R.id.tv_mediaplayer_message);
		mControllerPanel = (RelativeLayout) findViewById(R.id.rl_control_layout);
		btn_playpause_audio = (Button) findViewById(R.id.btn_playpause_audio);
		btn_playpause_audio.setTypeface(typeFace);
		btn_playpause_audio.setAllCaps(false);
		// Shows the pause label from the start because playback begins automatically once
		// preparation finishes.
		btn_playpause_audio.setText(PlayerUIConstants.AUDIO_PAUSE);
		btn_playpause_audio.setTextColor(getContext().getResources().getColor(R.color.black_grey));

		btn_reverse_audio = (Button) findViewById(R.id.btn_reverse_audio);
		btn_reverse_audio.setTypeface(typeFace);
		btn_reverse_audio.setAllCaps(false);
		btn_reverse_audio.setText(PlayerUIConstants.REVERSE);
		btn_reverse_audio.setTextColor(getContext().getResources().getColor(R.color.black_grey));


		btn_forward_audio = (Button) findViewById(R.id.btn_forward_audio);
		btn_forward_audio.setTypeface(typeFace);
		btn_forward_audio.setAllCaps(false);
		btn_forward_audio.setText(PlayerUIConstants.FORWARD);
		btn_forward_audio.setTextColor(getContext().getResources().getColor(R.color.black_grey));

		mSeekBar = (CustomMediaSeekbar) findViewById(R.id.seekbarcontrol);
		mSeekBar.setTickMarkCount(mContentList);
		// mutate() keeps the alpha change on this thumb drawable only, so the thumb is hidden
		// without altering other users of the same resource.
		mSeekBar.getThumb().mutate().setAlpha(0);
		mSeekBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.audio_seekbar_track));
		tv_current_time = (TextView) findViewById(R.id.tv_current_time);
		tv_total_time = (TextView) findViewById(R.id.tv_total_time);
		tv_current_time.setTextColor(Color.BLACK);
		tv_total_time.setTextColor(Color.BLACK);
		initializeComponentListeners();
		mControllerPanel.setVisibility(View.VISIBLE);
	}

	private Runnable runnable;

	/**
	 * Each call swaps panel visibility and records the action time.
	 */
	private void toggleControlBars() {
		mLastActionTime = SystemClock.elapsedRealtime();
		if (mIsTap) {
			mControllerPanel.setVisibility(View.INVISIBLE);
		} else {
			mControllerPanel.setVisibility(View.VISIBLE);
		}
		mIsTap = !mIsTap;
	}

	/**
	 * Builds "HH:MM:SS", dropping the hour part under one hour. Example: 3,725,000 ms gives hr 1,
	 * leaving 125,000, so min 2, leaving 5,000, so sec 5, which gives "01:02:05"; 65,000 ms gives
	 * "01:05".
	 */
	private String getUpdatedTime(long milliseconds) {
		StringBuffer result = new StringBuffer();
		int hr = (int) (milliseconds / 3600000);
		long milli = milliseconds % 3600000;
		int min = (int) (milli / 60000);
		milli %= 60000;
		int sec = (int) (milli / 1000);
		if (hr > 0) {
			Object[] hourArgs = new Object[1];
			hourArgs[0] = Integer.valueOf(hr);
			result = result.append(String.format("%02d", hourArgs)).append(":");
		}
		Object[] minuteArgs = new Object[1];
		minuteArgs[0] = Integer.valueOf(min);
		String minutes = String.format("%02d", minuteArgs);
		minutes = minutes + ":";
		result = result.append(minutes);
		Object[] secondArgs = new Object[1];
		secondArgs[0] = Integer.valueOf(sec);
		result = result.append(String.format("%02d", secondArgs));
		return result.toString();
	}

	/**
	 * When a position is saved and the player still reports 0, for example right after start, the
	 * saved position is shown instead. Each call creates a new runnable that calls setProgress
	 * again only while playing, so the loop stops on pause and must be restarted by reposting
	 * runnable. Calls to setProgress on the seek bar also fire onProgressChanged with fromUser
	 * false, which refreshes the chapter highlight on every tick.
	 */
	final void setProgress() {
		if ((CURRENT_POSITION != -1) && (mediaPlayer.getCurrentPosition() == 0)) {
			if(mediaPlayer.getDuration() == -1){
				mSeekBar.setMax(mTotalDuration);
			}else {
				mSeekBar.setMax(mediaPlayer.getDuration());
			}
			mSeekBar.setProgress(CURRENT_POSITION);
			tv_current_time.setText("" + getUpdatedTime(CURRENT_POSITION));
		} else {
			mSeekBar.setMax(mediaPlayer.getDuration());
			mSeekBar.setProgress(mediaPlayer.getCurrentPosition());
			tv_current_time.setText("" + getUpdatedTime(mediaPlayer.getCurrentPosition()));
		}
		// The total label also falls back to mTotalDuration when the player reports -1.
		if(mediaPlayer.getDuration() == -1){
			tv_total_time.setText("" + getUpdatedTime(mTotalDuration));
		}else {
			tv_total_time.setText("" + getUpdatedTime(mediaPlayer.getDuration()));
		}
		runnable = new Runnable() {
			public void run() {
				if (mediaPlayer.isPlaying()) {
					setProgress();
				}
			}
		};
		handler.postDelayed(runnable, REFRESH_DURATION);
	}

	/**
	 * Pausing saves the position. Resuming seeks back to CURRENT_POSITION and reposts the refresh,
	 * because the refresh loop ends itself while paused.
	 */
	private void playAndPause(boolean userTriggered) {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			CURRENT_POSITION = mediaPlayer.getCurrentPosition();
			btn_playpause_audio.setText(PlayerUIConstants.AUDIO_PLAY);
		} else {
			mediaPlayer.start();
			if(mediaPlayer.getCurrentPosition() != -1){
				mediaPlayer.seekTo(CURRENT_POSITION);
			}
			handler.postDelayed(runnable, REFRESH_DURATION);
			btn_playpause_audio.setText(PlayerUIConstants.AUDIO_PAUSE);
		}
	}

	/**
	 * Becomes full screen only when zooming in from normal size; any other call leaves it not full
	 * screen. setCallback must have been called before a pinch ends.
	 */
	private void zoomVideo(boolean shouldZoom) {
		if (shouldZoom && !mIsfullScreen) {
			mIsfullScreen = true;
		} else {
			mIsfullScreen = false;
		}
		_callback.resizeVideoPlayer();
		_callback.setLayoutParamsToVideoPlayer();
	}

	public void setCallback(AVPlayerlistner callback) {
		this._callback = callback;
	}

	/**
	 * The online path goes to mVideoUrl and the offline path to mVideoPath. The progress bar stays
	 * visible until onPrepared or a buffering-end event hides it.
	 */
	public void setAudioPath(String mVideoPath, Boolean isOnline, Boolean isInline, int CURRENT_POSITION, Boolean mIsPlaying, Boolean isBookShelfLaunch) {
		this.mIsOnline = isOnline;
		this.mIsInline = isInline;
		this.mIsPlaying = mIsPlaying;
		this.CURRENT_POSITION = CURRENT_POSITION;
		this.mIsBookshelfLaunch = isBookShelfLaunch;
		img_audio_thumbnail.setBackgroundColor(Color.BLACK);
		getProgreesbar().setVisibility(View.VISIBLE);
		if (mIsOnline) {
			this.mVideoUrl = mVideoPath;
		} else {
			this.mVideoPath = mVideoPath;
		}
		thread.start();
	}

	/**
	 * Reverse and forward move by 10,000 ms through onProgressChanged with fromUser true, so the
	 * player seeks. Example: progress 25,000 becomes 15,000 for reverse or 35,000 for forward.
	 */
	public void onClick(View v) {

		int mId = v.getId();
		if (mId == R.id.btn_playpause_audio) {
			mLastActionTime = SystemClock.elapsedRealtime();
			playAndPause(true);
		} else if (mId == R.id.btn_reverse_audio) {
			int current_seek_value = mSeekBar.getProgress();
			onProgressChanged(mSeekBar, current_seek_value - 10000, true);
		} else if (mId == R.id.btn_forward_audio) {
			int current_seek_value = mSeekBar.getProgress();
			onProgressChanged(mSeekBar, current_seek_value + 10000, true);
		}
	}

	/**
	 * Only stores the flag; it triggers no resize.
	 */
	public void setFullScreenIcon(boolean mIsfullScreen) {
		if (mIsfullScreen) {
			this.mIsfullScreen = true;
		} else {
			this.mIsfullScreen = false;
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			CURRENT_POSITION = progress;
			mSeekBar.setProgress(progress);
			tv_current_time.setText("" + getUpdatedTime(mediaPlayer.getCurrentPosition()));
			mediaPlayer.seekTo(progress);
			handler.postDelayed(runnable, REFRESH_DURATION - 200);
		}
		// Chapter seek times are in seconds, so the millisecond progress is converted, for example
		// 45,500 ms to 45 s.
		long sec = TimeUnit.MILLISECONDS.toSeconds(progress);
		if (mContentList != null && mVideoListView != null) {
			// findViewByPosition returns null for rows not laid out, so only visible rows are
			// reset to the default colour.
			for (int s = 0; s <= mContentList.size() - 1; s++) {
				View view = mVideoListView.getLayoutManager().findViewByPosition(s);
				if (view != null) {
					((TextView) view.findViewById(R.id.tv_media_title)).setTextColor(getResources().getColor(R.color.search_description_text_color));
				}
			}
			// A row matches when the second is strictly past its seek time and before the next
			// row's time. The last row, or a next time of 0, leaves the upper bound open. Example:
			// with times 0, 30 and 90, second 45 matches row 1 only.
			for (int index = 0; index <= mContentList.size() - 1; index++) {
				View itemView = mVideoListView.getLayoutManager().findViewByPosition(index);
				TextView textView;
				long timeStampToHtlightNext = 0;
				if (itemView != null) {
					textView = (TextView) itemView.findViewById(R.id.tv_media_title);
					long timeStampToHighLight;
					timeStampToHighLight = Long.parseLong(mContentList.get(index).getSeekTime() != null ? mContentList.get(index).getSeekTime() : "");
					if (index != mContentList.size() - 1) {
						timeStampToHtlightNext = Long.parseLong(mContentList.get(index + 1).getSeekTime() != null ? mContentList.get(index + 1).getSeekTime() : "");
					}
					if (sec > timeStampToHighLight && (timeStampToHtlightNext == 0 || sec < timeStampToHtlightNext)) {

						textView.setTextColor(getResources().getColor(R.color.kitaboo_main_color));
						ImageView iv_bg = (ImageView) itemView.findViewById(R.id.iv_media_image);
						((BitmapDrawable) iv_bg.getDrawable()).getBitmap();
						// Shows the matching row's image as the player thumbnail; the cast
						// requires that the image drawable is a BitmapDrawable. Only the first
						// match is used.
						img_audio_thumbnail.setBackground((BitmapDrawable) iv_bg.getDrawable());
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
		// Seeking has already happened in onProgressChanged during the drag; releasing the thumb
		// only records the time.
		mLastActionTime = SystemClock.elapsedRealtime();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(0);
			mediaPlayer.pause();
			CURRENT_POSITION = -1;
		}
		btn_playpause_audio.setText(PlayerUIConstants.AUDIO_PAUSE);
		mSeekBar.setProgress(0);
		tv_current_time.setText("" + getUpdatedTime(0));
	}

	@Override
	public void destroy() {
		CURRENT_POSITION = -1;
	}

	/**
	 * Compares the finger span at pinch start and end: spreading calls zoomVideo(true), pinching
	 * calls zoomVideo(false), and an equal span does nothing.
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		/*
		 * (non-Javadoc)
		 *
		 * @see
		 * android.view.ScaleGestureDetector.SimpleOnScaleGestureListener#onScale
		 * (android.view.ScaleGestureDetector)
		 */
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			endScaleValue = detector.getCurrentSpan();
			return true;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see
		 * android.view.ScaleGestureDetector.SimpleOnScaleGestureListener#
		 * onScaleBegin (android.view.ScaleGestureDetector)
		 */
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			startScaleValue = detector.getCurrentSpan();
			endScaleValue = detector.getCurrentSpan();
			return true;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see
		 * android.view.ScaleGestureDetector.SimpleOnScaleGestureListener#onScaleEnd
		 * (android.view.ScaleGestureDetector)
		 */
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

	@Override
	public void changeProgressOnMediaItemClick(Content content) {
		onProgressChanged(mSeekBar, Integer.parseInt(content.getSeekTime()) * 1000, true);
		if (getMediaPlayer() != null && !getMediaPlayer().isPlaying()) {
			btn_playpause_audio.setText(PlayerUIConstants.AUDIO_PAUSE);
			getMediaPlayer().start();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		_mScaleDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
	}


	public boolean isInfullScreen() {
		return mIsfullScreen;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public RelativeLayout getContainer() {
		return mContainer;
	}

	public int getAudioWidth() {
		return videoWidth;
	}

	public int getAudioHeight() {
		return videoHeight;
	}

	/**
	 * Does nothing unless playing; otherwise it saves the position like the pause branch of
	 * playAndPause.
	 */
	public void pauseAudio() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			CURRENT_POSITION = mediaPlayer.getCurrentPosition();
			if (btn_playpause_audio != null) {
				btn_playpause_audio.setText(PlayerUIConstants.AUDIO_PLAY);
			}
		}
	}


	/**
	 * runnable exists only after the first setProgress call, hence the null check before
	 * restarting the refresh.
	 */
	public void playAudio() {
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			if (mediaPlayer.getCurrentPosition() != -1) {
				mediaPlayer.seekTo(CURRENT_POSITION);


			}

			if (handler != null && runnable != null) {

				handler.postDelayed(runnable, REFRESH_DURATION);

			}
			if (btn_playpause_audio != null) {
				btn_playpause_audio.setText(PlayerUIConstants.AUDIO_PAUSE);
			}
		}

	}

	public ProgressBar getProgreesbar() {
		return mProgessBar;
	}

	/**
	 * Forces white text on every call before returning the message label.
	 */
	public TextView getTextView() {

		mTvMessage.setTextColor(Color.WHITE);
		return mTvMessage;

	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				getProgreesbar().setVisibility(View.VISIBLE);
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				getProgreesbar().setVisibility(View.GONE);
				break;
		}
		return true;
	}

	/**
	 * The time is in milliseconds and is narrowed to int, then seeks through the same path as a
	 * user drag.
	 */
	public void resumeVideo(long seekToTime) {
		onProgressChanged(mSeekBar, (int) seekToTime, true);
	}
}
