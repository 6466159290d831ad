/*
 * Supplies a ViewPager with one DualPageView per page group, where a group is an array of one or
 * two PageInfo. setData stores the pages and spreads, and rebuildPageGroups must then run before
 * the pager asks for items. getCount and instantiateItem both read pageGroups, so an unbuilt list
 * means no pages. Views are tracked by position while they are live; destroyItem tears down their
 * page views and removes them. Because getItemPosition always reports POSITION_NONE, every page is
 * recreated after notifyDataSetChanged.
 */
package com.rentalio.epubreader.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.PageInfo;
import com.rentalio.epubreader.fixedepubreader.Interfaces.FixedPageListener;
import com.rentalio.epubreader.fixedepubreader.Views.DualPageView;
import com.rentalio.epubreader.fixedepubreader.Views.FixedEpubFragment;
import com.rentalio.epubreader.fixedepubreader.enums.Orientation;
import com.rentalio.epubreader.pagemodel.PageSet;
import com.rentalio.epubreader.pagemodel.PageSpread;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ReaderPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Maps each pager position to its live view for getPageView. An entry is added in
     * instantiateItem and removed in destroyItem.
     */
    private LinkedHashMap<Integer, DualPageView> viewsByPosition;
    private PageSet pageSet;
    private ArrayList<DualPageView> liveViews;
    private FixedPageListener listener;
    ArrayList<PageInfo> pages;
    ArrayList<PageSpread> spreads;
    /**
     * The current pageSet is appended on every instantiateItem, and this same list is handed to
     * every DualPageView. It is never cleared in this class.
     */
    private final ArrayList<PageSet> pendingSets = new ArrayList();
    /**
     * Each entry is one pager page: a one-element array for a single page, or a start and end pair
     * for a spread.
     */
    private ArrayList<PageInfo[]> pageGroups;

    public ReaderPagerAdapter(Context context) {
        // The instance is not kept.
        new FixedEpubFragment();
        this.context = context;
        liveViews = new ArrayList<>();
        viewsByPosition = new LinkedHashMap<>();
        pageGroups = new ArrayList<>();
    }

    public void setListener(FixedPageListener listener) {
        this.listener = listener;
    }

    /**
     * Only pageSet, spreads and pages are kept. pageGroups are not rebuilt here, so
     * rebuildPageGroups has to follow.
     */
    public void setData(PageSet pageSet, ArrayList<PageSpread> spreadList,
                        ArrayList<PageInfo> pages, Long bookKey, BookVO vo) {
        this.pageSet = pageSet;
        this.spreads = spreadList;
        this.pages = pages;
    }

    public void setDisplayMode(Orientation orientation) {
    }

    public Object instantiateItem(ViewGroup container, int position) {
        this.pendingSets.add(this.pageSet);

        // position indexes pageGroups directly, so it must be below the size reached by the last
        // rebuild.
        DualPageView pageView = new DualPageView(container.getContext(), this.listener, container, this.pendingSets, this.pageGroups.get(position), position,pageSet);
       pageView.setPagePosition(position);

        this.liveViews.add(pageView);
        this.viewsByPosition.put(position, pageView);
        container.addView(pageView);

        return pageView;
    }

    public void rebuildPageGroups() {
        if (this.pageGroups != null) {
            // Clearing first makes a second call replace the groups instead of appending to them.
            this.pageGroups.clear();
        }

        // When the device is not a mobile type and the session orientation equals 2, each spread
        // becomes one group; for example, 5 spreads give 5 two-entry groups. Otherwise, 10 pages
        // give 10 single-entry groups.
        if (!Utils.isDeviceTypeMobile(this.context) && ReaderSession.getInstance().getOrientation() == 2) {
            for(int i = 0; i < this.spreads.size(); ++i) {
                PageInfo[] spread = new PageInfo[]{this.spreads.get(i).getStart(), this.spreads.get(i).getEnd()};
                this.pageGroups.add(spread);
            }
        } else {
            for(int i = 0; i < this.pages.size(); ++i) {
                PageInfo[] single = new PageInfo[]{this.pages.get(i)};
                this.pageGroups.add(single);
            }
        }
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        DualPageView groupView = (DualPageView)object;
        groupView.cancelLoadTask(groupView);

        // The view is dropped from both lookups before its page views are torn down.
        this.liveViews.remove(object);
        this.viewsByPosition.remove(position);
        // Either page view may be null, so each is checked on its own. destroy is the last call
        // made on each, and nothing after it uses them.
        if (groupView.getmFirstEpubPageView() != null){
            groupView.getmFirstEpubPageView().clearHistory();
            groupView.getmFirstEpubPageView().clearCache(true);
            groupView.getmFirstEpubPageView().onPause();
            groupView.getmFirstEpubPageView().removeAllViews();
            groupView.getmFirstEpubPageView().destroyDrawingCache();
            groupView.getmFirstEpubPageView().destroy();
        }

        if (groupView.getmSecondEpubPageView() != null){
            groupView.getmSecondEpubPageView().clearHistory();
            groupView.getmSecondEpubPageView().clearCache(true);
            groupView.getmSecondEpubPageView().onPause();
            groupView.getmSecondEpubPageView().removeAllViews();
            groupView.getmSecondEpubPageView().destroyDrawingCache();
            groupView.getmSecondEpubPageView().destroy();
        }

        groupView.removeAllViews();

        container.removeView((View)object);
    }

    public int getCount() {
        return this.pageGroups != null ? this.pageGroups.size() : 0;
    }

    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Nullable
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells the pager to rebuild every page after notifyDataSetChanged, for
        // instance after rebuildPageGroups switches between single pages and spreads.
        return POSITION_NONE;
    }

    public DualPageView getPageView(int pagePosition) {
        // Returns null for a position that is not currently instantiated.
        return this.viewsByPosition.get(pagePosition);
    }

}
