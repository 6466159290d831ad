/*
 * Base frame view that inflates a given layout into itself and passes the result and the reader
 * data to the subclass through initView. The inflation runs from the constructor. initView
 * therefore executes before any subclass field initializers or constructor body, so subclasses
 * must work from its parameters.
 */
package com.rentalio.customui.toc.TabsResource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.rentalio.commons.datamodel.IBook;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.toc.tor.OnTORItemClick;

import java.util.ArrayList;

public abstract class TabsResourceBaseView extends FrameLayout{
	public TabsResourceBaseView(Context context, int resId, ArrayList<UserChapterVO> torChapterArrayList,IBook book,OnTORItemClick itemClickListener,ThemeUserSettingVo themeSettings) {
		super(context);
		setupView(context, resId, torChapterArrayList, book, itemClickListener,themeSettings);
	}

	// Inflates the given layout into this view and hands it to the subclass
	private void setupView(Context context, int resId, ArrayList<UserChapterVO> torChapterArrayList, IBook book,OnTORItemClick itemClickListener,ThemeUserSettingVo themeSettings){
        
		LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns the root, so myView is this view with the
        // layout's children added.
        View myView = inflater.inflate(resId, this, true);
       
        initView(myView, torChapterArrayList,book,itemClickListener,themeSettings);
    }

	/**
	 * Called from the super constructor. Subclass fields are not yet assigned when this runs.
	 */
	public abstract void initView(View view, ArrayList<UserChapterVO> torChapterArrayList, IBook book,OnTORItemClick itemClickListener,ThemeUserSettingVo themeSettings);

	public abstract void OnClick(AdapterView<?> parent, View view, int position, long id);

	/**
	 * Nesting depth reported by the subclass.
	 */
	public abstract int getTotalDepth();
}
