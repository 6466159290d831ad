/*
 * A RelativeLayout that inflates a video surface and an overlay of controls (play/pause, close,
 * full-screen toggle, seek bar, elapsed and total time) and drives a VideoPlayer for one linked
 * video. The constructor inflates the views and wires the listeners. setVideoPath then resolves
 * the source on a background thread and signals the PlayerHandler with message 100. While the
 * video plays, updateProgress refreshes the seek bar every 500 ms and hides the controls after a
 * period with no interaction. The full-screen state is shared by the button label, the fullScreen
 * flag, pinch gestures and the hosting LinkVideoPlayer activity, which the context is cast to;
 * seekPosition carries the resume point in milliseconds, with -1 meaning none.
 */
package com.rentalio.bookreader.views.link;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.bookreader.interfaces.IMediaPlayerCallback;
import com.rentalio.bookreader.listener.VplayerListeners;
import com.rentalio.bookreader.encryption.ConversionUtils;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.R;

import java.io.File;

/**
 * 
 * the class for media player used in book for opening the vplayer in media
 * 
 */
public class MediaPlayer extends RelativeLayout implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, android.media.MediaPlayer.OnCompletionListener, IDestroyable,
		android.media.MediaPlayer.OnErrorListener, View.OnTouchListener, android.media.MediaPlayer.OnInfoListener {

	private VideoPlayer videoPlayer;
	private RelativeLayout controlLayout = null;
	/**
	 * Mirrors the visibility of controlLayout; toggleControls flips both, and the auto-hide in
	 * updateProgress resets it to false.
	 */
	private boolean controlsVisible;
	private boolean fullScreen = false;
	Button playPauseButton = null;
	private Button closeButton = null;
	Button fullScreenButton = null;
	SeekBar seekBar = null;
	private TextView currentTimeView;
	private TextView totalTimeView;
	/**
	 * Time of the last user action in SystemClock.elapsedRealtime milliseconds; 0 means no
	 * interaction yet, so updateProgress skips the auto-hide check.
	 */
	long lastInteractionTime = 0;
	/**
	 * Milliseconds without interaction before the controls are hidden.
	 */
	private int hideDelay = 5000;
	private String videoUrl;
	private RelativeLayout videoContainer;
	private RelativeLayout parentLayout;
	String videoPath;
	private ProgressBar progressBar;
	private ScaleGestureDetector scaleDetector;
	
	/**
	 * Pinch spans in pixels, recorded by ScaleListener and compared when the gesture ends.
	 */
	float scaleStart = 1;
	float scaleCurrent = 1;

	int videoWidth = 0;
	int videoHeight = 0;
	/**
	 * Resume position in milliseconds; -1 means no stored position.
	 */
	int seekPosition = -1;
	Context context;
	private IMediaPlayerCallback callback;
	Boolean online;
	Boolean inline;
	Boolean playing;
	private TextView messageView;
	/**
	 * Fallback duration in milliseconds, used whenever VideoPlayer.getDuration returns -1.
	 */
	int totalDuration = -1;
	private boolean bookShelfLaunch = false;
	private String isbn;
	private long bookId;
	private Typeface typeface;

	/**
	 * 
	 * MediaPlayer constructor to initilize the resources
	 * @param context 
	 * @param isInline is inline opened in screen in a part of screen
	 * @param totalDuration total duration of video
	 * @param bookId id of the book
	 * @param isbnNo ISBN no of the book

	 */
	public MediaPlayer(Context context, boolean isInline, int totalDuration,
			long bookId, String isbnNo) {
		super(context);
		this.context = context;
		this.inline = isInline;
		this.totalDuration = totalDuration;
		this.isbn = isbnNo;
		this.bookId = bookId;
		// Must run before anything else, because bindListeners and every handler dereference the
		// views it looks up.
		initView();

	}

	@SuppressLint("NewApi")
	/**
	 * 
	 * used to bind listeners
	 */
	private void bindListeners() {
		controlsVisible = false;
		// An inline instance starts with fullScreen true.
		fullScreen = inline;
		closeButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		seekBar.setProgress(0);
		seekBar.setOnSeekBarChangeListener(this);
		getVideoPlayer().setOnCompletionListener(this);
		getVideoPlayer().setOnErrorListener(this);
		// setOnInfoListener on the video view exists only from API 17, so older devices get no
		// buffering spinner updates.
		if (Build.VERSION.SDK_INT >= 17) {
			getVideoPlayer().setOnInfoListener(this);
		}
		scaleDetector = new ScaleGestureDetector(this.getContext(),
				new ScaleListener());
	}

	private void initView() {
		
		String fontPath = Utils.getFontFilePath();
		// Uses the configured font file when one is set, otherwise the bundled font; the typeface
		// is applied to all three control buttons.
		if(fontPath != null && !fontPath.isEmpty())
			typeface = TypefaceCache.loadTypeface(context, fontPath);
		else
			typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");
		 
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mediaplayercomponents, this);
		videoContainer = (RelativeLayout) this.findViewById(R.id.videoPlayArea);
		parentLayout = (RelativeLayout) this
				.findViewById(R.id.mediaplayerParent);
		// Inline players get a fixed container height from link_video_minimize_height instead of
		// the layout default.
		if (inline) {
			
			LayoutParams params = new LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(int) getResources().getDimension(
							R.dimen.link_video_minimize_height));
			params.addRule(CENTER_IN_PARENT, 0);
			videoContainer.setLayoutParams(params);
		}
		progressBar = (ProgressBar) this.findViewById(R.id.progressbar);
		videoPlayer = (VideoPlayer) this.findViewById(R.id.videoview);

		messageView = (TextView) this.findViewById(R.id.tv_mediaplayer_message);

		controlLayout = (RelativeLayout) this.findViewById(R.id.controllayout);
		playPauseButton = (Button) this.findViewById(R.id.playPause);
		playPauseButton.setTypeface(typeface);
		playPauseButton.setAllCaps(false);
		closeButton = (Button) this.findViewById(R.id.btnclose);
		closeButton.setTypeface(typeface);
		closeButton.setAllCaps(false);
		fullScreenButton = (Button) this.findViewById(R.id.fullscreen);
		fullScreenButton.setTypeface(typeface);
		fullScreenButton.setAllCaps(false);
		seekBar = (SeekBar) this.findViewById(R.id.seekbarcontrol);
		currentTimeView = (TextView) this.findViewById(R.id.videotimeprogress);
		totalTimeView = (TextView) this.findViewById(R.id.totaltime);
		// The video and controls stay hidden until playback is prepared and the user taps.
		getVideoPlayer().setVisibility(View.GONE);
		controlLayout.setVisibility(View.INVISIBLE);

		bindListeners();
		getVideoPlayer().addTapListener(tapListener);
	}

	
	/**
	 * 
	 * used to toggle the controls
	 */
	private void toggleControls() {
		// Any toggle counts as interaction, which restarts the hide countdown.
		lastInteractionTime = SystemClock.elapsedRealtime();

		if (controlsVisible) {
			controlLayout.setVisibility(View.INVISIBLE);
		} else {
			controlLayout.setVisibility(View.VISIBLE);

		}
		controlsVisible = !controlsVisible;
	}

	

	
	/**
	 * When a stored seekPosition exists and the player still reports 0, the bar shows the stored
	 * position instead. Example: seekPosition 30000, current 0, duration -1, totalDuration 120000
	 * gives max 120000, progress 30000 and label "00:30".
	 */
	final void updateProgress() {
		if(seekPosition!=-1 && getVideoPlayer().getCurrentPosition()==0)
		{
			if (getVideoPlayer().getDuration() == -1) {
				seekBar.setMax(totalDuration);
			}else{
				seekBar.setMax(getVideoPlayer().getDuration());
			}
			seekBar.setProgress(seekPosition);
			currentTimeView.setText("" + getUpdatedTime(seekPosition));
		}else{
			seekBar.setMax(getVideoPlayer().getDuration());
			seekBar.setProgress(getVideoPlayer().getCurrentPosition());
			currentTimeView.setText(""
					+ getUpdatedTime(getVideoPlayer().getCurrentPosition()));
		}


		if (getVideoPlayer().getDuration() == -1) {
			totalTimeView.setText(""
					+ getUpdatedTime(totalDuration));
		} else {
			totalTimeView.setText(""
					+ getUpdatedTime(getVideoPlayer().getDuration()));
		}

		// Example: last interaction at 10000 ms and now 15500 ms gives 5500 > 5000, so the
		// controls hide.
		if (lastInteractionTime > 0) {
			if ((SystemClock.elapsedRealtime() - lastInteractionTime) > hideDelay) {
				controlLayout.setVisibility(View.INVISIBLE);
				controlsVisible = false;

			}
		}
		// A new runnable replaces the field on every call, and it reschedules only while playing,
		// so the loop stops on pause; playAndPause reposts it when playback resumes.
		updateRunnable = new Runnable() {

			@Override
			public void run() {
				if (getVideoPlayer().isPlaying()) {
					updateProgress();

				}
			}
		};
		handler.postDelayed(updateRunnable, 500);

	}

	private Runnable updateRunnable;

	/**
	 * check whether scale is change and scale down or scale up the scale
	 * 
	 *@param scaleup scaleup
	 */
	private void applyFullScreen(boolean scaleup) {
		// Updates the label and flag together, then asks the hosting activity to resize; the
		// context must be a LinkVideoPlayer or the cast throws ClassCastException.
		if (scaleup) {
			fullScreenButton.setText(")");
			fullScreen = true;
		} else {
			fullScreenButton.setText("(");
			fullScreen = false;
		}
		((LinkVideoPlayer) context).resizeVideoPlayer();
		((LinkVideoPlayer) context).setLayoutParamsToVideoPlayer();
	}

      /**
       * 
       * set Callback listeners to the media player
       * 
       * @param callback mediaplayer callback
       */
	public void setCallback(IMediaPlayerCallback callback) {
		this.callback = callback;

	}

	/**
	 * sets the video path
	 * 
	 * @param videoPath
	 *            path of the video
	 */
	public void setVideoPath(String videoPath, Boolean online, Boolean inline,
			int seekPosition, Boolean playing, Boolean isBookShelfLaunch) {
		// A Java Thread can be started only once, so a second call on the same instance throws
		// IllegalThreadStateException from pathThread.start.
		this.online = online;
		this.inline = inline;
		this.playing = playing;
		this.seekPosition = seekPosition;
		this.bookShelfLaunch = isBookShelfLaunch;
		getVideoPlayer().setBackgroundColor(Color.BLACK);
		getProgreesbar().setVisibility(View.VISIBLE);
		// Online sources are kept in videoUrl; the background thread copies the URL into
		// videoPath.
		if (online) {
			this.videoUrl = videoPath;
		} else {
			this.videoPath = videoPath;
		}

		pathThread.start();

	}

	/**
	 * Runs off the UI thread, reading the fields set by setVideoPath before start.
	 */
	private Thread pathThread = new Thread() {

		@Override
		public void run() {

			try {
				if (!online) {
					File srcFile = new File(videoPath);
					// A bookshelf launch looks the asset up by the bare file name, while otherwise
					// the ISBN is prefixed; for example, ISBN "12345" and file "clip.mp4" give
					// "12345clip.mp4".
					if (bookShelfLaunch) {
						videoPath = (String) ConversionUtils.getAssetFromPath(
								MediaPlayer.this.getContext(), videoPath, ConversionUtils.TYPE_VIDEO,
								srcFile.getName());
					} else {
						videoPath = (String) ConversionUtils.getAssetFromPath(
								MediaPlayer.this.getContext(), videoPath, ConversionUtils.TYPE_VIDEO,
								isbn + srcFile.getName());
					}

				} else {
					videoPath = videoUrl;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Message 100 is sent on every run, so the handler is notified whether or not
			// resolution succeeded.
			handler.sendEmptyMessage(100);
		};
	};

	/**
	 * The handler is built with a reference to this view; both the path result and the progress
	 * runnables are delivered through it.
	 */
	private Handler handler = new PlayerHandler(this);

	/**
	 * 
	 * get Updated time in String format
	 * 
	 * @param time time in millis
	 * 
	 * @return updatedTime in String format
	 */
	public String getUpdatedTime(long time) {
		// Example: 3725000 ms gives hours 1, minutes 2 and seconds 5, so "01:02:05"; 65000 gives
		// "01:05". Hours appear only when above zero, and -1 truncates to "00:00".
		StringBuffer updatedTimeBuffer = new StringBuffer();
		int hours = 0, minutes = 0, seconds = 0;

		long currentTimeVal = time;
		hours = (int) ((currentTimeVal) / (60 * 60 * 1000));
		minutes = (int) ((currentTimeVal % (60 * 60 * 1000)) / (60 * 1000));
		seconds = (int) ((currentTimeVal % (60 * 1000)) / 1000);
		if (hours > 0) {
			updatedTimeBuffer.append(String.format("%02d", hours)).append(":");
		}

		updatedTimeBuffer.append(String.format("%02d", minutes)).append(":");
		updatedTimeBuffer.append(String.format("%02d", seconds));
		return updatedTimeBuffer.toString();
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		// Close returns the book id as "bookID" with RESULT_OK and finishes the hosting activity.
		if (id == R.id.btnclose) {
			Bundle intentBundle = new Bundle();
			Intent intentReturn = new Intent();
			intentBundle.putLong("bookID",bookId);
			intentReturn.putExtras(intentBundle);
			((LinkVideoPlayer) context).setResult(Activity.RESULT_OK,
					intentReturn);
			((LinkVideoPlayer) context).finish();
			
		} else if (id == R.id.fullscreen) {
			lastInteractionTime = SystemClock.elapsedRealtime();

			// An inline player returns seekPosition and playing through the callback in both
			// states. Otherwise the label, flag and background flip and clickOnZoomInOut(true) is
			// called in either direction.
			if (!fullScreen) {
				if (inline) {

					callback.finishWithResults(seekPosition, playing);
					return;
				} else {
					if (callback != null) {
						fullScreenButton.setText(")");
						fullScreen = true;
						parentLayout.setBackgroundColor(Color.BLACK);
						callback.clickOnZoomInOut(true);
					}
				}
			} else {
				if (inline) {
					callback.finishWithResults(seekPosition, playing);
					return;
				} else {
					if (callback != null) {
						fullScreenButton.setText("(");
						fullScreen = false;
						parentLayout.setBackgroundColor(this.getResources()
								.getColor(R.color.Thumb));
						callback.clickOnZoomInOut(true);
					}
				}
			}
		

		} else if (id == R.id.playPause) {
			// The button resets the hide timer before toggling playback.
			lastInteractionTime = SystemClock.elapsedRealtime();
			playAndPause(true);
		}

	}

	/**
	 * 
	 * set scale
	 * 
	 * @param fullsScreenOn fullscreenOn
	 */
	public void setFullScreenIcon(boolean fullsScreenOn) {
		// Syncs the label and flag only, without resizing the activity.
		if (fullsScreenOn) {
			fullScreenButton.setText(")");
			fullScreen = true;
		} else {
			fullScreenButton.setText("(");
			fullScreen = false;
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only drags by the user seek; setProgress calls from updateProgress report fromUser
		// false, so they do not trigger another seek.
		if (fromUser) {
			seekPosition = progress;
			this.getVideoPlayer().seekTo(progress);
			this.seekBar.setProgress(progress);
			// The label reads the player position after seekTo rather than the raw progress value.
			currentTimeView.setText("" + getUpdatedTime(getVideoPlayer().getCurrentPosition()));
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The end of a drag restarts the hide countdown.
		lastInteractionTime = SystemClock.elapsedRealtime();

	}

	@Override
	public void onCompletion(android.media.MediaPlayer mp) {
		// Completion rewinds to 0, pauses and clears seekPosition, so the next start does not jump
		// back to an old resume point.
		if (null != getVideoPlayer()) {
			getVideoPlayer().seekTo(0);
			getVideoPlayer().pause();
			this.seekPosition=-1;
		}
		playPauseButton.setText(PlayerUIConstants.VIDEO_PLAY_TEXT);
		seekBar.setProgress(0);
		currentTimeView.setText("" + getUpdatedTime(0));
	}

	
	@Override
	public void destroy() {
		// Clears only the resume point.
		seekPosition=-1;
	}

	@Override
	public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
		getVideoPlayer().stopPlayback();
		if (online) {
			getProgreesbar().setVisibility(View.GONE);
			getTextView().setVisibility(View.VISIBLE);
			getTextView().setText(
					this.getResources().getString(
							R.string.alert_video_player_initialisation_error));
		} else {
			Toast.makeText(
					MediaPlayer.this.getContext(),
					this.getResources().getString(
							R.string.alert_video_player_initialisation_error),
					Toast.LENGTH_LONG).show();

		}
		return true;
	}

       /**
        * A single tap toggles the controls, while a double tap only shows them, without updating
        * controlsVisible or the hide timer.
        */
       private VplayerListeners tapListener = new VplayerListeners() {

		@Override
		public void singleTapListener(MotionEvent event) {
			toggleControls();
		}

		@Override
		public void DoubleTapListener(MotionEvent event) {
			controlLayout.setVisibility(View.VISIBLE);
		}
	};
	
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Touches go to the pinch detector and are always consumed.
		scaleDetector.onTouchEvent(event);
		return true;
	}

	
	@Override
	public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
		// Refreshes the button label from the fullScreen flag whenever the parent applies new
		// layout params.
		if (fullScreen) {
			fullScreenButton.setText(")");
		} else {
			fullScreenButton.setText("(");
		}
		super.setLayoutParams(params);
	}

	public boolean isInfullScreen() {
		return this.fullScreen;
	}

	public VideoPlayer getVideoPlayer() {
		return videoPlayer;
	}

	public RelativeLayout getContainer() {
		return videoContainer;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	/**
	 * used to play and pause the video depending on where in center or in
	 * fullscreen
	 * 
	 * @param byUser is it user or not user
	 */
	public void playAndPause(boolean byUser) {
		// Pausing stores the current position as the resume point. Playing starts the player,
		// seeks to seekPosition when the current position is not -1, and restarts the 500 ms
		// progress loop.
		if (getVideoPlayer().isPlaying()) {
			getVideoPlayer().pause();
			seekPosition = getVideoPlayer().getCurrentPosition();
			playPauseButton.setText(PlayerUIConstants.VIDEO_PLAY_TEXT);
			getVideoPlayer().setBackgroundColor(Color.TRANSPARENT);
			getVideoPlayer().setAlpha(1f);
		} else {
			getVideoPlayer().start();
			if (getVideoPlayer().getCurrentPosition()!=-1) {
				getVideoPlayer().seekTo(seekPosition);
			}
			handler.postDelayed(updateRunnable, 500);
			playPauseButton.setText("K");
			getVideoPlayer().setBackgroundColor(Color.TRANSPARENT);
			getVideoPlayer().setAlpha(1f);
		}
		// A call not made by the user leaves the player dimmed to a dark gray background at 50%
		// alpha.
		if (!byUser) {
			getVideoPlayer().setBackgroundColor(Color.DKGRAY);
			getVideoPlayer().setAlpha(0.50f);
		} 
	}

	public ProgressBar getProgreesbar() {
		return progressBar;
	}

	/**
	 * Forces white text on every call, then returns the message view.
	 */
	public TextView getTextView() {
		messageView.setTextColor(Color.WHITE);
		return messageView;
	}

	/**
	 * Pinching out enters full screen and pinching in leaves it; for example, a span going from
	 * 200 to 350 pixels calls applyFullScreen(true), while an unchanged span does nothing.
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			scaleCurrent =  detector.getCurrentSpan();
			return true;
		}
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			float x = detector.getCurrentSpan();
			scaleStart = x;
			scaleCurrent =  x;
		return true;
		}
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) 
		{
			scaleCurrent =  detector.getCurrentSpan();
			
			if (scaleStart > scaleCurrent) {
				applyFullScreen(false);
				return;
			} else if (scaleStart < scaleCurrent) {
				applyFullScreen(true);
				return;
			}
		}

	}

	@Override
	public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {

		// Buffering start shows the spinner and buffering end hides it; other info codes are
		// ignored, and the method always reports the event as handled.
		switch (what) {
		case android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START: {
			getProgreesbar().setVisibility(View.VISIBLE);
			break;
		}
		case android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END: {
			getProgreesbar().setVisibility(View.GONE);
			break;
		}
		}
		return true;
	}

}
