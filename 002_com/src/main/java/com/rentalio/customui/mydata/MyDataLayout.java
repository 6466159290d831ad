/*
 * Builds and drives a panel that lists the reader's highlights and notes, with a tab strip ("my
 * data" and, optionally, "shared with me"), a Notes/Highlights toggle, an important-only toggle
 * and a sharing-settings button. The host passes the full item list to setData, which hands it to
 * a DataFilter; the filter reports back through onFilteringCompleted, and refreshData puts the
 * result into the list adapter. Clicks and tab changes update shared state (currentType,
 * filterType, importantOnly, sharedMode), restyle the controls, re-run the filter and recount the
 * tab badges from the unfiltered list. The tab views must exist before styling, and update()
 * disables the tabs until the next setData enables them again.
 */
package com.rentalio.customui.mydata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;


import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * The view is its own listener for button clicks, list-item clicks, filter results and tab
 * changes, so every interaction enters through onClick, onItemClick, onFilteringCompleted or
 * onTabChanged.
 */
public class MyDataLayout extends LinearLayout
        implements IDestroyable, View.OnClickListener,
        AdapterView.OnItemClickListener, DataFilter.FilterListener, TabHost.OnTabChangeListener {

    private ListView listView;

    private LayoutInflater inflater;
    /**
     * Holds the last full list given to setData; both badge counts are always computed from this
     * list, never from the filtered result shown in the list view.
     */
    private ArrayList<HighlightVO> highlights = new ArrayList<>();
    private MydataListAdapter adapter;
    private TextView messageView;
    private TextView titleView;
    private String ugcPath = "";
    private MydataLayoutCallback listener;
    private TextView notesTabTitle;
    private TextView sharedTabTitle;
    /**
     * Created only on the first setData call; until then filterData throws on it and the exception
     * is only printed.
     */
    private DataFilter dataFilter;
    /**
     * True while the "shared with me" tab is styled; deSelectAllTabs re-enables the important
     * toggle only when this is false.
     */
    private boolean sharedMode;
    private View notesTabView;
    private View sharedTabView;
    private TextView notesTabCount;
    private TextView sharedTabCount;
    private ProgressBar progressBar;
    private TabHost tabHost;
    private LinearLayout allSharedLayout;
    private Drawable selectedIndicator;
    private Drawable unselectedIndicator;
    /**
     * Both tags come from string resources and serve as TabHost tab tags and as the values stored
     * in currentTab, so tab matching depends on those resource strings.
     */
    private final String notesTabTag;
    private final String sharedTabTag;
    private Button notesButton;
    private Button highlightsButton;
    /**
     * Holds ALL_DATA or SHARED_WITH_ME as set by the tab styling methods, and is passed to the
     * filter and checked by refreshData.
     */
    private int filterType;
    private View rootView;

    public static final int ALL_DATA = 100;
    public static final int SHARED_WITH_ME = 200;
    /**
     * These two values, with NOTES_DATA, are the fetchBy selectors understood by filterByAction:
     * action-taken status "y" or "n".
     */
    public static final int SHARED_WITH_ME_ACTION_TAKEN_YES = 201;
    public static final int SHARED_WITH_ME_ACTION_TAKEN_NO = 202;
    public static final int NOTES_DATA = 301;
    /**
     * Takes only the literals "notes" and "highlights", set by the toggle methods; it is passed as
     * the filter type and as the badge-count type.
     */
    private String currentType = "notes";
    /**
     * Compared with the two tab tags to decide which tab styling and which TabHost index
     * refreshTabs and updateTabIndicators apply.
     */
    private String currentTab = "";
    private TextView importantView;
    private TextView sharingSettingsView;
    private Context context;
    private View underlineView;
    private boolean mobileLayout = false;
    /**
     * When true, the filter and the "my data" badge count only items marked important;
     * styleSharedTab and refreshTabs turn it off.
     */
    boolean importantOnly = false;
    /**
     * Saved by enableSetting and given to the adapter only when refreshData first creates it.
     */
    private int shareSettingVisibility = View.VISIBLE;
    private Typeface typeface;
    private RelativeLayout mainLayout;
    private ThemeUserSettingVo themeSettings;

    public MyDataLayout(Context context, boolean isMobile, ThemeUserSettingVo themeUserSettingVo)
    {
        super(context);
        notesTabTag = getResources().getString(R.string.ugc_my_data);
        sharedTabTag = getResources().getString(R.string.ugc_shared_with_me);
        this.context = context;
        this.themeSettings = themeUserSettingVo;
        mobileLayout = isMobile;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The mobile layout adds an underline bar tinted with the theme's main colour; the tablet
        // layout has no such view, so underlineView stays null there.
        if (isMobile)
        {
            rootView = inflater.inflate(R.layout.mydata_mobile_view, this);
            underlineView = findViewById(R.id.underline);
            underlineView.setBackgroundColor(Color.parseColor(themeSettings.getmKitabooMainColor()));

        }
        else
        {
            rootView = inflater.inflate(R.layout.mydata_tab_view, this);
        }
        rootView.setBackgroundColor(Color.TRANSPARENT);
        // initTabViews needs the inflater and themeSettings set above, and must run before
        // refreshTabs, whose styling writes to the tab title and count views it creates.
        initTabViews(isMobile);
        this.titleView = rootView.findViewById(R.id.title);
        this.sharingSettingsView = rootView.findViewById(R.id.sharingSettings);
        mainLayout = findViewById(R.id.ugcMainLayoutID);
        mainLayout.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.WHITE, new float[]{2, 2, 2, 2, 2, 2, 2, 2}, 2, Color.parseColor(themeSettings.get_reader_tab_color())));
        // Tab background for the selected tab: a bar of the icon colour, selected_tab_height
        // pixels tall, at the bottom of an otherwise white area.
        selectedIndicator = new ColorBarDrawable(Color.parseColor(themeSettings.get_reader_icon_color()), (int) this.context.getResources().getDimension(R.dimen.selected_tab_height));
        // With a zero-height bar the drawable paints its whole area white, so unselected tabs show
        // no bar.
        unselectedIndicator = new ColorBarDrawable(Color.WHITE, 0);

        tabHost = rootView.findViewById(R.id.ugctab);
        tabHost.setBackgroundColor(Color.WHITE);
        notesButton = rootView.findViewById(R.id.btnNote);
        notesButton.setAllCaps(false);
        notesButton.setText(getResources().getString(R.string.ugc_tab_notes));
        notesButton.setTextColor(this.context.getResources().getColor(R.color.white));
        notesButton.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.parseColor(themeSettings.get_reader_tab_color()),
                new float[]{2, 2, 0, 0, 0, 0, 2, 2}, 2, Color.parseColor(themeSettings.get_reader_default_panel_background())));
        highlightsButton = rootView.findViewById(R.id.btnHighlight);
        highlightsButton.setText(getResources().getString(R.string.ugc_tab_highlights));
        highlightsButton.setAllCaps(false);
        highlightsButton.setTextColor(Color.parseColor(themeSettings.get_reader_tab_color()));
        highlightsButton.setBackgroundDrawable(Utils.getRectAngleDrawable
                (Color.parseColor(themeSettings.get_reader_default_panel_background()), new float[]{0, 0, 0, 0, 0, 0, 0, 0},
                        2, Color.parseColor(themeSettings.get_reader_tab_color())));
        importantView = rootView.findViewById(R.id.important);

        notesButton.setOnClickListener(this);
        highlightsButton.setOnClickListener(this);
        importantView.setOnClickListener(this);
        sharingSettingsView.setOnClickListener(this);
        this.listView = rootView.findViewById(R.id.lstNoteshareAcceptReject);
        this.listView.setOnItemClickListener(this);
        this.messageView = rootView.findViewById(R.id.txtmessage);
        messageView.setBackgroundColor(Color.TRANSPARENT);
        messageView.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
        messageView.setVisibility(View.GONE);
        progressBar = rootView.findViewById(R.id.progLoading);

        allSharedLayout = rootView.findViewById(R.id.allSharedllID);
        // Starting on the notes tag makes the first refreshTabs style and select the "my data"
        // tab.
        currentTab = notesTabTag;
        setupViews();
        refreshTabs(false);

    }

    private void initTabViews(boolean isMobile)
    {
        // Inflated without a parent because the view is later attached by TabHost as the tab
        // indicator in setUpTabHost or enableSetting.
        notesTabView = inflater.inflate(R.layout.custom_tabhost_view, null);
        notesTabView.setBackgroundColor(Color.WHITE);
        notesTabTitle =  notesTabView.findViewById(R.id.title);
        notesTabCount = notesTabView.findViewById(R.id.count);
        notesTabTitle.setText(getResources().getString(R.string.ugc_my_notes));
        notesTabTitle.setTextColor(Color.parseColor(themeSettings.get_reader_tab_color()));
        notesTabCount.setTextColor(Color.WHITE);
        notesTabCount.setText("0");


        if (isMobile)
        {
            notesTabTitle.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        }

        sharedTabView = inflater.inflate(R.layout.custom_tabhost_view, null);
        sharedTabView.setBackgroundColor(Color.WHITE);
        sharedTabTitle = sharedTabView.findViewById(R.id.title);
        sharedTabCount = sharedTabView.findViewById(R.id.count);
        sharedTabTitle.setText(getResources().getString(R.string.ugc_shared_with_me));
        sharedTabCount.setText("0");
        sharedTabCount.setTextColor(Color.WHITE);
        sharedTabTitle.setTextColor(Color.parseColor(themeSettings.get_reader_default_panel_color()));

        if (isMobile)
        {
            notesTabTitle.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        }

    }

    private void refreshTabs(boolean flag)
    {
        // Resets the panel to its start state: Notes toggle on, tab strip rebuilt, styling chosen
        // from currentTab, important filter off and message hidden.
        currentType = "notes";
        selectNotesTab();
        // The rebuild leaves only the "my data" tab; the shared tab returns only when
        // enableSetting is called with VISIBLE.
        setUpTabHost();
        onLayoutReady();
        if (currentTab.equalsIgnoreCase(notesTabTag))
        {
            styleAllDataTab();
        }
        else if (currentTab.equalsIgnoreCase(sharedTabTag))
        {
            styleSharedTab();
        }
        else
        {
            styleAllDataTab();
        }

        // Runs after the styling, so a shared-tab style keeps the important toggle disabled
        // through sharedMode.
        deSelectAllTabs();
        importantOnly = false;
        messageView.setVisibility(View.GONE);
        allSharedLayout.setSelected(true);
    }

    private void setupViews()
    {
        // The typeface must be loaded before the two icon views below use it, since their
        // single-letter text is drawn as glyphs of that font.
        loadTypeface();
        importantView.setTypeface(typeface);
        importantView.setAllCaps(false);
        importantView.setText("D");
        importantView.setTextColor(Color.parseColor(themeSettings.getReaderFont()));

        sharingSettingsView.setTypeface(typeface);
        sharingSettingsView.setAllCaps(false);
        sharingSettingsView.setText("B");
        sharingSettingsView.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));

        titleView.setText(getResources().getString(R.string.ugc_my_data));
        titleView.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
        sharingSettingsView.setVisibility(View.VISIBLE);

    }

    private void loadTypeface()
    {
        String path = com.rentalio.epubreader.Utility.Utils.getFontFilePath();
        // With no configured font path, null or empty, a fixed font file name is loaded instead.
        if (path != null && !path.isEmpty())
        {
            typeface = TypefaceCache.loadTypeface(context, path);
        }
        else
        {
            typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");
        }
    }

    private void onLayoutReady()
    {
    }

    private void selectNotesTab()
    {
        // Gives the Notes button the filled tab-colour look and the Highlights button the outlined
        // panel look; selectHighlightsTab applies the mirror image.
        notesButton.setTextColor(this.context.getResources().getColor(R.color.white));
        highlightsButton.setTextColor(Color.parseColor(themeSettings.get_reader_tab_color()));

        notesButton.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.parseColor(themeSettings.get_reader_tab_color()), new float[]{2, 2, 0, 0, 0, 0, 2, 2}, 2, Color.parseColor(themeSettings.get_reader_tab_color())));
        highlightsButton.setBackgroundDrawable(Utils.getRectAngleDrawable
                (Color.parseColor(themeSettings.get_reader_default_panel_background()), new float[]{0, 0, 2, 2, 2, 2, 0, 0},
                        2, Color.parseColor(themeSettings.get_reader_tab_color())));
        // Each toggle method also sets currentType, which later filtering and counting calls read;
        // onClick relies on this ordering.
        currentType = "notes";
    }

    private void selectHighlightsTab()
    {
        notesButton.setTextColor(Color.parseColor(themeSettings.get_reader_tab_color()));
        highlightsButton.setTextColor(this.context.getResources().getColor(R.color.white));

        notesButton.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.parseColor(themeSettings.get_reader_default_panel_background()),
                new float[]{0, 0, 2, 2, 2, 2, 0, 0}, 2, Color.parseColor(themeSettings.get_reader_tab_color())));
        highlightsButton.setBackgroundDrawable(
                Utils.getRectAngleDrawable(Color.parseColor(themeSettings.get_reader_tab_color()),
                new float[]{2, 2, 0, 0, 0, 0, 2, 2}, 2, Color.parseColor(themeSettings.get_reader_tab_color())));
        currentType = "highlights";
    }

    private void styleAllDataTab()
    {
        // Leaving shared mode re-enables the important toggle and switches the filter to ALL_DATA
        // before the badges are recoloured.
        importantView.setEnabled(true);
        sharedMode = false;
        filterType = ALL_DATA;

        notesTabTitle.setTextColor(Color.parseColor(themeSettings.get_reader_tab_color()));
        notesTabCount.setTextColor(Color.WHITE);
        notesTabCount.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.parseColor(themeSettings.get_reader_tab_color()),
                new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.parseColor(themeSettings.get_reader_tab_color())));
        sharedTabTitle.setTextColor(Color.parseColor(themeSettings.get_reader_default_panel_color()));

        sharedTabCount.setTextColor(Color.WHITE);
        sharedTabCount.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.parseColor(themeSettings.get_reader_default_panel_color()),
                new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.parseColor(themeSettings.get_reader_default_panel_color())));

    }

    private void styleSharedTab()
    {

        // Shared items are filtered without the important flag, so the toggle is disabled, cleared
        // and reset to the plain font colour.
        importantView.setEnabled(false);
        importantOnly = false;
        sharedMode = true;
        importantView.setTextColor(Color.parseColor(themeSettings.getReaderFont()));

        filterType = SHARED_WITH_ME;
        sharedTabTitle.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));

        sharedTabCount.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));

        sharedTabCount.setBackgroundDrawable(Utils.getRectAngleDrawable(
                Color.TRANSPARENT, new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2,
                Color.parseColor(themeSettings.get_reader_tab_color())));

        // These later title and count settings for the shared tab replace the ones just above, so
        // the shared badge ends up filled with the tab colour.
        sharedTabTitle.setTextColor(Color.parseColor(themeSettings.get_reader_tab_color()));
        sharedTabCount.setTextColor(Color.WHITE);
        sharedTabCount.setBackgroundDrawable(Utils.getRectAngleDrawable(
                Color.parseColor(themeSettings.get_reader_tab_color()),
                new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.parseColor(themeSettings.get_reader_tab_color())));

        notesTabTitle.setTextColor(Color.parseColor(themeSettings.get_reader_default_panel_color()));

        notesTabCount.setTextColor(Color.WHITE);
        notesTabCount.setBackgroundDrawable(Utils.getRectAngleDrawable(
                Color.parseColor(themeSettings.get_reader_default_panel_color()),
                new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.parseColor(themeSettings.get_reader_default_panel_color())));

    }

    private void filterData(String type)
    {
        try
        {
            // The message is hidden before filtering; refreshData shows it again only if the
            // filtered result is empty.
            messageView.setVisibility(View.GONE);
            // The filter reports through onFilteringCompleted, which sends the result to
            // refreshData; importantOnly and filterType are read at this moment, so they must be
            // set before the call.
            dataFilter.setlistner(this);
            dataFilter.setImpSelected(importantOnly);
            dataFilter.setFilterBy(filterType);
            dataFilter.filter(type);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This class itself calls onItemClickListener and settingsClicked; the same object is handed
     * to the adapter on every refreshData, so a listener set later reaches the adapter at the next
     * refresh.
     */
    public interface MydataLayoutCallback
    {

        public void onItemClickListener(HighlightVO highlight);

        public void onSharebtnClick(HighlightVO highlight);

        public void onAcceptRejectBtnClicked(boolean isEnabled, HighlightVO highlight);

        public void openUgcItemCommentScreen(HighlightVO highlight);

        public void settingsClicked();
    }

    public void setListner(MydataLayoutCallback listener)
    {
        this.listener = listener;
    }

    public void setUGCHolder(MyDataFragment holder)
    {
    }

    public void enableSetting(int visibility)
    {
        // Also saved for a list adapter created later; on the mobile layout the toolbar follows
        // the same visibility.
        shareSettingVisibility = visibility;
        if (mobileLayout)
        {
            rootView.findViewById(R.id.toolbar).setVisibility(visibility);
        }
        rootView.findViewById(R.id.shareSettinglayout).setVisibility(visibility);

        if (visibility == View.VISIBLE)
        {
            // The shared tab is added only here; each call with VISIBLE adds one more tab, and
            // setUpTabHost removes it again.
            tabHost.addTab(tabHost.newTabSpec(sharedTabTag).setIndicator(sharedTabView).setContent(new EmptyTabContentFactory()));
        }

    }

    public void setUpTabHost()
    {
        // The change listener is detached while tabs are cleared and re-added, so callbacks raised
        // during the rebuild do not reach onTabChanged, and it is reattached at the end.
        if (tabHost.getTabContentView() != null)
        {
            tabHost.setOnTabChangedListener(null);
            tabHost.clearAllTabs();
        }
        // TabHost needs setup() before tabs can be added when it is not hosted by a TabActivity.
        tabHost.setup();
        // Each tab uses an empty content view, so the TabHost serves only as the indicator strip
        // and the list view sits outside it.
        tabHost.addTab(tabHost.newTabSpec(notesTabTag).setIndicator(notesTabView).setContent(new EmptyTabContentFactory()));
        tabHost.getTabWidget().setDividerDrawable(null);
        updateTabIndicators();
        tabHost.setOnTabChangedListener(this);
    }

    public void update()
    {
        // Tabs stay disabled after this reset until setData calls enableAllViews, which keeps them
        // inactive while new data is loading.
        refreshTabs(true);
        disableAllViews();
    }

    public void setUGCpath(String ugCpath)
    {
        this.ugcPath = ugCpath;
    }

    public String getUGCpath()
    {
        return ugcPath;
    }

    public void disableAllViews()
    {
        // Only the tab indicators are disabled; the toggle buttons and list stay active.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
        {
            tabHost.getTabWidget().getChildAt(i).setEnabled(false);
        }
    }

    public void enableAllViews()
    {
        // Hides the loading indicator as well, since enableAllViews is reached from setData once
        // data has arrived.
        progressBar.setVisibility(View.INVISIBLE);
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
        {
            tabHost.getTabWidget().getChildAt(i).setEnabled(true);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Each toggle first renames the "my data" tab, then sets currentType, then filters and
        // recounts using the new type.
        if (v.getId() == notesButton.getId())
        {
            notesTabTitle.setText(getResources().getString(R.string.ugc_my_notes));
            selectNotesTab();
            filterData(currentType);
            updateSharedWithMeTabCount(currentType);
            updateMyDataTabCount(currentType);
        }
        else if (v.getId() == sharingSettingsView.getId())
        {
            // Assumes setListner has been called; the settings action is left entirely to the
            // host.
            listener.settingsClicked();
        }

        else if (v.getId() == highlightsButton.getId())
        {
            notesTabTitle.setText(getResources().getString(R.string.ugc_my_highlights));
            selectHighlightsTab();
            filterData(currentType);
            updateSharedWithMeTabCount(currentType);
            updateMyDataTabCount(currentType);

        }
        else if (v.getId() == importantView.getId())
        {
            // Flips importantOnly and its colour, then refilters; only the "my data" badge is
            // recounted because the shared count ignores this flag.
            if (importantOnly)
            {
                importantOnly = false;
                importantView.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                filterData(currentType);
                updateMyDataTabCount(currentType);

            }
            else
            {
                importantOnly = true;
                importantView.setTextColor(getResources().getColor(R.color.ugcdata_important_select));
                filterData(currentType);
                updateMyDataTabCount(currentType);

            }
        }

    }

    public void deSelectAllTabs()
    {
        // Shows the shared layout in every case; the important toggle is re-enabled only outside
        // shared mode.
        if (!sharedMode)
        {
            importantView.setEnabled(true);
        }

        showAllSharedLayout();
    }


    public void setData(ArrayList<HighlightVO> data)
    {
        // The list is kept by reference, so later badge counts see any changes the caller makes to
        // it.
        highlights = data;
        if (dataFilter == null)
        {
            dataFilter = new DataFilter();
        }
        // The filter is created once and reused; each call replaces its data.
        dataFilter.setData(highlights, this.context);
        enableAllViews();
        // Shows the new items at once, ordered by action status, before any filtered result
        // arrives.
        refreshData(data);
        // With NOTES_DATA no item is selected and the returned list is discarded; the call only
        // runs filterData(currentType) once for each non-null item.
        filterByAction(data, NOTES_DATA);
        // Badges are counted for "notes" here even if the Highlights toggle is active.
        updateSharedWithMeTabCount("notes");
        updateMyDataTabCount("notes");
    }

    /*
     * Shows the given data in the list, items without action taken first.
     */
    public void refreshData(ArrayList<HighlightVO> data)
    {
        // Items whose action-taken status is neither "y" nor "n" (any case), or is null, are
        // dropped from the list entirely.
        listView.setVisibility(View.VISIBLE);
        // Example: statuses [y, n, null, N, Y] give [n, N] sorted, a count of 2 passed to the
        // adapter, then [y, Y] sorted appended, four rows in all.
        ArrayList<HighlightVO> list = filterByAction(data, SHARED_WITH_ME_ACTION_TAKEN_NO);
        int action_taken_no_count = list.size();
        ArrayList<HighlightVO> actionTakenList = filterByAction(data, SHARED_WITH_ME_ACTION_TAKEN_YES);
        list.addAll(list.size(), actionTakenList);
        if (!list.isEmpty())
        {
            // The adapter is created on first use or after destroy; later calls reuse it and only
            // swap its data.
            if (adapter == null)
            {
                adapter = new MydataListAdapter(context);
                adapter.setMydataListener(listener);
                adapter.setData(list, action_taken_no_count, themeSettings);
                // Share-setting visibility reaches the adapter only at creation, so a later
                // enableSetting call does not change an existing adapter.
                adapter.setShareSettingVisibility(shareSettingVisibility);
                listView.setAdapter(adapter);
            }
            else
            {
                adapter.setMydataListener(listener);
                adapter.setData(list, action_taken_no_count, themeSettings);
                adapter.notifyDataSetChanged();
            }
        }
        else
        {
            // An existing adapter is given the empty list so stale rows disappear while the
            // message view is shown.
            if (adapter != null)
            {
                adapter.setMydataListener(listener);
                adapter.setData(list, 0, themeSettings);
                adapter.notifyDataSetChanged();
            }
            messageView.setVisibility(View.VISIBLE);
            // The == checks work because currentType is only ever assigned string literals, which
            // Java interns; every branch ends with the same no-data message.
            if (currentType == "all")
            {
                if (filterType == SHARED_WITH_ME)
                {
                    messageView.setText(getResources().getString(R.string.alert_no_data));
                }
                else
                {
                    messageView.setText(getResources().getString(R.string.alert_no_data));

                }


            }
            else if (currentType == "notes")
            {
                if (filterType == SHARED_WITH_ME)
                {
                    messageView.setText(getResources().getString(R.string.alert_no_data));
                }
                else
                {
                    messageView.setText(getResources().getString(R.string.alert_no_data));
                }
            }
            else if (currentType == "highlights")
            {
                if (filterType == SHARED_WITH_ME)
                {
                    messageView.setText(getResources().getString(R.string.alert_no_data));
                }
                else
                {
                    messageView.setText(getResources().getString(R.string.alert_no_data));
                }

            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes the adapter's own list, which is the ordered list built in
        // refreshData rather than the list given to setData.
        listener.onItemClickListener(adapter.getData().get(position));
    }


    public String getDisplayFormatOfDate(String responceDate)
    {

        String dt = "";
        // Both formats use the default locale, so the AM/PM marker and month name follow the
        // device language; an input hour of 14:05 is shown as 02:05 PM followed by day, short
        // month and year.
        SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfOutput = new SimpleDateFormat("hh:mm a dd MMM yyyy");
        try
        {
            Date date = sdfInput.parse(responceDate);
            dt = sdfOutput.format(date);

        }
        catch (ParseException ex)
        {
            // On a parse failure the error is printed and the empty string is returned.
            ex.printStackTrace();

        }
        return dt;
    }

    @Override
    public void onFilteringCompleted(ArrayList<HighlightVO> filterdata)
    {
        // Every filtered result goes through the same ordering and empty-message handling as
        // direct data.
        refreshData(filterdata);
    }

    public void enableButtons()
    {
    }

    public void disableButtons()
    {
    }

    @Override
    public void destroy()
    {
        // Dropping the adapter makes the next non-empty refreshData build and attach a new one.
        adapter = null;
    }

    @Override
    public void onTabChanged(String tabId)
    {
        // All indicators are reset to the white background and fixed height first, so only the
        // current tab ends up with the coloured bar.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
        {
            tabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(unselectedIndicator);
            tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int) this.context.getResources().getDimension(R.dimen.tab_hight);
        }
        // getCurrentTab already points at the newly chosen tab when this callback runs, so its
        // indicator gets the selected drawable.
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundDrawable(selectedIndicator);
        if (tabId.equalsIgnoreCase(notesTabTag))
        {
            currentTab = notesTabTag;
            styleAllDataTab();
            updateSharedWithMeTabCount(currentType);
            updateMyDataTabCount(currentType);
        }
        else if (tabId.equals(sharedTabTag))
        {
            currentTab = sharedTabTag;
            styleSharedTab();
            updateSharedWithMeTabCount(currentType);
            updateMyDataTabCount(currentType);
        }
        // Filtering runs for any tab id, after styling has set filterType and importantOnly for
        // the chosen tab.
        filterData(currentType);
    }

    /*
     * this method updates count on tab 1.
     */
    public void updateMyDataTabCount(String type)
    {
        int count = 0;

        // Notes are items with non-empty note text and status "y"; highlights are items whose note
        // text is exactly empty; only items created by the current user count here.
        if (type.equalsIgnoreCase("notes"))
        {
            for (int i = 0; i < highlights.size(); i++)
            {
                HighlightVO highlightVO = highlights.get(i);
                // A null action status here is skipped, as in filterByAction, which checks for
                // null first.
                if (highlightVO == null || TextUtils.isEmpty(highlightVO.getNoteData()) || !"y".equalsIgnoreCase(highlightVO.getActionTakenStatus()))
                {
                    continue;
                }

                // Example: own important note, own plain note and another user's note, all with
                // status "y", give 2 here, or 1 when importantOnly is set.
                if (importantOnly)
                {
                    if (highlightVO != null && highlightVO.isImportant() &&
                            (highlightVO.getCreatedByUserVO().getUserID() == KitabooSDKModel.getInstance().getUserID()))
                    {
                        count++;
                    }
                }
                else
                {

                    if (highlightVO.getCreatedByUserVO().getUserID() == KitabooSDKModel.getInstance().getUserID())
                    {
                        count++;
                    }
                }
            }

        }
        else if (type.equalsIgnoreCase("highlights"))
        {
            for (int i = 0; i < highlights.size(); i++)
            {
                HighlightVO highlightVO = highlights.get(i);
                // Here an item counts as a highlight only when its note text is non-null and
                // exactly "", the opposite of the notes rule.
                if (highlightVO == null || highlightVO.getNoteData() == null ||
                        !highlightVO.getNoteData().equals("") ||
                        !highlightVO.getActionTakenStatus().equalsIgnoreCase("y"))
                {
                    continue;
                }

                if (importantOnly)
                {
                    if (highlightVO != null && highlightVO.isImportant() &&
                            (highlightVO.getCreatedByUserVO().getUserID() == KitabooSDKModel.getInstance().getUserID()))
                    {
                        count++;
                    }
                }
                else
                {

                    if (highlightVO.getCreatedByUserVO().getUserID() == KitabooSDKModel.getInstance().getUserID())
                    {
                        count++;
                    }
                }

            }
        }

        // Counts below 10 get side padding so the one-digit badge stays wide enough.
        if (count < 10)
        {
            notesTabCount.setPadding(10,0,10,0);
        }
        notesTabCount.setText(Integer.toString(count));
    }

    /*
     * updating  count for shared with me    tab1
     */
    public void updateSharedWithMeTabCount(String type)
    {

        int count = 0;

        if (type.equalsIgnoreCase("notes"))
        {

            for (int i = 0; i < highlights.size(); i++)
            {

                HighlightVO highlightVO = highlights.get(i);
                // Same selection as the "my data" count, but the important flag is not applied.
                if (highlightVO == null || TextUtils.isEmpty(highlightVO.getNoteData()) || !"y".equalsIgnoreCase(highlightVO.getActionTakenStatus()))
                {
                    continue;
                }
                // Counts only items whose creator id differs from the signed-in user's, the
                // complement of the "my data" count.
                if (highlightVO.getCreatedByUserVO().getUserID() != KitabooSDKModel.getInstance().getUserID())
                {
                    count++;
                }
            }
        }
        else if (type.equalsIgnoreCase("highlights"))
        {
            for (int i = 0; i < highlights.size(); i++)
            {
                HighlightVO highlightVO = highlights.get(i);

                if (highlightVO == null || highlightVO.getNoteData() == null ||
                        !highlightVO.getNoteData().equals("") ||
                        !highlightVO.getActionTakenStatus().equalsIgnoreCase("y"))
                {
                    continue;
                }
                if ((highlightVO.getCreatedByUserVO().getUserID() != KitabooSDKModel.getInstance().getUserID()))
                {
                    count++;
                }

            }
        }

        sharedTabCount.setText(Integer.toString(count));
    }

    // Selects the items matching the given action-taken status, sorted
    private ArrayList<HighlightVO> filterByAction(ArrayList<HighlightVO> data, int fetchBy)
    {

        // A new list is built on every call, so callers can add to the result without touching the
        // input.
        ArrayList<HighlightVO> list = new ArrayList<HighlightVO>();
        for (int i = 0; i < data.size(); i++)
        {
            HighlightVO actionNewData = data.get(i);

            if (actionNewData != null)
            {
                if (fetchBy == SHARED_WITH_ME_ACTION_TAKEN_YES)
                {
                    if (actionNewData.getActionTakenStatus() != null
                            && actionNewData.getActionTakenStatus().equalsIgnoreCase("y"))
                    {
                        list.add(actionNewData);
                    }
                }
                else if (fetchBy == SHARED_WITH_ME_ACTION_TAKEN_NO)
                {
                    if (actionNewData.getActionTakenStatus() != null &&
                            actionNewData.getActionTakenStatus().equalsIgnoreCase("n"))
                    {
                        list.add(actionNewData);
                    }
                }
                else if (fetchBy == NOTES_DATA)
                {
                    // NOTES_DATA adds nothing to the result; it only triggers a filter run with
                    // the current type.
                    filterData(currentType);
                }


            }

        }
        // The order comes from HighlightVO's own natural ordering, which Collections.sort requires
        // it to define.
        Collections.sort(list);
        return list;
    }

    /**
     * Supplies a blank view for each tab so TabHost has content to switch between while the real
     * list lives elsewhere.
     */
    class EmptyTabContentFactory implements TabHost.TabContentFactory
    {

        @Override
        public View createTabContent(String tag) {
            return new View(context);
        }
    }

    private void showAllSharedLayout()
    {

        // The shared layout is only ever made visible here; nothing in this class hides it.
        allSharedLayout.setVisibility(View.VISIBLE);
    }

    private void updateTabIndicators()
    {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
        {
            tabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(unselectedIndicator);
            tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int) this.context.getResources().getDimension(R.dimen.tab_hight);
        }

        // Index 0 is always the notes tab, added first in setUpTabHost; index 1 is the shared tab
        // added by enableSetting.
        if (currentTab.equalsIgnoreCase(notesTabTag))
        {
            tabHost.setCurrentTab(0);
        }
        else if (currentTab.equalsIgnoreCase(sharedTabTag))
        {
            tabHost.setCurrentTab(1);
        }
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundDrawable(selectedIndicator);

    }

    /**
     * Draws a solid strip of a given colour along the bottom edge of its bounds with white above
     * it, used as the tab indicator background.
     */
    public class ColorBarDrawable extends Drawable
    {

        private int color;
        private int areaHeight;

        public ColorBarDrawable(int color, int areaHeight)
        {
            super();
            this.color = color;
            this.areaHeight = areaHeight;
        }

        @Override
        public void draw(Canvas canvas)
        {
            // Sizes come from the bounds, but drawing starts at the canvas origin rather than at
            // bounds.left and bounds.top.
            Rect bounds = getBounds();
            int width = bounds.right - bounds.left;
            int height = bounds.bottom - bounds.top;
            Paint paint = new Paint();
            paint.setColor(color);
            canvas.drawRect(0, 0, width, height, paint);
            paint.setColor(Color.WHITE);
            // Painting white over all but the bottom areaHeight pixels leaves the bar; for a
            // 48-pixel tab and a 6-pixel bar, rows 0 to 42 are white and 42 to 48 coloured.
            canvas.drawRect(0, 0, width, height - areaHeight, paint);
        }

        @Override
        public void setAlpha(int alpha)
        {
        }

        @Override
        public void setColorFilter(ColorFilter cf)
        {
        }

        @Override
        public int getOpacity()
        {
            // Reported opaque because both rectangles fill the whole area with solid colours;
            // alpha and colour-filter requests are ignored.
            return PixelFormat.OPAQUE;
        }
    }
}
