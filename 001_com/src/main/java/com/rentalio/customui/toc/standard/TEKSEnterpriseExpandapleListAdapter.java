/*
 * Backs an expandable list in which each group is a chapter and its children are that chapter's
 * TEKS resources. setData supplies the chapter list that every count, lookup and view method
 * indexes into, always skipping the first entry. Group rows show the chapter position and name
 * with an arrow for the expanded state, and child rows show the resource title with an optional
 * page label. Colours, sizes and fonts come from the theme settings given at construction.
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

import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.customui.Standard.TableOfTEKSVo;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

public class TEKSEnterpriseExpandapleListAdapter extends BaseExpandableListAdapter {

	 public Context mContext;
	 public ArrayList<UserChapterVO> mChapterList;
	 private ThemeUserSettingVo userSettings;
	 private Typeface textTypeface;
	 public Typeface mTypeface;


	public TEKSEnterpriseExpandapleListAdapter(Context mContext,ThemeUserSettingVo userSettingVO) {
		this.mContext=mContext;
		this.userSettings=userSettingVO;
		// Two faces are loaded once: textTypeface for the row text and mTypeface for the arrow
		// icon glyphs.
		this.textTypeface = TypefaceCache.loadTypeface(mContext, mContext.getResources().getString(R.string.text_font_file));
		this.mTypeface = TypefaceCache.loadTypeface(mContext, mContext.getResources().getString(R.string.kitaboo_font_file_name));
		
	}

	/**
	 * Must be called before the list queries the adapter, since every count and lookup
	 * dereferences this list.
	 */
	public void setData(ArrayList<UserChapterVO> mList)
	{
		this.mChapterList=mList;
	}
	
	// The first chapter entry is not shown; group positions are offset by one.
	@Override
	public int getGroupCount() {
		return this.mChapterList.size()-1;
	}

	@Override
	public int getChildrenCount(int paramInt) {
		// Group positions map one ahead, so group 0 reads chapter 1's TEKS resource list.
		UserChapterVO mvo=mChapterList.get(paramInt+1);
		return mvo.getTEKSResourcelist().size();
	}

	@Override
	public Object getGroup(int paramInt) {
		return mChapterList.get(paramInt+1);
	}
	
	@Override
	public Object getChild(int paramInt1, int paramInt2) {
		return mChapterList.get(paramInt1+1).getTEKSResourcelist().get(paramInt2);
	}

	@Override
	public long getGroupId(int paramInt) {
		// The id is the chapter's own position value rather than the list index.
		return mChapterList.get(paramInt+ 1).getPostion();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Each element of a chapter's TEKS resource list is cast to TableOfTEKSVo, and its
		// resource id becomes the child id.
		TableOfTEKSVo mChapterVO=(TableOfTEKSVo) mChapterList.get(groupPosition+1).getTEKSResourcelist().get(childPosition);
		return mChapterVO.getResourceID();
	}

	@Override
	public boolean hasStableIds() {
		// Ids are not declared stable, so the list does not rely on them to keep expansion state
		// when the data changes.
		return false;
	}
	
	class GroupViewHolder
	{
		TextView expandIcon;
		private TextView titleView;
		private TextView unitNumView;
		public View selectedView;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) 
	{
		GroupViewHolder holder = null;
		// Colours are applied only when a row is first inflated; recycled rows keep them through
		// the holder stored in the tag.
		if (convertView == null) 
		{
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.teksenterprise_itemview,null);
			holder = new GroupViewHolder();
			holder.unitNumView = (TextView) convertView.findViewById(R.id.txtViewUnitNum);
			holder.titleView = (TextView) convertView.findViewById(R.id.txtViewTitle);
			holder.expandIcon = (TextView) convertView.findViewById(R.id.expandableIcon);
			holder.selectedView=(convertView.findViewById(R.id.selectedview));
			// Color.parseColor throws IllegalArgumentException if a theme colour string is
			// malformed.
			holder.selectedView.setBackgroundColor(Color.parseColor(userSettings.get_reader_icon_color()));
			holder.expandIcon.setTextColor(Color.parseColor(userSettings.getReaderFont()));
			holder.titleView.setTextColor(Color.parseColor(userSettings.getDefaultChapterNameColor()));
			holder.unitNumView.setTextColor(Color.parseColor(userSettings.getDefaultChapterNameColor()));
			convertView.setTag(holder);
		}
		else
		{
			holder = (GroupViewHolder) convertView.getTag();
		}

		// Sizes are reapplied on every bind; the setting must parse as an integer, or
		// NumberFormatException is thrown.
		holder.unitNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(userSettings.getDefaultPanelChapterFontSize()));

		holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(userSettings.getDefaultPanelChapterFontSize()));

		// The custom text face is applied only when the login header font face setting is
		// non-empty.
		if(!userSettings.getLoginHeaderFontFace().isEmpty())
		{
			holder.unitNumView.setTypeface(textTypeface);
			holder.titleView.setTypeface(textTypeface);
		}
		
		// A recycled row may come from an expanded group, so it is reset to the collapsed look
		// before the expanded state is applied.
		holder.selectedView.setVisibility(View.GONE);
		holder.expandIcon.setTypeface(mTypeface);
		holder.expandIcon.setText(PlayerUIConstants.DOWN_ARROW_IC_TEXT);
		
		if(isExpanded)
		{
			holder.selectedView.setVisibility(View.VISIBLE);
			holder.expandIcon.setText(PlayerUIConstants.UP_ARROW_IC_TEXT);
		}
		// A chapter whose position is 3 shows "3." in the unit number column.
		holder.unitNumView.setText(""+mChapterList.get(groupPosition + 1).getPostion()+".");

		holder.titleView.setText(mChapterList.get(groupPosition + 1).getChapterName());

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) 
	{
		ChildViewHolder holder=null;
		if (convertView == null)
		{
			// Inflating against the parent without attaching lets the row take its layout params
			// from the list.
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.teks_child_item_view, parent, false);
			holder = new ChildViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.txttitle);
			TextView IconType=(TextView) convertView.findViewById(R.id.imgresourcetype);
			holder.arrowView = (TextView) convertView.findViewById(R.id.btnArrow);
			holder.pageNoView = (TextView) convertView.findViewById(R.id.txtresourcepageno);
			// The arrow is hidden when the row is created, although it is still given its glyph
			// and colour on every bind.
			holder.arrowView.setVisibility(View.INVISIBLE);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ChildViewHolder) convertView.getTag();
		}

		holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(userSettings.getDefaultPanelChapterFontSize()));

		holder.pageNoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(userSettings.getDefaultPanelPageFontSize()));

		if(!userSettings.getLoginHeaderFontFace().isEmpty())
		{
			holder.titleView.setTypeface(textTypeface);
			holder.pageNoView.setTypeface(textTypeface);
		}
		holder.arrowView .setTypeface(mTypeface);
		holder.arrowView.setAllCaps(false);
		holder.arrowView.setText(PlayerUIConstants.BD_RESOURCES_ARROW_IC_TEXT);
		holder.arrowView.setTextColor(PlayerUIConstants.BD_RESOURCES_ARROW_IC_FC);

		holder.titleView.setText(((TableOfTEKSVo) mChapterList.get(groupPosition + 1).getTEKSResourcelist().get(childPosition)).getResourceTitle());
		holder.titleView.setTextColor(Color.parseColor(userSettings.getDefaultChapterNameColor()));

		// A resource with id 42 shows the page label, a space and 42 when the show_toc_folio_id
		// flag is set.
		if (mContext.getResources().getBoolean(R.bool.show_toc_folio_id)) 
		{
			TableOfTEKSVo mChildRes = (TableOfTEKSVo) mChapterList.get(groupPosition + 1).getTEKSResourcelist().get(childPosition);
			holder.pageNoView.setText(""+mContext.getResources().getString(R.string.ugc_mydata_page_label)+" "+ mChildRes.getResourceID());
			holder.pageNoView.setTextColor(Color.parseColor(userSettings.getmReaderDefaultPanelHighlightData()));

		}
		else
		{
			// The flag comes from resources, so every child row takes the same branch.
			holder.pageNoView.setVisibility(View.GONE);
		}		

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int paramInt1, int paramInt2) {
		// Every child row accepts clicks.
		return true;
	}
	class ChildViewHolder
	{
		private TextView titleView;
		private TextView arrowView;
		private TextView pageNoView;
	}

}
