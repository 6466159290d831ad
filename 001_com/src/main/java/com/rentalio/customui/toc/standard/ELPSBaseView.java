/*
 * Base frame view for the external resources LPS tab. Both constructors funnel into initialize.
 * initialize registers the hosting context as the item click listener, inflates the given layout
 * into this view and hands it to the subclass's initView. All of this runs inside the super
 * constructor, before subclass fields are initialized.
 */
package com.rentalio.customui.toc.standard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.rentalio.customui.Standard.TableOfELPSVo;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.toc.TOCEnterpriseView;

import java.util.ArrayList;

/*
 * This is Base class for The External resources Lps Tab
 * 
 * 

*/
public abstract class ELPSBaseView extends FrameLayout implements OnTocItemClick,AdapterView.OnItemClickListener{
	public ELPSBaseView(Context context, int resId, ThemeUserSettingVo themeSettings, ArrayList<TableOfELPSVo> torARList) {
		super(context);
		initialize(context, resId, themeSettings, torARList);
	}

	public ELPSBaseView(Context context, AttributeSet attrs, int resId, ThemeUserSettingVo themeSettings, ArrayList<TableOfELPSVo> torARList) {
		super(context, attrs);
		initialize(context, resId, themeSettings, torARList);
	}

	public abstract void initView(View view, ThemeUserSettingVo themeSettings, ArrayList<TableOfELPSVo> torARList);
	public abstract void OnClick(AdapterView<?> parent, View view, int position, long id);
	public abstract void SetListner(TOCEnterpriseView.TocItemClickListener elpslistener);
	private void initialize(Context context, int resId, ThemeUserSettingVo themeSettings, ArrayList<TableOfELPSVo> tocLiftOfElpsArrayList) {
        new ELPSHelper();
		// The hosting context is expected to implement the TOC item click listener
		SetListner((TOCEnterpriseView.TocItemClickListener)context);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with attachToRoot true adds the layout as children of this view and returns
		// this view.
		View myView = inflater.inflate(resId, this, true);
		initView(myView, themeSettings, tocLiftOfElpsArrayList);
	}
	
	public abstract int getTotalDepth();
}
