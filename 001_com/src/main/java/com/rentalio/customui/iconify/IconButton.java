/*
 * Adds nothing to AppCompatButton: one constructor for code and one taking attributes for layout
 * inflation.
 */
package com.rentalio.customui.iconify;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** A button whose label is an icon-font glyph (the equation editor button). */
public class IconButton extends AppCompatButton {

    public IconButton(Context context) {
        super(context);
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
