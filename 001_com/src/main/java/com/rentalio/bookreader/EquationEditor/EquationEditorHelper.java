package com.rentalio.bookreader.EquationEditor;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's content for the soft keyboard: on every layout it measures how much of
 * the screen the keyboard covers and tells the listener when that changes.
 */
public class EquationEditorHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;
    private KeyboardAwareListener listener;
    private int lastHeightDiff = -1;

    public EquationEditorHelper(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(KeyboardAwareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        int visibleHeight = visible.bottom - visible.top;
        int heightDiff = screenHeight - visible.bottom;
        if (heightDiff != lastHeightDiff && listener != null) {
            lastHeightDiff = heightDiff;
            listener.onKeyboardHeightChanged(heightDiff, Math.max(0, heightDiff), visibleHeight, screenHeight);
        }
    }
}
