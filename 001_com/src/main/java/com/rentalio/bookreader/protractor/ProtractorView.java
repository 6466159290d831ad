/*
 * WebView subclass that suppresses over-scrolling and, on the back key, closes the current pop-up
 * through the shared GlobalDataManager before normal key handling.
 */
package com.rentalio.bookreader.protractor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.rentalio.commons.notifier.GlobalDataManager;

public class ProtractorView extends WebView {

    public ProtractorView(Context context) {
        super(context);
        init();
    }

    public ProtractorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() { }

    /**
     * Disables over scrolling.
     * @return always false
     */
    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent){
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            GlobalDataManager.getInstance().getLocalBookData().closePopUp();
        }
        // The back key is not consumed here; super still handles it and decides the return value.
        return super.onKeyDown(keyCode, event);
    }
}
