/*
 * Shows bookmarks as a list, or a themed empty message when there are none, and forwards taps to a
 * callback. Each constructor inflates the list layout into this frame first. setdata then stores
 * the book type, theme and callback, and either hides the list or builds a fresh adapter over the
 * same data. onItemClick reads the tapped bookmark from the stored list, so the adapter and this
 * view must index the same list.
 */
package com.rentalio.customui.toc.tob;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.rentalio.commons.Constants.EBookType;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.toc.TOCEnterpriseView;
import com.rentalio.customui.views.EmptyMsg;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

public class TOBView extends FrameLayout implements
		android.widget.AdapterView.OnItemClickListener {
	private Context context;
	private EmptyMsg emptyMessage;
	private ListView listView;
	private ArrayList<BookMarkVO> bookmarks;
	/**
	 * Set by setdata and called with the bookmark at the tapped position.
	 */
	private OnTOBItemClick itemClickListener;
	private EBookType bookType;
	private ThemeUserSettingVo themeSettings;

	public TOBView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		onCreateView();
	}

	public TOBView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		onCreateView();
	}

	public TOBView(Context _context) {
		super(_context);
		context = _context;
		onCreateView();
	}

	/**
	 * Creates a new adapter on each call, so new data takes effect by calling setdata again.
	 */
	private void populateList(Context context, ArrayList<BookMarkVO> allbookMarkVOs) {
		listView.setOnItemClickListener(this);
		TOBNewAdpater adapter = new TOBNewAdpater(context);
		adapter.setData(allbookMarkVOs,bookType, themeSettings);

		listView.setAdapter(adapter);
	}

	private void setThemeColor(ThemeUserSettingVo _themeUserSettingVo) {
	}

	/**
	 * Inflates with this frame as the root, so the layout's views become children of this view;
	 * every constructor runs it before setdata can use listView.
	 */
	public View onCreateView() {

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View currentView = inflater.inflate(R.layout.tob_list_view, this);
		listView = (ListView) currentView.findViewById(R.id.list_view);
		emptyMessage = (EmptyMsg) currentView.findViewById(R.id.empty);
		return currentView;
	}

	public void setdata(Context context, ArrayList<BookMarkVO> allbookMarkVOs,
			EBookType mReaderType, TOCEnterpriseView.TocItemClickListener mListner,
			OnTOBItemClick _onTOBItemClick, boolean _ismobile,
			ThemeUserSettingVo _themeUserSettingVo) {
		bookType = mReaderType;
		this.itemClickListener = _onTOBItemClick;
		this.bookmarks = allbookMarkVOs;
		themeSettings = _themeUserSettingVo;

		// An empty list hides the list and shows the no-bookmarks text in the theme's font color.
		// The second background call leaves the message transparent.
		if (allbookMarkVOs.size() == 0) {
			listView.setVisibility(View.GONE);
			emptyMessage.setBackgroundColor(Color.WHITE);
			emptyMessage.setBackgroundColor(Color.TRANSPARENT);
			emptyMessage
					.setData(this.context.getResources().getString(
							R.string.alert_toc_no_bookmarks_found), Color
							.parseColor(themeSettings.getReaderFont()));					
		} else {
			// A list with entries hides the empty message and rebuilds the adapter.
			listView.setVisibility(View.VISIBLE);
			emptyMessage.setVisibility(View.GONE);
			this.populateList(context, allbookMarkVOs);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both branches pass the same bookmark, at the tapped position, to the callback.
		if (bookType == EBookType.FIXEDKITABOO) {
			bookmarks.get(position).getFolioID();				
			this.itemClickListener.onTobitemClick(bookmarks.get(position));
		} else {
			
			this.itemClickListener.onTobitemClick(bookmarks.get(position));
		}
		
		
	}
}
