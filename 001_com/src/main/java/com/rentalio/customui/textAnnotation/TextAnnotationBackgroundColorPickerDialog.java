/*
 * Shows a focusable popup with a grid of color swatches, reports the tapped color to an
 * OnColorSelectedListener, then closes itself. newInstance(context, ...) builds the popup and
 * calls initialize. initialize inflates the content, frames the grid container in the theme main
 * color and attaches a BackgroundColorAdapter built from the colors array. getView binds each cell
 * by restoring the cell's original background and passing the swatch to styleColorView and
 * setupIconsAccToName. The cell whose color equals selectedColor ends up with an oval outline in
 * the theme color. The theme settings sit in a static field, so every instance of this class
 * shares them.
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

public class TextAnnotationBackgroundColorPickerDialog extends PopupWindow {

    protected OnColorSelectedListener colorSelectedListener;

    /**
     * Color ints shown in the grid, one cell each, in array order. The adapter copies them when it
     * is created, so replacing this array later does not change an existing adapter.
     */
    private int[] colors = new int[0];
    /**
     * Layout inflated for each cell. It must contain a LinearLayout with id layoutParent, because
     * getView casts that view and reads its tag.
     */
    private int layoutResId = R.layout.text_annotation_color_picker;
    /**
     * Grid column count; initialize always overwrites this default of 5.
     */
    private int columns = 5;

    protected Context context;
    private BackgroundColorAdapter adapter;
    private GridView colorGrid;
    private LinearLayout gridContainer;
    /**
     * Static, so the latest newInstance call sets it for every instance. setupIconsAccToName reads
     * its main color whenever it outlines the selected cell, so it must be set before such a cell
     * is bound.
     */
    private static ThemeUserSettingVo themeSettings;

    /**
     * Compared as an exact int with each swatch, so the alpha bits must match as well.
     */
    protected int selectedColor;

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
        void onDismiss();
    }

    public TextAnnotationBackgroundColorPickerDialog(Context context) {
        super(context);
        this.context = context;
    }
    
    public static TextAnnotationBackgroundColorPickerDialog newInstance(Context context) {
        return new TextAnnotationBackgroundColorPickerDialog(context);
    }

    /**
     * Builds and initializes the popup in one call, then stores the theme in the shared static
     * field that setupIconsAccToName reads.
     */
    public static TextAnnotationBackgroundColorPickerDialog newInstance(Context context, @StringRes int titleId,
                                                           int[] colors, int selectedColor,
                                                           int columns, ThemeUserSettingVo themeUserSettingVo) {

        TextAnnotationBackgroundColorPickerDialog dialog = newInstance(context);
        dialog.initialize(titleId, colors, selectedColor, columns, themeUserSettingVo);
        themeSettings=themeUserSettingVo;

        return dialog;
    }

    /**
     * Only a TextView swatch gets styled. Any other view type, or a missing color_view, is left as
     * inflated.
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
     * Sizes the popup to wrap its content height and to the width of the color_popup_width
     * dimension, and makes it focusable. themeUserSettingVo must be non-null, and its main color
     * must be a string Color.parseColor accepts; otherwise Color.parseColor throws
     * IllegalArgumentException.
     */
    public void initialize(@StringRes int titleId,
                           int[] colors, int selectedColor,
                           int columns, ThemeUserSettingVo themeUserSettingVo) {
        this.colors = colors;
        this.columns = columns;
        this.selectedColor = selectedColor;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View colorView = inflater.inflate(R.layout.dash_dialog_colors, null);

        // A BitmapDrawable with no bitmap gives the popup a non-null background that draws
        // nothing.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        int width = (int) context.getResources().getDimension(R.dimen.color_popup_width);
        this.setWidth(width);
        this.setFocusable(true);
        this.setContentView(colorView);

        gridContainer =colorView.findViewById(R.id.color_grid_container);
        colorGrid =(GridView) colorView.findViewById(R.id.color_grid);

        // The theme color is parsed here, so an unparseable theme color makes initialize fail
        // before the grid gets its column count or adapter.
        gridContainer.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.parseColor("#f2f2f2"), new float[]{10f, 10f, 10f, 10f, 10f, 10f, 10f, 10f}, 1, Color.parseColor(themeUserSettingVo.getmKitabooMainColor())));
        colorGrid.setNumColumns(this.columns);

        // Created only once per dialog. A repeated initialize keeps the first adapter and the
        // colors it copied, but the new selected color is still pushed into it below.
        if (adapter == null) {
            adapter = new BackgroundColorAdapter();
        }

        if (adapter != null && colorGrid != null) {
            // Sets the adapter's own copy of the selection before the grid is given the adapter.
            adapter.setSelectedColor(this.selectedColor);
            colorGrid.setAdapter(adapter);
        }

        // Reads the color through the adapter by position, so duplicate colors still report the
        // tapped cell's value. The popup closes after every tap, with or without a listener.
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
     * Renders the ANNOTATION_TEXT_COLOR_POPUP_IC_TEXT text in the font loaded from TypefaceCache
     * and colors it with the swatch color. The size is 21sp on non-mobile devices and the layout's
     * own size otherwise.
     */
    public void setupIconsAccToName(TextView colorView, String menuName, int color, LinearLayout parentLayout) {

    colorView.setTypeface(TypefaceCache.loadTypeface(context, "kitabooread_new_27_12_2018.ttf"));
    colorView.setAllCaps(false);
    colorView.setText(menuName);

    boolean deviceTypeMobile = com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(context);

    if(!deviceTypeMobile) {
        colorView.setTextSize(21.0F);
    }

    colorView.setTextColor(color);

        // outline the selected color with the theme color
        if (selectedColor == color) {

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // A 1-pixel oval stroke in the theme main color; the oval has no fill.
            shape.setStroke(1, Color.parseColor(themeSettings.getmKitabooMainColor()));
            parentLayout.setBackgroundDrawable(shape);
        }

    }

    /**
     * Keeps its own copy of the colors and its own selectedColor. getView compares against this
     * copy, while setupIconsAccToName compares against the dialog's field; initialize sets both to
     * the same value.
     */
    private class BackgroundColorAdapter extends BaseAdapter {

        private List<Integer> items = new ArrayList<Integer>();
        private int selectedColor;
        /**
         * Scratch reference reassigned on every getView call; it holds the cell bound most
         * recently.
         */
        private LinearLayout itemLayout;

        private BackgroundColorAdapter() {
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
            // Uses the color int itself as the id, so equal colors share an id. Opaque colors are
            // negative ints, so 0xFFFF0000 becomes the id -65536.
            return items.get(position);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View rowView = view;

            // Only a freshly inflated row records its original background in the tag; a recycled
            // row already carries it.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(layoutResId, parent, false);

                // Keep the layout's own background so a reused row can be reset before binding.
                View newParent = rowView.findViewById(R.id.layoutParent);
                newParent.setTag(newParent.getBackground());

            }

            // Looked up on every bind, so it refers to the parent of the row being bound.
            itemLayout = (LinearLayout) rowView.findViewById(R.id.layoutParent);
            // Restores the stored original before the selection check, so a recycled cell that
            // showed the selection earlier loses that look.
            itemLayout.setBackgroundDrawable((Drawable) itemLayout.getTag());

            int color = getItem(position);
            // For colors {red, blue} with blue selected, only the second cell enters this branch.
            if (color == selectedColor) {

                // both branches clear the item background with an empty drawable
                if (Build.VERSION.SDK_INT> Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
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

            // Styling runs last, so the oval outline for the selected color replaces the
            // background chosen above.
            styleColorView(rowView.findViewById(R.id.color_view), color, itemLayout);
            return rowView;
        }

        /**
         * Refreshes the grid only when the value changes. The field starts at 0, and initialize
         * calls this before setAdapter, so this first refresh has no cells to redraw.
         */
        public void setSelectedColor(int color) {
            if (selectedColor != color) {
                selectedColor = color;
                notifyDataSetChanged();
            }
        }
    }



}
