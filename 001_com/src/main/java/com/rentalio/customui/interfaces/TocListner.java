/*
 * Host hooks for a table-of-contents dialog: supply its layout, position the dialog, set up its
 * TabHost, build one tab view per fragment id and handle back press.
 */
package com.rentalio.customui.interfaces;

import android.app.Dialog;
import android.view.View;
import android.widget.TabHost;

import com.rentalio.customui.toc.TOCEnterpriseView;

public interface TocListner {
	public void setTocLayout(View view);
	
	public void setDialogPosition(Dialog dialog);
	public void initialiseTabHost(TabHost tabHost);
	public View returnTabView(String fragID, TOCEnterpriseView.TocItemClickListener tocItemClickListener);
	public void onDialogBackpressed();

}
