/*
 * A button that shows a bookmark as an icon-font glyph and passes taps to a BoomarkActionListner.
 * Callers load the font with setUpIconFonts, then hand a BookMarkVO to setData, which chooses the
 * "added" or plain glyph and a color taken from SDKManager settings. When a BookmarkActionHandler
 * is attached, window-visibility and configuration changes dismiss it, and a flag set first tells
 * the handler whether the dismiss came from a configuration change.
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

public class BookMarkView extends Button implements View.OnClickListener {

	Context context;
	private Typeface typeface;
	BookMarkVO data;
	BoomarkActionListner listener;
	BookmarkActionHandler actionHandler;
	/**
	 * Defaults to true, so the one-argument setData shows the added glyph whenever the bookmark
	 * has a title.
	 */
	Boolean bookmarkAvailable = true;

	public BookMarkView(Context context) {
		super(context);
		initialize(context);
	}

	public BookMarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public BookMarkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	private void initialize(Context context) {

		this.context = context;
		setAllCaps(false);
		KitabooSDKModel
				.getInstance()
				.getThemeUserSettingVo();
		setOnClickListener(this);
	}

	public void setlistner(BoomarkActionListner mBoommarkListner) {
		this.listener = mBoommarkListner;
	}

	public void setUpIconFonts(String fontpath) {

		// A null or empty path falls back to the bundled font file.
		if (fontpath != null && !fontpath.isEmpty()) {
			typeface = TypefaceCache.loadTypeface(context, fontpath);
		} else {
			typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");
		}
		setAllCaps(false);
		setTypeface(typeface);
		setPadding(0, 0, 0, 0);
		setBackgroundColor(PlayerUIConstants.BM_IC_UNSELECTED_BGC);
		setText(PlayerUIConstants.BM_IC_TEXT);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, PlayerUIConstants.BM_IC_FONT_SIZE);
		setTextColor(Color.parseColor("#a9a9a9"));
		// setZ exists only from API 21, so older devices keep the default elevation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setZ(1);
		}
	}

	public void setData(BookMarkVO data) {

		this.data = data;
		setBookMarkVisibility();
	}
	public void setGravitytoBookmark(int gravity){
		setGravity(gravity);
	}
	/**
	 * Passing false forces the plain glyph even when the bookmark has a title.
	 */
	public void setData(BookMarkVO data, boolean isBookMark) {

		this.bookmarkAvailable = isBookMark;
		this.data = data;
		setBookMarkVisibility();
	}

	/**
	 * Stores data and flag without touching the glyph or color; the old look stays until
	 * setBookMarkVisibility runs.
	 */
	public void setDataDummy(BookMarkVO data, boolean isBookMark) {

		this.bookmarkAvailable = isBookMark;
		this.data = data;
	}

	/**
	 * Shows the plain glyph in the default color whatever the current data says.
	 */
	public void setmBookmarkUnavailable() {
		setText(PlayerUIConstants.BM_IC_TEXT);
		if(!SDKManager.getInstance().getDefaultBookmarkIconColor().isEmpty()){
			setTextColor(Color.parseColor(SDKManager.getInstance().getDefaultBookmarkIconColor()));
		}else{
			setTextColor(Color.parseColor("#a9a9a9"));
		}
	}

	public BookMarkVO getData() {
		return data;
	}

	public boolean isBookmarkavailable() {
		return bookmarkAvailable;
	}


	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onBookmarkTap(v);
		}

	}

	public void setBookMarkVisibility() {

		// Needs setData to have run first, since data is dereferenced. The added glyph shows only
		// when the title is non-empty and bookmarkAvailable is true; a null or empty title gets
		// the plain glyph. Each branch uses the SDKManager color when that string is non-empty,
		// otherwise grey #a9a9a9, and Color.parseColor throws IllegalArgumentException for a
		// string it cannot parse.
		if (!TextUtils.isEmpty(this.data.getBookmarkTitle()) && bookmarkAvailable) {
			setText(PlayerUIConstants.BM_IC_ADDED_TEXT);
			if(!SDKManager.getInstance().getBookmarkIconColor().isEmpty()){
				setTextColor(Color.parseColor(SDKManager.getInstance().getBookmarkIconColor()));
			}else{
				setTextColor(Color.parseColor("#a9a9a9"));
			}
		} else {
			setText(PlayerUIConstants.BM_IC_TEXT);
			if(!SDKManager.getInstance().getDefaultBookmarkIconColor().isEmpty()){
				setTextColor(Color.parseColor(SDKManager.getInstance().getDefaultBookmarkIconColor()));
			}else{
				setTextColor(Color.parseColor("#a9a9a9"));
			}
		}

	}

	public void destroy() {

		if (actionHandler != null) {
			actionHandler.dismiss();
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// false lets the handler's dialog dismiss listener save the bookmark and notify its
		// listener.
		if (actionHandler != null) {
			actionHandler.setConfigChanged(false);
			actionHandler.dismiss();
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (actionHandler != null) {
			// true makes the handler's dismiss skip saving and skip notifying its listener.
			actionHandler.setConfigChanged(true);
			actionHandler.dismiss();
		}
	}

	/**
	 * Sets the id on the view passed in, not on this button.
	 */
	public void setResourceId(View view) {
		view.setId(R.id.action_bookmark);
	}
}
