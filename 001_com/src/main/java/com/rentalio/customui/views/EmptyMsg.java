/*
 * The view stays as its layout sets it until setData fills in the text and colour and makes it
 * visible; nothing here hides it again.
 */
package com.rentalio.customui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/** The message a list shows when it has no rows. */
public class EmptyMsg extends AppCompatTextView {

    public EmptyMsg(Context context) {
        super(context);
    }

    public EmptyMsg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the message in the given colour. */
    public void setData(String message, int color) {
        setText(message);
        // color is a packed ARGB int, not a resource id.
        setTextColor(color);
        setVisibility(View.VISIBLE);
    }
}
