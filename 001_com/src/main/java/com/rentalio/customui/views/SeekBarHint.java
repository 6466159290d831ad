/*
 * AppCompatSeekBar with only the code and XML constructors; range, progress and listeners all come
 * from the base class and are set by whoever creates it.
 */
package com.rentalio.customui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/** The seek bar under the page thumbnails. */
public class SeekBarHint extends AppCompatSeekBar {

    public SeekBarHint(Context context) {
        super(context);
    }

    public SeekBarHint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
