/*
 * Base for TEKS table-of-contents panels built from a list of TEKS rows. Both constructors
 * register the hosting context as the item-click listener through the subclass's SetListner, then
 * inflate the given layout into this frame and pass it to initView with the rows. Subclasses
 * therefore receive the listener before initView runs.
 */
package com.rentalio.customui.toc.standard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.rentalio.customui.Standard.TableOfTEKSVo;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.toc.TOCEnterpriseView;

import java.util.ArrayList;

public abstract class TEKSEBaseView extends FrameLayout implements OnTocItemClick,AdapterView.OnItemClickListener 
{

	public TEKSEBaseView(Context context,int resID,ThemeUserSettingVo mUserSettingVO,ArrayList<TableOfTEKSVo> _rootColl) {
		super(context);
		initLayout(context,resID,mUserSettingVO,_rootColl);
	}
	
	private void initLayout(Context context,int resID,ThemeUserSettingVo userSettingVO,ArrayList<TableOfTEKSVo> row_list) 
	{
		TEKSHelper mHelper=new TEKSHelper();
		// The context must implement TocItemClickListener, or this cast throws ClassCastException
		// during construction.
		SetListner((TOCEnterpriseView.TocItemClickListener) context);
		View inflate = LayoutInflater.from(context).inflate(resID, this, true);
		initView(inflate,userSettingVO,row_list);
	}

	public TEKSEBaseView(Context context,AttributeSet attrs,int resID,ThemeUserSettingVo mUserSettingVO,ArrayList<TableOfTEKSVo> _rootColl) {
		super(context,attrs);
		initLayout(context,resID,mUserSettingVO,_rootColl);
	}
	
	public abstract void initView(View inflate,ThemeUserSettingVo userSettingVO,ArrayList<TableOfTEKSVo> row_list);
	public abstract int getTotalDepth();
	public abstract void OnClick(AdapterView<?> parent,View view,int pos, long id) ;
	public abstract void SetListner(TOCEnterpriseView.TocItemClickListener listener);

}
