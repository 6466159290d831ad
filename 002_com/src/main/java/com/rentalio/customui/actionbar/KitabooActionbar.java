/*
 * Builds an action bar as a FrameLayout around an inflated layout whose menu holder is filled with
 * caller-supplied views. Callers register views with a gravity through addActionItem, then call
 * build, which lays them out in the order they were added. Each side forms a chain in which a new
 * item is placed next to the previous one, whose id is kept in shared preferences and reset to 0
 * at the start of build. In portrait, items that do not fit the remaining width go into a
 * ListPopupWindow behind the overflow button. Every item gets a click listener that forwards to
 * the current menuClickListener.
 */
package com.rentalio.customui.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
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

import androidx.annotation.NonNull;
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
    private View actionBarView;
    private Typeface typeface;
    /**
     * May be null; clicks are forwarded only while it is set, and addEventCallback can replace it
     * after build because the click handlers read this field at click time.
     */
    KitabooActionbarBuilder.KitabooActionBarMenuClick menuClickListener;

    /**
     * Maps each item view to its gravity; insertion order decides both the order of the chains and
     * which items reach the overflow. Re-adding a view changes its gravity but keeps its first
     * position.
     */
    private LinkedHashMap<View, Integer> items = new LinkedHashMap<>();

    /**
     * Assigned only in addActionItem, so it stays null until an item has been added.
     */
    private RelativeLayout menuHolder;

    /**
     * buildUI sets the background before inflation, and loadTypeface then overwrites the face
     * argument with the font it loads.
     */
    public KitabooActionbar(Context context, KitabooActionbarBuilder.KitabooActionBarMenuClick event, Typeface face) {
        super(context);
        menuClickListener = event;
        typeface = face;
        buildUI();
        loadTypeface(context);
        inflateLayout(context);
        items = new LinkedHashMap<>();
    }

    private void loadTypeface(Context context) {
        AssetManager assets = context.getApplicationContext().getAssets();
        String fontFilePath = Utils.getFontFilePath();

        // A non-empty configured font path takes priority; otherwise the font bundled as an asset
        // is loaded.
        if (fontFilePath != null && !fontFilePath.isEmpty()) {
            typeface = TypefaceCache.loadTypeface(context, fontFilePath);
        } else {
            typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");
        }
    }

    /**
     * Chain example for two RIGHT items with ids 10 and 11. The first finds 0 in preferences, gets
     * 15 px of right padding, aligns to the parent's right and stores 10. The second is placed
     * LEFT_OF 10 and stores 11. LEFT items mirror this with RIGHT_OF, and CENTER_HORIZONTAL items
     * start centered and then chain rightward. Any other gravity gets only vertical centering. A
     * null gravity throws on unboxing, and a view whose id is 0 makes the chain look empty to the
     * next item.
     */
    private void placeItem(Map.Entry<View, Integer> entry, RelativeLayout.LayoutParams params) {
        View view = entry.getKey();
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        if (entry.getValue() == Gravity.RIGHT) {

            int rightViewId = Utils.getSharedPreferenceIntValue(getContext(), "kitabooSDKPreference", getResources().getString(R.string.right_view_id), 0);

            if (rightViewId == 0) {
                entry.getKey().setPadding(0, 0, 15, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            } else {
                params.addRule(RelativeLayout.LEFT_OF, rightViewId);
            }

            Utils.insertSharedPrefernceIntValues(getContext(), "kitabooSDKPreference", getResources().getString(R.string.right_view_id), view.getId());

        } else if (entry.getValue() == Gravity.LEFT) {

            int leftViewId = Utils.getSharedPreferenceIntValue(getContext(), "kitabooSDKPreference", getResources().getString(R.string.left_view_id), 0);

            if (leftViewId == 0) {
                entry.getKey().setPadding(15, 0, 0, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            } else {
                params.addRule(RelativeLayout.RIGHT_OF, leftViewId);
            }

            Utils.insertSharedPrefernceIntValues(getContext(), "kitabooSDKPreference", getResources().getString(R.string.left_view_id), view.getId());

        } else if (entry.getValue() == Gravity.CENTER_HORIZONTAL) {

            int centerViewId = Utils.getSharedPreferenceIntValue(getContext(), "kitabooSDKPreference", getResources().getString(R.string.center_view_id), 0);

            if (centerViewId == 0) {
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            } else {
                params.addRule(RelativeLayout.RIGHT_OF, centerViewId);
            }
            // Setting the gravity here affects the whole holder, not only this item.
            menuHolder.setGravity(Gravity.CENTER_HORIZONTAL);
            Utils.insertSharedPrefernceIntValues(getContext(), "kitabooSDKPreference", getResources().getString(R.string.center_view_id), view.getId());
        }
    }

    /**
     * Each call shows the overflow button and sets a new listener on it; only
     * KitabooActionItemView items get a row in the list.
     */
    private void addToOverflow(View view, List<OverflowItem> overflowItems, final ListPopupWindow popupWindow, ListPopupWindowAdapter adapter) {
        actionBarView.findViewById(R.id.btn_overflow).setVisibility(VISIBLE);
        if (view instanceof KitabooActionItemView) {
            KitabooActionItemView actionItem = (KitabooActionItemView) view;
            overflowItems.add(new OverflowItem(actionItem.getUniqueName(),
                    actionItem.getText().toString(), actionItem.getCurrentTextColor(), 20, view.getId()));
        }

        actionBarView.findViewById(R.id.btn_overflow).setOnClickListener(
                new OverflowClickListener(this, popupWindow));
        // The adapter wraps the same list that was just appended to, so notifying it makes the new
        // row show.
        adapter.notifyDataSetChanged();
    }

    public KitabooActionbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        // This constructor does not call buildUI, so the default background color is not applied
        // here.
        super(context, attrs);
        init();
        loadTypeface(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        actionBarView = inflate(context, R.layout.kitaboo_action_bar, this);
    }

    /**
     * This constructor applies the background, loads the typeface and inflates the layout.
     */
    public KitabooActionbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        buildUI();
        loadTypeface(context);
        inflateLayout(context);
    }

    /**
     * Reloads the font on each call and also replaces the stored typeface.
     */
    public Typeface defaultActionbarTypeface(Context context) {
        loadTypeface(context);
        return typeface;
    }

    @SuppressLint("InflateParams")
    public KitabooActionbar addActionItem(View item, Integer gravity) {

        // Clearing the holder removes views from an earlier build; they return only when build
        // runs again.
        menuHolder = (RelativeLayout) actionBarView.findViewById(R.id.ll_menu_icon_holder);
        menuHolder.removeAllViews();
        items.put(item, gravity);
        return this;
    }

    /**
     * Searches by view id in the order items were added and returns the first match or null; the
     * overflow listener relies on this to find an item that was moved to the overflow.
     */
    public View getItem(int uniqueId) {

        if (items != null && items.keySet() != null)
            for (View view : items.keySet()) {

                if (view.getId() == uniqueId)
                    return view;
            }

        return null;
    }

    public KitabooActionbar addEventCallback(KitabooActionbarBuilder.KitabooActionBarMenuClick callback) {
        menuClickListener = callback;
        return this;
    }

    public KitabooActionbar build() {

        // The context is cast to Activity, so it must be one; the width it reads is in pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int deviceWidth = metrics.widthPixels;
        // Resetting the three stored ids to 0 makes the first item on each side anchor to the
        // parent again, instead of chaining to a view from an earlier build.
        Utils.insertSharedPrefernceIntValues(getContext(), "kitabooSDKPreference", getResources().getString(R.string.right_view_id), 0);
        Utils.insertSharedPrefernceIntValues(getContext(), "kitabooSDKPreference", getResources().getString(R.string.left_view_id), 0);
        Utils.insertSharedPrefernceIntValues(getContext(), "kitabooSDKPreference", getResources().getString(R.string.center_view_id), 0);
        actionBarView.findViewById(R.id.btn_overflow).setVisibility(GONE);
        if (menuHolder != null) {
            menuHolder.removeAllViews();
        }
        ListPopupWindow popupWindow = new ListPopupWindow(getContext());
        List<OverflowItem> objects = new ArrayList<>();
        ListPopupWindowAdapter adapter = new ListPopupWindowAdapter(getContext(), objects);
        popupWindow.setAdapter(adapter);
        popupWindow.setAnchorView(actionBarView.findViewById(R.id.btn_overflow));
        // The popup width is fixed in pixels.
        popupWindow.setWidth(400);
        popupWindow.setModal(true);

        // Width budget example in portrait, with a 1080 px screen and four items whose minimum
        // width is 300. The budget runs 1080, 780, 480, then 180, so the first three items are
        // placed. The fourth goes to the overflow because 180 is not more than 300. Items with a
        // minimum width of 0 always fit and use no budget, and in landscape every item is placed.
        for (Map.Entry<View, Integer> entry : items.entrySet()) {
            View view = entry.getKey();
            int width = view.getMinimumWidth();
            RelativeLayout.LayoutParams params = null;
            // use the item's minimum width when it has one
            if (width != 0
                    ) {
                params =
                        new RelativeLayout.LayoutParams(
                                new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT));

            } else {
                params = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
            // Placement runs only for items added to the bar, so overflowed items do not
            // advance the side chains.

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || deviceWidth > width) {
                // Add ActionItemView to the action bar
                placeItem(entry, params);
                view.setLayoutParams(params);
                menuHolder.addView(view);
                deviceWidth -= width;
            } else {
                // Add ActionItemView to the overflow list
                addToOverflow(view, objects, popupWindow, adapter);
            }
            // The listener is set on overflowed items too, because the overflow list triggers them
            // through performClick.
            entry.getKey().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (menuClickListener != null)
                        menuClickListener.onMenuItemClick(view);

                }
            });

        }

        return this;
    }

    /**
     * Either view may be missing before inflation or before the first addActionItem, hence the
     * null checks.
     */
    public void setBackColor(int color) {
        if (actionBarView != null) actionBarView.setBackgroundColor(color);
        if (menuHolder != null) menuHolder.setBackgroundColor(color);
    }

    @Override
    public void applyTheme() {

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
        // Applied to the whole bar; the constructors that call this do so before inflation.
        setBackgroundColor(Color.parseColor("#f1f1f1"));
    }

    @Override
    public void addListners() {

    }

    @Override
    public void clearMemory() {

    }

    /**
     * Requires that addActionItem has already run, because menuHolder is assigned only there. The
     * stored chain ids stay as they are until the next build resets them.
     */
    public void removeAllActionBarItem() {
        if (items != null) {
            items.clear();
            menuHolder.removeAllViews();
            menuHolder.removeAllViews();
        }
    }

    public void closeSearchtextview() {
    }
}
