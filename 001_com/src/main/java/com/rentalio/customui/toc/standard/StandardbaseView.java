/*
 * Base for table-of-contents panels that fill themselves from a layout resource: the constructor
 * inflates the given layout into this frame and then hands the inflated root to the subclass's
 * initView together with the theme settings and the book.
 */
package com.rentalio.customui.toc.standard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.rentalio.commons.datamodel.IBook;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.Utils;

public abstract class StandardbaseView extends FrameLayout{

	
	public StandardbaseView(Context context,int resID,ThemeUserSettingVo mUserSettingVO,IBook bookVo) {
		super(context);
		// On mobile devices the caller's layout is ignored and the mobile fragment layout is
		// always inflated instead.
		if (Utils.isDeviceTypeMobile(context)) {
			resID = R.layout.standard_enterprise_fragment_mobile;
		}
		inflateLayout(context,resID,mUserSettingVO,bookVo);
	}

	private void inflateLayout(Context context,int resID,ThemeUserSettingVo userSettingVO,IBook bookVo) {
		View inflate = LayoutInflater.from(context).inflate(resID, this, true);
		initView(inflate,userSettingVO,bookVo);
	}
	
	public abstract void initView(View view,ThemeUserSettingVo mUserSettingVO,IBook bookVo);
	public abstract int getTotalDepth();
	public abstract void OnClick(AdapterView<?> parent,View view,int pos, long id) ;
}
