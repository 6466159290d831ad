/*
 * A plain AppCompatButton with the code and XML constructors; ShowTextAnnotationAction carries one
 * together with its folio id.
 */
package com.rentalio.customui.textAnnotation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** The round delete button shown beside an active text annotation. */
public class CustomFloatingActionButton extends AppCompatButton {

    public CustomFloatingActionButton(Context context) {
        super(context);
    }

    public CustomFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
