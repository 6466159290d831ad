/*
 * Shows the print-page action as an icon-font glyph on a borderless button and, when tapped,
 * passes itself to the registered PrintPageActionListner. The listener then reads back whatever
 * the caller stored on the view: page data, folio id, size, and a width and left offset.
 * setUpIconFonts must be called to give the button its glyph, font, colors and padding. Until
 * then, it is a plain button with no text.
 */
package com.rentalio.customui.printPage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.interfaces.PrintPageActionListner;
import com.rentalio.epubreader.R;

public class PrintPageIconView extends AppCompatButton implements
		View.OnClickListener {

	Context context;

	PrintPageActionListner listener;

	Point size;
	private int printWidth;

	private int printLeft;

	private String folioId;

	private IPage pageDetail;

	private Typeface typeface;

	public PrintPageIconView(Context context) {
		super(context);
		init(context);
	}

	public PrintPageIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PrintPageIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}


	private void init(Context context) {
		this.context = context;

		// Keeps the glyph text exactly as given so the icon font maps it to the right icon.
		this.setAllCaps(false);
		KitabooSDKModel.getInstance().getThemeUserSettingVo();

		this.setOnClickListener(this);
	}

	public void setlistner(PrintPageActionListner mPrintPageListner) {
		this.listener = mPrintPageListner;
	}

	public void setUpIconFonts(String fontpath) {

		// A null or empty path falls back to the bundled default icon font.
		if (fontpath != null && !fontpath.isEmpty()) {
			typeface = TypefaceCache.loadTypeface(context, fontpath);
		} else {
			typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");
		}
		this.setAllCaps(false);
		this.setTypeface(typeface);
		this.setPadding(0, 0, 0, 0);
		this.setBackgroundColor(PlayerUIConstants.BM_IC_UNSELECTED_BGC);
		this.setText(PlayerUIConstants.PP_IC_TEXT);
		this.setTextSize(TypedValue.COMPLEX_UNIT_SP, PlayerUIConstants.BM_IC_FONT_SIZE);

		// Uses the SDK-wide bookmark icon color when one is set, otherwise gray; Color.parseColor
		// throws on a malformed color string.
		if (!SDKManager.getInstance().getDefaultBookmarkIconColor().isEmpty()) {
			this.setTextColor(Color.parseColor(SDKManager.getInstance().getDefaultBookmarkIconColor()));
		}else
			this.setTextColor(Color.parseColor("#a9a9a9"));

		// setZ exists only from API 21 on, so older devices skip the elevation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.setZ(1);
		}

	}

	/**
	 * Assigns the id to the view passed in, which need not be this button.
	 */
	public void setResourceId(View printPageIcon) {
		printPageIcon.setId(R.id.action_print_page);
	}

	@Override
	public void onClick(View v) {
		// A click before setlistner is called leaves listener null and throws here.
		this.listener.onPrintPageTap((PrintPageIconView) v);
	}

	public void setSize(Point size) {
		this.size = size;
	}

	public Point getSize() {
		return size;
	}

	public void setWidthLeft(int width, int leftPx) {
		this.printWidth = width;
		this.printLeft = leftPx;
	}

	public int getWidthP() {
		return printWidth;

	}

	public int getLeftP() {
		return printLeft;

	}

	public void setFolioId(String folioid) {
		this.folioId = folioid;
	}

	public String getmFolioId() {
		return folioId;
	}

	public void setData(IPage vo) {
		this.pageDetail = vo;

	}

	public IPage getPageDetail() {
		return pageDetail;
	}

}
