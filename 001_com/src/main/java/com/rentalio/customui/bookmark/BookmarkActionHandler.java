/*
 * Shows a dimmed, transparent dialog for editing a bookmark title and, when it closes, writes the
 * result back into a BookMarkVO. The constructor creates the PopupDialog and inflates the
 * quickaction layout. Callers then call setBookmarkData, then setAlertLayout to add the edit
 * field, and then one of the show methods to place the dialog near an anchor or at given
 * coordinates. On dismiss, unless setConfigChanged(true) was called, saveBookmark marks the
 * bookmark new, modified or deleted with a UTC timestamp and hands it to the
 * OnHandlerDismissListener. The soft keyboard opens when the dialog shows, and the keyboard's Done
 * action closes it.
 */
package com.rentalio.customui.bookmark;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.commons.listener.OnDialogOkActionListner;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class BookmarkActionHandler implements PopupWindow.OnDismissListener,
		TextView.OnEditorActionListener, OnDialogOkActionListner {

	private OnDismissListener dismissListener;
	private View rootView;
	private Dialog dialog;
	private ImageView arrowDown;
	private ImageView arrowUp;
	private Animation animation;
	private LayoutInflater inflater;
	private ViewGroup tracks;
	private Context context;
	private boolean animateTrack;
	/**
	 * Owns the Dialog; the constructor copies its window manager and dialog into fields here.
	 */
	public PopupDialog mPopupWindows;
	private WindowManager windowManager;
	private View alertView;
	/**
	 * When true, onDismiss skips dismissListener; each show method sets it back to false.
	 */
	private boolean suppressDismiss;
	private EditText editText;
	public final int DEFAULT_ANIM = -1;
	public final int NO_ANIM = 0;
	public final int ANIM_GROW_FROM_LEFT = 1;
	public final int ANIM_GROW_FROM_RIGHT = 2;
	public final int ANIM_GROW_FROM_CENTER = 3;
	public final int ANIM_AUTO = 4;

	/**
	 * Mode codes written into the bookmark by the save methods: N for insert, M for update, D for
	 * delete.
	 */
	public static final String UGC_ITEM_MODE_NEW = "N";
	public static final String UGC_ITEM_MODE_MODIFIED = "M";
	public static final String UGC_ITEM_MODE_DELETED = "D";

	private int arrowHeight;
	private int arrowWidth;
	/**
	 * When true, closing the dialog neither saves nor calls handlerDismissListener; BookMarkView
	 * sets it before it dismisses the dialog.
	 */
	private boolean configChanged = false;
	private BookMarkVO bookmarkData;
	private OnHandlerDismissListener handlerDismissListener;

	public interface OnDismissListener {
		public void onDismiss();
	}

	public interface OnHandlerDismissListener {

		void onDismiss(BookMarkVO bookMarkVO);
	}

	public BookmarkActionHandler(Context context, BookMarkView view) {
		this.context = context;
		mPopupWindows = new PopupDialog(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		animation = AnimationUtils.loadAnimation(context, R.anim.rail);
		// At t = 0 the curve gives about -0.01, it peaks at 1.2 near t = 0.71 (where 1.55t = 1.1),
		// and it ends at about 0.9975 at t = 1.
		animation.setInterpolator(new Interpolator() {
			public float getInterpolation(float t) {
				// Pushes past the target area, then snaps back into place.
				// Equation for graphing: 1.2-((x*1.55)-1.1)^2
				float x = t * 1.55f - 1.1f;
				return (1.2f - x * x);
			}
		});
		// PopupDialog has no view yet, so rootView starts null here and is replaced by
		// setRootViewId below.
		rootView = mPopupWindows.view;
		windowManager = mPopupWindows.windowManager;
		dialog = mPopupWindows.dialog;

		// Dims the screen behind the dialog to 40%.
		dialog.getWindow().getAttributes().dimAmount = 0.4f;
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Running this in the constructor means content is already set before any show method
		// calls prepareDialog.
		setRootViewId(R.layout.quickaction);
		animateTrack = false;
	}

	public void addOnHandlerDismissListener(OnHandlerDismissListener listener) {
		this.handlerDismissListener = listener;
	}

	public void setBookmarkData(BookMarkVO bookmarkData) {
		this.bookmarkData = bookmarkData;
	}

	/**
	 * Inflates the popup layout and hands it to the dialog; prepareDialog throws
	 * IllegalStateException if no content was set.
	 */
	public void setRootViewId(int id) {

		// The layout must contain tracks, arrow_down and arrow_up, and arrow_down must have a
		// drawable, because its intrinsic size sets the arrow width used by the show methods.
		rootView = inflater.inflate(id, null);
		tracks = (ViewGroup) rootView.findViewById(R.id.tracks);
		arrowDown = (ImageView) rootView.findViewById(R.id.arrow_down);
		arrowUp = (ImageView) rootView.findViewById(R.id.arrow_up);
		setArrowHeight(arrowDown.getDrawable().getIntrinsicHeight());
		setArrowWidth(arrowDown.getDrawable().getIntrinsicWidth());
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mPopupWindows.setContent(rootView);
	}

	public View getRootView() {
		return rootView;
	}

	public void setAnimStyle(int mAnimStyle) {

	}

	public ImageView getArrowDown() {
		return arrowDown;
	}

	public ImageView getArrowUp() {
		return arrowUp;
	}

	public void setTheme(ThemeUserSettingVo themeUserSettingVo) {

	}

	public void mAnimateTrack(boolean animateTrack) {
		this.animateTrack = animateTrack;
	}

	/**
	 * Needs setBookmarkData first, since bookmarkData is dereferenced, and the root layout's
	 * tracks must contain text_body. The field starts with the chapter name and the cursor at its
	 * end; a non-empty existing title then replaces that text.
	 */
	public void setAlertLayout(int resId) {
		alertView = inflater.inflate(resId, null);
		RelativeLayout.LayoutParams dialogText = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		alertView.setLayoutParams(dialogText);
		editText = (EditText) alertView.findViewById(R.id.bookmarkedit_text);
		editText.setText(bookmarkData.getChaptername());
		editText.setSelection(editText.getText().length());

		RelativeLayout text = (RelativeLayout) tracks
				.findViewById(R.id.text_body);
		String existingNote = bookmarkData.getBookmarkTitle();
		if (existingNote != null && !existingNote.isEmpty()) {
			editText.setText(existingNote);
			int existingNoteLength = existingNote.length();
			// A 50-character title puts the cursor at 50; for 51 or more characters the selection
			// is not set again after setText.
			if (existingNoteLength < 51) {
				editText.setSelection(existingNote.length());
			}
		}
		// Pressing Done in this field runs onEditorAction, which dismisses the dialog and so
		// triggers the save.
		editText.setOnEditorActionListener(this);
		text.addView(alertView);
	}

	public void show(View anchor) {
		mPopupWindows.prepareDialog();
		prepareLayout();

		final int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int anchorMX = location[0];
		int anchorMY = location[1];
		int anchorWidth = anchor.getMeasuredWidth();
		int anchorHeight = anchor.getMeasuredHeight();

		int windowWidth = windowManager.getDefaultDisplay().getWidth();
		suppressDismiss = false;

		Rect anchorRect = new Rect(anchorMX, anchorMY, anchorMX + anchorWidth,
				anchorMY + anchorHeight);

		rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int rootWidth = rootView.getMeasuredWidth();
		int rootHeight = rootView.getMeasuredHeight();
		// Starts the popup just left of the anchor's center. Example: anchor left 100, width 40,
		// arrow width 20 gives 100 + 20 - 10 - 10 = 100.
		int xPos = anchorRect.left + (anchorWidth / 2) - getArrowWidth() / 2 - 10;
		// Puts the popup's bottom edge on the anchor's top edge.
		int yPos = anchorRect.top - rootHeight;

		boolean onTop = true;

		// If the popup is taller than the space above the anchor, it goes below instead. Example:
		// rootHeight 300 with the anchor at y 200 gives y = anchor bottom.
		if ((rootHeight) > (anchorMY)) {
			yPos = anchorRect.bottom;
			onTop = false;
		}

		// If the popup would run past the right edge, it is shifted left so its right side ends
		// near the anchor. Example: window 1080, anchor left 1000, width 40, arrow 20, rootWidth
		// 400: 380 > 80, so x = 1000 + 20 - 10 - 400 + 20 + 5 = 635.
		if ((rootWidth - (anchorWidth / 2)) > (windowWidth - (xPos))) {
			xPos = (anchorRect.left) + (anchorWidth / 2) - (getArrowWidth() / 2)
					- rootWidth + (getArrowWidth()) + 5;
		}

		placeArrow(windowWidth, anchorRect.centerX(), onTop);

		final WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();

		// ADJUST_NOTHING keeps the window from resizing or panning when the keyboard opens, so the
		// computed position holds.
		layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
		layoutParams.x = xPos;
		layoutParams.y = yPos;
		// With TOP|LEFT gravity, x and y are offsets from the screen's top-left corner.
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

		dialog.getWindow().setAttributes(layoutParams);
		dialog.show();

		// Runs only after mAnimateTrack(true); the constructor sets it to false.
		if (animateTrack) {
			tracks.startAnimation(animation);
		}
	}

	/**
	 * Returns the view's on-screen bounds, or null when v is null or getLocationOnScreen throws
	 * NullPointerException.
	 */
	public Rect locateView(View v) {
		int[] loc_int = new int[2];
		if (v == null) {
			return null;
		}
		try {
			v.getLocationOnScreen(loc_int);
		} catch (NullPointerException npe) {
			return null;
		}
		Rect location = new Rect();
		location.left = loc_int[0];
		location.top = loc_int[1];
		location.right = location.left + v.getWidth();
		location.bottom = location.top + v.getHeight();
		return location;
	}

	/**
	 * Same placement as show, except that y is the anchor's top plus the popup height. Example:
	 * anchor top 500 and rootHeight 300 give y = 800. The fallback to below the anchor still
	 * applies when the popup is taller than the anchor's y.
	 */
	public void showBookMark(View anchor) {
		mPopupWindows.prepareDialog();
		prepareLayout();

		final int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int anchorMX = location[0];
		int anchorMY = location[1];
		int anchorWidth = anchor.getMeasuredWidth();
		int anchorHeight = anchor.getMeasuredHeight();

		int windowWidth = windowManager.getDefaultDisplay().getWidth();
		suppressDismiss = false;

		Rect anchorRect = new Rect(anchorMX, anchorMY, anchorMX + anchorWidth,
				anchorMY + anchorHeight);

		rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int rootWidth = rootView.getMeasuredWidth();
		int rootHeight = rootView.getMeasuredHeight();
		int xPos = anchorRect.left + (anchorWidth / 2) - getArrowWidth() / 2 - 10;
		int yPos = anchorRect.top + (rootHeight);

		boolean onTop = true;

		if ((rootHeight) > (anchorMY)) {
			yPos = anchorRect.bottom;
			onTop = false;
		}

		if ((rootWidth - (anchorWidth / 2)) > (windowWidth - (xPos))) {
			xPos = (anchorRect.left) + (anchorWidth / 2) - (getArrowWidth() / 2)
					- rootWidth + (getArrowWidth()) + 5;
		}

		placeArrow(windowWidth, anchorRect.centerX(), onTop);

		final WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();

		layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
		layoutParams.x = xPos;
		layoutParams.y = yPos;
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

		dialog.getWindow().setAttributes(layoutParams);
		dialog.show();

		if (animateTrack) {
			tracks.startAnimation(animation);
		}
	}

	/**
	 * Places the dialog's top-left corner exactly at location[0], location[1], with no edge
	 * checks; location needs at least two entries.
	 */
	public void showBookmark(View anchor, int[] location) {
		mPopupWindows.prepareDialog();
		prepareLayout();
		suppressDismiss = false;
		rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
		layoutParams.x = location[0];
		layoutParams.y = location[1];
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		dialog.getWindow().setAttributes(layoutParams);
		dialog.show();
		if (animateTrack) {
			tracks.startAnimation(animation);
		}
	}

	private void prepareLayout() {

	}

	@Override
	public void onDismiss() {
		if (!suppressDismiss) {
			if (dismissListener != null) {
				dismissListener.onDismiss();
			}
		}
	}

	/**
	 * Searches only the alert view, so it works only after setAlertLayout.
	 */
	public View findViewById(int id) {
		return alertView.findViewById(id);
	}

	private void placeArrow(int mtotalView, int centerX, boolean onTop) {

	}

	/**
	 * Dismissing fires the dialog's dismiss listener, which saves the bookmark unless
	 * configChanged is set.
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void setArrowHeight(int height) {
		this.arrowHeight = height;
	}

	public void setArrowWidth(int width) {
		this.arrowWidth = width;
	}

	public int getArrowHeight() {
		return this.arrowHeight;
	}

	public int getArrowWidth() {
		return this.arrowWidth;
	}

	class PopupDialog {
		protected WindowManager windowManager;
		protected View view;
		protected Dialog dialog;

		PopupDialog(Context context) {
			// Uses a transparent dialog style, so only the inflated layout is visible.
			dialog = new Dialog(context, R.style.DialogThemeTransparent);

			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				public void onShow(DialogInterface dialog) {
					// Focuses the keyboard on editText, which exists only after setAlertLayout.
					showSoftKeyboard();
				}
			});

			DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Any exception from saving or notifying is caught and dropped, so the dismiss
					// always completes. The save runs first, so the listener gets the updated
					// bookmark.
					try {

						if (!configChanged) {
							saveBookmark();
							handlerDismissListener.onDismiss(bookmarkData);
						}
					} catch (Exception exception) {
					}

				}
			};
			dialog.setOnDismissListener(listener);
			this.windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);

		}

		protected void onPrepareShow() {

		}

		protected void prepareDialog() {
			if (view != null) {
				onPrepareShow();
				// A tap outside the dialog dismisses it, which also saves.
				dialog.setCanceledOnTouchOutside(true);
				dialog.setContentView(view);
			} else {
				// Thrown when setContent was never called, leaving view null.
				throw new IllegalStateException(
						"setContentView was not called with a view to display.");
			}
		}

		protected void setContent(View root) {
			this.view = root;
			dialog.setContentView(root);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Done clears focus and dismisses the dialog; returning false leaves the event to default
		// handling as well.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			editText.setFocusable(false);
			editText.clearFocus();
			dismiss();
		}
		return false;
	}

	/**
	 * Trimmed non-empty text inserts when the local id is -1 and updates otherwise. Text that is
	 * empty or only whitespace, such as "  ", deletes: the title is cleared and the mode becomes
	 * D.
	 */
	private void saveBookmark() {
		if (editText.getText().toString().trim().length() > 0) {
			if (bookmarkData.getLocalID() == -1) {
				insertBookmark();
			} else {
				updateBookmark();
			}
		} else {
			deleteBookmark();
		}
	}

	private void deleteBookmark() {
		bookmarkData.setBookmarkTitle("");
		bookmarkData.setMode(UGC_ITEM_MODE_DELETED);
		// Clears the sync flag on delete, as update does; insert leaves it as it was.
		bookmarkData.setSyncStatus(false);
		bookmarkData.setDateTime(getDateTime());
	}

	private void updateBookmark() {
		bookmarkData.setDateTime(getDateTime());
		bookmarkData.setBookmarkTitle(editText.getText().toString().trim());
		bookmarkData.setMode(UGC_ITEM_MODE_MODIFIED);
		bookmarkData.setSyncStatus(false);
	}

	private void insertBookmark() {
		if (bookmarkData != null) {
			bookmarkData.setBookmarkTitle(editText.getText().toString().trim());
			bookmarkData.setDateTime(getDateTime());
			bookmarkData.setMode(UGC_ITEM_MODE_NEW);
		}
	}

	/**
	 * Calendar's zone does not change the Date instant; the formatter's UTC zone decides the
	 * output, in year-month-day hour:minute:second.millis form. A new formatter is built on each
	 * call.
	 */
	public static String getDateTime() {
		Date curDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
				.getTime();
		SimpleDateFormat gmtFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS");
		gmtFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return gmtFormat.format(curDate);
	}

	private void showSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getSystemService can return null, so the keyboard request is skipped in that case.
		if (imm != null) {
			imm.showSoftInput(editText, 0);
		}
	}

	@Override
	public void onOKClick(View view) {

	}

	public void setConfigChanged(boolean configChanged) {
		this.configChanged = configChanged;
	}

}
