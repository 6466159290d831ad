/*
 * Fills the tablet thumbnail strip with TabThumbnailLayout cells. setdata must run before the
 * strip draws: it sets the listener, the image path and the shown page IDs, and it computes the
 * scroll position. getView reuses a layout when it can and marks each entry's first and second
 * page as selected when isShown matches its ID. New cells are passed to the listener once, when
 * they are created.
 */
package com.rentalio.customui.thumbnails;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentalio.customui.playerTheme.ThemeUserSettingVo;

import java.util.ArrayList;

/**
 * Cells of the tablet thumbnails strip: one TabThumbnailLayout per entry (a chapter heading, or
 * one or two pages). The pages shown in the reader (page IDs currentPage + 1, leftPage and
 * rightPage) are drawn selected.
 */
public class TabThumbnailsAdapter extends BaseAdapter {

    /**
     * Passed to every cell along with thumbnailPath when its image is set.
     */
    public static final String THUMBNAIL_EXTENSION = ".png";

    private final Context context;
    private ArrayList<ThumbnailVO> thumbnails;
    private final ThemeUserSettingVo themeSettings;
    private ThumbnailsListner listener;
    private String thumbnailPath;
    private int currentPageId;
    private int leftPageId;
    private int rightPageId;
    private int setpositionscroll;

    public TabThumbnailsAdapter(Context context, ArrayList<ThumbnailVO> thumbnails, int viewMode,
                                ThemeUserSettingVo themeSettings) {
        this.context = context;
        this.thumbnails = thumbnails;
        this.themeSettings = themeSettings;
    }

    public void setdata(ThumbnailsListner listener, ArrayList<ThumbnailVO> thumbnails, String thumbnailPath,
                        int currentPage, int leftPage, int rightPage) {
        this.listener = listener;
        this.thumbnails = thumbnails;
        this.thumbnailPath = thumbnailPath;
        // Only currentPage is shifted before comparing with page IDs; currentPage 4, leftPage 8
        // and rightPage 9 select the pages with ID 5, 8 or 9.
        this.currentPageId = currentPage + 1;
        this.leftPageId = leftPage;
        this.rightPageId = rightPage;
        // Reset first, so entry 0 is the result when no entry holds a shown page.
        setpositionscroll = 0;
        for (int i = 0; i < thumbnails.size(); i++) {
            ThumbnailVO[] pages = thumbnails.get(i).getPageColl();
            // Entries with no page collection are skipped, and the second page is checked only
            // when the entry has two.
            if (pages != null && (isShown(pages[0]) || (pages.length > 1 && isShown(pages[1])))) {
                setpositionscroll = i;
                break;
            }
        }
    }

    /**
     * True when the page's ID equals any of the three shown IDs.
     */
    private boolean isShown(ThumbnailVO page) {
        int id = page.getPageID();
        return id == currentPageId || id == leftPageId || id == rightPageId;
    }

    /** The position of the first entry that holds a page shown in the reader, else 0. */
    public int getSetpositionscroll() {
        return setpositionscroll;
    }

    @Override
    public int getCount() {
        return thumbnails == null ? 0 : thumbnails.size();
    }

    @Override
    public ThumbnailVO getItem(int position) {
        return thumbnails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TabThumbnailLayout cell;
        if (convertView instanceof TabThumbnailLayout) {
            cell = (TabThumbnailLayout) convertView;
        } else {
            cell = new TabThumbnailLayout(context);
            // Called only for newly created cells, and only when setdata has already set a
            // listener; recycled cells are not reported again.
            if (listener != null)
                listener.onThumbnailViewCreated(cell);
        }
        ThumbnailVO thumbnail = getItem(position);
        ThumbnailVO[] pages = thumbnail.getPageColl();
        // A null page collection leaves both pages unselected.
        boolean firstSelected = pages != null && isShown(pages[0]);
        boolean secondSelected = pages != null && pages.length > 1 && isShown(pages[1]);
        cell.setData(thumbnail, thumbnailPath, THUMBNAIL_EXTENSION, firstSelected, secondSelected, themeSettings);
        return cell;
    }
}
