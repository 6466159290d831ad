/*
 * Builds the table-of-contents panel as nested, expandable rows laid out directly in a
 * LinearLayout, with no adapter. The constructor stores the listener, theme, mobile flag and
 * context. initView then loads the reader typeface and adds one ExpandingViewGroup per top-level
 * entry. Each group inflates its row through getView, which styles the row via buildViewHolder and
 * tags it with the holder. Tapping a row's wrapper shows or hides child groups one level deeper.
 * Tapping the group itself sends the entry's base URL, anchor and page id to the listener and
 * closes the "toc" panel.
 */
package com.rentalio.customui.toc;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.Collections;

public class TOCEnterpriseViewEpub extends TOCBaseView {

	private LinearLayout listContainer;
	private ThemeUserSettingVo themeSettings;
	private boolean mobile;
	private Typeface typeface;
	private Context context;

	public TOCEnterpriseViewEpub(Context context) {
		super(context, R.layout.toc_enterprise);
		new ArrayList<TableOfContentVO>();
	}

	public TOCEnterpriseViewEpub(Context context,
			ArrayList<TableOfContentVO> tocColl,
			TOCEnterpriseView.TocItemClickListener listner,
			boolean ismobile, ThemeUserSettingVo _themeUserSettingVo) {
		super(context, R.layout.toc_enterprise, tocColl);
		new ArrayList<TableOfContentVO>();
		setListener(listner);
		this.themeSettings = _themeUserSettingVo;
		this.mobile = ismobile;
		this.context = context;
		// Runs after the listener, theme, mobile flag and context are set, since the row builders
		// read themeSettings and getReaderTyface reads context while inflating.
		initializeContext(context, R.layout.toc_enterprise, tocColl);
	}

	/**
	 * Caches a row's views; getView stores it with setTag, so a tagged row can be reused without
	 * looking its views up again.
	 */
	static class ViewHolder {

		TextView title;
		TextView unitNum;
		TextView pageNum;
		TextView nextArrow;
		RelativeLayout wrapper;
		View selectedView;
        View divider;
    }

	/**
	 * Looks the row's views up inside the given view and applies the theme. The selection bar
	 * takes the theme icon color and the texts take the theme font color; with no theme, they fall
	 * back to a resource color and black. Color.parseColor throws IllegalArgumentException for a
	 * color string it can't parse. onClick also calls this on an existing row, so every call
	 * resets the arrow, sizes and colors.
	 */
	private ViewHolder buildViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.unitNum = (TextView) view.findViewById(R.id.txtViewUnitNum);
		holder.title = (TextView) view.findViewById(R.id.txtViewTitle);
		holder.nextArrow = (TextView) view.findViewById(R.id.txtnexttoc);
		holder.pageNum = (TextView) view.findViewById(R.id.txtViewPageNum);
		holder.wrapper = (RelativeLayout) view.findViewById(R.id.wrapParent);
		holder.selectedView = (View) view.findViewById(R.id.selectedview);
		if(this.themeSettings != null){
			holder.selectedView.setBackgroundColor(Color.parseColor(themeSettings.get_reader_icon_color()));


		}
		else {
			holder.selectedView.setBackgroundColor(
					getResources().getColor(R.color.kitaboo_main_color)
			);
		}

		holder.divider = (View) view.findViewById(R.id.divider);
		if(this.themeSettings != null){

			holder.unitNum.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
			holder.title.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
			holder.pageNum.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
			holder.nextArrow.setTextColor(Color.parseColor(themeSettings.getReaderFont()));

		}
		else{
			holder.unitNum
					.setTextColor(Color.parseColor("#000000"));
			holder.title
					.setTextColor(Color.parseColor("#000000"));
			holder.pageNum
					.setTextColor(Color.parseColor("#000000"));
			holder.nextArrow
					.setTextColor(Color.parseColor("#000000"));
		}

		holder.divider.setBackgroundColor(getResources().getColor(R.color.toc_divider_color));

		// getView and onClick set this back to GONE after the holder is built.
		holder.pageNum.setVisibility(View.VISIBLE);
		
		// In sp units the text scales with the user's font size setting.
		holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		holder.unitNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		holder.pageNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);

		// typeface stays null until getReaderTyface runs, and a null typeface leaves the arrow in
		// the default font.
		holder.nextArrow.setTypeface(typeface);
		holder.nextArrow.setAllCaps(false);
		// Starts in the collapsed state; onClick switches to the up arrow when the children are
		// shown.
		holder.nextArrow.setText(PlayerUIConstants.DOWN_ARROW_IC_TEXT);

		return holder;
	}

	/**
	 * Uses the font path from Utils when it is non-empty, otherwise a bundled font file. One
	 * typeface is shared by every row's arrow.
	 */
	private void getReaderTyface() {

		String path = Utils.getFontFilePath();

		if (path != null && !path.isEmpty()) {
			typeface = TypefaceCache.loadTypeface(context, path);
		} else {
			typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");
		}
	}

	private void setThemeColor(ThemeUserSettingVo _themeUserSettingVo) {
	}

	/**
	 * Adds one depth-0 group per top-level entry, in list order; a null list leaves the container
	 * empty. Child rows aren't built until a row is expanded.
	 */
	@Override
	public void initView(View view, ArrayList<TableOfContentVO> tocColl) {
		
		// Loaded before any row is built, because buildViewHolder applies it to each arrow.
		getReaderTyface();

		ScrollView mFlowView = (ScrollView) ((ViewGroup) view).getChildAt(0);
		listContainer = (LinearLayout) view.findViewById(R.id.expandListContainer);
		if (tocColl != null){
			for (int i = 0 ; i < tocColl.size() ; i ++){
				ExpandingViewGroup v = new ExpandingViewGroup(getContext(), 0);
				v.setData(tocColl.get(i),i);
				listContainer.addView(v);
			}
		}
	}

	/**
	 * One TOC entry. rowContainer holds the entry's own row, and childContainer holds the child
	 * groups that are created on expand and removed on collapse. The group listens both to its own
	 * clicks and to the row wrapper's clicks.
	 */
	public class ExpandingViewGroup extends LinearLayout implements View.OnClickListener{

		private LinearLayout rowContainer, childContainer;
		private TableOfContentVO data;
		private LayoutTransition layoutTransition;
		private int depth;

		public ExpandingViewGroup(Context context, int depth) {
			super(context);
			layoutTransition = new LayoutTransition();
			this.depth = depth;
			this.setOrientation(LinearLayout.VERTICAL);
			this.setOnClickListener(this);
			rowContainer = new LinearLayout(getContext());
			rowContainer.setOrientation(LinearLayout.VERTICAL);
			childContainer = new LinearLayout(getContext());
			childContainer.setOrientation(LinearLayout.VERTICAL);
			this.addView(rowContainer);
			this.addView(childContainer);
			// With a LayoutTransition set, adding or removing child groups is animated.
			childContainer.setLayoutTransition(layoutTransition);
			setupTransitions();
		}

		/**
		 * Puts vertical translation animators on the transition's appearing and disappearing
		 * slots, using the transition's default durations. The start and end values are read once,
		 * at construction.
		 */
		private void setupTransitions() {
			ObjectAnimator appearingAnim = ObjectAnimator.ofFloat(null, "translationY", -childContainer.getMeasuredHeight(), rowContainer.getTranslationY()).
					setDuration(layoutTransition.getDuration(LayoutTransition.APPEARING));
			layoutTransition.setAnimator(LayoutTransition.APPEARING, appearingAnim);

			ObjectAnimator disappearingAnim = ObjectAnimator.ofFloat(null, "translationY", rowContainer.getTranslationY(), -childContainer.getMeasuredHeight()).
					setDuration(layoutTransition.getDuration(LayoutTransition.DISAPPEARING));
			layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, disappearingAnim);

		}

		/**
		 * Inflates this entry's row through getView and routes wrapper taps to this group's
		 * onClick. It indents the row by 50 px per depth level: depth 2, for example, gives 100 px
		 * of left padding.
		 */
		public void setData(TableOfContentVO data, int index){
			this.data = data;
			LinearLayout childView = (LinearLayout) getView(data, index, null);
			View child = childView;
			ViewHolder holder = (ViewHolder) childView.getTag();
			holder.wrapper.setOnClickListener(this);

			View insideDiv = childView.findViewById(R.id.mainTocRootLayout);
			insideDiv.setPadding(50 * depth, 0, 0, 0);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Leaves a one-pixel gap under each row.
			params.bottomMargin = 1;

			child.setLayoutParams(params);
			rowContainer.addView(child);
		}
		
		/**
		 * A wrapper tap toggles the children. An empty childContainer means the row is collapsed,
		 * so it adds a depth+1 group for each child; otherwise it removes them all. Any other
		 * click that reaches the group, which carries the group's own id, opens the entry.
		 */
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.wrapParent) {
				
				// Entries with no children ignore wrapper taps; getView makes their wrapper
				// invisible anyway.
				if (data.getChildren().size() > 0) {
					// findViewById searches the subtree, so this reaches the row already inside
					// rowContainer rather than inflating a new one.
					ViewHolder holder = buildViewHolder(rowContainer);
					if (childContainer.getChildCount() == 0) {

						holder.nextArrow.setText(PlayerUIConstants.UP_ARROW_IC_TEXT);
						
						if(themeSettings != null){

						holder.selectedView.setBackgroundColor(Color.parseColor(themeSettings.get_reader_icon_color()));


						}
						else {
							holder.selectedView.setBackgroundColor(
									getResources().getColor(R.color.kitaboo_main_color)
							);
						}
						
						
						holder.pageNum.setVisibility(View.GONE);
						for (int i = 0 ; i < data.getChildren().size() ; i ++){
							ExpandingViewGroup childGroup = new ExpandingViewGroup(getContext(), depth+1);
							childGroup.setData(data.getChildren().get(i),i);
							childContainer.addView(childGroup);
						}
					} else {
						childContainer.removeAllViews();

						holder.nextArrow.setText(PlayerUIConstants.DOWN_ARROW_IC_TEXT);

						if(themeSettings != null){
							holder.selectedView.setBackgroundColor(Color.parseColor(themeSettings.get_reader_icon_color()));
						}
						else {
							holder.selectedView.setBackgroundColor(
									getResources().getColor(R.color.kitaboo_main_color)
							);
						}
						
						holder.pageNum.setVisibility(View.GONE);
					}
				}
			} else if (v.getId() == getId()){
				String mBaseUrl = data.getmBaseUrl();
				String mAnchor = data.getmAnchor();
				// The title argument is always passed as an empty string.
				getListener().onTocitemClick("", mBaseUrl, mAnchor, mobile, data.getPageid());
				// The chapter opened, the TOC panel (tag "toc") closes, as TOCEnterpriseView's does.
				Utils.removeFragements(getContext(), false, new ArrayList<String>(Collections.singletonList("toc")));
			}
		}
	}


	@Override
	public void openNextLevel(int index) {
		
	}
	
	
	/**
	 * Inflates a row, or reuses convertView when it carries a holder tag; an untagged convertView
	 * is dropped and a new row is inflated. It trims the title, makes the unit number INVISIBLE so
	 * it keeps its space, and makes the page number GONE.
	 */
	public View getView(TableOfContentVO currTocVO, int index, View convertView) {

		View returnView;
		ViewHolder holder = null;

		if (currTocVO != null) {
			if (convertView != null && convertView.getTag() == null) {
				convertView = null;
			}

			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.tocenterpriselistitem, null);
				holder = buildViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (this.themeSettings != null) {
				holder.pageNum.setTextColor(Color
						.parseColor((this.themeSettings.getReaderFont())));
				holder.title.setTextColor(Color
						.parseColor(this.themeSettings.getReaderFont()));
			} else {
				holder.pageNum.setTextColor(Color.parseColor("#000000"));
				holder.title.setTextColor(Color.parseColor("#000000"));
			}

			holder.unitNum.setVisibility(View.INVISIBLE);
			holder.pageNum.setVisibility(View.GONE);
			holder.title.setText(currTocVO.getTitle().trim());
			convertView.setBackgroundColor(Color.TRANSPARENT);
			returnView = convertView;	
		} else
		{
			returnView = new TextView(getContext());
			returnView.setTag(null);
		}
		
		// The wrapper holding the arrow is shown only when the entry has children. A leaf with 0
		// children gets INVISIBLE, which still keeps the row's layout space.
		if (currTocVO.getChildren().size() == 0) {
			holder.wrapper.setVisibility(View.INVISIBLE);

		} else {
			holder.wrapper.setVisibility(View.VISIBLE);
		}
		
		return returnView;
	}


	@Override
	public int getTotalDepth() {
		return 0;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public void OnClick(AdapterView<?> parent, View view, int position,long id) {
		
	}

}
