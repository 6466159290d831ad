/*
 * Shows a focusable popup with a grid of text color swatches, hands the tapped color to an
 * OnColorSelectedListener, then dismisses itself. The two-argument-plus newInstance creates the
 * popup and runs initialize. initialize inflates the content, frames the grid container in the
 * theme main color and attaches a TextColorAdapter built from the colors array. On every bind,
 * getView resets the cell's background to its original and styles the swatch through
 * styleColorView and setupIconsAccToName. The swatch matching selectedColor gets an oval outline
 * in the theme color. The theme settings are held in a static field that all instances share.
 */
package com.rentalio.customui.textAnnotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.List;

public class TextAnnotationTextColorPickerDialog extends PopupWindow {
    protected OnColorSelectedListener colorSelectedListener;
    /**
     * Swatch colors in grid order. The adapter copies them once when it is built, so a later
     * change to this array does not reach an existing adapter.
     */
    private int[] colors = new int[0];
    /**
     * Cell layout; it needs a LinearLayout with id layoutParent, which getView casts and whose tag
     * it reads.
     */
    private int layoutResId = R.layout.text_annotation_color_picker;
    /**
     * initialize always replaces this default column count of 5.
     */
    private int columns = 5;
    protected Context context;
    private TextColorAdapter adapter;
    private GridView colorGrid;
    private LinearLayout gridContainer;
    /**
     * Static and therefore shared by all instances; each newInstance call overwrites it. It must
     * be non-null whenever the selected swatch is bound, because setupIconsAccToName parses its
     * main color then.
     */
    private static ThemeUserSettingVo themeSettings;
    /**
     * Matched against swatches as an exact int, alpha included.
     */
    protected int selectedColor;

    public interface OnColorSelectedListener {
        void onColorSelected(int color);

        void onDismiss();
    }

    public TextAnnotationTextColorPickerDialog(Context context) {
        super(context);
        this.context = context;
    }

    public static TextAnnotationTextColorPickerDialog newInstance(Context context) {
        return new TextAnnotationTextColorPickerDialog(context);
    }

    /**
     * One-step factory: creates the popup, initializes it, then records the theme in the static
     * field used when outlining.
     */
    public static TextAnnotationTextColorPickerDialog newInstance(Context context, @StringRes int titleId, int[] colors, int selectedColor, int columns, ThemeUserSettingVo themeUserSettingVo) {
        TextAnnotationTextColorPickerDialog dialog = newInstance(context);
        dialog.initialize(titleId, colors, selectedColor, columns, themeUserSettingVo);
        themeSettings = themeUserSettingVo;
        return dialog;
    }

    /**
     * Styles the swatch only when it is a TextView. Other view types, or a layout without
     * color_view, stay as inflated.
     */
    private void styleColorView(View colorView, int color, LinearLayout parentLayout) {

        if (colorView instanceof TextView) {
            setupIconsAccToName((TextView) colorView, PlayerUIConstants.ANNOTATION_TEXT_COLOR_POPUP_IC_TEXT, color, parentLayout);
        } else if (colorView instanceof TextView) {
            ((TextView) colorView).setTextColor((color));
        }
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        colorSelectedListener = listener;
    }

    /**
     * Gives the popup a wrap-content height, a width from the color_popup_width dimension and
     * focus. The theme must be non-null with a main color that Color.parseColor can parse, or this
     * throws.
     */
    public void initialize(@StringRes int titleId, int[] colors, int selectedColor, int columns, ThemeUserSettingVo themeUserSettingVo) {
        this.colors = colors;
        this.columns = columns;
        this.selectedColor = selectedColor;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View colorView = inflater.inflate(R.layout.dash_dialog_colors, null);
        // An empty BitmapDrawable is a non-null background that paints nothing.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        int width = (int) context.getResources().getDimension(R.dimen.color_popup_width);
        this.setWidth(width);
        this.setFocusable(true);
        this.setContentView(colorView);
        gridContainer = colorView.findViewById(R.id.color_grid_container);
        colorGrid = (GridView) colorView.findViewById(R.id.color_grid);
        // Parses the theme color here, so an invalid theme color stops initialize before the grid
        // has an adapter.
        gridContainer.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.parseColor("#f2f2f2"), new float[]{10f, 10f, 10f, 10f, 10f, 10f, 10f, 10f}, 1, Color.parseColor(themeUserSettingVo.getmKitabooMainColor())));
        colorGrid.setNumColumns(this.columns);
        // Built only on the first initialize. Later calls reuse it with its original colors but
        // still pass in the new selection.
        if (adapter == null) {
            adapter = new TextColorAdapter();
        }
        if (adapter != null && colorGrid != null) {
            // The adapter gets its copy of the selection before the grid is given the adapter.
            adapter.setSelectedColor(this.selectedColor);
            colorGrid.setAdapter(adapter);
        }
        // The color comes from the adapter by position, so the exact tapped cell is reported even
        // with duplicate colors. The popup closes on every tap, listener or not.
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (colorSelectedListener != null) {
                    colorSelectedListener.onColorSelected(adapter.getItem(i));
                }
                dismiss();
            }
        });
    }

    /**
     * Draws the ANNOTATION_TEXT_COLOR_POPUP_IC_TEXT text in the TypefaceCache font, using the
     * swatch color. On non-mobile devices the size is 21sp; on mobile it keeps the layout size.
     */
    public void setupIconsAccToName(TextView colorView, String menuName, int color, LinearLayout parentLayout) {
        colorView.setTypeface(TypefaceCache.loadTypeface(context, "kitabooread_new_27_12_2018.ttf"));
        colorView.setAllCaps(false);
        colorView.setText(menuName);

        boolean deviceTypeMobile = com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(context);

        if (!deviceTypeMobile) {
            colorView.setTextSize(21.0F);
        }

        colorView.setTextColor(color);
        // outline the selected color with the theme color
        if (selectedColor == color) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // The oval has a 1-pixel stroke in the theme main color and no fill.
            shape.setStroke(1, Color.parseColor(themeSettings.getmKitabooMainColor()));
            parentLayout.setBackgroundDrawable(shape);
        }
    }

    /**
     * Holds a copy of the colors and a separate selectedColor. getView tests this copy,
     * setupIconsAccToName tests the dialog's field, and initialize gives both the same value.
     */
    private class TextColorAdapter extends BaseAdapter {
        private List<Integer> items = new ArrayList<Integer>();
        private int selectedColor;
        /**
         * Overwritten by each getView call, so it holds the cell bound last.
         */
        private LinearLayout itemLayout;

        private TextColorAdapter() {
            for (int item : colors) items.add(item);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Integer getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The color int doubles as the item id, so equal colors share an id; for example,
            // 0xFF0000FF is the id -16776961.
            return items.get(position);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View rowView = view;

            // Only a row inflated here stores its original background in the tag; recycled rows
            // already have it.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(layoutResId, parent, false);

                // Keep the layout's own background so a reused row can be reset before binding.
                View newParent = rowView.findViewById(R.id.layoutParent);
                newParent.setTag(newParent.getBackground());

            }

            // Looked up on every bind, so it refers to the parent of the row being bound.
            itemLayout = (LinearLayout) rowView.findViewById(R.id.layoutParent);
            // Resetting first means a recycled cell that was once selected starts from its plain
            // background.
            itemLayout.setBackgroundDrawable((Drawable) itemLayout.getTag());

            int color = getItem(position);
            // With colors {black, red} and red selected, only the second cell takes this branch.
            if (color == selectedColor) {

                // both branches clear the item background with an empty drawable
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                    rowView.findViewById(R.id.layoutParent).setBackground(new Drawable() {
                        @Override
                        public void draw(Canvas canvas) {

                        }

                        @Override
                        public void setAlpha(int i) {

                        }

                        @Override
                        public void setColorFilter(ColorFilter colorFilter) {

                        }

                        @Override
                        public int getOpacity() {
                            return 0;
                        }
                    });

                else
                    rowView.findViewById(R.id.layoutParent).setBackground(new Drawable() {
                        @Override
                        public void draw(Canvas canvas) {

                        }

                        @Override
                        public void setAlpha(int i) {

                        }

                        @Override
                        public void setColorFilter(ColorFilter colorFilter) {

                        }

                        @Override
                        public int getOpacity() {
                            return 0;
                        }
                    });

            }

            // Runs after the background choice above, so the selected swatch's oval outline is
            // what ends up drawn.
            styleColorView(rowView.findViewById(R.id.color_view), color, itemLayout);
            return rowView;
        }

        /**
         * Refreshes only on a real change. The field begins at 0, and initialize calls this before
         * setAdapter, so that first refresh has nothing to redraw.
         */
        public void setSelectedColor(int color) {
            if (selectedColor != color) {
                selectedColor = color;
                notifyDataSetChanged();
            }
        }
    }
}
