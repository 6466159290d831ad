/*
 * Builds the reading mode panel: night, day and sepia buttons, a switch for page scroll direction
 * and a reset button, each forwarded to the settings listener. Construction inflates the layout
 * and finds the views. It then restores the switch and the highlighted mode from the
 * "setting_panel_pref" shared preferences, keyed by user ID, book ID and setting name, and wires
 * the reset button. The restore code and the switch listener share the suppressScrollModeEvent
 * flag. It stops the restore of a saved non-horizontal mode from being reported back as a change.
 */
package com.rentalio.customui.settingPanel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.interfaces.IEpubSettingPanelListner;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.Utils;

public class ReaderSettingTab extends FrameLayout implements  View.OnClickListener {

  private Context context = null;
  private IEpubSettingPanelListner settingPanelListener = null;

  private LinearLayout mainPanel;
  private LinearLayout modePanel;
  private TextView modeTextView;
  private TextView nightModeView;
  private TextView dayModeView;
  private TextView sepiaModeView;
  private LinearLayout scrollLayout;
  private SwitchCompat scrollModeSwitch;
  private TextView resetButton;
  private GradientDrawable darkBackground, lightBackground, sepiaBackground;
  private GradientDrawable selectedNightBackground, selectedDayBackground,
          selectedSepiaBackground;
  private boolean isMobile;
  /**
   * Set just before setChecked(true) restores a saved non-horizontal mode. The listener call that
   * follows is swallowed and clears the flag.
   */
  private boolean suppressScrollModeEvent;

  /**
   * These framework constructors only call the superclass; nothing is inflated and every view
   * field stays null.
   */
  public ReaderSettingTab(@NonNull Context context) {
    super(context);
  }

  public ReaderSettingTab(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public ReaderSettingTab(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Stores the context only; readerSettingID is not read and no layout is inflated.
   */
  public ReaderSettingTab(Context context, int readerSettingID) {
    super(context);
    this.context = context;
  }

  public ReaderSettingTab(Context context, IEpubSettingPanelListner settingPanelListner,
                          ThemeUserSettingVo readerThemeSettingVo, boolean _isMobile) {
    super(context);
    // isMobile and the context field must be set before initializeContext, because initModePanel
    // reads isMobile and the setup code reads the context field.
    this.isMobile = _isMobile;
    this.settingPanelListener = settingPanelListner;
    this.context = context;
    initializeContext(context, R.layout.reader_settings_panel, readerThemeSettingVo);
  }

  private void initPanel(View view, ThemeUserSettingVo readerThemeSettingVo) {
    mainPanel = findViewById(R.id.ll_reader_main_panel);

    // The panel fills this FrameLayout, using the same side margin resource as the font tab and
    // its own top margin resource.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    int margin = (int) context.getResources().getDimension(R.dimen.setting_left_right_margin);
    int marginTop = (int) context.getResources().getDimension(R.dimen.reader_setting_margin_from_top);
    int marginBottom = 0;
    params.setMargins(margin, marginTop, margin, marginBottom);
    mainPanel.setLayoutParams(params);
    scrollLayout = findViewById(R.id.scroll_layout);

    scrollLayout.setVisibility(View.VISIBLE);

    // The mode views must be found here before setThemeToView sets their backgrounds.
    // initScrollModeSwitch attaches its listener before it applies the saved state.
    initModePanel(view);
    initScrollModeSwitch(view);

    noOpLoad();
    noOpSetup();
    setThemeToView(readerThemeSettingVo);

    resetButton = findViewById(R.id.tv_reset_setting);
    resetButton.setOnClickListener(this);
    resetButton.setTextColor(Color.RED);
  }

  private void setThemeToView(ThemeUserSettingVo readerThemeSettingVo) {
    String userID = String.valueOf(KitabooSDKModel.getInstance().getUserID());
    String bookID = String.valueOf(SDKManager.getInstance().getLocalBookData().getBookID());
    String themeKey = userID + "_" + bookID + "_" + "day_night_mode";
    // Only "nightMode" and "Sepia", matched with exact case, select those themes. The default
    // "Day" and any other value, such as "sepia", highlight day.
    String theme = Utils.getSharedPreferenceStringValue(context,
            "setting_panel_pref", themeKey, "Day");
    // Each selected drawable has the same fill as its plain counterpart. It differs only in the
    // last two arguments: 2 and the blue also used for the selected alignment border, against 0
    // and light grey.
    selectedNightBackground = Utils.getRectAngleDrawable(Color.parseColor("#000000"),
            new float[] {8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.parseColor("#065c87"));
    selectedDayBackground = Utils.getRectAngleDrawable(Color.parseColor("#ffffff"),
            new float[] {8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.parseColor("#065c87"));
    selectedSepiaBackground = Utils.getRectAngleDrawable(Color.parseColor("#ffefc4"),
           new float[] {8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.parseColor("#065c87"));
    darkBackground = Utils.getRectAngleDrawable(Color.parseColor("#000000"),
            new float[] {8, 8, 8, 8, 8, 8, 8, 8}, 0, getResources().getColor(R.color.light_grey));
    lightBackground = Utils.getRectAngleDrawable(Color.parseColor("#ffffff"),
            new float[] {8, 8, 8, 8, 8, 8, 8, 8}, 0, getResources().getColor(R.color.light_grey));
    sepiaBackground = Utils.getRectAngleDrawable(Color.parseColor("#ffefc4"),
            new float[] {8, 8, 8, 8, 8, 8, 8, 8}, 0, getResources().getColor(R.color.light_grey));

    if(theme.equals("nightMode")) {
      nightModeView.setBackground(selectedNightBackground);
      dayModeView.setBackground(lightBackground);
      sepiaModeView.setBackground(sepiaBackground);
    } else if(theme.equals("Sepia")) {
      nightModeView.setBackground(darkBackground);
      dayModeView.setBackground(lightBackground);
      sepiaModeView.setBackground(selectedSepiaBackground);
    } else {
      nightModeView.setBackground(darkBackground);
      dayModeView.setBackground(selectedDayBackground);
      sepiaModeView.setBackground(sepiaBackground);
    }

    // Text colours are fixed; only the backgrounds change to show the current mode.
    nightModeView.setTextColor(Color.parseColor("#fefefe"));
    dayModeView.setTextColor(Color.parseColor("#333333"));
    sepiaModeView.setTextColor(Color.parseColor("#804715"));
  }

  private void noOpSetup() {
    // do nothing.
  }

  private void noOpLoad() {
   // do nothing
  }

  private void initScrollModeSwitch(View view) {
    // ColorStateList uses the first state set that matches. Index 0, not checked, pairs with the
    // white thumb and grey track, and index 1, checked, pairs with the two main colour resources.
    int[][] states = new int[][] {
            new int[] { -android.R.attr.state_checked},
            new int[] { android.R.attr.state_checked },
    };

    int[] thumbColors = new int[] {
            Color.WHITE,
            context.getResources().getColor(R.color.kitaboo_main_color),
    };

    int[] trackColors = new int[] {
            Color.GRAY,
            context.getResources().getColor(R.color.transparent_kitaboo_main_color)
    };

    scrollModeSwitch = view.findViewById(R.id.scroll_mode);
    DrawableCompat.setTintList(DrawableCompat.wrap(scrollModeSwitch.getThumbDrawable()), new ColorStateList(states, thumbColors));
    DrawableCompat.setTintList(DrawableCompat.wrap(scrollModeSwitch.getTrackDrawable()), new ColorStateList(states, trackColors));

    scrollModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The first change after restoring the saved state is skipped
        if(!suppressScrollModeEvent) {
          // While the flag is clear, every change is reported, with checked meaning scroll mode
          // true.
          if(isChecked) {
            if (settingPanelListener != null) settingPanelListener.setPageScrollMode(true);
          } else {
            if (settingPanelListener != null) settingPanelListener.setPageScrollMode(false);
          }
        } else {
          suppressScrollModeEvent = false;
        }
      }
    });

    String userID = String.valueOf(KitabooSDKModel.getInstance().getUserID());
    String bookID = String.valueOf(SDKManager.getInstance().getLocalBookData().getBookID());
    String scrollModeKey = userID + "_" + bookID + "_" + "scroll_mode_H_V";
    String scrollMode = Utils.getSharedPreferenceStringValue(context,
            "setting_panel_pref", scrollModeKey, "HORIZONTAL");
    // CompoundButton only notifies when the checked state really changes, so setChecked(false) on
    // an unchecked switch fires nothing. The flag stays false there, because a set flag would
    // swallow the reader's next toggle.
    if(scrollMode.equalsIgnoreCase("HORIZONTAL")) {
      suppressScrollModeEvent = false;
      scrollModeSwitch.setChecked(false);
    } else {
      // setChecked(true) on an unchecked switch does fire the listener, which sees the flag, skips
      // the report and clears the flag.
      suppressScrollModeEvent = true;
      scrollModeSwitch.setChecked(true);
    }
  }

  private void initModePanel(View view) {
    modePanel = findViewById(R.id.ll_mode_panel);
    // On mobile the mode row gets 9 pixels of top and bottom padding; on other devices it gets
    // none.
    if(isMobile) {
      modePanel.setPadding(0, 9, 0, 9);
    } else {
      modePanel.setPadding(0, 0, 0, 0);
    }
    modeTextView = view.findViewById(R.id.tv_mode_txt);
    nightModeView = view.findViewById(R.id.tv_night_mode);
    dayModeView = view.findViewById(R.id.tv_day_mode);
    sepiaModeView = view.findViewById(R.id.tv_sepia_mode);

    nightModeView.setPadding(0, 5, 0, 15);
    dayModeView.setPadding(0, 5, 0, 15);
    sepiaModeView.setPadding(0, 5, 0, 15);

    modeTextView.setTextColor(Color.parseColor("#333333"));
    nightModeView.setOnClickListener(this);
    dayModeView.setOnClickListener(this);
    sepiaModeView.setOnClickListener(this);
  }

  public void initializeContext(Context context, int layout, ThemeUserSettingVo readerThemeSettingVo) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(layout, this, true);
    initPanel(view, readerThemeSettingVo);
  }

  @Override
  public void onClick(View view) {
    if (view == nightModeView) {
      // Highlights change only when a listener exists. Night goes through onNightmodePressed,
      // while day and sepia both go through onSepiaModeClicked, with false and true.
      if(settingPanelListener != null) {
        settingPanelListener.onNightmodePressed(true);
        nightModeView.setBackground(selectedNightBackground);
        dayModeView.setBackground(lightBackground);
        sepiaModeView.setBackground(sepiaBackground);
      }
    } else if(view == dayModeView) {
      if(settingPanelListener != null) {
        settingPanelListener.onSepiaModeClicked(false);
        nightModeView.setBackground(darkBackground);
        dayModeView.setBackground(selectedDayBackground);
        sepiaModeView.setBackground(sepiaBackground);
      }
    } else if(view == sepiaModeView) {
      if(settingPanelListener != null) {
        settingPanelListener.onSepiaModeClicked(true);
        nightModeView.setBackground(darkBackground);
        dayModeView.setBackground(lightBackground);
        sepiaModeView.setBackground(selectedSepiaBackground);
      }
    } else if(view == resetButton) {
      // Reset sends day mode and horizontal scrolling. If the switch was on, setChecked(false)
      // below also runs the switch listener, which can report false a second time.
      if(settingPanelListener != null) {
        settingPanelListener.onSepiaModeClicked(false);
      }
      if(settingPanelListener != null) {
        settingPanelListener.setPageScrollMode(false);
      }
      scrollModeSwitch.setChecked(false);
    }
  }
}
