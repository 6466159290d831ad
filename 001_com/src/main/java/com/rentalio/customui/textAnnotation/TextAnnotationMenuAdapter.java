/*
 * Feeds a RecyclerView with text annotation menu entries: one row per id in menuIds, labelled from
 * menuLabels and drawn in the given typeface. Tapping a row records its id as selected, reports
 * the id to the TextAnnotationRecyclerItemClick listener and rebinds all rows. After that, only
 * the selected row shows a filled background in the theme main color with white text. Every other
 * row shows theme-colored text with no background. setCurrentItemPosition clears the selection.
 */
package com.rentalio.customui.textAnnotation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TextAnnotationMenuAdapter extends RecyclerView.Adapter<TextAnnotationMenuAdapter.TextAnnotationViewHolder> {

    private TextAnnotationRecyclerItemClick itemClickListener;
    private HashMap<Integer, String> menuLabels;
    private ArrayList<Integer> menuIds;
    private ThemeUserSettingVo theme;
    /**
     * -1 means no row is selected. Menu ids are compared against it, so -1 must not be used as a
     * menu id.
     */
    private int selectedMenuId = -1;
    private Typeface typeface;

    public class TextAnnotationViewHolder extends RecyclerView.ViewHolder {
        private TextView menuText;

        public TextAnnotationViewHolder(View itemView) {
            super(itemView);
            menuText = itemView.findViewById(R.id.menu_text);
        }
    }

    public TextAnnotationMenuAdapter(HashMap<Integer, String> menuLabels, ArrayList<Integer> menuIds, ThemeUserSettingVo theme, Typeface typeface) {
        this.menuLabels = menuLabels;
        this.menuIds = menuIds;
        this.theme = theme;
        this.typeface = typeface;
    }

    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    public void setListener(TextAnnotationRecyclerItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public TextAnnotationMenuAdapter.TextAnnotationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View textAnnotationView = ((LayoutInflater) viewGroup.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.text_annotation_menu_view, viewGroup, false);
        return new TextAnnotationMenuAdapter.TextAnnotationViewHolder(textAnnotationView);
    }

    @Override
    public void onBindViewHolder(@NonNull TextAnnotationMenuAdapter.TextAnnotationViewHolder textAnnotationViewHolder, int i) {
        textAnnotationViewHolder.menuText.setAllCaps(false);
        textAnnotationViewHolder.menuText.setTypeface(typeface);
        // Looks the label up by the row's menu id, not by position. An id with no label gives
        // null, which the TextView shows as empty text.
        textAnnotationViewHolder.menuText.setText(menuLabels.get(menuIds.get(i)));
        textAnnotationViewHolder.menuText.setTextColor(Color.parseColor(theme.getmKitabooMainColor()));
        // The tag carries the menu id to the click handler, so a recycled holder reports the id
        // from its latest bind.
        textAnnotationViewHolder.menuText.setTag(menuIds.get(i));
        textAnnotationViewHolder.menuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the menu id, not the adapter position, even though the listener parameter
                // is named position.
                selectedMenuId = (int) v.getTag();
                itemClickListener.onAnnotationRecyclerItemClick((int) v.getTag());
                // A full rebind clears the previous highlight. Example: ids {3, 7}, 3 selected,
                // then 7 is tapped; both rows rebind and only 7 is filled.
                notifyDataSetChanged();
            }
        });

        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setShape(GradientDrawable.RECTANGLE);

        if (selectedMenuId == menuIds.get(i)) {
            bgShape.setColor(Color.parseColor(theme.getmKitabooMainColor()));
            textAnnotationViewHolder.menuText.setTextColor(textAnnotationViewHolder.menuText.getContext().getResources().getColor(R.color.white));
        } else {
            // A null background on unselected rows removes any fill left on a recycled view.
            bgShape = null;
            textAnnotationViewHolder.menuText.setTextColor(Color.parseColor(theme.getmKitabooMainColor()));
        }
        textAnnotationViewHolder.menuText.setBackground(bgShape);
    }

    @Override
    public int getItemCount() {
        return menuIds.size();
    }

    /**
     * Resets to no selection without notifying the adapter, so rows keep their old look until they
     * are next bound.
     */
    public void setCurrentItemPosition() {
        selectedMenuId = -1;
    }
}
