/*
 * Measures the soft keyboard height with an invisible helper popup that is zero wide, full height,
 * resized by the input method and shown at the top-left of the activity's content view. On each
 * global layout of the popup's content, it subtracts the bottom of the visible display frame from
 * the screen height. It reports that height, the orientation, the frame bottom and the screen
 * height to the registered TextAnnotationKeyboardHeightObserver. start needs the content view to
 * be attached, and close detaches the observer before dismissing.
 */
package com.rentalio.customui.textAnnotation;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.rentalio.epubreader.R;

public class TextAnnotationKeyboardHeightProvider extends PopupWindow {

    private Activity activity;
    private int portraitKeyboardHeight, landscapeKeyboardHeight;
    private TextAnnotationKeyboardHeightObserver keyboardHeightObserver;
    private View anchorView, contentView;

    public TextAnnotationKeyboardHeightProvider(Activity activity) {
        super(activity);

        this.activity = activity;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = inflater.inflate(R.layout.edit_text_annotation_view, null, false);
        setContentView(contentView);

        // ADJUST_RESIZE lets the popup's window shrink when the keyboard opens, which moves the
        // bottom of the visible frame. INPUT_METHOD_NEEDED keeps the popup working with the input
        // method.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        this.anchorView = activity.findViewById(android.R.id.content);

        // Zero width means the popup covers nothing, while full height lets its visible frame
        // follow the keyboard.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // Fires on every layout pass, so observers can receive the same values more than once.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (contentView != null) {
                    calculateKeyboardHeight();
                }
            }
        });
    }

    private int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void calculateKeyboardHeight() {
        Point screenPoint = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenPoint);

        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);


        int orientation = getScreenOrientation();

        // Example: a screen height of 2000 and a visible bottom of 1200 give 800; a bottom equal
        // to the screen height gives 0.
        int keyboardHeight = screenPoint.y - rect.bottom;

        // Zero is reported as it is and does not overwrite the remembered height for either
        // orientation.
        if (keyboardHeight == 0) {
            notifyKeyboardHeightChanged(0, orientation, rect.bottom, screenPoint.y);
        } else if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.portraitKeyboardHeight = keyboardHeight;
            notifyKeyboardHeightChanged(portraitKeyboardHeight, orientation, rect.bottom, screenPoint.y);
        } else {
            this.landscapeKeyboardHeight = keyboardHeight;
            notifyKeyboardHeightChanged(landscapeKeyboardHeight, orientation, rect.bottom, screenPoint.y);
        }
    }

    private void notifyKeyboardHeightChanged(int height, int orientation, int visibleEditTextAnnotationHeight, int rootViewHeight) {
        if (keyboardHeightObserver != null) {
            keyboardHeightObserver.onTextAnnotationKeyboardHeightChanged(height, orientation, visibleEditTextAnnotationHeight, rootViewHeight);
        }
    }

    public void start() {

        // Skips the call if the popup is already showing, and waits until the anchor has a window
        // token, because showing a popup against a detached view fails.
        if (!isShowing() && anchorView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }
    public void close() {
        // Clearing the observer first stops any layout pass during dismissal from calling back.
        this.keyboardHeightObserver = null;
        dismiss();
    }
    public void setKeyboardHeightObserver(TextAnnotationKeyboardHeightObserver observer) {
        this.keyboardHeightObserver = observer;
    }
}
