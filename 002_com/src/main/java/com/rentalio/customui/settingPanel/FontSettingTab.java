/*
 * Builds the font settings panel and turns each control into a call on the settings listener. The
 * controls are a font size seek bar, four text alignment buttons, spinners for font family, line
 * spacing and page margin, and a button that resets size and alignment. Before its listener is
 * attached, each control shows the value stored in the "setting_panel_pref" shared preferences.
 * The key joins user ID, book ID and setting name, so user 12 and book 34 give "12_34_font_size".
 * Only the listener constructor inflates the layout and finds the views, and the other methods
 * rely on those fields.
 */
package com.rentalio.customui.settingPanel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.interfaces.IEpubSettingPanelListner;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.Arrays;

public class FontSettingTab extends FrameLayout implements View.OnClickListener, AdapterView.OnItemSelectedListener {
  private Context context = null;
  private IEpubSettingPanelListner settingPanelListener = null;

  /**
   * Loaded once by loadTypeface, before applyTypeface hands it to the alignment buttons.
   */
  private Typeface typeface;

  private LinearLayout mainPanel;
  private TextView settingButton;

  private Spinner fontFamilySpinner;
  private Spinner lineSpacingSpinner;
  private Spinner pageMarginSpinner;

  private SeekBar fontSizeSeekBar;

  private TextView leftAlignView;
  private TextView centerAlignView;
  private TextView rightAlignView;
  private TextView justifyView;
  private TextView justifyHeadlineView;


  /**
   * These framework constructors only call the superclass, so nothing is inflated and every view
   * field stays null.
   */
  public FontSettingTab(@NonNull Context context) {
    super(context);
  }

  public FontSettingTab(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public FontSettingTab(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Stores the context but does not read resID and inflates nothing.
   */
  public FontSettingTab(Context context, int resID) {
    super(context);
    this.context = context;
  }

  /**
   * The context field is assigned before initializeContext because loadTypeface and the init
   * methods read the field, not the argument.
   */
  public FontSettingTab(Context context, IEpubSettingPanelListner settingPanelListner,
                        ThemeUserSettingVo userSettingVo, boolean _isMobile) {
    super(context);
    this.settingPanelListener = settingPanelListner;
    this.context = context;
    initializeContext(context, R.layout.font_setting_panel, userSettingVo);
  }

  private void loadTypeface() {
    // A non-empty path from Utils.getFontFilePath wins. A null or empty path falls back to the
    // bundled name "kitabooread.ttf" through the same TypefaceCache call.
    String path = Utils.getFontFilePath();
    if (path != null && !path.isEmpty()) {
      this.typeface = TypefaceCache.loadTypeface(context, path);
    } else {
      this.typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");
    }
  }

  /**
   * Maps the five stored size names, ignoring case, to seek bar steps 0 to 4. For example
   * "TEXTSIZETHREE" gives 2, and any unknown name gives 0, the same step as "textSizeOne".
   */
  private int parseFontSizeIndex(String fontStyle){
    if(fontStyle.equalsIgnoreCase("textSizeOne")) return 0;
    else if(fontStyle.equalsIgnoreCase("textSizeTwo")) return 1;
    else if(fontStyle.equalsIgnoreCase("textSizeThree")) return 2;
    else if(fontStyle.equalsIgnoreCase("textSizeFour")) return 3;
    else if(fontStyle.equalsIgnoreCase("textSizeFive")) return 4;
    return 0;
  }

  private void initMainPanel(View view) {
    mainPanel = findViewById(R.id.ll_setting_main_panel);

    // The panel is a child of this FrameLayout, so it takes FrameLayout parameters that fill both
    // ways. It gets the dimension resource as left and right margin, 40 pixels on top and none
    // below.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout
            .LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    int margin = (int) context.getResources().getDimension(R.dimen.setting_left_right_margin);
    params.setMargins(margin,40, margin, 0);
    mainPanel.setLayoutParams(params);
    // Each of these setups builds a preference key from SDKManager's local book data, so that data
    // must be available when the panel is built.
    initFontSizeSeekBar(view);
    initAlignmentViews(view);
    setFontFamily(view);
    // This button works as a reset; the settingButton branch of onClick restores the default font
    // size and left alignment.
    settingButton = findViewById(R.id.tv_set_setting);
    settingButton.setOnClickListener(this);
    settingButton.setTextColor(Color.RED);
  }

  /**
   * The spinner shows these names in this order, the font classes the page loaders know. The
   * selected name is passed unchanged to setFontFamily. The line spacing and margin spinners
   * pass theirs to setPageLineSpacing and setPageMargin.
   */
  private void setFontFamily(View view) {

    ArrayList<String> fontFamilyList = new ArrayList<>();
    fontFamilyList.add("Default");
    fontFamilyList.add("sans");
    fontFamilyList.add("georgia");
    fontFamilyList.add("noto");
    fontFamilySpinner = view.findViewById(R.id.sp_font_family);
    FontFamilySpinnerAdapter fontFamilySpinnerAdapter = new FontFamilySpinnerAdapter(context);
    fontFamilySpinnerAdapter.setData(fontFamilyList);
    fontFamilySpinner.setAdapter(fontFamilySpinnerAdapter);
    showSavedValue(fontFamilySpinner, fontFamilyList, "font_family", "Default");
    fontFamilySpinner.setOnItemSelectedListener(this);
    lineSpacingSpinner = view.findViewById(R.id.sp_line_spacing);
    FontFamilySpinnerAdapter lineSpacingAdapter = new FontFamilySpinnerAdapter(context);
    ArrayList<String> lineSpacingList = new ArrayList<>(Arrays.asList("1", "1.4", "1.6", "1.8"));
    lineSpacingAdapter.setData(lineSpacingList);
    lineSpacingSpinner.setAdapter(lineSpacingAdapter);
    showSavedValue(lineSpacingSpinner, lineSpacingList, "line_spacing", "1");
    lineSpacingSpinner.setOnItemSelectedListener(this);
    pageMarginSpinner = view.findViewById(R.id.sp_page_margin);
    FontFamilySpinnerAdapter pageMarginAdapter = new FontFamilySpinnerAdapter(context);
    ArrayList<String> pageMarginList = new ArrayList<>(Arrays.asList("0", "20", "40", "60"));
    pageMarginAdapter.setData(pageMarginList);
    pageMarginSpinner.setAdapter(pageMarginAdapter);
    showSavedValue(pageMarginSpinner, pageMarginList, "page_margin", "0");
    pageMarginSpinner.setOnItemSelectedListener(this);

  }

  /**
   * Shows the value saved for the user and book under the key name. The selection is laid out at
   * once, before the caller sets the listener, so opening the panel reports nothing.
   */
  private void showSavedValue(Spinner spinner, ArrayList<String> values, String name, String defaultValue) {
    String key = KitabooSDKModel.getInstance().getUserID() + "_" + SDKManager.getInstance().getLocalBookData().getBookID() + "_" + name;
    // A saved value that is not in the list, such as "1.5" for line spacing, makes indexOf return
    // -1. Math.max turns that into 0, the first entry, so the default entry is shown.
    spinner.setSelection(Math.max(0, values.indexOf(Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", key, defaultValue))), false);
  }

  /**
   * Only the four alignment buttons get the loaded typeface; the justify headline keeps the
   * layout's font. This must run after initAlignmentViews has found these views.
   */
  private void applyTypeface() {
    leftAlignView.setTypeface(typeface);
    centerAlignView.setTypeface(typeface);
    rightAlignView.setTypeface(typeface);
    justifyView.setTypeface(typeface);

    leftAlignView.setAllCaps(false);
    centerAlignView.setAllCaps(false);
    rightAlignView.setAllCaps(false);
    justifyView.setAllCaps(false);
  }

  private void setAlignmentTexts() {
    leftAlignView.setText(PlayerUIConstants.LEFT_ALIGN);
    centerAlignView.setText(PlayerUIConstants.CENTRE_ALIGN);
    rightAlignView.setText(PlayerUIConstants.RIGHT_ALIGN);
    justifyView.setText(PlayerUIConstants.TXT_JUSTIFY);
  }

  /**
   * Built once in initAlignmentViews. The single unselected instance is set on several buttons at
   * once, so a change to it shows on all of them.
   */
  private GradientDrawable selectedBackground, unselectedBackground;

  private void initAlignmentViews(View view) {
    justifyHeadlineView = view.findViewById(R.id.tv_justify_headline);
    justifyHeadlineView.setTextColor(Color.parseColor("#333333"));
    leftAlignView = view.findViewById(R.id.text_left);
    centerAlignView = view.findViewById(R.id.text_center);
    rightAlignView = view.findViewById(R.id.text_right);
    justifyView = view.findViewById(R.id.text_justify);

    selectedBackground = new GradientDrawable();
    selectedBackground.setShape(GradientDrawable.RECTANGLE);
    selectedBackground.setStroke(2, Color.parseColor("#065c87"));
    selectedBackground.setCornerRadius(7f);
    unselectedBackground = new GradientDrawable();
    unselectedBackground.setShape(GradientDrawable.RECTANGLE);
    unselectedBackground.setStroke(2, Color.parseColor("#9e9e9e"));
    unselectedBackground.setCornerRadius(7f);

    String userID = String.valueOf(KitabooSDKModel.getInstance().getUserID());
    String bookID = String.valueOf(SDKManager.getInstance().getLocalBookData().getBookID());
    String key = userID + "_" + bookID + "_" + "text_alignment_mode";
    // "1" left, "2" centre, "3" right, "4" justify
    String align = Utils.getSharedPreferenceStringValue(context, "setting_panel_pref", key, "1");
    // Any saved value other than "2", "3" or "4" selects left, including the default "1" and
    // unknown strings.
    if (align != null && align.equalsIgnoreCase("2")) {
      // Every branch first gives all four buttons the grey border and then gives the chosen button
      // the blue border, so exactly one button is marked.
      resetBackgrounds();
      applySelectedBackground(centerAlignView);
    } else if (align != null && align.equalsIgnoreCase("3")) {
      resetBackgrounds();
      applySelectedBackground(rightAlignView);
    } else if (align != null && align.equalsIgnoreCase("4")) {
      resetBackgrounds();
      applySelectedBackground(justifyView);
    } else {
      resetBackgrounds();
      applySelectedBackground(leftAlignView);
    }

    leftAlignView.setTextColor(Color.parseColor("#595959"));
    centerAlignView.setTextColor(Color.parseColor("#595959"));
    rightAlignView.setTextColor(Color.parseColor("#595959"));
    justifyView.setTextColor(Color.parseColor("#595959"));

    leftAlignView.setOnClickListener(this);
    centerAlignView.setOnClickListener(this);
    rightAlignView.setOnClickListener(this);
    justifyView.setOnClickListener(this);
  }

  private void applySelectedBackground(TextView textView) {
    // The null checks cover calls made before initAlignmentViews has built the drawables; in that
    // case the backgrounds stay unchanged.
    if(selectedBackground != null) textView.setBackground(selectedBackground);
  }

  private void resetBackgrounds() {
    if(unselectedBackground != null) {
      leftAlignView.setBackground(unselectedBackground);
      rightAlignView.setBackground(unselectedBackground);
      centerAlignView.setBackground(unselectedBackground);
      justifyView.setBackground(unselectedBackground);
    }
  }

  private void initFontSizeSeekBar(View view) {
    fontSizeSeekBar = view.findViewById(R.id.seek_font_size);
    fontSizeSeekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.setting_seekbar));
    fontSizeSeekBar.setThumb(context.getResources().getDrawable(R.drawable.setting_seekbar_thumb));

    // Five steps, 0 to 4, one for each stored size name known to parseFontSizeIndex.
    fontSizeSeekBar.setMax(4);
    String userID = String.valueOf(KitabooSDKModel.getInstance().getUserID());
    String bookID = String.valueOf(SDKManager.getInstance().getLocalBookData().getBookID());
    String fontSizeKey = userID + "_" + bookID + "_" + "font_size";
    String fontSize = Utils.getSharedPreferenceStringValue(context,
            "setting_panel_pref", fontSizeKey, "textSizeOne");
    // The saved step is restored before the listener is attached, and only onStopTrackingTouch
    // reports, so opening the panel sends nothing.
    fontSizeSeekBar.setProgress(parseFontSizeIndex(fontSize));
    fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the end of a touch drag reports, once, with the final step. Progress set in code,
        // as in the reset branch of onClick, never reaches this callback.
        if (settingPanelListener != null) {
          settingPanelListener.fontSeekBarSize(seekBar.getProgress());
        }
      }
    });
  }

  public void initializeContext(Context context, int layoutID, ThemeUserSettingVo settingVo) {
    LayoutInflater inflater = LayoutInflater.from(context);
    // With attachToRoot true, inflate adds the layout to this view and returns this view. That is
    // why view.findViewById and findViewById search the same tree.
    View view = inflater.inflate(layoutID, this, true);
    // The typeface must be loaded, and initMainPanel must have found the alignment views, before
    // applyTypeface and setAlignmentTexts use them.
    loadTypeface();
    initMainPanel(view);
    applyTypeface();
    setAlignmentTexts();
  }

  @Override
  public void onClick(View v) {
    // Each alignment button marks only itself and sends its code in the same encoding the saved
    // preference uses.
    if (v == leftAlignView) {
      resetBackgrounds();
      applySelectedBackground(leftAlignView);
      settingPanelListener.setPageTextAlignment("1");
    } else if (v == rightAlignView) {
      resetBackgrounds();
      applySelectedBackground(rightAlignView);
      settingPanelListener.setPageTextAlignment("3");
    } else if (v == centerAlignView) {
      resetBackgrounds();
      applySelectedBackground(centerAlignView);
      settingPanelListener.setPageTextAlignment("2");
    } else if (v == justifyView) {
      resetBackgrounds();
      applySelectedBackground(justifyView);
      settingPanelListener.setPageTextAlignment("4");
    } else if (v == settingButton) {
      // Reset font size and alignment to defaults
      String userID = String.valueOf(KitabooSDKModel.getInstance().getUserID());
      String bookID = String.valueOf(SDKManager.getInstance().getLocalBookData().getBookID());
      String fontSizeKey = userID + "_" + bookID + "_" + "font_size";
      // Only the font size key is written here. The alignment preference is not written, and the
      // spinners keep their current values.
      com.rentalio.epubreader.Utility.Utils.insertSharedPrefernceStringValues(context,
              "setting_panel_pref", fontSizeKey, "textSizeOne");
      settingPanelListener.setPageTextAlignment("1");
      resetBackgrounds();
      applySelectedBackground(leftAlignView);
      // parseFontSizeIndex("textSizeOne") is 0, which matches setProgress(0) below. Setting
      // progress in code does not fire onStopTrackingTouch, so the listener is told directly.
      if(settingPanelListener != null) settingPanelListener.fontSeekBarSize(parseFontSizeIndex("textSizeOne"));
      fontSizeSeekBar.setProgress(0);
    }
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    // The item's toString is passed unchanged; for example, choosing "40" in the margin spinner
    // calls setPageMargin("40").
    String val = adapterView.getItemAtPosition(position).toString();
    if (adapterView == lineSpacingSpinner) {
      settingPanelListener.setPageLineSpacing(val);
    } else if (adapterView == pageMarginSpinner) {
      settingPanelListener.setPageMargin(val);
    } else {
      settingPanelListener.setFontFamily(val);
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {

  }
}
