/*
 * Shows a floating popup of tappable action items, each an optional icon and title, on the
 * PopupWindow held by HighlightPopupWindow. The constructor picks a horizontal or vertical layout
 * and registers this object as the window's dismiss listener. addHighlightActionItem inflates a
 * view for each item into the actions container and wires its click to the registered click
 * listener, passing the current highlight object. show(String, ...) places a transparent anchor
 * view in the activity content and positions the popup beside it so it stays on screen. onDismiss
 * removes that anchor, clears the collected highlights and notifies the outer dismiss listener.
 */
package com.rentalio.customui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class defines Highlight Popup UI, provides methods to add new action
 * items.
 */
public class HighlightActionView extends HighlightPopupWindow implements PopupWindow.OnDismissListener {

	/**
	 * Listener that is called when this hihglight popup get dismissed.
	 * 
	 * @see HighlightActionView#addOnHighlightPopupDismissListener(OnDismissListener)
	 */
	public interface OnDismissListener {
		public void onDismiss();
	}

	/**
	 * Listener for hihglige action item clicked.
	 */
	public interface OnActionItemClickListener {
		/**
		 * pos is the index the item was added at, the same index getActionItem uses; mHlitingView
		 * is the clicked item's inflated container view.
		 */
		public void onItemClick(HighlightActionView source, int pos, int actionId, HighlightVO highlightObj,
				View mHlitingView);
	}

	/**
	 * Any orientation value other than HORIZONTAL selects the vertical layouts.
	 */
	public static final int VERTICAL = 1;
	public static final int HORIZONTAL = 0;

	private View rootView;
	private LayoutInflater inflater;
	private ViewGroup actionContainer;
	private HorizontalScrollView horizontalScroller;
	private List<HighlightActionItem> actionItems = new ArrayList<HighlightActionItem>();
	private List<HighlightVO> highlightObjs = new ArrayList<HighlightVO>();
	private OnActionItemClickListener actionItemClickListener;
	private OnDismissListener popupDismissListener;
	private int orientation;
	/**
	 * Both counters advance together in addHighlightActionItem, so each new view goes in at the
	 * end of the container and its position equals its index in actionItems.
	 */
	private int actionItemCount, nextViewIndex;
	private String searchText;
	private HighlightVO highlightObj;
	private Drawable startStick,endStick;
	private View anchorView;

	public HighlightActionView(Context context) {
		this(context, HORIZONTAL);
	}

	public HighlightActionView(Context context, int orientation) {
		super(context);
		this.orientation = orientation;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Registering this object means onDismiss runs on every dismissal, including the
		// outside-touch dismissal set up by the base class.
		setOnDismissListener(this);
		if (this.orientation == HORIZONTAL) {
			inflateLayout(R.layout.horizontal_popup);
		} else {
			inflateLayout(R.layout.vertical_popup);
		}
	}

	private void inflateLayout(int layout) {
		rootView = inflater.inflate(layout, null);
		actionContainer = (ViewGroup) rootView.findViewById(R.id.actions);
		horizontalScroller = (HorizontalScrollView) rootView.findViewById(R.id.scroller);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(rootView);
	}

	public HighlightActionItem getActionItem(int index) {
		return actionItems.get(index);
	}
	
	/**
	 * Every item with a matching id is affected, not just the first. Its icon is tinted with a
	 * MULTIPLY filter using the disabled color.
	 */
	public void disableHighlightItem(int actionId) {
		for(int i=0; i<actionItems.size(); i++) {
			if(actionItems.get(i).getActionId() == actionId) {
				actionItems.get(i).getView().setEnabled(false);
				actionItems.get(i).getIcon().setColorFilter(context.getResources().getColor(R.color.disable_btn_color), PorterDuff.Mode.MULTIPLY);
			}
		}
	}
	
	/**
	 * Multiplying by white leaves the icon's colors unchanged, which undoes the tint applied by
	 * disableHighlightItem.
	 */
	public void enableHighlightItem(int actionId) {
		for(int i=0; i<actionItems.size(); i++) {
			if(actionItems.get(i).getActionId() == actionId) {
				actionItems.get(i).getView().setEnabled(true);
				actionItems.get(i).getIcon().setColorFilter(context.getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
				actionItems.get(i).getView().setClickable(true);
			}
		}
	}

	public void setSelectedBackground(int actionId, Drawable selectedDrawable) {
		for(int i=0; i<actionItems.size(); i++) {
			if(actionItems.get(i).getActionId() == actionId) {
				actionItems.get(i).getView().setBackground(selectedDrawable);
			}
		}
	}

	public void addHighlightActionItem(HighlightActionItem actionItem) {
		actionItems.add(actionItem);
		String title = actionItem.getTitle();
		Drawable icon = actionItem.getIcon();
		View container;
		if (orientation == HORIZONTAL) {
			container = inflater.inflate(R.layout.action_item_horizontal, null);
		} else {
			container = inflater.inflate(R.layout.action_item_vertical, null);
		}
		int[] margins = actionItem.getPadding();
		// Padding is applied only when exactly four values are given, in setPadding's left, top,
		// right, bottom order.
		if (margins != null && margins.length == 4) {
			container.setPadding(margins[0], margins[1], margins[2], margins[3]);
		}
		ImageView iconImageView = (ImageView) container.findViewById(R.id.iv_icon);
		TextView textView = (TextView) container.findViewById(R.id.tv_title);
		// A missing icon or title hides its view with GONE, so it takes up no space in the item.
		if (icon != null) {
			iconImageView.setImageDrawable(icon);
		} else {
			iconImageView.setVisibility(View.GONE);
		}
		if (title != null) {
			textView.setText(title);
		} else {
			textView.setVisibility(View.GONE);
		}
		// Captured at add time. Because it equals this item's list index, getActionItem(position)
		// in the click handler returns this same item.
		final int position = actionItemCount;
		final int actionId = actionItem.getActionId();
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionItemClickListener != null) {
					// highlightObj is read when the click happens, so the listener gets the latest
					// value from setHighlightObj, not the one current when the item was added.
					actionItemClickListener.onItemClick(HighlightActionView.this, position, actionId, highlightObj, v);
				}
				// Sticky items leave the popup open after a click.
				if (!getActionItem(position).isSticky()) {
					dismiss();
				}
			}
		});
		container.setClickable(true);
		actionItem.setView(container);
		actionContainer.addView(container, nextViewIndex);
		actionItemCount++;
		nextViewIndex++;
	}

	public void setHighlightObj(HighlightVO highlight) {
		// The object also becomes the current highlight, and the list grows until onDismiss clears
		// it.
		this.highlightObj = highlight;
		highlightObjs.add(highlightObj);
	}
	
	public void setStartStcik(Drawable dr){
		startStick = dr;
	}
	public void setEndStick(Drawable dr){
		endStick = dr;
	}
	public Drawable getStartStick(){
		return startStick;
	}
	public Drawable getEndStick(){
		return endStick;
	}
	public HighlightVO getHighlightObj() {
		return highlightObj;
	}

	public void show(String searchText, float left, float top, float right, float bottom, float width, float height) {
		this.searchText = searchText;
		// The context must be an Activity, because of this cast. The transparent anchor view sized
		// width by height is added to the content view and moved to left, top.
		ViewGroup viewGroup = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);

		View view = new View(context);
		view.setLayoutParams(new ViewGroup.LayoutParams((int) width, (int) height));

		view.setBackgroundColor(Color.TRANSPARENT);

		viewGroup.addView(view);
		anchorView = view;

		view.setX(left);
		view.setY(top);

		setupPopup();

		int[] position = new int[2];
		view.getLocationOnScreen(position);
		position[1] = position[1];

		Rect mRect = new Rect(position[0], position[1], position[0] + (int) width, position[1] + (int) height);

		rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		
		int rootHeight = rootView.getMeasuredHeight();
		int rootWidth = rootView.getMeasuredWidth();

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		// automatically get X coord of popup (top left)
		int xPos = 0;

		// If the popup would run past the right edge, its right edge is aligned with the rect's
		// right edge. For example, with screen 1080, left 900, width 100 and rootWidth 400, xPos
		// is 900 - 300 = 600, and it is clamped at 0.
		if ((mRect.left + rootWidth) > screenWidth) {
			xPos = (int) (mRect.left - (rootWidth - width));
			xPos = (xPos < 0) ? 0 : xPos;
		} else {
			// When the rect is wider than the popup, the popup is centered on it. For example,
			// with left 100, width 600 and rootWidth 400, centerX is 400 and xPos is 200.
			if (width > rootWidth) {
				xPos = mRect.centerX() - (rootWidth / 2);
			} else {
				xPos = mRect.left;
			}
		}

		int yPos = 0;
		// The popup goes above when there is more room above the rect than below it. For example,
		// with screen 2000, top 1200 and bottom 1300, 1200 > 700 puts it on top.
		boolean onTop = (mRect.top > screenHeight - mRect.bottom) ? true : false;

		if (onTop) {
			// If the popup is taller than the space above, it is pinned at y 15 and the scroller
			// is shrunk to top minus height.
			if (rootHeight > mRect.top) {
				yPos = 15;
				horizontalScroller.getLayoutParams().height = (int) (mRect.top - height);
			} else {
				yPos = mRect.top - rootHeight;
			}
		} else {
			// Below the rect, the scroller height is capped to the space left down to the screen
			// bottom.
			yPos = mRect.bottom;
			if (rootHeight > screenHeight - mRect.bottom) {
				horizontalScroller.getLayoutParams().height = screenHeight - mRect.bottom;
			}
		}
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xPos, yPos);
	}

	/**
	 * On first show, the popup is placed 100dp above posTop, scaled by density. For example, at
	 * density 2 and posTop 500, y is 300. If it is already showing, it moves to posLeft, posTop
	 * without that offset, and -1 keeps the current size.
	 */
	public void showPopup(View mview, int posLeft, int posTop, int height, int width) {
		setupPopup();
		if (!popupWindow.isShowing()) 
		{ 
			final float scale = context.getResources().getDisplayMetrics().density;
			int heightPx = (int) (100 * scale);
			int yPos0 = posTop - heightPx;
			popupWindow.showAtLocation(mview, Gravity.NO_GRAVITY, posLeft, yPos0);
		} 
		else 
		{ 
			popupWindow.update(posLeft, posTop, -1, -1);
		}
	}
	
	
	/**
	 * Positions the popup the same way as the five-argument overload.
	 */
	public void showPopup(View mview, int posLeft, int posTop) {
		setupPopup();
		
		
		if (!popupWindow.isShowing()) 
		{ 
			final float scale = context.getResources().getDisplayMetrics().density;
			int heightPx = (int) (100 * scale);
			int yPos0 = posTop - heightPx;
			popupWindow.showAtLocation(mview, Gravity.NO_GRAVITY, posLeft, yPos0);
		} 
		else 
		{ 
			popupWindow.update(posLeft, posTop, -1, -1);
		}
	}
	
	
	public String getSearchText() {
		return searchText;
	}

	@Override
	public void clearHighlightSelection() {
	}

	public void addOnHighlightPopupDismissListener(OnDismissListener listener) {
		this.popupDismissListener = listener;
	}

	public void addOnActionItemClickListener(OnActionItemClickListener listener) {
		actionItemClickListener = listener;
	}

	/**
	 * Builds the rect from the anchor's screen position and measured size, with its top shifted up
	 * by twice its height. For example, y 800 and h 50 give 700. The search text is passed as
	 * empty.
	 */
	public void show(View anchor) throws Exception {
		int[] location = new int[2];

		anchor.getLocationOnScreen(location);

		int x = location[0];
		int y = location[1];

		int w = anchor.getMeasuredWidth();
		int h = anchor.getMeasuredHeight();

		show("", x, y - (h * 2), 0, 0, w, h);
	}

	/**
	 * Removing the anchor from its parent undoes the addView in show, so anchors do not pile up in
	 * the content view across shows.
	 */
	@Override
	public void onDismiss() {
		highlightObjs.clear();
		if (anchorView != null && anchorView.getParent() != null) {
			((ViewGroup) anchorView.getParent()).removeView(anchorView);
		}
		anchorView = null;
		if (popupDismissListener != null) {
			popupDismissListener.onDismiss();
		}
	}

	public OnDismissListener getPopupDismissListener() {
		return popupDismissListener;
	}

	public View getRootView() {
		return rootView;
	}
}
