/*
 * A FrameLayout that inflates an action bar layout, collects item views with a horizontal gravity
 * in insertion order, and on build lays them into a RelativeLayout holder. Items on the same side
 * are chained through ids kept in shared preferences, and items that do not fit the remaining
 * screen width in portrait move into a ListPopupWindow behind an overflow button. Callers add
 * items with addActionItem and then call build. Clicks on items and on overflow rows both go to
 * menuClickListener.
 */
package com.rentalio.customui.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.customui.interfaces.IBuildUI;
import com.rentalio.customui.interfaces.IDestroyer;
import com.rentalio.customui.interfaces.ITheme;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KitabooActionbar extends FrameLayout implements ITheme, IBuildUI, IDestroyer {

    /**
     * Package-visible so OverflowItemClickListener can forward popup taps to it; it is read at
     * click time, so a listener set after build still receives clicks.
     */
    KitabooActionbarBuilder.KitabooActionBarMenuClick menuClickListener;
    private View rootView;
    private RelativeLayout itemHolder;
    /**
     * Insertion-ordered map from item view to its gravity; this order decides the layout chaining
     * and which items reach the overflow menu.
     */
    private LinkedHashMap<View, Integer> menuItems = new LinkedHashMap<View, Integer>();
    private Typeface typeface;

    /**
     * Instantiates a new kitaboo actionbar.
     *
     * @param context the context
     */
    public KitabooActionbar(Context context, KitabooActionbarBuilder.KitabooActionBarMenuClick menuClickListener,
                            Typeface typeface) {
        super(context);
        this.menuClickListener = menuClickListener;
        this.typeface = typeface;
        // Sets the default background before the layout is inflated into this frame.
        buildUI();
        // The typeface argument stored above is replaced here by the font that loadTypeface picks.
        loadTypeface(context);
        inflateLayout(context);
        // Replaces the field's initial map with a new empty one.
        menuItems = new LinkedHashMap<>();
    }

    private void loadTypeface(Context context) {
        context.getApplicationContext().getAssets();
        String fontFilePath = Utils.getFontFilePath();
        // A non-empty font path from Utils wins; otherwise the bundled kitabooread.ttf asset is
        // loaded.
        if (fontFilePath != null && !fontFilePath.isEmpty()) {
            typeface = TypefaceCache.loadTypeface(context, fontFilePath);
        } else
            typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");
    }

    private void applyLayoutRule(Map.Entry item, RelativeLayout.LayoutParams rowParam) {
        View view = (View) item.getKey();
        // Every placed item is centred vertically; the gravity value then picks which side it
        // attaches to, and any other gravity gets no horizontal rule.
        rowParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        if ((Integer) item.getValue() == Gravity.RIGHT) { // Right padding
            // The stored id is the last item placed on this side during the current build, or 0
            // when there is none yet; build resets it before laying out.
            int right_rule = Utils.getSharedPreferenceIntValue(getContext(), "kitabooSDKPreference",
                    getResources().getString(R.string.right_view_id), 0);
            // The first right item aligns to the parent's right edge with 15 pixels of right
            // padding, and each later one sits LEFT_OF the previous one, so adding A then B shows
            // B A at the right edge.
            if (right_rule == 0) {
                int marginRight = 15;
                ((View) item.getKey()).setPadding(0, 0, marginRight, 0);
                rowParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            } else {
                rowParam.addRule(RelativeLayout.LEFT_OF, right_rule);
            }
            // Records this view's id as the anchor for the next right item.
            Utils.insertSharedPrefernceIntValues(getContext(), "kitabooSDKPreference",
                    getResources().getString(R.string.right_view_id), view.getId());
        } else if ((Integer) item.getValue() == Gravity.LEFT) { // Left padding
            int left_rule = Utils.getSharedPreferenceIntValue(getContext(), "kitabooSDKPreference",
                    getResources().getString(R.string.left_view_id), 0);
            // Mirrors the right side: the first item goes to the left edge with 15 pixels of
            // padding, and later ones sit RIGHT_OF the previous one.
            if (left_rule == 0) {
                int marginLeft = 15;
                ((View) item.getKey()).setPadding(marginLeft, 0, 0, 0);
                rowParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            } else {
                rowParam.addRule(RelativeLayout.RIGHT_OF, left_rule);
            }
            Utils.insertSharedPrefernceIntValues(getContext(), "kitabooSDKPreference",
                    getResources().getString(R.string.left_view_id), view.getId());
        } else if ((Integer) item.getValue() == Gravity.CENTER_HORIZONTAL) { // Center padding

            int center_rule = Utils.getSharedPreferenceIntValue(getContext(), "kitabooSDKPreference",
                    getResources().getString(R.string.center_view_id), 0);
            // The first centred item sits in the middle of the parent and later ones follow to its
            // right, so a centre group grows rightward from the middle.
            if (center_rule == 0) {
                rowParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            } else {
                rowParam.addRule(RelativeLayout.RIGHT_OF, center_rule);
            }

            itemHolder.setGravity(Gravity.CENTER_HORIZONTAL);
            Utils.insertSharedPrefernceIntValues(getContext(), "kitabooSDKPreference",
                    getResources().getString(R.string.center_view_id), view.getId());
        }
    }

    private void addToOverflow(View view, List<OverflowItem> overflowItems, ListPopupWindow window,
                               ListPopupWindowAdapter listPopupWindowAdapter) {
        // Shows the overflow button once any item overflows; build hides it at the start.
        rootView.findViewById(R.id.btn_overflow).setVisibility(VISIBLE);
        // Only KitabooActionItemView items get a popup row; other views that overflow are neither
        // placed nor listed.
        if (view instanceof KitabooActionItemView) {
            KitabooActionItemView itemView = (KitabooActionItemView) view;
            overflowItems.add(new OverflowItem(itemView.getUniqueName(), itemView.getText().toString(), itemView.getCurrentTextColor(), 20, view.getId()));
        }
        // Set again for each overflowed item, always with the same popup window.
        rootView.findViewById(R.id.btn_overflow).setOnClickListener(new OverflowClickListener(this, window));
        // Refreshes the popup so the row just added appears.
        listPopupWindowAdapter.notifyDataSetChanged();
    }

    /**
     * Instantiates a new kitaboo actionbar.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public KitabooActionbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // This constructor skips buildUI, so no default background is set, and the listener stays
        // null until addEventCallback.
        init();
        loadTypeface(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // Must run before addActionItem or build, which both look up views under rootView.
        rootView = FrameLayout.inflate(context, R.layout.kitaboo_action_bar, this);
    }

    /**
     * Instantiates a new kitaboo actionbar.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public KitabooActionbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // loadTypeface is not called here, so typeface stays null until defaultActionbarTypeface
        // runs.
        init();
        buildUI();
        inflateLayout(context);
    }

    public Typeface defaultActionbarTypeface(Context context) {
        // Reloads the font on every call and keeps it in the field.
        loadTypeface(context);
        return typeface;
    }


    /**
     * To add the action item in the Actionbar.
     *
     * @param item     the item
     * @param gravity  the gravity {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT}
     * @return the kitaboo actionbar
     */
    public KitabooActionbar addActionItem(View item, Integer gravity) {
        // The holder is looked up only here, so build can place items only after at least one
        // addActionItem call.
        itemHolder = (RelativeLayout) rootView.findViewById(R.id.ll_menu_icon_holder);
        // Clears the views from an earlier build; items reappear only when build is called again.
        itemHolder.removeAllViews();
        // Adding a view that is already present updates its gravity but keeps its original
        // position in the map's order.
        menuItems.put(item, gravity);
        return this;
    }

    /**
     * Returns the item with the given id.
     * When more than one item has the same id, only the first view is returned.
     * @param itemId the item id
     * @return the item
     */
    public View getItem(int itemId) {
        if (menuItems != null && menuItems.keySet() != null) {
            // Scans in insertion order and returns the first match by getId, or null when none
            // matches.
            for (View view : menuItems.keySet()) {
                if (view.getId() == itemId) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * To add the event callback to the Actionbar.It is for all the items of the actionbar.
     * The interface KitabooActionBarMenuClick has a callback method
     * for view clicked and the view(item) has been clicked is returned.
     * view.getId()  can be used to get the items id.
     *
     * @param menuClickListener the menu click listener
     * @return the kitaboo actionbar
     */
    public KitabooActionbar addEventCallback(KitabooActionbarBuilder.KitabooActionBarMenuClick menuClickListener) {
        this.menuClickListener = menuClickListener;
        return this;
    }

    /**
     * After adding all the Action Item have to use this method to build the actionbar.
     *
     * @return the kitaboo actionbar
     */
    public KitabooActionbar build() {
        // Device Width
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The context must be an Activity, since the display metrics come through its window
        // manager.
        int deviceWidth = metrics.widthPixels;
        // Remaining width budget, reduced by each placed item's minimum width.
        int totalWidth = deviceWidth;

        // The anchor ids persist in shared preferences across builds and instances, so they are
        // zeroed first; otherwise the first item on each side would chain to a view from an
        // earlier layout.
        Utils.insertSharedPrefernceIntValues(getContext(), "kitabooSDKPreference", getResources().getString(R.string.right_view_id), 0);
        Utils.insertSharedPrefernceIntValues(getContext(), "kitabooSDKPreference", getResources().getString(R.string.left_view_id), 0);
        Utils.insertSharedPrefernceIntValues(getContext(), "kitabooSDKPreference", getResources().getString(R.string.center_view_id), 0);

        // Stays hidden unless addToOverflow shows it for an item that does not fit.
        rootView.findViewById(R.id.btn_overflow).setVisibility(GONE);
        if (itemHolder != null) {
            itemHolder.removeAllViews();
        }
        // Each build gets a new modal popup, 400 pixels wide, and a new adapter, both sharing the
        // overflowItems list that addToOverflow fills.
        ListPopupWindow listPopupWindow = new ListPopupWindow(getContext());
        List<OverflowItem> overflowItems = new ArrayList<>();

        ListPopupWindowAdapter listPopupWindowAdapter = new ListPopupWindowAdapter(getContext(), overflowItems);
        listPopupWindow.setAdapter(listPopupWindowAdapter);
        listPopupWindow.setAnchorView(rootView.findViewById(R.id.btn_overflow));
        listPopupWindow.setWidth(400);
        listPopupWindow.setModal(true);

        for (Map.Entry item : menuItems.entrySet()) {
            View view = (View) item.getKey();
            int view_w = view.getMinimumWidth();
            RelativeLayout.LayoutParams rowParamViewOne = null;
            // A non-zero minimum width fixes the item's width; zero means wrap content, and such
            // items never reduce the width budget.
            if (view_w != 0) {
                rowParamViewOne = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(view.getMinimumWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT));
            } else {
                rowParamViewOne = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            }

            // Items that no longer fit in the remaining width go to the overflow menu, except in landscape
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    || totalWidth > view_w) {
                // Example in portrait with a width of 1080 and items with minimum widths 400, 400,
                // 400 and 200: the first two are placed, leaving 280; the third overflows because
                // 280 is not greater than 400; the fourth is placed because 280 > 200, leaving 80.
                applyLayoutRule(item, rowParamViewOne);
                view.setLayoutParams(rowParamViewOne);
                itemHolder.addView(view);
                totalWidth = totalWidth - view_w;
            } else {
                addToOverflow(view, overflowItems, listPopupWindow, listPopupWindowAdapter);
            }

            // For Click Event
            ((View) item.getKey()).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuClickListener != null) {
                        menuClickListener.onMenuItemClick(v);
                    }
                }
            });
        }
        return this;
    }

    @Override
    public void applyTheme() {

    }

    /**
     * Set the background color of the ActionBar
     *
     * @param color the background color
     */
    public void setBackColor(@ColorInt int color) {
        // itemHolder is null until addActionItem runs, hence the check.
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
        if (itemHolder != null) {
            itemHolder.setBackgroundColor(color);
        }
    }

    @Override
    public void setTheme() {
        applyTheme();
    }

    @Override
    public void init() {

    }

    @Override
    public void buildUI() {
        // Sets a fixed background color; setBackColor can later recolour the inflated root and the
        // holder.
        this.setBackgroundColor(Color.parseColor("#f1f1f1"));
    }

    @Override
    public void addListners() {

    }

    @Override
    public void clearMemory() {

    }

    /**
     * to remove all the actionbar items from actionbar
     */
    public void removeAllActionBarItem() {
        if (menuItems != null) {
            // Clears the items but not the stored anchor ids; build zeroes those before its next
            // layout.
            menuItems.clear();
            if (itemHolder != null) {
                itemHolder.removeAllViews();
                itemHolder.removeAllViews();
            }
        }
    }

    public void closeSearchtextview() {
    }
}
