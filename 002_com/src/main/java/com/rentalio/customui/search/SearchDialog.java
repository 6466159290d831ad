/*
 * Searches a list of page texts held in memory and shows the pages that match, each with a short
 * snippet around the match. newInstance puts the page data, anchor view and theme in static fields
 * and the mode flag in the arguments. onCreate reads the mode. onCreateView then builds the mobile
 * or regular layout, wires the list, applies colors and places the window below the anchor. The
 * IME search action, or the first list setup, calls triggerSearch. It starts a SearchTask that
 * clears the results, scans the pages on a pool thread, and then shows the matches or a no-result
 * view. Item clicks and back presses go out through SearchListener.
 */
package com.rentalio.customui.search;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

/**
 * Receives editor actions from the search box and clicks from the result list, so both events come
 * back here.
 */
public class SearchDialog extends DialogFragment implements TextView.OnEditorActionListener, AdapterView.OnItemClickListener {
    private ListView resultList;
    private EditText searchBox;
    private RelativeLayout editHolder;
    /**
     * Holds the trimmed text of the search box. setSearchText can set it before the view exists,
     * so initList starts a search at once.
     */
    private String searchText = "";
    private SearchAdapter adapter;
    /**
     * Shared by all instances and replaced on each newInstance call. The background task reads it
     * as the set of pages to scan.
     */
    private static ArrayList<SearchItemVO> searchData;
    /**
     * Backing list given to the adapter. onPreExecute clears it and onPostExecute fills it, both
     * on the main thread.
     */
    private ArrayList<SearchItemVO> results = new ArrayList<>();
    private SearchTask searchTask;
    /**
     * Used once in onCreateView and then set to null, so a later view rebuild does not move the
     * window again.
     */
    private static View anchorView;
    /**
     * Set by setParams. onCreateView uses it as the first window size, and onPostExecute uses the
     * width in non-mobile mode.
     */
    private int height;
    private int width;
    private boolean mobileMode;
    private SearchListener listener;
    private TextView noResultView;
    private static ThemeUserSettingVo themeSettings;
    private LinearLayout mainLayout;
    private View rootView;
    /**
     * Result of computeListHeight, used as the window height in non-mobile mode after results
     * arrive.
     */
    private int listHeight;
    Typeface typeface;
    /**
     * The values in the static fields come from the latest call for every instance. data must not
     * be null, because toString is called on it.
     */
    public static SearchDialog newInstance(String data, View view,
                                           ArrayList<SearchItemVO> searchData, boolean mobileMode,
                                           ThemeUserSettingVo themeSettings) {
        SearchDialog searchDialog = new SearchDialog();
        SearchDialog.searchData = searchData;
        SearchDialog.anchorView = view;
        Bundle bundle = new Bundle();
        bundle.putString("data", data.toString());
        bundle.putBoolean("ismobile", mobileMode);
        searchDialog.setArguments(bundle);
        SearchDialog.themeSettings = themeSettings;
        return searchDialog;

    }

    /**
     * To inflate and initialize views of mobile mode
     *
     * @param inflater reference to inflater object
     * @param root reference to parent  view
     */
    private void inflateMobileView(LayoutInflater inflater, @Nullable ViewGroup root) {
        rootView = inflater.inflate(R.layout.search_view_mobile, root);
        editHolder = (RelativeLayout) rootView.findViewById(R.id.edittextholder);
        TextView backIV = (TextView) rootView.findViewById(R.id.back);
        TextView searchIV = (TextView) rootView.findViewById(R.id.searchText);
        searchIV.setTextColor(Color.parseColor(themeSettings.getmKitabooMainColor()));
        // The back view is optional in the layout. The search box below is wired either way.
        if (backIV != null) {
            String fontFilePath;
            // Uses the configured font file when there is one, and otherwise falls back to the
            // bundled icon font that draws the back glyph.
            if((fontFilePath = Utils.getFontFilePath()) != null && !fontFilePath.isEmpty())
                typeface = TypefaceCache.loadTypeface(getContext(),fontFilePath);
            else
                typeface = TypefaceCache.loadTypeface(getContext(),"kitabooread.ttf");
            backIV.setTypeface(typeface);
            backIV.setText(PlayerUIConstants.TB_BACK_TO_SHELF_IC_TEXT);

            backIV.setTextColor(Color.parseColor(themeSettings.getmKitabooMainColor()));
            backIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty query, the listener first hears onClearSearchText and then
                    // onDialogBackpressed. With a query, it hears only the back press.
                    if (searchText.isEmpty()) {
                        if (listener != null) {
                            listener.onClearSearchText();
                        }
                    }
                    if (listener != null) {
                        listener.onDialogBackpressed();
                    }
                }
            });
        }
        this.searchBox = (EditText) rootView.findViewById(R.id.editTxtSearchBox);
        this.searchBox.setOnEditorActionListener(this);
        this.searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both callbacks store trimmed text, so "  abc " counts as three characters for
                // the length check.
                searchText = searchBox.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchText = searchBox.getText().toString().trim();
            }
        });
        // Copies a preset searchText into the new box so it shows. setText fires the watcher,
        // which stores the trimmed text again.
        if (searchText.toLowerCase() != searchBox.getText().toString().toLowerCase()) {
            searchBox.setText(searchText);
        }
    }

    private void initList() {
        this.resultList = (ListView) rootView.findViewById(R.id.searchListView);
        this.mainLayout = (LinearLayout) rootView.findViewById(R.id.search_main_layoutID);
        noResultView = (TextView) rootView.findViewById(R.id.txtViewNoSearchResult);
        // The adapter is made only once per fragment, so a rebuilt view reuses it together with
        // the same results list.
        if (adapter == null) {
            adapter = new SearchAdapter(getActivity());
        }
        this.resultList.setOnItemClickListener(this);
        resultList.setAdapter(adapter);
        adapter.setData(results);
        // Starts a search at once if searchText was set beforehand and is long enough.
        triggerSearch();
    }

    /**
     * To apply custom colors to views
     */
    private void applyColors() {
        mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
        noResultView.setTextColor(Color.parseColor(themeSettings.getmKitabooMainColor()));

        mainLayout.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(Color.WHITE, new float[]{1, 1, 1, 1, 1, 1, 1, 1}, 1, Color.parseColor(themeSettings.getmKitabooMainColor())));
        // editHolder is set only by inflateMobileView, so this rounded search box style applies
        // only in mobile mode.
        if (editHolder != null) {
            searchBox.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(Color.TRANSPARENT, new float[]{22, 22, 22, 22, 22, 22, 22, 22}, 1, Color.parseColor(themeSettings.getmKitabooMainColor())));
            searchBox.setTextColor(getResources().getColor(R.color.black));
            searchBox.setHintTextColor(getResources().getColor(R.color.search_hint_color));
        }
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.shadow_dialog_theme);
        // Assumes the fragment was made by newInstance, which puts the ismobile flag in the
        // arguments.
        mobileMode = getArguments().getBoolean("ismobile");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getDialog() != null){
            // Makes the dialog window fullscreen so it lays out without the status bar.
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Posted so it runs after layout, once the dialog window is ready. Touches outside the
        // dialog then reach the screen behind it, nothing behind is dimmed, and the keyboard
        // opens.
        getView().post(new Runnable() {
            @Override
            public void run() {
                Window dialogWindow = getDialog().getWindow();
                dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            /* If mobile mode is active then show a different layout*/
        if (mobileMode) {
            inflateMobileView(inflater, container);
        } else {
            rootView = inflater.inflate(R.layout.search_layout, container);
        }
        // Uses the setParams values, so setParams must be called before the dialog shows.
        getDialog().getWindow().setLayout(width, height);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initList();
        applyColors();


        // Places the window using the anchor's screen position and measured size, then drops the
        // static reference.
        if (anchorView != null) {
            int pos[] = new int[2];
            anchorView.getLocationOnScreen(pos);
            positionWindow(pos[0], pos[1], anchorView.getMeasuredWidth(), anchorView.getMeasuredHeight());
            anchorView = null;
        }
        getDialog().setCanceledOnTouchOutside(true);
        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // A dim amount of zero keeps the content behind the dialog undarkened.
        windowParams.dimAmount = 0.0f;
        window.setAttributes(windowParams);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (mobileMode) {
            // In mobile mode the dialog slides in with a side animation.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.SideAnimation;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);

    }

    /**
     * Places the dialog window just below the anchor view
     *
     * @param x      anchor left on screen
     * @param y      anchor top on screen
     * @param width  anchor width
     * @param height anchor height
     */
    private void positionWindow(int x, int y, int width, int height) {
        // Places the window 90 px from the left with its top at the anchor's bottom edge. For
        // example, an anchor at y=40 with height 56 puts the window top at 96.
        Rect parentRect = new Rect(x, y, x + width, y + height);
        WindowManager.LayoutParams paramsTop = getDialog().getWindow().getAttributes();

        // Set top point to window
        paramsTop.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        paramsTop.x = 90;
        paramsTop.y = parentRect.bottom;
        paramsTop.gravity = Gravity.LEFT | Gravity.TOP;
        getDialog().getWindow().setAttributes(paramsTop);
    }

    private void triggerSearch() {
        // Only queries of 3 to 100 characters are searched. For example, "ab" and a 101-character
        // text do nothing, while "abc" runs a search.
        if (searchText == null)
            return;
        if (searchText != null && searchText.length() >= 3) {
            if (searchText.length() <= 100) {
                runSearch(searchText);
            }
        }
    }

    private void runSearch(String query) {
        // Cancels a task that is still running so its results don't mix with the new query.
        if (searchTask != null) {
            if (searchTask.getStatus() == AsyncTask.Status.RUNNING)
                searchTask.cancel(true);
        }
        // Tells the adapter which text to highlight in the result rows.
        adapter.setHighlightText(this.searchText);
        searchTask = new SearchTask();
        // Runs on the thread pool executor, so a new task is not queued behind a cancelled one.
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query.trim());

    }

    /**
     * Builds a short excerpt around the first case-insensitive match. Up to snippetLength
     * characters are kept on each side. Pages no longer than maxSnippetRange are returned whole.
     */
    private String buildSnippet(String pageData, String searchText, int snippetLength, int maxSnippetRange) {
        String resultSnippet = pageData;
        if (pageData.length() > maxSnippetRange) {
            String mStartString = "", mEndString = "";
            int start = pageData.toLowerCase().indexOf(searchText.toLowerCase());
            if (start != -1) {
                // With snippetLength 50 and a match at index 120, the prefix is characters 70 to
                // 119.
                if (start > snippetLength) {
                    mStartString = pageData.substring(pageData.toLowerCase().indexOf(searchText.toLowerCase()) - snippetLength, start);
                } else {
                    // A match within the first snippetLength characters keeps the whole prefix. An
                    // empty prefix becomes a single space.
                    mStartString = pageData.substring(0, start);
                    if (mStartString.equals("")) {
                        mStartString = " ";
                    }
                }
            }
            // Takes the text after the match and cuts it to at most snippetLength characters.
            mEndString = pageData.substring(pageData.toLowerCase().indexOf(searchText.toLowerCase()) + searchText.length());
            if (mEndString.length() > snippetLength) {
                mEndString = mEndString.substring(0, snippetLength);
            }

            // The matched part is replaced by searchText as typed. For example, page text "Hello"
            // with query "hello" gives "hello" in the snippet.
            resultSnippet = mStartString.concat(searchText);
            resultSnippet = resultSnippet.concat(mEndString);
            // When a double space comes before the matched text, the snippet is cut just after the
            // first space of the first double space. Otherwise the whole snippet is kept.
            if (resultSnippet.indexOf("  ") != -1 && resultSnippet.indexOf("  ") < mStartString.length()) {
                resultSnippet = resultSnippet.substring(resultSnippet.indexOf("  ") + 1);
            }
            if (resultSnippet.contains("")) {
                // TODO: remove special chars from snippet
            }
        }

        return resultSnippet;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a search. Other actions are left to default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            triggerSearch();
            return true;
        } else {
            return false;
        }
    }

    private class SearchTask extends AsyncTask<String, Void, ArrayList<SearchItemVO>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Empties the shown list before the scan starts, so old results vanish even if no new
            // ones arrive.
            results.clear();
            adapter.notifyDataSetChanged();
        }

        @Override
        protected ArrayList<SearchItemVO> doInBackground(String... params) {
            ArrayList<SearchItemVO> searchResults = new ArrayList<>();
            try {
                // An empty query returns null. onPostExecute then exits early and leaves the list
                // cleared.
                if (params[0].isEmpty()) {
                    return null;
                }
                if (isCancelled())
                    return null;

                // Each matching page becomes a new item holding a snippet of 50 characters per
                // side for pages over 150 characters, plus the chapter name, display number and
                // page number.
                for (SearchItemVO each : searchData) {
                    if (each.get_pageTextData().toLowerCase().contains(params[0].toLowerCase())) {
                        SearchItemVO searchResult = new SearchItemVO();
                        searchResult.set_pageTextData(buildSnippet(each.get_pageTextData(), searchText, 50, 150));
                        searchResult.setChapterName(each.getChapterName());
                        searchResult.set_displayNumber(each.get_displayNumber());
                        searchResult.set_pageNumber(each.get_pageNumber());
                        searchResults.add(searchResult);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return searchResults;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(ArrayList<SearchItemVO> searchItemVOList) {
            if (searchItemVOList == null)
                return;
            if (isCancelled()) {
                return;
            }
            // With no matches, the no-result text shows instead of the list. In non-mobile mode
            // the window shrinks to wrap it.
            if (searchItemVOList.size() == 0) {
                resultList.setVisibility(View.GONE);
                noResultView.setVisibility(View.VISIBLE);
                if (!mobileMode && getDialog() != null) {
                    getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            } else {
                resultList.setVisibility(View.VISIBLE);
                noResultView.setVisibility(View.GONE);
                // Results are added first, so computeListHeight sees the new count before the
                // window is resized to width by listHeight.
                results.addAll(searchItemVOList);
                computeListHeight();
                if (!mobileMode && getDialog() != null) {
                    getDialog().getWindow().setLayout(width, listHeight);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Measures the first row with unspecified specs and multiplies its height. For a 48 px row, 3
     * results give 144. From 5 results on, it caps at 5 rows (240) in regular mode or 9 rows (432)
     * in mobile mode.
     */
    private void computeListHeight() {
        int totalHeight = 0;
        int totalItem = 0;
        int mHeight = 0;
        if (adapter.getCount() > 0) {
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int desiredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            totalItem = adapter.getCount();
            // A temporary parent lets the adapter inflate the row with layout params.
            FrameLayout parent = new FrameLayout(getActivity());
            View listItem = adapter.getView(0, null, parent);
            try {
                listItem.measure(desiredWidth, desiredHeight);
                // If measuring fails, mHeight stays 0 and the computed height is 0.
                mHeight = listItem.getMeasuredHeight();
            } catch (Exception e) {

            }
            if (adapter.getCount() < 5) {
                totalHeight = mHeight * totalItem;
            } else {
                if (mobileMode) {
                    totalHeight = mHeight * 9;
                } else {
                    totalHeight = mHeight * 5;
                }
            }
            listHeight = totalHeight;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // position indexes results directly, because the adapter shows that same list. The
            // three flags are always false here.
            listener.onSearchItemClick(searchText, results.get(position), false, false, false);
        }

    }

    /**
     * Call this before the view is created so the box shows the text and initList searches with
     * it.
     */
    public void setSearchText(String data) {
        this.searchText = data;
    }

    /**
     * Height comes first, then width. Both take effect only when the window is next sized.
     */
    public void setParams(int height, int width) {
        this.height = height;
        this.width = width;
    }

    /**
     * Callbacks to the host for a chosen result, a back press and the clearing of an empty query.
     */
    public interface SearchListener {
        void onSearchItemClick(String searchTextKey, SearchItemVO item, Boolean isNotesClicked, Boolean isBookmarkClicked, Boolean isHighlightedClicked);

        void onDialogBackpressed();

        void onClearSearchText();
    }
}
