/*
 * Shows a focusable popup with a grid of colour swatches and reports the tapped colour to a
 * listener before closing. A factory creates the popup and calls initialize. initialize inflates
 * the layout, sizes the popup from dimension resources, draws a rounded border in the theme colour
 * and binds an adapter built from the colour array. The adapter renders each cell by tinting an
 * icon or text with its colour, and it blanks the background of the cell that matches the selected
 * colour. Swatch icons are glyphs from a text icon font, built by setupIconsAccToName.
 */
package com.rentalio.customui.pentool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.epubreader.customview.TextIconDrawable;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialogDash extends PopupWindow {

    /**
     * Returns a popup with no content or size yet; initialize supplies both.
     */
    public static ColorPickerDialogDash newInstance(Context context) {
        return new ColorPickerDialogDash(context);
    }

    /**
     * Create a new Color Picker Dialog with the specified details.
     *
     * @param context        The context the dialogDash is to run in.
     * @param dialogTitle    The title of the dialogDash.
     * @param colorKeys      An array of colour values.
     * @param initialColorId The initially selected colour.
     * @param columns        The number of columns in the grid of colors the
     *                       user will be presented with when the dialogDash opens.
     * @param themeUserSettingVo The theme settings supplying the border colour.
     */
    public static ColorPickerDialogDash newInstance(Context context, int dialogTitle,
                                                    int[] colorKeys, int initialColorId, int columns, ThemeUserSettingVo themeUserSettingVo) {
        ColorPickerDialogDash ret = newInstance(context);
        ret.initialize(dialogTitle, colorKeys, initialColorId, columns,themeUserSettingVo);
        return ret;
    }

    protected Context context;
    protected OnColorSelectedListener colorSelectedListener;

    private ColorAdapter adapter;
    private GridView colorGrid;
    private int[] colors = new int[0];
    /**
     * The initial selection handed to the adapter. Taps do not update it.
     */
    protected int selectedColor;
    /**
     * Layout inflated for each grid cell. getView looks up views with ids layoutParent and
     * color_view in it.
     */
    private int itemLayoutRes = R.layout.dash_grid_item_color;
    private int columns = 5;
    private LinearLayout gridContainer;
    public ColorPickerDialogDash(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Set a OnColorSelectedListener to listen for a colour be chosen.
     * @param listener the listener to notify
     */
    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.colorSelectedListener = listener;
    }

    /**
     * An ImageView gets the default icon glyph tinted with the colour, and a TextView gets it as
     * its text colour. Any other view is left unchanged.
     */
    private void applyColorToView(View view, int color) {

        if (view instanceof ImageView) {
            ImageView imgv = (ImageView) view;
            imgv.getContext().getResources();
            imgv.getDrawable();
            setupIconsAccToName(imgv, PlayerUIConstants.PT_DEFAULT_IC_TEXT,color);

        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }

    }

    public void initialize(int dialogTitle, int[] colors, int initialColorId,
                              int columns,ThemeUserSettingVo themeUserSettingVo) {
        // The array is read only when the adapter is first built.
        this.colors = colors;
        this.columns = columns;
        this.selectedColor = initialColorId;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View layout = inflater.inflate(R.layout.dash_dialog_colors, null);

        this.setBackgroundDrawable(new BitmapDrawable());

        this.setHeight((int)(context.getResources().getDimension(R.dimen.color_popup_height)));
        this.setWidth((int)(context.getResources().getDimension(R.dimen.color_popup_width)));
        this.setFocusable(true);
        this.setContentView(layout);

        gridContainer = (LinearLayout) layout.findViewById(R.id.color_grid_container);
        colorGrid = (GridView) layout.findViewById(R.id.color_grid);

        // A rounded white box with all eight corner radii set to 40 and a stroke 2 wide in the
        // theme's main colour. Color.parseColor throws IllegalArgumentException if that string is
        // not a colour.
        gridContainer.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.WHITE, new float[]{40,40,40,40,40,40,40,40},
                2, Color.parseColor(themeUserSettingVo.getmKitabooMainColor())));

        colorGrid.setNumColumns(this.columns);

        // The adapter is built once per popup and copies the colours present at that time. A
        // second initialize call changes the column count and the selection but not the listed
        // colours.
        if(adapter == null) {
            adapter = new ColorAdapter();
        }
        ColorAdapter adapter=this.adapter;
        if(adapter != null && colorGrid != null) {
            // setSelectedColor notifies observers only when the value changes. For example, an
            // initial colour of 0 leaves the adapter's default 0 in place without a notification.
            adapter.setSelectedColor(this.selectedColor);
            colorGrid.setAdapter(adapter);
        }

        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The listener, if set, receives the swatch colour with isUserSelected true. The
                // popup is dismissed whether or not a listener is set.
                if(colorSelectedListener != null) {
                    colorSelectedListener.onColorSelected(adapter.getItem(position), true);
                }
                dismiss();
            }



        });
    }

    /**
     * Items are boxed copies of the colours taken at construction, so later changes to the array
     * are not seen.
     */
    private class ColorAdapter extends BaseAdapter {
        private List<Integer> items = new ArrayList<Integer>();
        private int selectedColor;

        private ColorAdapter() {
            for(int color : colors) {
                items.add(color);
            }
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
            // The colour value itself serves as the row id, so duplicate colours share an id.
            return getItem(position);
        }

        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A cell is inflated only when no recycled view is offered; otherwise the recycled
			// view is reused as it is.
			if (convertView == null) {
				LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(itemLayoutRes,parent,false);
			}

			int color = getItem(position);


			// For the selected colour, the cell's layoutParent background becomes a drawable that
			// draws nothing. Both SDK branches install the same blank drawable.
			if (color == selectedColor) {
				if (Build.VERSION.SDK_INT > 15)
					convertView.findViewById(R.id.layoutParent).setBackground(
							new Drawable() {
								@Override
								public void draw(Canvas canvas) {
								}

								@Override
								public void setAlpha(int alpha) {
								}

								@Override
								public void setColorFilter(ColorFilter cf) {
								}

								@Override
								public int getOpacity() {
									return PixelFormat.UNKNOWN;
								}
							});
				else
					convertView.findViewById(R.id.layoutParent).setBackground(
							new Drawable() {
								@Override
								public void draw(Canvas canvas) {
								}

								@Override
								public void setAlpha(int alpha) {
								}

								@Override
								public void setColorFilter(ColorFilter cf) {
								}

								@Override
								public int getOpacity() {
									return PixelFormat.UNKNOWN;
								}
							});

			}

			View imgColor = convertView.findViewById(R.id.color_view);
			applyColorToView(imgColor, color);

			return convertView;
		}

        /**
         * Compares with the stored value so that only a real change triggers notifyDataSetChanged.
         */
        public void setSelectedColor(int selectedColor) {
            if(this.selectedColor != selectedColor) {
                this.selectedColor = selectedColor;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * A callback interface to get access to the user's color selection
     */
    public interface OnColorSelectedListener {
        /**
         * Notify the host activity that a color has been selected.
         * @param color  The colour value.
         * @param isUserSelected was the colour selected by the user of the activity? Or was it set programmatically
         */
        public void onColorSelected(int color, boolean isUserSelected);

        public void onDismiss();

    }

	 /**
	  * The ImageView overload loads the font from Utils.getFontFilePath(), while the ImageButton
	  * overload names it by the kitaboo_font_file_name string resource. Both size the glyph to 24
	  * dp and tint it with SRC_IN.
	  */
	 public void setupIconsAccToName(ImageView imageView, String string,int color)
	 {
		 TextIconDrawable iconDrawable = new TextIconDrawable(context, string, com.rentalio.epubreader.Utility.Utils.getFontFilePath());
		 iconDrawable.setSizeDp(24).setColorFilter(new android.graphics.PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN));
		 imageView.setImageDrawable(iconDrawable);
	 }
	 public void setupIconsAccToName(ImageButton imageButton,String string,int color)
	 {
		 TextIconDrawable iconDrawable = new TextIconDrawable(context, string,
				 context.getResources().getString( R.string.kitaboo_font_file_name));
		 iconDrawable.setSizeDp(24).setColorFilter(new android.graphics.PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN));
		 imageButton.setImageDrawable(iconDrawable);
	 }
}
