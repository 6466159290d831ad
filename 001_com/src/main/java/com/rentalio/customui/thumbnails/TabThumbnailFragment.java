/*
 * Shows a dialog with a horizontal strip of page thumbnails, a seek bar that mirrors and drives
 * the strip, a go-to-page field and optional previous/next history buttons, and passes the user's
 * choices to a ThumbnailsListner. newInstance stores the thumbnail list, the image path and three
 * page indices in static fields, so all instances share them and the latest call wins.
 * setThemeColor must be called before the view is created. setThumbListener and showHistoryButtons
 * must also be called before then for their effects to apply. onCreateView runs setupViews, which
 * binds the views, filters and shows the list, highlights the current page and positions the seek
 * bar; a configuration change simply dismisses the dialog.
 */
package com.rentalio.customui.thumbnails;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.views.KEditText;
import com.rentalio.customui.views.SeekBarHint;
import com.rentalio.epubreader.R;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

public class TabThumbnailFragment extends DialogFragment implements View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemClickListener {

    private TabThumbnailsAdapter thumbnailsAdapter;

    private HListView thumbnailList;
    /**
     * Static and shared by all instances: it holds the caller's own list object, not a copy, and
     * setData removes entries from it in place.
     */
    private static ArrayList<ThumbnailVO> thumbnails = new ArrayList<ThumbnailVO>();
    private static String thumbnailPath = "";
    /**
     * Page indices set by newInstance; highlightCurrentPage compares them with page IDs, treating
     * firstPageIndex as one less than the matching ID.
     */
    private static int firstPageIndex = 0;
    private static int secondPageIndex = 0;
    private static int thirdPageIndex = 0;
    private Button previousButton = null;
    private Button nextButton = null;
    private SeekBarHint seekBar;
    private ThumbnailsListner thumbnailsListener;
    private View rootView;
    private KEditText gotoPageInput;
    private Button gotoButton;
    private TextView pageLabel;

    private ThemeUserSettingVo themeSettings;
    private int viewMode;
    private Typeface typeface;
    private boolean historyButtonsVisible;
    private View dummyCenterView;
    private RelativeLayout controllerButtons;
    /**
     * Compared case-insensitively with SDKManager's book mode to choose the one-page landscape
     * highlight rule.
     */
    private String defaultBookMode = "landscape_one_page";


    /**
     * Only data goes into the arguments bundle. The list, path and indices go into the static
     * fields, so a fragment recreated later sees whatever the most recent call stored. data must
     * be non-null because toString is called on it.
     */
    public static TabThumbnailFragment newInstance(String data, ArrayList<ThumbnailVO> list, String path, int currentPage, int currentLeftPage, int currentRightPage) {
        TabThumbnailFragment fragment = new TabThumbnailFragment();
        Bundle args = new Bundle();
        thumbnails = list;
        thumbnailPath = path;
        firstPageIndex = currentPage;
        secondPageIndex = currentLeftPage;
        thirdPageIndex = currentRightPage;

        args.putString("data", data.toString());
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Order matters: bindViews creates the adapter, seek bar and buttons that the later steps use,
     * and configureSeekBar reads the adapter count only after setData has filtered the list.
     */
    private void setupViews(View view) {

        bindViews(view);
        setupNavigationButtons();
        setData();
        configureSeekBar();
        TypefaceCache.loadTypeface(getActivity(), getActivity().getResources().getString(R.string.text_font_file));

        onViewsCreated();

        // In portrait the seek bar is moved to 1 only when firstPageIndex is 0 and is otherwise
        // left where it is; in landscape it goes to thirdPageIndex.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (firstPageIndex == 0)
                seekBar.setProgress(1);

        } else {

            seekBar.setProgress(thirdPageIndex);
        }

    }


    private void onViewsCreated() {

    }

    private void configureSeekBar() {
        // Replaces the maximum that bindViews took from the unfiltered list with one based on the
        // adapter's count; a count of 10 gives a range of 0 to 9.
        seekBar.setMax(thumbnailsAdapter.getCount() - 1);

        if (thumbnailsListener != null)
            thumbnailsListener.onSeekbarViewCreated(seekBar);

        // Position 0 is skipped because the strip already starts there.
        if (thumbnailsAdapter.getSetpositionscroll() != 0)
            thumbnailList.smoothScrollToPosition(thumbnailsAdapter.getSetpositionscroll());
    }

    /**
     * Only entries whose own page ID is 0 are checked, comparing their collected page IDs with the
     * stored indices. The loop does not stop on a match, so the last matching entry keeps the
     * selection.
     */
    private void highlightCurrentPage() {

        if (thumbnails != null) {

            for (int pageIndex = 0; pageIndex < thumbnails.size(); pageIndex++) {
                if (thumbnails.get(pageIndex).getPageID() == 0) {

                    // Reset for each entry so the increments below do not accumulate across
                    // iterations.
                    int actualCurrentIndex = firstPageIndex;

                    // In portrait, a single-page entry matches when its page ID equals
                    // firstPageIndex + 1; for example, firstPageIndex 4 selects the entry holding
                    // page 5.
                    if (thumbnails.get(pageIndex).getPageColl() != null && thumbnails.get(pageIndex).getPageColl().length == 1 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        actualCurrentIndex++;
                        if (actualCurrentIndex == thumbnails.get(pageIndex).getPageColl()[0].getPageID()) {
                            thumbnailList.setSelection(pageIndex);
                            thumbnailList.setSelected(true);
                        }
                    }

                    if (thumbnails.get(pageIndex).getPageColl() != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                        // One-page landscape mode uses the same +1 rule but reads the first
                        // collected page without a length check, so the collection must hold at
                        // least one page.
                        if (SDKManager.getInstance().getBookMode().equalsIgnoreCase(defaultBookMode)) {
                            actualCurrentIndex++;
                            if (actualCurrentIndex == thumbnails.get(pageIndex).getPageColl()[0].getPageID()) {
                                thumbnailList.setSelection(pageIndex);
                                thumbnailList.setSelected(true);
                            }

                        } else {
                            // In two-page mode with firstPageIndex 0, only a single-page entry
                            // holding page 1 is selected.
                            if (actualCurrentIndex == 0) {
                                actualCurrentIndex++;
                                if (thumbnails.get(pageIndex).getPageColl().length == 1 && actualCurrentIndex == thumbnails.get(pageIndex).getPageColl()[0].getPageID()) {
                                    thumbnailList.setSelection(pageIndex);
                                    thumbnailList.setSelected(true);
                                }
                            } else {

                                if (thumbnails.get(pageIndex).getPageColl() != null) {

                                    // A single-page entry matches secondPageIndex or
                                    // thirdPageIndex, and a two-page entry matches when its second
                                    // page equals thirdPageIndex; with third 7, the entry of pages
                                    // 6 and 7 is selected.
                                    if (thumbnails.get(pageIndex).getPageColl().length == 1) {
                                        if (secondPageIndex == thumbnails.get(pageIndex).getPageColl()[0].getPageID()) {
                                            thumbnailList.setSelection(pageIndex);
                                            thumbnailList.setSelected(true);
                                        }

                                        if (thirdPageIndex == thumbnails.get(pageIndex).getPageColl()[0].getPageID()) {
                                            thumbnailList.setSelection(pageIndex);
                                            thumbnailList.setSelected(true);
                                        }

                                    }
                                    if (thumbnails.get(pageIndex).getPageColl().length == 2 && thirdPageIndex == thumbnails.get(pageIndex).getPageColl()[1].getPageID()) {
                                        thumbnailList.setSelection(pageIndex);
                                        thumbnailList.setSelected(true);
                                    }


                                }
                            }
                        }


                    }
                }
            }
        }
    }

    /**
     * themeSettings must be non-null here, and Color.parseColor throws IllegalArgumentException
     * for a colour string it cannot parse.
     */
    private void bindViews(View cv) {


        thumbnailList = (HListView) cv.findViewById(R.id.thumbnailImagelayout);

        controllerButtons = (RelativeLayout) cv.findViewById(R.id.controllerbuttons);

        previousButton = (Button) cv.findViewById(R.id.btnHistoryPrevious);
        previousButton.setTextColor(Color.parseColor(themeSettings.get_reader_thumbnail_panel_color()));
        previousButton.setOnClickListener(this);
        nextButton = (Button) cv.findViewById(R.id.btnHistoryNext);
        nextButton.setTextColor(Color.parseColor(themeSettings.get_reader_thumbnail_panel_color()));
        dummyCenterView = cv.findViewById(R.id.dummy_center_view);

        nextButton.setOnClickListener(this);

        thumbnailList.setOnItemClickListener(this);


        gotoButton = (Button) cv.findViewById(R.id.goto_pg_btn);
        gotoButton.setTextColor(Color.parseColor(themeSettings.get_reader_thumbnail_panel_color()));
        gotoButton.setOnClickListener(this);


        gotoPageInput = (KEditText) cv.findViewById(R.id.goto_pg_no);
        gotoPageInput.setTextColor(Color.parseColor(themeSettings.getmKitabooMainColor()));
        gotoPageInput.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.parseColor(themeSettings.get_reader_thumbnail_panel_color()), new float[]{0, 0, 0, 0, 0, 0, 0, 0}, 2, Color.parseColor(themeSettings.get_reader_thumbnail_panel_color())));
        // The IME Go action does the same as the goto button and returns true to consume it; other
        // actions go to default handling. thumbnailsListener is called here without a null check.
        gotoPageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {

                    thumbnailsListener.onGotoClick(gotoPageInput.getText().toString().trim());
                    hideKeyboard(getContext(), v);
                    handled = true;
                }
                return handled;
            }
        });
        gotoPageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Rect r = new Rect();
                getView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getView().getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;
                int statusBarHeight = r.top;

            }
        });

        pageLabel = (TextView) cv.findViewById(R.id.page);
        pageLabel.setTextColor(Color.parseColor(themeSettings.get_reader_thumbnail_panel_color()));

        // The adapter gets the same static list object, so setData's removals are visible to it.
        thumbnailsAdapter = new TabThumbnailsAdapter(
                getActivity().getBaseContext(), thumbnails, viewMode, themeSettings);


        seekBar = (SeekBarHint) cv.findViewById(R.id.seekbarProgress);
        seekBar.setMax(thumbnails.size() - 1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags scroll the strip. Progress set by the scroll listener arrives
                // with fromUser false, so the two listeners do not trigger each other.
                if (fromUser) {
                    scrollToPage(progress);

                }
            }
        });
        setScrollListener();
        setHistoryButtonNavigationmode();
        controllerButtons.setVisibility(View.VISIBLE);
        // Follows the flag given to showHistoryButtons. setupNavigationButtons runs afterwards and
        // hides both buttons again when the show_history_navigation resource is false.
        if (historyButtonsVisible) {
            previousButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
    }

    private void setScrollListener() {


        thumbnailList.setOnScrollListener(new AbsHListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsHListView absHListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Keeps the seek bar on the first visible item while the strip scrolls.
                seekBar.setProgress(firstVisibleItem);

            }
        });

    }

    private void setupNavigationButtons() {
        loadTypeface();

        previousButton.setTypeface(typeface);
        // The labels are characters drawn with the loaded typeface, so all-caps is turned off to
        // keep the characters unchanged.
        previousButton.setAllCaps(false);
        previousButton.setText(PlayerUIConstants.TG_HISTORY_PREV_IC_TEXT);

        nextButton.setTypeface(typeface);
        nextButton.setAllCaps(false);
        nextButton.setText(PlayerUIConstants.TG_HISTORY_NEXT_IC_TEXT);

        // With an empty list the hint is set at once. Otherwise it is posted to the list's message
        // queue and set after the current pass.
        if (thumbnails.size() == 0) {
            gotoPageInput.setHint(getActivity().getResources().getString(R.string.thumbnail_nav_page));
        } else {

            thumbnailList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoPageInput.setHint(getActivity().getResources().getString(R.string.thumbnail_nav_page));
                }
            }, 0);

        }

        gotoButton.setTypeface(typeface);
        gotoButton.setAllCaps(false);

        gotoButton.setText("Q");


        boolean is_show_history_navigation = getActivity().getResources().getBoolean(R.bool.show_history_navigation);
        if (!is_show_history_navigation) {
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            dummyCenterView.setVisibility(View.GONE);


        }

    }

    /**
     * Does nothing when either argument is null; any exception is printed and swallowed.
     */
    public static void hideKeyboard(Context ctx, View v) {

        try {

            if (v != null && ctx != null) {
                InputMethodManager imm = (InputMethodManager) ctx
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                v.clearFocus();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the font file path from Utils when it is non-null and non-empty, otherwise the bundled
     * font file name.
     */
    private void loadTypeface() {
        String path = com.rentalio.epubreader.Utility.Utils.getFontFilePath();
        if (path != null && !path.isEmpty())
            typeface = TypefaceCache.loadTypeface(getActivity().getBaseContext(), path);
        else
            typeface = TypefaceCache.loadTypeface(getActivity().getBaseContext(), "kitabooread.ttf");
    }


    public void setThemeColor(ThemeUserSettingVo _themeUserSettingVo) {


        themeSettings = _themeUserSettingVo;


    }

    public void setThumbListener(ThumbnailsListner listner) {

        thumbnailsListener = listner;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (themeSettings == null) {
            // Recreated by the system without the theme being set again, so the view cannot be built.
            dismissAllowingStateLoss();
            return null;
        }
        // Inflated unattached; setupViews fills it before the listener receives the root view.
        rootView = inflater.inflate(R.layout.thumbnail_layout_enterprise, container, false);
        setupViews(rootView);

        if (thumbnailsListener != null)
            thumbnailsListener.onThumbnailViewCreated(rootView);

        boolean isMobile = getArguments().getBoolean("ismobile");


        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation-based highlight and seek bar position are computed only while the view
        // is created and are not recomputed here.
        dismissAllowingStateLoss();
    }


    /**
     * Removes entries with chapter number 0, walking from the end so a removal never shifts an
     * index still to be visited; [1, 0, 0, 2] is checked at indices 3, 2, 1, 0 and leaves [1, 2].
     */
    public void setData() {
        for (int i = thumbnails.size(); i > 0; i--) {
            if (thumbnails.get(i - 1).getChapterNumber() == 0) {
                thumbnails.remove(i - 1);
            }
        }
        ArrayList<ThumbnailVO> list = thumbnails;
        thumbnailsAdapter.setdata(thumbnailsListener, list, thumbnailPath, firstPageIndex, secondPageIndex, thirdPageIndex);
        // The adapter is attached on the first call and only notified on later ones.
        if (thumbnailList.getAdapter() == null) {
            thumbnailList.setAdapter(thumbnailsAdapter);
        } else {
            thumbnailsAdapter.notifyDataSetChanged();
        }
        highlightCurrentPage();
    }


    /**
     * The argument is a list position, such as seek bar progress, not a page ID.
     */
    public void scrollToPage(int PageId) {
        thumbnailList.smoothScrollToPosition(PageId);

    }

    public void setHistoryButtonNavigationmode() {
        if (thumbnailsListener != null) {
            thumbnailsListener.onPageHistoryButtonsCreated(nextButton, previousButton);
        }
    }

    @Override
    public void onClick(View v) {

        // History buttons do nothing without a listener. The goto branch calls the listener
        // without a null check, so one must be set.
        if (v.getId() == R.id.btnHistoryPrevious) {
            if (thumbnailsListener != null)
                thumbnailsListener.NavigatePreviousPage();
        } else if (v.getId() == R.id.btnHistoryNext) {
            if (thumbnailsListener != null)
                thumbnailsListener.NavigateNextPage();
        } else if (v.getId() == R.id.goto_pg_btn) {
            thumbnailsListener.onGotoClick(gotoPageInput.getText().toString().trim());
            hideKeyboard(getContext(), v);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pageIndex, long id) {
        // pageIndex is a position in the filtered static list, the same object the adapter shows.
        ThumbnailVO thumbVO = thumbnails.get(pageIndex);

        // An entry with its own page ID navigates to it. An entry with ID 0 and exactly one
        // collected page navigates to that page, so ID 0 with collection [12] goes to 12. Two-page
        // entries trigger nothing.
        if (thumbVO != null && thumbVO.getPageID() != 0) {
            thumbnailsListener.ThumbnailpageNavigation(thumbVO.getPageID());
            hideKeyboard(getActivity().getBaseContext(), gotoPageInput);
        } else if (thumbVO != null && thumbVO.getPageColl() != null && thumbVO != null && thumbVO.getPageColl().length == 1) {
            thumbnailsListener.ThumbnailpageNavigation(thumbVO.getPageColl()[0].getPageID());


            hideKeyboard(getActivity(), gotoPageInput);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view and adapter references, then hides the keyboard using the input field,
        // which is still referenced.
        thumbnailList = null;
        thumbnailsAdapter = null;
        seekBar = null;
        rootView = null;
        hideKeyboard(getContext(), gotoPageInput);
    }

    /**
     * Must be called before the view is created, since bindViews reads the flag only then.
     */
    public void showHistoryButtons(boolean historyButtonsVisible) {
        this.historyButtonsVisible = historyButtonsVisible;
    }
}
