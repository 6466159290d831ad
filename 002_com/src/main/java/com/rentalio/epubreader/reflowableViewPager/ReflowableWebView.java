/*
 * A WebView for reflowable EPUB chapters that routes touches according to the SDK's configured
 * direction. In horizontal mode each event also goes to the parent ReflowableWebViewPager, and a
 * fling snaps the content to the pager's current page. In vertical mode scroll and fling gestures
 * pause audio and report the scroll position. init() must run once the view has a parent, because
 * it finds the pager through that parent and creates the Handler and gesture detector that the
 * touch and post methods use. Text-selection action modes are replaced with an empty one, and
 * scrollX can be called from JavaScript.
 */
package com.rentalio.epubreader.reflowableViewPager;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.ChapterOffsets;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.interfaces.AudioVideoStopListener;

public class ReflowableWebView extends WebView {

	/**
	 * The posted load runnables read this field when they run, not their argument. If two posts
	 * happen before the first one runs, both load the later page.
	 */
	private int currentPage = 0;
	private boolean coverPage;
	private ScrollListener scrollListener;
	private ViewportState eventListener;
	private AudioVideoStopListener audioVideoStopListener;
	private GestureDetectorCompat gestureDetector;
	/**
	 * Set in initView and used in onLayout to turn pixels into density-independent units.
	 */
	private float density;
	private int pageWidth;
	private ScrollSource scrollSource;
	private Handler handler;
	private ReflowableWebViewPager viewPager;
	private ChapterOffsets engine;
	public String loadedFileName;
	private ProgressBar progressBar;
	private TextView productLogo;
	private MotionEvent lastDownEvent;


	public ReflowableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReflowableWebView(Context context) {
		super(context);
	}

	public ReflowableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The parent must be a View containing R.id.webViewPager. Handler() binds to the looper of the
	 * calling thread, so this must run on the UI thread. Any direction other than "HORIZONTAL"
	 * (compared ignoring case) selects the vertical listener.
	 */
	private void initView() {
		handler = new Handler();
		if (viewPager == null) {
			viewPager = (ReflowableWebViewPager) ((View) getParent()).findViewById(R.id.webViewPager);
		}
		density = getResources().getDisplayMetrics().density;
		if (SDKManager.getInstance().getReflowableEpubDirection().equalsIgnoreCase("HORIZONTAL")) {
			gestureDetector = new GestureDetectorCompat(getContext(), new HorizontalGestureListener());
		} else {
			gestureDetector = new GestureDetectorCompat(getContext(), new VerticalGestureListener());
		}
	}
	/**
	 * The detector only observes the event, and its result is ignored. WebView's own handling
	 * decides whether the event is consumed, so native vertical scrolling is kept.
	 */
	private boolean handleVerticalTouch(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	/**
	 * The pager gets every event first so it can track the swipe. When the detector consumes an
	 * event (onDown and onFling return true), WebView's own onTouchEvent is skipped for it.
	 */
	private boolean handleHorizontalTouch(MotionEvent event) {
		viewPager.dispatchTouchEvent(event);



			if(gestureDetector.onTouchEvent(event)){
				return true;
			}else{
				return super.onTouchEvent(event);
			}

	}
	public void setEpubPageEventListener(ViewportState epubPageEventListener) {
		this.eventListener = epubPageEventListener;
	}

	public void setLoadedFileName(String path) {
		this.loadedFileName = path;
	}
	/**
	 * getLoadedFileName returns File Name which is loaded in webView
	 *
	 * @return file name string
	 */
	public String getLoadedFileName() {
		return loadedFileName;
	}

	public ProgressBar getProgressBar(){
		return progressBar;
	}
	public void setProgressBar(ProgressBar progressBar){
		this.progressBar=progressBar;
	}
	public TextView getProducLogo(){
		return productLogo;
	}
	public void setProductLogo(TextView logo){
		this.productLogo=logo;
	}
	public void setAudioVideoStopCallback(AudioVideoStopListener audioVideoStopCallback){
		audioVideoStopListener=audioVideoStopCallback;
	}

	public void setParentFragment(ReflowableFragment reflowableFragment) {
	}

	public void init() {
		initView();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Measured pixels divided by density, rounded up. For example, 1080 px at density 2.625
		// gives 411.43, so 412.
		pageWidth = (int) Math.ceil(((float) getMeasuredWidth()) / density);
	}

	public void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is marked as user-originated before dispatch, and the vertical listener
		// checks this flag before pausing audio. The direction is read again on each event, but
		// the gesture listener was fixed once in initView.
		SDKManager.getInstance().setFromUserTouch(true);
		if (SDKManager.getInstance().getReflowableEpubDirection().equalsIgnoreCase("HORIZONTAL")) {
			return handleHorizontalTouch(event);
		} else {
			return handleVerticalTouch(event);
		}
	}

	private enum ScrollSource {
		USER,
		PROGRAMMATIC
	}

	/**
	 * Page index times measured width in pixels. For example, page 3 at a width of 1080 gives
	 * 3240.
	 */
	public int pageToScrollX(int page) {
		return page * getMeasuredWidth();
	}
	private class VerticalGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (eventListener != null) {
				eventListener.onSingleTap();
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			ReflowableWebView.this.scrollSource = ScrollSource.USER;
			if(SDKManager.getInstance().isFromUserTouch()) {
				GlobalDataManager.getInstance().pauseAudio(false);
			}
			if(ReflowableWebView.this.scrollListener != null) {
				ReflowableWebView.this.scrollListener.onScroll(getScrollY());
			}
			return false;
		}

		@Override
		public boolean onFling(final MotionEvent e1, MotionEvent e2, float v1, float v2) {
			ReflowableWebView.this.scrollSource = ScrollSource.USER;
			if(SDKManager.getInstance().isFromUserTouch()){
				GlobalDataManager.getInstance().pauseAudio(false);
			}
			// Compares the view-relative y of the fling's down event with half the display height
			// in pixels. On a 2400 px display, a fling starting below y 1200 stops audio and
			// video.
			int half = getContext().getResources().getDisplayMetrics().heightPixels/2;

			if(e1.getY()>half){
			if(audioVideoStopListener!=null){
				audioVideoStopListener.stopAudioVideo();
			}

			}
			return false;
		}
	}

	private class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (eventListener != null) {
				eventListener.onSingleTap();
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float v1, float v2) {
			ReflowableWebView.this.scrollSource = ScrollSource.USER;
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// obtain() copies the event, because the framework recycles the original after
			// dispatch. Handing the down event to WebView here keeps its touch state consistent,
			// since returning true skips the super call in handleHorizontalTouch.
			lastDownEvent = MotionEvent.obtain(e);
			ReflowableWebView.super.onTouchEvent(e);
			return true;
		}

		@Override
		public boolean onFling(final MotionEvent e1, MotionEvent e2, float v1, float v2) {
			// When the pager is not animating, the content is scrolled 100 ms later to the pager's
			// current page, which realigns it to a page boundary.
			if (!viewPager.isScrolling()) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollTo(pageToScrollX(viewPager.getCurrentItem()), 0);
					}
				}, 100);
			}
			ReflowableWebView.this.scrollSource = ScrollSource.USER;
			return true;
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		ScrollSource source = ScrollSource.PROGRAMMATIC;
	}

	/**
	 * Posts to the Handler created in init, so it fails if init has not run.
	 */
	public void postLoadPageBefore(final int page, final String url) {
		this.currentPage = page;
		handler.post(new Runnable() {
			@Override
			public void run() {
				viewPager.loadPageBefore(currentPage, url);
			}
		});
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The flag is set on every scroll change, whether the user or the code caused it.
		SDKManager.getInstance().setPageInScroll(true);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public void postLoadPageAfter(final int page, final String url) {
		this.currentPage = page;
		handler.post(new Runnable() {
			@Override
			public void run() {
				viewPager.loadPageAfter(currentPage, url);
			}
		});
	}

	/**
	 * JavaScript interface methods run on a thread owned by the WebView, not the UI thread, so the
	 * scroll is posted to the view.
	 */
	@JavascriptInterface
	public void scrollX(final int x) {
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(x, 0);
			}
		});
	}

	public interface ScrollListener {

		void onScroll(int progressY);
	}


	/**
	 * Returning an empty ActionMode means no contextual selection menu appears and the callback is
	 * never invoked. The single-argument overload below does the same.
	 */
	@Override
	public ActionMode startActionMode(ActionMode.Callback callback, int type) {
		return createEmptyActionMode();

	}



	@Override
	public ActionMode startActionMode(ActionMode.Callback callback) {
		return createEmptyActionMode();
	}

	/**
	 * Every setter ignores its input, and every getter, getMenu included, returns null.
	 */
	public ActionMode createEmptyActionMode() {
		return new ActionMode() {

			@Override
			public void setTitle(CharSequence title) {

			}

			@Override
			public void setTitle(int resId) {
			}

			@Override
			public void setSubtitle(CharSequence subtitle) {
			}

			@Override
			public void setSubtitle(int resId) {
			}

			@Override
			public void setCustomView(View view) {
			}

			@Override
			public void invalidate() {
			}

			@Override
			public void finish() {
			}

			@Override
			public Menu getMenu() {
				return null;
			}

			@Override
			public CharSequence getTitle() {
				return null;
			}

			@Override
			public CharSequence getSubtitle() {
				return null;
			}

			@Override
			public View getCustomView() {
				return null;
			}

			@Override
			public MenuInflater getMenuInflater() {
				return null;
			}
		};
	}
	public ChapterOffsets getEngine() {
		return engine;
	}

	public void setEngine(ChapterOffsets engine) {
		this.engine = engine;
	}


	/**
	 * A stored flag only; nothing in this class reads it.
	 */
	public boolean isCoverPage()
	{
		return coverPage;
	}

	public void setCoverPage(boolean coverPage)
	{
		this.coverPage = coverPage;
	}
}
