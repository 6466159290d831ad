/*
 * The constructor flattens the resource tree once into two parallel lists, rows and depths, in
 * depth-first order, and shows them in a plain ListView whose adapter indents each row by its
 * depth. A tap's list position indexes the same rows list, so the listener gets exactly the
 * resource that row shows.
 */
package com.rentalio.customui.toc.TabsResource;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalio.commons.datamodel.IBook;
import com.rentalio.customui.Standard.TableOfExternalResourcesVo;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.toc.tor.OnTORItemClick;

import java.util.ArrayList;

/**
 * The external resources tab of the TOC: the book's external resources tree, one row each,
 * children indented under their parent; a tap goes to the OnTORItemClick.
 */
public class ExternalResourcesEnterpriseView extends FrameLayout implements AdapterView.OnItemClickListener {

    private final ArrayList<TableOfExternalResourcesVo> rows = new ArrayList<TableOfExternalResourcesVo>();
    /**
     * Kept the same length as rows: entry i is the nesting level of rows entry i, with roots at 0.
     */
    private final ArrayList<Integer> depths = new ArrayList<Integer>();
    private final OnTORItemClick listener;

    public ExternalResourcesEnterpriseView(Context context, IBook book, final ThemeUserSettingVo themeSettings,
                                           OnTORItemClick listener) {
        super(context);
        this.listener = listener;
        // Must run before the adapter is made, because the adapter is given the rows list itself.
        addRows(book.getExternalResourcesVocoll(), 0);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<TableOfExternalResourcesVo>(context, android.R.layout.simple_list_item_1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(getItem(position).getResourceTitle());
                // Left padding is 32 px times depth plus one, so depth 0 gets 32 and depth 2 gets
                // 96; the other paddings are kept from the row.
                row.setPadding(32 * (depths.get(position) + 1), row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom());
                // getReaderFont must be a string Color.parseColor accepts, or it throws
                // IllegalArgumentException; with no theme the default row colour stays.
                if (themeSettings != null)
                    row.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                return row;
            }
        });
        list.setOnItemClickListener(this);
        addView(list);
    }

    /**
     * Adds each resource before its children at depth + 1. A parent with children A and B gives
     * parent(0), A(1), A's children(2), B(1). A null list ends that branch.
     */
    private void addRows(ArrayList<TableOfExternalResourcesVo> resources, int depth) {
        if (resources == null)
            return;
        for (TableOfExternalResourcesVo resource : resources) {
            rows.add(resource);
            depths.add(depth);
            addRows(resource.getChildren(), depth + 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a null listener taps do nothing.
        if (listener != null)
            listener.onExternalResourceItemClick(rows.get(position));
    }
}
