/*
 * The constructor copies every chapter's resource list, in chapter order, into one flat list and
 * shows it through a plain ListView adapter. A tap's position indexes that same list, so the
 * listener gets the resource in that row.
 */
package com.rentalio.customui.toc.tor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalio.commons.datamodel.TableOfResourceVo;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;

import java.util.ArrayList;

/**
 * The internal resources tab of the TOC: the resources of every chapter, one row each (its title
 * and page); a tap goes to the OnTORItemClick.
 */
public class TORView extends FrameLayout implements AdapterView.OnItemClickListener {

    /**
     * Filled once in the constructor; it holds the resource objects themselves, so later additions
     * to a chapter's list don't show here.
     */
    private final ArrayList<TableOfResourceVo> resources = new ArrayList<TableOfResourceVo>();
    private final OnTORItemClick listener;

    public TORView(Context context, ArrayList<UserChapterVO> chapters, OnTORItemClick listener,
                   final ThemeUserSettingVo themeSettings, final Typeface typeface) {
        super(context);
        this.listener = listener;
        // A null chapters list gives an empty view, and chapters with a null resource list are
        // skipped.
        if (chapters != null) {
            for (UserChapterVO chapter : chapters) {
                if (chapter.getResourcelist() != null)
                    resources.addAll(chapter.getResourcelist());
            }
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<TableOfResourceVo>(context, android.R.layout.simple_list_item_1, resources) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                TableOfResourceVo resource = getItem(position);
                // Row text is the name, two spaces, then the folio number, such as "Map  12".
                row.setText(resource.getResourceName() + "  " + resource.getFolioNo());
                // getReaderFont must be a string Color.parseColor accepts, or it throws
                // IllegalArgumentException; with no theme the default colour stays.
                if (themeSettings != null)
                    row.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                return row;
            }
        });
        list.setOnItemClickListener(this);
        addView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a null listener taps do nothing.
        if (listener != null)
            listener.onTORItemClick(resources.get(position));
    }
}
