package com.rentalio.customui.bookreaderview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentalio.epubreader.R;

/**
 * Popup shown in a transparent dialog, anchored to a view or a rectangle with
 * an arrow pointing at it.
 */
public class QuickAction implements DialogInterface.OnDismissListener {

	// Constrains
	public static final int DEFAULT_ANIM = -1;
	public static final int NO_ANIM = 0;

	public static final int ANIM_GROW_FROM_LEFT = 1;
	public static final int ANIM_GROW_FROM_RIGHT = 2;
	public static final int ANIM_GROW_FROM_CENTER = 3;
	public static final int ANIM_AUTO = 4;

	// View
	public PopupWindows _popupWindows;

	private OnDismissListener dismissListener;

	private View rootView;
	private View alertView;

	private ImageView arrowDown, arrowUp;

	private LayoutInflater inflater;
	private WindowManager windowManager;
	private RelativeLayout bodyContainer;

	private ViewGroup trackContainer;

	// Config
	private Animation animation;
	private int arrowWidth;
	private Dialog dialog;

	private boolean suppressDismiss;

	public QuickAction(Context context) {

		_popupWindows = new PopupWindows(context);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		animation = AnimationUtils.loadAnimation(context, R.anim.rail);
		
		// The curve starts near zero, peaks at 1.2 around x≈0.71 and ends at about 1.0, so the
		// animation overshoots before settling; e.g. x=1 gives 1.2-0.45²≈1.0.
		animation.setInterpolator(new Interpolator() {
        	@Override
            public float getInterpolation(float x) {
                x = x * 1.55f - 1.1f;
                return 1.2f - (x * x);
            }
		});
		

		this.rootView = _popupWindows.view;
		this.windowManager = _popupWindows.windowManager;
		this.dialog = _popupWindows.dialog;
		
		// Inflating here replaces the view taken from the popup above, so rootView always ends up
		// as the quickaction layout and the dialog's content view.
		setRootViewId(R.layout.quickaction);
	}

	/**
	 * Shows the popup above the given area, or below it when there is no room
	 * above, centred horizontally on it.
	 * 
	 * @throws Exception
	 */
	private void showAt(int scrollX, int scrollY, int w, int h) throws Exception {
		// a Rect
		final Rect bounds = new Rect(scrollX, scrollY, scrollX + w, scrollY + h);

		// show arrow up/down
		int xPos;
		int measuredWidth, measuredHeight;
		int popupAbove;

		final int screenWidth = windowManager.getDefaultDisplay().getWidth();
		// Reset on every show so a dismiss after this point reaches the listener.
		suppressDismiss = false;
		// Passes WRAP_CONTENT constants as raw measure specs; the measured size drives every
		// position computed below.
		this.rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		measuredWidth = rootView.getMeasuredWidth();
		measuredHeight = rootView.getMeasuredHeight();
		popupAbove = 1;

		// Properties for the arrow widget view
		xPos = (bounds.left + w / 2) - (measuredWidth / 2);
		// Only a negative start is pulled back, to a 5 px inset from the left edge.
		if (xPos < 0)
			xPos = 5;
		int yPos = bounds.top - measuredHeight;

		// Left margin that puts the arrow's centre under the anchor's centre, relative to the
		// popup's left edge.
		int imageViewMargin = (scrollX + w / 2) - xPos - arrowWidth / 2;

		// Determin whether up or down
		if (measuredHeight > scrollY) {
			popupAbove = 0;
			yPos = bounds.bottom;
		}

		// If the right half of the popup would pass the screen edge, it is pinned 5 px from the
		// right and the arrow margin is recomputed for the new left edge.
		if (measuredWidth / 2 > screenWidth - (bounds.left + w / 2)) {
			xPos = screenWidth - measuredWidth - 5;
			imageViewMargin = ((scrollX + w / 2) - xPos) - arrowWidth / 2;
		}

		// Arrow toggle
		int dId = popupAbove == 1 ? R.id.arrow_down : R.id.arrow_up;
		positionArrow(dId, imageViewMargin);

		// Final touches, Show window
		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		wl.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		wl.x = xPos;
		wl.y = yPos;
		// LEFT|TOP gravity makes wl.x and wl.y absolute offsets from the top-left corner.
		wl.gravity = Gravity.LEFT | Gravity.TOP;

		dialog.getWindow().setAttributes(wl);
		dialog.show();
	}

	/**
	 * The position arguments are not used; the popup is always docked full width at the bottom.
	 */
	private void showBottomAt(int scrollX, int scrollY, int w, int h) throws Exception {
		this.rootView.measure(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		wl.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		wl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		wl.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		wl.width = android.view.ViewGroup.LayoutParams.FILL_PARENT;

		dialog.getWindow().setAttributes(wl);
		dialog.show();
	}

	// Positioning arrow below the PopDownMenu
	private void positionArrow(int whichArrow, int requestedX) {
		View showArrow = (whichArrow == R.id.arrow_up) ? arrowUp : arrowDown;
		View hideArrow = (whichArrow == R.id.arrow_up) ? arrowDown: arrowUp;

		// Width comes from the drawable size set by setArrowWidth, so it must be set before
		// positioning.
		showArrow.getLayoutParams().width = arrowWidth;
		
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();

		param.leftMargin = requestedX;

		// Only the other arrow is hidden; the chosen one keeps whatever visibility it had.
		hideArrow.setVisibility(View.INVISIBLE);
	}

	/**
	 * Must run before any setAlertLayout call, since those look up the body inside the tracks
	 * container found here.
	 */
	public void setRootViewId(int id) {
		rootView = inflater.inflate(id, null);
		trackContainer = (ViewGroup) rootView.findViewById(R.id.tracks);
		arrowDown = (ImageView) rootView.findViewById(R.id.arrow_down);
		arrowUp = (ImageView) rootView.findViewById(R.id.arrow_up);

		// The down arrow's drawable gives the size for both arrows.
		setArrowHeight(arrowDown.getDrawable().getIntrinsicHeight());
		setArrowWidth(arrowDown.getDrawable().getIntrinsicWidth());

		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this._popupWindows.setView(rootView);
	}

	public void mAnimateTrack(boolean mAnimTrack) {
	}

	public void setAnimStyle(int mAnimStyle) {

	}

	/**
	 * Set Alert layout and bind events
	 * 
	 * @param id
	 *            layout id
	 */
	public void setAlertLayout(final int id) {
		try {
			alertView = inflater.inflate(id, null);
			alertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
				}
			});
			alertView.setFocusable(true);
			bodyContainer = (RelativeLayout) trackContainer.findViewById(R.id.text_body);
			bodyContainer.addView(alertView);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*
	 * This Method set only used for Bottom layouts as drop down menu
	 */
	public void setAlertLayoutBottom(final int id) {
		alertView = inflater.inflate(id, null);
		alertView.setFocusable(true);
		bodyContainer = (RelativeLayout) trackContainer.findViewById(R.id.text_body);
		
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		alertView.setLayoutParams(layoutParams);
		bodyContainer.measure(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bodyContainer.addView(alertView);
	
	}

	/**
	 * Set Alert layout and bind events
	 * 
	 * @param view
	 *            contextView
	 */
	public void setAlertLayout(View view) {
		alertView = view;

		alertView.setFocusable(true);

		bodyContainer = (RelativeLayout) trackContainer.findViewById(R.id.text_body);
		bodyContainer.addView(alertView);
	}

	/**
	 * Show quick-action as a DropDown anchored to the specified {@link RectF}
	 * 
	 * This method will show up the popup according to real width of the root
	 * view.
	 * 
	 * @param bounds
	 * @throws Exception
	 */
	public void show(RectF bounds) throws Exception {
		setArrowHeight(arrowDown.getDrawable().getIntrinsicHeight());
		setArrowWidth(arrowDown.getDrawable().getIntrinsicWidth());
		// Right and bottom are passed where showAt expects width and height.
		showAt((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
	}

	/**
	 * Show popup above or below the anchor view, centred on it
	 * 
	 * @param anchorView
	 * @throws Exception
	 */
	public void show(View anchorView) throws Exception {

		setArrowHeight(arrowDown.getDrawable().getIntrinsicHeight());
		setArrowWidth(arrowDown.getDrawable().getIntrinsicWidth());
		// Rebinds the content view before measuring; throws IllegalStateException when no view was
		// set.
		_popupWindows.bindContentView();
		final int[] location = new int[2];

		anchorView.getLocationOnScreen(location);

		showAt(location[0], location[1], anchorView.getMeasuredWidth(), anchorView.getMeasuredHeight());
	}

	/**
	 * Show popup at the bottom of the screen, full width
	 * 
	 * @param anchorView
	 * @throws Exception
	 */
	public void showonBottom(View anchorView) throws Exception {
		setArrowHeight(arrowDown.getDrawable().getIntrinsicHeight());
		setArrowWidth(arrowDown.getDrawable().getIntrinsicWidth());

		showBottomAt(0, 0, anchorView.getMeasuredWidth(), anchorView.getMeasuredHeight());
	}

	/**
	 * Set listener on window dismissed.
	 * 
	 * @param listener
	 */
	public void setOnDismissListener(QuickAction.OnDismissListener listener) {
		// Routes dialog dismissals through this class so the suppressDismiss check applies.
		_popupWindows.setDismissListener(this);
		this.dismissListener = listener;
	}

	class PopupWindows {
		protected Dialog dialog;
		protected View view;
		protected WindowManager windowManager;

		PopupWindows(Context context) {
			dialog = new Dialog(context, R.style.DialogThemeTransparent);

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				public void onDismiss(DialogInterface dialog) {
				}
			});

			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}

		protected void prepare() {
		}

		/**
		 * Requires setView to have run first.
		 */
		protected void bindContentView() {
			if (view != null) {
				prepare();
				dialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				dialog.setContentView(view);
			} else {
				throw new IllegalStateException(
						"setContentView was not called with a view to display.");
			}
		}

		protected void setView(View view) {
			this.view = view;
			dialog.setContentView(view);
		}

		protected void setDismissListener(
				DialogInterface.OnDismissListener listener) {
			dialog.setOnDismissListener(listener);
		}

	}

	/**
	 * Listener fired when user dismiss the popup window.
	 */
	public interface OnDismissListener {
		public abstract void onDismiss();
	}

	public void onDismiss(DialogInterface dialog) {
		// The listener is skipped while suppressDismiss is set or when none was registered.
		if (!suppressDismiss && dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	// Getters and Findby id
	public View findViewById(int id) {
		// Valid only after one of the setAlertLayout methods has run; before that alertView is
		// null.
		return alertView.findViewById(id);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		// Always true of a non-null dialog here, since the constructor creates it.
		return dialog != null && dialog.isShowing();
	}

	/**
	 * While the protractor is active, a dismissal of this popup does not reach the dismiss
	 * listener.
	 */
	public void setProtractorActive(boolean protractorActive) {
		suppressDismiss = protractorActive;
	}

	public void setArrowHeight(int arrowHeight) {
	}

	public void setArrowWidth(int arrowWidth) {
		this.arrowWidth = arrowWidth;
	}

	public Dialog getDialog() {
		return dialog;
	}

	public RelativeLayout getBodyContainer() {
		return bodyContainer;
	}

	public ImageView getArrowDown() {
		return arrowDown;
	}

	public ImageView getArrowUp() {
		return arrowUp;
	}

}
