/*
 * A button that shows a bookmark glyph and switches between an added and a plain look for the
 * bookmark bound to it. Callers apply the font and default look with setUpIconFonts, then bind a
 * BookMarkVO with setData, which redraws the glyph and color. Taps are passed to the registered
 * listener. If an action handler is set, it is dismissed when the window visibility or
 * configuration changes, with a flag recording which of the two happened.
 */
package com.rentalio.customui.bookmark;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.interfaces.BoomarkActionListner;
import com.rentalio.epubreader.R;

public class BookMarkView extends Button implements View.OnClickListener{
    BookMarkVO bookmark;
    BookmarkActionHandler actionHandler;
    Context context;
    BoomarkActionListner actionListener;
    /**
     * Defaults to true, so the one-argument setData shows the added state whenever the title is
     * non-empty.
     */
    Boolean bookmarkAvailable = true;
    private Typeface iconTypeface;

    public BookMarkView(Context context) {
        super(context);
        init(context);
    }

    public BookMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors share this setup. Registering the view as its own click listener is
     * what lets onClick forward taps to actionListener.
     */
    private void init(Context context) {
        this.context = context;
        setAllCaps(false);
        KitabooSDKModel.getInstance().getThemeUserSettingVo();
        this.setOnClickListener(this);
    }

    public void setlistner(BoomarkActionListner mBoommarkListner){
        this.actionListener=mBoommarkListner;
    }

    /**
     * A null or empty path falls back to the bundled font. This also resets the view to the plain
     * glyph with gray text, which a later setData call replaces.
     */
    public void setUpIconFonts(String fontpath){
        if (fontpath != null && !fontpath.isEmpty()) {
            iconTypeface = TypefaceCache.loadTypeface(context, fontpath);
        } else {
            iconTypeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");
        }

        setAllCaps(false);
        this.setTypeface(iconTypeface);
        this.setPadding(0,0,0,0);
        this.setBackgroundColor(PlayerUIConstants.BM_IC_UNSELECTED_BGC);
        this.setText(PlayerUIConstants.BM_IC_TEXT);
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP,PlayerUIConstants.BM_IC_FONT_SIZE);
        this.setTextColor(Color.parseColor("#a9a9a9"));

        // setZ exists only from API 21, so older devices skip the elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setZ(1);
        }
    }

    public void setData(BookMarkVO bookmark)
    {
        this.bookmark = bookmark;
        setBookMarkVisibility();
    }

    public void setGravitytoBookmark(int gravitiy){
        this.setGravity(gravitiy);
    }

    /**
     * The flag is stored as bookmarkAvailable. Passing false forces the plain glyph even when the
     * bookmark has a title.
     */
    public void setData(BookMarkVO bookmark,boolean showbookmarkHidden)
    {
        this.bookmarkAvailable = showbookmarkHidden;
        this.bookmark = bookmark;
        setBookMarkVisibility();
    }

    /**
     * Stores the state without redrawing; setBookMarkVisibility must be called later for it to
     * show.
     */
    public void setDataDummy(BookMarkVO bookmark, boolean showbookmarkHidden) {
        this.bookmarkAvailable=showbookmarkHidden;
        this.bookmark = bookmark;
    }

    /**
     * Shows the plain glyph but leaves bookmark and bookmarkAvailable unchanged, so a later
     * setBookMarkVisibility can bring back the added look.
     */
    public void setmBookmarkUnavailable()
    {
        setText(PlayerUIConstants.BM_IC_TEXT);
        if(!SDKManager.getInstance().getDefaultBookmarkIconColor().isEmpty()){
            this.setTextColor(Color.parseColor(SDKManager.getInstance().getDefaultBookmarkIconColor()));
        }
        else
            this.setTextColor(Color.parseColor("#a9a9a9"));
    }
    public BookMarkVO getData()
    {
        return bookmark;
    }

    public boolean isBookmarkavailable()
    {
        return bookmarkAvailable;
    }
    /**
     * Does nothing until setlistner has been called.
     */
    @Override
    public void onClick(View v) {

        if(actionListener != null){
            actionListener.onBookmarkTap(v);
        }
    }

    /**
     * The added look needs both a non-empty title and bookmarkAvailable true. For example, the
     * title "Ch 1" with the flag false still shows BM_IC_TEXT. bookmark must be non-null because
     * it is dereferenced. A configured color that is not a valid color string makes
     * Color.parseColor throw.
     */
    public void setBookMarkVisibility() {
        if (!TextUtils.isEmpty(bookmark.getBookmarkTitle())&&bookmarkAvailable) {
            setText(PlayerUIConstants.BM_IC_ADDED_TEXT);
            if(!SDKManager.getInstance().getBookmarkIconColor().isEmpty())
            this.setTextColor(Color.parseColor(SDKManager.getInstance().getBookmarkIconColor()));
            else
                this.setTextColor(Color.parseColor("#a9a9a9"));
        } else {
            setText(PlayerUIConstants.BM_IC_TEXT);
            if(!SDKManager.getInstance().getDefaultBookmarkIconColor().isEmpty())
                this.setTextColor(Color.parseColor(SDKManager.getInstance().getDefaultBookmarkIconColor()));
            else
                this.setTextColor(Color.parseColor("#a9a9a9"));

        }
    }

    public void destroy() {
        if (actionHandler != null) {
            actionHandler.dismiss();
        }
    }

    /**
     * Dismisses with configChanged false, whereas onConfigurationChanged passes true.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (actionHandler != null) {
            actionHandler.setConfigChanged(false);
            actionHandler.dismiss();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (actionHandler != null) {
            actionHandler.setConfigChanged(true);
            actionHandler.dismiss();
        }
    }
    /**
     * Sets the action_bookmark id on the view passed in, not on this button.
     */
    public void setResourceId(View view) {
        int id = R.id.action_bookmark;
        view.setId(id);
    }
}
