package com.rentalio.customui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * HighlightActionView class implements the highlight quick action menu.
 * 
 *
 */
public class HighlightActionView extends HighlightPopupWindow implements
		PopupWindow.OnDismissListener {

	/** The Constant HORIZONTAL. */
	public static final int HORIZONTAL = 0;
	
	/** The Constant VERTICAL. */
	public static final int VERTICAL = 1;
	 

	/** The root view. */
	private View rootView;
	
	/** The scroller. */
	private HorizontalScrollView scroller;
	
	/** The inflater. */
	private LayoutInflater inflater;
	
	/** The actions container. */
	private ViewGroup actionsContainer;

	/** The highlight obj. */
	private HighlightVO highlightObj;
	
	/** The highlights. */
	private List<HighlightVO> highlights = new ArrayList<HighlightVO>();

	/** The item click listener. */
	private OnActionItemClickListener itemClickListener;
	
	/** The dismiss listener. */
	private OnDismissListener dismissListener;

	/** The action items. */
	private List<HighlightActionItem> actionItems = new ArrayList<HighlightActionItem>();

	/** The item count. */
	private int itemCount;
	
	/** The orientation. */
	private int orientation;
	
	/** The insert position. */
	private int insertPosition;

	/** The search text. */
	private String searchText;

	/** The start and end sticks. */
	private Drawable startStick, endStick;

	/** The anchor view added to the content view by the last show. */
	private View anchorView;

	/**
	 * Constructor used to create a new QuickAction Dialog.
	 * 
	 * @param context
	 *            the context
	 */
	public HighlightActionView(Context context) {
		this(context, HORIZONTAL);
	}

	/**
	 * Constructor used to create a new QuickAction Dialog.
	 * 
	 * @param context
	 *            the context
	 * @param orientation
	 *            the orientation
	 */
	public HighlightActionView(Context context, int orientation) {
		super(context);
		this.orientation = orientation;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is registered as its own PopupWindow dismiss listener, so onDismiss runs on
		// every dismissal, including an outside touch.
		setOnDismissListener(this);

		// Any orientation other than HORIZONTAL gets the vertical layout.
		if (this.orientation == HORIZONTAL)
			initView(R.layout.horizontal_popup);
		else
			initView(R.layout.vertical_popup);

	}

	/**
	 * Inits the view.
	 * 
	 * @param layout
	 *            the layout
	 */
	private void initView(int layout) {
		rootView = inflater.inflate(layout, null);
		actionsContainer = (ViewGroup) rootView.findViewById(R.id.actions);
		// Both layouts must give R.id.scroller the type HorizontalScrollView, or this cast throws.
		scroller = (HorizontalScrollView) rootView.findViewById(R.id.scroller);
		rootView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		setContentView(rootView);
	}

	/**
	 * Gets the action item at the given index.
	 * 
	 * @param index
	 *            the index
	 * @return the action item
	 */
	public HighlightActionItem getActionItem(int index) {
		return actionItems.get(index);
	}

	/**
	 * Disable highlight item.
	 * 
	 * @param actionId
	 *            action id
	 */
	public void disableHighlightItem(int actionId) {
		// Every item with this id is changed, not only the first.
		for (int i = 0; i < actionItems.size(); i++) {
			if (actionItems.get(i).getActionId() == actionId) {
				// Assumes the item was added, so its view is set, and that it has an icon.
				actionItems.get(i).getView().setEnabled(false);
				actionItems.get(i).getIcon()
						.setColorFilter(context.getResources().getColor(R.color.disable_btn_color), Mode.MULTIPLY);
			}
		}
	}

	/**
	 * Enable highlight item.
	 * 
	 * @param actionId
	 *            action id
	 */
	public void enableHighlightItem(int actionId) {
		for (int i = 0; i < actionItems.size(); i++) {
			if (actionItems.get(i).getActionId() == actionId) {
				// Multiplying by white leaves the icon colours unchanged, which undoes the
				// disabled tint. Clickable is restored as well.
				actionItems.get(i).getView().setEnabled(true);
				actionItems
						.get(i)
						.getIcon()
						.setColorFilter(context.getResources().getColor(R.color.white),
								Mode.MULTIPLY);
				actionItems.get(i).getView().setClickable(true);
			}
		}
	}

	/**
	 * Set selected item background drawable.
	 * 
	 * @param id
	 *            action id
	 * @param drawable
	 *            the drawable
	 */
	public void setSelectedBackground(int id, Drawable drawable) {
		for (int i = 0; i < actionItems.size(); i++) {
			if (actionItems.get(i).getActionId() == id) {
				actionItems.get(i).getView().setBackground(drawable);
			}
		}
	}

	/**
	 * Add action item.
	 * 
	 * @param actionItem
	 *            the action item
	 */
	public void addHighlightActionItem(HighlightActionItem actionItem) {
		actionItems.add(actionItem);
		final int actionId = actionItem.getActionId();
		String title = actionItem.getTitle();
		Drawable icon = actionItem.getIcon();
		// itemCount starts at 0 and grows with actionItems, so position is this item's index
		// there. The click handler looks the item up by it, so items must never be removed or
		// reordered.
		final int position = itemCount;
		View container = null;

		if (orientation == HORIZONTAL) {
			container = inflater.inflate(
					R.layout.action_item_horizontal, null);
		} else {
			container = inflater.inflate(
					R.layout.action_item_vertical, null);
		}

		int[] paddings = actionItem.getPadding();
		// Padding is applied only when all four values were set; otherwise the inflated layout's
		// padding stays.
		if (paddings != null && paddings.length == 4) {
			container.setPadding(paddings[0], paddings[1], paddings[2],
					paddings[3]);
		}

		ImageView imgIcon = (ImageView) container.findViewById(R.id.iv_icon);
		TextView txtTitle = (TextView) container.findViewById(R.id.tv_title);

		if (icon != null) {
			imgIcon.setImageDrawable(icon);
		} else {
			imgIcon.setVisibility(View.GONE);
		}

		if (title != null) {
			txtTitle.setText(title);
		} else {
			txtTitle.setVisibility(View.GONE);
		}

		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(HighlightActionView.this,
							position, actionId, highlightObj, v);
				}

				// Stickiness is read at click time, so calling setSticky after adding still takes
				// effect.
				if (!getActionItem(position).isSticky()) {
					dismiss();
				}
			}
		});

		container.setClickable(true);
		actionItem.setView(container);

		// insertPosition counts only items added here, so added items stay in add order before any
		// children the layout already holds.
		actionsContainer.addView(container, insertPosition);

		itemCount++;
		insertPosition++;
	}

	/**
	 * Set highlight object for tagging.
	 * 
	 * @param hlight
	 *            the new highlight obj
	 */
	public void setHighlightObj(HighlightVO hlight) {
		// Each call appends, so the list can hold the same highlight more than once until
		// dismissal clears it.
		highlightObj = hlight;
		highlights.add(highlightObj);
	}

	/**
	 * Sets the start stcik.
	 * 
	 * @param dr
	 *            the new start stcik
	 */
	public void setStartStcik(Drawable dr) {
		startStick = dr;
	}

	/**
	 * Sets the end stick.
	 * 
	 * @param dr
	 *            the new end stick
	 */
	public void setEndStick(Drawable dr) {
		endStick = dr;
	}

	/**
	 * Gets the start stick.
	 * 
	 * @return the start stick
	 */
	public Drawable getStartStick() {
		return startStick;
	}

	/**
	 * Gets the end stick.
	 * 
	 * @return the end stick
	 */
	public Drawable getEndStick() {
		return endStick;
	}

	/**
	 * Gets the highlight obj.
	 * 
	 * @return the highlight obj
	 */
	public HighlightVO getHighlightObj() {
		return highlightObj;
	}

	/**
	 * Show view at expected position.
	 * 
	 * @param text
	 *            the text
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 * @param vWidth
	 *            the v width
	 * @param vHeight
	 *            the v height
	 * @param hWidth
	 *            the h width
	 * @param hHeight
	 *            the h height
	 */
	public void show(String text, float x, float y, float vWidth,
			float vHeight, float hWidth, float hHeight) {
		this.searchText = text;
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity act = (Activity) context;
		ViewGroup decor = (ViewGroup) act.getWindow().getDecorView()
				.findViewById(android.R.id.content);
		// A transparent hWidth x hHeight view at (x, y) in the content view serves as the anchor.
		// Its screen location becomes anchorRect.
		View view = new View(context);
		view.setLayoutParams(new LayoutParams((int) hWidth, (int) hHeight));
		view.setBackgroundColor(Color.TRANSPARENT);
		if (anchorView != null)
			decor.removeView(anchorView);
		anchorView = view;
		decor.addView(view);
		view.setX(x);
		view.setY(y);
		setupPopup();

		int[] location = new int[2];
		view.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ (int) hWidth, location[1] + (int) hHeight);

		int xPos, yPos;

		rootView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		int rootHeight = rootView.getMeasuredHeight();
		int rootWidth = rootView.getMeasuredWidth();

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		xPos = anchorRect.left;
		yPos = 0;

		// automatically get X coord of popup (top left)
		if (xPos + rootWidth > screenWidth) {
			xPos = (int) (xPos - (rootWidth - hWidth));
			xPos = (xPos < 0) ? 0 : xPos;
		} else {
			// An anchor wider than the popup centres the popup. Example: left 100, hWidth 600
			// gives centerX 400; rootWidth 200 then gives xPos 300.
			if (hWidth > rootWidth) {
				xPos = anchorRect.centerX() - rootWidth / 2;
			}
		}

		// The popup goes above when there is more room above the anchor than below it. Example:
		// screen 1920, top 1200, bottom 1300 gives 1200 > 620, so it goes on top.
		final boolean onTop = anchorRect.top > screenHeight - anchorRect.bottom;
		if (onTop) {
			// If the popup is taller than the space above, it is pinned at y 15 and the scroller
			// is cut to anchorRect.top - hHeight.
			if (rootHeight > anchorRect.top) {
				yPos = 15;
				scroller.getLayoutParams().height = (int) (anchorRect.top - hHeight);
			} else {
				// The popup's bottom edge meets the anchor's top edge.
				yPos = anchorRect.top - rootHeight;
			}
		} else {
			yPos = anchorRect.bottom;
			// Below the anchor, the scroller is capped to the height left under it.
			if (rootHeight > screenHeight - anchorRect.bottom) {
				scroller.getLayoutParams().height = screenHeight
						- anchorRect.bottom;
			}
		}

		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xPos, yPos);
	}

	/**
	 * Show popup defined with X-cord, Y-cord, Height, Width.
	 * 
	 * @param view
	 *            the view
	 * @param posLeft
	 *            the pos left
	 * @param posTop
	 *            the pos top
	 * @param height
	 *            the height
	 * @param width
	 *            the width
	 */
	public void showPopup(View view, int posLeft, int posTop, int height,
			int width) {
		setupPopup();
		if (!popupWindow.isShowing()) {
			// The first show lifts the popup 100 dp above posTop; at density 2 that is 200 px.
			// When the popup is already showing, it moves to posTop without that lift, and -1
			// keeps the current size.
			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, posLeft,
					posTop - (int) (context.getResources().getDisplayMetrics().density * 100));
		} else {
			popupWindow.update(posLeft, posTop, -1, -1);
		}
	}

	/**
	 * Show popup defined with X-cord, Y-cord.
	 * 
	 * @param view
	 *            the view
	 * @param posLeft
	 *            the pos left
	 * @param posTop
	 *            the pos top
	 */
	public void showPopup(View view, int posLeft, int posTop) {
		setupPopup();
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, posLeft,
					posTop - (int) (context.getResources().getDisplayMetrics().density * 100));
		} else {
			popupWindow.update(posLeft, posTop, -1, -1);
		}
	}

	/**
	 * Gets the search text.
	 * 
	 * @return the search text
	 */
	public String getSearchText() {
		return searchText;
	}

	@Override
	public void clearHighlightSelection() {

	}

	/**
	 * Sets the on dismiss listener.
	 * 
	 * @param listener
	 *            the new on dismiss listener
	 */
	public void addOnHighlightPopupDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}

	/**
	 * Sets the on action item click listener.
	 * 
	 * @param listener
	 *            the new on action item click listener
	 */
	public void addOnActionItemClickListener(OnActionItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * Show view at expected position relative to the anchor.
	 * 
	 * @param anchor
	 *            the anchor
	 * @throws Exception
	 *             the exception
	 */
	public void show(View anchor) throws Exception {

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		float x = location[0];
		float y = location[1];
		float hWidth = anchor.getMeasuredWidth();
		float hHeight = anchor.getMeasuredHeight();
		String s = "";
		// The anchor is placed twice the view's height above its screen position, with an empty
		// search text.
		show(s, x, y - (hHeight * 2), 0, 0, hWidth, hHeight);

	}

	@Override
	public void onDismiss() {
		// Only the list is cleared; highlightObj keeps its last value.
		highlights.clear();
		if (dismissListener != null)
			dismissListener.onDismiss();
	}

	/**
	 * Return the popup dismiss listener.
	 * 
	 * @return the popup dismiss listener
	 */
	public OnDismissListener getPopupDismissListener() {
		return dismissListener;
	}

	/**
	 * Listener for item click.
	 */
	public interface OnActionItemClickListener {

		/**
		 * Called when action item clicked.
		 * 
		 * @param source
		 *            the source
		 * @param pos
		 *            the pos
		 * @param actionId
		 *            the action id
		 * @param highlightVO
		 *            the highlight vo
		 * @param view
		 *            the view
		 */
		public void onItemClick(HighlightActionView source, int pos,
				int actionId, HighlightVO highlightVO, View view);
	}

	/**
	 * Listener for window dismiss.
	 */
	public interface OnDismissListener {

		/**
		 * On dismiss.
		 */
		public void onDismiss();
	}

	/**
	 * Getter for option menu view.
	 * 
	 * @return the root view
	 */
	public View getRootView() {
		return rootView;
	}
}
