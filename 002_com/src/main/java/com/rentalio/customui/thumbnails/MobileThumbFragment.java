/*
 * Shows page thumbnails in a grid with a page-number field, a go button and back/forward history
 * buttons, and forwards each navigation request to a ThumbnailsListner. The data constructor
 * stores the list, theme and current page index. onCreateView then runs setupView, which wires the
 * views and, for a non-empty list, loads the font and fills the grid. Typed numbers are matched
 * against folio IDs to find a page ID. setThumbListener should be called before the view is
 * created, because initViews passes the history buttons to the listener only if one is set.
 */
package com.rentalio.customui.thumbnails;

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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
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

public class MobileThumbFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener {

    private GridView thumbnailGrid;
    /**
     * The field is static, so every instance shares the list last given to the data constructor.
     * The no-argument constructor leaves it unchanged.
     */
    private static ArrayList<ThumbnailVO> thumbnails;
    private MobileThumbnailsAdapter thumbnailAdapter;
    private Button historyPreviousButton = null;
    private Button historyNextButton = null;
    private Button goButton = null;
    private Typeface typeface;
    private QuickAction quickAction;
    private KEditText pageNavEditText;
    private String configChangedAction = "android.intent.action.CONFIGURATION_CHANGED";
    RelativeLayout controlsContainer;
    private ThumbnailsListner thumbnailListener;
    /**
     * Index into thumbnails of the entry to select in the grid, not a page ID.
     */
    private int currentPageIndex = 0;
    private ThemeUserSettingVo theme;

    public MobileThumbFragment() {
    }

    /**
     * Needs a non-null data string and theme, since data.toString() and the later theme lookups
     * use them directly.
     */
    public MobileThumbFragment(String data, ArrayList<ThumbnailVO> thumbnailVO, int visiblePageNumber, ThemeUserSettingVo _theme) {
        DialogFragment frag = new TabThumbnailFragment();
        Bundle args = new Bundle();
        thumbnails = thumbnailVO;
        theme = _theme;
        currentPageIndex = visiblePageNumber;
        args.putString("data", data.toString());
        frag.setArguments(args);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On a configuration change, the quick-action popup is closed if it is showing and the
            // soft keyboard is hidden.
            if (intent.getAction().equals(configChangedAction)) {
                if (quickAction != null && quickAction.isShowing()) {
                    quickAction.dismiss();
                }
                if (pageNavEditText != null && getActivity() != null) {
                    MobileThumbFragment.hideKeyboard(getActivity());
                }
            }
        }
    };

    private void setupView(View rootView) {
        initViews(rootView);
        // The buttons and the adapter exist only for a non-empty list, so styling and binding are
        // guarded by the same check.
        if (thumbnails.size() > 0) {
            styleButtons();
            setData();
        }
    }

    /**
     * Selects the grid position equal to currentPageIndex. An index at or past the list size
     * selects nothing, for example index 7 with five thumbnails.
     */
    private void selectCurrentThumbnail() {
        if (thumbnails != null) {
            for (int i = 0; i < thumbnails.size(); i++) {
                if (currentPageIndex == i) {
                    thumbnailGrid.setSelection(i);
                    thumbnailGrid.setSelected(true);
                }
            }
        }
    }

    private void initViews(View rootView) {
        thumbnailGrid = (GridView) rootView.findViewById(R.id.thumbnailsGallerymobile);
        pageNavEditText = (KEditText) rootView.findViewById(R.id.etPageNavmobile);

        // The theme color is parsed before the empty check, so both branches need a theme with a
        // valid main color.
        pageNavEditText.setBackgroundColor(Color.parseColor(theme.getmKitabooMainColor()));

        // When the list is empty, only the hint is set. The buttons and the adapter are never
        // created, so styleButtons and setData are skipped.
        if (thumbnails.size() == 0) {
            pageNavEditText.setHint(getActivity().getResources().getString(R.string.thumbnail_nav_page));
        } else {
            // The hint is posted to run on a later pass of the UI thread's message queue rather
            // than at once.
            thumbnailGrid.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageNavEditText.setHint(getActivity().getResources().getString(R.string.thumbnail_nav_page));
                }
            }, 0);

            pageNavEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // On every focus change, reflection sets TextView's private cursor resource to
                    // the white cursor. If the field is missing or access is refused, the stack
                    // trace is printed and the current cursor stays.
                    try {
                        Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                        f.setAccessible(true);
                        try {
                            f.set(pageNavEditText, R.drawable.cursor_white);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                }
            });

            pageNavEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                public boolean onEditorAction(TextView textView, int actionID, KeyEvent event) {
                    // Only the keyboard's Go action navigates. Returning false for other actions
                    // lets default handling run.
                    if (actionID == EditorInfo.IME_ACTION_GO) {
                        navigateToPage(pageNavEditText.getText().toString().trim());
                        return true;
                    }
                    return false;
                }
            });

            historyPreviousButton = (Button) rootView.findViewById(R.id.btnHistoryPreviousmobile);
            historyPreviousButton.setOnClickListener(this);

            rootView.findViewById(R.id.gotoPopupAnchormobile);
            goButton = (Button) rootView.findViewById(R.id.btnGoArrowmobile);
            goButton.setOnClickListener(this);

            historyNextButton = (Button) rootView.findViewById(R.id.btnHistoryNextmobile);
            historyNextButton.setOnClickListener(this);

            // The adapter is created here but is attached to the grid only in setData.
            thumbnailAdapter = new MobileThumbnailsAdapter(getActivity().getBaseContext(), thumbnails, theme);

            thumbnailGrid.setOnItemClickListener(this);

            RelativeLayout rlParent = (RelativeLayout) rootView.findViewById(R.id.pagenav_mainIDmobile);
            controlsContainer = (RelativeLayout) rootView.findViewById(R.id.controllersContainermobile);
            controlsContainer.setVisibility(View.VISIBLE);

            // This runs while the view is being built, so a listener set later never receives the
            // buttons.
            setHistoryButtonNavigationmode();
        }
    }

    private void styleButtons() {
        // Uses the configured font file when one is set, and otherwise the bundled
        // kitabooread.ttf. All three buttons show PlayerUIConstants text in this typeface with the
        // thumbnail panel color.
        String fontFilePath = Utils.getFontFilePath();
        if (fontFilePath != null && !fontFilePath.isEmpty()) {
            typeface = TypefaceCache.loadTypeface(getActivity().getBaseContext(), fontFilePath);
        } else {
            typeface = TypefaceCache.loadTypeface(getActivity().getBaseContext(), "kitabooread.ttf");
        }

        historyPreviousButton.setTypeface(typeface);
        historyPreviousButton.setAllCaps(false);
        historyPreviousButton.setText(PlayerUIConstants.TG_HISTORY_PREV_IC_TEXT);
        historyPreviousButton.setBackgroundColor(Color.TRANSPARENT);
        historyPreviousButton.setTextColor(Color.parseColor(theme.get_reader_thumbnail_panel_color()));

        historyNextButton.setTypeface(typeface);
        historyNextButton.setAllCaps(false);
        historyNextButton.setText(PlayerUIConstants.TG_HISTORY_NEXT_IC_TEXT);
        historyNextButton.setBackgroundColor(Color.TRANSPARENT);
        historyNextButton.setTextColor(Color.parseColor(theme.get_reader_thumbnail_panel_color()));

        goButton.setTypeface(typeface);
        goButton.setAllCaps(false);
        goButton.setText(PlayerUIConstants.TG_GO_ARROW_IC_TEXT);
        goButton.setBackgroundColor(Color.TRANSPARENT);
        goButton.setTextColor(Color.parseColor(theme.get_reader_thumbnail_panel_color()));
    }

    private void navigateToPage(String strPageNumber) {
        //call back to thumbnail navigation
        int currentPageID = -1;
        //if page number is not found then the keyboard stays open and a message is shown
        if ((currentPageID = getCurrPageIDByDisplayNum(strPageNumber)) > -1) {
            // A page ID of 0 or more counts as found. In that case the listener receives the ID
            // and the keyboard is hidden.
            thumbnailListener.ThumbnailpageNavigation(getCurrPageIDByDisplayNum(strPageNumber));
            hideKeyboard(this.getContext());
        } else {
            Toast.makeText(this.getContext(), getResources().getString(R.string.page_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the keyboard for the view that has focus and clears that focus, and does nothing when
     * no view has focus. The context must be an Activity. Any failure, including a failed cast, is
     * printed and ignored.
     */
    public static void hideKeyboard(Context mcontext) {
        try {
            View view = ((Activity) mcontext).getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                view.clearFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showKeyboard(Context mcontext, View mview) {
        // Does nothing when the service or the view is null. SHOW_IMPLICIT asks for the keyboard
        // without forcing it.
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(mcontext.INPUT_METHOD_SERVICE);
        if (imm != null && mview != null) {
            imm.showSoftInput(mview, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Builds a filled rectangle with an outline. _radius needs eight values, an x and a y radius
     * for each corner, starting at the top left and going clockwise. strokewidth is in pixels.
     */
    public static GradientDrawable getRectAngleDrawable(int solidcolor, float[] _radius, int strokewidth, int strokecolor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(solidcolor);
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(_radius);
        shape.setStroke(strokewidth, strokecolor);
        return shape;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.thumbnail_layout_mobile, container, false);
        setupView(rootView);
        return rootView;
    }

    /**
     * Needs the adapter from initViews, so it works only after a non-empty list was set up. The
     * first call attaches the adapter and later calls refresh it. The current thumbnail is
     * selected again each time.
     */
    public void setData() {
        thumbnailAdapter.setdata(thumbnails, currentPageIndex, theme);
        if (thumbnailGrid.getAdapter() == null) {
            thumbnailGrid.setAdapter(thumbnailAdapter);
        } else {
            thumbnailAdapter.notifyDataSetChanged();
        }
        selectCurrentThumbnail();
    }

    public void setHistoryButtonNavigationmode() {
        if (thumbnailListener != null) {
            // If this is called when the list was empty, both buttons are still null.
            thumbnailListener.onPageHistoryButtonsCreated(historyNextButton, historyPreviousButton);
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view ID. The history buttons do nothing without a listener, while Go reads
        // the field's trimmed text.
        if (v.getId() == R.id.btnHistoryPreviousmobile) {
            if (thumbnailListener != null) {
                thumbnailListener.NavigatePreviousPage();
            }
        } else if (v.getId() == R.id.btnHistoryNextmobile) {
            if (thumbnailListener != null) {
                thumbnailListener.NavigateNextPage();
            }
        } else if (v.getId() == R.id.btnGoArrowmobile) {
            navigateToPage(pageNavEditText.getText().toString().trim());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes the thumbnail list, and that thumbnail's page ID is sent.
        // Tapping a thumbnail also finishes the host activity.
        thumbnailListener.ThumbnailpageNavigation(thumbnails.get(position).getPageID());
        getActivity().finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public void setThumbListener(ThumbnailsListner listner) {
        this.thumbnailListener = listner;
    }

    //Returns -1 if page is not found
    public int getCurrPageIDByDisplayNum(String strPageNumberOrID) {
        if (thumbnails != null) {
            // Scans in list order and returns the first thumbnail whose folio ID equals the input,
            // ignoring case. For example, input "iv" matches folio "IV". Thumbnails with a null or
            // empty folio ID are skipped, so empty input never matches and yields -1.
            for (int index = 0; index < thumbnails.size(); index++) {
                ThumbnailVO page = (ThumbnailVO) thumbnails.get(index);
                String strPageNumber = page.getFolioID();
                if (strPageNumber != null && !strPageNumber.isEmpty()) {
                    if (strPageNumberOrID.equalsIgnoreCase(strPageNumber)) {
                        return page.getPageID();
                    }
                } else {
                    continue;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }
}
