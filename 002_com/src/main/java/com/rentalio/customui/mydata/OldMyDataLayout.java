/*
 * Shows a panel that lists notes and highlights. It has a two-tab host (my data and shared with
 * me), a notes/highlights toggle, an important-only toggle and a settings icon that hands off to
 * the owning MyDataFragment. setData stores the full HighlightVO list, gives it to a DataFilter
 * and fills the list. Each later tab change or button click records the choice in currentTab,
 * currentType, tabMode and importantOnly, then calls filterData, whose results come back through
 * onFilteringCompleted into refreshData. Badge counts are always recomputed from the full list,
 * not from the filtered one. setUGCHolder must be called before clicks and item taps can reach the
 * fragment, and setData must be called before filtering has a DataFilter to use.
 */
package com.rentalio.customui.mydata;

import android.annotation.SuppressLint;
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

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.epubreader.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class OldMyDataLayout extends LinearLayout implements IDestroyable, View.OnClickListener,
		AdapterView.OnItemClickListener, DataFilter.FilterListener, TabHost.OnTabChangeListener {

	/**
	 * ALL_DATA and SHARED_WITH_ME are the values kept in tabMode and passed on to
	 * DataFilter.setFilterBy; the 201, 202 and 301 values only pick a branch in filterByAction.
	 */
	public static final int ALL_DATA = 100;
	public static final int SHARED_WITH_ME = 200;
	public static final int SHARED_WITH_ME_ACTION_TAKEN_YES = 201;
	public static final int SHARED_WITH_ME_ACTION_TAKEN_NO = 202;
	public static final int NOTES_DATA = 301;

	private TextView titleText, sharingSettings;

	private LinearLayout allSharedLayout;

	private RelativeLayout mainLayout;

	private String ugcPath = "";

	/**
	 * Toggled by the important button; resetTabs and selectSharedStyle force it back to false.
	 * filterData and the my-data count both read it.
	 */
	boolean importantOnly = false;

	private View mainView, sharedTabIndicator, notesTabIndicator, underline;

	private ListView listView;

	Drawable selectedTabDrawable;

	Drawable unselectedTabDrawable;

	private ProgressBar progressBar;

	/**
	 * Created by refreshData on the first non-empty list and reused after that; destroy clears it.
	 */
	private OldMydataListAdapter adapter;

	/**
	 * Created by the first setData; filterData assumes it already exists.
	 */
	private DataFilter dataFilter;

	private Context context;

	private LayoutInflater inflater;

	private TextView messageText, importantButton, notesTabTitle, sharedTabTitle,
			notesCount, sharedCount;

	/**
	 * Holds ALL_DATA or SHARED_WITH_ME, set by the two style methods; filterData forwards it and
	 * refreshData reads it.
	 */
	private int tabMode;

	private TabHost tabHost;

	/**
	 * Full, unfiltered list from the last setData; both badge counts are computed from it, so they
	 * do not follow the filter results.
	 */
	private ArrayList<HighlightVO> dataList = new ArrayList<HighlightVO>();

	private Button notesButton, highlightsButton;

	/**
	 * Owner set by setUGCHolder; it receives settings clicks and item taps and is also handed to
	 * the adapter.
	 */
	private MyDataFragment fragment;

	/**
	 * True while the shared style is applied; it keeps deSelectAllTabs from enabling the important
	 * button again.
	 */
	private boolean sharedSelected = false;
    /**
     * Instance initializers run right after the LinearLayout super constructor, so getResources()
     * already works here and both labels exist before the constructor body runs. The labels also
     * serve as the tab tags that onTabChanged and updateTabIndicators compare against.
     */
    private final String myDataLabel =  getResources().getString(R.string.ugc_my_data);
    private final String sharedWithMeLabel =  getResources().getString(R.string.ugc_shared_with_me);

    /**
     * isMobile picks which layout is inflated, and only the mobile layout has the underline view.
     * All views are looked up before resetTabs runs, and currentTab is set to the my-data label
     * first so that the first tab selected is my data.
     */
    @SuppressLint("ResourceAsColor") 
	public OldMyDataLayout(Context context,boolean isMobile) {
		super(context);
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//Load different layout for Mobile and Tablet.
		if(isMobile){
			mainView = inflater.inflate(R.layout.mydata_mobile_view, this);
			underline = findViewById(R.id.underline);
			underline.setBackgroundColor(this.context.getResources().getColor(R.color.reader_icon_color));
		}else{			
			mainView = inflater.inflate(R.layout.mydata_tab_view, this);
		}
		mainView.setBackgroundColor(Color.TRANSPARENT);
		initTabViews();
		titleText = (TextView) mainView.findViewById(R.id.title);
		sharingSettings = (TextView) mainView.findViewById(R.id.sharingSettings);
		
		mainLayout = (RelativeLayout) findViewById(R.id.ugcMainLayoutID);
		mainLayout.setBackgroundColor(Color.WHITE);
		
		// Selected indicator: white, with a bar of selected_tab_height in the icon color along its
		// bottom; the unselected one has a zero-height bar, so it is entirely white.
		selectedTabDrawable = new ColorBarDrawable(
				this.context.getResources().getColor(R.color.reader_icon_color),
				(int) this.context.getResources().getDimension(R.dimen.selected_tab_height));
		
		unselectedTabDrawable = new ColorBarDrawable(android.graphics.Color.WHITE, 0);
	
		tabHost = (TabHost) mainView.findViewById(R.id.ugctab);
		tabHost.setBackgroundColor(Color.WHITE);

		notesButton = (Button) mainView.findViewById(R.id.btnNote);
		
		notesButton.setAllCaps(false);
		
		notesButton.setTextColor(context.getResources().getColor(R.color.white));
		
		// This first styling is repainted by selectNotesTab when resetTabs runs, so the later
		// drawables are the ones that end up shown.
		notesButton.setBackgroundDrawable(Utils.getRectAngleDrawable(context.getResources()
										.getColor(R.color.reader_tab_color),
										new float[] { 2, 2, 0, 0, 0 , 0, 2, 2 },
										2, context.getResources().getColor(R.color.reader_default_panel_background)));
		
		highlightsButton = (Button) mainView.findViewById(R.id.btnHighlight);
		
		highlightsButton.setText(getResources().getString(R.string.ugc_tab_highlights));
		
		highlightsButton.setAllCaps(false);
		
		highlightsButton.setTextColor(context.getResources().getColor(R.color.reader_tab_color));

		highlightsButton.setBackgroundDrawable(Utils.getRectAngleDrawable(context.getResources()
										.getColor(R.color.reader_default_panel_background),
										new float[] { 0, 0, 0, 0, 0 , 0, 0, 0 },
										2, context.getResources().getColor(R.color.reader_tab_color)));
		importantButton = (TextView) mainView.findViewById(R.id.important);

		notesButton.setOnClickListener(this);
		highlightsButton.setOnClickListener(this);
		importantButton.setOnClickListener(this);
		sharingSettings.setOnClickListener(this);
		
		listView = (ListView) mainView.findViewById(R.id.lstNoteshareAcceptReject);
		listView.setOnItemClickListener(this);
		messageText = (TextView) mainView.findViewById(R.id.txtmessage);
		messageText.setBackgroundColor(Color.TRANSPARENT);
		messageText.setTextColor(context.getResources().getColor(R.color.reader_font_color));
		messageText.setVisibility(View.GONE);
		progressBar = (ProgressBar) mainView.findViewById(R.id.progLoading);
		allSharedLayout = ((LinearLayout) mainView.findViewById(R.id.allSharedllID));
		currentTab = myDataLabel;
		setupHeader();
		// resetTabs must come last, because it uses the tab indicators from initTabViews, the
		// buttons, messageText and allSharedLayout found above.
		resetTabs(false);

	}

	/**
	 * Both indicators are inflated without a parent so TabHost can attach them as tab indicators;
	 * each badge starts at "0".
	 */
	private void initTabViews() {
		notesTabIndicator = inflater.inflate(R.layout.custom_tabhost_view, null);
		notesTabIndicator.setBackgroundColor(Color.WHITE);
		notesTabTitle = (TextView) notesTabIndicator.findViewById(R.id.title);
		notesCount = (TextView) notesTabIndicator.findViewById(R.id.count);
		notesTabTitle.setText(getResources().getString(R.string.ugc_tab_notes));
		notesCount.setText("0");
		notesTabTitle.setTextColor(context.getResources().getColor(R.color.reader_tab_color));
		notesCount.setTextColor(Color.WHITE);

		sharedTabIndicator = inflater.inflate(R.layout.custom_tabhost_view, null);
		sharedTabIndicator.setBackgroundColor(Color.WHITE);
		sharedTabTitle = (TextView) sharedTabIndicator.findViewById(R.id.title);
		sharedCount = (TextView) sharedTabIndicator.findViewById(R.id.count);
		sharedTabTitle.setText(getResources().getString(R.string.ugc_shared_with_me));
		sharedCount.setText("0");
		sharedCount.setTextColor(Color.WHITE);
		sharedTabTitle.setTextColor(context.getResources()
				.getColor(R.color.reader_default_panel_color));
	}

	/**
	 * Filter key for DataFilter and the count methods. This class only ever assigns the literals
	 * "notes" and "highlights" to it.
	 */
	String currentType = "notes";

	/**
	 * Holds myDataLabel or sharedWithMeLabel once the constructor has run; it decides which tab
	 * resetTabs and updateTabIndicators select.
	 */
	String currentTab = "";

	/**
	 * Returns the panel to the notes type on the tab named by currentTab. setUpTabHost rebuilds
	 * and selects the tab before its listener is attached, and the matching style then sets
	 * tabMode; an unknown currentTab gets the my-data style. deSelectAllTabs runs after styling,
	 * so sharedSelected is already set when it decides whether the important button is enabled.
	 */
	private void resetTabs(boolean updateTabContent) {
		currentType = "notes";
		selectNotesTab();
		setUpTabHost();
		doNothing();
		
		if (currentTab.equalsIgnoreCase(myDataLabel)) {
			selectMyDataStyle();
		} else if(currentTab.equalsIgnoreCase(sharedWithMeLabel)){
			selectSharedStyle();
			
		}else{
			selectMyDataStyle();
		}
		
		deSelectAllTabs();
		importantOnly = false;
		messageText.setVisibility(View.GONE);
		allSharedLayout.setSelected(true);
	}

	/**
	 * Uses the font file from Utils.getFontFilePath when that path is non-null and non-empty, and
	 * otherwise a fixed bundled font name. The single-letter texts on importantButton and
	 * sharingSettings are drawn in that typeface.
	 */
	private void setupHeader() {
		
		Typeface typeface = null;
		String iconifierFontPath ;
		if((iconifierFontPath=com.rentalio.epubreader.Utility.Utils.getFontFilePath())!=null && !iconifierFontPath.isEmpty()){
			
			typeface = TypefaceCache.loadTypeface(context, iconifierFontPath);
		
		}else{
			typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");
		}
		
		importantButton.setTypeface(typeface);
		importantButton.setAllCaps(false);
		importantButton.setText("D");
		importantButton.setTextColor(context.getResources().getColor(R.color.reader_font_color));
		importantButton.setTextSize(20);
		
		sharingSettings.setTypeface(typeface);
		sharingSettings.setAllCaps(false);
		sharingSettings.setText("B");
		sharingSettings.setTextColor(context.getResources().getColor(R.color.reader_icon_color));
		
		titleText.setText(getResources().getString(R.string.ugc_my_data));
		titleText.setTextColor(context.getResources().getColor(R.color.reader_icon_color));
		
		sharingSettings.setVisibility(View.VISIBLE);
	}

	private void doNothing() {
	}

	/**
	 * Fills the notes button with the tab color and white text and gives the highlights button the
	 * panel background; the two radius arrays are each other's complement. Only currentType
	 * changes here, so callers still have to call filterData to refresh the rows.
	 */
	private void selectNotesTab() {
		
		notesButton.setTextColor(context.getResources().getColor(R.color.white));
		highlightsButton.setTextColor(context.getResources().getColor(R.color.reader_tab_color));
		
		notesButton.setBackgroundDrawable(Utils.getRectAngleDrawable(context.getResources()
				.getColor(R.color.reader_tab_color), new float[] { 2, 2, 0, 0, 0, 0, 2, 2 },
				2, context.getResources().getColor(R.color.reader_tab_color) ));
		
		highlightsButton.setBackgroundDrawable(Utils.getRectAngleDrawable(context.getResources()
										   .getColor(R.color.reader_default_panel_background),
										   new float[] { 0, 0, 2, 2, 2 , 2, 0, 0 },
										   2, context.getResources().getColor(R.color.reader_tab_color)));		
		
		
		currentType = "notes";
	}

	/**
	 * The inverse of selectNotesTab: the highlights button is filled, the notes button gets the
	 * panel background, and currentType becomes "highlights".
	 */
	@SuppressLint("ResourceAsColor") private void selectHighlightsTab() {

		notesButton.setTextColor(context.getResources().getColor(R.color.reader_tab_color));
		
		highlightsButton.setTextColor(context.getResources().getColor(R.color.white));
		
		notesButton.setBackgroundDrawable(Utils.getRectAngleDrawable(context.getResources()
				.getColor(R.color.reader_default_panel_background), new float[] { 0, 0, 2, 2, 2, 2, 0, 0 },
				2,context.getResources().getColor(R.color.reader_tab_color)));
		
		highlightsButton.setBackgroundDrawable(Utils.getRectAngleDrawable(context.getResources()
				.getColor(R.color.reader_tab_color), new float[] { 2, 2, 0, 0, 0, 0, 2, 2 },
				2, context.getResources().getColor(R.color.reader_tab_color) ));		
		
		currentType = "highlights";
	}

	/**
	 * Enables the important button and sets tabMode to ALL_DATA; the notes badge is filled with
	 * the tab color and the shared badge with the panel color.
	 */
	private void selectMyDataStyle() {
		importantButton.setEnabled(true);
		sharedSelected = false;
		tabMode = ALL_DATA;
		notesTabTitle.setTextColor(context.getResources().getColor(R.color.reader_tab_color));
		notesCount.setTextColor(Color.WHITE);
		notesCount.setBackgroundDrawable(Utils.getRectAngleDrawable(context.getResources()
				.getColor(R.color.reader_tab_color), new float[] { 8, 8, 8, 8, 8, 8, 8, 8 },
				2, context.getResources().getColor(R.color.reader_tab_color) ));
		sharedTabTitle
				.setTextColor(context.getResources().getColor(R.color.reader_default_panel_color));
		sharedCount.setTextColor(Color.WHITE);
		sharedCount.setBackgroundDrawable(Utils.getRectAngleDrawable(context.getResources()
				.getColor(R.color.reader_default_panel_color), new float[] { 8, 8, 8, 8, 8, 8, 8, 8 },
				2, context.getResources().getColor(R.color.reader_default_panel_color) ));
		
	}

	/**
	 * Disables the important button and clears importantOnly, so shared data is always filtered
	 * without it, and sets tabMode to SHARED_WITH_ME.
	 */
	private void selectSharedStyle() {
		importantButton.setEnabled(false);
		importantOnly = false;
		sharedSelected = true;
		importantButton.setTextColor(context.getResources().getColor(R.color.reader_font_color));
		tabMode = SHARED_WITH_ME;
		sharedTabTitle.setTextColor(context.getResources().getColor(R.color.reader_icon_color));	
		sharedCount.setTextColor(context.getResources().getColor(R.color.reader_icon_color));
		sharedCount.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.TRANSPARENT, new float[] { 8, 8, 8, 8, 8, 8, 8, 8 }, 2 ,
				context.getResources().getColor(R.color.reader_tab_color)));

		// These calls style the shared badge a second time; because they run later, the badge ends
		// up as white text on the tab color.
		sharedTabTitle.setTextColor(context.getResources().getColor(R.color.reader_tab_color));
		sharedCount.setTextColor(Color.WHITE);
		sharedCount.setBackgroundDrawable(Utils.getRectAngleDrawable(context.getResources()
				.getColor(R.color.reader_tab_color) , new float[] { 8, 8, 8, 8, 8, 8, 8, 8 }, 2 ,
				context.getResources().getColor(R.color.reader_tab_color)));

		notesTabTitle.setTextColor(context.getResources().getColor(R.color.reader_tab_color));
		notesCount.setTextColor(Color.WHITE);
		notesCount.setBackgroundDrawable(Utils.getRectAngleDrawable(context.getResources()
				.getColor(R.color.reader_tab_color), new float[] { 8, 8, 8, 8, 8, 8, 8, 8 }, 2 , 
					context.getResources().getColor(R.color.reader_default_panel_color)));
	}

	/**
	 * Pushes the current importantOnly and tabMode into dataFilter on every call, so the filter
	 * always sees the latest toggles, then filters by the given type; results arrive through
	 * onFilteringCompleted. Before setData has created dataFilter, a call throws a
	 * NullPointerException, which the catch prints, and the list is left unchanged.
	 */
	private void filterData(String filterBy){
		try {
			messageText.setVisibility(View.GONE);
			dataFilter.setlistner(this);
			dataFilter.setImpSelected(importantOnly);

			// Set data according to my data or shared with me.
			dataFilter.setFilterBy(tabMode);

			// Filter data.
			dataFilter.filter(filterBy);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Paints its bounds white except for a strip of areaHeight pixels at the bottom in themeColor.
	 * Example: bounds of 120x48 with areaHeight 6 are first filled with the color, then rows 0 to
	 * 42 are painted white, which leaves a 6 px bar; areaHeight 0 gives plain white. Drawing
	 * starts at (0,0) and uses only the size of the bounds.
	 */
	public class ColorBarDrawable extends Drawable {

		private int themeColor;
		private int areaHeight;

		public ColorBarDrawable(int color, int height) {
			themeColor = color;
			areaHeight = height;
		}

		@Override
		public void draw(Canvas canvas) {
			Rect r = getBounds();
			int width = r.right - r.left;
			int height = r.bottom - r.top;
			Paint paint = new Paint();
			paint.setColor(themeColor);
			canvas.drawRect(0, 0, width, height, paint);
			paint.setColor(Color.WHITE);
			canvas.drawRect(0, 0, width, height - areaHeight, paint);
		}

		/**
		 * Alpha and color filters have no effect on this drawable, and getOpacity always reports
		 * OPAQUE.
		 */
		@Override
		public void setAlpha(int alpha) {

		}

		@Override
		public void setColorFilter(ColorFilter cf) {

		}

		@Override
		public int getOpacity() {
			return PixelFormat.OPAQUE;
		}

	}

	/**
	 * Tabs have no content of their own: each gets an empty View, and the single list view outside
	 * the host shows the data.
	 */
	class BlankTabContentFactory implements TabHost.TabContentFactory {

		@Override
		public View createTabContent(String tag) {
			return new View(context);
		}
	}

	/**
	 * Returns a new list of the non-null entries whose status is "y" for ACTION_TAKEN_YES or "n"
	 * for ACTION_TAKEN_NO, ignoring case; entries with a null status are skipped. With NOTES_DATA
	 * nothing is added, and filterData(currentType) runs once for each non-null entry, so five
	 * entries start five filter passes and an empty list is returned.
	 */
	private ArrayList<HighlightVO> filterByAction(ArrayList<HighlightVO> entriesfromDb, int actiontaken){
		HighlightVO entryData;
		ArrayList<HighlightVO> filteredData = new ArrayList<HighlightVO>();
		for (int i = 0; i < entriesfromDb.size(); i++) {
			entryData = entriesfromDb.get(i);
			if(entryData!=null){
				if(actiontaken == OldMyDataLayout.SHARED_WITH_ME_ACTION_TAKEN_YES){
					if (entryData.getActionTakenStatus()!=null && entryData.getActionTakenStatus().equalsIgnoreCase("y")) {
						filteredData.add(entryData);
					}
				}	else if(actiontaken == OldMyDataLayout.SHARED_WITH_ME_ACTION_TAKEN_NO){
					if (entryData.getActionTakenStatus()!=null && entryData.getActionTakenStatus().equalsIgnoreCase("n")) {
						filteredData.add(entryData);
					}
				}else if(actiontaken == OldMyDataLayout.NOTES_DATA){
					
					filterData(currentType);
				}
			}
		}
		// Order comes from HighlightVO's compareTo, and each call sorts only the one status group
		// it collected.
		Collections.sort(filteredData);
		return filteredData;
	}

	private void showSharedLayout() {
		allSharedLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Resets every indicator to the unselected drawable and the tab_hight height, chooses tab 0 or
	 * 1 from currentTab, then gives whichever tab is current the selected drawable. If currentTab
	 * matches neither label, the host's current tab is left as it was.
	 */
	private void updateTabIndicators() {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(unselectedTabDrawable);
			tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int) context
					.getResources().getDimension(R.dimen.tab_hight);
		}

		if (currentTab.equalsIgnoreCase(myDataLabel)) {
			tabHost.setCurrentTab(0);
		} else if (currentTab.equalsIgnoreCase(sharedWithMeLabel)) {
			tabHost.setCurrentTab(1);
		}
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
				.setBackgroundDrawable(selectedTabDrawable);
	}

	public void setUGCHolder(MyDataFragment ugcDataFragment) {
		fragment = ugcDataFragment;
	}

	/**
	 * The listener is detached before the tabs are cleared, so the rebuild fires no onTabChanged,
	 * and it is attached again only after updateTabIndicators has chosen the tab. TabHost needs
	 * setup() before addTab. Each tab's tag is its label string, which is what onTabChanged
	 * receives.
	 */
	public void setUpTabHost() {
		if (tabHost.getTabContentView() != null) {
			tabHost.setOnTabChangedListener(null);
			tabHost.clearAllTabs();
		}
		tabHost.setup();

		tabHost.addTab(tabHost.newTabSpec(myDataLabel).setIndicator(notesTabIndicator)
				.setContent(new BlankTabContentFactory()));
		tabHost.addTab(tabHost.newTabSpec(sharedWithMeLabel).setIndicator(sharedTabIndicator)
				.setContent(new BlankTabContentFactory()));
		tabHost.getTabWidget().setDividerDrawable(null);

		updateTabIndicators();
		tabHost.setOnTabChangedListener(this);
	}

	/**
	 * Rebuilds the tabs and then disables them; they stay disabled until enableAllViews runs,
	 * which setData does.
	 */
	public void update() {
		resetTabs(true);
		disableAllViews();
	}

	public void setUGCpath(String ugcPath) {
		this.ugcPath = ugcPath;
	}

	public String getUGCpath() {
		return ugcPath;
	}

	public void disableAllViews() {

		View tts;
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tts = tabHost.getTabWidget().getChildAt(i);
			tts.setEnabled(false);
		}
	}

	/**
	 * Also hides the progress bar, so the loading state ends when setData delivers data.
	 */
	public void enableAllViews() {

		View tts;
		progressBar.setVisibility(View.INVISIBLE);
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tts = tabHost.getTabWidget().getChildAt(i);
			tts.setEnabled(true);
		}
	}

	/**
	 * Notes and highlights clicks rename the notes tab, switch currentType, refilter and recount
	 * both badges for the new type. The important toggle flips importantOnly, recolors its icon
	 * and refilters, then recounts only the my-data badge, because the shared count ignores
	 * importantOnly. The settings click goes to fragment, which is null until setUGCHolder is
	 * called.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == notesButton.getId()) {
			notesTabTitle.setText(getResources().getString(R.string.ugc_my_notes));
			selectNotesTab();
			filterData(currentType);
			updateSharedWithMeTabCount(currentType);
			updateMyDataTabCount(currentType);
		} else if (v.getId() == sharingSettings.getId()) {
			fragment.settingsClicked();
		} else if (v.getId() == highlightsButton.getId()) {
			notesTabTitle.setText(getResources().getString(R.string.ugc_my_highlights));
			selectHighlightsTab();
			filterData(currentType);
			updateSharedWithMeTabCount(currentType);
			updateMyDataTabCount(currentType);
		} else if (v.getId() == importantButton.getId()) {
			if (importantOnly) {
				importantOnly = false;
				importantButton
						.setTextColor(context.getResources().getColor(R.color.reader_font_color));
				filterData(currentType);
				updateMyDataTabCount(currentType);
			} else {
				importantOnly = true;
				importantButton.setTextColor(getResources().getColor(
						R.color.ugcdata_important_select));
				filterData(currentType);
				updateMyDataTabCount(currentType);
			}
		}
	}

	public void deSelectAllTabs() {
		// The important button stays disabled while the shared tab is selected.
		if (!sharedSelected) {
			importantButton.setEnabled(true);
		}
		showSharedLayout();
	}
	
	/**
	 * Keeps a reference to the caller's list for the badge counts, creates the DataFilter once and
	 * reuses it, enables the tabs and shows the whole list split by status. The filterByAction
	 * call with NOTES_DATA starts filtering for currentType once per non-null entry, and its empty
	 * return value is dropped. Counts are taken for "notes" whatever type is selected.
	 */
	public void setData(ArrayList<HighlightVO> dataList){
		this.dataList = dataList;
		if (dataFilter == null) {
			dataFilter = new DataFilter();
		}

		dataFilter.setData(this.dataList, context); // Set data for filtering.
		enableAllViews();
		refreshData(dataList);
		filterByAction(dataList,OldMyDataLayout.NOTES_DATA);
		updateSharedWithMeTabCount("notes");
		updateMyDataTabCount("notes");
	}

	/**
	 * Builds the shown rows as every "n" entry followed by every "y" entry, each group sorted;
	 * actionNotTakenIndex is the size of the first group and tells the adapter where the "y" rows
	 * begin. Example: statuses n, y, y, n, x give rows n, n, y, y with index 2, and the "x" entry
	 * is dropped.
	 */
	public void refreshData(ArrayList<HighlightVO> dataList){
		ArrayList<HighlightVO> data;
		ArrayList<HighlightVO> mergedData= new ArrayList<HighlightVO>();
		int actionNotTakenIndex;
		listView.setVisibility(View.VISIBLE);
		mergedData = filterByAction(dataList,OldMyDataLayout.SHARED_WITH_ME_ACTION_TAKEN_NO);
		actionNotTakenIndex= mergedData.size();
		data=filterByAction(dataList,OldMyDataLayout.SHARED_WITH_ME_ACTION_TAKEN_YES);
		mergedData.addAll(mergedData.size(), data);

		// The adapter is created and attached on the first non-empty list; after that it is reused
		// and only notified of the change.
		if (mergedData!=null && !mergedData.isEmpty()) {
			if (adapter == null) {
				adapter = new OldMydataListAdapter(context);
				adapter.setUgcHolderInstance(fragment);
				adapter.setData(mergedData, actionNotTakenIndex);
				listView.setAdapter(adapter);
			} else {
				adapter.setUgcHolderInstance(fragment);
				adapter.setData(mergedData, actionNotTakenIndex);
				adapter.notifyDataSetChanged();
			}
		} else{
			if (adapter != null) {
				adapter.setUgcHolderInstance(fragment);
				adapter.setData(mergedData, 0);
				adapter.notifyDataSetChanged();
			} 
			// Comparing with == matches here because currentType only ever holds string literals,
			// and Java interns literals.
			if (currentType == "all") {
				if (tabMode == SHARED_WITH_ME){
					messageText.setText(getResources().getString(R.string.alert_no_data));
				} else {
					messageText.setText(getResources().getString(R.string.alert_no_data));
				}
			} else if (currentType == "notes") {
				if (tabMode == SHARED_WITH_ME){
					messageText.setText(getResources().getString(R.string.alert_no_data));
				} else {
					messageText.setText(getResources().getString(R.string.alert_no_data));
				}
			} else if (currentType == "highlights") {
				if (tabMode == SHARED_WITH_ME){
					messageText.setText(getResources().getString(R.string.alert_no_data));
				} else {
					messageText.setText(getResources().getString(R.string.alert_no_data));
				}
			} 
		}
	}
	/**
	 * pos indexes the adapter's merged list, so the fragment receives the HighlightVO shown in
	 * that row; this needs both an adapter and setUGCHolder.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1, int pos, long arg3) {
		fragment
				.onItemClickListener((HighlightVO) adapter.getData().get(pos));

	}

	/**
	 * Converts a "yyyy-MM-dd HH:mm:ss" string to the 12-hour "hh:mm a dd MMM yyyy" form using the
	 * default locale and time zone. For example, a time of 14:05:00 becomes 02:05 PM followed by
	 * the day, the short month name and the year. If parsing fails, the stack trace is printed and
	 * "" is returned.
	 */
	public String getDisplayFormatOfDate(String dateInput) {
		SimpleDateFormat sdf = null;
		SimpleDateFormat outputSdf = null;
		String outputDateStr = "";
		Date date;
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		outputSdf = new SimpleDateFormat("hh:mm a dd MMM yyyy");
		try {
			date = sdf.parse(dateInput);
			outputDateStr = outputSdf.format(date).toString();

		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return outputDateStr;
	}

	/**
	 * DataFilter's callback: the filtered list replaces the shown rows but not dataList, so the
	 * badge counts stay based on the full list.
	 */
	@Override
	public void onFilteringCompleted(ArrayList<HighlightVO> filteredData) {
		refreshData(filteredData);
	}

	public void enableButtons() {
	}

	public void disableButtons() {

	}

	/**
	 * Only drops the field; listView keeps its own adapter, and the next non-empty refreshData
	 * creates and attaches a new one.
	 */
	@Override
	public void destroy() {
		adapter = null;
	}

	/**
	 * Restyles the indicators as updateTabIndicators does, but marks the host's current tab rather
	 * than the one named by currentTab. A my-data tag is matched ignoring case and a shared tag
	 * exactly. In both cases the style sets tabMode before filterData runs, and filterData still
	 * runs with the previous mode for an unknown tag.
	 */
	@Override
	public void onTabChanged(String tag) {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(unselectedTabDrawable);
			tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int) context
					.getResources().getDimension(R.dimen.tab_hight);
		}

		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
				.setBackgroundDrawable(selectedTabDrawable);

		if (tag.equalsIgnoreCase(myDataLabel)) {
			currentTab = myDataLabel;
			selectMyDataStyle();
			updateSharedWithMeTabCount(currentType);
			updateMyDataTabCount(currentType);
		} else if (tag.equals(sharedWithMeLabel)) {
			currentTab = sharedWithMeLabel;
			selectSharedStyle();
			updateSharedWithMeTabCount(currentType);
			updateMyDataTabCount(currentType);
		}
		filterData(currentType);
	}

	/**
	 * Fills the my-data badge. "notes" counts entries with non-empty note text; "highlights"
	 * counts entries whose note text is exactly "" (null does not count). Both require status "y"
	 * and, when importantOnly is set, isImportant(). Any other type leaves the count at 0. A null
	 * status throws when counting highlights.
	 */
	public void updateMyDataTabCount(final String currentData){
		int noteCount = 0;
		if(currentData.equalsIgnoreCase("notes")){
			ArrayList<HighlightVO>dataModels = new ArrayList<HighlightVO>();
			for (int i = 0; i < dataList.size(); i++) {
				final HighlightVO highlightVO = dataList.get(i);
				if (highlightVO != null && !TextUtils.isEmpty(highlightVO.getNoteData())
						&& "y".equalsIgnoreCase(highlightVO.getActionTakenStatus())) {
					if (!importantOnly
							|| (highlightVO != null && highlightVO.isImportant())) {
						dataModels.add(highlightVO);
						noteCount++;
					}
				}
			}
		}else if(currentData.equalsIgnoreCase("highlights")){
			ArrayList<HighlightVO> dataModels = new ArrayList<HighlightVO>();
			for (int i = 0; i < dataList.size(); i++) {
				final HighlightVO highlightVO = dataList.get(i);
				if (highlightVO != null
						&& highlightVO.getNoteData() != null
						&& highlightVO.getNoteData().equals("")
						&& highlightVO.getActionTakenStatus().equalsIgnoreCase("y")) {
					if (!importantOnly
							|| (highlightVO != null && highlightVO.isImportant())) {
						dataModels.add(highlightVO);
						noteCount++;
					}
				}
			}
		}
		// Single-digit counts set 10 px of side padding; larger counts keep whatever padding was
		// set earlier.
		if (noteCount < 10) {
			notesCount.setPadding(10, 0, 10, 0);
		}
		notesCount.setText(Integer.toString(noteCount));
	}
	/**
	 * Computes note and highlight counts the same way as updateMyDataTabCount but without the
	 * important filter. The badge is always set to "0", whatever was counted.
	 */
	public void updateSharedWithMeTabCount(final String currentData) {
		int noteCount = 0;
		int highlightCount = 0;
		if (currentData.equalsIgnoreCase("notes")) {
			ArrayList<HighlightVO> dataModels = new ArrayList<HighlightVO>();
			for (int i = 0; i < dataList.size(); i++) {
				final HighlightVO highlightVO = dataList.get(i);
				if (highlightVO != null && !TextUtils.isEmpty(highlightVO.getNoteData())) {
					if ("y".equalsIgnoreCase(highlightVO.getActionTakenStatus())) {
						dataModels.add(highlightVO);
						noteCount++;
					}
				}
			}
		} else if (currentData.equalsIgnoreCase("highlights")) {
			ArrayList<HighlightVO> dataModels = new ArrayList<HighlightVO>();
			for (int i = 0; i < dataList.size(); i++) {
				final HighlightVO highlightVO = dataList.get(i);
				if (highlightVO != null && highlightVO.getNoteData() != null
						&& highlightVO.getNoteData().equals("")) {
					if (highlightVO.getActionTakenStatus().equalsIgnoreCase("y")) {
						dataModels.add(highlightVO);
						highlightCount++;
					}
				}
			}
		}
		sharedCount.setText(Integer.toString(0));
	}
}
