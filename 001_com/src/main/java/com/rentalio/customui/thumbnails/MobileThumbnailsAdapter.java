/*
 * Fills the mobile thumbnail grid with one TextView cell per page. The constructor leaves
 * currentIndex at -1, so no cell is selected until setdata supplies an index. getView reuses a
 * TextView it is given, labels it with the page's folio ID, and colours it from the theme.
 */
package com.rentalio.customui.thumbnails;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalio.customui.playerTheme.ThemeUserSettingVo;

import java.util.ArrayList;

/**
 * Cells of the mobile thumbnails grid: one page label (its folio number) per page; the page at
 * the current index is drawn in the thumbnail panel colour.
 */
public class MobileThumbnailsAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<ThumbnailVO> thumbnails;
    private ThemeUserSettingVo themeSettings;
    /**
     * -1 matches no position, so no cell is highlighted before setdata.
     */
    private int currentIndex = -1;

    public MobileThumbnailsAdapter(Context context, ArrayList<ThumbnailVO> thumbnails, ThemeUserSettingVo themeSettings) {
        this.context = context;
        this.thumbnails = thumbnails;
        this.themeSettings = themeSettings;
    }

    /**
     * Only replaces the fields; the grid redraws after the caller calls notifyDataSetChanged.
     */
    public void setdata(ArrayList<ThumbnailVO> thumbnails, int currentIndex, ThemeUserSettingVo themeSettings) {
        this.thumbnails = thumbnails;
        this.currentIndex = currentIndex;
        this.themeSettings = themeSettings;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells instead of a crash.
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
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        // Sets the same minimum height on reused cells too, so every cell in the grid matches.
        cell.setMinHeight((int) context.getResources().getDimension(
                com.rentalio.epubreader.R.dimen.book_gallery_thumbnail_item_height));
        cell.setText(getItem(position).getFolioID());
        boolean selected = position == currentIndex;
        // Parsed for every cell; a theme value that parseColor cannot read makes it throw
        // IllegalArgumentException.
        int panelColor = Color.parseColor(themeSettings.get_reader_thumbnail_panel_color());
        // With currentIndex 3, cell 3 gets the panel colour and white text, and every other cell
        // gets light grey with black text.
        cell.setBackgroundColor(selected ? panelColor : Color.LTGRAY);
        cell.setTextColor(selected ? Color.WHITE : Color.BLACK);
        return cell;
    }
}
