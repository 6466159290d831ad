/*
 * A ViewPager subclass with only the code and XML constructors, so all paging behaviour is the
 * library's and layouts can name this class.
 */
package com.rentalio.epubreader.fixedepubreader.Views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the fixed-layout reader: one item a page, or a spread of two pages.
 */
public class CustomViewPagerFixedEpub extends ViewPager {

    public CustomViewPagerFixedEpub(Context context) {
        super(context);
    }

    public CustomViewPagerFixedEpub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
