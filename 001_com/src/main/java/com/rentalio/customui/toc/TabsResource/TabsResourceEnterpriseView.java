/*
 * Builds a TabHost with up to two tabs. The internal tab is added only when the chapter list is
 * non-empty. The external tab is added only when the book's external resource collection is
 * non-empty. This view serves as the TabContentFactory for both tabs. createTabContent builds a
 * TORView or an ExternalResourcesEnterpriseView depending on the tab tag. The indicators get a
 * theme colour filter and a light sans-serif title, and that styling is reapplied whenever the
 * selected tab changes.
 */
package com.rentalio.customui.toc.TabsResource;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import com.rentalio.commons.datamodel.IBook;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.toc.tor.OnTORItemClick;
import com.rentalio.customui.toc.tor.TORView;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

/**
 * TabsResourceEnterpriseView is designed to show enterprise Table of Resource View for particular book.
 * It extends TabsResourceBaseView. It initialise the views for Table of resources.
 */

public class TabsResourceEnterpriseView extends TabsResourceBaseView implements android.widget.TabHost.TabContentFactory {
	private TabHost tabHost;
	private Context context;
	private ArrayList<UserChapterVO> torChapterArrayList;
	private IBook book;
	private OnTORItemClick itemClickListener;
	private ThemeUserSettingVo themeSettings;
	private Typeface typeface;

	public TabsResourceEnterpriseView(Context context, ArrayList<UserChapterVO> torChapterArrayList, IBook book, OnTORItemClick itemClickListener, ThemeUserSettingVo themeSettings) {
		// The super constructor already calls initView, which sets these fields. The assignments
		// below repeat them after the base constructor returns.
		super(context, R.layout.standard_enterprise_fragment, torChapterArrayList, book, itemClickListener,themeSettings);
		this.book = book;
		this.torChapterArrayList = torChapterArrayList;
		this.itemClickListener = itemClickListener;
		this.themeSettings = themeSettings;
	}

	/**
	 * 
	 * @return TabSpec this method is for creating TabSpec
	 */
	private TabHost.TabSpec createInternalTab(final Context con, final TabHost tabHost) {
		// The tag must match the string checked in createTabContent (case-insensitively), or no
		// content is built.
		TabHost.TabSpec spec = tabHost.newTabSpec("INTERNAL RESOURCE").setIndicator("Internal Resources").setContent(this);
		return spec;
	}

	private TabHost.TabSpec createExternalTab(final Context context, final TabHost tabHost) {

		TabHost.TabSpec spec1 = tabHost.newTabSpec("EXTERNAL RESOURCE").setIndicator("External Resources").setContent(this);
		return spec1;

	}

	@Override
	public void initView(View view, ArrayList<UserChapterVO> torChapterArrayList, IBook book, OnTORItemClick itemClickListener, ThemeUserSettingVo themeSettings) {
		// Fields are set here because TabHost makes the first added tab current right away, which
		// calls createTabContent while still inside the super constructor.
		context = view.getContext();
		this.book = book;
		this.torChapterArrayList = torChapterArrayList;
		this.itemClickListener = itemClickListener;
		this.themeSettings = themeSettings;
		
		
		tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		// setup() must run before addTab on a TabHost found by id rather than hosted by a
		// TabActivity.
		tabHost.setup();
		if (torChapterArrayList != null && torChapterArrayList.size() > 0) {
			
			tabHost.addTab(createInternalTab(context, tabHost));
			// Index 0 is the indicator just added for the internal tab.
			tabHost.getTabWidget().getChildAt(0).getBackground().setColorFilter(getResources().getColor(R.color.kitaboo_main_color), PorterDuff.Mode.SRC_ATOP);
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
			tv.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
		     tv.setTextAppearance(getContext(),16973894);
			tv.setAllCaps(false);

		}
		if (book.getExternalResourcesVocoll() != null && book.getExternalResourcesVocoll().size() != 0) {
			
			// The external tab lands at index 0 when no internal tab was added and at index 1
			// otherwise.
			tabHost.addTab(createExternalTab(context, tabHost));
			
			// Picks index 1 for the external tab when the first chapter has resources, otherwise
			// index 0. A null torChapterArrayList also selects index 0, as no internal tab was
			// added.
			if (torChapterArrayList != null && torChapterArrayList.size()>0 && torChapterArrayList.get(0).getResourcelist().size()!=0) {
				
				tabHost.getTabWidget().getChildAt(1).getBackground().setColorFilter(getResources().getColor(R.color.kitaboo_main_color), PorterDuff.Mode.SRC_ATOP);
				TextView tv = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
				tv.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
			     tv.setTextAppearance(getContext(),16973894);
				tv.setAllCaps(false);
			}else{
				tabHost.getTabWidget().getChildAt(0).getBackground().setColorFilter(getResources().getColor(R.color.kitaboo_main_color),PorterDuff.Mode.SRC_ATOP);
				
				TextView tv = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
				tv.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
				tv.setTextAppearance(getContext(),16973894);
				tv.setAllCaps(false);
				
			}

		}
		// A null divider drawable removes the separators between the tab indicators.
		tabHost.getTabWidget().setDividerDrawable(null);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
		    

			@Override
			public void onTabChanged(String arg0) {
				tabHost.getCurrentTab();
				
				// Only the current tab's background is tinted here. Filters set earlier on other
				// tabs are not cleared.
				tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).getBackground().setColorFilter(getResources().getColor(R.color.kitaboo_main_color), PorterDuff.Mode.SRC_ATOP);
				// Resets the title style of every indicator, then styles the current one again
				// below.
				for(int i=0;i<tabHost.getTabWidget().getChildCount();i++)
				{
					TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
					tv.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
				     tv.setTextAppearance(getContext(),16973894);
				}
				TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title);
				tv.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
			     tv.setTextAppearance(getContext(),16973894);


			}
		});

	

	}

	@Override
	public void OnClick(AdapterView<?> torChapterArrayListViewCompatAdapter, View tocItem, int itemPosition, long itemId) {
		
	}

	/**
	 * Returns 0 because this view has no depth of its own.
	 */
	@Override
	public int getTotalDepth() {
		return 0;
	}

	/**
	 * Called by TabHost when a tab's content is first needed. An unknown tag returns null.
	 */
	public View createTabContent(String tag) {

		if (tag.equalsIgnoreCase("INTERNAL RESOURCE")) {
			TORView view = new TORView(context, torChapterArrayList, itemClickListener, themeSettings, typeface);
			return view;
		}
		if (tag.equalsIgnoreCase("EXTERNAL RESOURCE")) {
			ExternalResourcesEnterpriseView view = new ExternalResourcesEnterpriseView(context, book, themeSettings, itemClickListener);
			return view;
		}
		return null;

	}

}
