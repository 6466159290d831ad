/*
 * Shows a popup with an eight-step seek bar (0 to 7) for choosing a pen size, tinted with the
 * theme's main color. It also shows a preview dot of the chosen size and a numeric label that
 * follows the thumb. The static newInstance(context, ...) builds the popup and calls initialize,
 * which inflates the layout and sets up the views. initialize then posts a task that sets the
 * starting step from the current size. Every progress change is turned back into a pen size,
 * redrawn in the preview and reported to OnSizeChangedListener.
 */
package com.rentalio.customui.readaloud;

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
import android.widget.TextView;

import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.pentool.PentoolHelper;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

/**
 * Popup with a seek bar of steps 0..7 that map onto the PentoolHelper pen size range and report
 * the chosen size to OnSizeChangedListener.
 */
public class ColorSizeDialogDashReadAloud extends PopupWindow implements SeekBar.OnSeekBarChangeListener {

    /**
     * Context of this popup, used to inflate the layout and read resources.
     */
    private Context context;
    /**
     * Null until setOnSizeChangedListener is called; size changes are then still drawn but not
     * reported.
     */
    protected OnSizeChangedListener sizeChangedListener;
    /**
     * Pen size the popup opens with; read by the posted task in initialize to choose the starting
     * step.
     */
    protected int selectedSize;
    private SeekBar sizeSeekBar;
    private ImageView penSizeImage;
    private View separator;
    /**
     * Fill color of the preview dot.
     */
    private int color;

    private LinearLayout container;
    private TextView seekText;

    public ColorSizeDialogDashReadAloud(Context context) {
        super(context);
        this.context = context;
    }

    public static ColorSizeDialogDashReadAloud newInstance(Context mContext)
    {
        return new ColorSizeDialogDashReadAloud(mContext);
    }

    public static ColorSizeDialogDashReadAloud newInstance(Context context, int title, int selectedSize,
                                                           int maxSizeValue, int color, ThemeUserSettingVo mThemeUserSettingVo) {

        ColorSizeDialogDashReadAloud dialog = newInstance(context);
        dialog.initialize(title, selectedSize, maxSizeValue, color, mThemeUserSettingVo);
        return dialog;
    }

    /**
     * Adds 8 so that size 0 still draws a visible dot; for example, size 4 gives a 12 by 12 oval.
     */
    private void updatePenSizeImage(float size) {
        size = size + 8;
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setShape(GradientDrawable.OVAL);
        gd.setSize((int) size, (int) size);
        penSizeImage.setImageDrawable(gd);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    public void initialize(int title, int selectedSize, int maxSizeValue, int color, ThemeUserSettingVo mThemeUserSettingVo) {

        this.selectedSize = selectedSize;
        this.color = color;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.dash_readaloud_scrubber_color, null);

        setBackgroundDrawable(new BitmapDrawable());
        // Size comes from dimension resources, and setFocusable lets the popup take touches and
        // key events.
        setHeight((int) context.getResources().getDimension(R.dimen.color_popup_height));
        setWidth((int) context.getResources().getDimension(R.dimen.color_popup_width));
        setFocusable(true);

        setContentView(view);

        container = (LinearLayout) view.findViewById(R.id.size_pop_container);
        seekText = (TextView) view.findViewById(R.id.seektext);
        // Rounded white card: eight corner radii of 10, a border width of 2, and the theme color
        // as the border.
        container.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.WHITE, new float[]{10, 10, 10, 10, 10, 10, 10, 10}, 2, Color.parseColor(mThemeUserSettingVo.getmKitabooMainColor())));
        sizeSeekBar = (SeekBar) view.findViewById(R.id.seekBarSize);
        separator = view.findViewById(R.id.separator);
        separator.setBackgroundColor(Color.parseColor(mThemeUserSettingVo.getmKitabooMainColor()));

        // Steps 0 to 7 give eight sizes; the same 7 appears in the conversions in the posted task
        // and in onProgressChanged.
        sizeSeekBar.setMax(7);
        penSizeImage = (ImageView) view.findViewById(R.id.imgPenSize);
        sizeSeekBar.setOnSeekBarChangeListener(this);

        int themeColor = Color.parseColor(mThemeUserSettingVo.getmKitabooMainColor());
        // SRC_ATOP tints the track with the theme color while keeping the drawable's shape.
        sizeSeekBar.getProgressDrawable().setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        // The thumb is an oval filled with the theme color, with a zero-width stroke, so no
        // outline shows.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{themeColor, themeColor});
        gd.setShape(GradientDrawable.OVAL);
        gd.setSize((int) context.getResources().getDimension(R.dimen.seekbar_thumb_size_dimen), (int) context.getResources().getDimension(R.dimen.seekbar_thumb_size_dimen));
        gd.setStroke(0, android.graphics.Color.BLACK);

        sizeSeekBar.setThumb(gd);

        // Runs after initialize and newInstance have returned, so a listener set right after
        // construction still receives the size from the onProgressChanged call that setProgress
        // triggers.
        sizeSeekBar.post(new Runnable() {
            @Override
            public void run() {

                int totalSteps = 0;
                // With the kois_pen_tool flag set, only sizes 1, 2, 4 and 6 map to steps 0 to 3;
                // any other size leaves step 0 and draws no preview.
                if (context.getResources().getBoolean(R.bool.kois_pen_tool) == true) {
                    if (ColorSizeDialogDashReadAloud.this.selectedSize == 1) {
                        totalSteps = 0;
                        // Setting progress to 0 on a bar already at 0 does not call
                        // onProgressChanged, so the preview is drawn here directly.
                        updatePenSizeImage(0);
                    } else if (ColorSizeDialogDashReadAloud.this.selectedSize == 2) {
                        totalSteps = 1;
                    } else if (ColorSizeDialogDashReadAloud.this.selectedSize == 4) {
                        totalSteps = 2;
                    } else if (ColorSizeDialogDashReadAloud.this.selectedSize == 6) {
                        totalSteps = 3;
                    }
                } else {
                    // Linear mapping with integer division: step = (selected - SMALL) * 7 / (BIG -
                    // SMALL). A result of 0 keeps step 0 and draws the smallest pen size directly.
                    totalSteps = (ColorSizeDialogDashReadAloud.this.selectedSize - PentoolHelper.PenSize.SMALL.getSize()) * 7 / (PentoolHelper.PenSize.BIG.getSize() - PentoolHelper.PenSize.SMALL.getSize());
                    if (totalSteps == 0) {
                        updatePenSizeImage(PentoolHelper.PenSize.SMALL.getSize());
                    }
                }
                sizeSeekBar.setProgress(totalSteps);
            }
        });


    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (fromUser) {
            // Thumb travel in pixels: for example, width 300, thumb offset 20 and progress 7 give
            // (300 - 40) * 7 / 7 = 260, and the label is placed at the bar's x + 260 + 10.
            final int sizeOfSeekbarProgress = (seekBar.getWidth() - 2 * seekBar.getThumbOffset()) * progress / seekBar.getMax();
            // Shows the step number, not the pen size, such as "3.00".
            seekText.setText("" + Integer.toString(progress) + ".00");
            seekText.setTextColor(context.getResources().getColor(R.color.white));
            seekText.setX(seekBar.getX() + sizeOfSeekbarProgress + seekBar.getThumbOffset() / 2);

        }

        // Reverses the step mapping with integer division; for example, if SMALL were 2 and BIG
        // 16, step 3 gives 3 * 14 / 7 + 2 = 8. Step 7 always gives BIG.
        int currentSelectedSize = progress * (PentoolHelper.PenSize.BIG.getSize() - PentoolHelper.PenSize.SMALL.getSize()) / 7 + PentoolHelper.PenSize.SMALL.getSize();

        updatePenSizeImage(currentSelectedSize);

        if(sizeChangedListener != null && sizeChangedListener instanceof OnSizeChangedListener)
            sizeChangedListener.OnSizeChanged(currentSelectedSize);
    }

    /**
     * Needs initialize to have run first, since container is only set there.
     */
    public void setBackgroundColorPopup(String mKitabooMainColor) {

        container.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.WHITE, new float[]{10, 10, 10, 10, 10, 10, 10, 10}, 2, Color.parseColor(mKitabooMainColor)));

    }

    public void hideOrShowImagePenSizeDrawable(int visibility) {
        penSizeImage.setVisibility(visibility);
    }

    public void showOrHideSeparatorLine(int visibility) {
        separator.setVisibility(visibility);
    }

    public void setProgressBarDrawable(Drawable mdrawable) {
        sizeSeekBar.setProgressDrawable(mdrawable);

    }

    public SeekBar getSeekbar() {
        return sizeSeekBar;
    }

    public interface OnSizeChangedListener {
        void OnSizeChanged(int selectedSize);

        void onSizeDismiss();
    }

}
