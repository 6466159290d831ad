/*
 * Shows the table of contents as a non-modal dialog with one tab per key in the map passed to
 * setData. Before the dialog is shown, the host supplies setData, setParams, setThemeColor and the
 * listeners. onCreateView then inflates a mobile or tablet layout, styles the back button, applies
 * theme drawables and fills the TabHost. The TocListner builds each tab's content through
 * TocTabContentFactory. If newInstance was given an anchor, the window is placed just below it,
 * onStart applies the size from setParams, and every tab change restyles all tabs through
 * onTabChanged.
 */
package com.rentalio.customui.toc;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.interfaces.TocListner;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;
import com.rentalio.renderer.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TocView extends DialogFragment implements TabHost.OnTabChangeListener {

    /**
     * Built in initViews from the theme and used as tab indicators and backgrounds; both stay null
     * when no theme is set.
     */
    protected Drawable selectedTabDrawable;
    protected Drawable unselectedTabDrawable;
    protected TabHost tabHost;
    /**
     * Its keys become tab tags and titles; setUpTabHost prints the values but does not otherwise
     * read them.
     */
    private HashMap tocData;
    /**
     * Window size applied in onStart; both values default to 0 unless setParams runs first.
     */
    private int width;
    private int height;
    private boolean isMobile;
    /**
     * Set through setThemeColor; when null, tabs keep their default backgrounds and text color.
     */
    private ThemeUserSettingVo themeSettings;
    private RelativeLayout buttonHolder;
    private TocListner tocListener;
    private TextView backButton;
    private Typeface typeface;
    private TOCEnterpriseView.TocItemClickListener itemClickListener;

    /**
     * Static, so it is shared by all instances: newInstance sets it, and onCreateView uses it and
     * then clears it, so only the most recent anchor is used, and only once.
     */
    public static View _anchor;
    private static ArrayList<String> mLevelNameList = new ArrayList<String>();


    /**
     * Stores value, reader type and ismobile in the arguments so they survive fragment
     * re-creation; onCreate reads ismobile back. value and mReaderType must be non-null because
     * toString is called on them.
     */
    public static TocView newInstance(String value, View anchor, EBookType mReaderType, boolean ismobile) {
        TocView f = new TocView();
        _anchor = anchor;
        Bundle args = new Bundle();
        args.putString("data", value.toString());
        args.putString("readertype", mReaderType.toString());
        args.putBoolean("ismobile", ismobile);
        f.setArguments(args);
        return f;
    }

    public void setitemclickListener(TOCEnterpriseView.TocItemClickListener listener){
        this.itemClickListener = listener;
    }

    /**
     * Must be set before onCreateView, because it supplies the layout hook, tab content, dialog
     * position hook and back handling.
     */
    public void setviewlistner(TocListner _listener) {
        this.tocListener = _listener;
    }

    public void setParams(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Must be set before the view is created, since setUpTabHost iterates this map.
     */
    public void setData(HashMap object) {

        this.tocData = object;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments so a re-created fragment gets the same flag.
        this.isMobile = getArguments().getBoolean("ismobile");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TOCHelper tocHelper = new TOCHelper();
        View view;
        if (isMobile) {
            view = inflater.inflate(R.layout.tocviewmobile, container, false);
        } else {
            view = inflater.inflate(R.layout.tocview, container, false);
        }
        // Lets the listener adjust the freshly inflated layout before it is filled.
        if (tocListener != null)
            tocListener.setTocLayout(view);
        backButton = view.findViewById(R.id.back);
        // Layouts without a back view skip this block; the back text is an icon constant drawn in
        // the reader font, with the bundled font as fallback.
        if (backButton != null) {
            String fontName = com.rentalio.epubreader.Utility.Utils.getFontFilePath();
            if (fontName != null && !fontName.isEmpty()) {
                typeface = TypefaceCache.loadTypeface(getContext(), fontName);
            } else {
                typeface = TypefaceCache.loadTypeface(getContext(), "kitabooread.ttf");
            }
            backButton.setTypeface(typeface);
            backButton.setText(PlayerUIConstants.TB_BACK_CIRCLE_IC_TEXT);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tocListener != null) {
                        tocListener.onDialogBackpressed();
                    }
                }
            });
        }
        // Removing the title and making the window background transparent leaves the layout's own
        // drawables as the dialog's visible frame.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initViews(view);
        if (_anchor != null) {
            int[] loc = new int[2];
            _anchor.getLocationOnScreen(loc);
            // Uses the anchor's screen position and measured size, so the anchor must already have
            // been laid out.
            positionDialog(loc[0], loc[1], _anchor.getMeasuredWidth(), _anchor.getMeasuredHeight());
            _anchor = null;
        }
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The window was positioned and sized for the old configuration, so the dialog is closed
        // rather than reflowed.
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Keeps the screen behind the dialog undimmed.
            params.dimAmount = 0.0f;
            window.setAttributes(params);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            if (display != null) {
                // Applies the size given to setParams each time the dialog starts.
                setLayout(width, height);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        if (getDialog() != null) {
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it.
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
    }

    /**
     * Requires a live dialog; it also reapplies the transparent background after resizing.
     */
    public void setLayout(int width, int height) {
        getDialog().getWindow().setLayout(width, height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    private void initViews(View v) {
        // Checks the device type directly rather than isMobile; the bordered button holder is
        // styled only on non-mobile devices that have a theme.
        if (!Utility.isDeviceTypeMobile(getContext())) {
            if (themeSettings != null) {
                buttonHolder = (RelativeLayout) v.findViewById(R.id.buttonholder);
                buttonHolder.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.WHITE,
                        new float[]{2, 2, 2, 2, 2, 2, 2, 2}, 2, Color.parseColor(themeSettings.get_reader_tab_color())));
            }
        }

        tabHost = (TabHost) v.findViewById(R.id.toctab);
        // Without a theme, the tab host keeps its layout background and both tab drawables stay
        // null.
        if (themeSettings != null) {
            tabHost.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.parseColor("#FFFFFF")
                    , new float[]{2, 2, 2, 2, 2, 2, 2, 2}, 1,
                    Color.parseColor(themeSettings.getmKitabooMainColor())));
            selectedTabDrawable = Utils.getRectAngleDrawable(Color.parseColor(themeSettings.getmTocSelectedTabBackground())
                    , new float[]{0, 0, 0, 0, 0, 0, 0, 0}, 2, Color.parseColor(themeSettings.get_reader_tab_color()));
            unselectedTabDrawable = Utils.getRectAngleDrawable(Color.parseColor(themeSettings.getmTocUnSelectedTabBackground())
                    , new float[]{0, 0, 0, 0, 0, 0, 0, 0}, 2, Color.parseColor(themeSettings.get_reader_tab_color()));
        }
        View indicator = v.findViewById(R.id.underline);
        if (this.tocListener != null) {
            // Lets the listener prepare the TabHost before any tabs are added.
            this.tocListener.initialiseTabHost(this.tabHost);
        }
        setUpTabHost();
    }

    private void positionDialog(int xOffset, int yOffset,
                                int anchorWidth, int anchorHeight) {
        // Only the anchor's bottom edge is used: for example, an anchor at y=120 with height 48
        // puts the dialog's top at 168, and x is fixed at 10.
        Rect anchorRect = new Rect(xOffset, yOffset, xOffset
                + anchorWidth, yOffset + anchorHeight);
        int yPos = anchorRect.bottom;
        int xPos = 10;
        WindowManager.LayoutParams layoutParametrs = getDialog().getWindow()
                .getAttributes();

        layoutParametrs.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        layoutParametrs.x = xPos;
        layoutParametrs.y = yPos;
        // LEFT|TOP gravity makes x and y offsets from the screen's top-left corner instead of from
        // its center.
        layoutParametrs.gravity = Gravity.LEFT | Gravity.TOP;
        getDialog().getWindow().setAttributes(layoutParametrs);
        // The listener gets the last word on position after these attributes are applied.
        if (tocListener != null)
            tocListener.setDialogPosition(getDialog());
    }

    /**
     * Rebuilds the tabs from tocData. It clears any old tabs, runs setup, and adds one tab per key
     * in the map's iteration order, which HashMap does not fix. The first tab gets the selected
     * drawable and the rest get the unselected one. updateTab then restyles them all, and the
     * change listener is attached only after every tab exists.
     */
    public void setUpTabHost() {
        if (tabHost.getTabContentView() != null)
            tabHost.clearAllTabs();
        // A TabHost found by id needs setup before addTab can be used.
        tabHost.setup();
        int i = 0;
        for (Object object : tocData.entrySet()) {
            Map.Entry<Object, Object> stringStringEntry = (Map.Entry) object;

            System.out.println(stringStringEntry.getKey() + " = " + stringStringEntry.getValue());
            if (i == 0) {
                i++;
                tabHost.addTab(tabHost.newTabSpec(stringStringEntry.getKey().toString())
                        .setIndicator(stringStringEntry.getKey().toString(), selectedTabDrawable).setContent(new TocTabContentFactory(this.itemClickListener)));

            }else{
                tabHost.addTab(tabHost.newTabSpec(stringStringEntry.getKey().toString())
                        .setIndicator(stringStringEntry.getKey().toString(),unselectedTabDrawable).setContent(new TocTabContentFactory(this.itemClickListener)));

            }
        }
        updateTab();
        tabHost.setOnTabChangedListener(this);
    }

    /**
     * Styles every tab as unselected (height from the dimension resource, centered 16sp normal
     * text, unselected colors when themed), then restyles the current tab as selected.
     */
    public void updateTab() {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int) getActivity().getResources().getDimension(R.dimen.toc_dialog_tab_hight);
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTypeface(null, Typeface.NORMAL);
            tv.setGravity(Gravity.CENTER);
            tv.setAllCaps(false);
            tv.setTextSize(16);
            if (themeSettings != null) {
                tabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(unselectedTabDrawable);
                tv.setTextColor(Color.parseColor(themeSettings.getmTocUnSelectedTabColor()));
            }
        }
        TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title);
        tv.setTypeface(null, Typeface.NORMAL);
        tv.setGravity(Gravity.CENTER);
        tv.setAllCaps(false);
        tv.setTextSize(16);
        if (themeSettings != null) {
            tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundDrawable(selectedTabDrawable);
            tv.setTextColor(Color.parseColor(themeSettings.getmTocSelectedTabColor()));

        }
    }

    @Override
    public void onTabChanged(String s) {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int) getActivity().getResources().getDimension(R.dimen.toc_dialog_tab_hight);
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTypeface(null, Typeface.NORMAL);
            tv.setGravity(Gravity.CENTER);
            tv.setAllCaps(false);
            tv.setTextSize(16);
            if (themeSettings != null) {
                tabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(unselectedTabDrawable);
                tv.setTextColor(Color.parseColor(themeSettings.getmTocUnSelectedTabColor()));
            }
        }
        TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title);
        tv.setTypeface(null, Typeface.NORMAL);
        tv.setGravity(Gravity.CENTER);
        tv.setAllCaps(false);
        tv.setTextSize(16);
        if (themeSettings != null) {
            tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundDrawable(selectedTabDrawable);
            tv.setTextColor(Color.parseColor(themeSettings.getmTocSelectedTabColor()));

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Creates each tab's content when the TabHost asks for it; without a TocListner every tab
     * shows an empty View.
     */
    class TocTabContentFactory implements TabHost.TabContentFactory {
        private TOCEnterpriseView.TocItemClickListener listener;

        public TocTabContentFactory(TOCEnterpriseView.TocItemClickListener listener){
            this.listener = listener;
        }
        @Override
        public View createTabContent(String tag) {
            if (TocView.this.tocListener != null) {
                return TocView.this.tocListener.returnTabView(tag,this.listener);
            } else {
                return new View(getActivity());
            }

        }
    }

    /**
     * Must be called before onCreateView, because initViews builds the tab drawables from it once.
     */
    public void setThemeColor(ThemeUserSettingVo _themeUserSettingVo) {
        this.themeSettings = _themeUserSettingVo;
    }


}
