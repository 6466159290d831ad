/*
 * Adds no behaviour to View; the two constructors allow creating it in code and from layout XML.
 */
package com.rentalio.customui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A thin line between list rows. */
public class DividerView extends View {

    public DividerView(Context context) {
        super(context);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
