/*
 * Builds a table-of-contents panel as a vertical list of nested, expandable rows inside a scroll
 * view. initView loads the reader typeface and wraps each top-level entry in an
 * ExpandingViewGroup. Each group asks the outer getView for its row, and createHolder styles that
 * row from themeSettings or from fixed black and white defaults. Tapping a row's wrapParent area
 * adds or removes child groups one level deeper. Tapping the group itself works out a target page,
 * notifies the TocItemClickListener and removes fragments tagged "toc". The inner groups read the
 * outer instance's themeSettings, typeface, isMobile and context.
 */
package com.rentalio.customui.toc;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.List;

public class TOCEnterpriseView extends TOCBaseView {

    /** The total depth. */
    private int totalDepth;

    /** The toc list. */
    private ArrayList<TableOfContentVO> tocList;

    /** The list container. */
    private LinearLayout listContainer;

    /** The scroll view. */
    private ScrollView scrollView;

    /** The default panel page font size. */
    public static String DEFAULT_PANEL_PAGE_FONT_SIZE = "16"; // font size of toc

    /** The is mobile. */
    private boolean isMobile;

    /** The theme settings. */
    private ThemeUserSettingVo themeSettings;

    /** The typeface. */
    private Typeface typeface;

    /** The context. */
    private Context context;

    /**
     * Instantiates a new TOC enterprise view.
     *
     * @param context            the context
     * @param tocUIRenderList    the toc UI render list
     * @param listner            the toc item click listener
     * @param isMobile           the is mobile
     * @param themeUserSettingVo the theme settings
     */
    public TOCEnterpriseView(Context context, ArrayList<TableOfContentVO> tocUIRenderList, TocItemClickListener listner,
                             boolean isMobile, ThemeUserSettingVo themeUserSettingVo) {

        // The layout and render list go to the base class here. themeSettings and isMobile are
        // assigned only after this call returns, so nothing that runs inside the super constructor
        // can see them.
        super(context, R.layout.toc_enterprise, tocUIRenderList);

        // initView reads this listener back through getListener and hands it to every top-level
        // group, and each group passes it on to the child groups it creates.
        super.setListener(listner);

        this.themeSettings = themeUserSettingVo;
        this.isMobile = isMobile;

        // Called with the same layout and list as the super constructor, but after the theme and
        // device flag are stored, so any view building started here sees them.
        super.initializeContext(context, R.layout.toc_enterprise, tocUIRenderList);
        this.context = context;

    }

    /**
     * Creates the holder for the views of a list item and applies the default styling.
     *
     * @param view list item view on which holder created.
     * @return TocViewHolder - the holder containing the views of the list item.
     */
    private TocViewHolder createHolder(View view) {
        // findViewById searches descendants, so this works on a single row or on an ancestor such
        // as rowContainer. Each call restyles the views it finds: text sizes, colors, the arrow
        // glyph and page-label visibility are all reset.
        TocViewHolder tocViewHolder = new TocViewHolder();
        tocViewHolder.unitNoTxt = (TextView) view.findViewById(R.id.txtViewUnitNum);
        tocViewHolder.titleTxt = (TextView) view.findViewById(R.id.txtViewTitle);
        tocViewHolder.txtToc = (TextView) view.findViewById(R.id.txtnexttoc);
        tocViewHolder.pageTxt = (TextView) view.findViewById(R.id.txtViewPageNum);
        tocViewHolder.wrapParent = (RelativeLayout) view.findViewById(R.id.wrapParent);
        tocViewHolder.selectedView = view.findViewById(R.id.selectedview);
        tocViewHolder.divider = view.findViewById(R.id.divider);

        if (themeSettings != null) {

            // The row background is white whether or not a theme is set; the theme only changes
            // the accent bar and text colors. Color.parseColor throws IllegalArgumentException if
            // a theme color string is not a valid color.
            view.setBackgroundColor(Color.parseColor("#ffffff"));
            tocViewHolder.selectedView.setBackgroundColor(Color.parseColor(themeSettings.get_reader_icon_color()));

        } else {

            tocViewHolder.selectedView.setBackgroundColor(getResources().getColor(R.color.kitaboo_main_color));
            view.setBackgroundColor(Color.WHITE);
        }
        tocViewHolder.divider.setBackgroundColor(getResources().getColor(R.color.toc_divider_color));


        tocViewHolder.pageTxt.setVisibility(View.VISIBLE);
        // The size is parsed from the public static string on every call, so changing it only
        // affects rows built afterwards. For example, "16" gives 16 sp, and a non-numeric value
        // throws NumberFormatException.
        tocViewHolder.titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(DEFAULT_PANEL_PAGE_FONT_SIZE));
        tocViewHolder.unitNoTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(DEFAULT_PANEL_PAGE_FONT_SIZE));
        tocViewHolder.pageTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(DEFAULT_PANEL_PAGE_FONT_SIZE));

        // The arrow glyph is drawn with the reader typeface, so getReaderTyface must have run
        // before any row is built.
        tocViewHolder.txtToc.setTypeface(typeface);
        tocViewHolder.txtToc.setAllCaps(false);
        // Every row starts with the collapsed arrow; onClick switches it to the up arrow when the
        // group expands.
        tocViewHolder.txtToc.setText(PlayerUIConstants.DOWN_ARROW_IC_TEXT);
        if (themeSettings != null) {

            tocViewHolder.selectedView.setBackgroundColor(Color.parseColor(themeSettings.get_reader_icon_color()));
            tocViewHolder.txtToc.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
            tocViewHolder.pageTxt.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
            tocViewHolder.unitNoTxt.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
            tocViewHolder.titleTxt.setTextColor(Color.parseColor(themeSettings.getReaderFont()));

        } else {

            tocViewHolder.txtToc.setTextColor(Color.parseColor("#000000"));
            tocViewHolder.unitNoTxt.setTextColor(Color.parseColor("#000000"));
            tocViewHolder.titleTxt.setTextColor(Color.parseColor("#000000"));
            tocViewHolder.pageTxt.setTextColor(Color.parseColor("#000000"));

        }
        return tocViewHolder;
    }

    /**
     * Remove current running fragemnt.
     *
     * @param context                   the context
     * @param IsAllFragmentRemove       the is all fragment remove
     * @param tagNametoBeRemovedPerPage the tag name tobe removed per page
     */
    public static void removeFragements(Context context, boolean IsAllFragmentRemove,
                                        ArrayList<String> tagNametoBeRemovedPerPage) {
        // The context must be a FragmentActivity. Any exception, including the ClassCastException
        // from that cast, is caught and ignored, so a failure leaves the fragments in place
        // without notice.
        try {
            List<Fragment> fragmentList = ((FragmentActivity) context).getSupportFragmentManager().getFragments();
            if (fragmentList != null) {
                // Removes every fragment that has a tag. Fragments without a tag are kept in both
                // modes.
                if (IsAllFragmentRemove) {
                    for (Fragment fragment : fragmentList) {
                        if (fragment != null && fragment.getTag() != null) {
                            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                                    .remove(fragment).commit();
                        }
                    }
                } else {
                    // Removes a fragment when its tag matches any listed name ignoring case; for
                    // example, tag "TOC" matches "toc". Each removal is its own transaction, and
                    // commit() schedules it rather than running it at once.
                    for (Fragment fragment : fragmentList) {
                        if (fragment != null && fragment.getTag() != null) {
                            for (String tagNametoBeRemoved : tagNametoBeRemovedPerPage) {
                                if (fragment.getTag().equalsIgnoreCase(tagNametoBeRemoved)) {
                                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                                            .remove(fragment).commit();
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Loads the reader typeface, falling back to the bundled font file.
     */
    private void getReaderTyface() {
        // If the utility path is null or empty, the bundled font file name is used instead. The
        // loaded font is kept in typeface for createHolder.
        String path = Utils.getFontFilePath();
        if (path != null && !path.isEmpty()) {
            typeface = TypefaceCache.loadTypeface(context, path);
        } else {
            typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");
        }
    }

    @Override
    public void initView(View view, ArrayList<TableOfContentVO> tocUIRenderList) {

        // The typeface is loaded before the loop below, because each group's row goes through
        // createHolder, which applies it.
        this.tocList = tocUIRenderList;
        getReaderTyface();


        // Assumes the root is a ViewGroup whose first child is a ScrollView; any other layout
        // throws ClassCastException here. setThemeColor uses a non-null scrollView to tell that
        // this method has run.
        scrollView = (ScrollView) ((ViewGroup) view).getChildAt(0);
        listContainer = (LinearLayout) view.findViewById(R.id.expandListContainer);

        TypefaceCache.loadTypeface(getContext(), getContext().getResources()
                .getString(R.string.text_font_file));

        if (themeSettings != null) {

            view.setBackgroundColor(Color.parseColor("#ffffff"));
            listContainer.setBackgroundColor(Color.parseColor("#ffffff"));

        }

        // Creates one depth-0 group per top-level entry, and index i is shown as unit number i+1.
        // Child groups are not built until a row is expanded. An empty list leaves the container
        // empty.
        for (int i = 0; i < tocList.size(); i++) {

            ExpandingViewGroup group = new ExpandingViewGroup(getContext(), 0);
            group.setData(tocList.get(i), i);
            group.setListener(getListener());
            listContainer.addView(group);

        }
    }

    @Override
    public int getTotalDepth() {
        return totalDepth;
    }


    /**
     * A vertical layout in which rowContainer holds this entry's row and childContainer holds one
     * nested group per child while expanded. Clicks on the group itself navigate, and clicks on
     * the row's wrapParent expand or collapse it.
     */
    public class ExpandingViewGroup extends LinearLayout implements OnClickListener {

        private TableOfContentVO data;
        private int depth;
        private LinearLayout rowContainer;
        private LinearLayout childContainer;
        private TOCEnterpriseView.TocItemClickListener listener;
        /**
         * Attached to childContainer so that adding or removing child groups animates.
         */
        private LayoutTransition transition = new LayoutTransition();

        public ExpandingViewGroup(Context context, int depth) {
            super(context);
            this.depth = depth;
            setOrientation(VERTICAL);

            // The group's own id is never set here, so it stays View.NO_ID. onClick compares ids
            // to tell a click on the group from a click on wrapParent.
            setOnClickListener(this);

            rowContainer = new LinearLayout(getContext());
            rowContainer.setOrientation(VERTICAL);
            childContainer = new LinearLayout(getContext());
            childContainer.setOrientation(VERTICAL);

            addView(rowContainer);
            addView(childContainer);
            childContainer.setLayoutTransition(transition);
            initAnimations();
        }

        @SuppressLint("NewApi")
        private void initAnimations() {
            // Both animators have a null target, and LayoutTransition applies them to each child
            // that appears or disappears. The measured height and translation are read once,
            // during construction before the group is measured, so later size changes do not
            // update them. Durations come from the transition's own defaults for each change type.
            ObjectAnimator appearingAnim = ObjectAnimator.ofFloat(null, "translationY", -childContainer.getMeasuredHeight(), rowContainer.getTranslationY())
                    .setDuration(transition.getDuration(LayoutTransition.APPEARING));
            transition.setAnimator(LayoutTransition.APPEARING, appearingAnim);
            ObjectAnimator disappearingAnim = ObjectAnimator.ofFloat(null, "translationY", rowContainer.getTranslationY(), -childContainer.getMeasuredHeight())
                    .setDuration(transition.getDuration(LayoutTransition.DISAPPEARING));
            transition.setAnimator(LayoutTransition.DISAPPEARING, disappearingAnim);
        }

        public void setListener(TOCEnterpriseView.TocItemClickListener listner) {
            listener = listner;
        }

        public void setData(TableOfContentVO tocChildData, int index) {
            data = tocChildData;
            // Passing a null convertView makes getView inflate a fresh row every time. The entry
            // must be non-null: for null, getView returns a plain TextView, and the cast to
            // LinearLayout would throw.
            LinearLayout row = (LinearLayout) TOCEnterpriseView.this.getView(tocChildData, index, null);
            TocViewHolder tocViewHolder = (TocViewHolder) row.getTag();
            // getView stored the holder in the row's tag. Routing wrapParent clicks here lets
            // onClick toggle the children.
            tocViewHolder.wrapParent.setOnClickListener(this);
            View mainTocRootLayout = row.findViewById(R.id.mainTocRootLayout);
            if (themeSettings != null) {

                mainTocRootLayout.setBackgroundColor(Color.parseColor("#ffffff"));

            } else {

                mainTocRootLayout.setBackgroundColor(Color.WHITE);

            }
            // indent the row according to its nesting depth
            mainTocRootLayout.setPadding(depth * 50, 0, 0, 0);

            // Rows wrap their content, and the 1-pixel bottom margin leaves a gap between
            // consecutive rows. With the indent above, depth 2 gives 100 px of left padding.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = 1;
            row.setLayoutParams(lp);
            rowContainer.addView(row);
        }


        /**
         * Requires that setData and setListener have run, since both data and listener are
         * dereferenced below.
         */
        public void onClick(View v) {
            if (v.getId() == getId()) {
                int targetPageId = 0;

                // Works out the target page. An entry with pageid 0 and a first child at page 5
                // gives 5. Pageid 0 without children gives 1. Pageid -3 without children gives -2,
                // so nothing happens. Pageid 7 gives 7.
                if (data.getPageid() < 1) {
                    targetPageId = data.getPageid();
                    targetPageId++;
                    if (data.getChildren().size() > 0) {
                        targetPageId = data.getChildren().get(0).getPageid();
                    }

                } else {
                    targetPageId = data.getPageid();
                }

                // Only the sign of targetPageId is used. The listener always receives the entry's
                // own pageid, not this value.
                if (targetPageId >= 0) {

                    // For a non-zero pageid, navigates by the entry's own folio id and then
                    // removes "toc"-tagged fragments to close the panel.
                    if (data.getPageid() != 0) {
                        listener.onTocitemClick(data.getFolioID(), "", "",
                                isMobile, data.getPageid());
                        ArrayList<String> tagList = new ArrayList<String>();
                        tagList.add("toc");
                        removeFragements(getContext(), false, tagList);
                        data = null;
                    } else {
                        // For pageid 0, navigates by the first child's folio id while still
                        // passing 0 as the page. If there is no such child, a toast is shown and
                        // the panel stays open.
                        if (data.getChildren() != null && !data.getChildren().isEmpty() && data
                                .getChildren().get(0).getFolioID() != null) {
                            listener.onTocitemClick(data.getChildren().get(0).getFolioID(), "", "",
                                    isMobile, data.getPageid());
                            ArrayList<String> tagList = new ArrayList<String>();
                            tagList.add("toc");
                            removeFragements(getContext(), false, tagList);
                            data = null;
                        } else {
                            Toast.makeText(context,
                                    context.getResources().getString(R.string.resource_not_available),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else if (v.getId() == R.id.wrapParent) {

                // Only entries with children can expand; for leaves, getView makes wrapParent
                // invisible.
                if (data.getChildren().size() > 0) {

                    // Builds a new holder over the existing row through rowContainer. createHolder
                    // resets styling and makes pageTxt visible, which is why the lines below hide
                    // it again when folio ids are switched off.
                    TocViewHolder holder = createHolder(rowContainer);
                    // An empty childContainer means the group is collapsed. Expanding creates
                    // child groups at depth + 1 that share the listener and start collapsed.
                    if (childContainer.getChildCount() == 0) {
                        holder.txtToc.setText(PlayerUIConstants.UP_ARROW_IC_TEXT);

                        if (themeSettings != null) {

                            holder.selectedView.setBackgroundColor(Color.parseColor(themeSettings.get_reader_icon_color()));

                        } else if (themeSettings != null) {
                            holder.selectedView.setBackgroundColor(Color.parseColor(themeSettings.get_reader_icon_color()));
                        } else {
                            holder.selectedView.setBackgroundColor(getResources().getColor(R.color.kitaboo_main_color));
                        }

                        if (!getResources().getBoolean(R.bool.show_toc_folio_id)) {
                            holder.pageTxt.setVisibility(GONE);
                        }

                        for (int i = 0; i < data.getChildren().size(); i++) {
                            ExpandingViewGroup group = new ExpandingViewGroup(getContext(), depth + 1);
                            group.setData(data.getChildren().get(i), i);
                            group.setListener(listener);
                            childContainer.addView(group);
                        }
                    } else {

                        // Collapsing discards the child groups, including any grandchildren that
                        // were expanded. Expanding again rebuilds every child from data, all
                        // collapsed.
                        childContainer.removeAllViews();
                        holder.txtToc.setText(PlayerUIConstants.DOWN_ARROW_IC_TEXT);

                        if (themeSettings != null) {

                            holder.selectedView.setBackgroundColor(Color.parseColor(themeSettings.get_reader_icon_color()));

                        } else {
                            holder.selectedView.setBackgroundColor(getResources().getColor(R.color.kitaboo_main_color));
                        }

                        if (!getResources().getBoolean(R.bool.show_toc_folio_id)) {
                            holder.pageTxt.setVisibility(GONE);
                        }
                    }

                }
            }
        }
    }

    /**
     * Does nothing here; nested levels are opened by ExpandingViewGroup.onClick.
     */
    @Override
    public void openNextLevel(int position) {

    }

    /**
     * Interface TOC item click listener.
     */
    public interface TocItemClickListener {

        /**
         * On tocitem click.
         *
         * @param navigateTOCItemId the navigate toc item id
         * @param unitTxt           the unit txt
         * @param titleTxt          the title txt
         * @param isMobile          the is mobile
         * @param pageId            the page id
         */
        public void onTocitemClick(String navigateTOCItemId, String unitTxt, String titleTxt, boolean isMobile,
                                   int pageId);

    }

    /**
     * The Class TOCViewHolder.
     */
    class TocViewHolder {
        /**
         * The unit no txt.
         */
        TextView unitNoTxt;

        /**
         * The title txt.
         */
        TextView titleTxt;

        /**
         * The wrap parent.
         */
        RelativeLayout wrapParent;

        /**
         * The next icon.
         */
        TextView txtToc;

        /**
         * The page txt.
         */
        TextView pageTxt;

        /**
         * The selected view.
         */
        View selectedView;

        /**
         * The divider.
         */
        View divider;
    }

    /**
     * Does nothing; rows are not adapter items, and taps reach ExpandingViewGroup.onClick instead.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void OnClick(AdapterView<?> adapterView, View view, int position, long id) {


    }

    /**
     * Builds or rebinds one row for an entry at a given position. Top-level and nested entries get
     * different number, indicator and page-label treatment. Leaves get their expand area hidden.
     */
    public View getView(TableOfContentVO currTocVO, int position, View view) {
        TOCEnterpriseView.TocViewHolder holder = null;
        if (currTocVO != null) {
            // A convertView without a tag is discarded because the holder lives in the tag. In
            // this file callers always pass null.
            if (view != null) {
                if (view.getTag() == null) {
                    view = null;
                }
            }
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.tocenterpriselistitem, null);


                if (themeSettings != null) {

                    view.setBackgroundColor(Color.parseColor("#ffffff"));

                } else {

                    view.setBackgroundColor(Color.WHITE);
                }

                holder = createHolder(view);
                view.setTag(holder);
            } else {
                holder = (TOCEnterpriseView.TocViewHolder) view.getTag();
            }

            // Reset on every bind: the indicator is hidden and the unit number is shown as
            // position + 1, so position 0 shows "1".
            holder.selectedView.setVisibility(View.INVISIBLE);
            holder.unitNoTxt.setVisibility(View.VISIBLE);
            holder.unitNoTxt.setText(new StringBuilder().append(position + 1).toString());

            // A parentId of 0 marks a top-level entry.
            if (currTocVO.getParentId() == 0) {


                if (currTocVO != null && currTocVO.getChildren().size() > 0) {

                    holder.unitNoTxt.setVisibility(View.VISIBLE);
                    holder.unitNoTxt.setText(new StringBuilder().append(position + 1).toString());
                    if (themeSettings != null) {
                        holder.pageTxt.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                        holder.titleTxt.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    } else {
                        holder.pageTxt.setTextColor(Color.parseColor("#000000"));
                        holder.titleTxt.setTextColor(Color.parseColor("#000000"));
                    }

                    // Inside this branch the entry always has children, so the page label shows
                    // the first child's folio id.
                    if (this.getResources().getBoolean(R.bool.show_toc_folio_id)) {
                        String folioID;
                        if (currTocVO.getChildren().size() > 0) {
                            folioID = currTocVO.getChildren().get(0).getFolioID();
                        } else {
                            folioID = currTocVO.getFolioID();
                        }
                        String pageNo = getContext().getResources().getString(R.string.reader_page) + folioID;
                        holder.pageTxt.setText(pageNo);

                    } else {
                        holder.pageTxt.setVisibility(View.GONE);
                    }
                } else {
                    if (this.getResources().getBoolean(R.bool.show_toc_folio_id)) {
                        String pageNo = getContext().getResources().getString(R.string.reader_page) + currTocVO.getFolioID();
                        holder.pageTxt.setText(pageNo);
                    } else {
                        holder.pageTxt.setVisibility(View.GONE);
                    }

                }

            } else {
                // Nested entries show the indicator bar and hide the unit number with INVISIBLE,
                // which keeps its space so titles stay aligned. Their page label uses a different
                // string resource followed by the numeric pageid.
                holder.selectedView.setVisibility(View.VISIBLE);
                if (themeSettings != null) {
                    holder.pageTxt.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                    holder.titleTxt.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                } else {
                    holder.pageTxt.setTextColor(Color.parseColor("#000000"));
                    holder.titleTxt.setTextColor(Color.parseColor("#000000"));
                }

                holder.unitNoTxt.setVisibility(View.INVISIBLE);
                if (this.getResources().getBoolean(R.bool.show_toc_folio_id)) {
                    String pageNo = context.getResources().getString(R.string.ugc_mydata_page_label)
                            + currTocVO.getPageid();
                    holder.pageTxt.setText(pageNo);

                } else {
                    holder.pageTxt.setVisibility(View.GONE);
                }

            }

            holder.titleTxt.setText(currTocVO.getTitle().trim());
        } else {
            // A null entry yields an empty TextView with a null tag. A caller that casts the
            // result to LinearLayout fails on it.
            TextView textView = new TextView(getContext());
            textView.setTag(null);
            return textView;
        }

        // Leaves hide wrapParent with INVISIBLE, which keeps its space, so the expand arrow and
        // its tap target are absent.
        if (currTocVO.getChildren().size() == 0) {
            holder.wrapParent.setVisibility(View.INVISIBLE);
        } else {
            holder.wrapParent.setVisibility(View.VISIBLE);

        }
        return view;
    }

    /**
     * The new theme is used only by rows built later; existing rows are not restyled. Backgrounds
     * are repainted only once initView has assigned scrollView, and initView assigns listContainer
     * in the same call, so it is non-null then too.
     */
    public void setThemeColor(ThemeUserSettingVo themeUserSettingVo) {
        themeSettings = themeUserSettingVo;
        if (null != scrollView) {
            scrollView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            listContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

}
