/*
 * Lists annotation menu entries in a RecyclerView and highlights the one last tapped. menuIds
 * gives the row order, and each row's label is looked up in menuItems by that ID. A tap stores the
 * row's ID in selectedId, reports it to the TextAnnotationRecyclerItemClick listener and rebinds
 * every row. onBindViewHolder then fills the matching row with the theme's main color and white
 * text.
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

import androidx.recyclerview.widget.RecyclerView;

import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TextAnnotationMenuAdapter extends RecyclerView.Adapter<TextAnnotationMenuAdapter.TextAnnotationViewHolder> {

    private ArrayList<Integer> menuIds;
    private HashMap<Integer, String> menuItems;
    private TextAnnotationRecyclerItemClick listener;
    private ThemeUserSettingVo theme;
    private Typeface typeface;
    /**
     * -1 means no row is highlighted. The value is compared with menu IDs, not with positions.
     */
    private int selectedId=-1;

    public TextAnnotationMenuAdapter(HashMap<Integer, String> menuItems, ArrayList<Integer> menuIds, ThemeUserSettingVo theme, Typeface typeface){
        this.menuItems=menuItems;
        this.menuIds =menuIds;
        this.theme = theme;
        this.typeface = typeface;
    }

    public void setListener(TextAnnotationRecyclerItemClick listener){
        this.listener = listener;
    }

    @Override
    public TextAnnotationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View menuView = inflater.inflate(R.layout.text_annotation_menu_view, parent, false);
        return new TextAnnotationViewHolder(menuView);
    }

    @Override
    public void onBindViewHolder(TextAnnotationViewHolder holder, final int position) {
        holder.menuText.setAllCaps(false);
        holder.menuText.setTypeface(typeface);
        holder.menuText.setText(menuItems.get(menuIds.get(position)));
        holder.menuText.setTextColor(Color.parseColor(theme.getmKitabooMainColor()));

        // The click handler reads the row's ID back from this tag. The listener must be set before
        // any tap.
        holder.menuText.setTag(menuIds.get(position));

        holder.menuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = (int) v.getTag();
                listener.onAnnotationRecyclerItemClick((Integer) v.getTag());
                // A full rebind clears the old highlight and draws the new one. For example,
                // tapping ID 5 after ID 3 repaints both rows.
                notifyDataSetChanged();

            }
        });

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);

        if (selectedId == (menuIds.get(position).intValue())) {
            gd.setColor(Color.parseColor(theme.getmKitabooMainColor()));
            holder.menuText.setTextColor(holder.menuText.getContext().getResources().getColor(R.color.white));
        } else {
            // Recycled views may still carry a highlight from another row, so every unselected row
            // gets a null background and the plain text color on each bind.
            gd = null;
            holder.menuText.setTextColor(Color.parseColor(theme.getmKitabooMainColor()));
        }
        holder.menuText.setBackground(gd);

    }

    @Override
    public int getItemCount() {
        return menuIds.size();
    }

    public class TextAnnotationViewHolder extends RecyclerView.ViewHolder{
        private TextView menuText;

        public TextAnnotationViewHolder(View itemView) {
            super(itemView);

            menuText = (TextView) itemView.findViewById(R.id.menu_text);
        }
    }

    /**
     * Drops the highlight. Rows change only when they are next bound, because no notify call is
     * made here.
     */
    public void setCurrentItemPosition(){
        selectedId= -1;
    }
}
