/*
 * Expandable list adapter whose groups are the chapters after the first entry of the list given to
 * setData. Each group's children are that chapter's ELPS resources. Group and child rows reuse
 * inflated views through view holders. Colours, font sizes and typefaces come from
 * ThemeUserSettingVo on each bind, and the two typefaces are loaded once in the constructor.
 */
package com.rentalio.customui.toc.standard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.customui.Standard.TableOfELPSVo;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

/*
 * Expandable list adapter showing the ELPS resources of each chapter
 * 
 * 

*/
public class ELPSEnterpriseExpandapleListAdapter extends BaseExpandableListAdapter {

	public Context mContext;
	public ArrayList<UserChapterVO> mChapterList;
	private ThemeUserSettingVo themeSettings;
	public Typeface mTypeface;
	private Typeface textTypeface;
	public ELPSEnterpriseExpandapleListAdapter(Context context,ThemeUserSettingVo themeSettings) {
		mContext = context;
		this.themeSettings = themeSettings;
		// Both typefaces are loaded once here and shared by all rows. textTypeface is used for
		// titles, mTypeface for the arrow icons.
		textTypeface=TypefaceCache.loadTypeface(mContext,mContext.getResources().getString(R.string.text_font_file));
		mTypeface=TypefaceCache.loadTypeface(mContext,mContext.getResources().getString(R.string.kitaboo_font_file_name));
	}
	
	public void setData(ArrayList<UserChapterVO> chapterlist)
	{
		// Must be called before the adapter is queried, since every count and lookup reads
		// mChapterList.
		mChapterList = chapterlist;
	}

	
	
	// The first chapter entry is skipped, so groups map to chapters offset by one
	@Override
	public int getGroupCount()
	{
		// With 4 chapters this gives 3 groups. Group 0 shows chapter index 1, and so on.
		return mChapterList.size() - 1;
		
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mChapterList.get(groupPosition+1).getELPSResourcelist().size(); 
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mChapterList.get(groupPosition + 1);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChapterList.get(groupPosition+1).getELPSResourcelist().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The chapter's position is used as the group id. The ids are not declared stable.
		return mChapterList.get(groupPosition + 1).getPostion();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return ((TableOfELPSVo) mChapterList.get(groupPosition+1).getELPSResourcelist().get(childPosition)).getResourceID();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View currentView = convertView;
		GroupViewHolder viewHolder;
		// Colours set here are applied only when a row is first inflated. Recycled rows keep them.
		if (currentView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			currentView = inflater.inflate(R.layout.elps_enterprise_itemview, null);
			viewHolder = new GroupViewHolder();

			viewHolder.unitNum = (TextView) currentView.findViewById(R.id.txtViewUnitNum);
			viewHolder.title = (TextView) currentView.findViewById(R.id.txtViewTitle);
			viewHolder.expandIcon = (TextView) currentView.findViewById(R.id.expandableIcon);
			viewHolder.selectedView = currentView.findViewById(R.id.selectedview);
			// parseColor throws IllegalArgumentException if a theme colour string is not a valid
			// colour.
			viewHolder.selectedView.setBackgroundColor(Color.parseColor(themeSettings.get_reader_icon_color()));
			viewHolder.expandIcon.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
			viewHolder.title.setTextColor(Color.parseColor(themeSettings.getDefaultChapterNameColor()));
			viewHolder.unitNum.setTextColor(Color.parseColor(themeSettings.getDefaultChapterNameColor()));
			currentView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) currentView.getTag();
		}
		// The font size is stored as a string and parsed as whole sp. A non-numeric value throws
		// NumberFormatException.
		viewHolder.unitNum.setTextSize(TypedValue.COMPLEX_UNIT_SP,Integer.parseInt(themeSettings.getDefaultPanelChapterFontSize()));
		viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP,Integer.parseInt(themeSettings.getDefaultPanelChapterFontSize()));	
		// The text typeface is applied only when the login header font face is non-empty.
		if(!themeSettings.getLoginHeaderFontFace().isEmpty()){
			viewHolder.unitNum.setTypeface(textTypeface);
			viewHolder.title.setTypeface(textTypeface);
		}
		// The row is reset to the collapsed look on every bind because recycled rows may have been
		// expanded before.
		viewHolder.selectedView.setVisibility(View.GONE);
		viewHolder.expandIcon.setTypeface(mTypeface);
		viewHolder.expandIcon.setText(PlayerUIConstants.DOWN_ARROW_IC_TEXT);
		if (isExpanded) {
			viewHolder.selectedView.setVisibility(View.VISIBLE);
			viewHolder.expandIcon.setText(PlayerUIConstants.UP_ARROW_IC_TEXT);
		}
		// A chapter position of 3 is shown as "3.".
		viewHolder.unitNum.setText(""+ mChapterList.get(groupPosition + 1).getPostion() + ".");
		viewHolder.title.setText(mChapterList.get(groupPosition+1).getChapterName());
		return currentView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View currentView = convertView;
		ChildViewHolder viewHolder;
		if (currentView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing the parent with attachToRoot false keeps the layout params without adding
			// the row to the list.
			currentView = inflater.inflate(R.layout.elps_child_item_view, parent,false);
			viewHolder = new ChildViewHolder();
			viewHolder.title = (TextView) currentView.findViewById(R.id.txttitle);
			TextView iconView = (TextView) currentView.findViewById(R.id.imgresourcetype);
			viewHolder.arrow = (TextView) currentView.findViewById(R.id.btnArrow);		
			viewHolder.pageNumber = (TextView) currentView.findViewById(R.id.txtresourcepageno);
			// The arrow is hidden once at inflation. It is styled on each bind but stays
			// invisible.
			viewHolder.arrow.setVisibility(View.INVISIBLE);
			currentView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) currentView.getTag();
		}
		viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP,Integer.parseInt(themeSettings.getDefaultPanelChapterFontSize()));
		viewHolder.pageNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP,Integer.parseInt(themeSettings.getDefaultPanelPageFontSize()));
		if(!themeSettings.getLoginHeaderFontFace().isEmpty()){
			viewHolder.title.setTypeface(textTypeface);
			viewHolder.pageNumber.setTypeface(textTypeface);
		}
		viewHolder.arrow.setTypeface(mTypeface);
		viewHolder.arrow.setAllCaps(false);
		viewHolder.arrow.setText(PlayerUIConstants.BD_RESOURCES_ARROW_IC_TEXT);
		viewHolder.arrow.setTextColor(PlayerUIConstants.BD_RESOURCES_ARROW_IC_FC);
		viewHolder.title.setText(((TableOfELPSVo) mChapterList.get(groupPosition+1).getELPSResourcelist().get(childPosition)).getResourceTitle());
		viewHolder.title.setTextColor(Color.parseColor(themeSettings.getDefaultChapterNameColor()));
		// A boolean resource decides whether the page label line is shown at all.
		if(mContext.getResources().getBoolean(R.bool.show_toc_folio_id)){
			// The page label is followed by the resource id, as in the TEKS tab.
			viewHolder.pageNumber.setText(mContext.getResources().getString(R.string.ugc_mydata_page_label)+" "+ ((TableOfELPSVo) mChapterList.get(groupPosition+1).getELPSResourcelist().get(childPosition)).getResourceID());			
			viewHolder.pageNumber.setTextColor(Color.parseColor(themeSettings.getmReaderDefaultPanelHighlightData()));
		}else{
			// The page number is hidden when the resource flag is off. Since the flag is constant,
			// recycled rows never need it shown again.
			viewHolder.pageNumber.setVisibility(View.GONE);
		}
		return currentView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child clicks reach the list's child click listener.
		return true;
	}

	/**
	 * Caches the group row's subviews so findViewById runs only when a row is first inflated.
	 */
	class GroupViewHolder {
		TextView unitNum;
		TextView title;
		TextView expandIcon;
		View selectedView;
	}

	/**
	 * Caches the child row's subviews for reuse in the same way.
	 */
	class ChildViewHolder {
		TextView title;
		TextView arrow;
		TextView pageNumber;
	}
}
