/*
 * Base for page overlays: subclasses set currZoom and others read it to scale page units. It
 * starts at 1, so units equal pixels.
 */
package com.rentalio.bookreader.views;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The layer over a fixed-layout page that holds the highlight handles and notes. Page units are
 * turned into its pixels by multiplying by the current zoom.
 */
public class PageView extends RelativeLayout {

    protected float currZoom = 1f;

    public PageView(Context context) {
        super(context);
    }

    public float getCurrZoom() {
        return currZoom;
    }
}
