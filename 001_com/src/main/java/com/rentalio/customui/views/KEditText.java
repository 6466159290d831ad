/*
 * Plain AppCompatEditText with the code and XML constructors; all input behaviour comes from the
 * base class.
 */
package com.rentalio.customui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The reader's text box (the go-to-page box of the thumbnails). */
public class KEditText extends AppCompatEditText {

    public KEditText(Context context) {
        super(context);
    }

    public KEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
