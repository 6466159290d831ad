/*
 * Shows a grid of page thumbnails with a page-number box and previous, next and go buttons, and
 * turns each of these inputs into a navigation call on a ThumbnailsListner. The full constructor
 * stores the thumbnail list, theme settings and starting index, then onCreateView inflates the
 * layout and runs setupViews, which binds views, styles the buttons and fills the grid adapter. A
 * typed page label is matched against each thumbnail's folio ID, and the matching page ID goes to
 * the listener. navigateToPage and onItemClick call the listener without a null check, so
 * setThumbListener has to run before the user can interact.
 */
package com.rentalio.customui.thumbnails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.customui.bookreaderview.QuickAction;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.views.KEditText;
import com.rentalio.epubreader.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MobileThumbFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        View.OnTouchListener {
    private MobileThumbnailsAdapter adapter;
    private GridView thumbnailGrid;
    /**
     * Static, so every instance shares one list; each constructor call replaces it, and
     * getCurrPageIDByDisplayNum reads it through the class name.
     */
    private static ArrayList<ThumbnailVO> thumbnails;
    /**
     * The action string the receiver below compares each incoming intent's action with.
     */
    private String configChangedAction = "android.intent.action.CONFIGURATION_CHANGED";
    private Typeface typeface;
    private ThumbnailsListner listener;
    private QuickAction quickAction;
    private Button previousButton = null;
    private Button nextButton = null;
    private Button goButton = null;
    private KEditText pageNavEditText;
    RelativeLayout controllersContainer;
    /**
     * Zero-based grid position of the page being viewed; highlightCurrentPage selects the cell at
     * this position, and setData passes it to the adapter.
     */
    private int currentPageIndex = 0;

    private ThemeUserSettingVo themeSettings;

    public MobileThumbFragment() {

    }

    // The receiver is created but never registered.
    {
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(configChangedAction)) {
                    // Closes a showing popup and hides the soft keyboard, so neither stays open
                    // across the configuration change.
                    if (quickAction != null && quickAction.isShowing()) {
                        quickAction.dismiss();
                    }
                    if (pageNavEditText != null) {
                        if (getActivity() != null)
                            hideKeyboard(getActivity());
                    }
                }
            }
        };
    }


    /**
     * Keeps the list in the static field along with the theme and start index; themeSettings must
     * be non-null because bindViews parses its colour. The JSON string goes into the arguments of
     * a local TabThumbnailFragment, not of this fragment.
     */
    @SuppressLint("ValidFragment")
    public MobileThumbFragment(String jsonObject, ArrayList<ThumbnailVO> thumbnails, int currentviewpagerindex, ThemeUserSettingVo themeSettings) {
        TabThumbnailFragment selectedTab = new TabThumbnailFragment();
        Bundle bundle = new Bundle();
        this.thumbnails = thumbnails;
        this.themeSettings = themeSettings;
        this.currentPageIndex = currentviewpagerindex;
        bundle.putString("data", jsonObject.toString());
        selectedTab.setArguments(bundle);
    }

    /**
     * bindViews must run first because applyButtonStyles and setData use the buttons and adapter
     * it creates; an empty list stops right after binding.
     */
    private void setupViews(View view) {
        bindViews(view);
        if (thumbnails.size() == 0) {
            return;
        }
        applyButtonStyles();
        setData();
    }

    /**
     * Loops over the positions looking for currentPageIndex, so an index outside 0..size-1 selects
     * nothing; for example, with 5 thumbnails and index 7 no cell is selected.
     */
    private void highlightCurrentPage() {
        if (thumbnails != null) {
            for (int i = 0; i < thumbnails.size(); i++) {
                if (currentPageIndex == i) {
                    thumbnailGrid.setSelection(i);
                    thumbnailGrid.setSelected(true);
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindViews(View view) {
        thumbnailGrid = (GridView) view.findViewById(R.id.thumbnailsGallerymobile);
        pageNavEditText = (KEditText) view.findViewById(R.id.etPageNavmobile);
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // other strings, so the theme colour must use one of its formats.
        pageNavEditText.setBackgroundColor(Color.parseColor(themeSettings.getmKitabooMainColor()));

        // With no thumbnails only the grid and the hint are bound, so the buttons and adapter stay
        // null; setupViews then skips applyButtonStyles and setData, which dereference them.
        if (thumbnails.size() == 0) {
            pageNavEditText.setHint(getActivity().getResources().getString(R.string.thumbnail_nav_page));
        } else {
            // A zero delay still defers the hint to a later pass of the main message loop, after
            // the current view setup; getActivity() is read at that point, so the fragment must
            // still be attached.
            thumbnailGrid.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageNavEditText.setHint(getActivity().getResources().getString(R.string.thumbnail_nav_page));
                }
            }, 0);

            pageNavEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Sets the white cursor drawable through reflection
                    try {
                        // mCursorDrawableRes is a private TextView field; if it is absent, the
                        // NoSuchFieldException is printed and the cursor keeps its default look.
                        // This runs on every focus change, whether focus is gained or lost.
                        Field f = TextView.class
                                .getDeclaredField("mCursorDrawableRes");
                        f.setAccessible(true);
                        try {
                            f.set(pageNavEditText,
                                    R.drawable.cursor_white);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                }
            });
            pageNavEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Go IME action submits the box; returning false for any other action
                    // leaves it to the default editor handling.
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        navigateToPage(pageNavEditText.getText().toString().trim());
                        return true;
                    }
                    return false;
                }

            });
            previousButton = (Button) view.findViewById(R.id.btnHistoryPreviousmobile);
            previousButton.setOnClickListener(this);
            view.findViewById(R.id.gotoPopupAnchormobile);
            goButton = (Button) view.findViewById(R.id.btnGoArrowmobile);
            goButton.setOnClickListener(this);
            nextButton = (Button) view.findViewById(R.id.btnHistoryNextmobile);
            nextButton.setOnClickListener(this);
            adapter = new MobileThumbnailsAdapter(getActivity().getBaseContext(), thumbnails, themeSettings);
            thumbnailGrid.setOnItemClickListener(this);
            RelativeLayout index_nav_layout = (RelativeLayout) view.findViewById(R.id.pagenav_mainIDmobile);
            controllersContainer = (RelativeLayout) view.findViewById(R.id.controllersContainermobile);
            // The controls row is made visible only in this branch, that is, only when there are
            // thumbnails.
            controllersContainer.setVisibility(View.VISIBLE);
            // Hands the next and previous buttons to the listener only if one is already set; a
            // listener set later through setThumbListener does not receive them.
            setHistoryButtonNavigationmode();
        }
    }

    private void applyButtonStyles() {
        // Uses the configured font path when it is non-empty and otherwise falls back to the
        // bundled font file, loading both through TypefaceCache; all three buttons then get this
        // typeface and the theme panel colour.
        String sFontPath = Utils.getFontFilePath();
        if (sFontPath != null && !sFontPath.isEmpty()) {
            typeface = TypefaceCache.loadTypeface(getActivity().getBaseContext(), sFontPath);
        } else {
            typeface = TypefaceCache.loadTypeface(getActivity().getBaseContext(), "kitabooread.ttf");
        }

        previousButton.setTypeface(typeface);
        previousButton.setAllCaps(false);
        previousButton.setText(PlayerUIConstants.TG_HISTORY_PREV_IC_TEXT);
        previousButton.setBackgroundColor(Color.TRANSPARENT);
        previousButton.setTextColor(Color.parseColor(themeSettings.get_reader_thumbnail_panel_color()));

        nextButton.setTypeface(typeface);
        nextButton.setAllCaps(false);
        nextButton.setText(PlayerUIConstants.TG_HISTORY_NEXT_IC_TEXT);
        nextButton.setBackgroundColor(Color.TRANSPARENT);
        nextButton.setTextColor(Color.parseColor(themeSettings.get_reader_thumbnail_panel_color()));

        goButton.setTypeface(typeface);
        goButton.setAllCaps(false);
        goButton.setText(PlayerUIConstants.TG_GO_ARROW_IC_TEXT);
        goButton.setBackgroundColor(Color.TRANSPARENT);
        goButton.setTextColor(Color.parseColor(themeSettings.get_reader_thumbnail_panel_color()));

    }

    /**
     * Treats the text as a folio label; a match (an ID of -1 or more is rejected, only above -1
     * counts) is sent to the listener and the keyboard is hidden. With no match, a short
     * page-not-found toast appears and the keyboard stays open.
     */
    private void navigateToPage(String cfiOrpageID) {
        int currentPageID = -1;
        currentPageID = getCurrPageIDByDisplayNum(cfiOrpageID);
        if (currentPageID > -1) {
            listener.ThumbnailpageNavigation(currentPageID);
            hideKeyboard(this.getContext());
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.
                    page_not_found),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works only when the context is an Activity; otherwise the ClassCastException is caught and
     * printed. When nothing has focus it does nothing, and it clears the focused view's focus
     * after hiding the keyboard.
     */
    public static void hideKeyboard(Context context) {
        try {
            View view = ((Activity) context).getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                view.clearFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the input service or the view is null; SHOW_IMPLICIT makes this an
     * implicit request rather than a forced show.
     */
    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Builds a filled rectangle with a border and per-corner radii; setCornerRadii expects eight
     * values, an x and a y radius for each corner, in the order top-left, top-right, bottom-right,
     * bottom-left.
     */
    public static GradientDrawable getRectAngleDrawable(int bgColor, float[] _radius,
                                                        int borderWidth, int borderColor) {

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(_radius);
        gradientDrawable.setStroke(borderWidth, borderColor);

        return gradientDrawable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Passing false for attachToRoot uses the parent only for layout parameters, leaving the
        // fragment manager to attach the returned view.
        View view = inflater.inflate(R.layout.thumbnail_layout_mobile, parent, false);
        setupViews(view);
        return view;
    }

    /**
     * Refreshes the adapter's list, index and theme on every call; the first call attaches the
     * adapter, and later calls only notify it so the grid redraws. It needs the adapter that
     * bindViews creates, so it is only valid when the list was non-empty at binding time.
     */
    public void setData() {

        adapter.setdata(thumbnails, currentPageIndex, themeSettings);
        if (thumbnailGrid.getAdapter() == null) {
            thumbnailGrid.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        highlightCurrentPage();
    }

    public void setHistoryButtonNavigationmode() {
        if (listener != null) {
            listener.onPageHistoryButtonsCreated(nextButton, previousButton);
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view ID; previous and next skip a missing listener, while Go goes through
        // navigateToPage, which calls the listener directly once a page matches.
        if (v.getId() == R.id.btnHistoryPreviousmobile) {
            if (listener != null) {
                listener.NavigatePreviousPage();
            }
        } else if (v.getId() == R.id.btnHistoryNextmobile) {
            if (listener != null) {
                listener.NavigateNextPage();
            }
        } else if (v.getId() == R.id.btnGoArrowmobile) {

            navigateToPage(pageNavEditText.getText().toString().trim());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The cell's page ID, as navigateToPage passes it.
        listener.ThumbnailpageNavigation(thumbnails.get(position).getPageID());
        // Finishing the host activity closes the thumbnail screen right after the jump request.
        this.getActivity().finish();

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returns true for every event, marking it consumed.
        return true;
    }

    public void setThumbListener(ThumbnailsListner listner) {
        this.listener = listner;
    }

    /**
     * Scans the static list in order, skipping thumbnails whose folio ID is null or empty and
     * comparing the rest case-insensitively; the first match wins. For example, input "IV" matches
     * folio "iv" and returns that thumbnail's page ID, while no match or a null list returns -1.
     */
    public int getCurrPageIDByDisplayNum(String displayPageNum) {
        int currentPageID = -1;
        if (MobileThumbFragment.thumbnails != null) {
            for (int i = 0; i < MobileThumbFragment.thumbnails.size(); i++) {

                ThumbnailVO hVO = MobileThumbFragment.thumbnails.get(i);
                String vDispNum = hVO.getFolioID();
                if (vDispNum != null && !vDispNum.isEmpty()) {
                    if (displayPageNum.equalsIgnoreCase(vDispNum)) {
                        currentPageID = hVO.getPageID();
                        break;
                    }

                }
            }
        }
        return currentPageID;
    }
}
