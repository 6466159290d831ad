/*
 * Builds the rows of a bookmark list for a ListView. The caller hands over the bookmarks, book
 * type and theme through setData, and getView turns each bookmark into an icon, an optional title
 * line and a page line. Rows are inflated once and reused through a ViewHolder kept in the view
 * tag, so getView resets text, fonts and colors on every call. The icon font is chosen once, in
 * the constructor, from the configured font file or a bundled fallback.
 */
package com.rentalio.customui.toc.tob;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

public class TOBNewAdpater extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds only the container of the most recently inflated row; it is reassigned on each
	 * inflation.
	 */
	private RelativeLayout listItem;
	private Typeface typeface;
	/**
	 * Set only by setData; getCount reads its size, so setData must be called before the adapter
	 * is attached to a list.
	 */
	private ArrayList<BookMarkVO> bookmarks;
	private EBookType bookType;
	private ThemeUserSettingVo themeSettings;

	public TOBNewAdpater(Context _context) {

		context = _context;
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		loadTypeface();
	}

	/**
	 * Runs once from the constructor, so every row shares one Typeface obtained through
	 * TypefaceCache.
	 */
	private void loadTypeface() {
		String path = Utils.getFontFilePath();
		//Use the configured font file if one is set, else the bundled font
		if(path != null && !path.isEmpty()) 
			typeface = TypefaceCache.loadTypeface(context, path);
		else
			typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");
		
	}

	public int getCount() {
		return bookmarks.size();
	}

	/**
	 * Returns null and 0 for every position; TOBView resolves clicks by position against its own
	 * copy of the list.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public void setData(ArrayList<BookMarkVO> _data, EBookType _bookType,
			ThemeUserSettingVo _themeUserSettingVo) {
		this.bookmarks = _data;
		this.bookType = _bookType;
		this.themeSettings = _themeUserSettingVo;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A new row starts with the page, message and arrow views hidden. The theme check only
		// chooses between two ways of setting the same white background.
		if (convertView == null) {

			
			convertView = inflater.inflate(R.layout.bookmarks_item, parent,
					false);

			listItem = (RelativeLayout) convertView
					.findViewById(R.id.bookmark_list_item);

			if (themeSettings != null) {
				listItem.setBackgroundColor(Color
						.parseColor("#ffffff"));
			} else {
				listItem.setBackgroundColor(Color.WHITE);
			}

			holder = new ViewHolder();

			holder.icon = (TextView) convertView.findViewById(R.id.imgresourcetype);
			holder.arrow = (TextView) convertView.findViewById(R.id.btnArrow);
			holder.pageNumber = (TextView) convertView
					.findViewById(R.id.txtresourcepageno);
			holder.pageNumber.setVisibility(View.INVISIBLE);
			holder.message = (TextView) convertView
					.findViewById(R.id.txmessage);
			holder.message.setVisibility(View.INVISIBLE);
			holder.arrow.setVisibility(View.INVISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Runs for recycled rows too, so the arrow glyph, fonts and arrow color are rewritten each
		// time.
		holder.arrow.setTypeface(typeface);
		holder.arrow.setAllCaps(false);
		holder.arrow.setText(PlayerUIConstants.BD_RESOURCES_ARROW_IC_TEXT);
		holder.icon.setTypeface(typeface);
		holder.icon.setAllCaps(false);
		holder.arrow.setTextColor(PlayerUIConstants.BD_RESOURCES_ARROW_IC_FC
				);
		// The show_toc_folio_id resource flag decides whether the text lines appear. For the type
		// tested here, the message shows the comment title, a colon and the bookmark title, and
		// the page line shows the page label and the folio id; title Intro with folio 12 gives
		// "<title>:Intro" and "<label>12". Other types put the title text in the page line and
		// remove the message from the layout.
		if (context.getResources().getBoolean(R.bool.show_toc_folio_id)) {
			if (bookType == EBookType.FIXEDKITABOO ) {

				holder.message.setText(context.getResources().getString(R.string.MyData_Bookmark_Comment_title)+":"
						+ bookmarks.get(position).getBookmarkTitle());
				holder.pageNumber.setText(context.getResources().getString(R.string.ugc_mydata_page_label)+""
						+ bookmarks.get(position).getFolioID());
				holder.message.setVisibility(View.VISIBLE);
				holder.pageNumber.setVisibility(View.VISIBLE);

			} else {
				holder.pageNumber.setText(context.getResources().getString(R.string.MyData_Bookmark_Comment_title)+":"
						+ bookmarks.get(position).getBookmarkTitle());
				holder.message.setVisibility(View.GONE);
				holder.pageNumber.setVisibility(View.VISIBLE);
			}
			// Both lines use the theme's reader font color string, parsed with Color.parseColor.
			holder.pageNumber.setTextColor(Color
					.parseColor(themeSettings.getReaderFont()));
			holder.message.setTextColor(Color
					.parseColor(themeSettings.getReaderFont()));
		}else{
			// With the flag off the page line is removed, and the message keeps its earlier
			// visibility, which is hidden on a fresh row.
			holder.pageNumber.setVisibility(View.GONE);
		}

		// Every row's icon shows the added-bookmark glyph in the theme's icon color on the
		// selected background.
		holder.icon.setText(PlayerUIConstants.BM_IC_ADDED_TEXT);
		holder.icon.setTextColor(Color.parseColor(themeSettings
				.get_reader_icon_color()));
		holder.icon.setBackgroundColor(PlayerUIConstants.BM_IC_SELECTED_BGC);

		return convertView;
	}

	/**
	 * Caches a row's four TextViews so recycled rows skip findViewById.
	 */
	static class ViewHolder {

		TextView icon;
		TextView pageNumber;
		TextView arrow;
		TextView message;

	}
}
