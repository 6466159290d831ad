/*
 * Builds and shows a popup of reading settings for an EPUB reader: night mode, sepia, vertical or
 * horizontal page scroll, font size and text alignment. The hosting Context must implement
 * IEpubSettingPanelListner, because the constructor casts it, and each user change is sent to that
 * listener rather than kept here. setData stores the theme settings and calls openSettingPopup,
 * which inflates the layout and restores the toggles and seek bar from shared preferences keyed by
 * user ID and book ID. setPosition or showPopup then displays the window, so one of them must run
 * after setData.
 */
package com.rentalio.customui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.interfaces.IEpubSettingPanelListner;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.Utils;

@SuppressLint("ValidFragment")
public class EpubSettingPanel extends PopupWindow implements View.OnClickListener {

    private SwitchCompat nightModeToggle;
    private SwitchCompat pageModeToggle;
    private SwitchCompat sepiaToggle;
    private Context context;
    /**
     * The window that is actually shown. It stays null until openSettingPopup runs and is replaced
     * on every later call.
     */
    private PopupWindow settingPopup;
    private ThemeUserSettingVo themeUserSettings;
    private View anchorView;
    private IEpubSettingPanelListner listener;
    private LinearLayout parentLayout;
    private TextView leftAlignText;
    private TextView rightAlignText;
    private TextView centerAlignText;
    private TextView justifyText;

    private SeekBar fontSizeSeekBar;


    @SuppressLint("ValidFragment")
    public EpubSettingPanel(Context context, View anchorView) {

        this.context = context;
        this.anchorView = anchorView;
        // The cast throws ClassCastException if the context does not implement the listener
        // interface.
        this.listener = (IEpubSettingPanelListner) context;
    }

    /**
     * Maps a stored font size name to a seek bar position, ignoring case. For example,
     * "textSizeThree" gives 2. Any unknown name falls back to 0, the same as "textSizeOne".
     */
    private int getFontSizeIndex(String fontSize) {
        int fontSizeValue = 0;
        if (fontSize.equalsIgnoreCase("textSizeOne")) {
            fontSizeValue = 0;

        } else if (fontSize.equalsIgnoreCase("textSizeTwo")) {
            fontSizeValue = 1;

        } else if (fontSize.equalsIgnoreCase("textSizeThree")) {
            fontSizeValue = 2;

        } else if (fontSize.equalsIgnoreCase("textSizeFour")) {
            fontSizeValue = 3;
        } else if (fontSize.equalsIgnoreCase("textSizeFive")) {
            fontSizeValue = 4;

        }
        return fontSizeValue;
    }

    /**
     * Grows the view's height from 1 px to its measured height and makes it visible before the
     * first frame.
     */
    public static void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targtetHeight = v.getMeasuredHeight();

        // Converts the measured pixel height to dp. For example, 300 px at density 2.0 gives 150.
        int height = (int) (targtetHeight
                / v.getContext().getResources().getDisplayMetrics().density);

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                // Each frame sets the height to the target scaled by progress. For example, a 400
                // px target at 0.25 gives 100 px. On the last frame the height switches to
                // WRAP_CONTENT so the view can follow later changes in its content.
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targtetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration(height);
        // This call replaces the dp-based duration set just above, so expansion lasts 600 ms.
        a.setDuration(600);


        v.startAnimation(a);
    }

    /**
     * Shrinks the view from its current measured height toward zero and sets it to GONE on the
     * final frame.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // For example, an initial height of 400 px at progress 0.75 gives 400 - 300 =
                    // 100 px.
                    v.getLayoutParams().height = initialHeight
                            - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        int height = (int) (initialHeight
                / v.getContext().getResources().getDisplayMetrics().density);

        a.setDuration(height);
        // Replaces the dp-based duration from the line above with 500 ms.
        a.setDuration(500);
        v.startAnimation(a);
        v.clearAnimation();
    }

    /**
     * Must be called before setPosition or showPopup, because it creates settingPopup. A null
     * argument makes the border use the color resource instead of the theme color.
     */
    public void setData(ThemeUserSettingVo themeUserSettingVo) {

        this.themeUserSettings = themeUserSettingVo;
        openSettingPopup();
    }

    /**
     * Places the popup's top-left corner at the rect's left edge and bottom edge, so it appears
     * just below the given area.
     */
    public void setPosition(Rect location) {
        settingPopup.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, location.left, location.bottom);
    }

    /**
     * Each call inflates a fresh layout and a new PopupWindow, and rebinds every view field to
     * that new content.
     */
    public void openSettingPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = layoutInflater.inflate(R.layout.setting_popup, null);

        settingPopup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A focusable, outside-touchable popup takes key input and can be dismissed by touching
        // outside it.
        settingPopup.setFocusable(true);
        settingPopup.setOutsideTouchable(true);
        settingPopup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), ""));

        nightModeToggle = popupView.findViewById(R.id.nightTogglemode);
        pageModeToggle = popupView.findViewById(R.id.pagetogglemode);
        sepiaToggle = popupView.findViewById(R.id.sepia_toggle);
        parentLayout = popupView.findViewById(R.id.parent);

        leftAlignText = popupView.findViewById(R.id.text_left);
        centerAlignText = popupView.findViewById(R.id.text_center);
        rightAlignText = popupView.findViewById(R.id.text_right);
        justifyText = popupView.findViewById(R.id.text_justify);

        leftAlignText.setOnClickListener(this);
        rightAlignText.setOnClickListener(this);
        centerAlignText.setOnClickListener(this);
        justifyText.setOnClickListener(this);

        // White fill with a 1 px border, used as the background of the popup's parent layout.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE); // Changes this drawbale to use a single color instead of a gradient
        // A ColorStateList uses the first state set that matches. Each color array below therefore
        // pairs its first entry with unchecked and its second with checked.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked},  // checked

        };

        int[] thumbColors = new int[]{
                Color.WHITE,
                context.getResources().getColor(R.color.kitaboo_main_color)
        };
        int[] trackColors = new int[]{
                Color.GRAY,
                context.getResources().getColor(R.color.transparent_kitaboo_main_color)
        };

        // The sepia toggle gets only a thumb tint, so its track keeps the default. The night and
        // page toggles get both thumb and track tints.
        DrawableCompat.setTintList(DrawableCompat.wrap(sepiaToggle.getThumbDrawable()), new ColorStateList(states, thumbColors));
        DrawableCompat.setTintList(DrawableCompat.wrap(nightModeToggle.getThumbDrawable()), new ColorStateList(states, thumbColors));
        DrawableCompat.setTintList(DrawableCompat.wrap(nightModeToggle.getTrackDrawable()), new ColorStateList(states, trackColors));
        DrawableCompat.setTintList(DrawableCompat.wrap(pageModeToggle.getThumbDrawable()), new ColorStateList(states, thumbColors));
        DrawableCompat.setTintList(DrawableCompat.wrap(pageModeToggle.getTrackDrawable()), new ColorStateList(states, trackColors));

        if (themeUserSettings != null) {
            // Color.parseColor throws IllegalArgumentException if the theme's main color string
            // cannot be parsed.
            gd.setStroke(1, Color.parseColor(themeUserSettings.getmKitabooMainColor()));
        } else {
            gd.setStroke(1, context.getResources().getColor(R.color.kitaboo_main_color));
        }

        // setBackground exists only from API 16, so older versions use the earlier setter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            parentLayout.setBackgroundDrawable(gd);
        } else {
            parentLayout.setBackground(gd);
        }

        // The preference key in "setting_panel_pref" has the form userID_bookID_scroll_mode_H_V,
        // so each user and book keeps its own setting.
        String prefKey = KitabooSDKModel.getInstance().getUserID() +
                "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "scroll_mode_H_V";

        String pageScrollMode = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref",
                prefKey, "HORIZONTAL");

        // Only "HORIZONTAL" unchecks the toggle, and it is also the default when nothing is
        // stored. Any other value checks it. These setChecked calls run before the change
        // listeners are attached, so restoring state sends no callbacks.
        if (pageScrollMode.equalsIgnoreCase("HORIZONTAL")) {
            pageModeToggle.setChecked(false);
        } else {
            pageModeToggle.setChecked(true);
        }

        prefKey = KitabooSDKModel.getInstance().getUserID() +
                "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "day_night_mode";

        String nightModeSetting = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref",
                prefKey, "Day");


        // Only "nightMode", in any case, checks the toggle. The default "Day" and any other value
        // leave it unchecked.
        if (nightModeSetting.equalsIgnoreCase("nightMode")) {
            nightModeToggle.setChecked(true);
        } else {
            nightModeToggle.setChecked(false);
        }

        settingPopup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs the collapse animation on the popup content when the window closes.
                collapse(popupView);

            }
        });

        // Forwards the new sepia state to the listener.
        sepiaToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    if (listener != null) {

                        listener.onSepiaModeClicked(true);
                    }

                } else {

                    if (listener != null) {

                        listener.onSepiaModeClicked(false);
                    }
                }
            }
        });

        nightModeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    if (listener != null) {
                        listener.onNightmodePressed(true);
                    }

                } else {
                    if (listener != null) {
                        listener.onNightmodePressed(false);
                    }
                }
            }
        });

        // A checked toggle means the stored mode was not horizontal, so setPageScrollMode(true)
        // selects the non-horizontal mode.
        pageModeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    if (listener != null) {
                        listener.setPageScrollMode(true);
                    }

                } else {
                    if (listener != null) {
                        listener.setPageScrollMode(false);
                    }

                }

            }
        });

        fontSizeSeekBar = popupView.findViewById(R.id.seekfontsize);
        fontSizeSeekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_seek));
        fontSizeSeekBar.setThumb(context.getResources().getDrawable(R.drawable.thumb));
        // A maximum of 4 gives five positions, 0 to 4, which match the indices from
        // getFontSizeIndex.
        fontSizeSeekBar.setMax(4);

        String fontSizeKey = KitabooSDKModel.getInstance().getUserID() +
                "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + "font_size";
        String fontSize = Utils.getSharedPreferenceStringValue(context,
                "setting_panel_pref", fontSizeKey, "textSizeOne");

        // Set before the change listener below is attached, so restoring the position sends no
        // callback.
        fontSizeSeekBar.setProgress(getFontSizeIndex(fontSize));

        // Only onStopTrackingTouch reports, so a drag sends one call with the final position
        // rather than one per step.
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.fontSeekBarSize(seekBar.getProgress());
                }
            }
        });


        if (listener != null) {

            // Hands the seek bar and the night and page toggles to the host, which can then update
            // them directly.
            listener.settingPanelViewsCallback(fontSizeSeekBar, nightModeToggle, pageModeToggle);
        }

        if (listener != null) {
            // Gives the host the new window, for example so it can dismiss it.
            listener.onSettingPanelPopup(settingPopup);
        }
    }

    /**
     * Shows the popup below the anchor, pushed down by keyboardHeight pixels. The gravity overload
     * of showAsDropDown needs API 19, so on older versions nothing is shown.
     */
    public void showPopup(int keyboardHeight) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settingPopup.showAsDropDown(anchorView, 0, keyboardHeight, Gravity.TOP | Gravity.START);
        }
    }


    /**
     * Maps each alignment label to a code for the listener: left "1", center "2", right "3",
     * justify "4". Clicks on any other view are ignored.
     */
    @Override
    public void onClick(View view) {

        if (view == leftAlignText) {

            listener.setPageTextAlignment("1");

        } else if (view == rightAlignText) {

            listener.setPageTextAlignment("3");

        } else if (view == centerAlignText) {

            listener.setPageTextAlignment("2");

        } else if (view == justifyText) {

            listener.setPageTextAlignment("4");

        }

    }
}
