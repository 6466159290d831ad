/*
 * A RelativeLayout subclass adding no behaviour; both constructors pass straight to the parent, so
 * it works from code or XML.
 */
package com.rentalio.epubreader.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ActionLayout extends RelativeLayout {

	public ActionLayout(Context context,AttributeSet attributeSet)
	{
		super(context,attributeSet);
	}
	public ActionLayout(Context context) {
		super(context);
	}

}
