package com.rentalio.customui.pentool;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

/**
 * Size popup for the pen tool size selection option in the eBook.
 *
 */
public class ColorSizeDialogDash extends PopupWindow implements SeekBar.OnSeekBarChangeListener {
	
	private int color;


	/**
	 * Context of this popup, used to inflate the layout and read resources.
	 */
	private Context context;

    protected OnSizeChangedListener sizeChangedListener;

    protected int selectedSize;

    private SeekBar sizeSeekbar;
    private ImageView penSizePreview;

	private View separator;

	private LinearLayout sizePopContainer;

    public static ColorSizeDialogDash newInstance(Context context) {
        return new ColorSizeDialogDash(context);
    }

    /**
     * Create a new color size dialogDash with the given details.
     * @param context The activity context of the calling activity.
     * @param dialogTitle  The dialogDash title.
     * @param selectedSize The current pen size.
     * @param maxSize The max size.
     * @param color The colour of the size preview.
     * @param themeUserSettingVo The theme settings supplying the popup colours.
     */
    public static ColorSizeDialogDash newInstance(Context context, int dialogTitle, int selectedSize, int maxSize, int color, ThemeUserSettingVo themeUserSettingVo) {
        ColorSizeDialogDash retVal = newInstance(context);
        retVal.initialize(dialogTitle, selectedSize, maxSize, color,themeUserSettingVo);
        return retVal;
    }

    public ColorSizeDialogDash(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Progress 0 to 100 maps linearly between the SMALL and BIG pen sizes; integer division
        // floors, so if SMALL is 2 and BIG is 12, progress 55 gives 2 + 550/100 = 7.
        int small = PentoolHelper.PenSize.SMALL.size;
        int step=(PentoolHelper.PenSize.BIG.size-small);
        int modSize = small + (progress)*step/100;

			// The preview may be null if a progress change arrives before initialize has looked it
			// up.
			updatePreview(modSize);

        if(sizeChangedListener != null) {
            sizeChangedListener.OnSizeChanged(modSize);
        }
    }

    private void updatePreview(float progress) {
        // Eight pixels are added so even the smallest size shows a visible dot.
        progress = progress + 8;

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(this.color);
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setSize((int) progress,(int) progress);

        penSizePreview.setImageDrawable(drawable);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Set a OnSizeChangedListener to listen for a pen size be chosen.
     * @param listener the listener to notify
     */
    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }
    /**
     * dialogTitle and maxSize are not used; the bar range is always 0 to 100.
     */
    public void initialize(int dialogTitle, int initialPensize, int maxSize, int initialColorId,ThemeUserSettingVo themeUserSettingVo) {
        this.selectedSize=initialPensize;
        this.color = initialColorId;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View layout = inflater.inflate(R.layout.dash_scrubber_color, null);

        this.setBackgroundDrawable(new BitmapDrawable());

        this.setHeight((int)(context.getResources().getDimension(R.dimen.color_popup_height)));
        this.setWidth((int)(context.getResources().getDimension(R.dimen.color_popup_width)));
        this.setFocusable(true);
        this.setContentView(layout);

        sizePopContainer = (LinearLayout) layout.findViewById(R.id.size_pop_container);

        sizePopContainer.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.WHITE, new float[]{10,10,10,10,10,10,10,10}
                , 2, Color.parseColor(themeUserSettingVo.getmKitabooMainColor())));

        sizeSeekbar= (SeekBar) layout.findViewById(R.id.seekBarSize);
		
        separator= layout.findViewById(R.id.separator);

		separator.setBackgroundColor(Color.parseColor(themeUserSettingVo.getmKitabooMainColor()));
		
        // The range must stay 100 because both the size formula and the reverse mapping divide by
        // 100.
        sizeSeekbar.setMax(100);

        penSizePreview = (ImageView) layout.findViewById(R.id.imgPenSize);

        sizeSeekbar.setOnSeekBarChangeListener(this);


        int color = Color.parseColor(themeUserSettingVo.getmKitabooMainColor());
        sizeSeekbar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] {color ,color});
        gd.setShape(GradientDrawable.OVAL);
		gd.setSize((int)context.getResources().getDimension(R.dimen.seekbar_thumb_size_dimen), (int)context.getResources().getDimension(R.dimen.seekbar_thumb_size_dimen));
        gd.setStroke(0, 0xFF000000);

        sizeSeekbar.setThumb(gd);
        // The initial progress is set after layout, so onProgressChanged sends the listener the
        // mapped size once on opening.
        sizeSeekbar.post(new Runnable(){
            @Override
            public void run() {
                int targetProgress=0;

                // With the kois pen tool flag, size 1 maps to progress 0, sizes 2, 4 and 6 use the
                // inverse of the size mapping, rounded up so it maps back to the same size, and
                // anything else maps to 0.
                if (context.getResources().getBoolean(R.bool.kois_pen_tool)) {
					if (selectedSize == 1) {
						targetProgress = 0;
						// Size 1 sets progress 0, which may not fire a change callback, so the
						// preview is drawn here.
						updatePreview(0.0f);
					} else if (selectedSize ==2 || selectedSize ==4 || selectedSize ==6) {
						targetProgress=((selectedSize-PentoolHelper.PenSize.SMALL.size)*100+PentoolHelper.PenSize.BIG.size-PentoolHelper.PenSize.SMALL.size-1)
								/(PentoolHelper.PenSize.BIG.size-PentoolHelper.PenSize.SMALL.size);
					}
				} else {
					// Inverse of the size mapping, rounded up so it maps back to the same size, e.g.
					// SMALL 3, BIG 24, size 12 gives 9 * 100 / 21 = 42.86, so 43; a result of 0 is
					// bumped to 1.
					targetProgress=((selectedSize-PentoolHelper.PenSize.SMALL.size)*100+PentoolHelper.PenSize.BIG.size-PentoolHelper.PenSize.SMALL.size-1)
							/(PentoolHelper.PenSize.BIG.size-PentoolHelper.PenSize.SMALL.size);
					if (targetProgress == 0) {
						targetProgress++;
					}
				}
                sizeSeekbar.setProgress(targetProgress);
            }
        });
    }

    /**
     * Same border as initialize, so it must be called after initialize and with a parseable colour
     * string.
     */
    public void setBackgroundColorPopup(String color) {
        sizePopContainer.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.WHITE, new float[]{10, 10, 10, 10, 10, 10, 10, 10},
                2, Color.parseColor(color)));
    }

    public void hideOrShowImagePenSizeDrawable(int visibility) {
		penSizePreview.setVisibility(visibility);
	}

	public void showOrHideSeparatorLine(int visibility) {
		separator.setVisibility(visibility);
	}
	
	public void setProgressBarDrawable(Drawable drawable) {
		sizeSeekbar.setProgressDrawable(drawable);
		
	}

	public SeekBar getSeekbar() {
		return sizeSeekbar;
	}

	

    public interface OnSizeChangedListener {
        /**
         * Notify the host activity that a pen size has been selected.
         * @param size The new pen size.
         */
        public void OnSizeChanged(int size);

		/**
		 * Not called anywhere here; implementers still have to provide it.
		 */
		public void onSizeDismiss();
    }
}
