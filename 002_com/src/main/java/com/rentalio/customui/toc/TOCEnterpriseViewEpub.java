/*
 * Builds an expandable, indented table of contents for an EPUB reader from a list of
 * TableOfContentVO entries. After the base view inflates the layout, initView adds one
 * ExpandingViewGroup per top-level entry to expandListContainer. Each group inflates its own row
 * through getView and buildViewHolder. When the row's wrapper is tapped, the group creates child
 * groups one level deeper, or removes them again. Tapping a group itself reports the entry's base
 * URL, anchor and page id to the listener set on the base class. Colors come from themeSettings
 * when it is present and from resources or black otherwise.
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

public class TOCEnterpriseViewEpub extends TOCBaseView {

    private ArrayList<TableOfContentVO> tableOfContentVOs = new ArrayList<TableOfContentVO>();
    /**
     * Passed unchanged to the listener on every entry click; it does not change the layout here.
     */
    private boolean isMobile;
    /**
     * May be null; every color lookup checks it and falls back to a resource color or black.
     */
    private ThemeUserSettingVo themeSettings;
    /**
     * Receives the depth-0 groups built in initView.
     */
    private LinearLayout expandListContainer;
    /**
     * Set by getReaderTyface and applied to the arrow indicator text, so the arrow constants
     * render in the reader's font.
     */
    private Typeface typeface;
    /**
     * Kept as a field because getReaderTyface needs it while initView runs from inside the
     * constructor.
     */
    private Context context;


    /**
     * Inflates the layout without data, theme or listener, so themeSettings stays null and
     * isMobile stays false.
     */
    public TOCEnterpriseViewEpub(Context context) {
        super(context, R.layout.toc_enterprise);
    }


    public TOCEnterpriseViewEpub(Context context, ArrayList<TableOfContentVO> tocColl, TOCEnterpriseView.TocItemClickListener listner, boolean ismobile, ThemeUserSettingVo _themeUserSettingVo) {

        super(context, R.layout.toc_enterprise, tocColl);
        // Registered before the groups are built so their clicks can reach it through
        // getListener().
        super.setListener(listner);
        this.themeSettings = _themeUserSettingVo;
        this.isMobile = ismobile;
        this.context=context;
        // initializeContext inflates the layout and calls initView, which reads themeSettings,
        // isMobile and context (for the typeface), so all three must be assigned before this call.
        this.initializeContext(context, R.layout.toc_enterprise, tocColl);

    }

    private void setThemeColor(ThemeUserSettingVo _themeUserSettingVo) {


    }

    @Override
    public void openNextLevel(int currentTocUniqueId) {
        //not needed here
    }

    /**
     * Always reports zero; nesting depth is tracked per ExpandingViewGroup instead.
     */
    @Override
    public int getTotalDepth() {
        return 0;
    }

    @Override
    public void OnClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        //not needed here
    }


    /**
     * Caches a row's child views; getView stores it as the row's tag so setData can read it back.
     */
    class ViewHolder {
        TextView unitNum;
        TextView title;
        TextView pageNum;
        TextView nextTocIndicator;
        RelativeLayout wrapper;
        View selectedView;
        View divider;
    }

    /**
     * Looks up the row views in arg1 and resets their styling: theme or default colors, 16sp text,
     * a visible page number and the down arrow. Color.parseColor throws IllegalArgumentException
     * if a theme string is not a valid color. Because it restyles everything each time, onClick
     * calls it on a header that is already shown to get handles to its views, and then overrides
     * the arrow and page number.
     */
    private ViewHolder buildViewHolder(View arg1) {
        ViewHolder holder = new ViewHolder();

        holder.unitNum = ((TextView) arg1.findViewById(R.id.txtViewUnitNum));
        holder.title = ((TextView) arg1.findViewById(R.id.txtViewTitle));
        holder.nextTocIndicator = ((TextView) arg1.findViewById(R.id.txtnexttoc));
        holder.pageNum = ((TextView) arg1.findViewById(R.id.txtViewPageNum));
        holder.wrapper = (RelativeLayout) arg1.findViewById(R.id.wrapParent);
        holder.selectedView = arg1.findViewById(R.id.selectedview);
        if (this.themeSettings != null) {
            holder.selectedView.setBackgroundColor(Color.parseColor(themeSettings.get_reader_icon_color()));
        } else {
            holder.selectedView.setBackgroundColor(getResources().getColor(R.color.kitaboo_main_color));
        }
        holder.divider = arg1.findViewById(R.id.divider);
        if (this.themeSettings != null) {
            holder.unitNum.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
            holder.title.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
            holder.pageNum.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
            holder.nextTocIndicator.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
        } else {
            holder.unitNum.setTextColor(Color.parseColor("#000000"));
            holder.title.setTextColor(Color.parseColor("#000000"));
            holder.pageNum.setTextColor(Color.parseColor("#000000"));
            holder.nextTocIndicator.setTextColor(Color.parseColor("#000000"));
        }
        holder.divider.setBackgroundColor(getResources().getColor(R.color.toc_divider_color));
        holder.pageNum.setVisibility(View.VISIBLE);
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        holder.unitNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        holder.pageNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // typeface must already be loaded; initView ensures this by calling getReaderTyface before
        // it builds any row.
        holder.nextTocIndicator.setTypeface(typeface);
        holder.nextTocIndicator.setAllCaps(false);
        holder.nextTocIndicator.setText(PlayerUIConstants.DOWN_ARROW_IC_TEXT);
        return holder;
    }


    /**
     * One node of the tree: headerContainer holds the entry's row and childContainer holds one
     * nested group per child while expanded, so the nesting of groups mirrors the table of
     * contents.
     */
    public class ExpandingViewGroup extends LinearLayout implements View.OnClickListener {
        private LinearLayout headerContainer, childContainer;
        private TableOfContentVO tocItem;
        /**
         * 0 for top-level entries and the parent's depth plus one for children; it sets the row
         * indent.
         */
        private int depth;

        private LayoutTransition layoutTransition;

        public ExpandingViewGroup(Context context, int depth) {
            super(context);
            this.depth = depth;
            layoutTransition = new LayoutTransition();
            setOrientation(LinearLayout.VERTICAL);

            setOnClickListener(this);
            headerContainer = new LinearLayout(getContext());
            headerContainer.setOrientation(LinearLayout.VERTICAL);

            childContainer = new LinearLayout(getContext());
            childContainer.setOrientation(LinearLayout.VERTICAL);

            addView(headerContainer);
            addView(childContainer);
            // Only the child list animates, so child rows slide in and out as a parent expands or
            // collapses.
            childContainer.setLayoutTransition(layoutTransition);
            setupAnimations();
        }

        /**
         * The start and end offsets are read once here, during construction, before the containers
         * have been laid out or given children, and they are not updated later.
         */
        private void setupAnimations() {
            ObjectAnimator appearAnimation = ObjectAnimator.ofFloat(null, "translationY", -childContainer.getMeasuredHeight(), headerContainer.getTranslationY()).setDuration(layoutTransition.getDuration(LayoutTransition.APPEARING));
            layoutTransition.setAnimator(LayoutTransition.APPEARING, appearAnimation);

            ObjectAnimator disappearAnmiation = ObjectAnimator.ofFloat(null, "translationY", headerContainer.getTranslationY(), -childContainer.getMeasuredHeight()).setDuration(layoutTransition.getDuration(LayoutTransition.DISAPPEARING));
            layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, disappearAnmiation);

        }

        /**
         * Each call inflates another row into headerContainer and replaces tocItem, so it is
         * called once per group.
         */
        public void setData(TableOfContentVO data, int position) {

            tocItem = data;
            // Passing null as convertView makes getView inflate a fresh row with its ViewHolder
            // set as the tag.
            LinearLayout m = (LinearLayout) getView(tocItem, position, null);

            View lMainTocLL = m.findViewById(R.id.mainTocRootLayout);
            // Indents 50 pixels per level; for example, depth 2 gives a left padding of 100.
            lMainTocLL.setPadding(depth * 50, 0, 0, 0);
            ViewHolder holder = (ViewHolder) m.getTag();
            LayoutParams LLlayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Leaves a 1-pixel gap under each row.
            LLlayoutParams.bottomMargin = 1;

            m.setLayoutParams(LLlayoutParams);
            // A wrapper click toggles the children; other clicks on the group reach the group's
            // own listener, set in the constructor.
            holder.wrapper.setOnClickListener(this);
            headerContainer.addView(m);
        }

        /**
         * Tells the two registered sources apart by id: wrapParent toggles the children, and the
         * group itself opens the entry.
         */
        public void onClick(View v) {
            if (v.getId() == R.id.wrapParent) {
                // Leaf entries ignore wrapper taps.
                if (tocItem.getChildren().size() > 0) {

                    ViewHolder holder = buildViewHolder(headerContainer);
                    // An empty child container means the group is collapsed, so this branch
                    // expands it; the child groups are rebuilt from tocItem on every expand.
                    if (childContainer.getChildCount() == 0) {
                        holder.nextTocIndicator.setText(PlayerUIConstants.UP_ARROW_IC_TEXT);
                        if (themeSettings != null) {
                            holder.selectedView.setBackgroundColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                        } else {
                            holder.selectedView.setBackgroundColor(getResources().getColor(R.color.kitaboo_main_color));
                        }
                        holder.pageNum.setVisibility(View.GONE);
                        for (int i = 0; i < tocItem.getChildren().size(); i++) {
                            // Each child gets its own group one level deeper, so nested entries
                            // expand independently.
                            ExpandingViewGroup group = new ExpandingViewGroup(getContext(), depth + 1);
                            group.setData((TableOfContentVO) tocItem.getChildren().get(i), i);
                            childContainer.addView(group);
                        }
                    } else {
                        // Removing the child groups also discards any expansion inside them.
                        childContainer.removeAllViews();
                        holder.nextTocIndicator.setText(PlayerUIConstants.DOWN_ARROW_IC_TEXT);
                        if (themeSettings != null) {
                            holder.selectedView.setBackgroundColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                        } else {
                            holder.selectedView.setBackgroundColor(getResources().getColor(R.color.kitaboo_main_color));
                        }
                        holder.pageNum.setVisibility(View.GONE);
                    }
                }
            } else if (v.getId() == getId()) {
                String url = tocItem.getmBaseUrl();
                String title = tocItem.getmAnchor();
                getListener().onTocitemClick("", url, title, isMobile, tocItem.getPageid());
            }
        }
    }

    /**
     * Runs during initializeContext with the inflated layout and the constructor's list. It loads
     * the typeface first because buildViewHolder applies it to every row. A null list leaves the
     * container empty.
     */
    @Override
    public void initView(View inflatedview, ArrayList<TableOfContentVO> _data) {
        this.getReaderTyface();
        ViewGroup lViewGroup = (ViewGroup) ((ScrollView) ((ViewGroup) inflatedview).getChildAt(0));
        expandListContainer = (LinearLayout) inflatedview.findViewById(R.id.expandListContainer);

        if(_data!=null) {
            for (int i = 0; i < _data.size(); i++) {
                ExpandingViewGroup group = new ExpandingViewGroup(getContext(), 0);
                group.setData(_data.get(i), i);

                expandListContainer.addView(group);
            }
        }
    }


    public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
    }

    /**
     * Returns a themed row for currTocVO and reuses convertView only when it carries a ViewHolder
     * tag. The unit number is set invisible so it still takes space, the page number is removed,
     * and the title is trimmed. The wrapper is shown only when the entry has children, so leaf
     * rows show no expand control.
     */
    public View getView(TableOfContentVO currTocVO, int position, View convertView) {
        View rootView = null;
        ViewHolder viewHolder = null;
        if (currTocVO != null) {
            // A convertView without a tag has no ViewHolder to reuse, so a new row is inflated
            // instead.
            if (convertView != null)
                if (convertView.getTag() == null)
                    convertView = null;

            if (convertView == null) {
                rootView = LayoutInflater.from(getContext())
                        .inflate(R.layout.tocenterpriselistitem, null);
                viewHolder = buildViewHolder(rootView);
                rootView.setTag(viewHolder);
            } else {
                rootView = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (this.themeSettings != null) {
                viewHolder.pageNum.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                viewHolder.title.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
            } else {
                viewHolder.pageNum.setTextColor(Color.parseColor("#000000"));
                viewHolder.title.setTextColor(Color.parseColor("#000000"));
            }
            viewHolder.unitNum.setVisibility(View.INVISIBLE);

            viewHolder.pageNum.setVisibility(View.GONE);

            viewHolder.title.setText(currTocVO.getTitle().trim());
            rootView.setBackgroundColor(Color.TRANSPARENT);

        } else {
            rootView = new TextView(getContext());
            rootView.setTag(null);
        }
        if (currTocVO.getChildren().size() == 0) {
            viewHolder.wrapper.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.wrapper.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * Uses the font path from Utils when it is non-empty and the bundled font name otherwise; both
     * are loaded through TypefaceCache with the context field.
     */
    private void getReaderTyface(){
        String fontName = Utils.getFontFilePath();
        if (fontName != null && !fontName.isEmpty()) {
            typeface = TypefaceCache.loadTypeface(context,fontName);
        }else{
            typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");

        }
    }
}
