/*
 * initView builds one UserChapterVO group per top-level standard, after a leading placeholder,
 * carrying the standard's title as chapter name and its children as the TEKS resource list.
 * TEKSEnterpriseExpandapleListAdapter shows these groups, and a child tap starts
 * TocStandardWebview with the entry's URL in the "path" extra. Plain row clicks and SetListner do
 * nothing, so no TOC listener hears about taps here.
 */
package com.rentalio.customui.toc.standard;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.customui.Standard.TableOfTEKSVo;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.toc.TOCEnterpriseView;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

/**
 * The TEKS tab of the TOC: each standard of the book's TEKS tree with its entries under it; an
 * entry opens its page in TocStandardWebview.
 */
public class TEKSEnterpriseView extends TEKSEBaseView {
	// No initialiser: initView runs from the base constructor.
	private TEKSEnterpriseExpandapleListAdapter adapter;

	/**
	 * Only forwards the standard_tab_view layout, the theme and the standards to TEKSEBaseView;
	 * the list itself is set up in initView.
	 */
	public TEKSEnterpriseView(Context context, ThemeUserSettingVo userSettingVO, ArrayList<TableOfTEKSVo> standards) {
		super(context, R.layout.standard_tab_view, userSettingVO, standards);
	}

	@Override
	public void initView(View inflate, ThemeUserSettingVo userSettingVO, ArrayList<TableOfTEKSVo> standards) {
		// The adapter never shows its first group: the standards follow an empty one.
		ArrayList<UserChapterVO> groups = new ArrayList<UserChapterVO>();
		groups.add(new UserChapterVO());
		// A null standards list throws NullPointerException here; an empty one leaves only the
		// placeholder group.
		for (TableOfTEKSVo standard : standards) {
			UserChapterVO group = new UserChapterVO();
			// Position equals the group's index in groups: the first standard gets 1 and the
			// second gets 2, because the placeholder sits at 0.
			group.setPostion(groups.size());
			group.setChapterName(standard.getResourceTitle());
			group.setTEKSResourcelist(standard.getChildren());
			groups.add(group);
		}
		adapter = new TEKSEnterpriseExpandapleListAdapter(getContext(), userSettingVO);
		adapter.setData(groups);
		ExpandableListView list = inflate.findViewById(R.id.standard_list);
		list.setAdapter(adapter);
		list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View view, int group, int child, long id) {
				// Group and child indices are the adapter's, with the placeholder counted;
				// getChild must return an element of that group's TEKS list, or the cast throws
				// ClassCastException.
				TableOfTEKSVo entry = (TableOfTEKSVo) adapter.getChild(group, child);
				getContext().startActivity(new Intent(getContext(), TocStandardWebview.class).putExtra("path", entry.getUrl()));
				// True marks the tap as handled.
				return true;
			}
		});
	}

	@Override
	public int getTotalDepth() {
		// Two levels: the standard and its entries.
		return 2;
	}

	@Override
	public void OnClick(AdapterView<?> parent, View view, int pos, long id) {
	}

	/**
	 * Delegates to OnClick, which is empty here, so item clicks have no effect.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OnClick(parent, view, position, id);
	}

	/**
	 * The listener is dropped, because entries open their page themselves.
	 */
	@Override
	public void SetListner(TOCEnterpriseView.TocItemClickListener listener) {
	}
}
