/*
 * A button that draws the print-page icon as a text glyph in an icon font and reports taps to a
 * PrintPageActionListner. Callers style it with setUpIconFonts and attach page-related values:
 * size, width and left, folio id and page data. The listener can read these back from the tapped
 * view passed to onPrintPageTap.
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

/**
 * This class defines Icons and State of UI.
 * 
 * @see PrintPageActionListner
 */

public class PrintPageIconView extends AppCompatButton implements View.OnClickListener{
	Context context;
	PrintPageActionListner listener;
	Point size;
	private String folioId;
	private IPage pageDetail;
	private Typeface typeface;
	private int widthP,leftP;

	public PrintPageIconView(Context context) {
		super(context);
		initView(context);
	}

	public PrintPageIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PrintPageIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * All three constructors route here, so every instance handles its own clicks.
	 */
	private void initView(Context context){
		this.context = context;
		setAllCaps(false);
		KitabooSDKModel.getInstance().getThemeUserSettingVo();
		setOnClickListener(this);
	}

	public void setlistner(PrintPageActionListner mPrintPageListner){
		this.listener = mPrintPageListner;
	}

	/**
	 * A null or empty path falls back to the bundled icon font file. The text color is the SDK's
	 * default bookmark icon color when that is non-empty, otherwise grey. Color.parseColor throws
	 * IllegalArgumentException on a string it cannot parse.
	 */
	public void setUpIconFonts(String fontpath)	
	{ 
		if (fontpath == null || fontpath.isEmpty()){
			typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");
		}else
			typeface = TypefaceCache.loadTypeface(context, fontpath);

		setAllCaps(false);
		setTypeface(typeface);

		setPadding(0, 0, 0, 0);
		setBackgroundColor(PlayerUIConstants.BM_IC_UNSELECTED_BGC);
		setText(PlayerUIConstants.PP_IC_TEXT);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, PlayerUIConstants.BM_IC_FONT_SIZE);
		if(!SDKManager.getInstance().getDefaultBookmarkIconColor().isEmpty())
			setTextColor(Color.parseColor(SDKManager.getInstance().getDefaultBookmarkIconColor()));
		else
			setTextColor(Color.parseColor("#a9a9a9"));
		// View.setZ exists only from Lollipop, hence the version check. Raising Z lifts the button
		// above siblings at the default elevation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
		 this.setZ(1.0f);
	}

	/**
	 * Assigns the id to the view that is passed in, not to this button.
	 */
	public void setResourceId(View printPageIcon)
	{
		printPageIcon.setId(R.id.action_print_page);
	}  

	@Override
	public void onClick(View v) {
		// The listener is dereferenced without a null check, so setlistner must be called before
		// the first tap.
		listener.onPrintPageTap((PrintPageIconView) v);
	}

	public void setSize(Point size) {
		this.size = size;
	}
	public Point getSize() {
		return size;
	}

	public void setWidthLeft(int width, int left) {
		this.widthP = width;
		this.leftP = left;
	}
	public int getWidthP() {
		return widthP;
	}
	public int getLeftP() {
		return leftP;
	}
	public void setFolioId(String folioid)
	{
		this.folioId = folioid;
	}

	public String getmFolioId()
	{
		return this.folioId ;
	}

	public void setData(IPage vo) {
		this.pageDetail = vo;
	}
	public IPage getPageDetail() {
		return pageDetail;
	}
}
