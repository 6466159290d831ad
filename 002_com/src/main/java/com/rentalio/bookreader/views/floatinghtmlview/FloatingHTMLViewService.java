/*
 * Runs a service that shows two overlay windows above other apps: a small draggable icon and a
 * draggable panel with a WebView that loads the path sent in the start intent. onCreate adds both
 * windows, with the icon hidden and the panel shown. Each start command loads the path only if it
 * differs, ignoring case, and then clicks the icon so the panel is shown. The minimise button and
 * the static minFloatingHTMLPopUP and forceMinimize hide the panel and show the icon, while close
 * removes both windows and stops the service. The window manager, views and icon params are
 * static, so the static methods act on the instance created most recently.
 */
package com.rentalio.bookreader.views.floatinghtmlview;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.R;

/**
 * Service to initialize HTML view over the player based
 * {@link FloatingHTMLViewService#onStartCommand(Intent, int, int)}
 * <p>
 * {@link View.OnClickListener} for add any event on close, hide and open view
 **/

@SuppressLint({"InflateParams", "ClickableViewAccessibility", "SetTextI18n"})
public class FloatingHTMLViewService extends Service implements View.OnClickListener {

    // Static so the static minimise methods can update the windows. It is set in onCreate.
    private static WindowManager windowManager;
    private static TextView mMinBtn;
    private TextView mCloseBtn;
    private static TextView mFloatingMarkup;
    private String mPath;
    private static View mFloatingView;
    private static WebView mWebView;
    // Icon window position, shared by the icon's drag listener, forceMinimize and addFloatingView.
    static WindowManager.LayoutParams markup_params;
    WindowManager.LayoutParams view_params;
    private View mTopBar;
    private TextView mMoveBtn;
    private Typeface _typeFace;
    // Set to true once the panel window is added. Nothing in this class sets it back to false.
    public static boolean isFloatingViewVisible = false;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // addFloatingMarkup must run first, because addFloatingView writes to markup_params, which
        // is created there.
        addFloatingMarkup();
        addFloatingView();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A start with the same path, compared without regard to case, does not reload the page.
        if (intent != null && intent.hasExtra("path") && !intent.getStringExtra("path").equalsIgnoreCase(mPath)) {
            mPath = intent.getStringExtra("path");
            mWebView.loadUrl(mPath);
        }

        // The click runs onClick, which hides the icon and shows the panel. After close the icon
        // is null, so this step is skipped.
        if (mFloatingMarkup != null)
            mFloatingMarkup.callOnClick();

        return super.onStartCommand(intent, flags, startId);
    }

    // After the close button, both views are already removed and set to null, so these checks keep
    // onDestroy from removing them a second time.
    @Override
    public void onDestroy() {
        //Remove floating views from screen
        if (mFloatingMarkup != null)
            windowManager.removeView(mFloatingMarkup);

        if (mFloatingView != null)
            windowManager.removeView(mFloatingView);

        super.onDestroy();
    }

    /**
     * Add floating action button when html view is open
     */

    private void addFloatingMarkup() {
        // The icon glyph uses the font file named by a string resource, at 5 sp above the glossary
        // icon size resource.
        Typeface _typeface = TypefaceCache.loadTypeface(FloatingHTMLViewService.this, getResources().getString(R.string.kitaboo_font_file_name));

        // Create new TextView object
        mFloatingMarkup = new TextView(this);
        mFloatingMarkup.setAllCaps(false);
        mFloatingMarkup.setTypeface(_typeface);
        mFloatingMarkup.setBackgroundResource(R.drawable.floating_icon_bg);
        mFloatingMarkup.setText(PlayerUIConstants.OS_LINK_IC_ACTIVITY_TEXT);
        mFloatingMarkup.setTextColor(PlayerUIConstants.OS_LINK_IC_ACTIVITY_UNSELECTED_FC);
        mFloatingMarkup.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5 + this.getResources().getInteger(R.integer.glossary_link_ic_font_size));

        // Setup LayoutParams
        int layoutParamsType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        // TYPE_APPLICATION_OVERLAY exists only from API 26, so older devices use TYPE_PHONE.
        if (Build.VERSION.SDK_INT < 26) {
            layoutParamsType = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // FLAG_NOT_FOCUSABLE lets key input pass on to the windows behind the icon.
        markup_params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                layoutParamsType,
                WindowManager.LayoutParams.
                        FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        int paddingValue = 25;
        mFloatingMarkup.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);  // set padding

        // With bottom-left gravity, x counts right from the left edge and y counts up from the
        // bottom. This is why the drag adds the horizontal movement but subtracts the vertical
        // one.
        markup_params.gravity = Gravity.BOTTOM | Gravity.LEFT;        // Initialize Position.
        markup_params.x = 0;
        markup_params.y = 100;

        //Show html view on click
        mFloatingMarkup.setOnClickListener(this);

        // Set TextView OnTouchListener
        mFloatingMarkup.setOnTouchListener(new View.OnTouchListener() {
            private int startParamX;
            private int startParamY;
            private float startRawX;
            private float startRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startParamX = markup_params.x;
                        startParamY = markup_params.y;

                        startRawX = event.getRawX();
                        startRawY = event.getRawY();
                        return true;
                    // ACTION_DOWN is consumed, so the view's normal click never fires, and a tap
                    // is delivered here instead. A release counts as a tap only if the window
                    // moved less than 15 px on each axis. For example, a 10 px drift still clicks,
                    // but a 20 px one does not.
                    case MotionEvent.ACTION_UP:
                        if (
                                Math.abs(startParamX - markup_params.x) < 15 &&
                                        Math.abs(startParamY - markup_params.y) < 15
                                ) {
                            mFloatingMarkup.callOnClick();
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Example: with y at 100, a finger that moves 40 px down the screen raises
                        // rawY by 40, so y becomes 60 and the icon moves down toward the bottom
                        // edge.
                        markup_params.x = startParamX + (int) (event.getRawX() - startRawX);
                        markup_params.y = startParamY - (int) (event.getRawY() - startRawY);

                        windowManager.updateViewLayout(mFloatingMarkup, markup_params);
                        return true;
                }
                return false;
            }
        });

        // The icon stays hidden while the panel is open. It appears only once the panel is
        // minimised.
        mFloatingMarkup.setVisibility(View.GONE);        //To avoid short visibility  at first
        windowManager.addView(mFloatingMarkup, markup_params);    // Add newly created floating view to WindowManager

    }

    /**
     * Minimize html view and set visibility of floating {@link TextView}
     *
     * @param visibility visibility to apply
     */
    public void setVisibility(int visibility) {

        // Minimising shows the icon. The visibility passed in is then applied on top of that, so
        // GONE hides both windows.
        forceMinimize(0);

        if (mFloatingMarkup != null) {
            mFloatingMarkup.setVisibility(visibility);
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Add floating html view layout
     */

    private void addFloatingView() {

        mFloatingView = LayoutInflater.from(this).inflate(R.layout.htmlwrap_floating_view, null);

        mCloseBtn = mFloatingView.findViewById(R.id.close_btn);
        mCloseBtn.setOnClickListener(this);
        setupFont(mCloseBtn, PlayerUIConstants.TG_CLOSE_IC_TEXT, PlayerUIConstants.HTML_WINDOW_IC_SELECTED_TEXT_COLOR);

        mMinBtn = mFloatingView.findViewById(R.id.min_btn);
        mMinBtn.setOnClickListener(this);
        setupFont(mMinBtn, PlayerUIConstants.HTML_WINDOW_MINIMIZE_IC_TEXT, PlayerUIConstants.HTML_WINDOW_IC_SELECTED_TEXT_COLOR);

        // The panel uses centre gravity, so x and y are offsets from the screen centre and both
        // follow the finger directly. A release only ends the drag.
        mDragListener = new View.OnTouchListener() {
            private int startParamX;
            private int startParamY;
            private float startRawX;
            private float startRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startParamX = view_params.x;
                        startParamY = view_params.y;

                        startRawX = event.getRawX();
                        startRawY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:

                        return true;
                    case MotionEvent.ACTION_MOVE:
                        view_params.x = startParamX + (int) (event.getRawX() - startRawX);
                        view_params.y = startParamY + (int) (event.getRawY() - startRawY);

                        windowManager.updateViewLayout(mFloatingView, view_params);
                        return true;
                }
                return false;
            }
        };

        mTopBar = mFloatingView.findViewById(R.id.top_bar);
        mTopBar.setOnTouchListener(mDragListener);

        mMoveBtn = mFloatingView.findViewById(R.id.move_btn);
        setupFont(mMoveBtn, PlayerUIConstants.HTML_WINDOW_DRAG_IC_TEXT, getResources().getColor(R.color.kitaboo_main_color));
        mMoveBtn.setOnTouchListener(mDragListener);

        mWebView = mFloatingView.findViewById(R.id.web_view);
        setUpWebView();

        int layoutParamsType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        if (Build.VERSION.SDK_INT < 26) {
            // Before API 26 the panel uses TYPE_SYSTEM_ERROR instead of the overlay type.
            layoutParamsType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        // Width and height come from integer resources and are used as pixels.
        view_params = new WindowManager.LayoutParams(
                this.getResources().getInteger(R.integer.html_window_width),
                this.getResources().getInteger(R.integer.html_window_height),
                layoutParamsType,
                WindowManager.LayoutParams.
                        FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );

        view_params.gravity = Gravity.CENTER;
        // These move the icon window's stored position, not the panel's. The panel stays centred
        // at offset 0,0.
        markup_params.x = 30;
        markup_params.y = 100;

        windowManager.addView(mFloatingView, view_params);
        isFloatingViewVisible = true;
    }

    private View.OnTouchListener mDragListener;

    private void setupFont(TextView view, String icon, int color) {
        // Uses the font path from Utils when it is non-empty, otherwise the bundled default font
        // file. Each call overwrites _typeFace.
        String fontName = Utils.getFontFilePath();
        if (fontName != null && !fontName.isEmpty()) {
            _typeFace = TypefaceCache.loadTypeface(FloatingHTMLViewService.this, fontName);
        } else {
            _typeFace = TypefaceCache.loadTypeface(FloatingHTMLViewService.this, "kitabooread.ttf");
        }
        view.setAllCaps(false);
        view.setTypeface(_typeFace);
        view.setText(icon);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    /**
     * Configure web view settings
     */

    private void setUpWebView() {

        final WebViewClient webViewClient = new WebViewClient();

        // Pages loaded from file URLs may run scripts and read other file URLs. Universal access
        // is off, so they cannot reach content from other origins.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);  // Better to fit the width of the screen...
        mWebView.setInitialScale(100);

        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setAllowFileAccess(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(webViewClient);
    }


    @Override
    public void onClick(View v) {

        // Close Link View
        if (mCloseBtn != null && v == mCloseBtn) {
            // Close hides the panel and removes both windows. It then clears the static view
            // references, so later static calls and onDestroy skip them, and stops the service.
            mFloatingView.setVisibility(View.GONE);
            mWebView.reload();
            if (mFloatingMarkup != null)
                windowManager.removeView(mFloatingMarkup);
            windowManager.removeView(mFloatingView);
            mFloatingMarkup = null;
            mFloatingView = null;

            FloatingHTMLViewService.this.stopSelf();

        } else if (mMinBtn != null && v == mMinBtn) {
            // Minimize the View.
            FloatingHTMLViewService.minFloatingHTMLPopUP();

        } else {

            // A tap on the icon, including the one from callOnClick, swaps the icon for the panel.
            if (mFloatingMarkup != null && v == mFloatingMarkup) {
                mFloatingMarkup.setVisibility(View.GONE);
                mFloatingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Minimize html view and show the floating markup
     */

    public static void minFloatingHTMLPopUP() {

        // Minimising reloads the page, so it is reloaded before the panel is shown again.
        if (mWebView != null)
            mWebView.reload();

        if (mFloatingMarkup != null)
            mFloatingMarkup.setVisibility(View.VISIBLE);

        if (mFloatingView != null)
            mFloatingView.setVisibility(View.GONE);

    }

    /**
     * Force minimize html view and reposition the floating markup
     *
     * @param withScroll scroll height
     */
    public static void forceMinimize(int withScroll) {
        // The click goes through onClick into minFloatingHTMLPopUP.
        if (mMinBtn != null) {
            mMinBtn.callOnClick();
        }
        // In landscape, a zero scroll sends the icon to the bottom-left corner. In other
        // orientations a zero scroll leaves it where it is.
        if (GlobalDataManager.getInstance().getScreenOrientation() == 2) {
            // LANDSCAPE
            if (withScroll == 0) {
                if (mFloatingMarkup != null) {
                    markup_params.x = 0;
                    markup_params.y = 0;
                    windowManager.updateViewLayout(mFloatingMarkup, markup_params);
                }
            }
        }
        // A positive scroll only raises the icon. For example, with y at 100 and withScroll 250,
        // the icon moves to x 0, y 250. With withScroll 80 it stays put, since 100 is not below
        // 80.
        if (withScroll > 0) {
            if (mFloatingMarkup != null) {
                if (markup_params.y < withScroll) {
                    markup_params.x = 0;
                    markup_params.y = withScroll;
                    windowManager.updateViewLayout(mFloatingMarkup, markup_params);

                }
            }
        }
    }
}
